package com.caltedex.wansha.widget;

import android.content.Context;
import android.view.View;
import android.widget.TabHost;

/**
 * Gives each tab of a FragmentTabManager an empty placeholder view; the tab's fragment is shown in
 * the container instead.
 */
final class TabFactory implements TabHost.TabContentFactory {

	private final Context context;

	TabFactory(Context context) {
		this.context = context;
	}

	@Override
	public final View createTabContent(String tag) {
		// A bare View with zero minimum size takes no room, so only the fragment container shows.
		View view = new View(this.context);
		view.setMinimumWidth(0);
		view.setMinimumHeight(0);
		return view;
	}
}
