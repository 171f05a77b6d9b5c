/*
 * Makes a span of text clickable. Tapping it opens OtherSpaceActivity with the stored uid as
 * othersUid, the same intent BlogDetailUserClickListener builds for views.
 */
package com.caltedex.wansha.activity.home;

import android.content.Intent;
import android.text.style.ClickableSpan;
import android.view.View;

import com.caltedex.wansha.activity.space.OtherSpaceActivity;

final class BlogDetailUserSpan extends ClickableSpan {
	final BlogDetailActivity activity;
	private final String uid;

	BlogDetailUserSpan(BlogDetailActivity blogdetailactivity, String s) {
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
