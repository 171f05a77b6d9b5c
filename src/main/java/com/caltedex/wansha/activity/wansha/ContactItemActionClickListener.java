/*
 * Handles a tap on a contact row's action button by comparing the button's current label to three
 * string resources: follow, unfollow, or invite by SMS. The adapter sets that label from the
 * contact's uid and attend values, so the button text stands for the row's state.
 */
package com.caltedex.wansha.activity.wansha;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.caltedex.wansha.R;
import com.caltedex.wansha.activity.BaseActivity;
import com.caltedex.wansha.api.WanshaApi;

import java.util.Map;

final class ContactItemActionClickListener implements View.OnClickListener {
	final ContactListAdapter adapter;
	private final ContactViewHolder holder;
	private final Map contact;
	private final int position;

	ContactItemActionClickListener(ContactListAdapter buttonClickAdapter, ContactViewHolder viewHolder, Map map, int pos) {
		adapter = buttonClickAdapter;
		holder = viewHolder;
		contact = map;
		position = pos;
	}

	// implements OnClickListener
	@Override
	public final void onClick(View view) {
		// A label that matches none of the three resources does nothing. The row position goes to
		// setFollow as a decimal string, so row 3 is sent as "3".
		CharSequence buttonText = holder.actionButton.getText();
		if (adapter.context.getString(R.string.follow_action_follow).equals(buttonText))// 关注
			WanshaApi.setFollow((BaseActivity) adapter.context,
					(String) contact.get("uid"), true,
					(new StringBuilder()).append(position).toString());
		else if (adapter.context.getString(R.string.follow_action_unfollow).equals(buttonText)) // 取消关注
			WanshaApi.setFollow((BaseActivity) adapter.context,
					(String) contact.get("uid"), false,
					(new StringBuilder()).append(position).toString());
		else if (adapter.context.getString(R.string.follow_action_invite).equals(buttonText)) {
			// 短信邀请
			Uri uri = Uri.parse((new StringBuilder())
					.append("smsto:")
					.append((String) contact.get("phone"))
					.toString());
			// The smsto URI carries the contact's phone value. The message body is the invitation
			// text with every "xx" replaced by the activity's userId.
			Intent i = new Intent("android.intent.action.SENDTO", uri);
			i.putExtra("sms_body", adapter.activity.loadString(
					R.string.follow_report_invitation).replace("xx",
					adapter.activity.userId));
			adapter.activity.startActivity(i);
		}
	}

}
