/*
 * Shows one fragment per tab in the realtabcontent container. Each fragment is created the first
 * time its tab is selected, and it is detached rather than removed when another tab is chosen.
 * addTab records a TabInfo under the spec's tag. onTabChanged, which the constructor registers on
 * the tab host, looks that tag up to swap the fragments.
 */
package com.caltedex.wansha.widget;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.widget.TabHost;

import java.util.HashMap;

import com.caltedex.wansha.R;

final class FragmentTabManager implements TabHost.OnTabChangeListener {
	private final FragmentActivity activity;
	private final int containerId;
	private final TabHost tabHost;
	private final HashMap tabs;
	TabInfo currentTab;

	public FragmentTabManager(FragmentActivity activity,
			TabHost tabHost) {
		this.tabs = new HashMap();
		this.activity = activity;
		this.tabHost = tabHost;
		this.containerId = R.id.realtabcontent;
		this.tabHost.setOnTabChangedListener(this);
	}

	public final void addTab(TabHost.TabSpec spec, Class tabClass) {
		TabInfo info;
		spec.setContent(new TabFactory(this.activity));

		String tag = spec.getTag();
		info = new TabInfo(tag, tabClass);
		// A fragment the fragment manager already holds under this tag is reused but detached, so
		// that only the selected tab's fragment stays attached.
		info.fragment = this.activity.getSupportFragmentManager().findFragmentByTag(tag);
		if ((info.fragment != null) && (!info.fragment.isDetached())) {
			FragmentTransaction transaction = this.activity.getSupportFragmentManager().beginTransaction();
			transaction.detach(info.fragment);
			transaction.commit();
		}
		this.tabs.put(tag, info);
		this.tabHost.addTab(spec);
	}

	@Override
	public final void onTabChanged(String tabId) {
		TabInfo newTab = (TabInfo) this.tabs.get(tabId);
		// Reselecting the current tab does nothing, while an unknown tabId yields null, which
		// detaches the current fragment and attaches nothing.
		if (this.currentTab != newTab) {
			FragmentTransaction transaction = this.activity.getSupportFragmentManager().beginTransaction();
			if ((this.currentTab != null)
					&& (this.currentTab.fragment != null))
				transaction.detach(this.currentTab.fragment);
			if (newTab != null) {
				if (newTab.fragment == null) {
					newTab.fragment = Fragment.instantiate(this.activity,
							newTab.tabClass.getName(), newTab.args);
					transaction.add(this.containerId, newTab.fragment,
							newTab.tag);
				} else {
					transaction.attach(newTab.fragment);
				}
			}
			this.currentTab = newTab;
			transaction.commit();
			// Runs the commit at once, so the new fragment is in place before this method returns.
			this.activity.getSupportFragmentManager().executePendingTransactions();
		}
	}
}
