/*
 * Handles a tap in the sort popup's list by passing the tapped item, which must be a String, to
 * HomeActivity.switchTab. It then closes the popup, which also fires the dismiss listener.
 */
package com.caltedex.wansha.common;

import android.view.View;
import android.widget.AdapterView;

import com.caltedex.wansha.activity.home.HomeActivity;

import java.util.ArrayList;

class SortItemClickListener implements AdapterView.OnItemClickListener {
	SortItemClickListener(BlogSortPopup paramSortList, ArrayList paramArrayList) {
		owner = paramSortList;
		items = paramArrayList;
	}

	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		((HomeActivity) owner.activity)
				.switchTab((String) items.get(position));

		owner.popupWindow.dismiss();
	}

	private final ArrayList items;
	final BlogSortPopup owner;
}
