/*
 * A platform LocationListener that ends a CityLocator attempt on the first fix. It cancels the
 * shared timeout timer, calls stopLocating, uploads the position and hands it to the activity
 * through LocationCallback. Nothing happens unless the activity implements that interface, and the
 * provider callbacks are empty.
 */
package com.caltedex.wansha.image.location;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

import com.caltedex.wansha.api.WanshaApi;
import com.caltedex.wansha.util.Logger;

/**
 * 位置域改变的回调监听
 * 
 */
final class LocationChangeListener implements LocationListener {

	final CityLocator locator;

	/**
	 * @param locator
	 *            定位器
	 */
	LocationChangeListener(CityLocator locator) {
		this.locator = locator;
	}

	public void onLocationChanged(Location location) {
		if (locator.activity != null && locator.activity instanceof LocationCallback) {
			Logger.logInfo(CityLocator.TAG,
					new StringBuilder("定位OK").append(location.getLatitude()).append(location.getLongitude()).toString());
			// Clearing the timer here leaves it null when stopLocating checks it.
			if (locator.timeoutTimer != null) {
				locator.timeoutTimer.cancel();
				locator.timeoutTimer = null;
			}
			locator.stopLocating();
			if (location != null) {

				WanshaApi.uploadSite(locator.activity, location.getLongitude(), location.getLatitude());

				((LocationCallback) locator.activity).onLocation(location);
			}
		}

	}

	public void onProviderDisabled(String arg0) {

	}

	public void onProviderEnabled(String arg0) {

	}

	public void onStatusChanged(String arg0, int arg1, Bundle arg2) {

	}
}
