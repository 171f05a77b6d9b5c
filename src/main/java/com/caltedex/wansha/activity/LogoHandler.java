/*
 * Routes the splash screen once it receives message 0. With auto-login, it opens the main tabs if
 * the stored version name matches the installed one, or the product guide otherwise; without
 * auto-login it opens the login screen.
 */
package com.caltedex.wansha.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import com.caltedex.wansha.activity.login.LoginActivity;
import com.caltedex.wansha.activity.login.ProductGuiding;

import org.app.util.VersionUtils;

final class LogoHandler extends Handler
{
	final LogoActivity activity;

	LogoHandler(LogoActivity logoactivity)
	{
		super();
		activity = logoactivity;
	}

	public final void handleMessage(Message message)
	{
		super.handleMessage(message);
		if(message.what == 0)
		{
			if (activity.autoLoginFound){
				//判断当前版本是否是第一次运行
				SharedPreferences sp = activity.getSharedPreferences("appVersion", 0);
				// If no version has been stored, the empty default is read.
				String savedVersionName = sp.getString("appVersion", "");
				//应用版本号
				String appVersionName = VersionUtils.getVersionNameOrEmpty(activity);
				if (appVersionName.equals(savedVersionName)){
					activity.startActivity(new Intent(activity, MainTabActivity.class));
				}else{
					//第一次运行显示使用向导
					activity.startActivity(new Intent(activity, ProductGuiding.class));
				}
			}else
				activity.startActivity(new Intent(activity, LoginActivity.class));
			// Finishes the splash screen after any of the three routes, so Back does not return to
			// it.
			activity.finish();
		}
	}
}
