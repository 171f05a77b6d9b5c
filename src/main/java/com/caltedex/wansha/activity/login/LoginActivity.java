/*
 * Runs the account/password login screen and handles what comes back from the server. A click on
 * login checks that the account is an email or phone number and sends the request through
 * WanshaApi, with a tip popup shown until onResult arrives. On a successful login, onResult builds
 * a UserInfo, stores it on the application and in AccountDataHelper, calls
 * WanshaApi.listConnections, and opens the main tabs or, for an account not seen before, the
 * guide. A response with request id 2012 instead saves the ids of bound platforms. The
 * app.loginActivity field keeps one login screen alive at a time.
 */
package com.caltedex.wansha.activity.login;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.caltedex.wansha.R;
import com.caltedex.wansha.activity.BaseActivity;
import com.caltedex.wansha.activity.MainTabActivity;
import com.caltedex.wansha.api.WanshaApi;
import com.caltedex.wansha.common.PopupWindowDialog;
import com.caltedex.wansha.common.Tools;
import com.caltedex.wansha.data.cache.AccountDataHelper;
import com.caltedex.wansha.entity.UserInfo;
import com.caltedex.wansha.util.Logger;
import com.caltedex.wansha.util.SettingsPrefs;

import java.util.ArrayList;
import java.util.HashMap;

import org.app.task2.ResponseListener;
import org.app.task.HttpTask;
import org.app.storage.FileStore;
import org.app.util.DialogUtils;
import org.app.util.RegexUtils;
import org.app.widget.InputLimiter;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录。
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener, ResponseListener {
    /* 常量及变量定义 */
    public final String logTag5 = "LoginActivity";


	public AutoCompleteTextView accountInput = null;
	private EditText passwordInput = null;
	private Button loginButton = null;
	private Button registerButton = null;
	private RelativeLayout sinaLayout = null;
	private RelativeLayout qqLayout = null;
	/**
	 * Set when login is clicked and read again in onResult to fill UserInfo and the local account
	 * record, so they must still hold the submitted values when the response arrives.
	 */
	private String account = null;
	private String password = null;
	private   AccountDataHelper dataHelper = null;
	private DialogInterface.OnClickListener accountTypeListener = null;
	private AlertDialog accountTypeDialog = null;
	String[] accountTypeNames = null;
	ArrayAdapter accountTypeAdapter = null;
	String[] accountTypeList = null;
	/**
	 * Kept so the back key can cancel the login request while its popup is up.
	 */
	private HttpTask pendingLoginTask;

	protected int  loginMode = 0;
	protected boolean  loginFlag = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.logDebug(logTag5, "onCreate mLoginActivity old="+app.loginActivity);
		// Finishes any earlier login screen before this one registers itself, so app.loginActivity
		// refers to at most one live instance.
		finishPreviousLogin();
		app.loginActivity = this;
		Logger.logDebug(logTag5, "onCreate mLoginActivity new="+app.loginActivity);
		setContentView(R.layout.login_register_page);

		accountInput = (AutoCompleteTextView) findViewById(R.id.account);
		passwordInput = (EditText) findViewById(R.id.passwd);
		loginButton = (Button) findViewById(R.id.login_btn);
		registerButton = (Button) findViewById(R.id.register_btn);
		sinaLayout = (RelativeLayout) findViewById(R.id.login_sina);
		qqLayout = (RelativeLayout) findViewById(R.id.login_qq);
		// 恢复上次登录的帐号，并清除保存的记录
		String temp = FileStore.getPreference(this, "LastLoginAccount");
		if (temp != null && temp.equals("") == false) {
			accountInput.setText(temp);
			accountInput.setSelection(temp.length());
			FileStore.putPreference(this, "LastLoginAccount", "");
		}
		accountTypeNames = getResources().getStringArray(R.array.list_third_party_account_type);
		accountTypeList = getResources().getStringArray(R.array.list_third_party_account_type);
        loginButton.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        sinaLayout.setOnClickListener(this);
        qqLayout.setOnClickListener(this);
        accountInput.setOnFocusChangeListener(new FocusLostListener(this));
        accountInput.addTextChangedListener(new AccountTextWatcher(this));
        // Caps the account at 60 characters and the password at 16, each with its own error text.
        InputLimiter.limitLength(this, accountInput, 60, loadString(R.string.account_input_error));
		InputLimiter.limitLength(this, passwordInput, 16, loadString(R.string.register_password_regex_error));

		accountTypeListener = new ThirdPartyLoginListener(this);
		AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle(loadString(R.string.auth_dialog_title));
		// List order sets the position the dialog listener gets on a click: 0 for Sina Weibo, 1
		// for QQ.
		ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> weiboMap = new HashMap<String, Object>();
		weiboMap.put("image_icon", R.drawable.sina_weibo_icon);
		weiboMap.put("text_account", loadString(R.string.auth_account_name_sina));
		listItem.add(weiboMap);
		HashMap<String, Object> qqMap = new HashMap<String, Object>();
		qqMap.put("image_icon", R.drawable.icon_qq);
		qqMap.put("text_account", loadString(R.string.auth_account_name_qq));
		listItem.add(qqMap);
		SimpleAdapter adapterForList = new SimpleAdapter(this, listItem, R.layout.third_party_account_list_item, 
				new String[]{"image_icon", "text_account"},
				new int[]{R.id.platform_icon, R.id.platform_name});
		// Built once here with a cancel button and kept for reuse.
		accountTypeDialog = builder.setAdapter(adapterForList,  accountTypeListener).setPositiveButton(loadString(R.string.cancel), new NoopDialogListener(this)).create();
	}
    
    /**
	 * 关闭上一个Activity
     */
    public final void finishPreviousLogin(){
    	if (null != app && app.loginActivity != null) {
			app.loginActivity.finish();
			app.loginActivity = null;
		}
    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Overwrites account with the trimmed text and puts an error on the field itself; it returns
	 * true only for a non-blank value that is an email or a phone number.
	 */
	protected final boolean validateInput() {
		boolean valid = false;
		account = accountInput.getText().toString().trim();
		if (account != null) {
			if ("".equals(account)) {
				accountInput.setError(loadString(R.string.account_hint));
			} else {
				if (RegexUtils.isEmail(account) || RegexUtils.isPhoneNumber(account)) {
					valid = true;
				} else {
					accountInput.setError(loadString(R.string.account_regex_error));
				}
			}
		}
		return valid;
	}
    /**
     * 根据界面点击实现相应业务
     * 
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// 注册
		case R.id.register_btn:
			startActivity(new Intent(LoginActivity.this, RegisterActivity.class));
			break;
		case R.id.login_btn:
			// While the tip popup is showing, a further click sends nothing, so a second request
			// is not started.
			if (!PopupWindowDialog.isShowing()) {
				account = accountInput.getText().toString();
				password = passwordInput.getText().toString();
				if (account != null && password != null) {
					// validateInput replaces the raw text read just above with its trimmed form,
					// so the trimmed account is what gets sent and stored.
					if (validateInput()) {
						if (!"".equals(account) && !"".equals(password)) {
							pendingLoginTask = WanshaApi.login(LoginActivity.this, account, password);
							PopupWindowDialog.showTip(getLayoutInflater().inflate(R.layout.login_register_page, null), this, getString(R.string.txt_logining));
						} else {
							Toast.makeText(this, loadString(R.string.login_input_error), Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(this, loadString(R.string.account_regex_error), Toast.LENGTH_SHORT).show();
					}
				}
			}
			break;
		case R.id.login_sina:
			Tools.loginWithPlatform("sina", app, this, "LoginActivity");
			break;
		case R.id.login_qq:
			Tools.loginWithPlatform("qq", app, this, "LoginActivity");
			break;
		default:
			break;
		}
	}
	
	/**
	 * 主要处理信息
	 */
	@Override
	public final void onResult(Object... params) {
		// Dismissed before any other check, so a null response also clears the tip.
		PopupWindowDialog.dismiss();
		JSONObject json = (JSONObject) params[0];

		if (json == null) {
			Toast.makeText(this, loadString(R.string.infomation_msg), Toast.LENGTH_SHORT).show();
			return;
		}
		
		// params[1] carries the request id that picks which kind of response this is.
		int requestId = (Integer) params[1];
		if (requestId == 2012) {
			Logger.logDebug(logTag5, json.toString());
			if(json.optInt("success")==1){
				StringBuilder sb = new StringBuilder();
				JSONObject obj ;
				// Collects the site_id of every entry with is_bind 1; a null entry stops the loop
				// early.
				JSONArray list = json.optJSONArray("list");
		        int size = list.length();
				for(int i=0;i<size;i++){
					obj = list.optJSONObject(i);
					if(obj == null) {
						break;
					}
					int item_id = obj.optInt("site_id");
					int isBind = obj.optInt("is_bind");
					if(isBind == 1) {
						sb.append(item_id).append(",");
						Logger.logInfo(logTag5, "bind type--------->"+item_id);
					}
				}
				// Drops the trailing comma: bound ids 3 and 5 give "3,5," and then "3,5". With
				// none bound the text stays empty.
				if(sb.length()>1) {
					sb=sb.deleteCharAt(sb.length()-1);
				}
				// Saved under the current user token, so each user keeps their own list of bound
				// platforms.
				SettingsPrefs.setBindPlatforms(LoginActivity.this, getUserToken(), sb.toString());
			}
			return;
		}
		
		try {
			// err_msg is read before success is checked, so a response without it goes straight to
			// the catch below, which only prints the stack trace.
			String errMsg = json.getString("err_msg");
			if (json.getInt("success") == 1) {
				String sn = json.getString("sn");
				String uid = json.getString("uid");
				String nickname = json.getString("nickname");


				dataHelper = new AccountDataHelper(this);
				dataHelper.open();
				// 根据返回数据填充用户信息
				UserInfo userObj = new UserInfo();
				userObj.setUid(uid);
				userObj.setSn(sn);
				userObj.setAccount(account);
				userObj.setPassword(password);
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
				
				// 检查帐号是否已经登陆过，是的话，就不要进入新手引导界面了
				if (dataHelper.hasAccount(account)) {
					startActivity(new Intent(this, MainTabActivity.class));
				} else {
					startActivity(new Intent(this, ProductGuiding.class));
				}
				dataHelper.addAccountInfo(uid, account, nickname, password, sn, null, null, 0);
				dataHelper.close();
				// app.loginActivity was set to this screen in onCreate, so unless a newer login
				// screen has replaced it, this closes the current screen after the next one has
				// started.
				finishPreviousLogin();
			} else {
				// An empty server message falls back to the generic login-failure text.
				if ("".equals(errMsg)) {
					Toast.makeText(this, loadString(R.string.net_login_fail), Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(this, errMsg, Toast.LENGTH_SHORT).show();
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void onFinish() {
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is always consumed: with the popup up it dismisses it and cancels the request;
		// otherwise it asks whether to exit.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (PopupWindowDialog.isShowing()) {
				PopupWindowDialog.dismiss();
				if (pendingLoginTask != null) {
					pendingLoginTask.cancel(true);
				}
			} else {
				DialogUtils.showConfirmDialog(this,
						this.getResources().getString(R.string.alert_msg_title),
						this.getResources().getString(R.string.exit_text),
						new VersionServiceCallback(this));
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Keeps the tip popup from staying on screen once this activity is no longer visible.
		PopupWindowDialog.dismiss();
	}
}
