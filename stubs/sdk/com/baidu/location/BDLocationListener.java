/*
 * Stand-in for the Baidu location SDK (LocSDK) interface com.baidu.location.BDLocationListener,
 * which no package registry serves. Only the members the app calls.
 */
package com.baidu.location;

public interface BDLocationListener {

	void onReceiveLocation(BDLocation location);

	void onReceivePoi(BDLocation location);
}
