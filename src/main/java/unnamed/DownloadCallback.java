/*
 * Callbacks a download reports through: start, progress as current of total, finish with a path,
 * and error with a code and message.
 */
package unnamed;

public interface DownloadCallback {
   void onProgressUpdate(String url, int current, int total);

   void onDownloadStart(String url);

   void onDownloadFinish(String url, String path);

   void onDownloadError(String url, int code, String message);
}
