/*
 * Runs one location request through LocationClient and reports the outcome to the owning activity
 * when it implements LocationCallback. startLocating arms a 30 second timeout Timer and starts the
 * client. onReceiveLocation, LocationChangeListener and LocationTimeoutTask each end the attempt
 * through stopLocating, which clears the shared timer and locating flag. A successful fix is also
 * sent with WanshaApi.uploadSite. getCityName separately turns a Location into a city name with
 * the platform Geocoder.
 */
package com.caltedex.wansha.image.location;

import android.app.Activity;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.caltedex.wansha.api.WanshaApi;
import com.caltedex.wansha.util.Logger;

import java.io.IOException;
import java.util.List;
import java.util.Timer;

/**
 * 基于百度定位SDK回调的定位策略
 * 
 */
public final class CityLocator implements BDLocationListener {

	static String TAG = "MyLocationHelper";

	Activity activity = null;

	private LocationListener locationListener = null;

	public Timer timeoutTimer = null;

	/**
	 * Bound to the Looper of the thread that builds the locator, which therefore needs one;
	 * LocationTimeoutTask posts its failure step here.
	 */
	Handler handler = new Handler();

	/**
	 * Makes a second startLocating call a no-op while a request runs; only stopLocating clears it.
	 */
	public boolean locating = false;

	private boolean pending = false;

	public CityLocator(Activity activity) {
		super();
		this.activity = activity;
		locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
	}

	private LocationClient locationClient = null;

	private LocationClientOption locationOption = null;

	private LocationManager locationManager;

	/**
	 * 开始定位
	 */
	public void startLocating() {
		if (!locating) {
			Logger.logDebug(TAG, "startGetingCity\u3000\u3000--\uff11\u3000--\u3000");
			locating = true;

			locationListener = new LocationChangeListener(this);
			timeoutTimer = new Timer();
			// 30000 ms timeout; unless something else ends the attempt first, LocationTimeoutTask
			// stops it from the Timer thread.
			timeoutTimer.schedule(new LocationTimeoutTask(this), 30000L);
			Logger.logDebug(TAG, "开始定位");
			locationClient = new LocationClient(activity);
			Logger.logDebug(TAG, "mLocation\u3000\u3000--\uff11\u3000--\u3000");
			locationOption = new LocationClientOption();
			locationOption.a();
			locationOption.setCoorType("gcj02");
			locationOption.b();
			locationOption.setProdName("locSDKDemo2"); // 设置产品线名称

			// 5000 ms between repeated fixes; stopLocating sets this back to 0.
			locationOption.setScanSpan(5000); // 设置定时定位的时间间隔。单位毫秒

			locationClient.setLocOption(locationOption);
			locationClient.registerLocationListener(this);

			if (locationClient != null && !locationClient.isStarted()) {
				locationClient.start();
				Logger.logDebug(TAG, "mLocation\u3000\u3000--\uff13\u3000--\u3000");
			}
			Logger.logDebug(TAG, "mLocation\u3000\u3000--\uff14\u3000--\u3000");
			locationClient.requestLocation();
		}
	}

	/**
	 * BDLocationListener 定位结果回调
	 */
	@Override
	public void onReceiveLocation(BDLocation location) {
		if (activity != null) {
			Logger.logDebug(TAG, "mLocation\u3000\u3000--\uff12\u3000--\u3000");
			// On a null result or an unaccepted type, the attempt is stopped and onFailed called
			// only if the activity implements LocationCallback; otherwise the client runs on until
			// the timeout.
			if (location == null) {

				if (activity instanceof LocationCallback) {
					stopLocating();
					((LocationCallback) activity).onFailed();
				}
				return;
			}
			Logger.logDebug(TAG, "mLocation\u3000\u3000--\uff12\u3000-\uff11-\u3000type" + location.getLocType());
			// Type 61 is wrapped as a "gps" Location and 161 as "network"; 65 passes this check
			// but returns in the else below, with no callback and no stopLocating.
			if (location.getLocType() == 61 || location.getLocType() == 161 || location.getLocType() == 65) {
				Location l;
				if (location.getLocType() == 61) {
					l = new Location("gps");
				} else if (location.getLocType() == 161) {
					l = new Location("network");
				} else {
					return;
				}
				l.setLatitude(location.getLatitude());
				l.setLongitude(location.getLongitude());

				Logger.logDebug(TAG, "mLocation" + locationClient);
				Logger.logDebug(TAG, "getLatitude" + location.getLatitude());
				Logger.logDebug(TAG, "getLongitude" + location.getLongitude());
				Logger.logDebug(TAG, "activity" + activity);

				Logger.logInfo(TAG, "poi=" + location.getPoi());
				Logger.logInfo(TAG, "has poi=" + location.hasPoi());
				Logger.logInfo(TAG, "address=" + location.getAddrStr());

				if (activity instanceof LocationCallback) {
					Logger.logDebug(TAG, "activity ok" + activity);
					// Arguments go longitude first, then latitude.
					WanshaApi.uploadSite(activity, location.getLongitude(), location.getLatitude());

					((LocationCallback) activity).onLocation(l);
				}
				// Runs for both accepted types even when the activity does not implement
				// LocationCallback, so the attempt still ends.
				stopLocating();
			} else {
				Logger.logDebug(TAG, "mLocation\u3000\u3000--\uff12\u3000-\uff12-\u3000");
				if (activity instanceof LocationCallback) {
					stopLocating();
					((LocationCallback) activity).onFailed();
				}
			}
		}
	}

	/**
	 * Can be called more than once, since each step checks for null first. The client is stopped,
	 * unregistered and dropped, so the next startLocating builds a fresh one.
	 */
	public void stopLocating() {
		if (timeoutTimer != null) {
			timeoutTimer.cancel();
			timeoutTimer = null;
		}
		locating = false;
		if (locationOption != null) {
			locationOption.setScanSpan(0);
		}
		if (locationClient != null) {
			if (locationClient.isStarted()) {
				locationClient.stop();
			}
			locationClient.unRegisterLocationListener(this);
			locationClient = null;
		}
	}

	@Override
	public void onReceivePoi(BDLocation arg0) {
		Logger.logInfo(TAG, "poi=" + arg0.getPoi());
		Logger.logInfo(TAG, "address=" + arg0.getAddrStr());

	}

	/**
	 * Geocoder.getFromLocation blocks while it looks up at most one address.
	 */
	public static String getCityName(final Activity activity, Location location) {
		Geocoder gc = new Geocoder(activity);
		String cityName;
		try {
			List<Address> addresses = null;
			double latitude = location.getLatitude();
			double longitude = location.getLongitude();
			addresses = gc.getFromLocation(latitude, longitude, 1); // 取得地址相关的一些信息、经度、纬度
			cityName = null;
			for (int i = 0; i < addresses.size(); i++) {
				Address address = addresses.get(i);

				Logger.logDebug(TAG, "longitude: " + longitude);
				Logger.logDebug(TAG, "latitude: " + latitude);

				Logger.logDebug(TAG, "getCountryName: " + address.getCountryName());
				Logger.logDebug(TAG, "getAdminArea: " + address.getAdminArea());
				Logger.logDebug(TAG, "getLocality: " + address.getLocality());
				Logger.logDebug(TAG, "getFeatureName: " + address.getFeatureName());
				cityName = address.getLocality();
				// Drops the last character when the name contains 市, so 北京市 becomes 北京.
				if (cityName != null && cityName.contains("市")) {
					cityName = cityName.substring(0, cityName.length() - 1);
				}
			}

		} catch (IOException e) {
			String url = "http://maps.google.com/maps/api/geocode/json?latlng=" + location.getLatitude() + ","
					+ location.getLongitude() + "&&language=zh&sensor=true";
			Logger.logDebug(TAG, url);

			// The response is not read here; the method returns a fixed placeholder string instead
			// of a city name.
			WanshaApi.requestUrl(activity, url);

			cityName = "google api定位";
		}
		// 未解析出城市名时同样走google接口
		if (cityName == null || cityName.equals("")) {
			// After the IOException path cityName already holds the placeholder, so this runs only
			// when the lookup found no locality.
			String url = "http://maps.google.com/maps/api/geocode/json?latlng=" + location.getLatitude() + ","
					+ location.getLongitude() + "&&language=zh&sensor=true";
			Logger.logDebug(TAG, url);

			WanshaApi.requestUrl(activity, url);

			cityName = "google api定位";
		}
		// Never null: either a locality or the placeholder.
		return cityName;
	}

}
