/*
 * Lets the user pick a city and returns it to the caller as the "city" and "province" result
 * extras. onCreate fills a province list and a city list from two parallel string arrays and
 * starts CityLocator. The locator reports back through onLocation, onFailed or, when Geocoder
 * finds no address, onResult with a geocoder JSON reply; each path ends in showCityName or
 * onLocateFailed. onClick then returns either the located city with no province, or the city and
 * province picked in the lists. Every path out goes through returnCity.
 */
package com.caltedex.wansha.activity.space;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.caltedex.wansha.R;
import com.caltedex.wansha.adapter.CityListAdapter;
import com.caltedex.wansha.image.location.CityLocator;
import com.caltedex.wansha.image.location.LocationCallback;

import org.app.task2.ResponseListener;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择城市: the located city can be taken as it is, or a province and one of its cities picked
 * from the two lists. The result carries "city" and "province".
 */
public class EditCityActivity extends Activity implements LocationCallback, View.OnClickListener,
		ResponseListener {

	/**
	 * Set up in onCreate as the diyCity view; it is cast to TextView there to show the city passed
	 * in by the caller.
	 */
	View cityIcon = null;
	View cityIconView = null;
	View locationIconView = null;
	private TextView currentCityView = null;
	private View findingView = null;
	private View selectView = null;
	private CityListAdapter provinceAdapter = null;
	private CityListAdapter cityAdapter = null;
	/**
	 * Entry i holds the cities of province i, separated by commas.
	 */
	private String[] cityLists = null;
	/**
	 * Stays null until a location resolves, so tapping makesureBtn does nothing before then.
	 */
	private String locatedCity = null;
	private CityLocator locator = null;

	public final CityListAdapter getCityAdapter() {
		return cityAdapter;
	}

	/**
	 * Splits one province's entry on commas, so "A,B,C" gives three cities; an index past the
	 * array's end throws.
	 */
	public final String[] getCities(int province) {
		return cityLists[province].split(",");
	}

	/**
	 * Stores the city for the confirm button, hides the progress view and shows the name in its
	 * place.
	 */
	static void showCityName(EditCityActivity activity, String city) {
		activity.locatedCity = city;
		activity.findingView.setVisibility(View.GONE);
		activity.currentCityView.setText(city);
	}

	final void onLocateFailed() {
		findingView.setVisibility(View.GONE);
		currentCityView.setText(R.string.locating_error);
	}

	@Override
	public void onLocation(Location loc) {
		// Passes the fix to LocateCityTask to turn into a city name.
		new LocateCityTask(this).execute(new Location[] { loc });
	}

	@Override
	public void onFailed() {
		onLocateFailed();
	}

	/**
	 * Task 1073 is the geocoder's reply that CityLocator asks for when Geocoder gives no address:
	 * the city is the short_name of the locality among the first result's address_components.
	 */
	@Override
	public void onResult(Object... result) {
		// Replies to other tasks are ignored; result[1] must be an Integer task id and result[0]
		// the reply JSON or null.
		if ((Integer) result[1] != 1073) {
			return;
		}
		String city = null;
		JSONObject json = (JSONObject) result[0];
		if (json != null) {
			try {
				// An empty "results" array throws JSONException here, which ends in
				// onLocateFailed.
				JSONArray components = json.getJSONArray("results").getJSONObject(0)
						.getJSONArray("address_components");
				for (int i = 0; i < components.length(); i++) {
					// getString on an array gives its JSON text, so only a component whose types
					// are exactly these two, in this order, matches; if several match, the last
					// one wins.
					if (components.getJSONObject(i).getString("types").equals("[\"locality\",\"political\"]")) {
						city = components.getJSONObject(i).getString("short_name");
					}
				}
			} catch (JSONException e) {
				// no result: the failure below
			}
		}
		if (city != null) {
			showCityName(this, city);
		} else {
			onLocateFailed();
		}
	}

	@Override
	public void onFinish() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before the content view is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_city);
		currentCityView = (TextView) findViewById(R.id.current_city);
		findingView = findViewById(R.id.findingView);
		locationIconView = findViewById(R.id.makesureBtn);
		cityIcon = findViewById(R.id.diyCity);
		cityIconView = findViewById(R.id.diyCityBtn);
		selectView = findViewById(R.id.diyCitySelectView);
		locationIconView.setOnTouchListener(new CityLocationTouchListener(this));
		cityIcon.setOnTouchListener(new EditCityTouchListener(this));
		cityIconView.setOnTouchListener(new CityIconTouchListener(this));
		locationIconView.setOnClickListener(this);
		cityIcon.setOnClickListener(this);
		cityIconView.setOnClickListener(this);
		findViewById(R.id.diyCitySelectSure).setOnClickListener(this);
		String city = getIntent().getStringExtra("city");
		if (city != null) {
			((TextView) cityIcon).setText(city);
		}

		// Entry i of province_cities belongs to entry i of provinces.
		cityLists = getResources().getStringArray(R.array.province_cities);
		provinceAdapter = new CityListAdapter(this, getResources().getStringArray(R.array.provinces), 1);
		// The city list starts with the cities of the first province.
		cityAdapter = new CityListAdapter(this, getCities(0), 0);
		((ListView) findViewById(R.id.pList)).setAdapter(provinceAdapter);
		((ListView) findViewById(R.id.cList)).setAdapter(cityAdapter);

		locator = new CityLocator(this);
		// Stopped again in onDestroy.
		locator.startLocating();
	}

	@Override
	protected void onDestroy() {
		locator.stopLocating();
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.makesureBtn:
			if (locatedCity != null) {
				// A located city is returned with a null province.
				returnCity(locatedCity, null);
			}
			break;
		case R.id.diyCity:
		case R.id.diyCityBtn:
			// Both diyCity and diyCityBtn show or hide the picker.
			selectView.setVisibility(selectView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
			break;
		case R.id.diyCitySelectSure:
			// Nothing is returned until a city is selected in the list.
			if (cityAdapter.getSelected() != null) {
				returnCity(cityAdapter.getSelected(), provinceAdapter.getSelected());
			}
			break;
		}
	}

	/**
	 * Sets RESULT_OK with both extras and closes the screen.
	 */
	private void returnCity(String city, String province) {
		Intent intent = new Intent();
		intent.putExtra("city", city);
		intent.putExtra("province", province);
		setResult(RESULT_OK, intent);
		finish();
	}
}
