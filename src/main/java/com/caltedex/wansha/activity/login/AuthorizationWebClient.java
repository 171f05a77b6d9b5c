/*
 * Watches page loads in the authorization WebView, keeps every navigation inside that WebView, and
 * hands the OAuth redirect to the activity. When a started page's URL contains
 * ConfigUtil.REDIRECT_URL, it shows a cancellable progress dialog on the activity and starts a
 * LoadUrlThread. That thread reads currentUrl and calls the activity's callback handler off the
 * main thread.
 */
package com.caltedex.wansha.activity.login;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.caltedex.wansha.R;
import com.caltedex.wansha.plugin.ConfigUtil;
import com.caltedex.wansha.util.Logger;

final class AuthorizationWebClient extends WebViewClient {

	final AuthorizationActivity activity;

	/**
	 * Counts redirect hits; once it is 1, later redirects start no further dialog or thread for
	 * this client.
	 */
	private int loadCount = 0;

	/**
	 * Holds the most recently started URL; LoadUrlThread reads it when it runs, so it sees
	 * whichever page started last.
	 */
	protected String currentUrl = null;

	AuthorizationWebClient(AuthorizationActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		Logger.logInfo("AuthorizationActivity", "onPageFinished" + url);
	}

	@Override
	public final void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		Logger.logInfo("AuthorizationActivity", "onPageStarted url = " + url);
		currentUrl = url;
		if (url.contains(ConfigUtil.REDIRECT_URL)) {
			if (loadCount == 0) {
				/** 只在第一次进入时加载*/
				activity.progressDialog = new ProgressDialog(activity);
				activity.progressDialog.setMessage(activity.loadString(R.string.restore_weibo_message));
				activity.progressDialog.setOnCancelListener(new ProgressCancelListener(this));
				activity.progressDialog.show();
				loadCount++;
				new LoadUrlThread(this).start();
			}
		}
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		Logger.logInfo("AuthorizationActivity", "shouldOverrideUrlLoading" + url);
		// Loads the URL in this same view and returns true to mark the load as handled here.
		view.loadUrl(url);
		return true;
	}

}
