/*
 * Stand-in for the Baidu location SDK (LocSDK) class com.baidu.location.LocationClientOption,
 * which no package registry serves. Only the members the app calls. The stand-in LocationClient
 * reads none of these settings: it delivers one result per requestLocation().
 */
package com.baidu.location;

public class LocationClientOption {

	private String coorType = null;
	private String prodName = null;
	private int scanSpan = 0;

	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	public void setProdName(String prodName) {
		this.prodName = prodName;
	}

	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	/** A no-argument setting of the SDK build the app was compiled against (obfuscated name, meaning unknown); no effect here. */
	public void a() {
	}

	/** A no-argument setting of the SDK build the app was compiled against (obfuscated name, meaning unknown); no effect here. */
	public void b() {
	}
}
