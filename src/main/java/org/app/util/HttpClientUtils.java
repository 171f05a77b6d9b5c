/*
 * Builds Apache HttpClient instances with connect and read timeouts, routing them through a fixed
 * HTTP proxy on port 80 when the device uses a WAP-style mobile APN. detectApn stores the active
 * mobile APN name in a static field that createHttpClient reads. It must therefore run first, and
 * again after network changes, for the proxy choice to be current.
 */
package org.app.util;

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

/**
 * HttpClient 客户端相关工具类
 * 
 */
public final class HttpClientUtils {
    /**
     * Holds the lowercased APN name of the active mobile network, or null when the active network
     * is not mobile or no network is active.
     */
    private static String apn;

    private static int defaultTimeout = 30 * 1000;

    /**
     * Creates a HttpClient
     * 
     * @param timeout
     *            http超时时间
     * @return HttpClient
     */
    public static HttpClient createHttpClient(int timeout) {
        HttpParams parameters = new BasicHttpParams();
        String proxy = null;
        // With no detected APN, the client connects directly.
        if (apn != null) {
            // Each marker is matched as a substring of the lowercased APN. The first three markers
            // share one proxy host and the fourth uses another.
            if (containsText("cmwap", apn)) {
                proxy = "10.0.0.172";
            } else if (containsText("uniwap", apn)) {
                proxy = "10.0.0.172";
            } else if (containsText("3gwap", apn)) {
                proxy = "10.0.0.172";
            } else if (containsText("ctwap", apn)) {
                proxy = "10.0.0.200";
            }
            if (proxy != null) {
                HttpHost httpHost = new HttpHost(proxy, 80);
                parameters.setParameter(ConnRoutePNames.DEFAULT_PROXY, httpHost);
            }
        }
        // The same timeout, in milliseconds, applies both to opening the connection and to waiting
        // for data.
        HttpConnectionParams.setConnectionTimeout(parameters, timeout);
        HttpConnectionParams.setSoTimeout(parameters, timeout);
        return new DefaultHttpClient(parameters);
    }

    /**
     * 检查是否有代理服务器
     * 
     * @param context
     *            上下文
     */
    public static void detectApn(Context context) {
        // Reset first, so that moving from mobile to another network clears any earlier proxy
        // choice.
        HttpClientUtils.apn = null;
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
        if (activeNetworkInfo != null) {
            if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                NetworkInfo ni = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                if (ni != null) {
                    HttpClientUtils.apn = ni.getExtraInfo();
                    if (HttpClientUtils.apn != null) {
                        // Lowercasing lets the lowercase markers in createHttpClient match however
                        // the APN name is cased.
                        HttpClientUtils.apn = HttpClientUtils.apn.toLowerCase();
                    }
                }
            }
        }
    }

    /**
     * Argument order matters: this returns whether key contains text, and false when key is null.
     */
    private static boolean containsText(String text, String key) {
        return key != null && key.contains(text);
    }
}
