/*
 * Full-screen page that shows a link in a WebContainer under a title bar.
 * showBuildInBrowserActivity packs the url and title into the intent, and onCreate restores them,
 * slides the root view in and loads the url. finish() is overridden to play a push-up-out
 * animation instead of closing at once. The real close goes through closeActivity, which
 * finishWithoutAnimation reaches.
 */
package com.tencent.appwallsdk.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import unnamed.AnimationEndListener;
import unnamed.AppWallManager;
import unnamed.WebContainer;

public class QQAppWallActivity extends Activity {

	private WebContainer webView = null;
	private FrameLayout webContainer = null;
	private String linkUrl = "";
	private String linkTitle = "";
	private TextView titleView = null;
	/**
	 * Set on the first finish() call so that later calls do not restart the exit animation.
	 */
	private boolean finishing = false;

	/** The web view root. */
	private View webViewRoot;

	private void closeActivity() {
		// Calls the superclass finish directly, bypassing the animated override below.
		super.finish();
	}

	/** Finishes the activity without playing the exit animation. */
	public static void finishWithoutAnimation(QQAppWallActivity activity) {
		activity.closeActivity();
	}

	public static void showBuildInBrowserActivity(Context context,
			String urlPath, String urlTitle) {
		Intent intent = new Intent();
		intent.putExtra("link_url", urlPath);
		intent.putExtra("link_title", urlTitle);
		// Needed because the caller's context may not be an activity, and starting an activity
		// from a non-activity context requires a new task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setClass(context, QQAppWallActivity.class);
		context.startActivity(intent);
	}

	@Override
	public void finish() {
		if (!finishing) {
			finishing = true;
			this.webViewRoot = findViewById(AppWallManager.getInstance()
					.getViewId("qqappwall_webview_root"));
			this.webViewRoot.setVisibility(View.VISIBLE);
			Animation animation = AnimationUtils.loadAnimation(
					QQAppWallActivity.this, AppWallManager.getInstance()
							.getAnimId("qqappwall_push_up_out"));
			// The activity is not closed in this method; the listener is handed this activity for
			// when the animation ends.
			animation.setAnimationListener(new AnimationEndListener(this));
			this.webViewRoot.startAnimation(animation);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A null bundle means a fresh start, so the values come from the extras written by
		// showBuildInBrowserActivity. After recreation they come from onSaveInstanceState instead.
		if (savedInstanceState == null) {
			linkUrl = getIntent().getExtras().getString("link_url");
			linkTitle = getIntent().getExtras().getString("link_title");
		} else {
			linkUrl = savedInstanceState.getString("link_url");
			linkTitle = savedInstanceState.getString("link_title");
		}
		// Layout, view and animation ids are resolved by name at runtime rather than through
		// generated resource constants.
		int browseLayoutId = AppWallManager.getInstance().getLayoutId(
				"qqappwall_browse_layout");
		setContentView(browseLayoutId);
		webViewRoot = findViewById(AppWallManager.getInstance().getViewId(
				"qqappwall_webview_root"));
		this.webViewRoot.setVisibility(View.VISIBLE);
		Animation animation = AnimationUtils.loadAnimation(
				QQAppWallActivity.this, AppWallManager.getInstance()
						.getAnimId("qqappwall_push_up_in"));
		this.webViewRoot.startAnimation(animation);

		this.titleView = (TextView) findViewById(getResources().getIdentifier(
				"qqappwall_webview_title_text", "id", QQAppWallActivity.this
						.getPackageName()));
		this.titleView.setText(linkTitle);

		// If the web container cannot be built, the activity goes through the animated finish. It
		// returns before the container view is looked up or any url is loaded.
		try {
			webView = new WebContainer(getApplicationContext());
		} catch (Exception e) {
			e.printStackTrace();
			this.finish();
			return;
		}

		webContainer = (FrameLayout) findViewById(getResources()
				.getIdentifier("qqappwall_framelayout_webview", "id",
						QQAppWallActivity.this.getPackageName()));
		webContainer.addView(webView);
		webView.loadUrl(linkUrl);
	}

	@Override
	protected void onDestroy() {
		// Views are detached and references dropped so the web container is not held after the
		// activity is destroyed.
		if (webView != null) {
			webView.removeAllViews();
			webView = null;
		}
		if (webContainer != null) {
			webContainer.removeAllViews();
			webContainer = null;
		}
		webViewRoot = null;
		super.onDestroy();
	}

	public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
		// Key code 4 is the Android back key. It steps back through the page history while there
		// is any, and otherwise falls through to the default handling.
		if (keyCode == 4 && webView != null && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, keyEvent);
	}

	protected void onSaveInstanceState(Bundle outState) {
		outState.putString("link_url", linkUrl);
		outState.putString("link_title", linkTitle);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
}
