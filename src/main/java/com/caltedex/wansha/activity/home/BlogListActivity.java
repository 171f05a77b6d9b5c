/*
 * Shows a pull-to-refresh list of blog feeds whose rows live in a local cache table rather than in
 * memory. onCreate picks a list type from the frame title, opens the cache cursor behind the
 * adapter and starts the first refresh. Each network page arrives in onResult, is parsed by
 * parseFeeds, and is written to the cache under the key userId+sessionTime, after which the shared
 * cursor is requeried. A refresh replaces that key's rows, while load-more appends rows and pages
 * backwards from lastFeedId. Favourite, delete and child-activity results adjust single rows.
 * onDestroy closes the cursor and deletes the session's rows.
 */
package com.caltedex.wansha.activity.home;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.caltedex.wansha.R;
import com.caltedex.wansha.activity.BaseActivity;
import com.caltedex.wansha.adapter.BlogListAdapter;
import com.caltedex.wansha.api.WanshaApi;
import com.caltedex.wansha.common.Tools;
import com.caltedex.wansha.data.cache.BlogDataHelper;
import com.caltedex.wansha.entity.BlogInfo;
import com.caltedex.wansha.util.Logger;

import java.util.ArrayList;
import java.util.Date;

import org.app.task2.ResponseListener;
import org.app.widget.PullListView;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 博客列表
 */
public class BlogListActivity extends BaseActivity implements View.OnClickListener,ResponseListener{
	public final String TAG = "BlogListActivity";
	private String userId = null; // 用户ID
	/**
	 * Title passed in the intent. It decides both listType and which API call loadFeeds makes.
	 */
	private String frameName = null;
	private TextView titleView = null;
	private ImageButton backButton = null; // 返回按钮
	private PullListView listView = null; // 列表
	/**
	 * Row count after the last requery. It is only logged.
	 */
	private int sqlCount = 0;
	public BlogInfo currentFeed = null; // 当前正在处理的消息
	private BlogDataHelper dbHelper = null; // 缓存的DBHelper
	private BlogListAdapter adapter = null; // 列表适配器
	/**
	 * Opened in onCreate, handed to the adapter, requeried after every cache change, and closed in
	 * onDestroy.
	 */
	private Cursor cursor = null; // 数据库游标
	/**
	 * 1 for the sent list, 2 for favourites, 3 for everything else. It is part of every cache read
	 * and write.
	 */
	int listType = 0; // 消息类型
	
	/**
	 * Paging position: reset to "0" before the first refresh, and set by parseFeeds to the id of
	 * the last (lowest-id) feed of each parsed page.
	 */
	String lastFeedId = null; // 上一页消息ID
	/**
	 * Millisecond timestamp fixed at creation. Appended to userId, it gives each activity instance
	 * its own cache rows; for example, uid "42" and "1000" give the key "421000".
	 */
	private String sessionTime = null; // 标识流水ID
	/**
	 * onResult drops refresh replies that arrive while this is false.
	 */
	boolean refreshing = false; // 是否正在刷新
	/**
	 * onResult drops load-more replies that arrive while this is false, after still stopping the
	 * footer.
	 */
	boolean loadingMore = false; // 加载更多
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.blog_list_activity);
		sessionTime = String.valueOf(System.currentTimeMillis());
		// Requires the intent to carry extras with frameName and uid. frameName is compared with
		// equals below, so it must be present.
		frameName = getIntent().getExtras().getString("frameName");
		userId = getIntent().getExtras().getString("uid");
		// The type comes from comparing the title with string resources, so only the exact
		// resource text selects types 1 or 2.
		if(frameName.equals(loadString(R.string.home_conver))){		// 我发出的
			listType = 1;
		}else if(frameName.equals(loadString(R.string.head_collection))){	// 收藏
			listType = 2;
			
		}else{	// 不是以上列表，均设置为全部
			listType = 3;
		}
		titleView = (TextView)this.findViewById(R.id.head_text);
		titleView.setText(frameName);
		backButton = (ImageButton)this.findViewById(R.id.back_button);
		backButton.setOnClickListener(this);
		
		listView = (PullListView)this.findViewById(R.id.list_view);
		listView.setOnRefreshListener(new BlogListRefreshListener(BlogListActivity.this));	// 刷新
		listView.setOnLoadMoreListener(new BlogListLoadMoreListener(BlogListActivity.this));	// 加载更多
		
		// The cursor is queried with the per-session key, so its rows are the ones this instance
		// writes on refresh and load-more.
		dbHelper = app.getChatHelper();
		dbHelper.openDatabase();
		cursor = dbHelper
				.getBlogs(userId + sessionTime, listType);// 缓存
		adapter = new BlogListAdapter(BlogListActivity.this, cursor); // 添加适配器
		// 刷新时记录刷新时间
		String label = new Date().toLocaleString();
		listView.setLastUpdateTime(label);
		listView.setAdapterWithTime(adapter);
		
		// 判断标题长度，过长则做截取显示
		titleView.setSingleLine();
		titleView.setEllipsize(TextUtils.TruncateAt.END);
		// Half the screen width, for example 540 px on a 1080 px screen. Combined with single line
		// and END ellipsis, a long title is cut.
		titleView.setWidth(Tools.getScreenSize(this)[0] >> 1);
		titleView.setText(frameName);
		
		// The paging position is reset, the first page is requested, and then refreshing is set.
		// The flag must be true when the reply reaches onResult, or the 1040/1041 branch discards
		// it.
		lastFeedId = "0";
		loadFeeds(true);
		refreshing = true;
		listView.startRefresh();
		listView.setOnItemClickListener(new BlogListItemClickListener(BlogListActivity.this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_button : // 返回按钮
			finish();
			break;
		}
	}

	/**
	 * Turns one API reply into BlogInfo objects, highest id first. On success with feeds, it walks
	 * every id from max_feedid down to min_feedid and keeps those present as keys in feed_list.
	 * For example, max 105, min 101 and keys 105, 103, 101 give three feeds in that order, and
	 * lastFeedId is taken from the last one. An empty page yields an empty list, with a toast only
	 * when total is 0. A failure toasts err_msg or a generic message.
	 */
	private ArrayList parseFeeds(JSONObject data) {
		ArrayList feeds = new ArrayList();
		try {
			BlogInfo feed = null;
			// Read before the success check, so a reply without err_msg throws here. The
			// JSONException is printed and an empty list is returned even when success is 1.
			String errMsg = data.getString("err_msg");
			if (data.getInt("success") == 1) {
				if (data.isNull("feed_list")
						|| data.getInt("num") == 0) {
					if (data.has("total")) {
						if (data.getInt("total") == 0) {
							Toast.makeText(this,
									loadString(R.string.err_home_empty), Toast.LENGTH_SHORT)
									.show();
						}
					}
				} else {
					JSONObject feeds_json = data.getJSONObject("feed_list");
					int maxFeedId = Integer.parseInt(data.getString("max_feedid"));			// 最大feed_id
					int minFeedId = Integer.parseInt(data.getString("min_feedid"));			// 最小feed_id
					// Ids between min and max that have no key in feed_list are skipped.
					for (int i = maxFeedId; i >= minFeedId; i--) {
						String key = String.valueOf(i);
						if (feeds_json.has(key)) {
							feed = new BlogInfo(feeds_json.getJSONObject(key),this);
							feeds.add(feed);
						}
					}

					// 记录最后一条记录的id
					lastFeedId = String.valueOf(((BlogInfo) feeds.get(feeds.size() - 1)).id);
				}
			} else {
				if (errMsg != null && !"".equals(errMsg)) {
					Toast.makeText(this, errMsg,
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(this,
							loadString(R.string.err_home_parse),
							Toast.LENGTH_SHORT).show();
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return feeds;
	}

	/**
	 * 加载消息列表
	 * 
	 * @param refresh
	 */
	void loadFeeds(boolean refresh) {
		// Favourites use addFavoriteFeeds with request ids 1041 (refresh) and 1043 (more). Every
		// other type uses listHomeFeeds for userId with 1040 and 1042. onResult groups replies by
		// these ids, so both places must use the same pairs.
		int requestCode;
		if(frameName.equals(loadString(R.string.head_collection))){	// 收藏
			if(refresh){
				requestCode = 1041;
			}else{
				requestCode = 1043;
			}
			WanshaApi.addFavoriteFeeds(this, lastFeedId, requestCode);
		}else{
			if (refresh) {
				requestCode = 1040;
			} else {
				requestCode = 1042;
			}
			WanshaApi.listHomeFeeds(this, userId, lastFeedId, requestCode);
		}
	}

	@Override
	public final void onResult(Object...objects) {
		// Replies for a finishing activity are dropped, so no cache writes or toasts happen after
		// the screen closes.
		if (!isFinishing()) {
			// objects[0] is the JSON reply, possibly null, and objects[1] the Integer request id
			// given to the API call.
			JSONObject result = (JSONObject)objects[0];
			int requestId = (Integer)objects[1];
			// For a null reply, stop whichever spinner the request id belongs to and clear that
			// id's pending flag.
			if (result == null) {
				Toast.makeText(this, loadString(R.string.err_system_busy),
						Toast.LENGTH_SHORT).show();
				if (requestId == 1040 || requestId == 1041) {
					listView.onRefreshComplete();
					refreshing = false;
				}
				if (requestId == 1043	|| requestId == 1042) {
					listView.loadMoreDone();
					loadingMore = false;
				}
			} else {
				switch(requestId){
				case 1040:
				case 1041:
					// 刷新
					if(refreshing){
						refreshing = false;
						ArrayList feeds = parseFeeds(result);
						if (feeds != null) {
							// Delete then add replaces this session's rows of this type with the
							// new page. Requerying the shared cursor lets the adapter show them.
							dbHelper.deleteAllBlogs(userId + sessionTime, listType); // 先清空此类型缓存
							dbHelper.addBlogList(userId + sessionTime, listType, feeds);	// 加入此类新缓存
							adapter.getCursor().requery();
							sqlCount = adapter.getCursor().getCount();
							String label = new Date().toLocaleString();
							// 判断是否有数据
							if (feeds.size() > 0) {
								listView.setFooterEnabled(true);
								listView.completeRefresh(false, label);
							} else {
								listView.completeRefresh(true, label);
							}
							listView.setSelection(0); // 设置初始位置
							feeds.clear(); // 加入缓存之后清空
						}
					}
					break;
					
				case 1042:
				case 1043:
					// 加载更多
					listView.loadMoreDone();
					if(loadingMore){
						loadingMore = false;
						ArrayList feeds = parseFeeds(result);
						if (feeds != null) {
							// Appends to the existing rows rather than replacing them. An empty
							// page sets noMore, which hides the load-more button.
							dbHelper.addBlogList(userId + sessionTime, listType, feeds);	// 加入此类新缓存
							adapter.getCursor().requery();
							sqlCount = adapter.getCursor().getCount();
							if(feeds.size()>0){
								listView.setNoMore(false);	// 显示加载更多按钮
							}else{
								listView.setNoMore(true);	// 隐藏加载更多按钮
							}
							Logger.logDebug(TAG, "--parse-more-sqlCount="+sqlCount);
							feeds.clear(); // 加入缓存之后清空
						}
					}
					break;
					
				case 1023:
					try{
						// The concatenation only makes the string non-null. A missing err_msg
						// still throws, is caught, and no toast appears.
						String errMsg = "" + result.getString("err_msg");
						if(result.getInt("success")==1){
							// On a successful favourite, the returned feed_id's hot count goes up
							// in the cache and the list is redrawn.
							dbHelper.increaseBlogHot(userId + sessionTime, listType, result.getString("feed_id"));
							adapter.getCursor().requery();
							adapter.notifyDataSetChanged();
							Toast.makeText(this, loadString(R.string.add_collect_success), Toast.LENGTH_SHORT).show();
						}else{
							if(errMsg.equals("")){
								Toast.makeText(this,loadString(R.string.add_collect_fail),Toast.LENGTH_SHORT).show();
							}else{
								Toast.makeText(this, errMsg, Toast.LENGTH_SHORT).show();
							}
						}
					}catch(JSONException e){
						e.printStackTrace();
					}
					break;
					
				case 1024:
					try{
						String errMsg = "" + result.getString("err_msg");
						if(result.getInt("success")==1){
							// On success, the row's hot count goes down and the row also leaves
							// this list.
							dbHelper.decreaseBlogHot(userId+sessionTime, listType, result.getString("feed_id"));
							dbHelper.deleteBlog(userId+sessionTime, listType, result.getString("feed_id"));
							adapter.getCursor().requery();
							adapter.notifyDataSetChanged();
							Toast.makeText(this, loadString(R.string.delete_collect_success),Toast.LENGTH_SHORT).show();
						}else{
							if(errMsg.equals("")){
								Toast.makeText(this, loadString(R.string.delete_collect_fail),Toast.LENGTH_SHORT).show();
							}else{
								Toast.makeText(this, errMsg,Toast.LENGTH_SHORT).show();
							}
						}
					}catch(JSONException e){
						e.printStackTrace();
					}
					break;
					
				case 1013:
					try {
						String errMsg = "" + result.getString("err_msg");
						if(result.getInt("success")==1){
							// Removes the row without touching any hot count.
							dbHelper.deleteBlog(userId + sessionTime, listType, result.getString("feed_id"));
							adapter.getCursor().requery();
							adapter.notifyDataSetChanged();
							Toast.makeText(this, loadString(R.string.delete_collects_success), Toast.LENGTH_SHORT).show();
						}else{
							if(errMsg.equals("")){
								Toast.makeText(this, loadString(R.string.delete_collects_fail),Toast.LENGTH_SHORT).show();
							}else{
								Toast.makeText(this, errMsg,Toast.LENGTH_SHORT).show();
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
				}
			}
		}
	}

	@Override
	public final void onFinish() {
		
	}
	
	/**
	 * 返回列表类型
	 * @return
	 */
	public final int getListType() {
		// Exposes the type chosen in onCreate: 1, 2 or 3.
		return listType;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,Intent result) {
		super.onActivityResult(requestCode, resultCode, result);
		// Only the request code and the presence of data decide what happens. resultCode is not
		// checked before the cache is changed.
		if (result != null) {
			Logger.logDebug(TAG, "request code----->" + resultCode);
			// Request 3 applies the same two cache changes as reply 1024: the hot count goes down
			// and the row is deleted.
			if (requestCode == 3) {
				String feedId = result.getStringExtra("feed_id");
				dbHelper.decreaseBlogHot(userId+sessionTime, listType, feedId);
				dbHelper.deleteBlog(userId+sessionTime, listType, feedId);
				adapter.getCursor().requery();
				adapter.notifyDataSetChanged();
			}
			
			// Deletes only when the child set is_delete and returned a feed id.
			if (requestCode == 1) { // 删除
				boolean isDelete = result.getBooleanExtra("is_delete", false);
				String feedId = result.getStringExtra("feed_id");
				if (isDelete && feedId != null) {
					dbHelper.deleteBlog(userId+sessionTime, listType, feedId);
					adapter.getCursor().requery();
					adapter.notifyDataSetChanged();
				}
			}
			
			// Request 2 raises the hot count, as reply 1023 does.
			if (requestCode == 2) {
				String feedId = result.getStringExtra("feed_id");
				dbHelper.increaseBlogHot(userId+sessionTime, listType, feedId);
				adapter.getCursor().requery();
				adapter.notifyDataSetChanged();
			}
		}
	}
	
	

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (cursor != null) {
			cursor.close(); // 关闭游标
		}
		// Rows are keyed by this session, so only this instance's cached feeds are removed.
		if (dbHelper != null) {
			dbHelper.deleteAllBlogs(userId+sessionTime, listType); // 清空此类缓存
		}
	}

}
