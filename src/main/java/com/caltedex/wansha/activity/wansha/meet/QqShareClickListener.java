/*
 * Share dialog button that dismisses the dialog and starts the "qq" platform login through Tools,
 * passing the detail activity, its app and the "ShareToActivity" tag. It then clears
 * MeetIntroFragment's busy flag so another dialog can open.
 */
package com.caltedex.wansha.activity.wansha.meet;

import android.content.DialogInterface;

import com.caltedex.wansha.common.Tools;

final class QqShareClickListener implements DialogInterface.OnClickListener {
    final MeetIntroFragment owner;

    QqShareClickListener(MeetIntroFragment meetIntroFragment) {
        this.owner = meetIntroFragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        Tools.loginWithPlatform("qq", this.owner.detailActivity.app, this.owner.detailActivity, "ShareToActivity");
        MeetIntroFragment.busy = false;
    }
}
