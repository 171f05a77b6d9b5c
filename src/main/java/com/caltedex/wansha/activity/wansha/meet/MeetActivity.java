/*
 * Hosts the three meet tabs (RecommendMeetFragment, MeetSearchFragment and MeetMapFragment)
 * through a TabBarController and keeps them in step with the chosen city. onCreate empties the
 * cached meet data and asks for the profile when no city has been chosen. onResult saves the city
 * parsed from a 1030 reply, or, when there is none, either uses pendingCity once location has
 * resolved or marks that a location is needed. A 1073 reply is a geocoding result in
 * results/address_components form, and its locality short name becomes the city. changeCity hands
 * a city to each attached tab fragment that implements CityChangeListener. CityViewUtil's loaded
 * flag decides when changeCity and the failure dialog run, and onDestroy clears the cache again.
 */
package com.caltedex.wansha.activity.wansha.meet;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.caltedex.wansha.R;
import com.caltedex.wansha.activity.MainTabActivity;
import com.caltedex.wansha.api.WanshaApi;
import com.caltedex.wansha.data.cache.MeetDataHelper;
import com.caltedex.wansha.image.location.CityLocator;
import com.caltedex.wansha.slide.SlideClickListener;
import com.caltedex.wansha.util.Logger;
import com.caltedex.wansha.util.ToastUtils;
import com.caltedex.wansha.widget.TabBarController;

import org.app.task2.ResponseListener;
import org.json.JSONArray;
import org.json.JSONObject;

public class MeetActivity extends FragmentActivity implements SlideClickListener, ResponseListener {
    
	public final String TAG = MeetActivity.class.getSimpleName();
	private TabBarController tabs;
	public CityLocator cityHelper = null;
	private String cityName = null;
	/**
	 * Set only in the 1030 branch when no city was parsed and location is unresolved. onPause
	 * clears it, and onLocationChanged and onLocationFailed check it.
	 */
	private boolean needLocation = false;
	/**
	 * Public so other code can set it. It is used only by a 1030 reply with no city after location
	 * has resolved.
	 */
	public String pendingCity = null;
	private boolean pendingFlag = false;

	@Override
	public final void onBackClicked() {
		String[] tabTitles = getResources().getStringArray(R.array.tabs);
		// Fragments are looked up with their tab title as the tag. Index 1 is the second tab,
		// which is MeetSearchFragment in the order onCreate registers the tabs.
		Fragment localFragment = getSupportFragmentManager().findFragmentByTag(tabTitles[1]);
		if (localFragment == null || localFragment.isDetached()) {
			return;
		}
		((MeetSearchFragment) localFragment).onBackClicked();
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(1);// 隐藏标题栏
		setRequestedOrientation(1);
		// This local shadows the cityName field, so the field is not changed here.
		String cityName = MeetUtils.getSelectCity(this);
		MeetDataHelper localDataHelper = new MeetDataHelper(this);
		localDataHelper.openDatabase();
		// The cache is emptied here and again in onDestroy, so each visit starts without meet rows
		// left from an earlier one.
		MeetDataHelper.deleteAllData();
		localDataHelper.closeDatabase();
		// An empty saved city means none has been chosen yet, so the profile is requested.
		if ("".equals(cityName)) {
			WanshaApi.getProfile(this, "0");
		}

		String[] tabTitles = getResources().getStringArray(R.array.tabs);
		Class[] tabContents = { RecommendMeetFragment.class,
				MeetSearchFragment.class, MeetMapFragment.class };
		tabs = new TabBarController(this, tabContents, tabTitles);
	}

	protected void onResume() {
		super.onResume();
		String selectCity = MeetUtils.getSelectCity(this);
		String showingCity = MeetUtils.getShowingCity(this);
		// Only a non-empty selected city that differs from the city on screen is pushed to the
		// tabs.
		if (!selectCity.equals(showingCity) && selectCity != null
				&& !selectCity.equals("")) {
			changeCity(MeetUtils.getSelectCity(this));
		}
	}

	protected void onPause() {
		this.needLocation = false;
		// If the loaded flag is still set when the screen is left, it is cleared and the tabs get
		// the selected city, or the default when none is selected.
		if (CityViewUtil.isCityLoaded()) {
			CityViewUtil.setCityLoaded(false);
			Logger.logDebug(TAG, "onPause setLocating(false ");
			String selectCity = MeetUtils.getSelectCityOrDefault(this);
			changeCity(selectCity);
		}
		super.onPause();
	}

	public final void changeCity(String cityName) {
		String[] tabTitles = getResources().getStringArray(R.array.tabs);
		for (int i = 0; i < tabTitles.length; i++) {
			Fragment fragment = getSupportFragmentManager().findFragmentByTag(tabTitles[i]);
			// Only fragments that are CityChangeListener get the new city; detached fragments
			// are skipped.
			if (fragment != null && !fragment.isDetached()) {
				if (fragment instanceof CityChangeListener) {
					Logger.logDebug(TAG, " CityChangable " + fragment);
					((CityChangeListener) fragment).onCityChanged(cityName);
				}
			}
		}
	}

	protected void onDestroy() {
		MeetDataHelper localDataHelper = new MeetDataHelper(this);
		localDataHelper.openDatabase();
		MeetDataHelper.deleteAllData();
		localDataHelper.closeDatabase();
		super.onDestroy();
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled result carries nothing to apply.
		if (resultCode == RESULT_CANCELED)
			return;
		switch (requestCode) {
		// Request code 15 returns the picked city in the "city" extra. Any failure while reading
		// it, such as missing extras, is printed and the city stays unchanged.
		case 15:
			try {
				Bundle bundle = data.getExtras();
				String cityName = bundle.getString("city");
				changeCity(cityName);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
	}

	private void onLocationSuccess(String pendingCity) {
		Logger.logDebug(TAG, "locationSuccessful" + pendingCity);
		// The located city is always saved. The tabs hear of it only while the loaded flag is set,
		// and the flag is cleared so they are told only once.
		MeetUtils.saveSelectCity(MeetActivity.this, pendingCity);
		if (CityViewUtil.isCityLoaded()) {
			CityViewUtil.setCityLoaded(false);
			changeCity(pendingCity);
		}
	}

	@Override
	public final void onResult(final Object... args) {
		JSONObject json = (JSONObject) args[0];
		final int responseKey = (Integer) args[1];
		switch (responseKey) {
		case 2601:
			if (json != null) {
				// The 2601 reply is only passed through ToastUtils.isSuccess, and the boolean it
				// returns is ignored.
				ToastUtils.isSuccess(json);
			}
			break;
		case 1030:// 获取地理位置
			if (json == null) {
				ToastUtils.showToast(MeetActivity.this);
			} else {
				if (ToastUtils.isSuccess(json)) {
					cityName = MeetUtils.parseCity(json);
					// No city in the reply: if location has already resolved, pendingCity is used
					// when set; otherwise needLocation and the loaded flag are set so that a later
					// location success or failure can act on them.
					if (cityName == null) {
						Logger.logDebug(TAG, "get citylocationIsFinish = "
								+ MainTabActivity.locationResolved);
						if (MainTabActivity.locationResolved) {
							if (pendingCity != null) {
								onLocationSuccess(pendingCity);
							}
						} else {
							needLocation = true;
							Logger.logDebug(TAG, "get cityneedLoctionInfo = "
									+ needLocation);
							CityViewUtil.setCityLoaded(true);
						}
					} else {
						MeetUtils.saveSelectCity(this, cityName);
					}
				} else {
					// On failure the server's err_msg is shown, or the generic nearby-failure text
					// when err_msg is empty.
					if (json != null) {
						String msg = json.optString("err_msg");
						if (msg != null && !"".equals(msg)) {
							Toast.makeText(this, msg, Toast.LENGTH_SHORT)
									.show();
						} else {
							Toast.makeText(
									this,
									getResources().getString(
											R.string.get_nearby_fail),
									Toast.LENGTH_SHORT).show();
						}
					}
				}

			}
			break;
		case 1073:
			if (json == null) {
				Toast.makeText(MeetActivity.this,
						getString(R.string.network_error), Toast.LENGTH_SHORT)
						.show();
				onParseAddressFail();
			} else {
				// 根据经纬度，获取city
				String results = null;
				try {
					// 步骤1. 获取results
					if (args != null && args.length > 0 && args[0] != null) {
						results = json.getString("results");
						// 将results转jsonArray
						JSONArray localJSONArray1 = new JSONArray(results);
						int size = localJSONArray1.length();
						String address_components = null;
						// 步骤2. 获取address_components
						for (int k = 0; k < size; k++) {
							final JSONObject jsonObj = localJSONArray1
									.optJSONObject(k);
							if (k == 0) {
								address_components = jsonObj
										.getString("address_components");
							}
						}
						// 步骤3. 将address_components转jsonArray
						JSONArray addressComponents = new JSONArray(
								address_components);
						int count = addressComponents.length();
						String province = null;
						String city = null;
						// 步骤4. 获取shortName
						for (int i = 0; i < count; i++) {
							JSONObject temp = addressComponents
									.optJSONObject(i);
							String types = temp.getString("types");

							// types is compared as its compact JSON text, so the array must be
							// exactly ["locality","political"] in that order. For example, a
							// component with those types and short_name "X" sets city to "X".
							if (types.equals("[\"locality\",\"political\"]")) {
								city = temp.getString("short_name");
							} else if (types
									.equals("[\"administrative_area_level_1\",\"political\"]")) {
								province = temp.getString("short_name");
							}
						}
						// The province is parsed only for this log line.
						Logger.logDebug(TAG, "最后解析结果" + province + "," + city);
						// 是否获取到地址
						if (city != null) {
							onLocationSuccess(city);
						} else {
							onParseAddressFail();
						}
					}
				} catch (Exception e) {
					Logger.logError(TAG, "Exception", e);
					onParseAddressFail();
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public final void onFinish() {

	}

	/**
	 * The location fix is only logged, and only while a location is needed.
	 */
	public final void onLocationChanged(Location location) {
		if (this.needLocation) {
			Logger.logDebug(TAG, "定位结束:" + location.getLongitude() + ","
					+ location.getLatitude());
		}
	}

	public final void onLocationFailed() {
		Logger.logDebug(TAG, "locationFail" + "needLoctionInfo = "
				+ needLocation);
		// A failure still counts as resolved, so a later 1030 reply with no city uses pendingCity
		// instead of waiting for a location.
		MainTabActivity.locationResolved = true;
		if (needLocation) {
			if (cityName == null) {
				// The dialog is attempted only when no city came from a 1030 reply, but the loaded
				// flag is cleared either way.
				onParseAddressFail();
			}
			CityViewUtil.setCityLoaded(false);
		}
	}

	private void onParseAddressFail() {
		Logger.logDebug(TAG, "parseAddressFail");
		// The dialog shows only while the loaded flag is set, and the flag is cleared right after,
		// so one failure cannot show the dialog twice.
		if (CityViewUtil.isCityLoaded()) {
			DialogInterface.OnClickListener okListener = new PositiveCityListener(
					this);
			DialogInterface.OnClickListener cancelListener = new NegativeCityListener(
					this);
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(getString(R.string.get_city_fail))
					.setCancelable(false)
					.setPositiveButton(
							getString(R.string.activity_meeting_submit),
							okListener)
					.setNegativeButton(
							getString(R.string.activity_meeting_cancel),
							cancelListener);
			builder.create().show();
			CityViewUtil.setCityLoaded(false);
		}
	}
}
