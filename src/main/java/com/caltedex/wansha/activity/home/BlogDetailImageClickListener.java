/*
 * Opens ZoomImageActivity for a tapped image. The image URL comes from the view's content
 * description, and the activity's imageUrls list is passed along so the viewer can page.
 */
package com.caltedex.wansha.activity.home;

import android.content.Intent;
import android.view.View;

final class BlogDetailImageClickListener implements
		android.view.View.OnClickListener {
	final BlogDetailActivity activity;

	BlogDetailImageClickListener(BlogDetailActivity blogdetailactivity) {
		activity = blogdetailactivity;
	}

	@Override
	public final void onClick(View v) {
		String s = null;
		Intent intent = new Intent();
		intent.setClass(activity, ZoomImageActivity.class);
		// A view without a content description is ignored. A URL containing ".gif" only shows a
		// toast and never opens the viewer.
		if (v.getContentDescription() != null) {
			s = v.getContentDescription().toString();
			if (s.contains(".gif")) {
				activity.showToast("gif图片，暂不支持！");
			} else {
				intent.putExtra("big_image_url", s);
				intent.putStringArrayListExtra("image_list",
						activity.imageUrls);
				activity.startActivity(intent);
				return;
			}
		}
	}
}
