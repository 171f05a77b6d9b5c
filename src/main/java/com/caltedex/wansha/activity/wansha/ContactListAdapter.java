/*
 * Binds a list of contact maps to a list view, one row per map showing name, phone and an action
 * button. Each row keeps a view holder with its widgets. On every bind, the button's label and
 * background are chosen from the map's uid and attend values, and new listeners for the button and
 * the whole row are attached. Those listeners capture this map and position. The action listener
 * later reads the label set here to decide what to do.
 */
package com.caltedex.wansha.activity.wansha;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.caltedex.wansha.R;

import java.util.List;
import java.util.Map;

final class ContactListAdapter extends BaseAdapter {
	final ContactsActivity activity;

	public ContactListAdapter(ContactsActivity activity, Context context,
			List lists) {
		this.activity = activity;
		this.context = context;
		this.contacts = lists;
		this.inflater = ((LayoutInflater) this.context
				.getSystemService("layout_inflater"));
	}

	// implements Adapter
	@Override
	public final int getCount() {
		return this.contacts.size();
	}

	// implements Adapter
	@Override
	public final Object getItem(int position) {
		return this.contacts.get(position);
	}

	@Override
	public final long getItemId(int position) {
		// Item ids are just positions, so an id changes if the list is reordered.
		return position;
	}

	// implements Adapter
	@Override
	public final View getView(int position, View convertView, ViewGroup group) {
		View view;
		ContactViewHolder holder;
		// A recycled row already carries its holder in its tag. Only a new row inflates the layout
		// and looks up its widgets.
		if (convertView == null) {
			view = this.inflater.inflate(R.layout.contact_item, null);
			holder = new ContactViewHolder(this, (byte) 0);
			holder.nameView = (TextView) view.findViewById(R.id.name);
			holder.phoneView = (TextView) view.findViewById(R.id.sina);
			holder.actionButton = (Button) view.findViewById(R.id.follow);
			holder.rowView = view.findViewById(R.id.contact_row);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ContactViewHolder) view.getTag();
		}
		Map map = (Map) this.contacts.get(position);
		holder.nameView.setText((CharSequence) map.get("name"));
		holder.phoneView.setText((CharSequence) map.get("phone"));
		String s1 = (String) map.get("attend");
		String s2 = (String) map.get("uid");
		// A missing uid counts as "0", meaning the contact is not a member. A non-numeric uid
		// makes parseInt throw.
		if (s2 == null) {
			s2 = "0";
		}
		int useId = Integer.parseInt(s2);
		// For example, uid "0" gives the invite label. Uid "42" with attend "1" gives unfollow,
		// and uid "42" with any other attend gives follow.
		if (useId == 0) {
			holder.actionButton.setText(R.string.follow_action_invite);
			holder.actionButton
					.setBackgroundResource(R.drawable.common_ic_newoprbtn_bg);
		} else if ("1".equals(s1)) {
			holder.actionButton.setText(R.string.follow_action_unfollow);
			holder.actionButton
					.setBackgroundResource(R.drawable.common_greenbtn_bg);
		} else {
			holder.actionButton.setText(R.string.follow_action_follow);
			holder.actionButton
					.setBackgroundResource(R.drawable.common_orangebtn_bg);
		}
		holder.actionButton.setOnClickListener(new ContactItemActionClickListener(this, holder, map, position));
		holder.rowView.setOnClickListener(new ContactItemSpaceClickListener(this, useId, map));
		return view;
	}

	Context context;

	private List contacts;

	private LayoutInflater inflater;
}
