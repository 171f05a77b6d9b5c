/*
 * Restores a saved text draft. It reads the BoundAccount from the text draft file, fills the title
 * and content editors that exist, then offers to delete the draft through showDeleteDraftDialog.
 */
package com.caltedex.wansha.activity.home;

import android.content.DialogInterface;

import com.caltedex.wansha.common.Constant;
import com.caltedex.wansha.plugin.IOUtils;
import com.caltedex.wansha.util.Logger;

final class SendTxtLoadListener implements
		android.content.DialogInterface.OnClickListener {
	final SendTxtActivity activity;

	SendTxtLoadListener(SendTxtActivity sendtxtactivity) {
		activity = sendtxtactivity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.boundAccount = IOUtils.readEntity(Constant.txtDraftFile);
		Logger.logDebug("SendTxtActivity", "title->"
				+ activity.boundAccount.getTitle() + "content->"
				+ activity.boundAccount.getContent());
		// Each editor is checked on its own, so a layout with only one of them still receives its
		// text.
		if (activity.titleEdit != null) {
			activity.titleEdit.setText(activity.boundAccount.getTitle());
		}
		if (activity.contentEdit != null) {
			activity.contentEdit.setText(activity.boundAccount.getContent());
		}
		activity.showDeleteDraftDialog();
	}
}
