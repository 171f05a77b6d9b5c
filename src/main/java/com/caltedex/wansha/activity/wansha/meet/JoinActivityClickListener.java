/*
 * Click handler of the join-activity dialog's submit button. It acts only when the detail
 * activity's validateInput passes. It then reads the trimmed phone, reason and card name fields
 * and sends the join request with the intro fragment as the response target. After that it shows
 * the waiting popup and closes the dialog. When validation fails, nothing happens and the dialog
 * stays open.
 */
package com.caltedex.wansha.activity.wansha.meet;

import android.app.Dialog;
import android.view.View;

import com.caltedex.wansha.R;
import com.caltedex.wansha.api.WanshaApi;
import com.caltedex.wansha.common.PopupWindowDialog;
import com.caltedex.wansha.util.Logger;

final class JoinActivityClickListener implements View.OnClickListener {
	private final Dialog dialog;
	final MeetIntroFragment outer;

	JoinActivityClickListener(MeetIntroFragment outer, Dialog dialog) {
		super();
		this.outer = outer;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		if (outer.detailActivity.validateInput()) {
			String phone = outer.detailActivity.phoneInput
					.getText().toString().trim();
			String reason = outer.detailActivity.contentInput
					.getText().toString().trim();
			String cardName = outer.detailActivity.nameInput
					.getText().toString().trim();
			Logger.logDebug("MeetIntroFragment", "发送参加活动的请求");
			WanshaApi.joinActivity(outer,
					outer.detailActivity.activityId, reason, cardName,
					phone);
			PopupWindowDialog.showPopupLayout(
					R.layout.dialog_wait_success, outer.detailActivity);
			dialog.dismiss();
			// The busy flag is cleared as soon as the request is sent, without waiting for the
			// server's reply.
			MeetIntroFragment.busy = false;
		}
	}
}
