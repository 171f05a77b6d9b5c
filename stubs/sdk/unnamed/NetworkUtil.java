/*
 * Stand-in for the Tencent QQ app wall SDK helper unnamed.NetworkUtil (part of the ad SDK, not in
 * the tree; no registry serves the SDK). Only the members the SDK's code calls.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.apache.http.HttpHost;
import org.apache.http.client.HttpClient;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public final class NetworkUtil {

	private static final int TIMEOUT = 30 * 1000;

	/**
	 * "wifi" on Wi-Fi, the lower-case APN name on a mobile network, "" otherwise.
	 */
	public static String getNetworkName(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		if (info == null) {
			return "";
		}
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return "wifi";
		}
		String apn = info.getExtraInfo();
		return apn == null ? "" : apn.toLowerCase();
	}

	/**
	 * A client with 30 s timeouts; the WAP APNs go through their carrier gateway.
	 */
	public static HttpClient createHttpClient(String networkName) {
		HttpParams params = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(params, TIMEOUT);
		HttpConnectionParams.setSoTimeout(params, TIMEOUT);
		String proxy = null;
		if (networkName.contains("cmwap") || networkName.contains("uniwap")
				|| networkName.contains("3gwap")) {
			proxy = "10.0.0.172";
		} else if (networkName.contains("ctwap")) {
			proxy = "10.0.0.200";
		}
		if (proxy != null) {
			params.setParameter(ConnRoutePNames.DEFAULT_PROXY, new HttpHost(proxy, 80));
		}
		return new DefaultHttpClient(params);
	}
}
