/*
 * Click handler bound to one video URL at construction. Each tap starts PlayVideoActivity with
 * that URL in the video_url extra, exactly as given, null included.
 */
package com.caltedex.wansha.activity.home;

import android.content.Intent;
import android.view.View;

final class BlogDetailVideoClickListener implements
		android.view.View.OnClickListener {
	final BlogDetailActivity activity;
	private final String videoUrl;

	BlogDetailVideoClickListener(BlogDetailActivity blogdetailactivity,
			String s) {
		activity = blogdetailactivity;
		videoUrl = s;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(activity, PlayVideoActivity.class);
		intent.putExtra("video_url", videoUrl);
		activity.startActivity(intent);
	}
}
