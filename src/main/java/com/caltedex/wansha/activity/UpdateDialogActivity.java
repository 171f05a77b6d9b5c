/*
 * Activity that exists only to show one update prompt, chosen by the "dialog_type" intent extra.
 * onCreate reads the type and the version text and builds the four button handlers, and onResume
 * shows the matching confirm dialog. The handlers finish this activity after acting.
 */
package com.caltedex.wansha.activity;

import android.app.AlertDialog;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.caltedex.wansha.R;
import com.caltedex.wansha.util.Logger;

/**
 * 版本升级提示对话框
 * 
 */

public class UpdateDialogActivity extends BaseActivity{
	private final String tag="UpdateDialogActivity";
	/**
	 * Stays -1 when the extra is missing, and then no dialog is shown.
	 */
	private int dialogType = -1;
	private OnClickListener upgradeListener = null;
	private OnClickListener cancelListener = null;
	private OnClickListener ignoreListener = null;
	private OnClickListener remindListener = null;
	/** 新版本信息 **/
	private String versionInfo=null;
	
	protected void onCreate(Bundle savedInstanceState) {
		Logger.logDebug(tag, "onCreate");
		super.onCreate(savedInstanceState);
		Intent i = getIntent();
		dialogType = i.getIntExtra("dialog_type", -1);
		versionInfo = i.getStringExtra("newVersionInfo");
		Logger.logDebug(tag, "------msg_type ="+String.valueOf(dialogType));
		upgradeListener = new UpgradeListener(this);
		cancelListener = new CancelUpdateListener(this);
		ignoreListener = new IgnoreVersionListener(this);
		remindListener = new RemindLaterListener(this);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity directly, with no version-service call.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		} 
		return super.onKeyDown(keyCode, event);
	}
	
	
	
	/**
	 * Type 1 pairs upgrade with cancel and embeds the version text, type 2 pairs ignore with
	 * cancel, and type 3 pairs remind-later with cancel. The dialog is built on every resume, so
	 * returning to this activity shows it again.
	 */
	protected void onResume() {
		super.onResume();
		if(dialogType == 1){
			showConfirmDialog("检测到新版本：\n\n"+ versionInfo + "\n\n是否现在升级?", upgradeListener, cancelListener);
		}else if(dialogType == 2){
	    	showConfirmDialog(loadString(R.string.popup_update_notmandatory), ignoreListener, cancelListener);
	    }else if(dialogType == 3){
	    	showConfirmDialog(loadString(R.string.popup_update_notnow), remindListener, cancelListener);
	    }
	}
	
	/**
	 * new version
	 */
	private void showConfirmDialog(String title, OnClickListener okListener, OnClickListener cancelListener){
		new AlertDialog.Builder(this)
		.setTitle(R.string.popup_updateavailable)
		.setMessage(title)
		.setPositiveButton(loadString(R.string.popup_confirm), okListener)
		.setNegativeButton(loadString(R.string.popup_cancel), cancelListener)
		.create()
		.show();
	}
	
}
