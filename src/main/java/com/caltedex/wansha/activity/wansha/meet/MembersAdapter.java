/*
 * Builds the organizer's member rows over the fragment's members list. Each row shows the avatar,
 * nickname and phone; tapping the phone opens the dialer, and a button starts member removal. Rows
 * are recycled through a NoteViewHolder kept as the view's tag. New click listeners are attached
 * on every bind, so a recycled row always acts on the member it currently shows.
 */
package com.caltedex.wansha.activity.wansha.meet;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltedex.wansha.R;
import com.caltedex.wansha.entity.MemberInfo;
import com.caltedex.wansha.image.ImageHelper;

final class MembersAdapter extends BaseAdapter {
    Context context;
    final MeetMembersFragment owner;

    public MembersAdapter(MeetMembersFragment meetMembersFragment, Context context) {
        this.owner = meetMembersFragment;
        this.context = context;
    }

    @Override
    public final int getCount() {
        // Reads the fragment's list directly, so counts change as soon as onResult mutates members
        // and calls notifyDataSetChanged.
        return this.owner.members.size();
    }

    @Override
    public final Object getItem(int position) {
        return this.owner.members.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // Ids are positions, so an item's id shifts when an earlier member is removed.
        return (long) position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        NoteViewHolder holder;
        if (convertView == null) {
            holder = new NoteViewHolder(this);
            // Inflates through the fragment's activity, which requires the fragment to still be
            // attached while the list binds rows.
            convertView = this.owner.getActivity().getLayoutInflater().inflate(R.layout.meet_member_item, null);
            holder.avatar = (ImageView) convertView.findViewById(R.id.meet_mem_icon);
            holder.nameText = (TextView) convertView.findViewById(R.id.mem_nickname);
            holder.infoText = (TextView) convertView.findViewById(R.id.mem_phone);
            holder.actionButton = (Button) convertView.findViewById(R.id.btn_remove_meet_mem);
            convertView.setTag(holder);
        } else {
            holder = (NoteViewHolder) convertView.getTag();
        }
        MemberInfo entity = (MemberInfo) this.owner.members.get(position);
        // A recycled row drops the last member's avatar; a member without one shows none.
        holder.avatar.setImageDrawable(null);
        ImageHelper.loadImage(holder.avatar, entity.avatarUrl, 5, this.context);
        holder.nameText.setText(entity.nickname);
        holder.infoText.setText(entity.phone);
        holder.infoText.setOnClickListener(new DialPhoneClickListener(this, entity));
        // The captured position is the member's index when this row was bound, and removal uses it
        // as the index into members.
        holder.actionButton.setOnClickListener(new RemoveMemberClickListener(this, entity, position));
        return convertView;
    }
}
