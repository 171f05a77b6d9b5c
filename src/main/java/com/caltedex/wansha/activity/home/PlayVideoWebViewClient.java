/*
 * Keeps all navigation inside the WebView and shows a progress dialog from each page start until
 * that page finishes. The dialog lives in the activity's loadingDialog field, which is how the
 * start and finish callbacks find the same one.
 */
package com.caltedex.wansha.activity.home;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.caltedex.wansha.R;

public final class PlayVideoWebViewClient extends WebViewClient {
	final PlayVideoActivity activity;

	public PlayVideoWebViewClient(PlayVideoActivity playvideoactivity) {
		activity = playvideoactivity;
	}

	@Override
	public final void onPageFinished(WebView view, String url) {
		// The field is null before any page has started, so a finish with no prior start does
		// nothing here.
		if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
			activity.loadingDialog.dismiss();
		}
		super.onPageFinished(view, url);
	}

	@Override
	public final void onPageStarted(WebView view, String url, Bitmap favicon) {
		// A new dialog is made for each page start; an earlier one still showing is dismissed first.
		if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
			activity.loadingDialog.dismiss();
		}
		activity.loadingDialog = new ProgressDialog(activity);
		activity.loadingDialog.setMessage(activity.getResources().getString(R.string.custom_dialog_waittting));
		activity.loadingDialog.show();
		super.onPageStarted(view, url, favicon);
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Loads every link in this same WebView and returns true, so the URL is not handed to
		// another app.
		view.loadUrl(url);
		return true;
	}
}
