/*
 * A Runnable that LocationTimeoutTask posts to the locator's handler; on that thread it only logs
 * a failure, and only when the activity implements LocationCallback.
 */
package com.caltedex.wansha.image.location;

import com.caltedex.wansha.util.Logger;

/**
 * 定位失败的动作
 * 
 */
final class LocationFailTask implements Runnable {

	final LocationTimeoutTask task;

	LocationFailTask(LocationTimeoutTask locationTimeoutTask) {
		this.task = locationTimeoutTask;
	}

	public void run() {
		if (this.task.locator.activity != null && this.task.locator.activity instanceof LocationCallback) {
			Logger.logInfo(CityLocator.TAG, "定位fail");
		}
	}
}
