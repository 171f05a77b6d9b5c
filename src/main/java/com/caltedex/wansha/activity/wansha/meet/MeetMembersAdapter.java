/*
 * Renders the member list of a MeetMembersFragment, reading the fragment's members list directly
 * so counts and positions follow it. Each row shows an avatar, the name and a follow button. A row
 * click opens the member's space through OpenSpaceListener, and the button toggles following
 * through FollowClickListener. Rows are recycled with a MemberViewHolder kept as the view tag.
 */
package com.caltedex.wansha.activity.wansha.meet;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltedex.wansha.R;
import com.caltedex.wansha.entity.MemberInfo;
import com.caltedex.wansha.image.ImageHelper;

final class MeetMembersAdapter extends BaseAdapter {

	public MeetMembersAdapter(MeetMembersFragment membersfragment,
			Context context1) {
		super();
		owner = membersfragment;
		context = context1;
	}

	@Override
	public final int getCount() {
		return owner.members.size();
	}

	@Override
	public final Object getItem(int i) {
		return owner.members.get(i);
	}

	@Override
	public final long getItemId(int i) {
		// The position doubles as the id, so ids do not stay with a member when the list changes.
		return (long) i;
	}

	@Override
	public final View getView(final int position, View view,
			ViewGroup viewgroup) {
		MemberViewHolder holder = null;
		// Only a freshly inflated row looks up its child views; a recycled row takes the holder
		// from its tag.
		if (view == null) {
			view = LayoutInflater.from(context).inflate(
					R.layout.activity_meet_member_item, null);
			holder = new MemberViewHolder(this);
			holder.nameText = (TextView) view
					.findViewById(R.id.follow_list_name);
			holder.actionButton = (Button) view.findViewById(R.id.follow_action);
			holder.avatar = (ImageView) view.findViewById(R.id.follow_list_avatar);
			holder.container = (ViewGroup) view
					.findViewById(R.id.follow_list_container);
			view.setTag(holder);
		} else {
			holder = (MemberViewHolder) view.getTag();
		}
		MemberInfo member = (MemberInfo) owner.members.get(position);
		// The gender placeholder is set while the view has no image, or when the member has no
		// avatar, so a recycled row drops the last member's: gender 1 gets the male icon, any
		// other value the female one.
		if (holder.avatar.getDrawable() == null || member.avatarUrl == null || "".equals(member.avatarUrl)) {
			if (member.gender == 1)
				holder.avatar.setImageResource(R.drawable.male_icon);
			else
				holder.avatar.setImageResource(R.drawable.female_icon);
		}
		// A non-empty avatar URL is loaded through ImageHelper over whatever the view currently
		// shows.
		if (member.avatarUrl != null && !"".equals(member.avatarUrl))
			ImageHelper.loadImage(holder.avatar, member.avatarUrl,
					5, context);
		holder.nameText.setText(member.name);
		// followState 1 gets the unfollow style and 0 the follow style; any other value leaves the
		// button as the recycled row had it.
		if (member.followState == 1) {
			holder.actionButton.setText(context
					.getString(R.string.unflow));
			holder.actionButton.setTextColor(context
					.getResources().getColor(R.color.cancel_flow_text));
			holder.actionButton
					.setBackgroundResource(R.drawable.btn_red);
		} else if (member.followState == 0) {
			holder.actionButton.setText(context
					.getString(R.string.flow_addition));
			holder.actionButton.setTextColor(context
					.getResources().getColor(R.color.add_flow_text));
			holder.actionButton
					.setBackgroundResource(R.drawable.btn_blue);
		}
		// Listeners are bound anew on each call, so a recycled row acts on the member it now
		// shows.
		holder.container.setOnClickListener(new OpenSpaceListener(this, member));
		holder.actionButton.setOnClickListener(new FollowClickListener(this, member));
		return view;
	}

	final MeetMembersFragment owner;
	Context context;
}
