/*
 * Plays a video by loading the "video_url" intent extra into a WebView with JavaScript, plugins
 * and zoom enabled, starting at 50% scale; a missing or empty URL leaves the layout with nothing
 * loaded.
 */
package com.caltedex.wansha.activity.home;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.caltedex.wansha.R;

public class PlayVideoActivity extends Activity {
	private WebView webView = null;
	private String videoUrl = null;
	
	ProgressDialog loadingDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.playvideo);
		videoUrl = getIntent().getStringExtra("video_url");
		if(videoUrl != null && !videoUrl.equals("")){
			webView = (WebView) findViewById(R.id.videoView);
			webView.loadUrl(videoUrl);
			webView.setInitialScale(50);
			WebSettings webSettings = webView.getSettings();
			webSettings.setUseWideViewPort(true);
			webSettings.setJavaScriptEnabled(true);
			webSettings.setPluginsEnabled(true);//启用插件
			webSettings.setSupportZoom(true);//支持缩放
			webSettings.setBuiltInZoomControls(true);
			webView.setWebViewClient(new PlayVideoWebViewClient(this));
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A showing loadingDialog is only dismissed; otherwise a created WebView has its timers
		// paused, loading stopped, cache cleared and is destroyed.
		if(loadingDialog != null && loadingDialog.isShowing()){
			loadingDialog.dismiss();
		}else if(webView != null){
			webView.pauseTimers();
			webView.stopLoading();
			webView.clearCache(true);
			webView.destroy();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent kv) {
		// 是否按下返回键
		if (KeyEvent.KEYCODE_BACK == keyCode
				&& kv.getAction() == KeyEvent.ACTION_DOWN) {
			// After finish on a back key-down, the event is still passed on to the superclass.
			this.finish();
		}
		return super.onKeyDown(keyCode, kv);
	}
	
}
