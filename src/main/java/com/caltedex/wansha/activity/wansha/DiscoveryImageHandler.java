/*
 * Loads the image for the MyImageView carried as the message object, using that view's info URL
 * and the activity's column width. The message's what value is ignored.
 */
package com.caltedex.wansha.activity.wansha;

import android.os.Handler;
import android.os.Message;

import com.caltedex.wansha.image.ImageHelper;

final class DiscoveryImageHandler extends Handler {
	final DiscoveryActivity activity;

	DiscoveryImageHandler(DiscoveryActivity activity) {
		this.activity = activity;
	}

	public final void handleMessage(Message message) {
		super.handleMessage(message);
		MyImageView imageView = (MyImageView) message.obj;
		ImageHelper.loadImage(this.activity, imageView, imageView.getInfo().imageUrl, activity.columnWidth);
	}
}
