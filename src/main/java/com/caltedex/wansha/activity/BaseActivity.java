/*
 * Base for the app's screens: on creation it hides the title bar, locks portrait orientation,
 * records itself in the static current field and caches the WanshaApplication that the user
 * getters read. Each getter returns an empty string when the application or its stored account is
 * missing. The lifecycle overrides add logging, an APN check on resume and a font pass on start.
 */
package com.caltedex.wansha.activity;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Window;
import android.widget.Toast;

import com.caltedex.wansha.application.WanshaApplication;
import com.caltedex.wansha.entity.UserInfo;
import com.caltedex.wansha.util.Logger;

import org.app.util.FontUtils;
import org.app.util.HttpClientUtils;

public class BaseActivity extends Activity {

	protected String logTag = "BaseActivity";
	/**
	 * Points at the most recently created instance; it is set in onCreate and is not cleared here.
	 */
	public static BaseActivity current;
	public WanshaApplication app = null;

	protected final String getUserToken() {
		String result = "";
		
		if (app!= null)
		{
			UserInfo user = app.getAccount();
			if (user != null)
			{
				result = user.getToken();
			}
		}
		return result;
	}

	public final String loadString(int id) {
		return getResources().getString(id);
	}
	

	public final void showToast(String msg) {
		// Null and empty messages show no toast.
		if (msg != null && !(msg != null && msg.equals(""))) {
			Toast.makeText(this,msg, Toast.LENGTH_SHORT).show();
		}
	}
	
	
	protected final String getUserAccount() {
		String result = "";
		
		if (app!= null)
		{
			UserInfo user = app.getAccount();
			if (user != null)
			{
				result = user.getAccount();
			}
		}
		return result;
	}
	
	public final String getUserNickname() {
		String result = "";
		
		if (app!= null)
		{
			UserInfo user = app.getAccount();
			if (user != null)
			{
				// Reads the account's uid.
				result = user.getUid();
			}
		}
		return result;
	}
	
	protected final String getUserAvatar() {
		String result = "";
		
		if (app!= null)
		{
			UserInfo user = app.getAccount();
			if (user != null)
			{
				result = user.getAvatar();
			}
		}
		return result;
	}
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The title feature must be requested before any content view is set, so this runs before
		// super.onCreate and before subclasses call setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		app = (WanshaApplication) this.getApplication();
		current = this;
		super.onCreate(savedInstanceState);
		// Replaces the default tag with the concrete subclass name, for example the LogoActivity
		// class name, for the log lines below.
		logTag = getComponentName().getClassName();
		
		Logger.logInfo(logTag, "onCreate--->>>" + this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Logger.logInfo(logTag, "onDestroy--->>>" + this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		Logger.logInfo(logTag, "onPause--->>>" + this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		HttpClientUtils.detectApn(this);
	}

	@Override
	protected void onStart() {
		FontUtils.applyFont(this);
		super.onStart();
	}
}
