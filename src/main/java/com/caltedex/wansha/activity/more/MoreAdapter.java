/*
 * List adapter for the More menu. Each row shows the "name" value of a HashMap item and an icon
 * chosen by row position. Positions 0 to 5 map to fixed icons, and MoreItemClickListener maps
 * those same positions to actions, so the item list's order must match both.
 */
package com.caltedex.wansha.activity.more;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltedex.wansha.R;

import java.util.ArrayList;
import java.util.HashMap;

final class MoreAdapter extends BaseAdapter {

	protected LayoutInflater inflater = null;

	final MoreActivity activity;

	protected ArrayList items = null;

	public MoreAdapter(MoreActivity moreActivity, ArrayList itemList) {
		activity = moreActivity;
		inflater = LayoutInflater.from(moreActivity);
		items = itemList;
	}

	public final int getCount() {
		return items.size();
	}

	public final Object getItem(int position) {
		return items.get(position);
	}

	public final long getItemId(int position) {
		// The position doubles as the id, since the items carry no ids of their own.
		return position;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated on every call; convertView is not reused.
		View rowView = inflater.inflate(R.layout.more_menu_list_item, null);
		TextView textView = (TextView) rowView.findViewById(R.id.more_item_text);
		ImageView itemImage = (ImageView) rowView.findViewById(R.id.more_item_image);

		if (items != null) {
			// Each item must be a HashMap whose "name" value is a CharSequence, or the cast fails.
			textView.setText((CharSequence) ((HashMap) items.get(position)).get("name"));
		}

		// Positions past 5 get no image resource set, so they keep whatever the layout defines.
		switch (position) {
		case 0:
			itemImage.setImageResource(R.drawable.user);
			break;
		case 1:
			itemImage.setImageResource(R.drawable.set);
			break;
		case 2:
			itemImage.setImageResource(R.drawable.update);
			break;
		case 3:
			itemImage.setImageResource(R.drawable.about);
			break;
		case 4:
			itemImage.setImageResource(R.drawable.suggestion);
			break;
		case 5:
			itemImage.setImageResource(R.drawable.exit);
			break;
		}
		return rowView;
	}
}
