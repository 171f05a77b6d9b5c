/*
 * Dialog button that saves the current title and content as a text draft. It logs them, wraps them
 * in a BoundAccount with an empty third value, writes it to the text draft file, shows a toast and
 * finishes.
 */
package com.caltedex.wansha.activity.home;

import android.content.DialogInterface;

import com.caltedex.wansha.R;
import com.caltedex.wansha.common.Constant;
import com.caltedex.wansha.entity.BoundAccount;
import com.caltedex.wansha.plugin.IOUtils;
import com.caltedex.wansha.util.Logger;

final class SendTxtSaveListener implements
		android.content.DialogInterface.OnClickListener {
	final SendTxtActivity activity;

	SendTxtSaveListener(SendTxtActivity txtactivity) {
		activity = txtactivity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// String.valueOf and append make a null title or content log as "null" instead of
		// throwing.
		Logger.logDebug("SendTxtActivity", (new StringBuilder(
				String.valueOf(activity.title)).append("  ")
				.append(activity.content)).toString());
		activity.boundAccount = new BoundAccount(activity.title,
				activity.content, "");
		IOUtils.writeObject2(Constant.txtDraftFile, activity.boundAccount);
		activity.showToast(activity.loadString(R.string.saveDraftSucess));
		activity.finish();
	}
}
