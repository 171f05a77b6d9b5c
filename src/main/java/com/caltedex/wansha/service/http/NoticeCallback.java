/*
 * Receives a request's results; NoticeHttpClient passes parsed JSON and the request code.
 */
package com.caltedex.wansha.service.http;

public interface NoticeCallback {
	public void onResult(Object...results);
}
