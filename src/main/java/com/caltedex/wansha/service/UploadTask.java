/*
 * Sends a background HTTP form POST that completes a multi-photo send and acts on the JSON reply.
 * start copies the LoadRequest fields into the task and executes it. doInBackground calls
 * sendRequest, which builds the form body, posts it with gzip accepted and parses the reply
 * through readResponseText. onPostExecute then runs on the main thread: a reply whose success is 1
 * ends the upload, and anything else opens the retry dialog. doInBackground reads only the fields
 * set by start, so the task must be launched through start.
 */
package com.caltedex.wansha.service;

import android.os.AsyncTask;
import android.os.Message;

import com.caltedex.wansha.R;
import com.caltedex.wansha.activity.MainTabActivity;
import com.caltedex.wansha.common.Constant;
import com.caltedex.wansha.plugin.IOUtils;
import com.caltedex.wansha.util.Logger;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.zip.GZIPInputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.app.task.request.LoadRequest;
import org.app.util.HttpClientUtils;
import org.json.JSONException;
import org.json.JSONObject;

final class UploadTask extends AsyncTask
{

	final UploadMultiPhotoService service;
	private String url;
	private HashMap params;
	private LoadRequest requestConfig;
	private int requestCode;
	private int connectTimeout;
	private int readTimeout;
	private HttpPost httpPost;

    /**
     * start overwrites every field set here except service and httpPost.
     */
    public UploadTask(UploadMultiPhotoService service)
    {
      super();
      url = null;
      params = null;
      requestConfig = null;
      requestCode = -1;
      connectTimeout = 30000;
      readTimeout = 30000;
      httpPost = null;
      this.service = service;
    }
    
    /**
     * Returns the body decoded as UTF-8, inflated first when it starts with the gzip magic bytes;
     * any exception is logged and yields null.
     */
    private static String readResponseText(HttpResponse response)
    {
      String str = null;
      try
      {
        InputStream content = response.getEntity().getContent();
        BufferedInputStream bufferedStream = new BufferedInputStream(content);
        // Marking two bytes lets reset rewind after the peek, so the gzip decoder or the reader
        // still sees the body from its first byte.
        bufferedStream.mark(2);
        byte[] header = new byte[2];
        int read = bufferedStream.read(header);
        bufferedStream.reset();
        // 8075 即 gzip 头 0x1f8b
        int magic = header[1] & 0xFF | header[0] << 8;
        InputStream stream;
        // On an empty body read returns -1, and the still-zeroed header is not trusted.
        if ((read != -1) && (magic == 8075))
        {
          Logger.logDebug("HttpTask", " use GZIPInputStream  ");
          stream = new GZIPInputStream(bufferedStream);
        }
        else
        {
          Logger.logDebug("HttpTask", " not use GZIPInputStream");
          stream = bufferedStream;
        }
        InputStreamReader reader = new InputStreamReader(stream, "utf-8");
        char[] chars = new char[100];
        StringBuffer buffer = new StringBuffer();
        while (true)
        {
          int count = reader.read(chars);
          if (count <= 0)
          {
            str = buffer.toString();
            bufferedStream.close();
            reader.close();
            break;
          }
          buffer.append(chars, 0, count);
        }
      }
      catch (Exception e)
      {
        Logger.logError("HttpTask", e.toString(), e);
      }
      Logger.logDebug("HttpTask", "getJsonStringFromGZIP net output : " + str);
      return str;
    }
    
    /**
     * Returns the parsed object, or null for a non-200 status, an empty body, unparsable JSON or a
     * caught protocol, encoding or I/O failure.
     */
    private JSONObject sendRequest(){
      JSONObject result = null;
      if (url != null)
        httpPost = new HttpPost(url);
      ArrayList pairs = new ArrayList();
      Set keys;
      if (params != null)
        keys = params.keySet();
      else
        keys = null;
      if (keys != null){
        Iterator iterator = keys.iterator();
        while (iterator.hasNext()){
          String key = (String)iterator.next();
          // Each value is cast to String, so the params map must hold only String keys and values.
          pairs.add(new BasicNameValuePair(key, (String)params.get(key)));
        }
      }
      
      List  phoneList = requestConfig.getPhoneList();
      List  nameList = requestConfig.getNameList();
      
      // Each phone is paired with the name at the same index, so nameList needs at least as many
      // entries as phoneList; both go out as repeated array-style fields.
      if ((phoneList != null) && (phoneList.size() > 0)){
        for (int i = 0; i < phoneList.size(); i++){
          pairs.add(new BasicNameValuePair("phone_list[]", (String)phoneList.get(i)));
          pairs.add(new BasicNameValuePair("name_list[]", (String)nameList.get(i)));
        }
      }
      
      Logger.logDebug("HttpTask", ">>>>>>net input : " + params );
      try
      {
        httpPost.setEntity(new UrlEncodedFormEntity(pairs, "UTF-8"));
        // Asking for gzip is why readResponseText checks the magic bytes before decoding.
        httpPost.addHeader("Accept-Encoding", "gzip");
        HttpClient httpClient = HttpClientUtils.createHttpClient(readTimeout);
        HttpResponse httpResponse = httpClient.execute(httpPost);
        if (httpResponse.getStatusLine().getStatusCode() == 200){
          String jsonStr = readResponseText(httpResponse);
          if ((jsonStr != null) && (!jsonStr.equals("")))
            result = new JSONObject(jsonStr);
        }
        else{
          Logger.logErrorMessage("HttpTask", "Error Response: " + httpResponse.getStatusLine().toString());
          result = null;
        }
      }
      catch (ClientProtocolException e)
      {
        Logger.logInfo("HttpTask", e.toString());
        e.printStackTrace();
      }
      catch (UnsupportedEncodingException e)
      {
        Logger.logInfo("HttpTask", e.toString());
        e.printStackTrace();
      }
      catch (JSONException e)
      {
        e.printStackTrace();
        result = null;
      }
      catch (IOException e)
      {
        Logger.logInfo("HttpTask", e.toString());
        e.printStackTrace();
      }
      finally
      {
        // Aborting in finally releases the connection on every path; by then the body has already
        // been read.
        httpPost.abort();
      }
      return result;
    }

    /**
     * Returns null without running for a null request. The params map is also handed to execute,
     * but doInBackground ignores its arguments.
     */
    public final UploadTask start(LoadRequest params){
      if (params == null)
    	return null;
      url = params.url;
      this.params = params.params;
      requestConfig = params;
      requestCode = 1052;
      connectTimeout = params.getConnectTimeout();
      readTimeout = params.getReadTimeout();
      HashMap[] arrayOfHashMap = new HashMap[1];
      arrayOfHashMap[0] = this.params;
      execute(arrayOfHashMap);
      return this;
    }
    
    @Override
    protected final Object doInBackground(Object... params){
      return sendRequest();
    }
    
    @Override
    protected final void onCancelled(){
      super.onCancelled();
    }
    
    @Override
    protected final void onPostExecute(Object result){
    
      JSONObject jsonObject = (JSONObject)result;
      // sendCount 2 makes RetryUploadListener republish the article instead of re-uploading a
      // photo.
      service.sendCount = 2;
      // optInt gives 0 when success is absent or not numeric, so such replies take the retry path.
      if ((jsonObject != null) && (jsonObject.optInt("success") == 1)){
          // what 1 with 100 makes UploadProgressHandler show 100% and remove the notification a
          // second later.
          Message msg = new Message();
          msg.what = 1;
          msg.obj = Integer.valueOf(100);
          service.handler.sendMessage(msg);
          service.showToast(service.getString(R.string.send_multiPhoto_success));
          IOUtils.deleteFile(Constant.multiDraftFile);
          UploadMultiPhotoService.uploading = false;
          service.stopSelf();
          // The process exits only when no MainTabActivity instance exists and finished is false.
          // Either way, the success path returns before the cleanup below.
          if ((MainTabActivity.getInstance() != null) || 
        	            (UploadMultiPhotoService.finished)) return;
          System.exit(0);
          Logger.logDebug("UploadMultiPhotoServic", "upload service stop JVM");
          return;
        } else{
          service.showRetryDialog();
        }
    
      // This cleanup and the cancel run only after a failed reply.
      params = null;
      requestConfig = null;
      if (!isCancelled()) 
        cancel(true);       
      super.onPostExecute(jsonObject);
    }
    
    @Override
    protected final void onPreExecute(){
      super.onPreExecute();
    }
}
