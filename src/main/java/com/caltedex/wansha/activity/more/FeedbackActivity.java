/*
 * Sends free-text feedback together with the device manufacturer and model, a contact number, a
 * name and a QQ number. On submit the content must be non-blank and have a weighted length of at
 * most 500. All fields are then joined into one labelled multi-line message, which is logged and
 * sent with WanshaApi.feedback. The returned HttpTask is kept so that pressing back while the busy
 * popup shows can cancel it. onResult closes the popup and reports success, the server's err_msg
 * or a generic failure; on success only the content field is cleared.
 */
package com.caltedex.wansha.activity.more;

import android.os.Build;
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
import com.caltedex.wansha.util.Logger;

import org.app.task2.ResponseListener;
import org.app.task.HttpTask;
import org.app.util.StringUtils;
import org.app.widget.InputLimiter;
import org.app.widget.TextCountWatcher;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackActivity extends BaseActivity implements View.OnClickListener, ResponseListener {
	public final String tag = "FeedbackActivity";

	private ImageButton backButton = null;
	private Button submitButton = null;//提交反馈
	
	private EditText manufacturerEdit = null;//厂商
	private EditText modelEdit = null;	//手机型号
	/**
	 * Has no access modifier, so other classes in this package can reach the content field.
	 */
	EditText contentEdit = null;	//反馈内容
	private EditText contactEdit = null;	//联系方式
	private EditText nameEdit = null;		//姓名
	private EditText qqEdit = null;		//QQ号
	private TextView countText = null;		//字符计数
	/**
	 * Handle of the last submitted request; null until the first submission.
	 */
	private HttpTask submitTask;
	
	@Override
	public void onBackPressed() {
		// With the popup open, back closes it and cancels the pending request but stays on the
		// screen.
		if(PopupWindowDialog.isShowing()) {
			PopupWindowDialog.dismiss();
			if (submitTask != null) {
				submitTask.cancel(true);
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
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		
		backButton = (ImageButton) findViewById(R.id.back_button);
		backButton.setOnClickListener(this);	
		submitButton = (Button) findViewById(R.id.activity_feedback_submit_button);
		submitButton.setOnClickListener(this);

		countText = (TextView)findViewById(R.id.activity_feedback_content_count);
		
		contentEdit =(EditText)findViewById(R.id.activity_feedback_content);
		contentEdit.setFocusable(true);
		contentEdit.setFocusableInTouchMode(true);
		contentEdit.requestFocus();
		// The live counter is given the same 500 limit that the submit check enforces.
		contentEdit.addTextChangedListener(new TextCountWatcher(countText, 500));
		contentEdit.setOnFocusChangeListener(new FeedbackFocusListener(this));

		manufacturerEdit = (EditText)findViewById(R.id.activity_feedback_manufacturer);
		manufacturerEdit.setFocusable(true);
		manufacturerEdit.setFocusableInTouchMode(true);
		// Prefilled from Build.MANUFACTURER, and Build.MODEL below, but still editable; the
		// submitted message uses whatever the fields hold.
		manufacturerEdit.setText(Build.MANUFACTURER);

		modelEdit = (EditText)findViewById(R.id.activity_feedback_model);
		modelEdit.setFocusable(true);
		modelEdit.setFocusableInTouchMode(true);
		modelEdit.setText(Build.MODEL);
		
		contactEdit = (EditText)findViewById(R.id.activity_feedback_serve_count);
		contactEdit.setFocusable(true);
		contactEdit.setFocusableInTouchMode(true);
		// Input caps are 11 characters for contact, 60 for name and 15 for QQ, each with its own
		// limit message.
		InputLimiter.limitLength(this, contactEdit, 11, loadString(R.string.activity_feedback_serve_count_sign));
		
		nameEdit = (EditText)findViewById(R.id.activity_feedback_name);
		nameEdit.setFocusable(true);
		nameEdit.setFocusableInTouchMode(true);	
		InputLimiter.limitLength(this, nameEdit, 60, loadString(R.string.activity_feedback_name_sign));
		
		qqEdit=(EditText)findViewById(R.id.activity_feedback_QQ);
		qqEdit.setFocusable(true);
		qqEdit.setFocusableInTouchMode(true);
		InputLimiter.limitLength(this, qqEdit, 15, loadString(R.string.activity_feedback_QQ_sign));		
	}
	
	@Override
	protected void onResume() {
		super.onResume();	
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.back_button:
			//返回
			finish();
			break;
		case R.id.activity_feedback_submit_button:
			if(!PopupWindowDialog.isShowing()) {
				Tools.hideKeyboard(this, contentEdit);
				// Whitespace-only content counts as empty.
				if("".equals(contentEdit.getText().toString().trim())){
					Toast.makeText(this, loadString(R.string.content_no_null), Toast.LENGTH_SHORT).show();
				}else if(contentEdit.getText().toString().length()+ StringUtils.countWideChars(contentEdit.getText().toString())>500){
					Toast.makeText(this, loadString(R.string.content_length), Toast.LENGTH_SHORT).show();
				}else if(0>=contentEdit.getText().toString().length()+ StringUtils.countWideChars(contentEdit.getText().toString())){
					Toast.makeText(this, loadString(R.string.content_no_size), Toast.LENGTH_SHORT).show();
				}else{
					
					// Each line is a localized label followed by the field text, in fixed order:
					// manufacturer, model, content, contact, name, QQ, and each ends with a
					// newline.
					StringBuilder msg=new StringBuilder();
					msg.append(loadString(R.string.manufacturer));
					msg.append(manufacturerEdit.getText().toString());
					msg.append("\n");
					msg.append(loadString(R.string.model)); 
					msg.append(modelEdit.getText().toString());  
					msg.append("\n");
					msg.append(loadString(R.string.suggest)); 
					msg.append(contentEdit.getText().toString());   
					msg.append("\n");
					msg.append(loadString(R.string.serve_count)); 
					msg.append(contactEdit.getText().toString());  
					msg.append("\n");
					msg.append(loadString(R.string.feed_back_name)); 
					msg.append(nameEdit.getText().toString());  
					msg.append("\n");
					msg.append(loadString(R.string.QQ)); 
					msg.append(qqEdit.getText().toString());  
					msg.append("\n");
					Logger.logInfo(tag, msg.toString());
					// The request starts before the popup shows; the handle is kept so
					// onBackPressed can cancel it.
					submitTask = WanshaApi.feedback(this, msg.toString());//调服务器方法
					getString(R.string.feedback_pending);
					PopupWindowDialog.showPopup(R.layout.activity_feedback, this);
				}	
			}
			break;
	 
		default:
			break;
		}
	}
	
	@Override
	public final void onResult(Object... args)
	{
		PopupWindowDialog.dismiss();
		if(isFinishing()) {
			return;
		}
		
		JSONObject resultJson = (JSONObject) args[0];
		if(resultJson == null) {//网络超时
			Toast.makeText(FeedbackActivity.this, loadString(R.string.network_null), Toast.LENGTH_SHORT).show();
			return;
		}
		// getInt and getString throw JSONException when "success" or "err_msg" is missing. The
		// exception is only printed, so the user sees no message in that case.
		try{
			if(resultJson.getInt("success") == 1) {
				Toast.makeText(FeedbackActivity.this, loadString(R.string.feedback_sucess), Toast.LENGTH_SHORT).show();
				contentEdit.setText("");

			}else {
				// A non-empty err_msg is shown as is; otherwise the generic feedback_fail text is
				// used.
				String err =""+resultJson.getString("err_msg");
				if(err != null && !"".equals(err)) {
					Toast.makeText(FeedbackActivity.this, err, Toast.LENGTH_SHORT).show();
				}else {
					Toast.makeText(FeedbackActivity.this, loadString(R.string.feedback_fail), Toast.LENGTH_SHORT).show();
				}
			}			
		}catch (JSONException e)
		{
			e.printStackTrace();
		}
		
	}
	
	@Override
	public final void onFinish()
	{
	}
		
}
