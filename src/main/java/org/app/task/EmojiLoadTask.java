/*
 * Turns an HTML string into styled text on a background thread, resolving each img tag through
 * RichImageGetter. Gif sources become bundled emoticon drawables, and jpg sources are fetched by
 * loadImage, which checks the bitmap cache first, then downloads, caches and writes the image to
 * external storage. Back on the UI thread, onPostExecute makes every image tappable with
 * ImageClickSpan and swaps URL links for NoLineClickSpan. It then puts the TextView into the
 * container and hides the activity's loading indicator. MemoryWarningHandler shares the activity
 * reference and reports the loading and out-of-memory states.
 */
package org.app.task;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spannable;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.text.style.URLSpan;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caltedex.wansha.activity.home.BlogDetailActivity;
import com.caltedex.wansha.common.Constant;
import com.caltedex.wansha.common.Tools;
import com.caltedex.wansha.image.ImageHelper;
import com.caltedex.wansha.util.Logger;
import com.caltedex.wansha.util.NoLineClickSpan;
import com.caltedex.wansha.util.SettingsPrefs;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

@SuppressWarnings("unchecked")
public final class EmojiLoadTask extends AsyncTask {

    /**
     * Package-private so that RichImageGetter, ImageClickSpan and MemoryWarningHandler can reach
     * resources, settings and the loading indicators through it.
     */
    BlogDetailActivity activity;

    /**
     * Built in a field initializer with this, before the constructor body sets activity; it only
     * reads activity later, during doInBackground.
     */
    Html.ImageGetter imageGetter = new RichImageGetter(this);

    private String html;

    private TextView textView;

    private ViewGroup container;

    public EmojiLoadTask(ViewGroup container, BlogDetailActivity activity, String s, TextView textView) {
        this.activity = activity;
        this.html = s;
        this.textView = textView;
        this.container=container;
    }

    /**
     * Maps an emoticon URL to its drawable number: it takes the name after the last slash, strips
     * .gif, parses it and adds one, so .../12.gif gives 13. An empty or non-numeric name logs an
     * error and returns 1.
     */
    static int parseImageIndex(String url) {
        int index = 1;
        int start = url.lastIndexOf("/");
        String suffix = url.substring(start + 1);
        if (suffix.length() > 0) {
            suffix = suffix.replace(".gif", "");
        }
        try {
            index = Integer.parseInt(suffix);
            ++index;
        } catch (Exception e) {
            Logger.logErrorMessage("", "can't parse " + suffix + " to int");
        }
        return index;
    }

    /**
     * Created as a field, so it binds to the looper of the thread that constructs the task. It
     * receives what 0 from doInBackground and what 1 from an OutOfMemoryError in loadImage.
     */
    Handler memoryHandler = new MemoryWarningHandler(this);

    /**
     * Returns null when the activity is finishing, when decoding fails, or on any caught error;
     * RichImageGetter passes that null on to Html.fromHtml.
     */
    protected final Drawable loadImage(String url) {
        if (activity.isFinishing()) {
            return null;
        }
        try
        {
            Bitmap bitmap = ImageHelper.cache.getBitmap(url);
            if (bitmap == null) {
                URL u = new URL(url);
                InputStream is = (InputStream) u.getContent();
                Bitmap cache = BitmapFactory.decodeStream(is);
                if (cache == null) {
                    return null;
                }
                ImageHelper.cache.putBitmap(url, cache);
                //保存到存储卡
                if (Tools.isExternalStorageMounted()) {
                    FileOutputStream os = null;
                    try {
                        // The file name is the URL's hashCode, so URLs with equal hashes share one
                        // file, and a repeat download overwrites it.
                        os = new FileOutputStream(new File(Constant.cacheDir + File.separator + url.hashCode()));
                        cache.compress(Bitmap.CompressFormat.JPEG, 100, os);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } finally {
                        if (os != null) {
                            try {
                                os.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                bitmap = cache;
            }
            Drawable drawable = new BitmapDrawable(bitmap);
            // Setting 2 sizes the image by the bitmap's pixel dimensions; setting 1 sizes it by
            // the drawable's intrinsic size.
            if (SettingsPrefs.getHomeAttendImgSize(activity) == 2)
            {
                drawable.setBounds(0, 0, bitmap.getWidth(),
                        bitmap.getHeight());
                return drawable;
            }
            else if (SettingsPrefs.getHomeAttendImgSize(activity) == 1)
            {
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                return drawable;
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            // Posts what 1 so the handler shows a toast and requests garbage collection; this
            // image then comes back null.
            memoryHandler.sendEmptyMessage(1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // failed to load, or the image size setting is neither 1 nor 2
        return null;
    }


    @Override
    protected final Object doInBackground(Object... params) {
        // An empty message (what 0) makes the handler show the loading indicator before parsing
        // starts.
        Message.obtain(memoryHandler).sendToTarget();
        // Image tags are resolved here on the worker thread, so jpg downloads in loadImage block
        // only this thread.
        Spanned s = Html.fromHtml(html, imageGetter, null);
        return (Spannable) s;
    }

    @Override
    protected final void onPostExecute(Object object) {
        Spannable span = (Spannable) object;
        ImageSpan[] imgSpan = span.getSpans(0, span.length(), ImageSpan.class);
        // The non-gif sources, in span order, form the gallery list that every ImageClickSpan
        // shares.
        ArrayList<String> url = new ArrayList<String>();
        for (int i=0; i<imgSpan.length; ++i)
        {
            ImageSpan temp = imgSpan[i];
            if (!temp.getSource().endsWith(".gif"))
            {
                url.add(temp.getSource());
            }
        }
        for (int i=0; i<imgSpan.length; ++i)
        {
            ImageSpan temp = imgSpan[i];
            String source = temp.getSource();
            int start = span.getSpanStart(temp);
            int end = span.getSpanEnd(temp);
            ImageClickSpan is = new ImageClickSpan(this, source,url);
            // Any existing link over the image, such as an enclosing anchor, is removed so that a
            // tap reaches the ImageClickSpan instead.
            ClickableSpan[] none = span.getSpans(start, end, ClickableSpan.class);
            if (none.length!=0)
            {
                for (ClickableSpan c: none)
                {
                    span.removeSpan(c);
                }
            }
            span.setSpan(is, start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }

        // Runs after the image spans are set; ImageClickSpan is not a URLSpan, so this loop leaves
        // it alone.
        URLSpan[] urlSpan = span.getSpans(0, span.length(), URLSpan.class);
        for (int i=0; i<urlSpan.length; ++i)
        {
            URLSpan temp = urlSpan[i];
            int start = span.getSpanStart(temp);
            int end = span.getSpanEnd(temp);
            // Removed before the new span is added at the same start and end, so each link ends up
            // with a single clickable span.
            span.removeSpan(temp);

            span.setSpan(new NoLineClickSpan(activity, temp.getURL(),
                    false), start, end, 0);
        }
        textView.setText(span);
        // LinkMovementMethod is needed for taps to reach the clickable spans.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        // The TextView is added only now, so it must have no parent yet, or addView throws.
        container.addView(textView);
        activity.hideLoading();
    }

}
