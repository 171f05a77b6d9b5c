/*
 * Dialog click listener that dismisses the dialog it is called from; onClick does not use the
 * stored MoreActivity.
 */
package com.caltedex.wansha.activity.more;

import android.content.DialogInterface;

final class MoreDismissListener implements
		DialogInterface.OnClickListener {
    final MoreActivity activity;

	MoreDismissListener(MoreActivity moreActivity) {
		super();
		activity = moreActivity;
	}

	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
