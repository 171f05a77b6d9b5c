/*
 * Sends a join request for the current activity using the form's phone, content and name once
 * validation passes. It then shows a waiting popup and closes the detail dialog.
 */
package com.caltedex.wansha.activity.wansha.meet;

import android.view.View;

import com.caltedex.wansha.R;
import com.caltedex.wansha.api.WanshaApi;
import com.caltedex.wansha.common.PopupWindowDialog;
import com.caltedex.wansha.util.Logger;

final class JoinActivityListener implements View.OnClickListener {

	final MeetDetailActivity activity;
	JoinActivityListener(MeetDetailActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {				
		if(activity.validateInput())
		{
			// The values are trimmed before sending. A failed validation leaves the dialog open
			// and sends nothing.
			String phone = activity.phoneInput.getText().toString().trim();
			String content = activity.contentInput.getText().toString().trim();
			String name = activity.nameInput.getText().toString().trim();
			Logger.logDebug("MeetDetailActivity", "发送参加活动的请求");
			WanshaApi.joinActivity(activity, activity.activityId, content, name, phone);
			PopupWindowDialog.showPopupLayout(R.layout.activity_waiting, activity);
			// 隐藏对话框
			activity.detailDialog.dismiss();
		}
	}
}
