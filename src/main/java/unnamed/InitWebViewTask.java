/*
 * Configures the container's WebView once the posted task runs. It enables JavaScript and DOM
 * storage, installs the download listener, chrome client and view client, and exposes a JSObject
 * bound to the container to page scripts.
 */
package unnamed;

import android.os.Build;

import com.tencent.appwallsdk.logic.JSObject;

import java.lang.reflect.Method;

final class InitWebViewTask implements Runnable {
   final WebContainer owner;

   InitWebViewTask(WebContainer owner) {
      this.owner = owner;
   }

   @Override
   public final void run() {
      this.owner.webView.getSettings().setJavaScriptEnabled(true);
      if(Build.VERSION.SDK_INT >= 7) {
         try {
            // setDomStorageEnabled is reached by reflection and only from API 7 up; a lookup or
            // invoke failure just prints a stack trace.
            Method method = this.owner.webView.getSettings().getClass().getMethod("setDomStorageEnabled", new Class[]{Boolean.TYPE});
            if(method != null) {
               method.invoke(this.owner.webView.getSettings(), new Object[]{Boolean.valueOf(true)});
            }
         } catch (Exception e) {
            e.printStackTrace();
         }
      }

      this.owner.webView.setDownloadListener(this.owner.downloadListener);
      this.owner.webView.setWebChromeClient(new AdChromeClient(this.owner));
      this.owner.webView.setWebViewClient(new AdWebViewClient(this.owner));
      // Page scripts reach the object under the global name LocalJava.
      this.owner.webView.addJavascriptInterface(new JSObject(this.owner), "LocalJava");
   }
}
