/*
 * Static helpers shared by the meet screens. City choices are kept in a private preferences file
 * under two keys, one for the selected city and one for the showing city. Other helpers build
 * detail-screen intents, merge saved bundles, map a city name to its index in selectCity and read
 * a city from a server reply. The short string constants are intent extra keys passed between the
 * search fragment and the results screen.
 */
package com.caltedex.wansha.activity.wansha.meet;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.caltedex.wansha.R;
import com.caltedex.wansha.activity.BaseFragment;
import com.caltedex.wansha.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class MeetUtils {

	private static final String TAG = MeetUtils.class.getSimpleName();
	private final static String MEET_ACTIVITY_NAME = "MEET_ACTIVITY_NAME";
	private final static String SELECT_CITY = "SELECT_CITY";
	private final static String SHOWING_CITY = "SHOWING_CITY";

	private static boolean meetChanged = false;
	private static boolean cityChanged = false;

	public static final void saveSelectCity(Activity activity, String city) {
		// A null city is ignored, so this method never erases a stored value; commit writes
		// synchronously.
		if (city != null) {
			SharedPreferences prefs = activity.getSharedPreferences(
					MeetUtils.MEET_ACTIVITY_NAME, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString(SELECT_CITY, city);
			editor.commit();
		}
	}

	public static final void saveShowingCity(Activity activity, String city) {
		if (city != null) {
			SharedPreferences prefs = activity.getSharedPreferences(
					MeetUtils.MEET_ACTIVITY_NAME, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString(SHOWING_CITY, city);
			editor.commit();
		}
	}


	/**
	 * 打开活动的详细信息的页面
	 */
	public final static void openMeetDetail(Activity activity,
			String appointmentId, String type) {
		Intent intent = new Intent(activity, MeetDetailActivity.class);
		intent.putExtra(MeetUtils.ACTIVITY_ID, appointmentId);
		intent.putExtra(MeetUtils.ACTIVITY_TYPE, type);
		activity.startActivity(intent);
	}

	// 常量定义
	public static final int REQUEST_COMMENT_ACTIVITY = 1;
	public static final String ACTIVITY_ID = "aid";
	public static final String ACTIVITY_TYPE = "type";
	/**
	 * These are extra keys, not values, so they only need to differ from each other within one
	 * intent.
	 */
	public static final String CITY = "4";
	public static final String KEYWORD = "2";
	public static final String TYPE = "1";
	public static final String MEET_TYPE = "3";

	/**
	 * With a restored bundle, state's entries are copied into it and it is returned, so state wins
	 * on duplicate keys; otherwise state itself is returned. For example, saved {a:1, b:2} and
	 * state {b:3} give {a:1, b:3}.
	 */
	public static final Bundle mergeBundle(Bundle savedInstanceState,
			Bundle state) {
		if (savedInstanceState != null) {
			savedInstanceState.putAll(state);
			state = savedInstanceState;
		}
		return state;
	}

	public static String getSelectCityOrDefault(Activity act) {
		String ret = getSelectCity(act);
		// getSelectCity yields "" when nothing is stored, and that maps to default_city.
		if ("".equals(ret)) {
			ret = act.getString(R.string.default_city);
		}
		return ret;
	}

	public static String getCityText(BaseFragment fragment, View view) {
		String city = CityViewUtil.getCityText(view);
		// The default city text counts as no city and becomes "".
		if (fragment.getString(R.string.default_city).equals(city)) {//根据是否为默认值设置为空值
			city = "";
		}
		return city;
	}

	/**
	 * 获取城市在数组中的index
	 * 
	 * @param city
	 * @return
	 */
	public static int getCityIndex(String city, Fragment fragment) {
		// Stays 0 for a null city or one not in selectCity, so both fall back to the first entry's
		// index.
		int ret = 0;
		Activity activity = fragment.getActivity();
		if (city != null) {
			String[] strs = activity.getResources().getStringArray(R.array.selectCity);
			for (int i = 0; i < strs.length; i++) {
				if (city.equals(strs[i])) {
					ret = i;
					break;
				}
			}
		}
		return ret;

	}

	/**
	 * 解析返回数据中的城市
	 * 
	 * @param jobj
	 * @return
	 */
	public static String parseCity(JSONObject jobj) {
		String ret = null;
		try {
			ret = jobj.getJSONObject("data").getString("city");

		} catch (JSONException e) {
			Logger.logError(TAG, e.toString(), e);
		}
		// A missing data.city, a blank value or the placeholder compared here all give null.
		if (ret == null || ret.trim().equals("") || ret.equals("未知")) {//未获取到城市
			ret = null;
		}
		return ret;
	}

	public static boolean applyCityResult(Intent intent, View cityView) {
		Activity act = (Activity) cityView.getContext();
		String selectedCity = MeetUtils.getSelectCity(act);

		String result = intent.getExtras().getString("city");
		// The view shows the returned city even when it equals the stored one.
		CityViewUtil.setCityText(cityView, result);
		// For example, a stored "" and a returned city X give true, and X is then saved.
		boolean isNewCity = selectedCity == null
				|| !selectedCity.equals(result);
		if (isNewCity) {
			MeetUtils.saveSelectCity(act, result);
		}
		return isNewCity;

	}

	public static String getSelectCity(Activity act) {
		SharedPreferences prefs = act.getSharedPreferences(
				MeetUtils.MEET_ACTIVITY_NAME,
				Context.MODE_PRIVATE);
		String selectCity = prefs.getString(SELECT_CITY, "");
		return selectCity;
	}

	public static void markMeetChanged() {
		meetChanged = true;
	}

	public static void markCityChanged() {
		cityChanged = true;
	}

	public static final String getShowingCity(Activity act) {
		SharedPreferences prefs = act.getSharedPreferences(
				MeetUtils.MEET_ACTIVITY_NAME,
				Context.MODE_PRIVATE);
		String selectCity = prefs.getString(SHOWING_CITY,"");
		return selectCity;
	}
	
	public final static void openMeetDetailById(Activity activity,
		String appointmentId) {
	// Same as openMeetDetail but without the type extra.
	Intent intent = new Intent(activity, MeetDetailActivity.class);
	intent.putExtra(MeetUtils.ACTIVITY_ID, appointmentId);
	activity.startActivity(intent);
}
	
	
}
