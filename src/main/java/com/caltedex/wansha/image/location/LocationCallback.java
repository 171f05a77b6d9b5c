package com.caltedex.wansha.image.location;

import android.location.Location;

/**
 * 定位回调,由Activity实现
 * 
 */
public interface LocationCallback {

	/**
	 * 定位成功回调
	 */
	void onLocation(Location loc);

	/**
	 * 定位失败回调
	 */
	void onFailed();

}
