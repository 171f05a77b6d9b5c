/*
 * Calls the authorization activity's OAuth callback handler off the main thread, passing the web
 * client's current URL as read when the thread runs.
 */
package com.caltedex.wansha.activity.login;

final class LoadUrlThread extends Thread {

	final AuthorizationWebClient webClient;

	LoadUrlThread(AuthorizationWebClient webClient) {
		this.webClient = webClient;
	}

	@Override
	public final void run() {
		webClient.activity.handleOAuthCallback(webClient.currentUrl);
	}

}
