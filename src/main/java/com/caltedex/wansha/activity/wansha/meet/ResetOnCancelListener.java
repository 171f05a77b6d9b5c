/*
 * Cancel handler that only clears MeetIntroFragment's static busy flag, leaving the cancelled
 * dialog to close by itself.
 */
package com.caltedex.wansha.activity.wansha.meet;

import android.content.DialogInterface;

final class ResetOnCancelListener implements DialogInterface.OnCancelListener {
    final MeetIntroFragment owner;

    ResetOnCancelListener(MeetIntroFragment meetIntroFragment) {
        this.owner = meetIntroFragment;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        MeetIntroFragment.busy = false;
    }
}
