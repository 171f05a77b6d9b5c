/*
 * Changes the signed-in user's password. onCreate reads the current account type from
 * AccountDataHelper into pendingCount; when it is above zero a tips label is shown and every
 * submit is refused with a toast. Otherwise submit runs three validators in order, which also
 * store the field texts into oldPassword, newPassword and confirmPassword. It then rejects a new
 * password equal to the old one and sends WanshaApi.updatePassword. On success for API id 1072 the
 * new password is written to the in-memory UserInfo and the local account store, the fields are
 * cleared and the screen finishes.
 */
package com.caltedex.wansha.activity.more;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.caltedex.wansha.R;
import com.caltedex.wansha.activity.BaseActivity;
import com.caltedex.wansha.api.WanshaApi;
import com.caltedex.wansha.common.PopupWindowDialog;
import com.caltedex.wansha.common.Tools;
import com.caltedex.wansha.data.cache.AccountDataHelper;
import com.caltedex.wansha.entity.UserInfo;

import org.app.task2.ResponseListener;
import org.app.task.HttpTask;
import org.app.util.RegexUtils;
import org.app.util.StringUtils;
import org.app.widget.InputLimiter;
import org.json.JSONObject;

public class PasswordModifyActivity extends BaseActivity implements View.OnClickListener, ResponseListener {

	private ImageButton backButton;
	private Button submitButton;
	private TextView accountText;
	private EditText oldPasswordEdit, newPasswordEdit, confirmPasswordEdit;
	
	/**
	 * Holds the stored account type; any positive value blocks submission for the life of the
	 * screen.
	 */
	private int pendingCount = 0;
	
	/**
	 * Set only as side effects of the validators. updatePassword and onResult read these fields,
	 * so the validators must run first.
	 */
	private String oldPassword, newPassword, confirmPassword;
	private HttpTask requestTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_password_modify);
		
		// The helper is opened and closed around a single read.
		AccountDataHelper accountDataHelper = new AccountDataHelper(this);
		accountDataHelper.open();
		pendingCount = accountDataHelper.getCurrentAccountType();
		accountDataHelper.close();
		
		backButton = (ImageButton) findViewById(R.id.back_button);
		backButton.setOnClickListener(this);
		submitButton = (Button) findViewById(R.id.password_modify_submit_button);
		submitButton.setOnClickListener(this);		
		accountText = (TextView) findViewById(R.id.password_modify_account_text);

		UserInfo userInfo = app.getAccount();
		if (userInfo != null) {
			accountText.setText(userInfo.getAccountName());
		}
		oldPasswordEdit = (EditText) findViewById(R.id.old_passwrod_edit);
		newPasswordEdit = (EditText) findViewById(R.id.new_passwrod_edit);
		confirmPasswordEdit = (EditText) findViewById(R.id.password_modify_confirm_passwrod_edit);
		oldPasswordEdit.setOnFocusChangeListener(new OldPasswordFocusListener(this));
		// Caps are 100 characters for the old password and 16 for the new and confirm fields.
		InputLimiter.limitLength(this, oldPasswordEdit, 100, loadString(R.string.old_password_error));
		newPasswordEdit.setOnFocusChangeListener(new NewPasswordFocusListener(this));
		InputLimiter.limitLength(this, newPasswordEdit, 16, loadString(R.string.password_limit_length));
		confirmPasswordEdit.setOnFocusChangeListener(new ConfirmPasswordFocusListener(this));
		InputLimiter.limitLength(this, confirmPasswordEdit, 16, loadString(R.string.password_limit_length));
		
		if (pendingCount > 0) {
			TextView passwordTipsText = (TextView) findViewById(R.id.password_modify_tips_count_text);
			passwordTipsText.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public void onBackPressed() {
		if(PopupWindowDialog.isShowing()) {
			PopupWindowDialog.dismiss();
			if (requestTask != null) {
				requestTask.cancel(true);
			}
		}else {
			super.onBackPressed();
		}
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		PopupWindowDialog.dismiss();
	}
	

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.back_button:
			finish();
			break;
		case R.id.password_modify_submit_button:
			Tools.hideKeyboard(PasswordModifyActivity.this, confirmPasswordEdit);
			if (pendingCount > 0) {
				Toast.makeText(this, loadString(R.string.password_modify_tips_common), Toast.LENGTH_LONG).show();
				break;
			}
			// The && chain stops at the first failing validator, so only that field shows an
			// error. It also guarantees validateNewPassword refreshes newPassword before
			// validateConfirmPassword compares against it.
			if(validateOldPassword() && validateNewPassword() && validateConfirmPassword()) {
				String newPasswordString = newPasswordEdit.getText().toString();
				String oldPasswordString = oldPasswordEdit.getText().toString();
				boolean flag = false;
				// Compares the raw field texts; an unchanged password is refused before any
				// request is sent.
				if (newPasswordString != null && oldPasswordString != null && newPasswordString.equals(oldPasswordString)) {
					flag = true;
				}
				if (flag) {
					Toast.makeText(this, loadString(R.string.password_modify_if_equal), Toast.LENGTH_LONG).show();
					break;
				}
				requestTask = WanshaApi.updatePassword(this, oldPassword, newPassword);
				getString(R.string.pending_request);
				PopupWindowDialog.showPopup(R.layout.activity_password_modify, this);
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * The old password must be non-blank and equal to the password in the app's UserInfo, and it
	 * fails when no account is loaded. When app is null the comparison is skipped and any
	 * non-blank text passes.
	 */
	final boolean validateOldPassword() {
		boolean passed = false;
		oldPassword = oldPasswordEdit.getText().toString();
		if("".equals(oldPassword.trim())) {
			oldPasswordEdit.setError(loadString(R.string.connect_wifi_prompt));
		}else {
			if(app != null) {
				UserInfo userInfo = app.getAccount();
				if(userInfo == null || !oldPassword.equals(userInfo.getPassword())) {
					oldPasswordEdit.setError(loadString(R.string.password_origin_no_equal));
					return passed;
				}
			}
			passed = true;
		}
		return passed;
	}
	
	/**
	 * The length from StringUtils.getDisplayLength must lie in 6..16 inclusive, so 5 is rejected
	 * and 16 accepted. RegexUtils.hasNonAsciiChars must also be false.
	 */
	final boolean validateNewPassword() {
		boolean passed = false;
		newPassword = newPasswordEdit.getText().toString();
		if("".equals(newPassword)) {
			newPasswordEdit.setError(loadString(R.string.connect_wifi_prompt));
		}else if(StringUtils.getDisplayLength(newPassword) < 6 || StringUtils.getDisplayLength(newPassword) > 16) {
			newPasswordEdit.setError(loadString(R.string.password_limit_length));
		}else {
			if(RegexUtils.hasNonAsciiChars(newPassword)) {
				newPasswordEdit.setError(loadString(R.string.password_forbidden_chinese));
			}else {
				passed = true;
			}
		}
		return passed;
	}
	
	/**
	 * Checks empty input, then the same 6..16 display-length range, then exact equality with
	 * newPassword, then no non-ASCII characters; the first failure sets the error.
	 */
	final boolean validateConfirmPassword() {
		boolean passed = false;
		confirmPassword = confirmPasswordEdit.getText().toString();
		if("".equals(confirmPassword)) {
			confirmPasswordEdit.setError(loadString(R.string.password_confirm));
		}else if(StringUtils.getDisplayLength(confirmPassword) < 6 || StringUtils.getDisplayLength(confirmPassword) > 16) {
			confirmPasswordEdit.setError(loadString(R.string.password_limit_length));
		}else {
			if(!confirmPassword.equals(newPassword)) {
				confirmPasswordEdit.setError(loadString(R.string.password_confirm_no_equal));
			}else {
				if(RegexUtils.hasNonAsciiChars(confirmPassword)) {
					confirmPasswordEdit.setError(loadString(R.string.password_forbidden_chinese));
				}else {
					passed = true;
				}
			}			
		}
		return passed;
	}
	
	@Override
	public final void onResult(Object... args) {
		PopupWindowDialog.dismiss();
		if(isFinishing()) {
			return;
		}
		
		JSONObject resultJson = (JSONObject) args[0];
		if(resultJson == null) {//网络超时
			Toast.makeText(this, loadString(R.string.network_null), Toast.LENGTH_SHORT).show();
			return;
		}
		
		final int apiName = (Integer) args[1];
		switch (apiName) {
		case 1072:
			if(resultJson.optInt("success") == 1) {
				Toast.makeText(this, loadString(R.string.password_modify_success), Toast.LENGTH_LONG).show();
				oldPasswordEdit.setText("");
				newPasswordEdit.setText("");
				confirmPasswordEdit.setText("");
				
				// If no account is loaded, username stays null and is still passed to
				// updateAccountPassword.
				UserInfo userInfo = app.getAccount();
				String username = null;
				if (userInfo != null) {
					userInfo.setPassword(newPassword);
					username = userInfo.getUserName();
				}
				AccountDataHelper accountDataHelper = new AccountDataHelper(this);
				accountDataHelper.open();
				accountDataHelper.updateAccountPassword(username, newPassword);
				accountDataHelper.close();
				finish();
			}else {
				// An empty err_msg falls back to the generic password_modify_fail text.
				String errorString = resultJson.optString("err_msg");
				if(!"".equals(errorString)) {
					Toast.makeText(this, errorString, Toast.LENGTH_LONG).show();
				}else {
					Toast.makeText(this, loadString(R.string.password_modify_fail), Toast.LENGTH_LONG).show();
				}
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	public final void onFinish()
	{
	}
	
}
