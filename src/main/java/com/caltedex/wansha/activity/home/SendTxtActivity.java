/*
 * Composes a text post with a title and a body, chooses share platforms and publishes it in one
 * request. The type 1052 reply closes the screen on success. At start, a readable text draft opens
 * dialog 102. Leaving with unsaved text opens dialog 101. Send stays disabled while a request is
 * pending, until onResult or dismissPopup enables it again. Platform lists are loaded from
 * preferences as in the picture screen and refreshed by the type 2012 reply.
 */
package com.caltedex.wansha.activity.home;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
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
import com.caltedex.wansha.common.Tools;
import com.caltedex.wansha.entity.BoundAccount;
import com.caltedex.wansha.plugin.IOUtils;
import com.caltedex.wansha.util.Logger;
import com.caltedex.wansha.util.SettingsPrefs;

import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;

import org.app.task2.ResponseListener;
import org.app.task.HttpTask;
import org.app.util.FileUtils;
import org.app.util.StringUtils;
import org.app.widget.InputLimiter;
import org.app.widget.TextCountWatcher;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 发表话题，发送纯文字
 */
public class SendTxtActivity extends BaseActivity implements View.OnClickListener, ResponseListener {

	private ImageButton backButton = null;
	private Button sendButton = null;
	private ImageButton mentionButton = null;// @
	private ImageButton shareToButton = null;// 分享到

	EditText titleEdit = null;
	EditText contentEdit = null;
	private TextView countText = null;

	/**
	 * Filled from the edit boxes, trimmed by handleExit and untrimmed by Send.
	 */
	String title = null;
	String content = null;
	Button toggleButton;// 收起隐藏更多按钮

	/**
	 * 绑定的平台
	 */
	private ArrayList<Integer> boundPlatforms = new ArrayList<Integer>();
	/** 分享到的平台 */
	private ArrayList<Integer> selectedPlatforms = new ArrayList<Integer>();

	/**
	 * When true at send time, the text draft file is deleted once the request has been started.
	 */
	boolean pendingCleanup = false;
	/**
	 * Held so dismissPopup can cancel the pending publish request.
	 */
	private HttpTask sendTask = null;

	/**
	 * 草稿的实体（内容和标题）
	 */
	BoundAccount boundAccount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_send_txt);
		backButton = (ImageButton) findViewById(R.id.back_btn);
		sendButton = (Button) findViewById(R.id.send_button);
		titleEdit = (EditText) findViewById(R.id.send_txt_title);
		contentEdit = (EditText) findViewById(R.id.send_pic_content);
		countText = (TextView) findViewById(R.id.send_txt_count_text);
		toggleButton = (Button) findViewById(R.id.trabdence_toggle);
		mentionButton = (ImageButton) findViewById(R.id.send_txt_at);
		shareToButton = (ImageButton) findViewById(R.id.send_txt_share_to);

		backButton.setOnClickListener(this);
		sendButton.setOnClickListener(this);
		toggleButton.setOnClickListener(this);
		mentionButton.setOnClickListener(this);
		shareToButton.setOnClickListener(this);

		// The title box is limited to 60, with the default-title text passed along.
		InputLimiter.limitLength(this, titleEdit, 60, loadString(R.string.default_title_text));

		contentEdit.addTextChangedListener(new TextCountWatcher(countText, 500));

		// A readable draft entity opens dialog 102 before the platform lists are set up.
		boundAccount = IOUtils.readObject2(Constant.txtDraftFile);
		if (boundAccount != null) {
			showDialog(102);// 询问是否要重新编辑
		}

		// 初始化已经绑定的平台
		String boundPlatformsStr = SettingsPrefs.getBindPlatforms(this, getUserToken());
		Logger.logInfo("SendTxtActivity", "已经绑定的：" + boundPlatformsStr);
		boundPlatforms = Tools.splitIntegers(boundPlatformsStr, boundPlatforms);

		// 初始化分享列表
		if (boundPlatforms != null && boundPlatforms.size() != 0) {
			String selectedStr = SettingsPrefs.getSelectedPlatforms(this);

			Logger.logInfo("SendTxtActivity", "上次已经选择的分享平台 ：" + selectedStr);
			selectedPlatforms = Tools.splitIntegers(selectedStr, selectedPlatforms);

			// 获取已经同步的平台
			Tools.retainItemsIn(selectedPlatforms, boundPlatforms);
		} else {
			// With nothing bound, the saved selection is cleared so no stale platform id is kept.
			SettingsPrefs.setSelectedPlatforms(this, "");
		}

	}

	/**
	 * Returns true only when a popup was showing; it then also cancels the request and re-enables
	 * Send, so onBackPressed stops there.
	 */
	private boolean dismissPopup() {
		if (PopupWindowDialog.isShowing()) {
			PopupWindowDialog.dismiss();
			if (sendTask != null) {
				sendTask.cancel(true);
			}
			sendButton.setEnabled(true);
			return true;
		}
		return false;
	}

	/**
	 * 处理返回或点击返回按钮，判断是否需要保存草稿
	 */
	private void handleExit() {
		// 当前输入的内容
		title = titleEdit.getText().toString().trim();
		content = contentEdit.getText().toString().trim();

		// It exits at once only when there is no network and both fields are empty. With network,
		// empty fields still pass through the checks below and then finish.
		if (!Tools.isNetworkAvailable() && "".equals(content) && "".equals(title)) {
			finish();
			return;
		}

		// 若存在草稿
		if (FileUtils.exists2(Constant.txtDraftFile)) {
			boundAccount = IOUtils.readObject2(Constant.txtDraftFile);
			if (boundAccount != null) {
				// 若当前内容不是空内容
				if (!"".equals(content) || !"".equals(title)) {
					// 若和之前草稿内容不一样
					if (!(boundAccount.getTitle().equals(title) && boundAccount.getContent().equals(content))) {
						showDialog(101);// 显示是否保存对话框
						return;
					}
				}
			}
		} else {
			// 若当前内容不是空内容
			if (!"".equals(content) || !"".equals(title)) {
				showDialog(101);// 显示是否保存对话框
				return;
			}
		}
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		/* 分享到平台选择结果 */
		if (resultCode == RESULT_OK && requestCode == 0) {
			if (data != null) {
				selectedPlatforms = data.getIntegerArrayListExtra("selectedList");
				shareToButton.setImageResource(R.drawable.share_selected);

				Logger.logInfo("SendTxtActivity", "分享结果个数------》" + selectedPlatforms.size());
			}
		} else if (resultCode == RESULT_CANCELED) {// 取消分享到
			if (selectedPlatforms != null) {
				selectedPlatforms.clear();
			}
			shareToButton.setImageResource(R.drawable.share_at_normal);
		}
	}

	@Override
	public void onBackPressed() {

		if (!dismissPopup()) {
			handleExit();
		}
	}

	// hook 异步 HTTP 请求 的返回结果
	@Override
	public final void onResult(Object... args) {
		if (isFinishing()) {
			return;
		}

		// Send is re-enabled for every reply, before the null check and for failures too.
		sendButton.setEnabled(true);
		final JSONObject json = (JSONObject) args[0];

		if (args[0] == null) {
			PopupWindowDialog.dismiss();
			Toast.makeText(this, loadString(R.string.comm_error), Toast.LENGTH_SHORT).show();
			return;
		}

		// args[1] is cast straight to Integer; 1052 is the publish reply and 2012 the
		// bound-platform list.
		switch ((Integer) args[1]) {
		case 1052: // 发表文字

			// 关闭发送提示
			PopupWindowDialog.dismiss();

			if (json.optInt("success") == 1) {
				Toast.makeText(this, loadString(R.string.send_article_success), Toast.LENGTH_SHORT).show();
				finish();
			} else {
				Toast.makeText(this, loadString(R.string.send_article_failure), Toast.LENGTH_SHORT).show();
			}
			break;

		case 2012: // 获取绑定的微博
			if (json.optInt("success") == 1) {

				StringBuilder builder = new StringBuilder();
				JSONArray users = json.optJSONArray("list");
				int len = users.length();
				JSONObject item = null;
				int type1 = 0;
				for (int i = 0; i < len; i++) {
					item = users.optJSONObject(i);
					if (item == null) {
						break;
					}
					type1 = item.optInt("site_id");

					// 如果绑定
					if (item.optInt("is_bind") == 1) {
						builder.append(type1).append(",");
						Logger.logInfo("SendTxtActivity", "binded type--------->" + type1);
					}
				}
				// Builds the comma-separated list of bound site_ids that is stored per user token
				// and read back in onCreate.
				if (builder.length() > 1) {
					builder.deleteCharAt(builder.length() - 1);
				}

				String bindPlatformsIds = builder.toString();
				// 保存绑定平台
				SettingsPrefs.setBindPlatforms(this, getUserToken(), bindPlatformsIds);

			}
			break;
		}
	}

	@Override
	public final void onFinish() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn: // 返回
			// Closes any popup, cancels the request, then runs the draft check.
			dismissPopup();
			handleExit();
			break;
		case R.id.send_button: // 发表
			title = titleEdit.getText().toString();
			content = contentEdit.getText().toString();

			// The body must be non-blank; the title may be empty.
			if (content.trim().equals("")) {
				Toast.makeText(this, loadString(R.string.please_insert_text), Toast.LENGTH_SHORT).show();
				return;
			}

			// The body length is checked untrimmed here, against 500 display units; the toast is
			// formatted with 250.
			if (StringUtils.getDisplayLength(content) > 500) {
				String text = getString(R.string.exceed_com_count);
				Toast.makeText(this, MessageFormat.format(text, 250), Toast.LENGTH_SHORT).show();
				return;
			}

			// 标题长度限制
			if (StringUtils.getDisplayLength(title) > 60) {
				String text = getString(R.string.exceed_com_count);
				Toast.makeText(this, MessageFormat.format(text, 60), Toast.LENGTH_SHORT).show();
				return;
			}
			// Stays disabled until onResult or dismissPopup re-enables it, so Send cannot be
			// pressed twice.
			sendButton.setEnabled(false);
			Logger.logDebug("SendTxtActivity", "分享到------》" + Tools.joinIntegers(selectedPlatforms));

			// The reply arrives in onResult as type 1052.
			sendTask = WanshaApi.publishArticle(this, title, content, "", Tools.joinIntegers(selectedPlatforms));
			String tips = getString(R.string.is_sending);
			PopupWindowDialog.showPopup(R.layout.activity_send_txt, this);

			if (pendingCleanup) {
				FileUtils.deleteFileTree(new File(Constant.txtDraftFile));
			}
			break;
		case R.id.trabdence_toggle:
			Tools.hideKeyboard(this, toggleButton);

			// The runnable runs 150 ms after the keyboard is asked to hide.
			toggleButton.postDelayed(new SendTxtPopupRunnable(this, this), 150L);
			break;
		case R.id.send_txt_at:// @
			final int selectionStart = contentEdit.getSelectionStart();
			// The body gets focus first so the inserted placeholder and its selection appear
			// there.
			contentEdit.requestFocus();
			contentEdit.getText().insert(selectionStart, "@请输入昵称 ");
			// Selects the six characters after the inserted '@', so typing a nickname replaces the
			// placeholder.
			contentEdit.setSelection(selectionStart + 1, selectionStart + 1 + 6);
			break;
		case R.id.send_txt_share_to://多平台同步
			Intent intentShare = new Intent(this, ShareToActivity.class);
			if (selectedPlatforms != null && selectedPlatforms.size() > 0) {
				intentShare.putIntegerArrayListExtra("selectedList", selectedPlatforms);
			}
			startActivityForResult(intentShare, 0);
			break;
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		AlertDialog.Builder builder = null;
		// Id 101 is the save question from handleExit; 102 is the restore question from onCreate.
		switch (id) {

		// 保存草稿
		case 101:
			builder = new AlertDialog.Builder(this);
			builder.setMessage(R.string.confirm_save_note).setPositiveButton(R.string.yes, new SendTxtSaveListener(this)).setNegativeButton(R.string.no, new SendTxtCancelListener(this));
			dialog = builder.show();
			break;
		// 读取草稿
		case 102:
			builder = new AlertDialog.Builder(this);
			builder.setMessage(R.string.is_read_last_note).setPositiveButton(R.string.yes, new SendTxtLoadListener(this)).setNeutralButton(R.string.delete_file, new SendTxtDeleteFileListener(this))
					.setNegativeButton(R.string.no, new SendTxtDismissListener(this));
			dialog = builder.show();
			break;
		}
		return dialog;
	}

	/**
	 * 读取草稿后询问是否删除草稿文件。
	 */
	final void showDeleteDraftDialog() {
		// Yes and No reuse the listener classes of dialog 102's Delete and No buttons.
		new AlertDialog.Builder(this).setMessage(R.string.ensure_to_delete)
				.setPositiveButton(R.string.yes, new SendTxtDeleteFileListener(this))
				.setNegativeButton(R.string.no, new SendTxtDismissListener(this)).show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Highlights the share button when at least one selected platform is still bound.
		if (selectedPlatforms != null && selectedPlatforms.size() > 0) {
			for (Integer i : selectedPlatforms) {
				if (boundPlatforms != null && boundPlatforms.contains(i)) {
					shareToButton.setImageResource(R.drawable.share_selected);
					break;
				}
			}
		}

	}

	@Override
	protected void onStop() {
		super.onStop();
		// Closes the sending popup whenever the activity stops; sendTask is not cancelled here.
		PopupWindowDialog.dismiss();
	}

}
