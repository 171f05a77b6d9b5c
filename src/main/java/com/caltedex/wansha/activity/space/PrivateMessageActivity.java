/*
 * Composes and sends one private message to the user whose uid and nickname arrive as intent
 * extras. A send click checks the text, disables the send button, shows a popup and starts
 * WanshaApi.sendMessage, keeping the returned task. The reply reaches onResult under request code
 * 2301, which re-enables the button and closes the screen on success. Pressing back while the
 * popup shows cancels that task instead of leaving.
 */
package com.caltedex.wansha.activity.space;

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

import java.text.MessageFormat;

import org.app.task2.ResponseListener;
import org.app.task.HttpTask;
import org.app.util.StringUtils;
import org.app.widget.TextCountWatcher;
import org.json.JSONObject;

public class PrivateMessageActivity extends BaseActivity implements
		View.OnClickListener, ResponseListener {
	private ImageButton backButton;
	private Button sendButton;
	private TextView titleView;
	Button emojiButton;
	EditText inputEdit;
	private TextView wordCountView;
	private String uid;
	private String nickname;
	private HttpTask sendTask;

	@Override
	public final void onResult(Object... params) {
		// A reply that arrives after finish() is dropped, so no toast or view update targets a
		// closing activity.
		if (isFinishing()) {
			return;
		}

		// The button is re-enabled before any branch, including a null reply, so a failed send can
		// be retried.
		sendButton.setEnabled(true);
		final JSONObject jsonObject = (JSONObject) params[0];
		// A null first parameter is treated as a network failure; params[1] carries the request
		// code.
		if (params[0] == null) {
			PopupWindowDialog.dismiss();
			showToast(getString(R.string.net_error));
			return;
		}

		switch (((Integer) params[1]).intValue()) {
		case 2301:// 发送私信
			PopupWindowDialog.dismiss();
			if (jsonObject.optInt("success") == 1) {
				showToast(getString(R.string.send_private_message_success));
				this.finish();
			} else {
				showToast(jsonObject.optString("err_msg"));
			}
			break;
		}
	}

	@Override
	public final void onFinish() {

	}

	@Override
	public void onBackPressed() {
		// While a send is in flight the popup is showing. Back then cancels the stored task and
		// restores the button rather than closing the screen.
		if (PopupWindowDialog.isShowing()) {
			PopupWindowDialog.dismiss();
			sendButton.setEnabled(true);
			if (sendTask != null) {
				sendTask.cancel(true);
			}
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivTopbarLeft:
			this.finish();
			break;
		case R.id.ibSend:
			String msg = inputEdit.getText().toString();
			// An absent or empty nickname extra also blocks sending, with the same empty-content
			// toast.
			if (nickname == null || "".equals(nickname)) {
				Toast.makeText(this, loadString(R.string.toast_content_empty),
						Toast.LENGTH_SHORT).show();
				break;
			}

			if (msg.trim().equals("")) {// 若空白字符串
				Toast.makeText(this, loadString(R.string.toast_content_empty),
						Toast.LENGTH_SHORT).show();
				break;
			}

			// The text is measured by StringUtils.getDisplayLength against 500, the limit also
			// given to the word-count watcher; the toast text is formatted with 250.
			if (StringUtils.getDisplayLength(msg) > 500) {
				Toast
						.makeText(
								this,
								MessageFormat
										.format(
												getString(R.string.content_length_not_beyond),
												250),
								Toast.LENGTH_SHORT).show();
				break;
			}

			// Disabled until onResult runs, so repeated taps cannot start duplicate sends.
			sendButton.setEnabled(false);
			PopupWindowDialog.showPopupLayout(
					R.layout.activity_private_message, this);
			sendTask = WanshaApi.sendMessage(this, uid, msg);
			break;
		case R.id.ibEmoji:
			Tools.hideKeyboard(this, emojiButton);
			// The menu runnable is posted 150 ms after the hide-keyboard request rather than
			// running in the same click.
			emojiButton.postDelayed(new ShowPrivateMenuRunnable(this, this),
					150);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_private_message);

		// 获取传过来数据
		nickname = this.getIntent().getStringExtra("nickname");
		uid = this.getIntent().getStringExtra("uid");

		backButton = (ImageButton) findViewById(R.id.ivTopbarLeft);
		backButton.setOnClickListener(this);
		sendButton = (Button) findViewById(R.id.ibSend);
		sendButton.setOnClickListener(this);
		emojiButton = (Button) findViewById(R.id.ibEmoji);
		emojiButton.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.tvName);
		titleView.setText(nickname);

		inputEdit = (EditText) findViewById(R.id.etContent);
		wordCountView = (TextView) findViewById(R.id.tvWordCount);

		// 绑定输入字数监听
		inputEdit.addTextChangedListener(new TextCountWatcher(wordCountView,
				500));
	}

	@Override
	protected void onStop() {
		// Dismissing here keeps the shared popup from staying up after the screen is no longer
		// visible.
		PopupWindowDialog.dismiss();
		super.onStop();
	}
}
