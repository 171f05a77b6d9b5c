/*
 * Resolves a city name for a Location through CityLocator off the main thread, then shows it in
 * EditCityActivity or reports the failure there. It must be executed with Location arguments,
 * since the parameters are cast to Location[].
 */
package com.caltedex.wansha.activity.space;

import android.location.Location;
import android.os.AsyncTask;

import com.caltedex.wansha.image.location.CityLocator;

/**
 * 定位并显示城市
 *
 */
final class LocateCityTask extends AsyncTask
{
	protected final Object doInBackground(final Object... objects)
	{
		Location location = ((Location[]) objects)[0];
		return CityLocator.getCityName(activity, location);
	}

	protected final void onPostExecute(Object obj)
	{
		String city = (String) obj;
		super.onPostExecute(city);
		// A non-empty name equal to the fixed marker string is neither shown nor reported as a
		// failure.
		if (city != null && city.length() > 0 && !city.equals("google api定位"))
		{
			// 定位成功
			EditCityActivity.showCityName(activity, city);
		}
		else
		{
			if (city == null || city.length() == 0)
			{
				// 定位失败
				activity.onLocateFailed();
			}
		}
	}

	protected final void onPreExecute()
	{
		super.onPreExecute();
	}

	final EditCityActivity	activity;

	LocateCityTask(EditCityActivity editcityactivity)
	{
		super();
		activity = editcityactivity;
	}
}
