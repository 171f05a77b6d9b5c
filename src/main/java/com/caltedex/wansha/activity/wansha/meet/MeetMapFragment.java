/*
 * Guide list screen with a keyword search box. It fetches pages of all tourism entries through
 * WanshaApi, shows them in a PullListView through a PairGridAdapter, and opens
 * GuideSearchResultActivity for a typed keyword. The refresh and load-more listeners set page and
 * call loadData. onResult then treats id 2801 as a refresh that replaces items and 2802 as a
 * further page that appends to them. onScrollEnd records the first visible row, so the list can
 * return there after a page arrives.
 */
package com.caltedex.wansha.activity.wansha.meet;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import com.caltedex.wansha.R;
import com.caltedex.wansha.adapter.PairGridAdapter;
import com.caltedex.wansha.api.WanshaApi;
import com.caltedex.wansha.entity.SearchResultItem;
import com.caltedex.wansha.widget.TitleBarBuilder;

import org.app.task2.ResponseListener;
import org.app.util.TimeUtils;
import org.app.widget.OnListScrollListener;
import org.app.widget.PullListView;
import org.json.JSONArray;
import org.json.JSONObject;

public class MeetMapFragment extends Fragment implements View.OnClickListener, ResponseListener, OnListScrollListener {
	/**
	 * Read by loadData; the refresh listener sets it to 1 and the load-more listener increments it
	 * before each call.
	 */
	int page = 1; // 当前页码
	private PullListView listView;

	private Button searchButton;

	private PairGridAdapter adapter;
	// 加载更多后用于恢复列表位置
	private int firstVisibleItem;

	private final List items = new ArrayList();

	private EditText searchEdit;

	final void loadData() {
		WanshaApi.listAllTourism(this, page);
	}
	private void showToast(String msg) {
		Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
	}
	/**
	 * Appends each entry of the "list" array as a SearchResultItem, then builds a new adapter over
	 * the whole list and sets it on the view. A missing or empty array still rebuilds the adapter.
	 */
	private void loadItems(final JSONObject jsonObject){
		JSONArray tmpJosnArray = jsonObject.optJSONArray("list");
		if (null != tmpJosnArray && tmpJosnArray.length() > 0) {
			final int len = tmpJosnArray.length();
			for (int i = 0; i < len; i++) {
				SearchResultItem searchResultItem = new SearchResultItem(tmpJosnArray.optJSONObject(i));
				items.add(searchResultItem);
			}
		}
		adapter = new PairGridAdapter(getActivity(), items);
		listView.setAdapterWithTime(adapter);
	}
	
	
	@Override
	public final View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		final TitleBarBuilder titleBuilder = new TitleBarBuilder(getActivity(), inflater);
		titleBuilder.setSlideMode();
		titleBuilder.setTitle(getString(R.string.desc));
		final ViewGroup titleLayout = titleBuilder.build();
		final ViewGroup rootView = (ViewGroup) inflater.inflate(
				R.layout.meet_map_fragment, null);
		rootView.addView(titleLayout, 0);

		searchEdit = (EditText) rootView.findViewById(R.id.search);

		searchButton = (Button) rootView.findViewById(R.id.btnSearch);
		searchButton.setOnClickListener(this);

		listView = (PullListView) rootView.findViewById(R.id.lvGuides);
		listView.setOnRefreshListener(new GuideSearchRefreshListener(this));
		listView.setOnLoadMoreListener(new GuideSearchLoadMoreListener(this));
		listView.setUpdateTime(TimeUtils.now());
		// items belongs to the fragment rather than the view, so a recreated view with data
		// already held skips the first load.
		if (items.size() == 0) {
			listView.startRefresh();
			loadData();
		}
		adapter = new PairGridAdapter(getActivity(), items);
		listView.setAdapterWithTime(adapter);
		
		listView.setOnScrollEndListener(this);

		return rootView;
	}


	@Override
	public final void onAttach(Activity activity) {
		super.onAttach(activity);

	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public final void onResult(Object... result) {
		final JSONObject jsonObject = (JSONObject) result[0];
		final int id = (Integer) result[1];
		// A null response stops only the indicator that matches its id: the refresh for 2801 or
		// load-more for 2802.
		if (jsonObject == null) {
			Toast.makeText(getActivity(), getString(R.string.net_error),
					Toast.LENGTH_SHORT).show();
			if (id == 2801) {
				listView.onRefreshComplete();
			}
			if (id == 2802) {
				listView.loadMoreDone();
			}
			return;
		}
		switch (id) {
		case 2802:
			if (jsonObject.optInt("success") == 1) {
				JSONArray tmpJosnArray = jsonObject.optJSONArray("list");
				if (null != tmpJosnArray && tmpJosnArray.length() > 0) {
					listView.loadMoreDone();
					loadItems(jsonObject);
					
				} else {
					// An empty page marks the end of the list instead of calling loadMoreDone.
					listView.setNoMore(true);
				}
				// loadItems replaced the adapter, so the saved first visible row is restored to
				// keep the user's place.
				listView.setSelection(firstVisibleItem);
			} else {
				listView.loadMoreDone();
				showToast(jsonObject.optString("err_msg"));
			}
			break;
		case 2801:
			if (jsonObject.optInt("success") == 1) {
				// Clearing first makes a refresh replace the list rather than extend it.
				items.clear();
				loadItems(jsonObject);
				
				// With results, completeRefresh gets false and the current local time as its
				// label; an empty result only ends the refresh.
				if (items.size() > 0) {
					listView.completeRefresh(false, new Date().toLocaleString());
				} else {
					listView.onRefreshComplete();
				}
			} else {
				listView.onRefreshComplete();
				showToast(jsonObject.optString("err_msg"));
			}
			break;
		}
	}

	@Override
	public final void onScrollEnd(AbsListView view, int firstVisibleItem,
			int visibleItemCount) {
		this.firstVisibleItem = firstVisibleItem;
	}
	
	@Override
	public final void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public final void onFinish() {
	}

	@Override
	public void onClick(View v) {

		if (v.getId() == R.id.btnSearch) {
			// A blank or whitespace-only keyword shows a toast. Otherwise the trimmed keyword goes
			// in the "key" extra, and the box is cleared once the activity has been started.
			if ("".equals(searchEdit.getText().toString().trim())) {
				showToast(getString(R.string.toast_search_keywords_empty));
			} else {

				Intent intent1 = new Intent(getActivity(),
						GuideSearchResultActivity.class);
				intent1.putExtra("key", searchEdit.getText().toString().trim());
				startActivity(intent1);
				searchEdit.setText("");
			}
		}

	}
}
