/*
 * Registers a new account by email or phone and then moves on to tag selection. The submit button
 * validates account, password and nickname, shows a blocking popup and sends a check request.
 * onResult dispatches each JSON reply by the request code in its second argument. The email check
 * (1005) chains into the register call, the phone verify flow (1006, 1004) uses a code dialog with
 * a CountdownHandler timer, and a 1002 success saves the account locally. Phone registrations are
 * capped per day through a count stored under the date.
 */
package com.caltedex.wansha.activity.login;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.caltedex.wansha.R;
import com.caltedex.wansha.activity.BaseActivity;
import com.caltedex.wansha.api.WanshaApi;
import com.caltedex.wansha.common.PopupWindowDialog;
import com.caltedex.wansha.data.cache.AccountDataHelper;
import com.caltedex.wansha.entity.UserInfo;
import com.caltedex.wansha.util.Logger;
import com.caltedex.wansha.util.SettingsPrefs;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.app.task2.ResponseListener;
import org.app.task.request.LoadRequest;
import org.app.task.HttpTask;
import org.app.storage.FileStore;
import org.app.util.RegexUtils;
import org.app.util.StringUtils;
import org.app.util.TimeUtils;
import org.app.util.VersionUtils;
import org.app.widget.InputLimiter;
import org.json.JSONObject;

public class RegisterActivity extends BaseActivity implements View.OnClickListener, ResponseListener {

	private EditText nicknameInput;

	private RadioButton agreeRadio;

	private ImageButton backButton;

	private Button registerButton;

	private EditText passwordInput;

	AutoCompleteTextView accountInput;

	public final String tag = "RegisterActivity";

	ArrayAdapter emailAdapter = null;

	private AccountDataHelper userDataStore = null;

	protected int retryCount = 0;

	protected boolean needsVerify = false;

	/** 是否同意条约*/
	int agreeTerms = 1;

	/**
	 * account, password and nickname are set by onClick and the check methods, and later read by
	 * onResult for the register call and the saved account.
	 */
	String account;

	String password;

	String nickname;

	/** 用于注册校验验证码*/
	EditText codeInput;

	/** 验证码校验对话框*/
	Dialog verifyDialog;

	private TextView phoneText;

	/**
	 * Disabled while the countdown runs; CountdownHandler re-enables it once the count goes below
	 * zero.
	 */
	View resendButton;

	TextView countdownText;

	/**
	 * The request in flight, kept so Back can cancel it while the popup is up; on the email path
	 * it starts as the check request and is replaced by the register call.
	 */
	HttpTask registerTask;
	
	/**
	 * The what value on every countdown message, so onDestroy can remove exactly those.
	 */
	final int countdownMessageId = 1001;
	
	/**
	 * Bound to the looper of the thread that creates the activity, the main thread, so its ticks
	 * may update views.
	 */
	Handler countdownHandler = new CountdownHandler(this);

	/**错误提示*/
	private void showError(JSONObject jsonObj) {
		String errMsg = jsonObj.optString("err_msg");
		String errName = jsonObj.optString("err_name");
		// Shows the server's err_msg when it is non-empty; otherwise shows err_name, or an empty
		// string if absent, followed by the generic failure text.
		if (!"".equals(errMsg)) {
			Toast.makeText(this, errMsg, Toast.LENGTH_LONG).show();
		} else {
			if (errName == null) {
				errName = "";
			}
			Toast.makeText(this, errName + loadString(R.string.register_fail), Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * 检测用户手机或邮箱输入
	 * @return
	 */
	protected final boolean checkAccount() {
		// Stores the trimmed text; an empty value, or one that is neither an email nor a phone
		// number, sets an error on the field and returns false.
		account = accountInput.getText().toString().trim();
		if (account != null) {
			if ("".equals(account)) {
				accountInput.setError(loadString(R.string.register_need_account));
				return false;
			} else if (RegexUtils.isEmail(account) || RegexUtils.isPhoneNumber(account)) {
				return true;
			} else {
				accountInput.setError(loadString(R.string.err_account_type));
				return false;
			}
		}
		return false;
	}

	/**
	 * 检测密码输入
	 * @return
	 */
	protected final boolean checkPassword() {
		password = passwordInput.getText().toString();
		// The password is kept untrimmed, but a blank one is rejected; next the display length
		// must be 6 to 16 inclusive, then only ASCII characters are allowed, and each failure sets
		// its own field error.
		if ("".equals(password.trim())) {
			passwordInput.setError(loadString(R.string.register_need_password));
			return false;
		} else if (StringUtils.getDisplayLength(password) < 6 || StringUtils.getDisplayLength(password) > 16) {
			passwordInput.setError(loadString(R.string.register_password_length_error));
			return false;
		} else if (RegexUtils.hasNonAsciiChars(password)) {
			passwordInput.setError(loadString(R.string.password_contain_chinese));
			return false;
		}
		return true;
	}

	/**
	 * 检测昵称输入
	 * @return
	 */
	final boolean checkNickname() {
		// The trimmed nickname must have a display length of 4 to 16 inclusive; an empty one sets
		// the missing-nickname error.
		nickname = nicknameInput.getText().toString().trim();
		if (nickname != null && !"".equals(nickname)) {
			if (StringUtils.getDisplayLength(nickname) > 16) {
				nicknameInput.setError(loadString(R.string.register_nickname_toolong));
				return false;
			} else if (StringUtils.getDisplayLength(nickname) < 4) {
				nicknameInput.setError(loadString(R.string.register_nickname_tooshort));
				return false;
			}
			return true;
		} else {
			nicknameInput.setError(loadString(R.string.register_need_nickname));
			return false;
		}
	}

	/**
	 * 获取当天注册次数
	 * @return
	 */
	final int getTodayRegistCount() {
		int result = 0;
		Date today = new Date();
		// The key is today's date as formatted by TimeUtils, so the count starts afresh whenever
		// the formatted date changes.
		String key = TimeUtils.formatDate(today);
		Logger.logDebug(tag, "key time---->" + key);
		result = SettingsPrefs.getRegistCount(this, key);
		return result;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register);
		passwordInput = ((EditText) findViewById(R.id.register_pwdInput));
		nicknameInput = ((EditText) findViewById(R.id.register_nicknameInput));
		agreeRadio = ((RadioButton) findViewById(R.id.cb_agree_terms));
		backButton = (ImageButton) findViewById(R.id.topbar_back_button);
		backButton.setOnClickListener(this);
		registerButton = (Button) findViewById(R.id.register_submit);
		registerButton.setOnClickListener(this);
		accountInput = (AutoCompleteTextView) findViewById(R.id.register_accountInput);
		
		String[] emailSuffixes = getResources().getStringArray(R.array.email_suffix);
		final String[] emptyArray = getResources().getStringArray(R.array.email_suffix);
		accountInput.addTextChangedListener(new EmailSuffixWatcher(this, emptyArray, emailSuffixes));
		accountInput.setOnFocusChangeListener(new FirstFieldFocusListener(this));
		// Length caps are 60 for the account and 16 for password and nickname, matching the upper
		// bounds in checkPassword and checkNickname.
		InputLimiter.limitLength(this, accountInput, 60, loadString(R.string.hint_login_account));
		passwordInput.setOnFocusChangeListener(new SecondFieldFocusListener(this));
		InputLimiter.limitLength(this, passwordInput, 16, loadString(R.string.register_password_length_error));
		nicknameInput.setOnFocusChangeListener(new ThirdFieldFocusListener(this));
		InputLimiter.limitLength(this, nicknameInput, 16, loadString(R.string.register_nickname_toolong));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.topbar_back_button:
				finish();
				break;
			case R.id.register_submit:
				// Taps are ignored while the waiting popup is up, so a second request cannot
				// start.
				if (PopupWindowDialog.isShowing()) {
					return;
				} else {
					// Raw values are read first; checkAccount then replaces account with the
					// trimmed text before the type checks below.
					account = accountInput.getText().toString();
					password = passwordInput.getText().toString();
					if (account == null || password == null) {
						return;
					}
					// Only recorded and sent with the register call; an unchecked box does not
					// block submission here.
					agreeTerms = agreeRadio.isChecked() ? 1 : 0;
					// The checks run in order and stop at the first failure, so only one field
					// shows an error, and any failure shows the toast below.
					if (checkAccount() && checkPassword() && checkNickname()) {
						if (RegexUtils.isEmail(account)) {
							PopupWindowDialog.showPopupLayout(R.layout.register, this);
							String account = this.account;
							String nickname = this.nickname;
							// Email path: a check_register request with the email and nickname,
							// tagged 1005 so onResult continues with the register call.
							HashMap params = new HashMap();
							params.put("a", "check_register");
							params.put("email", account);
							params.put("nickname", nickname);
							LoadRequest request = new LoadRequest(this, "http://api-host.example/api/mobile.php?m=user",
									params);
							request.applyDefaultTimeout();
							registerTask = new HttpTask();
							registerTask.startTask(request, 1005);
						} else if (RegexUtils.isPhoneNumber(account)) {
							int count = getTodayRegistCount();
							Logger.logDebug(tag, "regist count----------->" + count);
							// Phone path is capped per day: with counts 0, 1 or 2 the check goes
							// on, and at 3 or more it stops with a toast before any request.
							if (count >= 3) {
								showToast(loadString(R.string.regist_overtime));
								return;
							}
							PopupWindowDialog.showPopupLayout(R.layout.register, this);
							WanshaApi.checkRegister(RegisterActivity.this, account, nickname);
						}
					} else {
						showToast(loadString(R.string.register_not_agree));
					}
				}
				break;
		}
	}

	/**
	 * 处理网络请求的返回结果
	 */
	@Override
	public final void onResult(Object... paramVarArgs) {
		// Replies that arrive after finish are dropped; a null JSON means the request failed and
		// only closes the popup with a network toast.
		if (!RegisterActivity.this.isFinishing()) {
			JSONObject jsonObj = (JSONObject) paramVarArgs[0];
			if (jsonObj == null) {
				PopupWindowDialog.dismiss();
				Toast.makeText(this, loadString(R.string.network_error), Toast.LENGTH_SHORT).show();
			} else {
				int result = jsonObj.optInt("success");
				// The second argument carries the request code; its string form is parsed, so it
				// must be numeric.
				switch (Integer.parseInt(paramVarArgs[1].toString())) {
					case 1002:
						PopupWindowDialog.dismiss();
						if (result == 1) {
							// On success, the statistics report, local account save and version
							// preference all happen before TagSelectActivity opens; the session
							// manager is told last, after finish().
							Logger.logDebug(tag, "注册成功");
							String IMIE = ((TelephonyManager) RegisterActivity.this
									.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
							boolean imieStatus = (null != IMIE && !IMIE.equals("000000000000000"));
							SensorManager sm = (SensorManager) RegisterActivity.this
									.getSystemService(Context.SENSOR_SERVICE);
							List sensors = sm.getSensorList(android.hardware.Sensor.TYPE_ALL);
							boolean sensorStatus = (0 != sensors.size());
							// 仅在真机上上报注册统计
							if (imieStatus && sensorStatus && !Build.MODEL.equals("sdk")) {
								// Reached only when a device ID is present and differs from the
								// fixed string checked above, at least one sensor is listed, and
								// Build.MODEL is not "sdk"; the report goes out under code 2002,
								// which the switch leaves to its default branch.
								String deviceid = org.app.util.DeviceInfo.getDeviceId2(this);
								String uid = String.valueOf(jsonObj.optLong("uid"));
								HashMap params = new HashMap();
								params.put("a", "log_register");
								params.put("machine_no", deviceid);
								params.put("uid", uid);
								LoadRequest request = new LoadRequest(this,
										"http://api-host.example/api/mobile.php?m=stat", params);
								request.applyDefaultTimeout();
								new HttpTask().startTask(request, 2002);
							}
							// The account is kept both in the app object and in the local account
							// database; the helper is opened and closed around the single insert.
							UserInfo info = new UserInfo();
							info.setUid(jsonObj.optString("uid"));
							info.setAccount(account);
							info.setNickname(nickname);
							info.setPassword(password);
							info.setSn(jsonObj.optString("sn"));
							app.setAccount(info);
							userDataStore = new AccountDataHelper(this);
							userDataStore.open();
							userDataStore.addAccountInfo(app.getAccount().getUid(), account, nickname, password,
									app.getAccount().getSn(), null, null, 0);
							userDataStore.close();

							// Stores the current version name, or an empty one, under appVersion.
							FileStore.putPreference(this, "appVersion",
									VersionUtils.getVersionNameOrEmpty(this));
							Intent intent = new Intent(RegisterActivity.this, TagSelectActivity.class);
							startActivity(intent);
							finish();
							app.sessionManager.onRegistered();
						} else {
							showError(jsonObj);
						}
						break;
					case 1005:
						// The email check passed: this starts the register request and keeps it so
						// Back can cancel it, and the popup stays up until its reply.
						if (result == 1) {
							registerTask = WanshaApi.register(RegisterActivity.this, account, nickname, password,
									agreeTerms);
						} else {
							PopupWindowDialog.dismiss();
							showError(jsonObj);
						}
						break;
					case 1006:
						PopupWindowDialog.dismiss();
						// On success, asks for a verification code and builds the verify dialog
						// without showing it; case 1004 shows it.
						if (result == 1) {
							Logger.logDebug(tag, "发送验证码请求");
							WanshaApi.getVerifyCode(RegisterActivity.this, account, 1);
							View view = getLayoutInflater().inflate(R.layout.verify_account, null);
							Button submitButton = (Button) view.findViewById(R.id.verify_account_submit);
							Button cancelButton = (Button) view.findViewById(R.id.verify_account_cancel);
							phoneText = (TextView) view.findViewById(R.id.validate_account);
							phoneText.setText(account);
							countdownText = (TextView) view.findViewById(R.id.countdown);
							codeInput = (EditText) view.findViewById(R.id.verify_account_input);
							codeInput.addTextChangedListener(new ButtonEnableWatcher(this, submitButton));
							resendButton = (View) view.findViewById(R.id.resend_code);
							// Resend stays disabled until the countdown ends.
							resendButton.setEnabled(false);
							resendButton.setOnClickListener(new RegisterSubmitListener(this));
							verifyDialog = new Dialog(this);
							verifyDialog.setTitle(R.string.verify_account);
							verifyDialog.setContentView(view);
							submitButton.setOnClickListener(new VerifyCodeSubmitListener(this));
							cancelButton.setOnClickListener(new DismissDialogClickListener(this));
							verifyDialog.setOnDismissListener(new RegisterDismissListener(this));
						} else {
							showError(jsonObj);
						}
						break;
					case 1004:
						if (result == 1) {
							// Bumps today's registration count: a stored count of 2 becomes the
							// string "3" under today's date key in the registCount preferences,
							// committed synchronously.
							String dateKey = TimeUtils.formatDate(new Date());
							int count = SettingsPrefs.getRegistCount(RegisterActivity.this, dateKey);
							Logger.logDebug(tag, "have regist count---------->" + count + "   key:" + dateKey);
							String saveCount = String.valueOf(count + 1);
							SharedPreferences preferences = RegisterActivity.this.getSharedPreferences("registCount",
									0);
							preferences.edit().putString(dateKey, saveCount).commit();

							// Shows the verify dialog if it exists and is hidden, then starts the
							// countdown at 59 for CountdownHandler to continue.
							if (verifyDialog != null && !verifyDialog.isShowing()) {
								verifyDialog.show();
							}
							Message message = Message.obtain(countdownHandler);
							message.arg1 = 59;
							message.what = countdownMessageId;
							message.sendToTarget();
						} else {
							showError(jsonObj);
						}
						break;
					default:
						break;
				}
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes queued ticks so the handler stops updating views of a destroyed activity.
		if(countdownHandler.hasMessages(countdownMessageId)){
			countdownHandler.removeMessages(countdownMessageId);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back first closes the waiting popup and cancels the pending request; only when no
			// popup is up does it close the screen, and the key is consumed either way.
			if (PopupWindowDialog.isShowing()) {
				PopupWindowDialog.dismiss();
				if (registerTask != null) {
					registerTask.cancel(true);
				}
			} else {
				finish();
			}
			return true;
		}
		return false;
	}
	
	@Override
	public final void onFinish() {
	}

	/**
	 * 注册请求发出后显示等待弹窗，结果返回时（1002）关闭。
	 */
	static void onRegistRequestSent(RegisterActivity activity) {
		PopupWindowDialog.showPopupLayout(R.layout.register, activity);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// Dismisses the shared waiting popup whenever this screen stops.
		PopupWindowDialog.dismiss();
	}

}
