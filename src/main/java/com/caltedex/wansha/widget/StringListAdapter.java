/*
 * Adapter that shows a list of strings, with one listview_string_item row per position and the
 * text placed in item_name. Each row's id is its position.
 */
package com.caltedex.wansha.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.caltedex.wansha.R;

import java.util.ArrayList;

final class StringListAdapter extends BaseAdapter {
	protected ArrayList items;
	protected LayoutInflater inflater;

	public StringListAdapter(Context context, ArrayList items) {
		this.items = null;
		this.inflater = null;
		this.inflater = LayoutInflater.from(context);
		this.items = items;
	}

	public final int getCount() {
		// items must be non-null, and its size sets the row count.
		return this.items.size();
	}

	public final Object getItem(int position) {
		return this.items.get(position);
	}

	public final long getItemId(int position) {
		return position;
	}

	public final View getView(int position, View convertView,
			ViewGroup parent) {
		convertView = this.inflater.inflate(R.layout.listview_string_item, null);
		TextView title = (TextView) convertView.findViewById(R.id.item_name);
		// Each item must be a CharSequence, or this cast throws ClassCastException.
		title.setText((CharSequence) this.items.get(position));
		return convertView;
	}
}
