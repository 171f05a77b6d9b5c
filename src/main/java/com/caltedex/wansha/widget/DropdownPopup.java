/*
 * Builds and shows the list popup for a DropdownView. Each show call inflates a fresh list layout,
 * fills it through StringListAdapter, and wires item clicks and dismissal back to the dropdown.
 * The popup and listView fields therefore always refer to the most recent call.
 */
package com.caltedex.wansha.widget;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.caltedex.wansha.R;

import java.util.ArrayList;

final class DropdownPopup {

	PopupWindow popup;
	PositionSelectListener listener;
	DropdownView dropdown;
	private final int layoutId = R.layout.listview_dropdown;
	private Activity activity;
	private ViewGroup popupView;
	private ListView listView;

	public DropdownPopup( DropdownView dropdown,
			Activity activity, PositionSelectListener listener) {
		this.popup = null;
		this.popupView = null;
		this.listView = null;
		this.activity = activity;
		this.dropdown = dropdown;
		this.listener = listener;
	}

	public final void show(ArrayList items) {

		LayoutInflater inflater = (LayoutInflater) this.activity
				.getSystemService("layout_inflater");
		// With a null root the attach flag has no effect, so the inflated layout comes back
		// unattached and can become the popup content.
		this.popupView = (ViewGroup) inflater.inflate(this.layoutId, null, true);
		this.listView = ((ListView) this.popupView.findViewById(R.id.lvDropDown));
		StringListAdapter adapter = new StringListAdapter(this.activity, items);
		this.listView.setAdapter(adapter);
		this.listView
				.setOnItemClickListener(new DropdownItemClickListener(this, items));

		//宽度不能match_parent，不然就是整个屏幕宽度；默认没有background image就show不出来。
		// 点击空白，关闭
		PopupWindow popupWindow = new PopupWindow(this.popupView, -2, -2, true);
		// The window wraps its content in both directions (-2 is WRAP_CONTENT), and the true flag
		// makes it focusable.
		this.popup = popupWindow;
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		this.popup.setOnDismissListener(new DropdownDismissListener(this));
		ViewGroup anchor = (ViewGroup) this.dropdown.getRoot();
		
		// Places the popup just below the dropdown's root view, aligned with its left edge.
		this.popup.showAsDropDown(anchor);

		// 使用popup.update()刷新
		this.popup.update();
	}
}
