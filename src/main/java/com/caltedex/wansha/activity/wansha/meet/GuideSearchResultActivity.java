/*
 * Shows user search results for the "key" extra of the launching intent in a pull-to-refresh list
 * backed by a PairGridAdapter over resultList. The search is sent from onCreate before the layout
 * is set, and its reply arrives in onResult. Key 2808 replaces the list and key 2809 appends to
 * it. A null JSON shows a network error and ends the list animation for that key. onScrollEnd
 * records the first visible row so that an appended page can return to it. The refresh and
 * load-more listeners are given this activity.
 */
package com.caltedex.wansha.activity.wansha.meet;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.caltedex.wansha.R;
import com.caltedex.wansha.activity.BaseActivity;
import com.caltedex.wansha.adapter.PairGridAdapter;
import com.caltedex.wansha.api.WanshaApi;
import com.caltedex.wansha.entity.SearchResultItem;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.app.task2.ResponseListener;
import org.app.util.FontUtils;
import org.app.util.TimeUtils;
import org.app.widget.OnListScrollListener;
import org.app.widget.PullListView;
import org.json.JSONArray;
import org.json.JSONObject;

public class GuideSearchResultActivity extends BaseActivity implements
		View.OnClickListener, ResponseListener, OnListScrollListener {
	
	private ImageButton backButton;
	private PullListView listView;
	private PairGridAdapter adapter;
	private String searchKey;
	private List resultList = new ArrayList();
	/**
	 * One-based page number sent by requestSearch. It is package-private, so code outside the
	 * class can change it between requests.
	 */
	int pageIndex = 1;
	private int firstVisibleItem;

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.title_back_id:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		searchKey = getIntent().getStringExtra("key");

		requestSearch();

		setContentView(R.layout.recommend_search_layout);

		// 标题栏
		backButton = (ImageButton) findViewById(R.id.title_back_id);
		backButton.setOnClickListener(this);
		TextView titleText = (TextView) findViewById(R.id.title_center_id);
		titleText.setText(getString(R.string.search_user));
		titleText.setTypeface(FontUtils.getFont(this));

		listView = (PullListView) findViewById(R.id.listView);
		listView.setOnRefreshListener(new GuideSearchResultRefreshListener(this));
		listView.setOnLoadMoreListener(new GuideSearchResultLoadMoreListener(this));
		listView.setUpdateTime(TimeUtils.now());
		// The list enters its refreshing state at once because the first search is already in
		// flight; a 2808 reply or a failure reply ends it.
		listView.startRefresh();
		adapter = new PairGridAdapter(this, resultList);
		listView.setAdapterWithTime(adapter);
		listView.setOnScrollEndListener(this);
	}

	@Override
	public final void onScrollEnd(AbsListView view, int firstVisibleItem,
			int visibleItemCount) {
		// Saved so that a 2809 reply can restore this row with setSelection after loadResults
		// installs a new adapter.
		this.firstVisibleItem = firstVisibleItem;

	}

	@Override
	public final void onFinish() {

	}

	@Override
	public final void onResult(Object... args) {

		JSONObject json = (JSONObject) args[0];
		int responseKey = (Integer) args[1];

		// A null JSON means there is no reply, and the response key decides which list animation
		// is stopped.
		if (json == null) {
			showToast(getString(R.string.network_error));
			if (responseKey == 2808) {
				listView.onRefreshComplete();
			}
			if (responseKey == 2809) {
				listView.loadMoreDone();
			}
		} else {
			switch (responseKey) {
			case 2808:
				if (json.optInt("success") == 1) {
					// A refresh replaces everything: the list is cleared first, then loadResults
					// appends the fresh page.
					resultList.clear();
					loadResults(json);
					// The refresh is completed with the current time as text only when rows came
					// back; an empty reply ends the refresh without a time.
					if (resultList.size() > 0) {
						Date date = new Date();
						listView.completeRefresh(false, date.toLocaleString());
					} else {
						listView.onRefreshComplete();
					}

				} else {
					showToast(json.optString("err_msg"));
				}
				break;
			case 2809:
				if (json.optInt("success") == 1) {
					JSONArray jsonArray = json.optJSONObject("data")
							.optJSONArray("list");
					if (jsonArray != null && jsonArray.length() > 0) {
						listView.loadMoreDone();
						loadResults(json);
					} else {
						// An empty page still calls setNoMore(true) here.
						listView.setNoMore(true);
					}
					// Returns the list to the row remembered by onScrollEnd after the adapter swap
					// in loadResults.
					listView.setSelection(firstVisibleItem);
				} else {
					showToast(json.optString("err_msg"));
				}
				break;
			default:
				break;
			}
		}
	}

	/** 拼列表 */
	private void loadResults(JSONObject json) {
		JSONObject dataObj = json.optJSONObject("data");
		JSONArray listArray = dataObj.optJSONArray("list");
		// A server total of 0 shows the empty-search message, and the adapter is still rebuilt
		// below.
		if (json.optJSONObject("data").optInt("total") == 0) {
			showToast(getString(R.string.search_empty));
		}
		if (listArray != null && listArray.length() > 0) {
			for (int i = 0; i < listArray.length(); i++) {
				SearchResultItem item = new SearchResultItem(
						listArray.optJSONObject(i));
				resultList.add(item);
			}

		}
		// A new adapter is built over the same resultList after every page instead of notifying
		// the old one.
		adapter = new PairGridAdapter(GuideSearchResultActivity.this, resultList);
		listView.setAdapterWithTime(adapter);
	}

	void requestSearch() {
		// Searches by searchKey alone, with an empty second argument and the current pageIndex.
		WanshaApi.searchUsers(this, searchKey, "", pageIndex);
	}
}
