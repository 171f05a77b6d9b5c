package com.caltedex.wansha.widget;

import android.app.ActivityGroup;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TabHost;

import com.caltedex.wansha.R;

import org.app.util.FontUtils;

/**
 * Sets up a tab bar whose tabs are driven by a row of radio buttons, using activity intents
 * through ActivityGroup or fragment classes through FragmentTabManager. Each constructor sets the
 * content layout and adds one tab per title. It also inflates one tabbar_item into the tabbar_item
 * container per tab, tagging each button with its index so the click listener can select that tab.
 * Afterwards tabContainer holds that container, which getBarHeight and selectDefaultTab read.
 */
public final class TabBarController {

	public TabBarController(ActivityGroup activityGroup, Intent[] intents, String[] titles) {
		activityGroup.setContentView(R.layout.tabbar);
		this.tabHost = (TabHost) activityGroup.findViewById(android.R.id.tabhost);
		ViewGroup container = (ViewGroup) activityGroup.findViewById(R.id.tabbar_item);
		this.tabHost.setup(activityGroup.getLocalActivityManager());
		LayoutInflater inflater = LayoutInflater.from(activityGroup);
		// intents needs at least as many entries as titles, since entry j feeds tab j.
		for (int j = 0; j < titles.length; j++) {
			TabHost host = this.tabHost;
			TabHost.TabSpec spec = this.tabHost.newTabSpec(titles[j]).setIndicator(
					titles[j]).setContent(intents[j]);
			host.addTab(spec);
			// 每次向容器追加一个tab按钮
			this.tabContainer = (ViewGroup) inflater.inflate(
					R.layout.tabbar_item, container);
			// Inflating with the container as root attaches the item and returns the container
			// itself. The j-th button is then child j only if each inflate adds exactly one child,
			// so after three passes the buttons sit at 0, 1 and 2.
			RadioButton tabButton = (RadioButton) this.tabContainer
					.getChildAt(j);
			tabButton.setText(titles[j]);
			tabButton.setTypeface(FontUtils.getFont(activityGroup));
			tabButton.setTag("" + j);
			// Only the first button starts checked, matching tab 0, which the tab host shows
			// first.
			if (j == 0) {
				tabButton.setChecked(true);
			}
			tabButton.setOnClickListener(new ActivityTabClickListener(
					this));
		}
		return;
	}

	TabHost tabHost;
	private ViewGroup tabContainer;

	/**
	 * 构造器，tab内容使用Fragment
	 * */
	public TabBarController(FragmentActivity activity, Class[] tabClasses, String[] titles) {
		activity.setContentView(R.layout.tabbar_fragment);

		this.tabHost = (TabHost) activity.findViewById(android.R.id.tabhost);
		ViewGroup vp= (ViewGroup) activity.findViewById(R.id.tabbar_item);

		// The no-argument setup is enough here because the tab content comes from fragments rather
		// than intents.
		this.tabHost.setup();
		LayoutInflater utils = LayoutInflater.from(activity);
		FragmentTabManager mgr = new FragmentTabManager(activity, this.tabHost);
		// tabClasses needs at least as many entries as titles.
		for (int j = 0; j < titles.length; j++) {
			TabHost.TabSpec spec = this.tabHost.newTabSpec(titles[j]).setIndicator(
					titles[j]);
			mgr.addTab(spec, tabClasses[j]);
			// 每次向容器追加一个tab按钮
			this.tabContainer = (ViewGroup) utils.inflate(R.layout.tabbar_item,
					vp);
			RadioButton tbar = (RadioButton) this.tabContainer.getChildAt(j);
			tbar.setText(titles[j]);
			tbar.setTypeface(FontUtils.getFont(activity));
			tbar.setTag("" + j);
			if (j == 0) {
				tbar.setChecked(true);
			}
			tbar.setOnClickListener(new FragmentTabClickListener(this));
		}
		return;
	}

	public final TabHost getTabHost() {
		return this.tabHost;
	}

	/**
	 * Height in pixels of the tab button bar, 0 before it is laid out.
	 */
	public final int getBarHeight() {
		return this.tabContainer.getHeight();
	}

	/**
	 * Checks button 3 and selects tab 3, so at least four tabs must exist, or getChildAt returns
	 * null and the call on it throws.
	 */
	public final void selectDefaultTab() {
		((RadioButton) this.tabContainer.getChildAt(3)).setChecked(true);
		this.tabHost.setCurrentTab(3);
	}

}
