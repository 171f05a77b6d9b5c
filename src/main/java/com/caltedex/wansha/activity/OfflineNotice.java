/*
 * Builds and shows the background-run dialog before quitting. The checkbox state lives in a static
 * flag that the toggle listener flips, and the confirm listener reads it to save the preference
 * and exit, while Cancel only dismisses the dialog.
 */
package com.caltedex.wansha.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.caltedex.wansha.R;
import com.caltedex.wansha.util.SettingsPrefs;

public class OfflineNotice {
	static final String TAG = OfflineNotice.class.getSimpleName();
	/** false = 偏好设置为关闭，true = 偏好设置为打开  */
	static boolean offlineNoticeOn;

	private static String getStringRes(Activity act,int strId){
		return act.getResources().getString(strId);
	}
	
	public static void showOfflineNoticeDialog(Activity act){	
		// The flag is re-seeded from the saved preference each time the dialog opens, so toggles
		// from a cancelled dialog are discarded.
		offlineNoticeOn=SettingsPrefs.isSwitchOpen(act, "com.caltedex.wansha.offline_notice_state");
		
		RelativeLayout layout=(RelativeLayout)LayoutInflater.from(act).inflate(R.layout.offline_notice, null); 
		ImageView img=(ImageView)layout.findViewById(R.id.offline_img);
		img.setBackgroundResource(offlineNoticeOn ? R.drawable.icon_checkbox_enable : R.drawable.icon_checkbox_disable);
		// The whole layout acts as the checkbox, not just the image.
		layout.setOnClickListener(new OfflineToggleListener(img));
		
		new AlertDialog.Builder(act)
		.setTitle(getStringRes(act, R.string.popup_background_run_switch))
		.setView(layout)
		.setPositiveButton(getStringRes(act, R.string.quit), new OfflineConfirmListener(act))
		.setNegativeButton(getStringRes(act, R.string.popup_cancel), new DismissListener())
		.show();
	}
}
