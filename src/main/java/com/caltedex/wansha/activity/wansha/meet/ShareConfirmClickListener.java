/*
 * Confirms the share dialog. It dismisses the dialog and clears busy first; when at least one
 * platform id is checked, it shows the waiting popup and sends shareActivity with the ids joined
 * by Tools.joinIntegers.
 */
package com.caltedex.wansha.activity.wansha.meet;

import android.content.DialogInterface;
import android.widget.Toast;

import com.caltedex.wansha.R;
import com.caltedex.wansha.api.WanshaApi;
import com.caltedex.wansha.common.PopupWindowDialog;
import com.caltedex.wansha.common.Tools;

final class ShareConfirmClickListener implements DialogInterface.OnClickListener {
    final MeetIntroFragment owner;

    ShareConfirmClickListener(MeetIntroFragment meetIntroFragment) {
        this.owner = meetIntroFragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        MeetIntroFragment.busy = false;
        if (this.owner.checkedIds.size() > 0) {
            PopupWindowDialog.showPopupLayout(R.layout.meet_request_waiting, this.owner.detailActivity);
            WanshaApi.shareActivity(this.owner, this.owner.detailActivity.activityId, Tools.joinIntegers(this.owner.checkedIds));
            return;
        }
        // With no platform checked, only a toast asks the user to choose one; the dialog is
        // already closed and no request is sent.
        Toast.makeText(this.owner.detailActivity, "请选择分享平台", 0).show();
    }
}
