/*
 * Lists BlogInfo entries related to the host detail's keyword in a pull-to-refresh list with
 * load-more paging, and opens a photo wall for that keyword. loadMeetInfo polls every 100 ms
 * through NoteHandler until it can fetch, then requestFeeds asks for the current page.
 * NoteRefreshListener goes back to page 1 and NoteLoadMoreListener moves to the next page; each
 * sets refreshing, so onResult knows whether to replace or extend items. The adapter wraps the
 * same items list, so onResult only has to call notifyDataSetChanged.
 */
package com.caltedex.wansha.activity.wansha.meet;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.Toast;

import com.caltedex.wansha.R;
import com.caltedex.wansha.activity.album.PhotoWallActivity;
import com.caltedex.wansha.adapter.AlbumBlogListAdapter;
import com.caltedex.wansha.api.WanshaApi;
import com.caltedex.wansha.entity.BlogInfo;
import com.caltedex.wansha.util.Logger;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.app.task2.ResponseListener;
import org.app.util.FontUtils;
import org.app.widget.PullListView;
import org.json.JSONObject;

public class ActivityIntroFragment extends Fragment implements
		View.OnClickListener, ResponseListener{

	private AlbumBlogListAdapter adapter;
	private MeetDetailActivity activity;
	private String keyword;
    private ImageButton photoButton;
    /**
     * Paging state written by the refresh and load-more listeners; refreshing true makes the next
     * reply replace items, false appends to them.
     */
    int page = 1;
    boolean refreshing = true;
    PullListView listView;
    private List items = new ArrayList();
    Handler handler = new NoteHandler(this);
    /**
     * Fetches only when the detail exists and items is empty; in every other case it re-posts
     * message 0 to try again in 100 ms.
     */
    final void loadMeetInfo() {
        if(activity.getDetail() != null &&items.size() == 0)
        {
            keyword = activity.getDetail().keyword;
            requestFeeds();
        } else{
            handler.sendEmptyMessageDelayed(0, 100L);
        }
    }

    /**
     * Nothing is sent while the detail is missing; keyword must already have been set by
     * loadMeetInfo.
     */
    final void requestFeeds() {
        if (activity.getDetail() != null) {
            WanshaApi.listRelatedActivities(this, page, keyword);
        }
    }

	@Override
	public final View onCreateView(LayoutInflater layoutinflater,
			ViewGroup viewgroup, Bundle bundle) {
		Logger.logInfo("MeetNoteFragment", "onCreateView");
		loadMeetInfo();
		View view = layoutinflater.inflate(R.layout.activity_meet_note, null);
		view.findViewById(R.id.btn_back).setOnClickListener(activity);
		FontUtils.applyFontToView(activity, view);
		photoButton = (ImageButton) view.findViewById(R.id.note_photo);
		photoButton.setOnClickListener(this);
		listView = (PullListView) view.findViewById(R.id.note_list);
		listView.setUpdateTime((new Date()).toLocaleString());
		adapter = new AlbumBlogListAdapter(activity, items);
		adapter.disableLongClick();
		listView.setAdapterWithTime(adapter);
		listView.showLoadMore();
		listView.setOnRefreshListener(new NoteRefreshListener(this));
		listView.setOnLoadMoreListener(new NoteLoadMoreListener(this));
		// The refresh indicator starts only when nothing is loaded, so a recreated view keeps
		// showing the items it already has.
		if (items.size() == 0)
			listView.startRefresh();
		return view;
	}

	@Override
	public final void onAttach(Activity attachedActivity) {
		activity = (MeetDetailActivity) attachedActivity;
		Logger.logInfo("MeetNoteFragment", "onAttach");
		super.onAttach(attachedActivity);
	}

	@Override
	public final void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		Logger.logInfo("MeetNoteFragment", "onCreate");
	}

	@Override
	public final void onResult(Object results[]) {
		listView.onRefreshComplete();
		if (isDetached() || activity.isFinishing())
			return;
		// results[0] is the JSON reply and results[1] the request code; only code 2436 is handled.
		JSONObject object = (JSONObject) results[0];
		int i = ((Integer) results[1]).intValue();
		if (object == null) {
			listView.onRefreshComplete();
			Toast.makeText(this.activity, getString(R.string.net_error), 0).show();
		} else {
			switch (i)
			{
			case 2436:
				if (object.optInt("success") == 1) {
					int index = 0;
					int min_feedid = 0;
					int max_feedid = 0;
					JSONObject feedList = null;
					ArrayList newItems = new ArrayList();
					if (object.optInt("num") == 0 && items.size() == 0) {
						Toast.makeText(getActivity(), "暂无相关游记", Toast.LENGTH_SHORT)
								.show();
					} else {
						// Entries sit in feed_list under string keys of ids, so walking from
						// max_feedid down to min_feedid and keeping the keys present gives
						// descending id order: max 105 and min 101 with keys 105, 103 and 101
						// yield those three. Both ids 0 means nothing to add, and a value parseInt
						// cannot read throws NumberFormatException.
						max_feedid = Integer.parseInt(object
								.optString("max_feedid"));
						min_feedid = Integer.parseInt(object
								.optString("min_feedid"));
						Logger.logInfo("MeetNoteFragment",
								"min_feedid:" + min_feedid + "  max_feedid"
										+ max_feedid);
						if (min_feedid != 0 || max_feedid != 0) {
							feedList = object.optJSONObject("feed_list");
							if (feedList != null) {
								for (index = max_feedid; index >= min_feedid; index--) {
									String key = String.valueOf(index);
									if (feedList.has(key)) {
										JSONObject jsonObject = feedList
												.optJSONObject(key);
										BlogInfo blogInfo = new BlogInfo(
												jsonObject, activity);
										newItems.add(blogInfo);
									}
								}
							}
						}
					}
					// A refresh replaces the list and tells completeRefresh whether the page came
					// back empty; a load-more appends and sets setNoMore when it added nothing.
					if (refreshing)
						items.clear();
					items.addAll(((java.util.Collection) (newItems)));
					adapter.notifyDataSetChanged();
					listView.setFooterEnabled(true);
					if (refreshing) {
						if (newItems.size() > 0)
							listView.completeRefresh(false,
									(new Date()).toLocaleString());
						else
							listView.completeRefresh(true,
									(new Date()).toLocaleString());
					} else if (newItems.size() > 0)
						listView.setNoMore(false);
					else
						listView.setNoMore(true);
				} else {
					listView.onRefreshComplete();
					listView.loadMoreDone();
					Toast.makeText(this.activity, object.optString("err_msg"),
							Toast.LENGTH_SHORT).show();
				}
				break;
			}
		}
	}

	@Override
	public final void onFinish() {
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.note_photo:
			// The photo wall opens only with a non-empty keyword and at least one loaded entry;
			// otherwise a toast is shown.
			if (keyword != null && !"".equals(keyword) && items.size() > 0) {
				Intent intent = new Intent(activity, PhotoWallActivity.class);
				intent.putExtra("keyword", keyword);
				startActivity(intent);
			} else {
				Toast.makeText(activity, "暂无照片", Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}
}
