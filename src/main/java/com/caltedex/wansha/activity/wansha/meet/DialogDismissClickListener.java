/*
 * Closes a dialog from a view inside it and clears MeetIntroFragment's static busy flag, so the
 * fragment can open another dialog.
 */
package com.caltedex.wansha.activity.wansha.meet;

import android.app.Dialog;
import android.view.View;

final class DialogDismissClickListener implements View.OnClickListener {
    private final Dialog dialog;
    final MeetIntroFragment owner;

    DialogDismissClickListener(MeetIntroFragment meetIntroFragment, Dialog dialog) {
        this.owner = meetIntroFragment;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        this.dialog.dismiss();
        MeetIntroFragment.busy = false;
    }
}
