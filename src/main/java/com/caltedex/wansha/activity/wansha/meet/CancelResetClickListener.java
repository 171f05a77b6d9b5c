package com.caltedex.wansha.activity.wansha.meet;

import android.content.DialogInterface;

/**
 * Dismisses the dialog and clears the static busy flag so another dialog can be opened.
 */
final class CancelResetClickListener implements DialogInterface.OnClickListener {
    final MeetIntroFragment owner;

    CancelResetClickListener(MeetIntroFragment meetIntroFragment) {
        this.owner = meetIntroFragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        MeetIntroFragment.busy = false;
    }
}
