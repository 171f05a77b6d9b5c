/*
 * Runs a third-party OAuth sign-in or account binding inside a WebView. onCreate sets up the
 * WebView and starts an AuthorizationTask. handleOAuthCallback then trades the verifier from the
 * callback URL for a token and secret, and keeps them on the application object. Depending on the
 * caller extra, it either posts a connect check to the server or binds the account through
 * WanshaApi. Server replies come back through onResult by request id: the 2010 reply leads to a
 * 2011 request, which saves the account and opens the next screen, while the 2014 and 2012 replies
 * update the stored list of bound platforms.
 */
package com.caltedex.wansha.activity.login;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.caltedex.wansha.R;
import com.caltedex.wansha.activity.BaseActivity;
import com.caltedex.wansha.activity.MainTabActivity;
import com.caltedex.wansha.activity.space.EditInfoActivity;
import com.caltedex.wansha.api.WanshaApi;
import com.caltedex.wansha.application.WanshaApplication;
import com.caltedex.wansha.data.cache.AccountDataHelper;
import com.caltedex.wansha.entity.AuthorizationHelper;
import com.caltedex.wansha.entity.SiteUser;
import com.caltedex.wansha.entity.UserInfo;
import com.caltedex.wansha.util.Logger;
import com.caltedex.wansha.util.SettingsPrefs;

import java.util.HashMap;

import org.app.task2.ResponseListener;
import org.app.task.request.LoadRequest;
import org.app.task.HttpTask;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 授权。
 */
public class AuthorizationActivity extends BaseActivity implements ResponseListener {
	
	private final String logTag4 = "AuthorizationActivity";
	
	/**
	 * Holds the key=value pairs of the access token reply. handleOAuthCallback fills it and
	 * findParam reads it, so findParam only works after that split.
	 */
	private String[] responseParams = null;
	/**
	 * Dismissed when a request finishes, when the callback lacks a platform uid, and after the
	 * 2011 and 2014 replies.
	 */
	ProgressDialog progressDialog = null;
	
	/** 请求授权前，是否为进入编辑用户信息页面的标识 */
	private boolean needsProfileEdit = false;
	
	/** 调用该activity的 之前的activity 或者 小按钮，比如"LoginActivity" */
	private String invokedBy = null;
	
	private TextView titleView = null;
	WebView webView = null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_oauth_access);
		Intent intent = getIntent();
		// "LoginActivity" leads to a server sign-in and "AccountMgrActivity" or "ShareToActivity"
		// to binding. Any other value, or none, gets neither step after the token exchange.
		invokedBy = intent.getStringExtra("invokeByWho");
		titleView = (TextView) findViewById(R.id.modify_info_title);

		// Both binding callers get the share title; every other caller keeps the layout's title.
		if ("AccountMgrActivity".equals(invokedBy) || "ShareToActivity".equals(invokedBy)) {
			titleView.setText(R.string.modify_info_txt_share);
		}
		
		Button s = (Button) findViewById(R.id.back_btn);
		s.setOnClickListener(new FinishOnClickListener(this));
		webView = (WebView) findViewById(R.id.auth_webview);
		// Clearing the cache first keeps a page stored by an earlier authorization from being
		// shown again.
		webView.clearCache(true);
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(true);
		webSettings.setBuiltInZoomControls(true);

		// 可以利用WebViewClient来判断往哪里重加载
		webView.setWebViewClient(new AuthorizationWebClient(this));
		AuthorizationHelper authHelper = AuthorizationHelper.getInstance();
		// Started last, once the WebView and its client are in place.
		AuthorizationTask authTask = new AuthorizationTask(this);
		authTask.execute(authHelper);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		webView.clearCache(true);
		webView.clearHistory();
		 // CookieSyncManager.getInstance needs createInstance first. Dropping session cookies
		 // along with the cache and history keeps the next authorization from reusing this sign-in
		 // session.
		 CookieSyncManager.createInstance(this);
	     CookieSyncManager.getInstance().startSync();
	     CookieManager.getInstance().removeSessionCookie();
	}

	/**
	 * 处理授权回调地址。
	 * 
	 * @param url 传回的是一个url，还带着授权码oauth_verifier
	 */
	public final void handleOAuthCallback(String url) {
		String oauthVerifier = "";
		Uri uri = Uri.parse(url);
		oauthVerifier = uri.getQueryParameter("oauth_verifier");

		AuthorizationHelper authHelper = AuthorizationHelper.getInstance();
		authHelper.attach(this);
		// The verifier must be set before requestAccessToken reads it, and it is cleared again
		// once the token is stored.
		authHelper.setVerifier(oauthVerifier);
		String accessToken = authHelper.requestAccessToken();
		Logger.logDebug(logTag4, "accessToken received");

		// Example: the reply "oauth_token=abc&oauth_token_secret=xyz" splits into two pairs, and
		// findParam then returns "abc" and "xyz".
		responseParams = accessToken.split("&");

		// The token goes into app.userId and the secret into app.sessionToken. Either one is null
		// if its pair is missing from the reply.
		app.userId = findParam("oauth_token");
		app.sessionToken = findParam("oauth_token_secret");
	
		authHelper.setToken(app.userId);
		authHelper.setVerifier(null);
		// Only platform types 1 and 3 set the helper's site type; every other value skips it. Case
		// 3 has no break, but it only falls into the empty default.
		final int siteId = app.userInfo.getPlatformType();
		switch (siteId) {
		case 1:
			final AuthorizationHelper helper = AuthorizationHelper.getInstance();
			helper.attach(this);
			helper.setSiteType(siteId);
			Logger.logInfo(logTag4, ((WanshaApplication) getApplication()).userInfo.toString());
			break;
		case 3:
			final AuthorizationHelper helpera = AuthorizationHelper.getInstance();
			helpera.attach(this);
			helpera.setSiteType(siteId);
			Logger.logInfo(logTag4, ((WanshaApplication) getApplication()).userInfo.toString());
		default:
			break;
		}
		// Without the platform profile there is no account to sign in or bind with. This runs on
		// LoadUrlThread, so the screen is closed on the UI thread.
		if (app.userInfo.getUid() == null) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					progressDialog.dismiss();
					Toast.makeText(AuthorizationActivity.this, loadString(R.string.net_login_fail), Toast.LENGTH_SHORT).show();
					finish();
				}
			});
			return;
		}
		// Checking invokedBy for null before equals keeps a launch without the extra from throwing
		// here.
		if(invokedBy!=null&&invokedBy.equals("LoginActivity")){
			// 用新的帐号登陆后台 向服务器提交登录信息
			SiteUser userInfo = app.userInfo;
			final HashMap<String, String> postParams = new HashMap<String, String>();
			postParams.put("a", "connect_check");
			postParams.put("site_id", String.valueOf(userInfo.getPlatformType()));
			postParams.put("from_uid", String.valueOf(userInfo.getUid()));
			
			LoadRequest req = new LoadRequest(this, "http://www.app.example/api/mobile.php?m=user", postParams);
			req.applyDefaultTimeout();
			HttpTask task = new HttpTask();
			// The reply arrives in onResult under request id 2010.
			task.startTask(req, 2010);
		}else if("AccountMgrActivity".equals(invokedBy) || "ShareToActivity".equals(invokedBy)) {
			if(app.userInfo != null) {
				WanshaApi.bindConnect(AuthorizationActivity.this, app.userId, app.sessionToken, app.userInfo, app.userInfo.getPlatformType());
			}
		}
	}

	/**
	 * 在授权返回的参数中查找指定键的值
	 * 
	 * @param key 参数名
	 * @return 参数值，找不到时为null
	 */

	private String findParam(String key) {
		String param = null;
		for (String p : responseParams) {
			// Matching on the key plus "=" keeps "oauth_token" from matching
			// "oauth_token_secret=...". Only the text between the first and second "=" is
			// returned, trimmed.
			if (p.startsWith(key + "=")) {
				param = p.split("=")[1].trim();
				break;
			}
		}

		return param;
	}

	/**
	 * 请求结束时关闭进度框
	 */
	@Override
	public final void onFinish() {
		progressDialog.dismiss();
	}
	
	@Override
	public final void onResult(Object... params) {
		// params[0] is the parsed reply and params[1] the request id given to startTask.
		JSONObject json = (JSONObject) params[0];
		if (json == null) {
			Toast.makeText(this, loadString(R.string.infomation_msg), Toast.LENGTH_SHORT).show();
			return;
		}

		int requestId = (Integer) params[1];
		try {
			// getString throws when err_msg is absent. That exception is caught below, so no case
			// runs for such a reply.
			String errMsg = json.getString("err_msg");
			switch (requestId)
			{
			//向服务器提交关联登录信息后的处理
			case 2010:
				//向服务器发出请求，确定是不是第一次用第三方账户登录
				//若是第一次用第三方登录，Activity继续设置昵称头像等信息
				if (json.getInt("success") == 1) {
					Logger.logInfo(logTag4, "weiboUser" + app.userInfo);
					needsProfileEdit = false;
				} else {
					// 之前没有用过该第三方帐号登录
					needsProfileEdit = true;
				}
				// 不管之前有没有用过第三方登录，都要调用创建新用户接口
					SiteUser userInfo = app.userInfo;
					// Sent for both outcomes under request id 2011. needsProfileEdit carries the
					// outcome over to that reply.
					final HashMap<String, String> postParams = new HashMap<String, String>();
					postParams.put("a", "connect_create");
					postParams.put("site_id", String.valueOf(userInfo.getPlatformType()));
					postParams.put("from_uid", String.valueOf(userInfo.getUid()));
					// from_name is also filled with the platform uid.
					postParams.put("from_name", String.valueOf(userInfo.getUid()));
					postParams.put("nickname", userInfo.getNickName());
					postParams.put("sex", String.valueOf(userInfo.getSex()));
					postParams.put("city", userInfo.getLocation());
					postParams.put("detail", "1");
					LoadRequest req = new LoadRequest(this, "http://www.app.example/api/mobile.php?m=user", postParams);
					req.applyDefaultTimeout();
					HttpTask task = new HttpTask();
					task.startTask(req, 2011);

				break;
				//创建新的连接后 获得返回的用户信息
			case 2011: 
				if (json.getInt("success") == 1) {
					String sn = json.getString("sn");
					String uid = json.getString("uid");
					
					String nickname = json.getString("nickname");

					// The account is stored locally and marked as the current type for this uid
					// before app.setAccount replaces the in-memory user.
					AccountDataHelper dataHelper = new AccountDataHelper(this);
					dataHelper.open();
						dataHelper.addAccountInfo(uid, "", nickname, "",
								sn, app.userId, app.sessionToken,
								app.userInfo.getPlatformType());

						dataHelper.updateAccountType(app.userInfo.getPlatformType(), uid);
						Logger.logInfo(logTag4, "dataHelper.getCurrentAccountType()=" + dataHelper.getCurrentAccountType());
					dataHelper.close();

					// 根据返回数据填充用户信息
					UserInfo userObj = new UserInfo();
					userObj.setUid(uid);
					userObj.setSn(sn);
					userObj.setAccount("");
					userObj.setNickname(nickname);
					userObj.setCity(json.getString("city"));
					userObj.setSign(json.getString("sign"));
					userObj.setFollowNum(json.getInt("follow_num"));
					userObj.setFansNum(json.getInt("fans_num"));
					userObj.setPubNum(json.getInt("pub_num"));
					userObj.setFavNum(json.getInt("fav_num"));
					userObj.setSex(json.getInt("sex"));
					userObj.setAvatar(json.getString("avatar"));

					app.setAccount(userObj);
					
					//刷新绑定列表 记录到本地
					WanshaApi.listConnections(this);

					// 若用户是第一次使用该第三方帐号登录，设置该用户的头像昵称等信息
					// 否则，直接进入时间轴
					if (needsProfileEdit) {
						Intent intent = new Intent(this, EditInfoActivity.class);
						intent.putExtra("to_which_page", 1);
						startActivity(intent);
					} else {
						Intent intent = new Intent(this, MainTabActivity.class);
						startActivity(intent);
					}
					// Runs after the next screen has been started, on app.loginActivity.
					app.loginActivity.finishPreviousLogin();
				} else {
					if ("".equals(errMsg)) {
						Toast.makeText(this, loadString(R.string.net_login_fail), Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(this, errMsg, Toast.LENGTH_SHORT).show();
					}
				}

				// Reached on both success and failure, so the screen always closes once a 2011
				// reply parses.
				progressDialog.dismiss();
				finish();
				break;
			case 2014:
				Intent intend = new Intent();
				if (json.getInt("success") == 1) {
					int siteId = json.getInt("site_id");
					intend.putExtra("site_id", siteId);
					intend.putExtra("bind_result", true);
					app.userId = null;
					app.sessionToken = null;
					app.userInfo = null;
					Toast.makeText(this, loadString(R.string.bind_new_account_msg),
							Toast.LENGTH_SHORT).show();
					String bindAccounts = SettingsPrefs.getBindPlatforms(
							AuthorizationActivity.this, getUserToken());
					StringBuilder builder = new StringBuilder(
							bindAccounts.trim());
					// Example: stored "1" and siteId 3 give "1,3"; an empty string gives "3"; an
					// id already contained in the string leaves it unchanged.
					if (!(bindAccounts.contains(String.valueOf(siteId)))) {
						if (builder.length() > 0) {
							builder.append(",").append(siteId);
						} else {
							builder.append(siteId);
						}
					}
					SettingsPrefs.setBindPlatforms(
							AuthorizationActivity.this, getUserToken(),
							builder.toString());
				} else {
					if ("".equals(errMsg)) {
						Toast.makeText(this,
								loadString(R.string.net_login_fail),
								Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(this, errMsg, Toast.LENGTH_LONG)
								.show();
					}
					intend.putExtra("bind_result", false);
				}

				progressDialog.dismiss();
				// The caller gets result code 2014 with bind_result, plus site_id on success.
				setResult(2014, intend);
				finish();
				break;
			case 2012:
				Logger.logDebug(logTag4, json.toString());
				// optInt returns 0 when success is absent, so such a reply changes nothing.
				if(json.optInt("success")==1){
					StringBuilder sb = new StringBuilder();
					JSONObject obj ;
					JSONArray list = json.optJSONArray("list");
			        int size = list.length();
					for(int i=0;i<size;i++){
						obj = list.optJSONObject(i);
						// The loop stops at the first entry that is not an object, and any later
						// entries are ignored.
						if(obj == null) {
							break;
						}
						int item_id = obj.optInt("site_id");
						int isBind = obj.optInt("is_bind");
						if(isBind == 1) {
							sb.append(item_id).append(",");
							Logger.logInfo(logTag4, "bind type--------->"+item_id);
						}
					}
					// Example: bound ids 1 and 3 build "1,3,", and removing the trailing comma
					// gives "1,3". If nothing is bound, the empty string is still saved.
					if(sb.length()>1) {
						sb=sb.deleteCharAt(sb.length()-1);
					}
					SettingsPrefs.setBindPlatforms(AuthorizationActivity.this, getUserToken(), sb.toString());
				}
				break;
			default:
				break;
			}
		} catch (JSONException e) {
			// JSON errors are only printed. The dismiss and finish steps inside the failing case
			// are then skipped.
			e.printStackTrace();
		}
	}
}
