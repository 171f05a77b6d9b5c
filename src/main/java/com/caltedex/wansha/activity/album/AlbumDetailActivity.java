/*
 * Lists the feeds of one album tag in a pull-to-refresh list and offers a button to open that
 * tag's photo wall. The tag id and name come from the starting intent. onCreate sends the first
 * search from "0". Pull-to-refresh and load-more listeners send further requests, and each
 * response comes back through onResult. For a feed result, parseFeeds turns the JSON into BlogInfo
 * items. onResult then replaces or extends feeds depending on loadingMore and tells the adapter to
 * redraw. The last refresh time is cached per tag name so it can be shown on the next visit.
 */
package com.caltedex.wansha.activity.album;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.caltedex.wansha.R;
import com.caltedex.wansha.activity.BaseActivity;
import com.caltedex.wansha.adapter.AlbumBlogListAdapter;
import com.caltedex.wansha.api.WanshaApi;
import com.caltedex.wansha.data.cache.BlogDataHelper;
import com.caltedex.wansha.entity.BlogInfo;
import com.caltedex.wansha.util.Logger;
import com.caltedex.wansha.util.SettingsPrefs;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.app.task2.ResponseListener;
import org.app.widget.PullListView;
import org.json.JSONObject;

/**
 * 专辑详情页面。
 */
public class AlbumDetailActivity extends BaseActivity implements
		View.OnClickListener, ResponseListener {

	private TextView titleView;
	private ImageButton backButton;
	private ImageButton photoWallButton;
	private PullListView feedList;

	private List feeds = new ArrayList();
	private AlbumBlogListAdapter feedAdapter;
	String tagId;
	private String tagName;

	/**
	 * Package-visible and set from min_feedid on each successful parse.
	 */
	String minFeedId = null;
	private String maxFeedId = null;
	/**
	 * false makes the next feed result replace the list; true makes it append to the list.
	 */
	boolean loadingMore = false;

	/**
	 * Passed as the count argument of increaseBlogHot in onResult.
	 */
	private int pageSize = 3;

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		tagId = this.getIntent().getStringExtra("tag_id");
		tagName = this.getIntent().getStringExtra("tag_name");
		// "0" is the starting feed id, the same value PullRefreshListener sends for a full
		// refresh.
		WanshaApi.searchTagFeeds(this, tagId, "0");
		setContentView(R.layout.album_detail_layout);

		// 绑定标题
		titleView = (TextView) this.findViewById(R.id.center_title_id);

		if (tagName != null) {
			titleView.setText(new StringBuilder(tagName).append(
					loadString(R.string.album)).toString());
		}

		// 绑定返回按钮
		backButton = (ImageButton) this.findViewById(R.id.back_btn_id);
		backButton.setOnClickListener(this);

		photoWallButton = (ImageButton) this.findViewById(R.id.photo_btn_id);
		photoWallButton.setOnClickListener(this);

		feedList = (PullListView) this.findViewById(R.id.album_feed_list);

		// 设置刷新时间
		String updateTimeStr = new Date().toLocaleString();
		// The current time shown here is replaced below by the tag's cached time when the tag name
		// is not empty.
		feedList.setUpdateTime(updateTimeStr);
		feedList.startRefresh();
		feedAdapter = new AlbumBlogListAdapter(this, feeds);

		// 获取专辑缓存刷新时间
		if (tagName != null && !tagName.equals("")) {
			String updateTime = SettingsPrefs.getSpecialTime(this, tagName);
			feedList.setUpdateTime(updateTime);
		}

		feedList.setAdapterWithTime(feedAdapter);
		feedList.showLoadMore();

		// 设置刷新和加载更多
		feedList.setOnRefreshListener(new PullRefreshListener(this));
		feedList.setOnLoadMoreListener(new AlbumDetailLoadListener(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		feeds = null;
	}

	/**
	 * Returns the feeds from a response, newest first, or an empty list when feed_list is absent
	 * or JSON null; on failure it also shows a toast. Both min and max ids are read as integers
	 * before the walk, and their strings are kept in minFeedId and maxFeedId.
	 */
	private ArrayList parseFeeds(JSONObject results) {
		ArrayList tmp = new ArrayList();
		String message = results.optString("err_msg");

		int resultCode = results.optInt("success");

		// 这里用"success"表示是否成功。
		if (resultCode == 1) {

			if (results.isNull("feed_list")) {
				return tmp;
			}

			int max_feedid = Integer.parseInt(results.optString("max_feedid"));
			int min_feedid = Integer.parseInt(results.optString("min_feedid"));
			minFeedId = results.optString("min_feedid");
			maxFeedId = results.optString("max_feedid");
			Logger.logInfo("AlbumDetailActivity", "min_feedid:" + minFeedId
					+ "  max_feedid" + maxFeedId);
			JSONObject feedDataList = results.optJSONObject("feed_list");

			if (feedDataList != null) {

				// Walks every id from max down to min and keeps only those present. For example,
				// max 105, min 101 and keys 105, 103 and 101 give three items in that order after
				// five lookups.
				int feedId = max_feedid;

				while (feedId >= min_feedid) {
					String currentFid = String.valueOf(feedId);
					if (feedDataList.has(currentFid)) {
						tmp.add(new BlogInfo(
								feedDataList.optJSONObject(currentFid), this));
					}
					feedId--;
				}
			}
		} else {
			if (message != null && !message.equals("")) {
				Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(this, loadString(R.string.default_err),
						Toast.LENGTH_SHORT).show();
			}
		}

		return tmp;
	}

	@Override
	public final void onResult(Object... results) {
		if (isFinishing()) {
			return;
		}
		// results[0] is the JSON reply, or null when the request failed; results[1] is the request
		// type.
		JSONObject response = (JSONObject) results[0];
		// Used both to finish the refresh and, when a reply exists, as the cached update time for
		// this tag.
		String refreshTime = new Date().toLocaleString();

		// 如果得到的json为空
		if (response == null) {
			feedList.completeRefresh(true, refreshTime);
			Toast.makeText(this, loadString(R.string.refresh_failed),
					Toast.LENGTH_SHORT).show();
			return;
		} else {
			// 缓存专辑更新时间。
			SettingsPrefs.setSpecialTime(this, tagName, refreshTime);
		}

		// 请求类型
		int action = (Integer) results[1];
		// 1 is the feed search result; an empty parse stops the refresh and marks the list as
		// having no more items.
		if (action == 1) {
			ArrayList feedArrList = parseFeeds(response);

			if (feedArrList == null || feedArrList.size() == 0) {
				// 无数据时
				feedList.completeRefresh(true, refreshTime);
				feedList.setNoMore(true);
			} else {
				// feeds is null once onDestroy has run.
				if (feeds != null) {
					if (!loadingMore) {
						// loadingMore=true说明以前的数据不清空
						feeds.clear();
					}
					// 加载更多/下拉刷新，向列表中添加数据
					feeds.addAll(feedArrList);
					if (feedArrList.size() > 0) {
						feedList.setFooterEnabled(true);
						// 设置刷新状态
						feedList.completeRefresh(false, refreshTime);
						feedList.setNoMore(false);
					}
					feedAdapter.notifyDataSetChanged();
				}
			}
		} else if (action == 1023) {
			// The other handled request type records the liked feed id in the local blog store and
			// confirms with a toast.
			BlogDataHelper blogStore = app.getChatHelper();
			blogStore.openDatabase();
			blogStore.increaseBlogHot(app.getAccount().getUid()
					+ String.valueOf(System.currentTimeMillis()), pageSize, response.optString("feed_id"));
			Toast.makeText(this, loadString(R.string.wansha_succeed),
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.back_btn_id) {
			this.finish();
		} else if (view.getId() == R.id.photo_btn_id) {
			// Without a tag id the photo wall has nothing to query, so the tap is ignored.
			if (tagId != null) {
				Intent intent = new Intent(this, PhotoWallActivity.class);
				intent.putExtra("tag_id", tagId);
				startActivity(intent);
			}
		}
	}

	@Override
	public final void onFinish() {

	}

}
