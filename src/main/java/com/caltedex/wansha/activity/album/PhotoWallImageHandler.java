/*
 * Each message carries a MyImageView in obj, and the image URL from its info is loaded into it at
 * the wall's column width.
 */
package com.caltedex.wansha.activity.album;

import android.os.Handler;
import android.os.Message;

import com.caltedex.wansha.activity.wansha.MyImageView;
import com.caltedex.wansha.image.ImageHelper;

// loads the image of the photo view carried in the message
final class PhotoWallImageHandler extends Handler {

	final PhotoWallActivity photoWallActivity;

	PhotoWallImageHandler(PhotoWallActivity photoWallActivityObj) {
		this.photoWallActivity = photoWallActivityObj;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		// msg.obj must be a MyImageView, since any other object fails this cast.
		MyImageView photo = (MyImageView) msg.obj;
		ImageHelper.loadImage(this.photoWallActivity, photo, photo.getInfo().imageUrl,
				this.photoWallActivity.columnWidth);
	}
}
