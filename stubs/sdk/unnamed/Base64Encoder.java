/*
 * Stand-in for the Tencent QQ app wall SDK helper unnamed.Base64Encoder (part of the ad SDK, not
 * in the tree; no registry serves the SDK). Only the member the SDK's code calls, on Android's
 * Base64.
 */
package unnamed;

import android.util.Base64;

public final class Base64Encoder {

	public static String encode(byte[] data) {
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}
}
