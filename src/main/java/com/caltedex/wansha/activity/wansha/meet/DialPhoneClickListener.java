/*
 * Opens the phone dialer with one member's number when the phone text in an organizer's member row
 * is tapped. The adapter's owner fragment launches the dial intent.
 */
package com.caltedex.wansha.activity.wansha.meet;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.caltedex.wansha.entity.MemberInfo;

final class DialPhoneClickListener implements View.OnClickListener {
    final MembersAdapter adapter;
    private final MemberInfo member;

    DialPhoneClickListener(MembersAdapter membersAdapter, MemberInfo entity) {
        this.adapter = membersAdapter;
        this.member = entity;
    }

    @Override
    public final void onClick(View v) {
        // String concatenation turns a null phone into the text "tel:null", and no number check is
        // made before dialing.
        Uri uri = Uri.parse("tel:" + this.member.phone);
        Intent it = new Intent("android.intent.action.DIAL", uri);
        this.adapter.owner.startActivity(it);
    }
}
