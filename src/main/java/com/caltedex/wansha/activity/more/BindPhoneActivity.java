/*
 * Collects a phone number to bind to the account, checks it locally, then sends it to the server
 * with WanshaApi.checkRegister, with this activity receiving the reply as its ResponseListener.
 * PopupWindowDialog is used through static calls as a busy indicator. It is shown before the
 * request, blocks repeat submissions while visible, and is dismissed on back, on stop and when a
 * reply is handled. A successful reply for API id 1004 passes the trimmed number as the "phone"
 * extra to BindPhoneVerifyCodeActivity, and this screen then finishes.
 */
package com.caltedex.wansha.activity.more;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.caltedex.wansha.R;
import com.caltedex.wansha.activity.BaseActivity;
import com.caltedex.wansha.api.WanshaApi;
import com.caltedex.wansha.common.PopupWindowDialog;

import org.app.task2.ResponseListener;
import org.app.util.RegexUtils;
import org.json.JSONObject;

public class BindPhoneActivity extends BaseActivity implements View.OnClickListener, ResponseListener {

	private ImageButton backButton;
	private Button bindButton;
	private EditText phoneEdit;
	
	/**
	 * Back first closes a visible popup and keeps the user on this screen; only a second press
	 * leaves.
	 */
	@Override
	public void onBackPressed() {
		if(PopupWindowDialog.isShowing()) {
			PopupWindowDialog.dismiss();
		}else {
			super.onBackPressed();
		}
	}

	/**
	 * The popup is reached through static calls rather than owned by this screen, so it is closed
	 * whenever the screen stops.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		PopupWindowDialog.dismiss();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_bindphone);
		phoneEdit = (EditText) findViewById(R.id.bind_phone_phone_edit);
		bindButton = (Button) findViewById(R.id.bind_phone_submit_button);
		bindButton.setOnClickListener(this);	
		backButton = (ImageButton) findViewById(R.id.back_button);
		backButton.setOnClickListener(this);	
		phoneEdit.setOnFocusChangeListener(new BindPhoneFocusListener(this));
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_button:
			//返回
			finish();
			break;
		case R.id.bind_phone_submit_button:
			// A showing popup means a request is still pending, so taps are ignored until it is
			// dismissed.
			if(!PopupWindowDialog.isShowing()) {
				
				String phone = phoneEdit.getText().toString().trim();
				if(RegexUtils.isPhoneNumber(phone)) {//如果手机号码验证正确,提交到服务器
					if (validatePhone()) {//验证手机号码
						PopupWindowDialog.showPopupLayout(R.layout.activity_bindphone, this);
						WanshaApi.checkRegister(this, phone, null);//请求服务器
					}
				}else {
					// The format check already failed here; validatePhone is still called so the
					// field shows the matching inline error, one for empty input and one for a bad
					// format.
					validatePhone();
				}
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * args[0] is the parsed JSON reply, or null when the network timed out, and args[1] is the
	 * integer API id that picks the branch. Replies that arrive after the screen starts finishing
	 * are dropped.
	 */
	@Override
	public final void onResult(Object... args)
	{
		if(isFinishing()) {
			return;
		}
		
		JSONObject resultJson = (JSONObject) args[0];
		if(resultJson == null) {//网络超时
			PopupWindowDialog.dismiss();
			Toast.makeText(BindPhoneActivity.this, loadString(R.string.network_null), Toast.LENGTH_SHORT).show();
			return;
		}
		
		final int apiName = (Integer) args[1];
		switch (apiName) {
		case 1004:
			if(resultJson.optInt("success") == 1) {
				PopupWindowDialog.dismiss();
				
				Intent intent = new Intent(this, BindPhoneVerifyCodeActivity.class);
				intent.putExtra("phone", phoneEdit.getText().toString().trim());
				this.startActivity(intent);
				finish();
			}else {
				PopupWindowDialog.dismiss();
				Toast.makeText(this, resultJson.optString("err_msg"), Toast.LENGTH_LONG).show();
			}
			break;
		// For id 1006 a success chains a verify-code request for the same trimmed number, passing
		// 2 as the third argument. The popup stays open until that second reply arrives.
		case 1006:
			if(resultJson.optInt("success") == 1) {
				WanshaApi.getVerifyCode(this, phoneEdit.getText().toString().trim(), 2);
			}else {
				PopupWindowDialog.dismiss();
				Toast.makeText(this, this.getString(R.string.user_unknow_error), Toast.LENGTH_LONG).show();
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
	
	/**
	 * Returns true only for a non-empty trimmed number that RegexUtils.isPhoneNumber accepts. On
	 * failure it sets an error on the field and returns false.
	 */
	protected final boolean validatePhone() {
		boolean passed = false;
		String phone = phoneEdit.getText().toString().trim();
		if(phone != null) {
			if("".equals(phone)) {
				phoneEdit.setError(loadString(R.string.bind_phone_phonetip_pick));
			}else if(!RegexUtils.isPhoneNumber(phone)) {
				phoneEdit.setError(loadString(R.string.bind_phone_phonetip_error));
			}else {
				passed = true;
			}
		}
		return passed;
	}
	

}
