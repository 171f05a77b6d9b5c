/*
 * Reads the telephony device identifier. String concatenation turns a null identifier into the
 * text "null" instead of returning null.
 */
package org.app.util;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * 获取设备信息
 * 
 */
public final class DeviceInfo {
    public static String getDeviceId2(Context context){
        TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        String deviceId = "" + tm.getDeviceId();
        return deviceId;
    }

}
