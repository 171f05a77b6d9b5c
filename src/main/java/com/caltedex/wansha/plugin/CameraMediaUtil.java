package com.caltedex.wansha.plugin;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.caltedex.wansha.activity.space.EditInfoActivity;
import com.caltedex.wansha.common.Constant;

import java.io.File;

/**
 * 头像拍照、选图后的裁剪. Request 3 (camera) crops the photo that EditInfoActivity.takePhoto had
 * the camera write to Constant.tempDir; request 4 (gallery) crops the picked image. The crop
 * result comes back to EditInfoActivity as request 5 with the bitmap in the "data" extra.
 */
public final class CameraMediaUtil {

	/**
	 * The file name EditInfoActivity gives the camera for the avatar photo.
	 */
	private static final String AVATAR_PHOTO_FILE = "temp_head_pic.jpg";

	private static final int AVATAR_SIZE = 180;

	public static void handleCameraResult(EditInfoActivity activity, int requestCode,
			int resultCode, Intent data) {
		// A cancelled camera or gallery leaves nothing to crop.
		if (resultCode != Activity.RESULT_OK) {
			return;
		}
		Uri uri = null;
		if (requestCode == 3) {
			// The photo is read back from the file it was written to, so data is not read for this
			// request.
			uri = Uri.fromFile(new File(Constant.tempDir, AVATAR_PHOTO_FILE));
		} else if (requestCode == 4 && data != null) {
			uri = data.getData();
		}
		// Other request codes, and a gallery result without data, stop here.
		if (uri == null) {
			return;
		}
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		// A 1:1 aspect with a 180 by 180 output gives a square avatar of that size.
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", AVATAR_SIZE);
		intent.putExtra("outputY", AVATAR_SIZE);
		intent.putExtra("return-data", true);
		activity.startActivityForResult(intent, 5);
	}
}
