/*
 * Shows the user's messages in three tabs (system notices, replies and private messages), each a
 * pull-to-refresh list over a cursor from a local notice database. The selected tab lives in the
 * static currentTab, which is set from the launching intent's type_key or by tab clicks.
 * refreshTabs switches the visible list, the label colors and the action button, then
 * refreshCounts requeries the current cursor and recomputes the unread badges. Refresh and
 * load-more send server requests, and onResult parses the replies into NoticeItem lists, stores
 * them through NoticeDataHelper and calls refreshCounts again. A broadcast receiver is registered
 * only between onResume and onPause.
 */
package com.caltedex.wansha.activity.space;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.caltedex.wansha.R;
import com.caltedex.wansha.activity.BaseActivity;
import com.caltedex.wansha.adapter.MessageCursorAdapter;
import com.caltedex.wansha.api.WanshaApi;
import com.caltedex.wansha.common.PopupWindowDialog;
import com.caltedex.wansha.data.cache.NoticeDataHelper;
import com.caltedex.wansha.entity.NoticeItem;
import com.caltedex.wansha.service.NoticeService;
import com.caltedex.wansha.util.Logger;

import java.util.ArrayList;
import java.util.Date;

import org.app.task2.ResponseListener;
import org.app.widget.OnLoadMoreListener;
import org.app.widget.OnRefreshListener;
import org.app.widget.PullListView;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageActivity extends BaseActivity implements View.OnClickListener, ResponseListener,OnLoadMoreListener,
OnRefreshListener{
	
	private final String tag = MessageActivity.class.getSimpleName(); 
	
	/**
	 * Static page counter, raised by onLoadMore and reset to 0 in onDestroy; being static, it is
	 * shared by every instance.
	 */
	public static int pageIndex;
	//确定可见性
	public static boolean isVisible = false;
	/**
	 * 当前显示的Tab：1 系统通知，2 回复，0 私信
	 */
	public static int currentTab = 1;
	/**
	 * Loaded in onCreate; the selected tab's label gets selectedColor and the other two get
	 * normalColor.
	 */
	private int selectedColor;
	private int normalColor;
	
	/**
	 * Times shown in each list's header; all three get the same value in onCreate.
	 */
	private String headerTime;//下拉刷新
	private String replyTime;
	private String privateTime;
	private ImageButton backButton;
	private Button actionButton;
	private PullListView systemList;
	private PullListView replyList;
	PullListView privateList;
	private View systemTab;
	private View replyTab;
	private View privateTab;
	private TextView systemTabLabel;
	private TextView replyTabLabel;
	private TextView privateTabLabel;
	private MessageCursorAdapter systemAdapter = null;
	private MessageCursorAdapter replyAdapter = null;
	MessageCursorAdapter privateAdapter = null;
	NoticeDataHelper noticeDao = null;
	int pendingCount = 0;
	TextView systemBadge;
	TextView replyBadge;
	TextView privateBadge;
	/**
	 * Created on the first onResume, then unregistered and cleared in onPause, so at most one
	 * registration is active at a time.
	 */
	private MessageCountReceiver receiver;
	
	/**
	 * Maps a message type to a tab: 2 goes to replies (2), 3 goes to private messages (0), and any
	 * other value, including the default 1, goes to system notices (1).
	 */
	private static void setTabFromType(int mType)
	{
		Logger.logInfo(MessageActivity.class.getSimpleName(),
		"通知栏返回的消息类型mtype：" + mType);
		switch (mType)
		{
			case 2:
				currentTab = 2;
				break;
			case 3:
				currentTab = 0;
				break;
			default:
				currentTab = 1;
				break;
		}
	}
	
	/**
	 * On success each msgs entry becomes a NoticeItem; on failure err_msg is toasted and an empty
	 * list is returned. A JSON error returns the items built so far, so callers always get a list,
	 * possibly empty.
	 */
	private ArrayList<NoticeItem> parseNotices(JSONObject result)
	{
		ArrayList<NoticeItem> notices = new ArrayList<NoticeItem>();
		boolean success;
		try
		{
			success = (result.getInt("success") == 1);
			if (success)
			{
				JSONArray data = result.getJSONArray("msgs");
				for (int i = 0; i < data.length(); i++)
				{
					JSONObject jsonObject = data.getJSONObject(i);
					NoticeItem item = new NoticeItem(jsonObject);
					notices.add(item);
				}
			}
			else
			{
				//显示错误描述
				Toast.makeText(this, result.getString("err_msg"), Toast.LENGTH_SHORT).show();
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return notices;
	}
	
	// 在未读数角标上累加新消息数，超过99时显示N
	static void addUnreadCount(TextView badge, int added)
	{
		// The badge text must be empty, "N" or digits. Empty or "N" restarts the count from added,
		// otherwise added is summed in, e.g. "98" plus 3 gives 101, shown as "N", while "N" plus 5
		// shows "5".
		String text = badge.getText().toString();
		int count = text != null && !text.equals("") && !text.equals("N") ? Integer.parseInt(text) + added : added;
		if (count > 99)
		{
			badge.setText("N");
		}
		else
		{
			badge.setText(Integer.toString(count));
		}
	}
	
	// 清空全部消息按钮弹出框
	private void showConfirmDialog(int dialogTitle)
	{
		// dialogTitle is a string resource id; it is used as the dialog message and is also handed
		// to MessageDeleteListener, which runs when OK is pressed.
		new AlertDialog.Builder(this).setMessage(dialogTitle).setPositiveButton(
			R.string.wansha_string_ok, new MessageDeleteListener(this,dialogTitle))
			.setNegativeButton(
			R.string.wansha_string_cancel, new CancelDialogListener(this)).show();
	}
	
	/**
	 * 更新所有的Tab
	 */
	private void refreshTabs()
	{
		// Any currentTab other than 1 or 2 falls to the private tab, whose action button sends a
		// new private message instead of deleting all.
		if (currentTab == 1)
		{
			systemList.setVisibility(View.VISIBLE);
			replyList.setVisibility(View.GONE);
			privateList.setVisibility(View.GONE);
			systemTabLabel.setTextColor(selectedColor);
			replyTabLabel.setTextColor(normalColor);
			privateTabLabel.setTextColor(normalColor);
			systemTab.setBackgroundResource(R.drawable.wansha_notice_list_item_article_bg);
			replyTab.setBackgroundResource(R.drawable.wansha_notice_list_item_weibo_bg);
			privateTab.setBackgroundResource(R.drawable.wansha_notice_list_item_privname_bg);
			actionButton.setText(R.string.wansha_string_deleteall);
		}
		else if (currentTab == 2)
		{
			systemList.setVisibility(View.GONE);
			replyList.setVisibility(View.VISIBLE);
			privateList.setVisibility(View.GONE);
			systemTabLabel.setTextColor(normalColor);
			replyTabLabel.setTextColor(selectedColor);
			privateTabLabel.setTextColor(normalColor);
			replyTab.setBackgroundResource(R.drawable.wansha_notice_list_item_comment_bg);
			systemTab.setBackgroundResource(R.drawable.wansha_notice_list_item_commentate_bg);
			privateTab.setBackgroundResource(R.drawable.wansha_notice_list_item_privname_bg);
			actionButton.setText(R.string.wansha_string_deleteall);
		}
		else
		{
			systemList.setVisibility(View.GONE);
			replyList.setVisibility(View.GONE);
			privateList.setVisibility(View.VISIBLE);
			systemTabLabel.setTextColor(normalColor);
			replyTabLabel.setTextColor(normalColor);
			privateTabLabel.setTextColor(selectedColor);
			privateTab.setBackgroundResource(R.drawable.wansha_notice_list_item_privname_on_bg);
			replyTab.setBackgroundResource(R.drawable.wansha_notice_list_item_weibo_bg);
			systemTab.setBackgroundResource(R.drawable.wansha_notice_list_item_commentate_bg);
			actionButton.setText(R.string.wansha_string_sendwhisper);
		}
		// refreshCounts then requeries the list just shown and hides its badge.
		refreshCounts();
	}
	
	/**
	 * 重新从缓存中加载当前Tab的数据并更新界面中的未读数
	 */
	final void refreshCounts()
	{
		// Only the current tab's cursor is requeried; the other two reload when their tab is
		// selected.
		if (currentTab == 1)
		{
			systemAdapter.getCursor().requery();
			systemAdapter.notifyDataSetChanged();
		}
		else if (currentTab == 2)
		{
			replyAdapter.getCursor().requery();
			replyAdapter.notifyDataSetChanged();
		}
		else
		{
			privateAdapter.getCursor().requery();
			privateAdapter.notifyDataSetChanged();
		}
		//进行更新未读消息数字
		if (currentTab == 1)
		{
			// The current tab's badge is hidden, since its messages are on screen.
			systemBadge.setVisibility(View.GONE);
		}
		else if (currentTab == 2)
		{
			replyBadge.setVisibility(View.GONE);
		}
		else
		{
			privateBadge.setVisibility(View.GONE);
		}
		// Counts up to 99 are shown as their number and higher ones as "N", e.g. 150 gives "N".
		// This method only ever hides badges, and count3 is only logged, so the private badge's
		// text is left as it is.
		int count1 = noticeDao.countUnreadType1();
		int	count2 = noticeDao.countUnreadType2();
		int count3 = noticeDao.countUnreadType3();
		Logger.logDebug(tag, currentTab + " 消息未读数：" + count1 + " : " + count2 + " : " + count3);
		if (count1 == 0)
		{
			systemBadge.setText("");
			systemBadge.setVisibility(View.GONE);
		}
		else
		{
			if (count1 > 99)
			{
				systemBadge.setText("N");
			}
			else
			{
				systemBadge.setText(Integer.toString(count1));
			}
		}
		if (count2 == 0)
		{
			replyBadge.setText("");
			replyBadge.setVisibility(View.GONE);
		}
		else
		{
			if (count2 > 99)
			{
				replyBadge.setText("N");
			}
			else
			{
				replyBadge.setText(Integer.toString(count2));
			}
		}
	}

	@Override
	public final void onHeaderClick()
	{
		
	}

	@Override
	public final void onRefresh()
	{
		// Shared by all three lists; the request depends on currentTab, and private messages are
		// fetched from the last stored private message id.
		if (currentTab == 1)
		{
			WanshaApi.listMessages(this, 1);
		}
		else if (currentTab == 2)
		{
			WanshaApi.listMessages(this, 2);
		}
		else
		{
			WanshaApi.listTalks(this, noticeDao.getPrivateMessageLastId());
		}
	}

	@Override
	public final void onFinish()
	{
	}

	@Override
	public final void onFooterClick()
	{
	}
	
	@Override
	public void onBackPressed()
	{
		// Back first closes an open delete popup; only when none is showing does it reset
		// currentTab to 1 and leave.
		if (PopupWindowDialog.isShowing())
		{
			PopupWindowDialog.dismiss();
		}
		else
		{
			currentTab = 1;//设置将要启动的Activity页签是最可见的@Tab
			super.onBackPressed();
		}
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.tabSystem:
				currentTab = 1;
				refreshTabs();
				break;
			case R.id.tabReply:
				currentTab = 2;
				refreshTabs();
				break;
			case R.id.tabPrivate:
				currentTab = 0;
				refreshTabs();
				break;
			case R.id.actionButton:
				// On the private tab the button opens MessageFriendActivity; on the other tabs it
				// asks to delete all, but only when that tab's list has rows.
				if (currentTab == 0)
				{
					Intent intent = new Intent(this, MessageFriendActivity.class);
					startActivity(intent);
				}
				else if (currentTab == 2)
				{
					if (replyAdapter.getCursor().getCount() <= 0)
					{
						Toast.makeText(this, loadString(R.string.wansha_string_msg_null_tips), Toast.LENGTH_SHORT).show();
						return;
					}
					showConfirmDialog(R.string.wansha_string_msg_delete_all_reply);
				}
				else if (currentTab == 1)
				{
					if (systemAdapter.getCursor().getCount() <= 0)
					{
						Toast.makeText(this, loadString(R.string.wansha_string_msg_null_tips), Toast.LENGTH_SHORT).show();
						return;
					}
					showConfirmDialog(R.string.wansha_string_msg_delete_all_sys);
				}
				break;
			case R.id.backBtn:
				finish();
				break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wansha_notice_list_layout);
		// type_key defaults to 1, which selects the system tab.
		setTabFromType(this.getIntent().getIntExtra("type_key", 1));
		backButton = (ImageButton) findViewById(R.id.backBtn);
		actionButton = (Button) findViewById(R.id.actionButton);
		systemList = (PullListView) findViewById(R.id.systemList);
		replyList = (PullListView) findViewById(R.id.replyList);
		privateList = (PullListView) findViewById(R.id.privateList);
		systemTabLabel = (TextView) findViewById(R.id.labelSystem);
		replyTabLabel = (TextView) findViewById(R.id.labelReply);
		privateTabLabel = (TextView) findViewById(R.id.labelPrivate);
		systemBadge = (TextView) findViewById(R.id.badgeSystem);
		replyBadge = (TextView) findViewById(R.id.badgeReply);
		privateBadge = (TextView) findViewById(R.id.badgePrivate);
		systemTab = findViewById(R.id.tabSystem);
		replyTab = findViewById(R.id.tabReply);
		privateTab = findViewById(R.id.tabPrivate);
		backButton.setOnClickListener(this);
		actionButton.setOnClickListener(this);
		// All three lists refresh through this activity; only the private list gets load-more.
		systemList.setOnRefreshListener(this);
		replyList.setOnRefreshListener(this);
		privateList.setOnRefreshListener(this);
		privateList.setOnLoadMoreListener(this);
		systemTab.setOnClickListener(this);
		replyTab.setOnClickListener(this);
		privateTab.setOnClickListener(this);
		selectedColor = getResources().getColor(R.color.wansha_message_tabbar_selected);
		normalColor = getResources().getColor(R.color.wansha_message_tabbar_normal);
		noticeDao = new NoticeDataHelper(this);
		noticeDao.openDatabase();
		// The private cursor is read first so that its footer is enabled only when cached private
		// messages exist.
		Cursor cursor = noticeDao.getPrivateMessages();
		if (cursor.getCount() > 0)
		{
			privateList.setFooterEnabled(true);
		}
		else
		{
			privateList.setFooterEnabled(false);
		}
		systemAdapter = new MessageCursorAdapter(this, noticeDao.getType1Notices());
		replyAdapter = new MessageCursorAdapter(this, noticeDao.getType2Notices());
		privateAdapter = new MessageCursorAdapter(this, cursor,(byte) 0);
		String _time = new Date().toLocaleString();
		privateTime = _time;
		replyTime = _time;
		headerTime = _time;
		systemList.setUpdateTime(headerTime);
		replyList.setUpdateTime(replyTime);
		privateList.setUpdateTime(privateTime);
		systemList.setAdapterWithTime(systemAdapter);
		replyList.setAdapterWithTime(replyAdapter);
		privateList.setAdapterWithTime(privateAdapter);
		privateList.showLoadMore();
		// Runs last because refreshCounts reads the current adapter, noticeDao and the badges, all
		// of which are set just above.
		refreshTabs();
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		if(noticeDao != null){
			noticeDao.closeDatabase();
			noticeDao = null;
		}
		// currentTab and pageIndex are static and outlive this instance, so they are reset here.
		currentTab = 1;//设置将要启动的Activity页签是最可见的@Tab
		pageIndex=0;
	}
	
	@Override
	protected void onNewIntent(Intent intent)
	{
		Logger.logDebug(tag, "onNewIntent");
		super.onNewIntent(intent);
		// An existing instance that receives a new intent picks its tab again from type_key, as in
		// onCreate.
		setTabFromType(intent.getIntExtra("type_key", 1));
		refreshTabs();
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
		isVisible = false;
		if(receiver != null){
			unregisterReceiver(receiver);
			receiver = null;
		}
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		Logger.logDebug(tag, "onResume");
		// Entering the screen clears the notification, marks the screen visible and registers the
		// receiver for message broadcasts before the counts are reloaded.
		NoticeService.cancelNotification();
		isVisible = true;
		if(receiver == null){
			receiver = new MessageCountReceiver(this);
		}
		registerReceiver(receiver, new IntentFilter("com.wansha.intent.MESSAGE"));
		refreshCounts();
	}
	
	@Override
	protected void onStart()
	{
		Logger.logDebug(tag, "onStart");
		super.onStart();
	}
	
	@Override
	protected void onStop()
	{
		Logger.logDebug(tag, "onStop");
		super.onStop();
	}

	@Override
	public final void onResult(Object... params)
	{
		if(this.isFinishing())
			return;
		
		// Every reply, whatever its request id, ends the refresh spinners of the system and reply
		// lists and stamps the private list's update time.
		systemList.completeRefresh(true, new Date().toLocaleString());
		replyList.completeRefresh(true, new Date().toLocaleString());
		privateList.setLastUpdateTime(new Date().toLocaleString());
		
		JSONObject result = (JSONObject) params[0];
		// The id is parsed from the string form of params[1], so both an Integer and a numeric
		// String are accepted.
		int requestId = Integer.parseInt(params[1].toString());
		// A null reply only shows a toast; for 1086 the notification is also cleared.
		if(params[0] == null){
			Toast.makeText(this, loadString(R.string.wansha_string_net_exception), Toast.LENGTH_SHORT).show();
			if(requestId == 1086){
				 
	        	NoticeService.cancelNotification();
			}
		}else{
			ArrayList<NoticeItem> list;
			switch (requestId)
			{
				// 1084 and 1086 add notices with addNoticeList and re-enable the private footer;
				// an empty list toasts that there are no more messages.
				case 1084:
				case 1086:
					list = parseNotices(result);
					if(list.size() > 0){
						privateList.setFooterEnabled(true);
						noticeDao.addNoticeList(list); 
						refreshCounts();
					}else{
						Toast.makeText(this, loadString(R.string.wansha_string_msg_tip_sl_end), Toast.LENGTH_SHORT).show();
					}
					break;
				case 1101://删除聊天回包
					// The delete popup closes first, whatever the outcome. Counts reload only when
					// success is 1 and the database delete returns true; otherwise err_msg is
					// toasted, or an empty string if it is missing.
					PopupWindowDialog.dismiss();
					int success = result.optInt("success");
					 if(success==1){
						 String id  = result.optString("id");
					     if(noticeDao.deletePrivateMessage(id)) refreshCounts();
					 }
					else{
					     String msg = result.optString("err_msg");
					     Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
					}
					break;
				case 1087:
					// 1087 stores private messages with savePrivateMessages rather than
					// addNoticeList.
					final ArrayList<NoticeItem> list2 = parseNotices(result);
					if (list2.size() > 0)
					{
						privateList.setFooterEnabled(true);
						noticeDao.savePrivateMessages(list2);//保存
						refreshCounts();
					}
					else
					{
						Toast.makeText(this, loadString(R.string.wansha_string_msg_tip_sl_end), Toast.LENGTH_SHORT).show();
					}
					break;
				case 2302://删除回复时回包
					try
					{
						// getString also returns numeric fields as text, so a success of 1
						// compares equal to "1". Counts reload even when the delete failed, and a
						// missing field gives the error toast.
						PopupWindowDialog.dismiss();
						String msgId = result.getString("msg_id") + "";
						String success2 = result.getString("success") + "";
						if (success2.equals("1"))
						{
							noticeDao.deleteNotice(msgId);
							Toast.makeText(this, loadString(R.string.wansha_string_msg_delete_success), Toast.LENGTH_SHORT).show();
						}
						refreshCounts();
						break;
					}
					catch (JSONException e)
					{
						Toast.makeText(this, loadString(R.string.wansha_string_msg_delete_error), Toast.LENGTH_SHORT).show();
						break;
					}
			}
		}
	}
	
	/**
	 * Marks a message read on the server and in the local table chosen by mType (3 being private
	 * messages, as in setTabFromType), then reloads the badges.
	 */
	public final void onItemAction(String messageId, int mType)
	{
		WanshaApi.setMessagesRead(this, messageId);
		if (mType == 3)
		{
			noticeDao.markPrivateMessageRead(messageId);
		}
		else
		{
			noticeDao.markNoticeRead(messageId);
		}
		refreshCounts();
	}

    /**
     * Sends the delete request for the chat and shows the popup at once; onResult hides it when a
     * 1101 or 2302 reply arrives.
     */
    public final void showPopup(String id)
    {
    	WanshaApi.deleteTalk(this, id);
    	PopupWindowDialog.showPopupLayout(R.layout.wansha_notice_list_layout, this);
    }

    
	@Override
	public final void onLoadMore() {
		// pageIndex is raised before MessageLoadTask starts.
		pageIndex++;
        new MessageLoadTask(this).execute();
	}

	/**
	 * Like showPopup, but sends deleteMessage together with the message type.
	 */
	public final void showPopupWithType(String messageId, int type) {
		WanshaApi.deleteMessage(this, messageId, type);
		PopupWindowDialog.showPopupLayout(R.layout.wansha_notice_list_layout, this);
	}
	
}
