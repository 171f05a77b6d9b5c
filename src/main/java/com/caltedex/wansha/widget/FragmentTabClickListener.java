/*
 * Used by the fragment-based TabBarController constructor, it switches the tab host to the index
 * held as a string tag on the clicked tab button.
 */
package com.caltedex.wansha.widget;

import android.view.View;
import android.widget.TabHost;

final class FragmentTabClickListener implements View.OnClickListener {
    final TabBarController tabBar;

    FragmentTabClickListener(TabBarController tabBar) {
        this.tabBar = tabBar;
    }

    public final void onClick(View view) {
        TabHost host = this.tabBar.tabHost;
        int i = Integer.parseInt(view.getTag().toString());
        host.setCurrentTab(i);
    }
}
