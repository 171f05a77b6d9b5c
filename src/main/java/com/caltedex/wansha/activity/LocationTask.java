/*
 * Background task that resolves a city name from a location and then updates the main tab screen.
 * The lookup runs off the main thread, and the city is set on the main thread.
 */
package com.caltedex.wansha.activity;

import android.location.Location;
import android.os.AsyncTask;

import com.caltedex.wansha.R;
import com.caltedex.wansha.image.location.CityLocator;

final class LocationTask extends AsyncTask
{
	final MainTabActivity activity;

	protected final Object doInBackground(Object aobj[])
	{
		// The caller must pass the Location as the first execute argument.
		return CityLocator.getCityName(activity, (Location)aobj[0]);
	}

	protected final void onPostExecute(Object obj)
	{
		String cityName = (String)obj;
		super.onPostExecute(cityName);
		// A non-empty name other than the fixed marker string is shown as the city, and a null or
		// empty result shows the locating-error text. The marker string itself leaves the current
		// city untouched.
		if(cityName != null && cityName.length()>0 && !cityName.equals("google api定位")){
			activity.updateCity(cityName);
		}else{
			if(cityName==null || (cityName!=null && cityName.length()==0)){
				activity.updateCity(activity.getString(R.string.locating_error));
			}
		}
		// Marks the location as resolved after every outcome, including failure.
		MainTabActivity.locationResolved = true;
	}

	protected final void onPreExecute()
	{
		super.onPreExecute();
	}

	LocationTask(MainTabActivity mainactivity)
	{
		super();
		activity = mainactivity;
	}
}
