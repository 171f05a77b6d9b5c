package com.caltedex.wansha.entity;

import com.caltedex.wansha.activity.login.AuthorizationActivity;
import com.caltedex.wansha.plugin.ConfigUtil;
import com.caltedex.wansha.util.Logger;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

import org.app.util.HttpClientUtils;
import org.json.JSONObject;

import com.caltedex.wansha.application.WanshaApplication;

/**
 * 第三方登录授权 (OAuth 1.0): builds the authorization page URL for the platform chosen in
 * ConfigUtil and exchanges the verifier that the page returns for an access token.
 */
public final class AuthorizationHelper {

	private static final String TAG = "AuthorizationHelper";

	private static AuthorizationHelper instance = null;

	private AuthorizationActivity activity = null;
	private int siteType = 0;
	private String consumerKey = null;
	private String consumerSecret = null;
	private String token = null;
	private String verifier = null;

	private AuthorizationHelper() {
	}

	public static synchronized AuthorizationHelper getInstance() {
		if (instance == null) {
			instance = new AuthorizationHelper();
		}
		return instance;
	}

	public final void attach(AuthorizationActivity activity) {
		this.activity = activity;
	}

	public final void setActivity(AuthorizationActivity activity) {
		this.activity = activity;
	}

	/**
	 * Called once the access token is set: the platform profile of the signed-in account is read
	 * into the application's SiteUser (its uid, nickname, sex and city go to connect_create). When
	 * the request fails, the SiteUser keeps no uid and AuthorizationActivity stops there.
	 */
	public final void setSiteType(int siteType) {
		this.siteType = siteType;
		if (activity != null && token != null) {
			try {
				HttpGet get = new HttpGet(ConfigUtil.getInstance().getUserUrl() + "?oauth_token="
						+ URLEncoder.encode(token));
				HttpResponse response = HttpClientUtils.createHttpClient(30 * 1000).execute(get);
				JSONObject json = new JSONObject(EntityUtils.toString(response.getEntity(), "UTF-8"));
				((WanshaApplication) activity.getApplication()).userInfo.parseJson(siteType, json);
			} catch (Exception e) {
				Logger.logWarning(TAG, e);
			}
		}
	}

	public final void setCredentials(String key, String secret) {
		this.consumerKey = key;
		this.consumerSecret = secret;
	}

	public final void setToken(String token) {
		this.token = token;
	}

	public final void setVerifier(String verifier) {
		this.verifier = verifier;
	}

	/**
	 * Starts a new authorization: the token and verifier of an earlier one are dropped.
	 */
	public final void prepare() {
		token = null;
		verifier = null;
	}

	public final String getAuthorizationUrl() {
		return ConfigUtil.getInstance().getAuthorizeUrl() + "?oauth_consumer_key="
				+ URLEncoder.encode(consumerKey) + "&oauth_callback="
				+ URLEncoder.encode(ConfigUtil.REDIRECT_URL);
	}

	/**
	 * Posts the verifier to the platform's access token URL and returns the reply body,
	 * "oauth_token=...&oauth_token_secret=...", or "" when the request fails.
	 */
	public final String requestAccessToken() {
		String result = "";
		try {
			HttpPost post = new HttpPost(ConfigUtil.getInstance().getAccessTokenUrl());
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("oauth_consumer_key", consumerKey));
			params.add(new BasicNameValuePair("oauth_token", token));
			params.add(new BasicNameValuePair("oauth_verifier", verifier));
			post.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			HttpClient client = HttpClientUtils.createHttpClient(30 * 1000);
			HttpResponse response = client.execute(post);
			result = EntityUtils.toString(response.getEntity(), "UTF-8");
		} catch (Exception e) {
			Logger.logWarning(TAG, e);
		}
		return result;
	}
}
