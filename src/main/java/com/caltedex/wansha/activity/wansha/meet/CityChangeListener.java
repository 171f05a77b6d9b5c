/*
 * Callback for reacting when the selected city name changes.
 */
package com.caltedex.wansha.activity.wansha.meet;

public interface CityChangeListener {
	public void onCityChanged(final String cityName);
}
