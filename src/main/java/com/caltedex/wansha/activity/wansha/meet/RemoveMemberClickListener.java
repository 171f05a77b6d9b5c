/*
 * Handles the remove button on an organizer's member row. When the member's uid matches the
 * activity's getCityName value, it only shows a toast that one cannot remove oneself. Otherwise it
 * asks for confirmation: yes hands the position and member to RemoveMemberListener, and no goes to
 * DialogDismissListener.
 */
package com.caltedex.wansha.activity.wansha.meet;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Toast;

import com.caltedex.wansha.R;
import com.caltedex.wansha.entity.MemberInfo;

final class RemoveMemberClickListener implements View.OnClickListener {
    final MembersAdapter adapter;
    private final MemberInfo member;
    private final int position;

    RemoveMemberClickListener(MembersAdapter membersAdapter, MemberInfo entity, int index) {
        this.adapter = membersAdapter;
        this.member = entity;
        this.position = index;
    }

    @Override
    public final void onClick(View v) {
        // The uid is turned into a string by concatenation so it can be compared with
        // getCityName's value.
        if (this.adapter.owner.activity.getCityName().equals("" + this.member.uid)) {
            Toast.makeText(this.adapter.owner.activity, "无法移除自己", Toast.LENGTH_SHORT).show();
            return;
        }
        new AlertDialog.Builder(this.adapter.context).setMessage(R.string.meet_remove_mem).setPositiveButton(R.string.dialog_yes, new RemoveMemberListener(this, this.position, this.member)).setNegativeButton(R.string.dialog_no, new DialogDismissListener(this)).show();
    }
}
