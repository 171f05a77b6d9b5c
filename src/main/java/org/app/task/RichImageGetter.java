/*
 * Supplies drawables for the image tags in Html.fromHtml on behalf of EmojiLoadTask, choosing by
 * the ending of the source and returning null for a null source.
 */
package org.app.task;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;

import com.caltedex.wansha.R;

final class RichImageGetter implements Html.ImageGetter {

    private final EmojiLoadTask loader;

    RichImageGetter(EmojiLoadTask loader) {
        this.loader = loader;
    }

    @Override
    public final Drawable getDrawable(String source) {
        Drawable drawable = null;
        if (source != null) {

            // gif sources are emoticons, taken from the bundled drawables
            if (source.endsWith(".gif")) {
                String suffix = String.valueOf(EmojiLoadTask.parseImageIndex(source));
                // For .../12.gif the name is drawable/f13. getIdentifier returns 0 when no such
                // drawable exists, and drawable/f1 is used instead.
                int id = loader.activity.getResources().getIdentifier("drawable/f" + suffix, null, loader.activity.getPackageName());
                if (id == 0)
                {
                    id = loader.activity.getResources().getIdentifier("drawable/f1", null, loader.activity.getPackageName());
                    drawable = loader.activity.getResources().getDrawable(id);
                } else {
                    drawable = loader.activity.getResources().getDrawable(id);
                    if (drawable != null)
                    {
                        // Emoticons are drawn square at the emoji_size dimension so they sit
                        // inline with the text.
                        float s = loader.activity.getResources().getDimension(R.dimen.emoji_size);
                        drawable.setBounds(0, 0, (int)s, (int)s);
                    }
                }
            } else if (source.endsWith(".jpg")) {
                drawable = loader.loadImage(source);
            } else {
                // fully transparent white
                drawable = new ColorDrawable(0x00FFFFFF);
                // Zero bounds mean that image types other than gif and jpg take up no space in the
                // text.
                drawable.setBounds(0, 0, 0, 0) ;
            }
        }
        return drawable;
    }
}
