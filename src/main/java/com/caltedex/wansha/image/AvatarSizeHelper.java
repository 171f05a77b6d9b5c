/*
 * Puts an "avatar_size" entry into a request parameter map, picked from screen density or fixed to
 * "big".
 */
package com.caltedex.wansha.image;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

import java.util.HashMap;

public final class AvatarSizeHelper {

	/**
	 * 根据分辨率填不同的头像大小
	 */
	public static void putAvatarSize(Context context, HashMap paras) {
		// The context must be an Activity or this cast throws; density 120 or 160 gives "small",
		// and every other value, 240 included, gives "middle".
		Activity act = (Activity) context;

		DisplayMetrics dm = new DisplayMetrics();
		act.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int D = dm.densityDpi;
		String size = "middle";
		switch (D) {
		case 160:
			size = "small";
			break;
		case 240:
			size = "middle";
			break;
		case 120:
			size = "small";
			break;
		default:
			size = "middle";
			break;

		}
		paras.put("avatar_size", size);
	}

	public static void putBigAvatarSize(HashMap paras) {
		paras.put("avatar_size", "big");
	}

}
