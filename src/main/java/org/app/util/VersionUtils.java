/*
 * Reads this app's version code and name from PackageManager, falling back to 0 for the code and
 * an empty string for the name when the package lookup fails. getVersionNameOrEmpty also turns a
 * null or empty versionName into an empty string and catches any exception. getVersionName can
 * still return null when no version name is set.
 */
package org.app.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.caltedex.wansha.util.Logger;

/**
 * 程序版本号相关信息
 * 
 */
public final class VersionUtils {
    /**
     * 获取程序程序版本号
     * 
     * @param context
     *            上下文
     * @return 应用版本号
     */
    public static int getVersionCode(Context context) {
        int versionCode = 0;
        try {
            // Flags of 0 request only basic package info, which already carries versionCode and
            // versionName.
            versionCode = context.getPackageManager().getPackageInfo(
                    context.getApplicationInfo().packageName, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * 获取程序程序版本名称
     * 
     * @param context
     *            上下文
     * @return 应用版本名称
     */
    public static String getVersionName(Context context) {
        String versionName = "";
        try {
            versionName = context.getPackageManager().getPackageInfo(
                    context.getApplicationInfo().packageName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * 获得程序版本名称
     * 
     * @param context
     *            上下文
     * @return 版本名称,获取失败时为空字符串
     */
    public static String getVersionNameOrEmpty(Context context) {
        String version = "";
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    0);
            // Guards against a missing version name, so this method never returns null.
            if (pi.versionName != null && pi.versionName.length() > 0) {
                version = pi.versionName;
            }
        } catch (Exception e) {
            Logger.logError("VersionInfo", "Exception", e);
        }

        return version;
    }
}
