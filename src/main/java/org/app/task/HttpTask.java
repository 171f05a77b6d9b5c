/*
 * Runs one form-encoded HTTP POST on an AsyncTask and passes the parsed JSON reply to a
 * ResponseListener. startTaskWithDedupe copies the LoadRequest into fields and calls execute.
 * onPreExecute may show a cancelable progress dialog, doInBackground calls doRequest, and
 * doRequest posts the form and reads the body through readBody. onPostExecute then delivers the
 * result and clears the references. A static set shared by every instance holds the params maps of
 * deduplicated requests in flight; onPostExecute and onCancelled both remove the entry, and any
 * failure becomes a null JSONObject rather than an exception.
 */
package org.app.task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.zip.GZIPInputStream;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.app.task.request.LoadRequest;
import org.app.task2.ResponseListener;
import org.app.util.HttpClientUtils;
import com.caltedex.wansha.R;
import com.caltedex.wansha.util.Logger;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpTask extends AsyncTask {
	
	
	private Activity activity = null;
	private String url = null;
	/**
	 * Form fields sent as the POST body, and also the key this task uses in the shared
	 * running-request set.
	 */
	private HashMap params = null;
	private LoadRequest request = null;
	private ProgressDialog progressDialog = null;
	/**
	 * Set only when deduplication is asked for; true means execute was never called for this
	 * instance.
	 */
	private boolean isDuplicate ;
	private int requestCode = -1;
	private int connectTimeout=30000;
	private int readTimeout=30000;

	private ResponseListener callback = null;
	private HttpPost httpPost = null;
	/**
	 * Holds params maps, and HashSet matching uses map equality, so two requests with the same
	 * key/value content count as duplicates even when they are different map objects.
	 */
	private static Set runningRequests = new HashSet();
	
   private static final String TAG=HttpTask.class.getSimpleName();
   
	
	/**
	 * Perform http post request.
	 * 
	 * @return JSONObject.
	 */
	private JSONObject doRequest(){
		JSONObject jsonObject = null;
		
		if(url != null){
			httpPost = new HttpPost(url);
		}
		
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		Set keys = null;
		if(params!=null){
	  	  keys = params.keySet();
		}
		if(keys!=null){
			for (Iterator i = keys.iterator(); i.hasNext();) {
			     String key = (String) i.next();
			     String value = (String)  params.get(key);
			     nameValuePairs.add(new BasicNameValuePair(key,value));
			   
			}
		}
		
		 // request is dereferenced here, so startTaskWithDedupe must have set it before execute.
		 List<String> phoneNumberList=request.getPhoneList();
		 List<String> nameList=request.getNameList();
		 if(phoneNumberList!=null&&phoneNumberList.size()>0)
		 {
			
			 // Each index adds one phone_list[] pair and one name_list[] pair, so nameList needs
			 // at least as many entries as phoneList. For example, params {a=1}, phones [p1,p2]
			 // and names [n1,n2] give a=1, phone_list[]=p1, name_list[]=n1, phone_list[]=p2,
			 // name_list[]=n2.
			 for(int jjj=0;jjj<phoneNumberList.size();jjj++)
			 {
				 nameValuePairs.add(new BasicNameValuePair("phone_list[]", (String)phoneNumberList.get(jjj)));
				 nameValuePairs.add(new BasicNameValuePair("name_list[]", (String)nameList.get(jjj)));
				
			 }
			 
		 }
		

		Logger.logDebug(TAG,">>>>>>net input : "+params);
		try {
			httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8));
			httpPost.addHeader("Accept-Encoding", "gzip");
			HttpClient httpClient = HttpClientUtils.createHttpClient(readTimeout);
			
			HttpResponse response = httpClient.execute(httpPost);

				int statusCode = response.getStatusLine().getStatusCode();
				// Any status other than 200 leaves jsonObject null, so the callback receives null.
				if (statusCode == HttpStatus.SC_OK) {
					String jsonString = readBody(response);

					// An empty body, an unreadable body, or text that is not a JSON object also
					// ends in null.
					if (null != jsonString && !jsonString.equals("")) {
						try {
							jsonObject = new JSONObject(jsonString);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				} else {
					Logger.logErrorMessage(TAG, "Error Response: "
							+ response.getStatusLine().toString());
				}
			

		}
		catch (ClientProtocolException e) {
			Logger.logWarningMessage(TAG, e.toString());
			e.printStackTrace();
		}
		
		catch (UnsupportedEncodingException e) {
			Logger.logWarningMessage(TAG, e.toString());
			e.printStackTrace();
		}
		
		catch (IOException e) {
			Logger.logWarningMessage(TAG, e.toString());
			e.printStackTrace();
		}
		
		finally{
			// Aborting in finally releases the connection on every path, including after a
			// successful read.
			httpPost.abort();
		}

		return jsonObject;

	}

	/**
	 * take net output from HttpRespone.
	 * 
	 * @param response
	 * @return if net's output is GZIP, it return extract data string;
	 */
	private static String readBody(HttpResponse response) {
		String jsonString=null;
		try {
			InputStream send_is=response.getEntity().getContent();
			BufferedInputStream b_bis = new BufferedInputStream(send_is);
			// Marking two bytes and resetting after the peek passes on the whole stream, magic
			// bytes included, so gzip is detected from the content itself whatever headers the
			// server sent.
			b_bis.mark(2); 
			byte[] header = new byte[2];  
			// On an empty body read returns -1, the plain path is taken, and the result is an
			// empty string.
			int result = b_bis.read(header); 

			b_bis.reset();
			// Masking the second byte stops its sign bit from spreading over the upper bits of the
			// combined value.
			int headerData = header[0]<<8 | header[1] & 0xFF;  
			InputStream send_is2;
			// first two bytes of a gzip stream, read big-endian
			if (result != -1 && headerData == 0x1f8b) {  
				Logger.logDebug(TAG, " use GZIPInputStream  ");
				send_is2 = new GZIPInputStream(b_bis);  
			}else{  
				Logger.logDebug(TAG, " not use GZIPInputStream");
				send_is2 = b_bis;  
			} 

			final Reader reader = new InputStreamReader(send_is2, "utf-8");
			char[] buff = new char[100];   
			StringBuffer send_sbc=new StringBuffer();
			// Reads in 100-char chunks until read reports no more data.
			for (;;) { 
				int rsz = reader.read(buff);  
				if (rsz > 0) {
					send_sbc.append(buff, 0, rsz);

				} else {  
					break;  
				}
			}  
			jsonString=send_sbc.toString();  
			b_bis.close();
			reader.close();
			

		} catch (Exception e) {
			// Any failure, including a corrupt gzip stream, leaves jsonString null, because it is
			// assigned only after the whole body has been read.
			Logger.logError(TAG, e.toString(), e);
		}

		Logger.logDebug(TAG, "getJsonStringFromGZIP net output : " + jsonString);

		return jsonString;
	}
	
	private void removeRunningRequest() {
		// Removing a map that was never added does nothing, so tasks started without deduplication
		// can call this too.
		runningRequests.remove(params);
	}


	/**
	 * Starts without deduplication, so identical requests may run at the same time.
	 */
	public final HttpTask startTask(LoadRequest request, int code) {
		return startTaskWithDedupe(request, code, false);
	}
	
	/**
	 * Start the http task in background thread.
	 * 
	 * @param request
	 *            the request description
	 * @param code
	 *            When using same caller call back mode, use this code to
	 *            distingush requests.
	 * @param rejectIfDuplicate
	 *            skip the request when one with the same params is running
	 */
	public final HttpTask startTaskWithDedupe(LoadRequest request,
			int code, boolean rejectIfDuplicate) {
		// A null request starts nothing and returns null.
		if (request == null) {
			return null;
		}
		this.activity = request.activity;
		this.url = request.url;
		this.params = request.params;
		this.request = request;

		// Without an explicit listener the activity itself receives results, so it must then
		// implement ResponseListener or the cast throws ClassCastException.
		if (request.listener != null) {
			this.callback = (ResponseListener) request.listener;
		} else {
			this.callback = (ResponseListener) this.activity;
		}
		this.requestCode = code;
        this.connectTimeout=request.getConnectTimeout();
        this.readTimeout=request.getReadTimeout();
        
		// The check and the add both run on the calling thread before execute. A duplicate is
		// logged and never executed, yet this is still returned.
		if (rejectIfDuplicate) {
			isDuplicate = runningRequests.contains(params);
			if (!isDuplicate) {
				runningRequests.add(params);
			}
			if (!isDuplicate) {
				// All fields must be set before execute, because onPreExecute reads request and
				// activity as soon as execution begins.
				this.execute(new HashMap[]{params});
			} else {
				Logger.logWarningMessage(TAG, " request is duplicate and not excute  , data map :"+params);
			}
		} else {
			this.execute(new HashMap[]{params});
		}

		return this;
	}
	
	@Override
	protected Object doInBackground(Object... args) {

		return doRequest();

	}

	@Override
	protected void onCancelled() {
		// Reached when the progress dialog is cancelled through HttpTaskCancelListener. The
		// request leaves the running set so an identical one can start again, and the listener
		// gets onFinish instead of onResult.
		removeRunningRequest();

		if (callback != null) {
			callback.onFinish();
		}
		super.onCancelled();
	}

	@Override
	protected void onPostExecute(Object result) {

		JSONObject json = (JSONObject) result;
		// Removal must come before params is cleared below, or the set entry could no longer be
		// found.
		removeRunningRequest();

        if (callback != null) {
            // The callback runs before request is cleared, because it reads the request's extra
            // and receives the request itself.
            callback.onResult(json, requestCode,request.getExtra(),request);
        }
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		activity = null;
		params = null;
		request=null;
		
		if (!this.isCancelled())
			this.cancel(true);

		super.onPostExecute(json);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (request.isShowProgress() && activity!=null) {
			try {
				
				// An activity embedded in a parent activity uses the parent as the dialog's
				// context.
				if(activity.getParent()!=null)
				{
					progressDialog = new ProgressDialog(activity.getParent());
				}
				else
				{
					progressDialog = new ProgressDialog(activity);
				}
				
				String loading = activity.getResources().getString(R.string.loading);
				progressDialog.setMessage(loading);
				// Cancelling the dialog cancels this task, which leads to onCancelled.
				progressDialog.setOnCancelListener(new HttpTaskCancelListener(this));
				progressDialog.show();
			} catch (Exception e) {
				// A failure while building the dialog is printed, and the request still proceeds
				// without a dialog.
				e.printStackTrace();
			}
		}
	}

}
