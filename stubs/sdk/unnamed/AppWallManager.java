/*
 * Stand-in for the Tencent QQ app wall SDK class unnamed.AppWallManager (part of the ad SDK, not
 * in the tree; no registry serves the SDK). It holds what the SDK's own code in
 * com.tencent.appwallsdk and unnamed reads: the context, the trigger view and its visibility, the
 * wall id and the configuration from the handshake, the download tasks by link, device and screen
 * data from Android, and the SDK's resources looked up by name. loadData() sends the handshake;
 * its reply sets the configuration and loads the tasks (the installed-packages report).
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.View;

import com.tencent.appwallsdk.service.DownloadService;

import java.util.HashMap;

public final class AppWallManager {

	private static AppWallManager instance = null;

	/** The view that opens the wall. */
	View view = null;
	/** The visibility the trigger view gets while the wall is available. */
	int visibility = View.VISIBLE;
	/**
	 * The handshake reply: width = switches (bit 0 hides the wall), height = ck, name = hurl (the
	 * wall page), path = stoken.
	 */
	MediaInfo config = new MediaInfo();

	private Context context = null;
	private long wallId = 0;
	private boolean autoInstall = false;
	private final HashMap<String, WallItem> tasks = new HashMap<String, WallItem>();
	private final Handler handler = new Handler(Looper.getMainLooper());

	private AppWallManager() {
	}

	public static synchronized AppWallManager getInstance() {
		if (instance == null) {
			instance = new AppWallManager();
		}
		return instance;
	}

	public void init(Context context) {
		this.context = context;
	}

	public Context getContext() {
		return context;
	}

	public void setView(View view) {
		this.view = view;
	}

	public void clearView() {
		this.view = null;
	}

	public void setWallId(long wallId) {
		this.wallId = wallId;
	}

	public long getWallId() {
		return wallId;
	}

	/**
	 * QQAppWallSDK.setAutoInstall passes the opposite of its flag here: true only downloads an app.
	 */
	public void setDownloadOnly(boolean downloadOnly) {
		this.autoInstall = !downloadOnly;
	}

	public boolean isAutoInstall() {
		return autoInstall;
	}

	public void setConfig(MediaInfo config) {
		this.config = config;
	}

	public int getConfigCode() {
		return config.height;
	}

	/** Sends the handshake. */
	public void loadData() {
		new HandshakeRequest().send();
	}

	/** Reports the installed packages and updates the trigger view. */
	public void loadTasks() {
		new InstalledPackagesReport().send();
		refreshWall();
	}

	/** Updates the trigger view's visibility on the main thread. */
	public void refreshWall() {
		handler.post(new VisibilityUpdater(this));
	}

	public void cancelDownload(Context context) {
		DownloadService.cancelAll();
	}

	public WallItem getTask(String link) {
		return tasks.get(link);
	}

	public void putTask(String link, WallItem task) {
		tasks.put(link, task);
	}

	public String getGuid() {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	/** The Wi-Fi MAC address (sent as "mac"). */
	public String getDeviceId() {
		return DeviceInfo.getMacAddress();
	}

	/** The phone's device id (sent as "imei"). */
	public String getDeviceSerial() {
		return DeviceInfo.getDeviceId();
	}

	public int getDensityDpi() {
		return metrics().densityDpi;
	}

	public int getScreenWidth() {
		return metrics().widthPixels;
	}

	public int getScreenHeight() {
		return metrics().heightPixels;
	}

	private DisplayMetrics metrics() {
		return context.getResources().getDisplayMetrics();
	}

	public int getLayoutId(String name) {
		return identifier(name, "layout");
	}

	public int getViewId(String name) {
		return identifier(name, "id");
	}

	public int getStringId(String name) {
		return identifier(name, "string");
	}

	public int getAnimId(String name) {
		return identifier(name, "anim");
	}

	private int identifier(String name, String type) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}
}
