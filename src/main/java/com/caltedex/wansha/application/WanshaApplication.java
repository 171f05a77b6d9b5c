/*
 * Keeps process-wide state for the app: a static reference to itself, the signed-in account and
 * its avatar, four cache data helpers and loose session fields. onCreate sets the static
 * reference, restores any account saved earlier, builds the helpers, then registers the crash
 * handler and sends crash reports left from earlier runs. setAccount keeps the account in memory
 * and also writes it to file storage, while clearSession clears memory only.
 */
package com.caltedex.wansha.application;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;

import com.caltedex.wansha.activity.login.LoginActivity;
import com.caltedex.wansha.data.cache.BlogDataHelper;
import com.caltedex.wansha.data.cache.FamousDataHelper;
import com.caltedex.wansha.data.cache.NearbyFriendDataHelper;
import com.caltedex.wansha.data.cache.OtherUserDataHelper;
import com.caltedex.wansha.entity.SiteUser;
import com.caltedex.wansha.entity.UserInfo;
import com.caltedex.wansha.util.CrashHandler;
import com.caltedex.wansha.util.Logger;

import org.app.storage.FileStore;

public class WanshaApplication extends Application {

	/**
	 * Assigned in onCreate; reads before that see null.
	 */
	public static WanshaApplication instance;
	public static boolean isInitialized = false;
	public static boolean isRunning;

	private UserInfo account = null;
	private Bitmap avatar = null;

	private OtherUserDataHelper draftHelper = null;
	private BlogDataHelper chatHelper = null;
	private FamousDataHelper friendHelper = null;
	private NearbyFriendDataHelper blogHelper = null;

	public final UserInfo getAccount() {
		return (account);
	}

	public final void setAvatar(Bitmap avatar) {
		if (avatar == null) {
			this.avatar = null;
		} else {
			this.avatar = (avatar);
		}
	}

	/**
	 * Each call also saves the value under the key onCreate reads, so the account set here is what
	 * the next start restores.
	 */
	public final void setAccount(UserInfo account) {
		this.account = (account);
		FileStore.saveObject(this, "com.caltedex.wansha.account", account);
	}

	public final Bitmap getAvatar() {
		return (avatar);
	}

	public final OtherUserDataHelper getDraftHelper() {
		return (draftHelper);
	}

	public final BlogDataHelper getChatHelper() {
		return (chatHelper);
	}

	public final FamousDataHelper getFriendHelper() {
		return (friendHelper);
	}

	public final NearbyFriendDataHelper getBlogHelper() {
		return (blogHelper);
	}

	public final int getPendingCount() {
		return (pendingCount);
	}

	/**
	 * Only memory is cleared: the copy saved by setAccount stays in file storage and is loaded
	 * again by the next onCreate; pendingCount, loginActivity and currentActivity keep their
	 * values.
	 */
	public final void clearSession() {
		if (account != null) {
			account = null;
		}
		if (avatar != null) {
			avatar = null;
		}
		userInfo = null;
		userId = null;
		sessionToken = null;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		instance = this;

		Logger.logDebug("WanshaApplication", "onCreate");

		// Restoring through setAccount writes the loaded account straight back under the same key.
		if (FileStore.loadObject(this, "com.caltedex.wansha.account") != null) {
			setAccount((UserInfo) FileStore.loadObject(this, "com.caltedex.wansha.account"));
		}
		// The helpers are only built here, so their getters return null before onCreate runs.
		draftHelper = new OtherUserDataHelper(this);
		chatHelper = new BlogDataHelper(this);
		friendHelper = new FamousDataHelper(this);
		blogHelper = new NearbyFriendDataHelper(this);
		pendingCount = 0;

		CrashHandler crashHandler = CrashHandler.getInstance();
		// 注册crashHandler
		crashHandler.init(this);
		// 发送以前没发送的报告
		crashHandler.uploadPendingCrashes();

	}

	public int pendingCount = 0;
	public SiteUser userInfo = null;
	public String userId = null;
	public String sessionToken = null;
	public LoginActivity loginActivity = null;
	public final SessionManager sessionManager = new SessionManager(this);
	public Object versionUpdater = null;
	public Activity currentActivity = null;
}
