/*
 * WebView client installed by the container's init task. Resource, page-finished and error events
 * keep the default behaviour, while every link navigation is reloaded through the container's
 * header-adding loader.
 */
package unnamed;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class AdWebViewClient extends WebViewClient {
   final WebContainer owner;

   AdWebViewClient(WebContainer owner) {
      this.owner = owner;
   }

   @Override
   public final void onLoadResource(WebView view, String url) {
      super.onLoadResource(view, url);
   }

   @Override
   public final void onPageFinished(WebView view, String url) {
      super.onPageFinished(view, url);
   }

   @Override
   public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
      super.onReceivedError(view, errorCode, description, failingUrl);
   }

   @Override
   public final boolean shouldOverrideUrlLoading(WebView view, String url) {
      // Reloading here and returning true cancels the WebView's own load, so each followed link
      // carries the adapter and GUID parameters.
      WebContainer.loadUrlWithHeaders(view, url);
      return true;
   }
}
