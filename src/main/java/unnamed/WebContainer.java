/*
 * Frame layout wrapping one WebView that each constructor creates and that a posted
 * InitWebViewTask configures later. Every load, whether from loadUrl or from a link followed
 * inside the page, goes through loadUrlWithHeaders, which appends adapter and GUID query
 * parameters and also sends them as request headers from API 8 up. Back navigation is delegated to
 * the wrapped view.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.DownloadListener;
import android.webkit.WebView;
import android.widget.FrameLayout;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class WebContainer extends FrameLayout {
   WebView webView;
   DownloadListener downloadListener;

   public WebContainer(Context context) {
      super(context);
      this.downloadListener = new AdDownloadListener(this);
      this.initWebView();
   }

   public WebContainer(Context context, AttributeSet attrs) {
      super(context, attrs);
      this.downloadListener = new AdDownloadListener(this);
      this.initWebView();
   }

   public WebContainer(Context context, AttributeSet attrs, int defStyle) {
      super(context, attrs, defStyle);
      this.downloadListener = new AdDownloadListener(this);
      this.initWebView();
   }

   static void loadUrlWithHeaders(WebView view, String url) {
      // The parameters are joined with & whatever the URL holds; for example "a?id=5" on API 8 at
      // 480x800 and 240 dpi becomes "a?id=5&X-App-Adapter=8-480-800-240&X-GUID=" followed by the
      // GUID.
      url = url + "&X-App-Adapter=" + buildAdapterHeader() + "&X-GUID=" + AppWallManager.getInstance().getGuid();
      // Below API 8 only the query parameters are sent.
      if(Build.VERSION.SDK_INT >= 8) {
         Map headers = new HashMap();
         headers.put("X-App-Adapter", buildAdapterHeader());
         headers.put("X-GUID", AppWallManager.getInstance().getGuid());

         // loadUrl(String, Map) is looked up by reflection; on failure the plain loadUrl is used
         try {
            // If the lookup or the invoke throws, the plain loadUrl runs instead; the URL still
            // carries the parameters, so only the headers are missing.
            Method method = Class.forName("android.webkit.WebView").getMethod("loadUrl", new Class[]{String.class, Map.class});
            if(method != null) {
               method.invoke(view, new Object[]{url, headers});
            }
         } catch (Throwable e) {
            e.printStackTrace();
            view.loadUrl(url);
         }
      } else {
         view.loadUrl(url);
      }

   }

   private void initWebView() {
      this.webView = new WebView(this.getContext());
      this.addView(this.webView);
      // Setup waits until the view's queue runs the task, so a load made right after construction
      // can start before JavaScript and the clients are installed.
      this.webView.post(new InitWebViewTask(this));
   }

   private static String buildAdapterHeader() {
      StringBuilder builder = new StringBuilder();
      // Format is SDK-width-height-dpi, for example 8-480-800-240.
      builder.append(Build.VERSION.SDK_INT).append('-');
      builder.append(AppWallManager.getInstance().getScreenWidth()).append('-');
      builder.append(AppWallManager.getInstance().getScreenHeight()).append('-');
      builder.append(AppWallManager.getInstance().getDensityDpi());
      return builder.toString();
   }

   public final void loadUrl(String url) {
      loadUrlWithHeaders(this.webView, url);
   }

   /**
    * canGoBack and goBack act on the wrapped view's history.
    */
   public final boolean canGoBack() {
      return this.webView.canGoBack();
   }

   public final void goBack() {
      this.webView.goBack();
   }
}
