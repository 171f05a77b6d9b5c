/*
 * Stand-in for the Tencent QQ app wall SDK helper unnamed.FileUtils (part of the ad SDK, not in
 * the tree; no registry serves the SDK). Only the members the SDK's code calls.
 */
package unnamed;

import android.content.pm.PackageInfo;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class FileUtils {

	/**
	 * Where the app downloaded from url is stored: QQAppWall/<hash of url>.apk on external
	 * storage. The folder is created if needed.
	 */
	public static String getDownloadPath(String url) {
		File dir = new File(Environment.getExternalStorageDirectory(), "QQAppWall");
		dir.mkdirs();
		return new File(dir, url.hashCode() + ".apk").getAbsolutePath();
	}

	/**
	 * Package names of the apps installed on the device.
	 */
	public static List getInstalledPackageNames() {
		List names = new ArrayList();
		List<PackageInfo> packages = AppWallManager.getInstance().getContext()
				.getPackageManager().getInstalledPackages(0);
		for (PackageInfo info : packages) {
			names.add(info.packageName);
		}
		return names;
	}
}
