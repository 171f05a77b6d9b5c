/*
 * Related-photo tab built on ActivityCommentFragment's paging. It sizes the viewport, waits until
 * the host has a name, then requests related photos for that name and handles the reply. Results
 * for id 2805 advance page and hand the JSON to parseFeeds.
 */
package com.caltedex.wansha.activity.wansha.meet;

import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.caltedex.wansha.R;
import com.caltedex.wansha.api.WanshaApi;
import com.caltedex.wansha.common.Tools;

import org.app.util.FontUtils;
import org.json.JSONObject;

/**
 * Photo tab whose activity is cast to TravelGuideActivity throughout; any other host throws
 * ClassCastException.
 */
public class DiscussTabFragment extends ActivityCommentFragment {

	@Override
	protected final void computeColumnWidth() {

		System.out.println(activity);
		// Viewport height is the screen's longest side minus the tab bar, the bar_top drawable's
		// height and a further 10 pixels.
		viewportHeight = Tools.getMaxSide(getActivity())
				- ((TravelGuideActivity) activity).tabView.getBarHeight()
				- getResources().getDrawable(R.drawable.bar_top)
						.getIntrinsicHeight() - 10;
	}

	@Override
	protected final void loadData() {
		// Until the host reports a name, an empty message 0 is posted to handler after 100 ms
		// instead of reloading.
		if (((TravelGuideActivity) activity).getName() != null) {
			reload();
		} else {
			handler.sendEmptyMessageDelayed(0, 100);
		}

	}

	@Override
	protected final void requestPhotos() {
		WanshaApi.listTourismRelatedPhotos(this, page,
				((TravelGuideActivity) activity).getName());
	}

	@Override
	protected final void bindBackButton(View layout) {
		layout.findViewById(R.id.button_backward)
				.setOnClickListener((TravelGuideActivity) activity);
		TextView title = (TextView) layout.findViewById(R.id.text_forward);
		title.setText(((TravelGuideActivity) activity).getName());
		title.setTypeface(FontUtils.getFont((Context) activity));
	}

	@Override
	protected final void showToast(String msg) {
		Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
	}

	@Override
	public final void onResult(final Object... result) {

		scrollView.onRefreshComplete();

		markLoadEnded();

		// The refresh and loading state are ended before these checks, so every early return still
		// stops the list's indicators.
		if (result[0] == null || !isAdded()) {
			return;
		}

		final JSONObject jsonObj = (JSONObject) result[0];
		final int id = (Integer) result[1];

		if (jsonObj == null) {
			showToast(activity.getString(R.string.net_error));
			return;
		}

		switch (id) {
		case 2805:
			if (jsonObj.optInt("success") == 1) {	
				// The page advances when the server reports items or some are already shown. For
				// example, num 0 with three items already in leftItems still parses, while num 0
				// on an empty list only shows a toast.
				if (jsonObj.optInt("num") > 0 || leftItems.size() != 0) {
					page++;
					parseFeeds(jsonObj);
				} else {
					showToast(activity.getString(R.string.toast_content_is_empty));
				}
			} else {						
				showToast(jsonObj.optString("err_msg"));
			}
			break;
		}
	}

}
