/*
 * Exposes one mutable static version code, set to 109004 unless other code reassigns it.
 */
package com.caltedex.wansha.d;

public final class ChannelConfig {

	public static int versionCode = 109004;
}
