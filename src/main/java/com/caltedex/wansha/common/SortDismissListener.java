/*
 * Runs whenever the sort popup closes and tells the owner's activity, which must be a
 * HomeActivity, to reset its sort arrow with -1.
 */
package com.caltedex.wansha.common;

import android.widget.PopupWindow;

import com.caltedex.wansha.activity.home.HomeActivity;

class SortDismissListener implements PopupWindow.OnDismissListener {
	SortDismissListener(BlogSortPopup paramSortList) {
		owner = paramSortList;
	}

	public void onDismiss() {
		((HomeActivity) owner.activity).updateSortArrow(-1);
	}

	final BlogSortPopup owner;
}
