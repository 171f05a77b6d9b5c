/*
 * Holds the views of one inflated city widget: a loading layout, a progress bar and a city button.
 * It stores itself as the root's tag, so helpers can reach it from the root or from a child view.
 * Callers switch between the loading state and a shown name, and setting a name always ends
 * loading first.
 */
package com.caltedex.wansha.activity.wansha.meet;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;

import com.caltedex.wansha.R;

public final class CityComponentHolder {
	
	public CityComponentHolder(final ViewGroup parent) {
		this.loadingView = parent.findViewById(R.id.city_loading_layout);
		this.progressBar = (ProgressBar) parent.findViewById(R.id.textCityLoading);
		this.cityButton = (Button) parent.findViewById(R.id.btnCity);
		this.rootView = parent;
		this.rootView.setTag(this);
	}

	private View loadingView;
	
	private ProgressBar progressBar;
	
	private Button cityButton;
	
	private View rootView;
	
	public final String getCityName() {
		// The full name lives in the button's tag, because the button text may be shortened; the
		// text is only used when no name has been set yet.
		final Object cityName = cityButton.getTag();
		if (cityName == null) {
			return cityButton.getText().toString();
		} else {
			return cityName.toString();
		}
	}
	
	public final void setClickListener(final View.OnClickListener clickListener) {
		progressBar.setOnClickListener(clickListener);
		cityButton.setOnClickListener(clickListener);
	}
	
	public final void setCityName(final String cityName) {
		setLoading(false);
		cityButton.setTag(cityName);
		// Display text is capped at four characters; a six-character name shows its first four,
		// while getCityName still returns all six from the tag.
		if (cityName.length() > 4) {
			cityButton.setText(cityName.substring(0, 4));
		} else {
			cityButton.setText(cityName);
		}
	}
	
	public final void setLoading(final boolean loading) {
		if (loading) {
			loadingView.setVisibility(View.VISIBLE);
			cityButton.setVisibility(View.GONE);
		} else {
			loadingView.setVisibility(View.GONE);
			cityButton.setVisibility(View.VISIBLE);
		}
	}
}
