/*
 * Confirms quitting a meet. It dismisses the dialog, shows the waiting popup over the detail
 * activity and sends the quit request for the meet's id, with the intro fragment receiving the
 * reply, then clears busy. meetInfo and its getInfo() must be non-null when the button is pressed.
 */
package com.caltedex.wansha.activity.wansha.meet;

import android.content.DialogInterface;

import com.caltedex.wansha.R;
import com.caltedex.wansha.api.WanshaApi;
import com.caltedex.wansha.common.PopupWindowDialog;
import com.caltedex.wansha.util.Logger;

final class SendExitRequestClickListener implements DialogInterface.OnClickListener {
    final MeetIntroFragment owner;

    SendExitRequestClickListener(MeetIntroFragment meetIntroFragment) {
        this.owner = meetIntroFragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        Logger.logDebug("MeetIntroFragment", "发送退出活动请求");
        PopupWindowDialog.showPopupLayout(R.layout.meet_request_waiting, this.owner.detailActivity);
        WanshaApi.quitActivity(this.owner, this.owner.meetInfo.getInfo().id);
        MeetIntroFragment.busy = false;
    }
}
