/*
 * Shows and edits the comment thread of the detail held by the hosting MeetDetailActivity. Lists
 * are paged by minCommentId, which loadComments sends to WanshaApi.listComments. Every response
 * returns through onResult, which branches on the numeric type to replace, extend or trim the
 * shared comments list and then refresh the adapter and pull list. onAttach must run first,
 * because the view setup and the static helpers all read activity.
 */
package com.caltedex.wansha.activity.wansha.meet;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Toast;

import com.caltedex.wansha.R;
import com.caltedex.wansha.api.WanshaApi;
import com.caltedex.wansha.common.PopupWindowDialog;
import com.caltedex.wansha.common.Tools;
import com.caltedex.wansha.entity.Comment;
import com.caltedex.wansha.image.ImageHelper;
import com.caltedex.wansha.util.Logger;

import java.util.ArrayList;
import java.util.Date;

import org.app.task2.ResponseListener;
import org.app.util.FontUtils;
import org.app.widget.PullListView;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 活动讨论界面
 */

public class MeetDiscussFragment extends Fragment implements CompoundButton.OnCheckedChangeListener,ResponseListener,View.OnClickListener{

	/**
	 * Backing list for the adapter. A refresh clears and refills it, load-more appends to it, a
	 * request-1 result inserts at the front, and a delete removes the entry at selectedIndex.
	 */
	final ArrayList comments = new ArrayList();
	MeetDetailActivity activity;
	private Button actionButton;
	Button commentButton;
	EditText commentInput;
	PullListView listView;
	/**
	 * Paging cursor sent with each list request. A value of 0 starts from the first page, and each
	 * successful list or load-more response overwrites it with min_comment_id when that parses.
	 */
	int minCommentId = 0;
	private Button sendButton;
	
	private CheckBox shareCheckBox;
	/**
	 * Text of the last submitted comment. An identical send is ignored until a 1021 response
	 * resets this to "".
	 */
	private String lastComment;
	/**
	 * Position removed from comments when a 10210 success arrives, so it must still match the
	 * deleted row at that point.
	 */
	int selectedIndex;
	
	/**
	 * Set in onDestroyView so that a rebuilt view skips the automatic startRefresh.
	 */
	private boolean destroyed = false;

	private MeetCommentAdapter adapter;

	Handler handler = new MeetDiscussHandler(this);
	
	/**
	 * 更新操作按钮
	 */
	final void updateActionButton()
	{
		// Comments can only be requested once the detail exists. Until then, message 0 goes to
		// handler after 100 ms instead.
		if(activity.getDetail() != null)
		{
			 loadComments();
			 
			// Hides the action button when the detail's city name matches the activity's city. A
			// null city leaves the button as it is.
			if(activity.getDetail().getCity()!= null && activity.getCityName().equals(activity.getDetail().getCity().name))
			{
				actionButton.setVisibility(View.INVISIBLE);
			}
			if(activity.getDetail().status == 1)
			{
				actionButton.setText(getString(R.string.join_activity));
			}else{
				actionButton.setText(getString(R.string.complete_activity));
			}
		}else{
			handler.sendEmptyMessageDelayed(0, 100);
		}
	}
	
	/**
	 * 加载评论列表
	 */
	final void loadComments()
	{
		// Without a detail this does nothing. The response comes back to this fragment's onResult.
		if(activity.getDetail() != null)
		{
			WanshaApi.listComments(MeetDiscussFragment.this,activity.getDetail().id,minCommentId);
		}
	}

	/**
	 * 根据评论者显示对应的操作按钮
	 */
	static void setupCommentButtons(MeetDiscussFragment fragment, Comment comment, Button deleteButton, Button replyButton) {
		// index is taken at bind time and is -1 if the comment is not in the list.
		int index = fragment.comments.indexOf(comment);
		// Only the signed-in user's own comments get a delete button. A missing app or account
		// falls into the reply branch.
		if (fragment.activity.app != null && fragment.activity.app.getAccount() != null
				&& comment.uid.equals(fragment.activity.app.getAccount().getUid())) {
			deleteButton.setVisibility(View.VISIBLE);
			replyButton.setVisibility(View.GONE);
			deleteButton.setOnClickListener(new DeleteCommentClickListener(fragment, index, comment));
		} else {
			replyButton.setVisibility(View.VISIBLE);
			deleteButton.setVisibility(View.GONE);
			replyButton.setOnClickListener(new ReplyCommentClickListener(fragment, comment));
		}
	}

	/**
	 * 显示评论者头像、昵称和评论内容
	 */
	static void bindCommentView(MeetDiscussFragment fragment, Comment comment, CommentViewHolder holder) {
		String uid = comment.uid;
		ImageHelper.loadImage(holder.avatarView, comment.avatar, 5, holder.avatarView.getContext());
		// The avatar and the nickname span both open the same uid's space.
		holder.avatarView.setOnClickListener(new OpenSpaceClickListener(fragment, uid));
		SpannableStringBuilder builder = new SpannableStringBuilder();
		builder.append(comment.nickname);
		builder.setSpan(new OpenSpaceSpan(fragment, uid), 0, comment.nickname.length(), 33);
		holder.nameView.setText(builder);
		holder.nameView.setMovementMethod(LinkMovementMethod.getInstance());
		holder.nameView.getPaint().setFakeBoldText(true);
		builder.clear();
		// Appends the time in full-width parentheses; for example, "hi" with "10:00" becomes
		// "hi（10:00）". The result is then rendered from HTML with clickable links.
		Spannable spannable = Tools.htmlToSpannable(fragment.activity,
				new StringBuilder(String.valueOf(comment.commentText)).append("（").append(comment.timeText).append("）").toString(), true,
				false);
		holder.contentView.setText(spannable);
		holder.contentView.setMovementMethod(LinkMovementMethod.getInstance());
	}
	

	private void showToast(String msg) {
		Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 解析评论列表
	 * 
	 * @param array
	 */
	private void parseComments(JSONArray array) {
		// A null array adds nothing, and null entries are skipped. Items are appended, so a caller
		// must clear the list first to replace it.
		if (array != null) {
			Logger.logDebug("MeetDiscussFragment", "parseCommentList begin size ="+String.valueOf(comments.size()));
			for (int i = 0, len = array.length(); i < len; i++) {
				JSONObject obj = array.optJSONObject(i);
				if (obj != null) {
					Comment remindEntity = new Comment(obj);
					comments.add(remindEntity);
				}
			}
			Logger.logDebug("MeetDiscussFragment", "parseCommentList begin size ="+String.valueOf(comments.size()));
		}
	}

	static void resetMinCommentId(MeetDiscussFragment fragment) {
		fragment.minCommentId = 0;
	}

	static void showWaitingPopup(MeetDiscussFragment fragment) {
		PopupWindowDialog.showPopupLayout(R.layout.activity_meet_discuss, fragment.activity);
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) 
	{


		Logger.logInfo("MeetDiscussFragment", "onCreateView");
		final View v = inflater.inflate(R.layout.activity_meet_discuss, null);
		// Back and the action button are handled by the host activity, while the comment and send
		// buttons come to onClick here.
		v.findViewById(R.id.back).setOnClickListener(activity);
		actionButton = (Button) v.findViewById(R.id.right_bar_button);
		actionButton.setOnClickListener(activity);
		commentInput = (EditText) v.findViewById(R.id.input_comment);
		commentButton = (Button) v.findViewById(R.id.more);
		commentButton.setOnClickListener(this);
		sendButton = (Button) v.findViewById(R.id.send);		
		sendButton.setOnClickListener(this);
		shareCheckBox = (CheckBox) v.findViewById(R.id.share_status);
		shareCheckBox.setOnCheckedChangeListener(this);
		
		listView = (PullListView) v.findViewById(R.id.list);
		listView.showLoadMore();
	    listView.setOnRefreshListener(new PullRefreshListener(this));
	    listView.setOnLoadMoreListener(new PullLoadMoreListener(this));
	    String updateTime = new Date().toLocaleString();
        listView.setUpdateTime(updateTime);
        // Only the first view creation refreshes automatically. Later views rely on onResume,
        // which reaches loadComments through updateActionButton.
        if (!destroyed) {
            listView.startRefresh();
        }
		
		adapter = new MeetCommentAdapter(this);
	    listView.setAdapterWithTime(adapter);


		FontUtils.applyFontToView(activity, v);
		return v;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 1 with non-null data is handled. Its extras become a Comment inserted
		// at the top of the list, without a server reload.
		if (data != null && requestCode == 1) {
			Comment comment = new Comment();
			comment.feedId = data.getStringExtra("feed_id");
			comment.uid = data.getStringExtra("uid");
			comment.id = data.getStringExtra("id");
			comment.nickname = data.getStringExtra("nickName");
			comment.commentText = data.getStringExtra("content");
			comment.timeText = data.getStringExtra("time");
			comments.add(0, comment);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onAttach(Activity activity) 
	{
		// The cast requires the host to be a MeetDetailActivity.
		this.activity = (MeetDetailActivity) activity;
		Logger.logInfo("MeetDiscussFragment", "onAttach");
		super.onAttach(activity);
	
	}

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		Logger.logInfo("MeetDiscussFragment", "onCreate");
	}

	@Override
	public void onResult(Object... params) 
	{
		// The popup is dismissed before any check, so it also closes when the response is dropped
		// because the fragment is detached or the activity is finishing.
		PopupWindowDialog.dismiss();
		if (isDetached() || activity.isFinishing())
			return;
		
		// A null JSON is treated as a network failure. params[1] is the boxed request type.
		JSONObject json = (JSONObject) params[0];
		int type = (Integer) params[1];
		if (json == null) {
			Toast.makeText(activity, getString(R.string.access_network_fail),
					Toast.LENGTH_SHORT).show();
			// Only the list and load-more requests have an indicator to stop here. Failed sends
			// and deletes only show the toast.
			if (type == 1020) {
				listView.onRefreshComplete();
			} else if (type == 10201) {
				listView.loadMoreDone();
			}
			return;
		}
		switch (type) {
		// For a full refresh the list is cleared before parsing, and completeRefresh gets true
		// when the page is empty.
		case 1020:
			if (json.optInt("success") == 1) {
				JSONArray array = json.optJSONArray("comments");
				try
				{
					// A missing or non-numeric min_comment_id keeps the old cursor, and the error
					// is only logged.
					minCommentId = Integer.parseInt(json.optString("min_comment_id"));
				}catch(Exception ex)
				{
					Logger.logErrorMessage("MeetDiscussFragment", "can't parse "+minCommentId+" into interger");
				}				
				comments.clear();
				parseComments(array);	
				if(comments.size() == 0)
				{
					adapter.notifyDataSetChanged();
					listView.completeRefresh(true,new Date().toLocaleString());
					Toast.makeText(activity, "目前没有讨论", Toast.LENGTH_SHORT).show();
				}
				else
				{
					adapter.notifyDataSetChanged();
					listView.completeRefresh(false,new Date().toLocaleString());
				}
				Logger.logDebug("MeetDiscussFragment", "刷新comment list");
			} else {
				listView.onRefreshComplete();
				showToast(json.optString("err_msg"));
			}
			break;
		case 10201:
			if (json.optInt("success") == 1) {
				Logger.logDebug("MeetDiscussFragment", "加载更多评论 list");
				JSONArray array = json.optJSONArray("comments");
				try
				{
					minCommentId = Integer.parseInt(json.optString("min_comment_id"));
				}catch(Exception ex)
				{
					Logger.logErrorMessage("MeetDiscussFragment", "can't parse "+minCommentId+" into interger");
				}				
				parseComments(array);
				adapter.notifyDataSetChanged();
				// An empty page still calls setNoMore(true), the same call that a non-empty page
				// skips.
				if (array == null || array.length() == 0)
					listView.setNoMore(true);
				else
					listView.loadMoreDone();
			} else {
				showToast(json.optString("err_msg"));
			}
			break;
		// lastComment is reset whether the send succeeded or failed. On success the input is
		// cleared and paging restarts at 0.
		case 1021:
			lastComment = "";
			if (json.optInt("success") == 1) {
				commentInput.setText("");
				minCommentId = 0;
				loadComments();
				String updateTime = new Date().toLocaleString();
				listView.setUpdateTime(updateTime);
				listView.startRefresh();
				Logger.logDebug("MeetDiscussFragment", "评论内容，并刷新评论 ");
			} else {
				showToast(json.optString("err_msg"));
			}
			break;
		// The row is removed by selectedIndex; the returned comment_id is only logged.
		case 10210:
			if (json.optInt("success") == 1) {
				String id = json.optString("comment_id");
				comments.remove(selectedIndex);
				adapter.notifyDataSetChanged();
				Logger.logDebug("MeetDiscussFragment", "删除评论 "+id);
				showToast(getString(R.string.delete_comment));
			} else {
				showToast(json.optString("err_msg"));
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onFinish() 
	{
	}

	@Override
	public void onResume() {
		Logger.logInfo("MeetDiscussFragment", "onResume");
		super.onResume();
		updateActionButton();
	}


	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			buttonView.setButtonDrawable(R.drawable.button_share_selected);
		} else {
			buttonView.setButtonDrawable(R.drawable.button_share_normal);
		}
	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.more:
			MeetDetailActivity mActivity = activity;
			Tools.hideKeyboard(activity, commentButton);
			commentButton.postDelayed(new ShowPopupRunnable(this,mActivity),100);
			break;
		case R.id.send:			
			String comment = commentInput.getText().toString();
			// An empty comment shows the toast and falls through. It returns below if lastComment
			// is also "", and otherwise it sets lastComment to "" and skips the send.
			if ("".equals(comment)) {
				Toast.makeText(activity, getString(R.string.noedit_comment),
						Toast.LENGTH_SHORT).show();
			}
			// Blocks sending the same text again while lastComment still holds it.
			if (comment.equals(lastComment)) {
				return;
			}
			lastComment = comment;
			String privateComment = "0";
			if (!"".equals(comment)) {
				// share is "1" when the checkbox is checked, and privateComment is always "0".
				String share = shareCheckBox.isChecked() ? "1" : "0";
				getString(R.string.waiting);
				PopupWindowDialog.showPopup(R.layout.activity_meet_discuss,activity);
				WanshaApi.addComment(this,activity.getDetail().id, comment,
						share, privateComment);
			}
			break;
		}
	}
	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}

	@Override
	public void onDestroyView() 
	{
		
		Logger.logInfo("MeetDiscussFragment", "onDestroyView");
		super.onDestroyView();
		// Closes any popup and sets destroyed, so a later onCreateView starts no refresh.
		PopupWindowDialog.dismiss();
		destroyed = true;
		Tools.hideKeyboard(activity, getView());
	}
	
	
}
