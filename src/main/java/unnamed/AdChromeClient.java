/*
 * Chrome client that the web container installs on its WebView; both overrides pass progress and
 * title events straight to the default handling and never read the stored owner.
 */
package unnamed;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class AdChromeClient extends WebChromeClient {
   final WebContainer owner;

   AdChromeClient(WebContainer owner) {
      this.owner = owner;
   }

   @Override
   public final void onProgressChanged(WebView view, int progress) {
      super.onProgressChanged(view, progress);
   }

   @Override
   public final void onReceivedTitle(WebView view, String title) {
      super.onReceivedTitle(view, title);
   }
}
