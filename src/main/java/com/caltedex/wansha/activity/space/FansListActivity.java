/*
 * Shows one user's fan list or followed-user list in a pull-to-refresh list backed by a local
 * cache. onCreate picks the list kind from the screen title, opens the cache, binds a cursor
 * adapter to it and requests the first page. Replies come back through onResult, which writes
 * parsed users into the cache and requeries the cursor so the list redraws. Follow and unfollow
 * replies update a single cached row. Cache rows are keyed by the user id plus the creation time
 * and are deleted in onDestroy, which keeps one screen instance's rows apart from another's.
 */
package com.caltedex.wansha.activity.space;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.caltedex.wansha.R;
import com.caltedex.wansha.activity.BaseActivity;
import com.caltedex.wansha.activity.MainTabActivity;
import com.caltedex.wansha.adapter.AttentListAdapter;
import com.caltedex.wansha.api.WanshaApi;
import com.caltedex.wansha.data.cache.OtherUserDataHelper;
import com.caltedex.wansha.entity.AttentUser;
import com.caltedex.wansha.util.Logger;

import java.util.ArrayList;
import java.util.Date;

import org.app.task2.ResponseListener;
import org.app.widget.PullListView;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/***
 * 粉丝/关注列表Activity
 */
public class FansListActivity extends BaseActivity implements View.OnClickListener, ResponseListener{
	private final String tag = FansListActivity.class.getSimpleName();
	String userId = null;
	private TextView titleView = null;
	private ImageButton backButton = null;
	private ImageButton homeButton = null;
	private PullListView listView = null;
	private AttentListAdapter adapter = null;
	/**
	 * onResult handles a 1033 or 1034 reply only while the matching flag is true, and clears the
	 * flag first, so a duplicate reply is dropped.
	 */
	boolean isRefreshing;//是否执行刷新
	boolean isLoadingMore;//是否正在加载更多
	/**
	 * Holds the total from the latest successful reply.
	 */
	int totalCount = 0;
	private int cursorCount = 0;
	/**
	 * 1 for the fans list, 2 for the followed list, 0 when the title matches neither; it is sent
	 * to the server and, with cacheKey, scopes the cache rows.
	 */
	int frameType = 0;
	private OtherUserDataHelper fansDao = null;
	/**
	 * Paging cursor: "0" asks for the first page; after each non-empty parse it holds the uid of
	 * the last user received, e.g. a page ending with uid 57 sets "57".
	 */
	String lastUid = null;
	
	private String timestamp = null;
	/**
	 * The user id followed by the creation time in milliseconds, e.g. user "12" at 1000 ms gives
	 * "121000".
	 */
	private String cacheKey = null;
	
	/***
	 * 将 JSONObject 对象转换为 AttentUser ArrayList
	 * @param jsonObject json 对象，包含好友列表
	 * @return List
	 */
	private ArrayList<AttentUser> parseFans(JSONObject jsonObject) {
		ArrayList<AttentUser> users = new ArrayList<AttentUser>();
		try {
			String err_msg = jsonObject.getString("err_msg");
			int total = jsonObject.getInt("total");
			boolean success = (jsonObject.getInt("success") == 1);
			// On success, total becomes totalCount. A total of zero returns an empty list with no
			// toast, while a positive total with an empty users array toasts that there is no more
			// data.
			if(success){
				int count = total;
				this.totalCount = count;
				if(count > 0){
					JSONArray jsonArray = jsonObject.getJSONArray("users");
					if(jsonArray.length() != 0){
						for(int i=0; i<jsonArray.length(); i++){
						    JSONObject jsonObj = jsonArray.getJSONObject(i);
						    AttentUser user = new AttentUser();
						    user.uid = jsonObj.getInt("uid");
						    user.nickname = jsonObj.getString("nickname");
						    user.domain = jsonObj.getString("domain");
						    user.avatar = jsonObj.getString("avatar");
						    user.tags = jsonObj.getString("tags");
						    user.sign = jsonObj.getString("sign");
						    user.isFollow = jsonObj.getInt("is_follow");
						    users.add(user);
						}
						lastUid = String.valueOf(users.get(jsonArray.length()-1).uid);
					}else{
						Toast.makeText(this, loadString(R.string.wansha_string_no_more_data), Toast.LENGTH_SHORT).show();
					}
				}
			}else{
				if(err_msg != null && !"".equals(err_msg))
				{
					Toast.makeText(this, err_msg, Toast.LENGTH_SHORT).show();
				}
				else
				{
					Toast.makeText(this, loadString(R.string.wansha_string_service_wrong), Toast.LENGTH_SHORT).show();
				}
			}
		} catch (JSONException e) {
			// A missing or mistyped field stops parsing, but the users built before it are still
			// returned, so the result is never null though it may be partial.
			e.printStackTrace();
		}
		return users;
	}

	/**
	 * Empties the cached rows of this screen before a refresh reloads the first page.
	 */
	static void resetList(FansListActivity activity) {
		// Both the delete and the requery are scoped to this activity's cacheKey and frameType, so
		// other screens' cached users stay.
		activity.fansDao.deleteAllOtherUsers(activity.cacheKey, activity.frameType);
		activity.adapter.getCursor().requery();
	}

	/**
	 * params[0] is the reply JSON, or null on network failure, and params[1] is the request id:
	 * 1031 follow, 1032 unfollow, 1033 refresh, 1034 load more.
	 */
	@Override
	public final void onResult(Object... params) {
		// Replies that arrive once the screen is closing are ignored, so no views or cache rows
		// are touched.
		if(this.isFinishing())
			return;
		JSONObject jsonObject = (JSONObject) params[0];
		int requestID = (Integer) params[1];
		// On a network failure only the spinner of the matching request is stopped and its flag
		// cleared; follow and unfollow failures just show the toast.
		if(jsonObject == null){
			Toast.makeText(this, loadString(R.string.wansha_string_net_exception), Toast.LENGTH_SHORT).show();
			if(requestID == 1034){//完成更多加载
				listView.loadMoreDone();
				isLoadingMore = false;
			}
			if(requestID == 1033){//完成刷新
				listView.onRefreshComplete();
				isRefreshing = false;
			}
		}else{
			try {
				// err_msg is read with getString, so a reply without it throws and skips every
				// case below.
				String err_msg = jsonObject.getString("err_msg");
				switch(requestID)
				{
					case 1031:
						//关注操作
						try {
							boolean success = (jsonObject.getInt("success") == 1);
							if(success){
								// The server echoes follow_uid, which picks the cached row to flag
								// as followed (1); on failure the cursor is still requeried, so
								// the row is redrawn from the unchanged cache.
								String followUid = jsonObject.getString("follow_uid");
								fansDao.updateAttend(cacheKey, frameType, followUid, 1);
								adapter.getCursor().requery();
							}else{
								adapter.getCursor().requery();
								if(err_msg != null && !"".equals(err_msg))
								{
									Toast.makeText(FansListActivity.this, err_msg, Toast.LENGTH_SHORT).show();
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					break;
					case 1032:
						//取消关注操作
						try {
							boolean success = (jsonObject.getInt("success") == 1);
							if(success){
								String followUid = jsonObject.getString("follow_uid");
								fansDao.updateAttend(cacheKey, frameType, followUid, 0);
								adapter.getCursor().requery();
							}else {
								adapter.getCursor().requery();
								if(err_msg != null && !"".equals(err_msg))
								{
									Toast.makeText(FansListActivity.this, err_msg, Toast.LENGTH_SHORT).show();
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					break;
					case 1033://刷新列表
						
						if(isRefreshing){
							isRefreshing = false;
							ArrayList<AttentUser> users = parseFans(jsonObject);
							if(users != null){
								// Because parseFans never returns null, a failed or empty reply
								// still deletes this screen's cached rows and leaves the list
								// empty.
								fansDao.deleteAllOtherUsers(cacheKey, frameType);
								fansDao.addOtherUserList(cacheKey, frameType, users);
								adapter.getCursor().requery();
								cursorCount = adapter.getCursor().getCount();
								String dateTime = new Date().toLocaleString();
								// A non-empty first page re-enables the load-more footer; an empty
								// page passes true to completeRefresh and leaves the footer as it
								// was.
								if(users.size() > 0){
									listView.setFooterEnabled(true);
									listView.completeRefresh(false, dateTime);
								}else{
									listView.completeRefresh(true, dateTime);
								}
								Logger.logDebug(tag, "--parse--sqlCount=" + cursorCount);
								// Jump back to the top, since all rows were replaced.
								listView.setSelection(0);
								users.clear();
							}
						}
					break;
					case 1034://加载更多
						if(isLoadingMore){
							isLoadingMore = false;
							ArrayList<AttentUser> users = parseFans(jsonObject);
							if(users != null){
								// Load-more appends to the cached rows instead of deleting them
								// first.
								fansDao.addOtherUserList(cacheKey, frameType, users);
								adapter.getCursor().requery();
								cursorCount = adapter.getCursor().getCount();
								// setNoMore(false) means "more may follow" and setNoMore(true)
								// means "no more".
								if(users.size() > 0){
									listView.setNoMore(false);//footer恢复成检查更多
								}else{
									listView.setNoMore(true);//footer更改成没有更多
								}
								Logger.logDebug(tag, "--parse-more-sqlCount=" + cursorCount);
								users.clear();
							}
						}
					break;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public final void onFinish() {
	}

	@Override
	public void onClick(View v) {
		switch(v.getId())
		{
			case R.id.mainPage:
				Intent intent = new Intent(this, MainTabActivity.class);
				// CLEAR_TOP returns to an existing MainTabActivity in the task and closes the
				// activities above it, instead of stacking a new one.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			break;
			case R.id.backBtn:
				finish();
			break;
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(savedInstanceState != null){
			Logger.logErrorMessage(tag, "onCreate get the savedInstanceState+IntTest=+StrTest=" + savedInstanceState.getString("StrTest"));
		}
		// Captured first so that cacheKey stays fixed for this instance.
		timestamp = "" + System.currentTimeMillis();
		setContentView(R.layout.wansha_friend_list_layout);
		//设置回到首页的点击事件监听器
		homeButton = (ImageButton) findViewById(R.id.mainPage);
		homeButton.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.titleText);
		// The fans list needs an exact title match, while the followed list matches any title that
		// ends with the attend string.
		String frameName = this.getIntent().getExtras().getString("frameName");
		if(frameName != null){
			if(frameName.equals(loadString(R.string.wansha_string_fans))){
				frameType = 1;
			}else if(frameName.endsWith(loadString(R.string.wansha_string_attend))){
				frameType = 2;
			}
		titleView.setText(frameName);
		backButton = (ImageButton) findViewById(R.id.backBtn);
		backButton.setOnClickListener(this);
		listView = (PullListView) findViewById(R.id.friendListView);
		listView.setOnRefreshListener(new FansRefreshListener(this));//刷新
		listView.setOnLoadMoreListener(new FansLoadMoreListener(this));//加载更多
		}
		
		userId = this.getIntent().getExtras().getString("uid");
		cacheKey = userId + timestamp;
		// Without a uid, no cache, adapter or request is set up.
		if(userId == null || userId.equals("")){
			return;
		}else{
			fansDao = app.getDraftHelper();
			fansDao.openDatabase();
			// cacheKey is new, so this cursor starts on this instance's own rows.
			Cursor cursor = fansDao.getOtherUsers(cacheKey, frameType);
			adapter = new AttentListAdapter(this,cursor);
			adapter.setFriendSource(cacheKey, (byte) 1, (byte) frameType);
			cursorCount = cursor.getCount();
			String dateTime = new Date().toLocaleString();
			listView.setUpdateTime(dateTime);
			listView.setAdapterWithTime(adapter);
			//加载粉丝/关注列表
			lastUid = "0";
			// The first page is requested with lastUid "0", and the refresh spinner is started by
			// hand; isRefreshing is set so that the 1033 reply is accepted.
			WanshaApi.listFollowOrFans(this, userId, frameType, lastUid);
			listView.startRefresh();//下拉刷新
			isRefreshing = true;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the adapter's cursor and drops this instance's cache rows.
		if (adapter != null && adapter.getCursor() != null) {
			adapter.getCursor().close();
		}
		if(fansDao != null){
			fansDao.deleteAllOtherUsers(cacheKey, frameType);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			finish();
			return true;
		}else{
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		Logger.logInfo(tag, "onRestart");
	}

	@Override
	protected void onResume() {
		super.onResume();
		Logger.logInfo(tag, "onResume");
		// Each return to the foreground reloads the rows from the cache.
		if(adapter != null){
			Cursor cursor = adapter.getCursor();
			if (cursor != null) {
				cursor.requery();
			}
		}
	}
	
}
