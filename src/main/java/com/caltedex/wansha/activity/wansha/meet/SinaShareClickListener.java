/*
 * Share dialog button that dismisses the dialog and starts the "sina" platform login through Tools
 * for the detail activity, under the "ShareToActivity" tag. It then clears MeetIntroFragment's
 * busy flag so another dialog can open.
 */
package com.caltedex.wansha.activity.wansha.meet;

import android.content.DialogInterface;

import com.caltedex.wansha.common.Tools;

final class SinaShareClickListener implements DialogInterface.OnClickListener {
    final MeetIntroFragment owner;

    SinaShareClickListener(MeetIntroFragment meetIntroFragment) {
        this.owner = meetIntroFragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        Tools.loginWithPlatform("sina", this.owner.detailActivity.app, this.owner.detailActivity, "ShareToActivity");
        MeetIntroFragment.busy = false;
    }
}
