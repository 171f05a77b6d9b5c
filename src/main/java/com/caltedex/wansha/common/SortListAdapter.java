/*
 * Feeds a list of text items to the sort popup's ListView, one row per item.
 */
package com.caltedex.wansha.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.caltedex.wansha.R;

import java.util.ArrayList;

class SortListAdapter extends BaseAdapter {
	protected LayoutInflater inflater = null;

	protected ArrayList items = null;

	public SortListAdapter(Context context, ArrayList itemsArray) {
		inflater = LayoutInflater.from(context);
		items = itemsArray;
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	/**
	 * A row's id is simply its position.
	 */
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Each call inflates a new row without using convertView and shows the item cast to
	 * CharSequence, so every item must be text.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = inflater.inflate(
				R.layout.blog_popup_list_item, null);
		TextView textView = (TextView) view.findViewById(R.id.mainSortText);
		ArrayList arr = items;
		CharSequence susbstring = (CharSequence) arr.get(position);
		textView.setText(susbstring);
		return view;
	}
}
