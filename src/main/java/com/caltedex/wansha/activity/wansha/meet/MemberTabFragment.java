/*
 * Related-notes tab of TravelGuideActivity that requests notes for the host's name page by page
 * and shows them as BlogInfo rows in a PullListView. The refresh and load-more listeners set page
 * and refreshing before calling loadData. onResult reads that flag to decide whether a page
 * replaces items or extends them. onAttach must run before onCreateView, because the view setup
 * reads the host through the activity field.
 */
package com.caltedex.wansha.activity.wansha.meet;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import com.caltedex.wansha.R;
import com.caltedex.wansha.adapter.AlbumBlogListAdapter;
import com.caltedex.wansha.api.WanshaApi;
import com.caltedex.wansha.entity.BlogInfo;
import com.caltedex.wansha.util.Logger;

import org.app.task2.ResponseListener;
import org.app.util.FontUtils;
import org.app.util.TimeUtils;
import org.app.widget.PullListView;
import org.json.JSONObject;

public class MemberTabFragment extends Fragment implements ResponseListener {

	private TravelGuideActivity activity;

	PullListView listView;
	private AlbumBlogListAdapter adapter;

	int page = 1; // 博客分页

	/**
	 * True for the first load and for a pull-to-refresh, and false after a load-more; starting
	 * true makes the first response replace items.
	 */
	boolean refreshing = true;

	private List items = new ArrayList(); 
	
	final void loadData() {
		WanshaApi.listTourismRelated(this, page, activity.getName());
	}

	@Override
	public final View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, Bundle savedInstanceState) {
		final View view = inflater.inflate(
				R.layout.member_tab_fragment, null);
		bindBackButton(view);
		listView = (PullListView) view
				.findViewById(R.id.lvTravelGuideRelatedNoteList);
		listView.setUpdateTime(TimeUtils.now());
		listView.showLoadMore();
		adapter = new AlbumBlogListAdapter(activity, items);
		adapter.disableLongClick();
		listView.setAdapterWithTime(adapter); 
		listView.setOnRefreshListener(new TravelGuideNoteRefreshListener(this));
		listView.setOnLoadMoreListener(new TravelGuideNoteLoadMoreListener(this));
		if(items.size()==0){
			listView.startRefresh();
			loadData();
		}
		return view;
	}

	private final void bindBackButton(final View guideScreenLayout) {
		final View backButton = guideScreenLayout
				.findViewById(R.id.button_backward);
		backButton.setOnClickListener(activity);
		final TextView textView = (TextView) guideScreenLayout
				.findViewById(R.id.text_forward);
		textView.setText(activity.getName());
		textView.setTypeface(FontUtils.getFont((Context) activity));
	}

	@Override
	public final void onAttach(Activity activity) {
		this.activity = (TravelGuideActivity) activity;
		super.onAttach(activity);
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public final void onResult(Object... result) {
		listView.onRefreshComplete();
		// Responses that arrive after detaching, or while the host is finishing, are dropped once
		// the refresh indicator has been stopped.
		if (isDetached() || activity.isFinishing()) {
			return;
		}
		final JSONObject jsonObj = (JSONObject) result[0];
		final int id = (Integer) result[1];
		if (jsonObj == null) {
			listView.onRefreshComplete();
			Toast.makeText(activity, getString(R.string.net_error), Toast.LENGTH_SHORT).show();
			return;
		}

		switch (id) {
		// 相关游记
		case 2804:
			if (jsonObj.optInt("success") == 1) {

				final List<BlogInfo> datalist = new ArrayList<BlogInfo>();

				// 如果为空
				if (jsonObj.optInt("num") == 0 && items.size() == 0) {

					Toast.makeText(getActivity(), "暂无相关游记", Toast.LENGTH_SHORT).show();

				} else {
					// feed_list is keyed by feed id. Ids from max_feedid down to min_feedid are
					// tried, and only the keys present become rows, newest first. With max 12, min
					// 10 and keys 12 and 10, for example, two rows result and 11 is skipped.
					int max = Integer.parseInt(jsonObj.optString("max_feedid"));
					int min = Integer.parseInt(jsonObj.optString("min_feedid"));
					Logger.logInfo("TravelGuideNoteFragment", "min_feedid:" + min + "  max_feedid" + max);
					JSONObject feedList = jsonObj.optJSONObject("feed_list");
					if (feedList != null) {
						while (max >= min) {
							if (feedList.has(String.valueOf(max))) {
								datalist.add(new BlogInfo(feedList.optJSONObject(String.valueOf(max)), activity));
							}
							max--;
						}
					}
				}

				// When there is nothing new and nothing already shown, the list is left untouched.
				if (datalist.size() == 0 && items.size() == 0) {
					return;
				}

				if (refreshing) {
					items.clear();
				}
				items.addAll(datalist);

				adapter.notifyDataSetChanged();
				listView.setFooterEnabled(true);

				if (refreshing) {
					listView.onRefreshComplete();
				} else {
					// After a load-more, a non-empty page allows further loading and an empty page
					// marks the end.
					if (datalist.size() > 0) {
						listView.setNoMore(false);
					} else {
						listView.setNoMore(true);
					}
				}
			} else {
				// Both indicators are stopped, since either a refresh or a load-more may be
				// pending.
				listView.onRefreshComplete();
				listView.loadMoreDone();
				Toast.makeText(activity, jsonObj.optString("err_msg"), Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}

	@Override
	public final void onFinish() {
	}

	@Override
	public final void onDestroyView() {
		super.onDestroyView();
	}

}
