/*
 * Stand-in for the Baidu location SDK (LocSDK) class com.baidu.location.LocationClient, which no
 * package registry serves. Only the members the app calls. The position comes from Android's
 * LocationManager (the last known GPS fix, else the last known network fix); each
 * requestLocation() delivers one result to the registered listeners on the main thread: type 61
 * for GPS, 161 for network, 62 when there is no fix.
 */
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

public class LocationClient {

	private final LocationManager locationManager;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final ArrayList<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = null;
	private boolean started = false;

	public LocationClient(Context context) {
		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		listeners.remove(listener);
	}

	public void start() {
		started = true;
	}

	public void stop() {
		started = false;
	}

	public boolean isStarted() {
		return started;
	}

	/**
	 * Reads the last known position now and delivers it on the main thread, unless the client is
	 * stopped by then.
	 */
	public void requestLocation() {
		final BDLocation result = currentLocation();
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (!started) {
					return;
				}
				for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
					listener.onReceiveLocation(result);
				}
			}
		});
	}

	private BDLocation currentLocation() {
		Location gps = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		if (gps != null) {
			return new BDLocation(BDLocation.TypeGpsLocation, gps.getLatitude(), gps.getLongitude());
		}
		Location network = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		if (network != null) {
			return new BDLocation(BDLocation.TypeNetWorkLocation, network.getLatitude(),
					network.getLongitude());
		}
		return new BDLocation(BDLocation.TypeCriteriaException, 0, 0);
	}
}
