/*
 * Download listener that each web container constructor creates and the init task sets on the
 * WebView; every download start is ignored.
 */
package unnamed;

import android.webkit.DownloadListener;

final class AdDownloadListener implements DownloadListener {
   final WebContainer owner;

   AdDownloadListener(WebContainer owner) {
      this.owner = owner;
   }

   @Override
   public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
   }
}
