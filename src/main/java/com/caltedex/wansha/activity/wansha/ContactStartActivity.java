/*
 * Shows a screen with a search button and a back button. Search opens dialog 0, which asks whether
 * contacts may be synced and passes the allow and deny answers to two listener objects that
 * receive this activity. Back closes the screen.
 */
package com.caltedex.wansha.activity.wansha;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import com.caltedex.wansha.R;
import com.caltedex.wansha.activity.BaseActivity;

public class ContactStartActivity extends BaseActivity implements View.OnClickListener{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contact_start);
		
		Button search=(Button) this.findViewById(R.id.search_btn);
		search.setOnClickListener(this);
		
		ImageButton back=(ImageButton)this.findViewById(R.id.back_btn);
		back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.search_btn){
			showDialog(0);
		}else if(v.getId()==R.id.back_btn){
			this.finish();
		}
		
	}
	
	/**
	 * Only id 0 builds a dialog. Any other id returns null, and case 0 running on into default
	 * only reaches its break.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog=null;
		switch(id){
		case 0:{
			AlertDialog.Builder bulider=new AlertDialog.Builder(this);
			dialog=bulider.setMessage(R.string.contact_sync_notify)
			.setPositiveButton(R.string.contact_sync_allowed, new ContactStartDialogListener(this))
			.setNegativeButton(R.string.contact_sync_not_allowed, new ContactStartDialogClickListener(this)).show();
			
		}
		default:
			break;
		}
		return dialog;
	}
}
