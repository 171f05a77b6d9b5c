/*
 * Reads device identifiers and the current network kind through the context held by the
 * AppWallManager singleton. Each lookup first checks the permission it needs, logs and falls back
 * to a fixed placeholder or code when that permission is denied, and also uses the placeholder
 * when the lookup throws.
 */
package unnamed;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.util.Log;

public final class DeviceInfo {
   /**
    * Returns the telephony device ID when READ_PHONE_STATE is granted and the ID is non-null,
    * otherwise the wifi MAC from getMacAddress; a denied permission, an exception or an
    * OutOfMemoryError all end in "0".
    */
   public static String getDeviceId() {
      if(AppWallManager.getInstance().getContext().checkCallingOrSelfPermission("android.permission.READ_PHONE_STATE") == 0) {
         try {
            TelephonyManager telephony = (TelephonyManager)AppWallManager.getInstance().getContext().getSystemService("phone");
            if(telephony != null && telephony.getDeviceId() != null) {
               return telephony.getDeviceId();
            }

            return getMacAddress();
         } catch (Exception e) {
            e.printStackTrace();
            return "0";
         } catch (OutOfMemoryError e) {
            e.printStackTrace();
         }
      } else {
         Log.e("DeviceInfo", "需要权限:READ_PHONE_STATE");
      }

      return "0";
   }

   /**
    * The MAC comes from the current wifi connection info; a denied ACCESS_WIFI_STATE or any
    * exception yields the dashed zero placeholder.
    */
   public static String getMacAddress() {
      if(AppWallManager.getInstance().getContext().checkCallingOrSelfPermission("android.permission.ACCESS_WIFI_STATE") == 0) {
         try {
            WifiManager wifi = (WifiManager)AppWallManager.getInstance().getContext().getSystemService("wifi");
            String mac = wifi.getConnectionInfo().getMacAddress();
            return mac;
         } catch (Exception e) {
            e.printStackTrace();
         }
      } else {
         Log.e("DeviceInfo", "需要权限:ACCESS_WIFI_STATE");
      }

      return "00-00-00-00-00-00";
   }

   // 3 for wifi, 1 or 2 by APN name, 0 when unknown or not permitted, -1 without a network
   public static int getNetworkType() {
      // -1 is PackageManager.PERMISSION_DENIED, so a denied permission maps to 0, the unknown
      // code, not to the no-network -1.
      if(AppWallManager.getInstance().getContext().checkCallingOrSelfPermission("android.permission.ACCESS_NETWORK_STATE") == -1) {
         return 0;
      }

      ConnectivityManager connectivity = (ConnectivityManager)AppWallManager.getInstance().getContext().getSystemService("connectivity");
      NetworkInfo info = connectivity.getActiveNetworkInfo();
      if(info != null && info.isAvailable()) {
         // Type 1 is ConnectivityManager.TYPE_WIFI.
         if(info.getType() == 1) {
            return 3;
         }

         // Mobile connections are classified by the lowercased APN name in the extra info; for
         // example "CMWAP" becomes "cmwap" and yields 1, while missing extra info or an unlisted
         // APN yields 0.
         String extraInfo = info.getExtraInfo();
         if(extraInfo == null) {
            return 0;
         }

         String apn = extraInfo.toLowerCase();
         byte type;
         if(apn.equals("cmnet")) {
            type = 1;
         } else if(apn.equals("cmwap")) {
            type = 1;
         } else if(apn.equals("3gnet")) {
            type = 2;
         } else if(apn.equals("3gwap")) {
            type = 2;
         } else if(apn.equals("uninet")) {
            type = 1;
         } else if(apn.equals("uniwap")) {
            type = 1;
         } else if(apn.equals("ctnet")) {
            type = 2;
         } else if(apn.equals("ctwap")) {
            type = 2;
         } else {
            type = 0;
         }

         return type;
      } else {
         return -1;
      }
   }
}
