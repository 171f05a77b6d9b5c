/*
 * Hosts three tab children, the feed, album and discovery activities, in an ActivityGroup through
 * TabBarController, fixed to portrait with no title bar. Results of request 1 flagged
 * blog_not_exist or is_delete make the feed child remove that feed by its feed_id.
 */
package com.caltedex.wansha.activity.home;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Window;

import com.caltedex.wansha.R;
import com.caltedex.wansha.activity.album.AlbumActivity;
import com.caltedex.wansha.activity.wansha.DiscoveryActivity;
import com.caltedex.wansha.util.Logger;
import com.caltedex.wansha.widget.TabBarController;

public class TravelsTabActivity extends ActivityGroup {
	private TabBarController tabHost;
	final String TAG = TravelsTabActivity.class.getSimpleName();

	/**
	 * Does nothing unless the feed activity is the current tab's child; feedId is null when the
	 * extra is absent.
	 */
	private void forwardFeedResult(Intent intent) {
		Activity currentActivity = getCurrentActivity();
		if (currentActivity instanceof HomeActivity) {
			HomeActivity feedsActivity = (HomeActivity) currentActivity;
			String feedId = intent.getStringExtra("feed_id");
			feedsActivity.removeFeed(feedId);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		Logger.logDebug(TAG, "onActivityResult");
		// Results without an intent skip the superclass call; if both flags are set, removeFeed
		// runs twice for the same id.
		if (intent != null) {
			if (requestCode == 1) {
				boolean blogNotExist = intent.getBooleanExtra("blog_not_exist", false);
				if (blogNotExist) {
					forwardFeedResult(intent);
				}
				boolean isDelete = intent.getBooleanExtra("is_delete", false);
				if (isDelete) {
					forwardFeedResult(intent);
				}
			}
			super.onActivityResult(requestCode, resultCode, intent);
		}
	}

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		// Window features must be requested before content is added to the window.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		String[] tabNames = getResources().getStringArray(R.array.home_tab_names);
		Intent[] intents = new Intent[] { new Intent(this, HomeActivity.class), new Intent(this, AlbumActivity.class),
		        new Intent(this, DiscoveryActivity.class) };

		tabHost = new TabBarController(this, intents, tabNames);
		
		// 注册显示Tab选中发生变化时调用的函数OnTabChangeListener。
		// 如果用户选择的Tab发生变化，该函数将会被调用。
		tabHost.getTabHost().setOnTabChangedListener(new TravelsTabChangeListener(this));

	}

}
