package com.caltedex.wansha.application;

/**
 * Session steps that outlive a single screen. After a registration the login screen that led to it
 * is closed, as LoginActivity.finishPreviousLogin does when a new login screen opens.
 */
public final class SessionManager {

	final WanshaApplication app;

	SessionManager(WanshaApplication app) {
		this.app = app;
	}

	/**
	 * Closes the recorded login screen and forgets it. With none recorded this does nothing, so a
	 * second call is harmless.
	 */
	public final void onRegistered() {
		if (app.loginActivity != null) {
			app.loginActivity.finish();
			app.loginActivity = null;
		}
	}
}
