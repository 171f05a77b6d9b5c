/*
 * Switches the TabBarController's tab host to the tab whose index is stored as a string tag on the
 * clicked button.
 */
package com.caltedex.wansha.widget;

import android.view.View;
import android.widget.TabHost;

final class ActivityTabClickListener implements View.OnClickListener {
    final TabBarController tabBar;

    ActivityTabClickListener(TabBarController tabBar) {
        this.tabBar = tabBar;
    }

    public final void onClick(View view) {
        TabHost host = this.tabBar.tabHost;
        // The tag must parse as an int, so a button tagged "2" selects tab 2.
        int i = Integer.parseInt(view.getTag().toString());
        host.setCurrentTab(i);
    }
}
