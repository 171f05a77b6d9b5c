/*
 * Opens another user's space when a contact row is tapped, but only when the uid the adapter
 * parsed is nonzero. Rows whose uid was 0 or missing ignore the tap.
 */
package com.caltedex.wansha.activity.wansha;

import android.content.Intent;
import android.view.View;

import com.caltedex.wansha.activity.space.OtherSpaceActivity;

import java.util.Map;

final class ContactItemSpaceClickListener implements View.OnClickListener {
	final ContactListAdapter adapter;

	private final int userId;

	private final Map contact;

	ContactItemSpaceClickListener(ContactListAdapter adapter, int userId,	Map map) {
		this.adapter = adapter;
		this.userId = userId;
		this.contact = map;
	}

	// implements OnClickListener
	@Override
	public final void onClick(View view) {
		if (this.userId != 0) { // 已是用户，跳到其他用户空间
			Intent intent = new Intent(this.adapter.context,
					OtherSpaceActivity.class);
			// The extra is the uid string taken from the contact map, not the parsed int.
			intent.putExtra("othersUid", (String) this.contact.get("uid"));
			this.adapter.context.startActivity(intent);
		}
	}

}
