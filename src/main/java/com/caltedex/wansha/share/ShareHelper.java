package com.caltedex.wansha.share;

import android.app.Activity;
import android.content.Intent;

/**
 * 分享博客到其他应用: the system chooser with a link to the feed.
 */
public final class ShareHelper {

	private static final String FEED_URL = "http://www.host.example/feed/";

	public static void share(Activity activity, String feedId) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, FEED_URL + feedId);
		// A null title leaves the chooser with its default heading.
		activity.startActivity(Intent.createChooser(intent, null));
	}
}
