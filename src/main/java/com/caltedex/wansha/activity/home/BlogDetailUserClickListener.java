/*
 * A tap opens OtherSpaceActivity for the user id fixed at construction, passed as othersUid.
 * BlogDetailUserSpan builds the same intent for clickable text.
 */
package com.caltedex.wansha.activity.home;

import android.content.Intent;
import android.view.View;

import com.caltedex.wansha.activity.space.OtherSpaceActivity;

final class BlogDetailUserClickListener implements
		android.view.View.OnClickListener {
	final BlogDetailActivity activity;
	private final String uid;

	BlogDetailUserClickListener(BlogDetailActivity blogdetailactivity,
			String s) {
		activity = blogdetailactivity;
		uid = s;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(activity, OtherSpaceActivity.class);
		intent.putExtra("othersUid", uid);
		activity.startActivity(intent);
	}
}
