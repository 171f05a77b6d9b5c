/*
 * Fetches an authorization URL off the main thread and shows it in the authorization activity's
 * WebView. doInBackground binds the helper to the activity, prepares it, applies the app key and
 * secret from ConfigUtil, and asks the helper for the URL. onPostExecute then loads that URL. If
 * the returned text contains the invalid-signature marker, it first shows a failure toast and
 * finishes the activity.
 */
package com.caltedex.wansha.activity.login;

import android.os.AsyncTask;
import android.widget.Toast;

import com.caltedex.wansha.R;
import com.caltedex.wansha.entity.AuthorizationHelper;
import com.caltedex.wansha.plugin.ConfigUtil;
import com.caltedex.wansha.util.Logger;

final class AuthorizationTask extends AsyncTask<AuthorizationHelper, Void, String> {

	final AuthorizationActivity activity;

	AuthorizationTask(AuthorizationActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final String doInBackground(AuthorizationHelper... params) {
		String url = null;
		// Only the first helper is used; a null one yields a null result.
		if (params[0] != null) {
			params[0].setActivity(activity);
			params[0].prepare();
			String accessKey = ConfigUtil.getInstance().getAppKey();
			String accessSecret = ConfigUtil.getInstance().getAppSecret();
			params[0].setCredentials(accessKey, accessSecret);
			url = params[0].getAuthorizationUrl();
		}
		return url;
	}

	@Override
	protected final void onPostExecute(String result) {
		String url = result;
		super.onPostExecute(url);
		if (null != url) {
			if (url.indexOf("Invalid signature\n") != -1) {
				Toast.makeText(activity, activity.loadString(R.string.login_fail), Toast.LENGTH_LONG).show();
				activity.finish();
				Logger.logInfo("AuthorizationActivity", "onCreat() [Authoriz] url = " + url);
			}
		}
		activity.webView.loadUrl(url);
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
	}

}
