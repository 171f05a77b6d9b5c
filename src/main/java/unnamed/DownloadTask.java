/*
 * Base for HTTP jobs run as a Runnable. Callers set the URL, an optional body, headers and a
 * listener, then run it on some thread. run builds a GET or POST sent through an Apache HttpClient
 * from NetworkUtil, passes accepted responses to the subclass's onResponse, and calls onFailure on
 * a bad status or any exception. Cancelling only sets a flag that run checks before starting and
 * after the response arrives.
 */
package unnamed;

import java.net.URI;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.protocol.BasicHttpContext;

public abstract class DownloadTask implements Runnable {
   private String url = "";
   private byte[] postBody = null;
   protected DownloadCallback listener;
   private Map headers = new HashMap();
   private boolean cancelled = false;

   /**
    * Hook run on the worker thread just before the start callback; empty by default.
    */
   protected void onPrepare() {
   }

   public final void setListener(DownloadCallback listener) {
      this.listener = listener;
   }

   /**
    * Null or empty names are skipped, and adding a name again replaces its earlier value.
    */
   public final void addHeader(String name, String value) {
      if(name != null && name.length() > 0) {
         this.headers.put(name, value);
      }

   }

   /**
    * A null or zero-length body counts as no body when run chooses the method.
    */
   public void setRequest(String url, byte[] postBody) {
      this.url = url;
      this.postBody = postBody;
   }

   protected abstract void onResponse(HttpResponse response);

   protected abstract void onFailure();

   protected final String getUrl() {
      return this.url;
   }

   public final boolean isCancelled() {
      return this.cancelled;
   }

   /**
    * Only sets the flag; a request already sent is not aborted.
    */
   public final void cancel() {
      this.cancelled = true;
   }

   @Override
   public void run() {
      if(!this.cancelled) {
         this.onPrepare();
         if(this.listener != null) {
            this.listener.onDownloadStart(this.url);
         }

         // The network name selects the client setup in NetworkUtil and also gates the text filter
         // below.
         String networkName = NetworkUtil.getNetworkName(AppWallManager.getInstance().getContext());
         HttpClient client = null;

         try {
            client = NetworkUtil.createHttpClient(networkName);
            Header contentType = null;
            URI uri = new URI(this.url);
            BasicHttpContext context = new BasicHttpContext();
            HttpUriRequest request;
            // a POST is sent when there is a body, otherwise a GET
            if(this.postBody != null && this.postBody.length > 0) {
               HttpPost post = new HttpPost();
               post.setEntity(new ByteArrayEntity(this.postBody));
               request = post;
            } else {
               request = new HttpGet();
            }

            ((HttpRequestBase)request).setURI(uri);
            for(String name : (Set<String>)this.headers.keySet()) {
               ((HttpRequestBase)request).addHeader(name, (String)this.headers.get(name));
            }

            HttpResponse response = client.execute(request, context);
            // A task cancelled while the request was in flight returns without calling onResponse
            // or onFailure.
            if(!this.cancelled) {
               int statusCode = response.getStatusLine().getStatusCode();
               // 206 Partial Content is accepted alongside 200, so ranged responses reach
               // onResponse; any other status calls onFailure.
               if(statusCode == 200 || statusCode == 206) {
                  // The first header whose name matches case-insensitively is kept; a response
                  // without one is always passed on.
                  Header[] contentTypes = response.getHeaders("Content-Type");
                  if(contentTypes != null) {
                     for(int i = 0; i < contentTypes.length; ++i) {
                        if(contentTypes[i].getName().equalsIgnoreCase("Content-Type")) {
                           contentType = contentTypes[i];
                           break;
                        }
                     }
                  }

                  // a text response received over wifi is not handed on
                  if(contentType == null || !"wifi".equals(networkName) || !contentType.getValue().startsWith("text")) {
                     // For example, a "text/html" response over a network named "wifi" is dropped
                     // with neither callback, while the same response over any other network is
                     // passed on.
                     this.onResponse(response);
                  }
               } else {
                  this.onFailure();
               }
            }
         } catch (Exception e) {
            e.printStackTrace();
            // Any exception, including a malformed URI, an I/O error in execute or one thrown
            // inside onResponse, ends in onFailure.
            this.onFailure();
         } finally {
            if(client != null) {
               // The connection manager is shut down after every run, so onResponse must finish
               // reading the entity before it returns.
               client.getConnectionManager().shutdown();
            }

         }
      }

   }
}
