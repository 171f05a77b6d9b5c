/*
 * Posts form parameters synchronously on the calling thread and hands a 200 response, parsed as
 * JSON, to the given Context, which must implement NoticeCallback. send encodes params as a UTF-8
 * form body and executes it through HttpClientUtils. The reply is decoded as UTF-8 through
 * parseResponse and decodeBytes. Non-200 statuses and I/O errors are only logged, and parse errors
 * only printed, so in those cases the callback never fires.
 */
package com.caltedex.wansha.service.http;

import android.content.Context;

import com.caltedex.wansha.util.Logger;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.app.util.HttpClientUtils;
import org.json.JSONException;
import org.json.JSONObject;

public final class NoticeHttpClient {

	/**
	 * Buffers the entity, reads all of its bytes and decodes them as UTF-8. Any exception is
	 * printed and gives null.
	 */
	private static String parseResponse(HttpResponse httpresponse) {
		String s = null;
		try {
			org.apache.http.HttpEntity httpentity = httpresponse.getEntity();
			BufferedHttpEntity bufferedhttpentity = new BufferedHttpEntity(
					httpentity);
			byte abyte0[] = EntityUtils.toByteArray(bufferedhttpentity);
			s = decodeBytes(abyte0);
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		Logger.logDebug("NoticeService", (new StringBuilder(">>>>>>net output : "))
				.append(s).toString());
		return s;
	}

	private static String decodeBytes(byte abyte0[]) {
		String s;
		try {
			s = new String(abyte0, "utf-8");
		} catch (UnsupportedEncodingException unsupportedencodingexception) {
			Logger.logErrorMessage("NoticeService", unsupportedencodingexception
					.toString());
			s = null;
		}
		return s;
	}
	
	/**
	 * Each param value is cast to String, so a non-String value throws ClassCastException, which
	 * the final catch-all prints. ev comes back unchanged as the second result, so the callback
	 * can tell requests apart.
	 */
	public static void send(Context callback, String reqUrl, HashMap params, int ev) {
		HttpPost httppost = new HttpPost(reqUrl);
		List list = new ArrayList();
		Set set = null;
		if (params != null)
			set = params.keySet();
		if (set != null) {
			String s1;
			for (Iterator iterator = set.iterator(); iterator.hasNext(); list
					.add(new BasicNameValuePair(s1, (String) params
							.get(s1)))) {
				s1 = (String) iterator.next();
			}

		}
		final Context context = callback;
		final int requestCode = ev;
		
		Logger.logDebug("NoticeService", (new StringBuilder(">>>>>>net input : "))
				.append(params).toString());
				
		try {
			httppost.setEntity(new UrlEncodedFormEntity(list, "UTF-8"));
			HttpClient client = HttpClientUtils.createHttpClient(30000);
			String output ;
			HttpResponse httpresponse = client.execute(httppost);
			if (httpresponse.getStatusLine().getStatusCode() == 200) {
				output = parseResponse(httpresponse);
				try {
					// The callback runs on this thread inside this try, so exceptions it throws
					// are caught and printed here.
					JSONObject jsonobject = new JSONObject(output);
					((NoticeCallback)context)
							.onResult(jsonobject, requestCode);
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}else
			{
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
		}catch (Exception e) {
			e.printStackTrace();
		} finally {
			// abort in finally releases the connection on every path.
			httppost.abort();
		}
	}
}
