/*
 * Tab of TravelGuideActivity that shows related items through a TravelGuideListPresenter. The
 * presenter is created with each view and released when that view is destroyed. Request responses
 * are forwarded to it, so onResult relies on onCreateView having run. onAttach stores the host as
 * TravelGuideActivity, which bindBackButton and the presenter read for the name.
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

import java.util.Date;

import com.caltedex.wansha.R;

import org.app.task2.ResponseListener;
import org.app.util.FontUtils;
import org.app.widget.PullListView;

public class PhotoTabFragment extends Fragment implements View.OnClickListener,
		ResponseListener {

	TravelGuideActivity activity;
	private MeetListPresenter presenter;

	private PullListView listView;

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
	public final View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, Bundle savedInstanceState) {
		final View view = inflater.inflate(
				R.layout.photo_tab_fragment, null);
		bindBackButton(view);
		listView = (PullListView) view
				.findViewById(R.id.lvTravelGuideRelatedList);
		// The millisecond time is narrowed to an int, keeping only the low 32 bits, so the id can
		// be negative.
		String requestId = String.valueOf((int) new Date().getTime());
		presenter = new TravelGuideListPresenter(this, listView,
				savedInstanceState, requestId);
		presenter.refresh();
		return view;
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
	public final void onResult(final Object... result) {
		presenter.onResult(result);
	}

	@Override
	public final void onFinish() {
	}

	@Override
	public void onClick(View view) {

	}

	@Override
	public final void onDestroyView() {
		// The presenter is released before the view goes away; the next onCreateView builds a
		// fresh one.
		presenter.release();
		super.onDestroyView();
	}

}
