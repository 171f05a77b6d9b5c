/*
 * Uploads one photo file as a multipart POST on a background thread, then feeds the JSON reply
 * back into the owning UploadMultiPhotoService on the main thread. start copies the url, params
 * and LoadRequest into fields and calls execute. doInBackground then runs sendRequest, which
 * appends params to the URL as a query string, sends the file, and parses a 200 body into a
 * JSONObject. onPostExecute turns a successful reply into an img tag and adds it to the service's
 * textParts. It then either reports progress and uploads the next path, or publishes. A null or
 * unsuccessful reply makes the service show its retry dialog.
 */
package com.caltedex.wansha.service;

import android.os.AsyncTask;
import android.os.Message;
import android.util.Log;

import com.caltedex.wansha.util.Logger;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.util.EntityUtils;
import org.app.task2.ResponseListener;
import org.app.task.request.LoadRequest;
import org.app.util.HttpClientUtils;
import org.http.mutipart.FilePart;
import org.http.mutipart.MultipartEntity;
import org.http.mutipart.Part;
import org.json.JSONException;
import org.json.JSONObject;

final class UploadPhotoTask extends AsyncTask {

	private ResponseListener listener = null;
	private String url = null;
	private HashMap params = null;
	private File file = null;
	private LoadRequest request = null;
	private int requestCode = -1;
	private int timeout = 30000;
	private int clientType = 0;
	final UploadMultiPhotoService service;

	UploadPhotoTask(UploadMultiPhotoService uploadmultiphotoservice) {
		super();
		service = uploadmultiphotoservice;
	}

	/**
	 * Reads the body as text. With no charset on the request it decodes the entity as UTF-8. With
	 * a charset it buffers the entity and decodes it through decodeBytes only when
	 * getMaxContentLength is 0; for a nonzero limit the bytes are read but s stays null. Any
	 * exception is printed and leaves s null, which sendRequest treats as no reply.
	 */
	private String parseResponse(HttpResponse httpresponse) {
		String s = null;
		try {
			if (request.getCharset() == null) {
                s = EntityUtils.toString(httpresponse.getEntity(), "utf-8");
			} else {
				org.apache.http.HttpEntity httpentity = httpresponse.getEntity();
				BufferedHttpEntity bufferedhttpentity = new BufferedHttpEntity(
						httpentity);
				if (request.getMaxContentLength() == 0L) {
					byte abyte0[] = EntityUtils.toByteArray(bufferedhttpentity);
					s = decodeBytes(abyte0);
				} else if (bufferedhttpentity.getContentLength() < request
						.getMaxContentLength()) {
					EntityUtils.toByteArray(bufferedhttpentity);
				}
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		Logger.logDebug("HttpTask", (new StringBuilder(">>>>>>net output : "))
				.append(s).toString());
		return s;
	}

	/**
	 * Decodes with the request's charset name; an unknown name is logged and gives null.
	 */
	private String decodeBytes(byte abyte0[]) {
		String s;
		try {
			s = new String(abyte0, request.getCharset());
		} catch (UnsupportedEncodingException unsupportedencodingexception) {
			Logger.logErrorMessage("HttpTask", unsupportedencodingexception
					.toString());
			s = null;
		}
		return s;
	}

	/**
	 * Returns the parsed JSON reply, or null on a non-200 status, an empty or unparsable body, or
	 * an I/O failure. Parameters go only into the URL; the body carries just the file.
	 */
	private JSONObject sendRequest() {
		JSONObject jsonobject;
		StringBuffer stringbuffer;
		Set set;
		Object obj;
		HttpPost httppost;
		HttpClient httpclient;
		jsonobject = null;
		stringbuffer = new StringBuffer();
		set = null;
		if (params != null)
			set = params.keySet();
		obj = null;
		if (set != null)
			obj = set.iterator();
		if (obj != null) {
			// Joins entries in the map's iteration order with '&' between them, e.g. {a=1, b=x y}
			// can give a=1&b=x+y.
			while (((Iterator) (obj)).hasNext()) {
				String s = (String) ((Iterator) (obj)).next();
				stringbuffer.append(s);
				stringbuffer.append("=");
				// Each value is turned into text with toString. URLEncoder.encode without a
				// charset uses the platform default.
				stringbuffer.append(URLEncoder.encode(params.get(s).toString()));
				if (((Iterator) (obj)).hasNext())
					stringbuffer.append("&");
			}
		}
		httppost = null;
		if (url != null) {
			String s1;
			// The query is appended right after the URL when it already contains '?', otherwise
			// after an added '?'.
			if (url.contains("?"))
				s1 = (new StringBuilder(String.valueOf(url))).append(
						stringbuffer.toString()).toString();
			else
				s1 = (new StringBuilder(String.valueOf(url))).append("?")
						.append(stringbuffer.toString()).toString();
			httppost = new HttpPost(s1);
		}
		httpclient = HttpClientUtils.createHttpClient(clientType);
		Logger.logDebug("HttpTask", (new StringBuilder(">>>>>>net input : "))
				.append(params).toString());

		HttpResponse httpresponse;

		try {

			// The file is always sent under the part name "Filedata".
			Part parts[] = { new FilePart("Filedata", file) };
			httppost.setEntity(new MultipartEntity(parts, httppost
					.getParams()));
			httpresponse = httpclient.execute(httppost);
			if (httpresponse.getStatusLine().getStatusCode() == 200) {
				// Files whose names end in .cr are deleted once the server answers 200, before the
				// body is parsed.
				if (file != null && file.getName().endsWith(".cr")) {
					file.delete();
				}

				final String output = parseResponse(httpresponse);
				try {
					if (output != null && !("".equals(output))) {
						final JSONObject json = new JSONObject(output);
						jsonobject = json;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			} else {
				Logger.logErrorMessage("HttpTask", (new StringBuilder(
						"Error Response: ")).append(
						httpresponse.getStatusLine().toString()).toString());
			}
		} catch (ClientProtocolException e) {
			Logger.logInfo("HttpTask", e.toString());
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			Logger.logInfo("HttpTask", e.toString());
			e.printStackTrace();
		} catch (IOException e) {
			Logger.logInfo("HttpTask", e.toString());
			e.printStackTrace();
		} finally {
			// abort in finally releases the connection on every path.
			httppost.abort();
		}

		return jsonobject;
	}

	/**
	 * A null info is ignored and this is returned without running. requestCode is fixed at 1050.
	 * AsyncTask.execute may run only once per instance, so each upload needs a new task.
	 */
	public final UploadPhotoTask start(LoadRequest info, File file) {
		if (info != null) {
			url = info.url;
			params = info.params;
			request = info;
			this.file = file;
			requestCode = 1050;
			timeout = info.getTimeout();
			clientType = info.getClientType();
			HashMap ahashmap[] = { params };
			execute(ahashmap);
		}
		return this;
	}

	protected final Object doInBackground(Object aobj[]) {
		return sendRequest();
	}

	protected final void onCancelled() {
		if (listener != null) {
			ResponseListener responselistener = listener;
			Object aobj[] = new Object[1];
			aobj[0] = Integer.valueOf(requestCode);
			responselistener.onFinish();
		}
		super.onCancelled();
	}

	/**
	 * sendCount is set to 1 before the reply is checked. On success the reply's url must contain
	 * ".p.jpg" and its pwh must hold a '|'. For example, url "x/a.p.jpg" with pwh "p0|p1" gives
	 * src "x/a", id "p1" and data "p0".
	 */
	protected final void onPostExecute(Object obj) {
		JSONObject jsonobject = (JSONObject) obj;
		service.sendCount = 1;
		if (jsonobject == null) {
			service.showRetryDialog();
		} else {
			try {
				if (1 == jsonobject.getInt("success")) {
					String url = jsonobject.getString("url");
					String bmp_url = url.substring(0, url
							.indexOf(".p.jpg"));
					Log.i("UploadMultiPhotoServic", "bmp_url: " + bmp_url);
					String pwh = jsonobject.getString("pwh");
					String pwh_array[] = pwh.split("\\|");
					StringBuffer stringbuffer2 = (new StringBuffer())
							.append("<img src=\"").append(bmp_url)
							.append("\" id=\"").append(pwh_array[1])
							.append("\" data=\"").append(pwh_array[0])
							.append("\"/>");
					service.textParts.add(stringbuffer2.toString());
					Message message = new Message();
					// While photos remain, progress is 100 * photoIndex / count, taken before
					// advancing. For example, index 1 of 4 sends 25 as message what 0, and then
					// index 2 is uploaded. The last photo publishes instead.
					if (service.photoIndex < service.photoPaths.size() - 1) {
						service.failCount = (int) (100F * (float) service.photoIndex)
								/ service.photoPaths.size();
						message.what = 0;
						message.obj = Integer
								.valueOf(service.failCount);
						service.handler.sendMessage(message);
						UploadMultiPhotoService uploadmultiphotoservice1 = service;
						uploadmultiphotoservice1.photoIndex = 1 + uploadmultiphotoservice1.photoIndex;
						service
								.uploadPhoto((String) service.photoPaths
										.get(service.photoIndex));
					} else {
						service.publishContent();
					}
				} else {
					service.showRetryDialog();
				}
			} catch (JSONException jsonexception) {
				jsonexception.printStackTrace();
				service.showRetryDialog();
			}
			// The fields are cleared and the task cancelled only when the reply was non-null.
			params = null;
			request = null;
			if (!isCancelled())
				cancel(true);
			super.onPostExecute(obj);
		}
	}

	protected final void onPreExecute() {
		super.onPreExecute();
	}

}
