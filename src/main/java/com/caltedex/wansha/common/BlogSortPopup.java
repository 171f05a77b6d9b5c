/*
 * Shows a dropdown list of sort titles under an anchor view and passes the user's choice back to
 * the hosting activity. Each call to show builds a new list and popup from the given items.
 * SortListAdapter renders each entry. SortItemClickListener sends the chosen string to
 * HomeActivity.switchTab and dismisses the popup. SortDismissListener resets the sort arrow
 * whenever the popup closes. The activity and popupWindow fields are package-visible so that those
 * listeners can reach them.
 */
package com.caltedex.wansha.common;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.caltedex.wansha.R;
import com.caltedex.wansha.activity.BaseActivity;

import java.util.ArrayList;

public class BlogSortPopup {
	private final int layoutId = R.layout.blog_sort_popup;

	BaseActivity activity = null;
	private View anchorView = null;
	private ListView listView = null;
	PopupWindow popupWindow = null;
	private ViewGroup contentView = null;

	public BlogSortPopup(BaseActivity activity, View anchorView) {
		this.activity = activity;
		this.anchorView = anchorView;
	}

	public final void show(ArrayList items) {
		LayoutInflater inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contentView = (ViewGroup) inflater.inflate(layoutId, null, true);
		listView = (ListView) contentView.findViewById(R.id.sort_title_list);
		listView.setAdapter(new SortListAdapter(activity, items));
		listView.setOnItemClickListener(new SortItemClickListener(this, items));

		// -2 is WRAP_CONTENT for both width and height, and true makes the popup focusable.
		popupWindow = new PopupWindow(contentView, -2, -2, true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOnDismissListener(new SortDismissListener(this));
		popupWindow.showAsDropDown(anchorView);
		popupWindow.update();
	}
}
