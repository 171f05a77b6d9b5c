/*
 * Reports whether this app's package owns the top activity of the most recent running task. It
 * asks ActivityManager for one task and compares package names.
 */
package org.app.util;

import android.app.ActivityManager;
import android.content.Context;

import com.caltedex.wansha.util.Logger;

import java.util.List;

/**
 * 
 * 应用程序APP相关工具类
 * 
 */
public class AppUtils {
	private static final String TAG = AppUtils.class.getSimpleName();
	public static boolean isAppInForeground(Context context) {
		boolean isForeground = false;
		String packageName = context.getApplicationContext().getPackageName();
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);
		
		// An empty task list leaves the result false, and nothing is logged.
		if (list.size() > 0 &&  packageName.equals(list.get(0).topActivity.getPackageName())) {
			isForeground = true;
			Logger.logInfo(TAG, "app is current");
		}

		return isForeground;
	}

}
