/*
 * Second step of binding or unbinding a phone. It shows the number received in the "phone" extra,
 * takes a verification code, and sends both with WanshaApi.bindMobile. The boolean extra
 * "cancel_bind_phone" selects the mode: it swaps the title and makes the request send "cancel"
 * instead of "bind". On a successful reply for API id 2024, Constant.customRoot is set to the
 * mobile number returned by the server, or to an empty string when unbinding, and the screen
 * finishes. PopupWindowDialog serves as the busy indicator and the guard against repeat
 * submissions.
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
import com.caltedex.wansha.common.Constant;
import com.caltedex.wansha.common.PopupWindowDialog;

import org.app.task2.ResponseListener;
import org.json.JSONObject;

public class BindPhoneVerifyCodeActivity extends BaseActivity implements View.OnClickListener, ResponseListener {

	private ImageButton backButton;
	private Button submitButton;
	private TextView phoneText, titleText;
	private EditText codeEdit;
	
	/**
	 * Number from the previous step. When the extra is absent it is null, and the label then shows
	 * an empty string.
	 */
	private String phone ;
	
	/**
	 * Read once in onCreate from the intent. The default false means the screen binds.
	 */
	private boolean cancelBind = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		phone = this.getIntent().getStringExtra("phone");
		cancelBind = this.getIntent().getBooleanExtra("cancel_bind_phone", false);
		setContentView(R.layout.activity_bind_phone_verify_code);
		titleText = (TextView) findViewById(R.id.popup_head_title);
		if(cancelBind) {
			titleText.setText(this.getString(R.string.bind_phone_cancel_bind_head_title));
		}
		submitButton = (Button) findViewById(R.id.bind_phone_submit_button);
		submitButton.setOnClickListener(this);	
		backButton = (ImageButton) findViewById(R.id.back_button);
		backButton.setOnClickListener(this);
		
		phoneText = (TextView) findViewById(R.id.bind_phone_phone_text);
		phoneText.setText(phone == null ? "" : phone);
		codeEdit = (EditText) findViewById(R.id.bind_phone_phone_edit);
		codeEdit.setOnFocusChangeListener(new BindPhoneVerifyCodeFocusListener(this));
	}
	
	@Override
	public void onBackPressed() {
		if(PopupWindowDialog.isShowing()) {
			PopupWindowDialog.dismiss();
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
			//返回
			finish();
			break;
		case R.id.bind_phone_submit_button:
			// Taps are ignored while the popup shows a request in flight.
			if(!PopupWindowDialog.isShowing()) {
				if (validateCode()) {
					if(cancelBind) {
						PopupWindowDialog.showPopupLayout(R.layout.activity_bind_phone_verify_code, this);
						// The untrimmed code text is sent, while validateCode checks the trimmed
						// text.
						WanshaApi.bindMobile(this, "cancel", phone, codeEdit.getText().toString());
					}else {
						PopupWindowDialog.showPopupLayout(R.layout.activity_bind_phone_verify_code, this);
						WanshaApi.bindMobile(this, "bind", phone, codeEdit.getText().toString());
					}
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * The popup is dismissed before the isFinishing check, so it closes even when a late reply is
	 * ignored.
	 */
	@Override
	public final void onResult(Object... args) {
		PopupWindowDialog.dismiss();
		if(isFinishing()) {
			return;
		}
		
		JSONObject resultJson = (JSONObject) args[0];
		if(resultJson == null) {//网络超时
			Toast.makeText(BindPhoneVerifyCodeActivity.this, loadString(R.string.network_null), Toast.LENGTH_SHORT).show();
			return;
		}
		
		final int apiId = (Integer) args[1];
		switch (apiId) {
		
		case 2024:
			if(resultJson.optInt("success") == 1) {
				// optString yields an empty string when "mobile" is missing, so a bind can also
				// leave customRoot empty.
				String userMobile = resultJson.optString("mobile");//绑定的手机号
				if(cancelBind) {
					Constant.customRoot = "";
					showToast(getString(R.string.bind_phone_cancel_success));
				}else {
					Constant.customRoot = userMobile;
					showToast(getString(R.string.bind_phone_bind_success));
				}
				// The screen finishes only on success; on failure the server's err_msg is shown
				// and the user stays to retry.
				finish();
			}else {
				Toast.makeText(BindPhoneVerifyCodeActivity.this, resultJson.optString("err_msg"), Toast.LENGTH_LONG).show();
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
	 * Accepts any trimmed code of at least 6 characters, with no upper bound or digit check. For
	 * example, "12345" gets the too-short error and "123456" passes; blank input gets the
	 * pick-a-code error.
	 */
	protected final boolean validateCode() {
		boolean passed = false;
		String code = codeEdit.getText().toString().trim();
		if(code != null) {
			if("".equals(code)) {
				codeEdit.setError(getText(R.string.register_step_one_verify_code_tip_pick));
			}else if(code.length() < 6) {
				codeEdit.setError(getText(R.string.register_step_one_verify_code_tip_short));
			}else {
				passed = true;
			}
		}
		return passed;
	}

}
