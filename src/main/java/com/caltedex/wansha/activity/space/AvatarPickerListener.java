package com.caltedex.wansha.activity.space;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.widget.Toast;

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
				Intent galleryIntent = Intent.createChooser(intent, activity.loadString(2131296276));
				activity.startActivityForResult(galleryIntent, 4);
				break;
			}
			Toast.makeText(context, activity.loadString(2131296361), android.widget.Toast.LENGTH_SHORT).show();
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
