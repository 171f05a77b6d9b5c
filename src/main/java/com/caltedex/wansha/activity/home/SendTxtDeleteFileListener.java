/*
 * Dialog button that removes the text draft path with FileUtils.deleteFileTree. It neither closes
 * the dialog nor changes the editors' text.
 */
package com.caltedex.wansha.activity.home;

import android.content.DialogInterface;

import com.caltedex.wansha.common.Constant;

import org.app.util.FileUtils;

import java.io.File;

final class SendTxtDeleteFileListener implements
		android.content.DialogInterface.OnClickListener {
	final SendTxtActivity activity;

	SendTxtDeleteFileListener(SendTxtActivity sendtxtactivity) {
		activity = sendtxtactivity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		FileUtils.deleteFileTree(new File(Constant.txtDraftFile));
	}
}
