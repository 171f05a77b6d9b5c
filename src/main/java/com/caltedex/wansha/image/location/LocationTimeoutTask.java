/*
 * A TimerTask scheduled by startLocating; if not cancelled first, after 30 seconds on the Timer
 * thread it clears the timer, stops the locator and posts LocationFailTask to the handler's
 * thread.
 */
package com.caltedex.wansha.image.location;

import java.util.TimerTask;

/**
 * 一段时间定位无法获取时，做的一些相应处理
 * 
 */
final class LocationTimeoutTask extends TimerTask {

	final CityLocator locator;

	/**
	 * @param locator
	 *            定位器
	 */
	LocationTimeoutTask(CityLocator locator) {
		super();
		this.locator = locator;
	}

	/**
	 * 超时后停止定位，并在主线程执行失败处理
	 */
	@Override
	public void run() {
		if (locator.timeoutTimer != null) {
			locator.timeoutTimer.cancel();
			locator.timeoutTimer = null;
		}
		locator.stopLocating();
		locator.handler.post(new LocationFailTask(this));
	}
}
