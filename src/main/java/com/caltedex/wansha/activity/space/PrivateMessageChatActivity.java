/*
 * Runs a private-message conversation for one topic, identified by the tid, uid and nickname
 * extras. Every server reply arrives in onResult keyed by a request code. Code 1102 prepends a
 * page, 1104 appends new messages, 1105 opens a JettyConnect connection, 2301 appends the user's
 * sent message and 2302 removes a deleted one. The messages list is shared with
 * PrivateMessageAdapter, so each change is followed by notifyDataSetChanged. onPause writes the
 * last message back to the local notice database, and onStop disconnects.
 */
package com.caltedex.wansha.activity.space;

import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.caltedex.wansha.R;
import com.caltedex.wansha.activity.BaseActivity;
import com.caltedex.wansha.api.WanshaApi;
import com.caltedex.wansha.common.JettyConnect;
import com.caltedex.wansha.common.PopupWindowDialog;
import com.caltedex.wansha.common.Tools;
import com.caltedex.wansha.data.cache.NoticeDataHelper;
import com.caltedex.wansha.entity.NoticeItem;
import com.caltedex.wansha.util.Logger;
import com.caltedex.wansha.util.SettingsPrefs;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.app.task2.ResponseListener;
import org.app.widget.PullListView;
import org.json.JSONArray;
import org.json.JSONObject;

public class PrivateMessageChatActivity extends BaseActivity implements
		View.OnClickListener, ResponseListener {

	private ImageButton backButton;
	private Button sendButton;
	private TextView titleView;
	Button emojiButton;
	EditText inputEdit;
	/**
	 * Pages from 1102 are inserted at the front, and messages from 1104 and 2301 are appended at
	 * the end, after which the list scrolls to the last index.
	 */
	List<NoticeItem> messages = new ArrayList<NoticeItem>();
	private PullListView messageList;
	private PrivateMessageAdapter messageAdapter;
	String uid;
	private String nickname;
	String topicId;
	/**
	 * Static, so the connection details from the most recent 1105 reply are shared by every
	 * instance of this activity.
	 */
	private static String jettyServer;
	private static String jettyChannel;
	private static String jettyToken;
	private ChatMessageListener jettyListener;
	private JettyConnect connection;

	/**
	 * Builds the whole page first and aligns its times as one block, then inserts it at index 0 so
	 * it lands ahead of the rows already shown.
	 */
	private void prependMessages(JSONObject jsonObject) {
		final List<NoticeItem> latestMessages = new ArrayList<NoticeItem>();
		final JSONArray msgs = jsonObject.optJSONArray("msgs");
		for (int i = 0; i < msgs.length(); i++) {
			final JSONObject msgObj = msgs.optJSONObject(i);
			final NoticeItem msg = new NoticeItem(msgObj);
			latestMessages.add(msg);
		}

		Tools.alignNoticeTimes(latestMessages);
		messages.addAll(0, latestMessages);
	}

	/**
	 * Appends each entry of the msgs array to the given list in the order received; a null list
	 * leaves everything unchanged.
	 */
	private static void parseMessages(JSONObject jsonObject,
			List<NoticeItem> messages) {
		if (messages == null) {
			return;
		}

		final JSONArray msgs = jsonObject.optJSONArray("msgs");
		for (int i = 0; i < msgs.length(); i++) {
			final JSONObject msgObj = msgs.optJSONObject(i);
			final NoticeItem msg = new NoticeItem(msgObj);
			messages.add(msg);
		}
	}

	/**
	 * Removes entries whose id equals messageId. The comparison calls messageId.equals, so an item
	 * with a null id never matches.
	 */
	private void removeMessage(String messageId) {
		for (int i = 0; i < messages.size(); i++) {
			NoticeItem noticeItem = messages.get(i);
			if (messageId.equals(noticeItem.id)) {
				messages.remove(messages.get(i));
			}
		}
	}

	@Override
	public final void onResult(Object... params) {
		if (isFinishing()) {
			return;
		}

		final JSONObject jsonObject = (JSONObject) params[0];
		if (params[0] == null) {
			PopupWindowDialog.dismiss();
			showToast(getString(R.string.net_error));
			messageList.setLastUpdateTime(new Date().toLocaleString());
			return;
		}

		switch (((Integer) params[1]).intValue()) {
		case 1102:// 读取私信对话内容(拉分页)
			messageList.setLastUpdateTime(new Date().toLocaleString());
			if (jsonObject.optInt("success") == 1) {
				// Captured before prepending, so only the first load into an empty list jumps to
				// the newest row; later pages do not move the selection.
				boolean scrollToEnd = (messages.size() == 0);
				prependMessages(jsonObject);
				messageAdapter.notifyDataSetChanged();
				if (scrollToEnd) {
					messageList.setSelection(messages.size() - 1);
				}
			} else {
				showToast(jsonObject.optString("err_msg"));
			}
			break;
		case 1104:// 读取新私信对话内容(刷新)
			if (jsonObject.optInt("success") == 1) {
				// This is the index of the old last message. Example: 3 messages plus 2 new gives
				// previousLast 2 and subList(2, 4), which covers the old last row and the first
				// new one. On a previously empty list the alignment is skipped.
				int previousLast = messages.size() - 1;
				parseMessages(jsonObject, messages);
				if (previousLast >= 0) {
					Tools.alignNoticeTimes(messages.subList(previousLast,
							messages.size() - 1));
				}
				// Vibration follows the notice_vibrate_state switch, read from SettingsPrefs each
				// time new messages arrive.
				boolean vibrate = SettingsPrefs.isSwitchOpen(this,
						"com.caltedex.wansha.notice_vibrate_state");
				if (vibrate) {
					Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
					vibrator.vibrate(300L);
				}
				messageAdapter.notifyDataSetChanged();
				messageList.setSelection(messages.size() - 1);
			} else {
				showToast(jsonObject.optString("err_msg"));
			}
			break;
		case 1105:// 建立私信列表jetty长链接
			if (jsonObject.optInt("success") == 1) {
				// The JettyConnect receives the channel, the server and jettyListener, while the
				// token is only logged.
				jettyServer = jsonObject.optString("server");
				jettyChannel = jsonObject.optString("channel");
				jettyToken = jsonObject.optString("token");
				Logger.logInfo(PrivateMessageChatActivity.class.getSimpleName(),
						"频道号：" + jettyChannel + " token：" + jettyToken
								+ " 地址：" + jettyServer);

				Logger.logInfo(PrivateMessageChatActivity.class.getSimpleName(), "开始握手连接");
				connection = new JettyConnect(jettyChannel, jettyServer,
						jettyListener);
				connection.connect();

			} else {
				showToast(jsonObject.optString("err_msg"));
			}
			break;
		case 2301:// 发送私信
			PopupWindowDialog.dismiss();
			if (jsonObject.optInt("success") == 1) {
				inputEdit.setText("");
				JSONObject msg = jsonObject.optJSONObject("msg");
				if (msg != null) {
					NoticeItem noticeItem = new NoticeItem(msg);
					// The reply's item is given the current user's avatar before it is appended.
					noticeItem.avatar = getUserAvatar();
					messages.add(noticeItem);
					// subList(size - 2, size - 1) covers just the message before the new one; with
					// 4 messages that is subList(2, 3).
					if (messages.size() >= 2) {
						Tools.alignNoticeTimes(messages.subList(
								messages.size() - 2, messages.size() - 1));
					}
					messageAdapter.notifyDataSetChanged();
					messageList.setSelection(messages.size() - 1);
				}
			} else {
				showToast(jsonObject.optString("err_msg"));
			}
			break;
		case 2302:// 删除私信
			if (jsonObject.optInt("success") == 1) {
				// optString yields an empty string when msg_id is absent, so removeMessage always
				// gets a non-null id.
				removeMessage(jsonObject.optString("msg_id"));
				messageAdapter.notifyDataSetChanged();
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
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivTopbarLeft:
			this.finish();
			break;
		case R.id.ibEmoji:
			Tools.hideKeyboard(this, emojiButton);
			emojiButton
					.postDelayed(new ShowChatPopupRunnable(this, this), 100);
			break;
		case R.id.ibSend:
			// Blank text after trimming sends nothing. The reply comes back as code 2301, which
			// clears the input.
			String msg = inputEdit.getText().toString().trim();
			// 空字符串
			if (!"".equals(msg)) {
				WanshaApi.sendMessage(this, uid, msg);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_private_message_chat);

		final Intent intent = getIntent();
		nickname = intent.getStringExtra("nickname");
		uid = intent.getStringExtra("uid");
		topicId = intent.getStringExtra("tid");

		// Requests letters for this topic and uid with "0". jettyListener is created right after,
		// and it must exist before any 1105 reply builds a JettyConnect with it.
		WanshaApi.listLetters(this, topicId, uid, "0");
		jettyListener = new ChatMessageListener(this);

		backButton = (ImageButton) findViewById(R.id.ivTopbarLeft);
		backButton.setOnClickListener(this);
		emojiButton = (Button) findViewById(R.id.ibEmoji);
		emojiButton.setOnClickListener(this);
		sendButton = (Button) findViewById(R.id.ibSend);
		sendButton.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.tvTopbarCenter);
		titleView.setText(nickname);

		inputEdit = (EditText) findViewById(R.id.etContent);
		messageList = (PullListView) findViewById(R.id.lvMessage);
		messageList.setUpdateTime(new Date().toLocaleString());
		// The pull list starts in its refreshing state for the first load; onResult later sets its
		// last update time.
		messageList.startRefresh();
		messageList.setOnRefreshListener(new ChatRefreshListener(this));
		messageAdapter = new PrivateMessageAdapter(this, this);
		messageList.setAdapterWithTime(messageAdapter);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// 将聊天列表最后一条数据更新到通知列表
		final NoticeDataHelper noticeDataHelper = new NoticeDataHelper(this);
		noticeDataHelper.openDatabase();
		// The topic's row gets the last message's subject. The avatar is stored empty when that
		// message's uid equals getUserNickname(), and an empty list stores two empty strings.
		if (messages.size() > 0) {
			NoticeItem noticeItem = messages.get(messages.size() - 1);
			if (getUserNickname().equals(noticeItem.uid)) {
				noticeDataHelper.updatePrivateMessage(topicId, "",
						noticeItem.subject);
			} else {
				noticeDataHelper.updatePrivateMessage(topicId, noticeItem.avatar,
						noticeItem.subject);
			}
		} else {
			noticeDataHelper.updatePrivateMessage(topicId, "", "");
		}
		noticeDataHelper.closeDatabase();
	}

	@Override
	protected void onStart() {
		super.onStart();
		WanshaApi.getMeta(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// connection is set only after a successful 1105 reply, so the null check covers a stop
		// before then.
		if (connection != null) {
			connection.disconnect();
		}
	}
}
