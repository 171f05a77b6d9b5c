/*
 * Dialog click listener that puts the loading popup over its activity and then requests a verify
 * code through WanshaApi for the current Constant.customRoot, passing 3.
 */
package com.caltedex.wansha.activity.more;

import android.content.DialogInterface;

import com.caltedex.wansha.R;
import com.caltedex.wansha.api.WanshaApi;
import com.caltedex.wansha.common.Constant;
import com.caltedex.wansha.common.PopupWindowDialog;

final class AccountMgrLogoutListener implements DialogInterface.OnClickListener {
    final AccountMgrActivity activity;
    
    AccountMgrLogoutListener(AccountMgrActivity activity) {
        super();
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialog, int which) {

        // The popup is shown first, so it is already up by the time the request is issued.
        PopupWindowDialog.showPopupLayout(R.layout.loading_activity, activity);
        WanshaApi.getVerifyCode(activity, Constant.customRoot, 3);
    }
}
