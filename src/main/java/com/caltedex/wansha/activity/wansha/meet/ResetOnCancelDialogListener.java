/*
 * Runs when a dialog is cancelled, for example by the back key, and only clears
 * MeetIntroFragment's static busy flag so another dialog can be opened.
 */
package com.caltedex.wansha.activity.wansha.meet;

import android.content.DialogInterface;

final class ResetOnCancelDialogListener implements DialogInterface.OnCancelListener {
    final MeetIntroFragment owner;

    ResetOnCancelDialogListener(MeetIntroFragment meetIntroFragment) {
        this.owner = meetIntroFragment;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        MeetIntroFragment.busy = false;
    }
}
