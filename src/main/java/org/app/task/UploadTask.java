/*
 * Uploads one file as a multipart POST on an AsyncTask and passes the JSON reply to the activity
 * that started it. startUpload stores the LoadRequest, file and code, then executes; onPreExecute
 * may show a cancelable dialog. doRequest puts params in the URL query string and the file in a
 * part named Filedata, and onPostExecute delivers the result unless the task was cancelled.
 * Failures produce a null JSONObject.
 */
package org.app.task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.app.task.request.LoadRequest;
import org.app.task2.ResponseListener;
import org.app.util.HttpClientUtils;
import org.http.mutipart.FilePart;
import org.http.mutipart.MultipartEntity;
import org.http.mutipart.Part;
import com.caltedex.wansha.R;
import com.caltedex.wansha.util.Logger;
import org.json.JSONException;
import org.json.JSONObject;

public final class UploadTask extends AsyncTask {
	private Activity activity = null;
	private ResponseListener callback = null;
	private String url = null;
	private HashMap params = null;
	private File file=null;
	private LoadRequest request = null;
	private ProgressDialog progressDialog = null;

	/**
	 * Set by onCancelled so that onPostExecute skips the result callback; it is reset there
	 * afterwards.
	 */
	private boolean cancelled = false;
	private int requestCode = -1;
	private int connectTimeout=30000;
	/**
	 * Replaced by the request's read timeout in startUpload before doRequest uses it.
	 */
	private int readTimeout=0;
	
	/**
	 * Perform http post upload request.
	 * 
	 * @return JSONObject.
	 */
	private JSONObject doRequest(){
		JSONObject jsonObject = null;
		
		StringBuffer sb=new StringBuffer();
		Set keys = null;
		if(params!=null){
			keys = params.keySet();
		}
		Iterator it=null;
		if(keys!=null){
			it=keys.iterator();
		}
		if(it!=null){
		    while(it.hasNext()){
		    	String key=(String) it.next();
		    	sb.append(key);
		    	sb.append("=");
		    	sb.append(URLEncoder.encode(params.get(key).toString()));
		    	if(it.hasNext()){
		    		sb.append("&");
		    	}
		    }
		}
		
		HttpPost httpPost = null;
		if(url!=null){
			String requestUrl;
			if (url.contains("?")){
				requestUrl = url + sb.toString();
			}else{
				requestUrl = url + "?" +sb.toString();
			}
			httpPost = new HttpPost(requestUrl);
		}
		HttpClient httpClient = HttpClientUtils.createHttpClient(readTimeout);
		
		Logger.logDebug(TAG,">>>>>>net input : "+params);
		
		try {           

			// The whole request body is this single file part; params travel only in the URL.
			Part[] parts = {new FilePart("Filedata", file)};
			
			httpPost.setEntity(new MultipartEntity(parts, httpPost.getParams()));
			
			HttpResponse response = httpClient.execute(httpPost);

				int statusCode = response.getStatusLine().getStatusCode();
				if (statusCode == HttpStatus.SC_OK) {
					// After a 200 response, a file whose name ends in .cr is deleted before the
					// body is read, whether or not the body parses.
					if(file.getName().endsWith(".cr")){
						file.delete();
					}
					String ss=readResponse(response);
					// An empty or non-JSON body leaves jsonObject null.
					if (null != ss&&!"".equals(ss)) {
						try {
							jsonObject = new JSONObject(ss);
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
			// abort in finally releases the connection on every path.
			httpPost.abort();
		}

		return jsonObject;
	}
	
	private String readResponse(HttpResponse response){
		String ss = null;
		try{
			// With no charset on the request, the body is decoded as UTF-8. With a charset and a
			// max content length of 0, the raw bytes are decoded with that charset.
			if(request.getCharset()==null){
				ss=EntityUtils.toString(response.getEntity(), HTTP.UTF_8);
			}else{
				HttpEntity httpEntity=response.getEntity();
				BufferedHttpEntity bufferHttpEntity=new BufferedHttpEntity(httpEntity);
				
				if(request.getMaxContentLength() == 0){
					byte[] bb=EntityUtils.toByteArray(bufferHttpEntity);
					ss = decodeBytes(bb);
				}else if(bufferHttpEntity.getContentLength()<request.getMaxContentLength()){
					EntityUtils.toByteArray(bufferHttpEntity);
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		
		Logger.logDebug(HttpTask.class.getSimpleName(),">>>>>>net output : "+ss);
		return ss;
	}
	
	private String decodeBytes(byte[] bb){
		String ss=null;
		try {
			ss = new String(bb,request.getCharset());
		} catch (UnsupportedEncodingException e) {
			// An unknown charset name yields null, which doRequest treats as no result.
			Logger.logErrorMessage(HttpTask.class.getSimpleName(), e.toString());
		}
		return ss;
	}
	
	/**
	 * Logs under HttpTask's name, so both tasks share one log tag.
	 */
	private static final String TAG=HttpTask.class.getSimpleName();

	public final UploadTask startUpload(LoadRequest request, File file,int code) {
		if (request == null) {
			return null;
		}
		this.activity = request.activity;
		// Results always go to the activity here, so it must implement ResponseListener or the
		// cast throws ClassCastException; a null activity leaves callback null.
		this.callback = (ResponseListener) this.activity;
		this.url = request.url;
		this.params = request.params;
		this.request = request;
		this.file=file;
		this.requestCode = code;
		this.connectTimeout=request.getConnectTimeout();
        this.readTimeout=request.getReadTimeout();
        
		// Fields must be set before execute, because onPreExecute reads request and activity.
		this.execute(new HashMap[]{params});

		return this;
	}
	@Override
	protected final Object doInBackground(Object... args) {

		return doRequest();

	}

	@Override
	protected final void onCancelled() {
		cancelled = true;

		// On cancellation the listener gets onFinish instead of onResult.
		if (callback != null) {
			callback.onFinish();
		}
		super.onCancelled();
	}

	@Override
	protected final void onPostExecute(Object result) {

		JSONObject json = (JSONObject) result;

		if (!cancelled) {
			if (callback != null) {
				callback.onResult(json, requestCode);
			}

		}

		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		activity = null;
		params = null;
		request=null;
		cancelled = false;
		if (!this.isCancelled()) {
			this.cancel(true);
		}

		super.onPostExecute(json);
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();

		if (request.isShowProgress() && activity!=null) {
			// The dialog always uses the activity itself as its context, even when that activity
			// has a parent.
			progressDialog = new ProgressDialog(activity);

			String loading = activity.getResources().getString(R.string.loading);
			progressDialog.setMessage(loading);
			progressDialog
					.setOnCancelListener(new UploadCancelListener(this));
			progressDialog.show();
		}
	}

}
