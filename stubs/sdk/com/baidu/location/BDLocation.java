/*
 * Stand-in for the Baidu location SDK (LocSDK) class com.baidu.location.BDLocation, which no
 * package registry serves. Only the members the app calls. Built by the stand-in LocationClient
 * from an android.location.Location; there is no address or POI lookup.
 */
package com.baidu.location;

public class BDLocation {

	/** A fix from GPS. */
	public static final int TypeGpsLocation = 61;
	/** No fix could be had. */
	public static final int TypeCriteriaException = 62;
	/** A fix from the network. */
	public static final int TypeNetWorkLocation = 161;

	private final int locType;
	private final double latitude;
	private final double longitude;

	BDLocation(int locType, double latitude, double longitude) {
		this.locType = locType;
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public int getLocType() {
		return locType;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	/** Always null: the stand-in does no reverse geocoding. */
	public String getAddrStr() {
		return null;
	}

	/** Always null: the stand-in does no POI search. */
	public String getPoi() {
		return null;
	}

	public boolean hasPoi() {
		return false;
	}
}
