/*
 * Hashes a string with MD5 and returns the 16-byte digest as 32 lowercase hex characters. A null
 * input is returned as null.
 */
package org.app.util;

import com.caltedex.wansha.util.Logger;

import java.security.MessageDigest;

/**
 * md5工具类
 * 
 */
public class Md5Utils {
    private static final String TAG = Md5Utils.class.getSimpleName();

    /**
     * 计算MD5
     * 
     * @param string
     *            需要计算的字符串
     * @return md5
     */
    public static String md5(String string) {
        if (string != null) {
            try {
                char hexDigits[] = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b',
                        'c', 'd', 'e', 'f'};
                // The bytes come from the platform default charset, so the hash of non-ASCII text
                // depends on that charset.
                byte[] strTemp = string.getBytes();
                MessageDigest mdTemp = MessageDigest.getInstance("MD5");
                mdTemp.update(strTemp);
                byte[] md = mdTemp.digest();
                char str[] = new char[16 * 2];
                int k = 0;
                for (int i = 0; i < 16; i++) {
                    byte byte0 = md[i];
                    // Each byte gives two hex digits, and masking with 0xf removes sign extension:
                    // byte 0xA3 (-93) yields 'a' and then '3'.
                    str[k++] = hexDigits[byte0 >>> 4 & 0xf];
                    str[k++] = hexDigits[byte0 & 0xf];
                }
                return new String(str);
            } catch (Exception e) {
                Logger.logError(TAG, e.toString(), e);
                // Failures are logged and rethrown as an unchecked exception.
                throw new RuntimeException(e);
            }
        }
        return string;
    }
}
