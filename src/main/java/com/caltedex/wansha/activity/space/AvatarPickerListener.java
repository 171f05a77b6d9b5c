/*
 * Handles the avatar source dialog: item 0 asks EditInfoActivity to take a photo, item 1 opens a
 * system chooser for an image from openable content, and any other index does nothing. The chosen
 * picture comes back to the activity with request code 4.
 */
package com.caltedex.wansha.activity.space;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.widget.Toast;

import com.caltedex.wansha.R;

final class AvatarPickerListener implements DialogInterface.OnClickListener
{
	public final void onClick(DialogInterface dialoginterface, int which)
	{
		switch (which)
		{
		case 0:
			// 相机
			activity.takePhoto();
			break;

		case 1:
			// 图库
			if (Environment.getExternalStorageState().equals("mounted"))
			{
				Intent intent = new Intent("android.intent.action.GET_CONTENT");
				intent.addCategory("android.intent.category.OPENABLE");
				intent.setType("image/*");
				Intent galleryIntent = Intent.createChooser(intent, activity.loadString(R.string.camera_choose_picture));
				activity.startActivityForResult(galleryIntent, 4);
				break;
			}
			Toast.makeText(context, activity.loadString(R.string.toast_sdcard_load_error), android.widget.Toast.LENGTH_SHORT).show();
			break;

		default:
			break;
		}
	}

	final EditInfoActivity	activity;
	private final Activity	context;

	AvatarPickerListener(EditInfoActivity editinfoactivity, Activity activity2)
	{
		activity = editinfoactivity;
		context = activity2;
	}
}
