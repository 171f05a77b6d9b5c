/*
 * Builds and updates the city widget used by the meet screens, with one static flag shared by
 * every widget and caller. createCityView inflates the layout, wraps it in a CityComponentHolder
 * and starts in either the loading state or the saved city. Later lookups climb from the clicked
 * child back to the holder stored in the root's tag. setCityText saves the city through MeetUtils
 * before changing the display.
 */
package com.caltedex.wansha.activity.wansha.meet;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;

import com.caltedex.wansha.R;
import com.caltedex.wansha.util.Logger;

public class CityViewUtil {
	public static final String TAG = CityViewUtil.class.getSimpleName();

	static View createCityView(final Fragment fragment, final LayoutInflater cityInflater) {
		final ViewGroup cityView = (ViewGroup) cityInflater.inflate(R.layout.city_view, null);
		final CityComponentHolder holder = new CityComponentHolder(cityView);
		
		Logger.logDebug(TAG, "getCityComponentView " + cityLoaded);
		// While the shared flag is true the widget starts in loading; otherwise it shows the saved
		// city, and an empty saved value is replaced by the select-all string.
		if (cityLoaded) {
			holder.setLoading(true);
		} else {
			holder.setLoading(false);
			final String c = MeetUtils.getSelectCity(fragment.getActivity());
			holder.setCityName("".equals(c) ? fragment.getActivity().getString(R.string.select_city_all) : c);
		}
		holder.setClickListener(new CityEditClickListener(fragment));
		return cityView;
	}
	
	static String getCityText(final View cityView) {
		return getCityHolder(cityView).getCityName();
	}
	
	static void setCityText(final View cityTextView, final String cityName) {
		// The view's context must be an Activity, or this cast throws.
		MeetUtils.saveShowingCity((Activity)cityTextView.getContext(), cityName);
		getCityHolder(cityTextView).setCityName(cityName);
	}
	
	public static void setCityLoaded(boolean loaded) {
		cityLoaded = loaded;
	}
	
	public static boolean isCityLoaded() {
		return cityLoaded;
	}

	/**
	 * Once the located city has been handed to the tabs, false ends the wait, as setCityLoaded
	 * does.
	 */
	public static void setCityChangable(boolean changable) {
		cityLoaded = changable;
	}
	
	private static CityComponentHolder getCityHolder(final View cityView) {
		View parent = cityView;
		// The Button is one level under the root and the ProgressBar two, so the lookup climbs one
		// or two parents. Any other view is taken to be the root itself.
		if (parent instanceof Button) {
			parent = (View) parent.getParent();
		} else if (parent instanceof ProgressBar) {
			parent = (View) parent.getParent();
			parent = (View) parent.getParent();
		}
		return (CityComponentHolder) parent.getTag();
	}

	private static boolean cityLoaded; 
}
