/*
 * Hosts the app's main screen as an ActivityGroup. The LocalActivityManager embeds a MenuGuide
 * menu activity and one content activity at a time, and SlideContainer lays the menu view beside
 * the content view. currentActivityName holds the id of the shown content activity:
 * switchToActivity swaps it, onSaveInstanceState stores it and onCreate restores it. Location
 * fixes from CityLocator reach onLocation, city results arrive in onResult under task 1073, and
 * the chosen city is pushed to the fragments of a MeetActivity content screen. Other screens reach
 * the running instance through the static getInstance and getActivityByClass.
 */
package com.caltedex.wansha.activity;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.caltedex.wansha.R;
import com.caltedex.wansha.activity.guide.MenuGuide;
import com.caltedex.wansha.activity.home.TravelsTabActivity;
import com.caltedex.wansha.activity.login.LoginActivity;
import com.caltedex.wansha.activity.space.MessageActivity;
import com.caltedex.wansha.activity.wansha.meet.CityChangeListener;
import com.caltedex.wansha.activity.wansha.meet.CityViewUtil;
import com.caltedex.wansha.activity.wansha.meet.MeetActivity;
import com.caltedex.wansha.activity.wansha.meet.MeetUtils;
import com.caltedex.wansha.application.WanshaApplication;
import com.caltedex.wansha.entity.MenuDialog;
import com.caltedex.wansha.image.location.CityLocator;
import com.caltedex.wansha.image.location.LocationCallback;
import com.caltedex.wansha.service.HeartService;
import com.caltedex.wansha.service.NoticeService;
import com.caltedex.wansha.service.VersionService;
import com.caltedex.wansha.slide.SlideClickListener;
import com.caltedex.wansha.slide.SlideContainer;
import com.caltedex.wansha.slide.SlideStateListener;
import com.caltedex.wansha.util.Logger;
import com.caltedex.wansha.util.SettingsPrefs;
import com.caltedex.wansha.util.ToastUtils;
import com.tencent.appwallsdk.QQAppWallSDK;

import org.app.task2.ResponseListener;
import org.json.JSONArray;
import org.json.JSONObject;

public class MainTabActivity extends ActivityGroup implements LocationCallback,
		SlideStateListener, ResponseListener {

	private View menuView;
	/**
	 * Set at the end of onCreate and cleared in onDestroy; the static helpers below depend on it.
	 */
	private static MainTabActivity instance;
	public CityLocator locationHelper = null;
	private String menuTabId = "left";
	private String rightTabId = "right";
	private final String logTag =  MainTabActivity.class.getSimpleName();
	/**
	 * Class name of the content activity; it doubles as its LocalActivityManager id.
	 */
	private String currentActivityName;

	LocalActivityManager localManager;
	private SlideContainer slideManager;
	
	/**
	 * False while a city is being located; set true once a 1073 response has been parsed or has
	 * failed to parse.
	 */
	public static boolean locationResolved = false;

	/**
	 * Needs a live instance, so it works only between onCreate and onDestroy.
	 */
	public static Activity getActivityByClass(Class classname) {
		return instance.switchToActivity(classname);
	}

	/**
	 * Walks up getParent, so an embedded child returns the top-level activity, such as this group;
	 * a non-Activity context comes back unchanged.
	 */
	public static Context getRootActivity(Context context) {
		if (context instanceof Activity) {
			Activity activity = (Activity) context;
			while (activity.getParent() != null) {
				activity = activity.getParent();
			}
			return activity;
		}
		return context;
	}

	public static MainTabActivity getInstance() {
		return instance;
	}

	private void showMessageFromIntent(Intent intent) {
		// The message type defaults to 1 when the extra is missing and is passed on unchanged to
		// MessageActivity.
		int messageType = intent.getIntExtra("type_key", 1);
		Intent showMessageIntent = new Intent(this, MessageActivity.class);
		showMessageIntent.putExtra("type_key", messageType);
		startActivity(showMessageIntent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		localManager = this.getLocalActivityManager();
		WanshaApplication app = (WanshaApplication) getApplication();
		app.currentActivity=this;
		startService(new Intent(this, HeartService.class));
		if (!VersionService.running) {
			startService(new Intent(this, VersionService.class));
		}
		
		// With the offline notice switch open, a running NoticeService is stopped first; it is
		// started again at the end of onCreate.
		if (SettingsPrefs.isSwitchOpen(this, "com.caltedex.wansha.offline_notice_state"))
		{
			stopService(new Intent(this, NoticeService.class));
			Logger.logDebug(logTag, "--->> stop notice service");
		}
		
		// The menu activity is started before the content so that both decor views exist when
		// SlideContainer is built.
		menuView = localManager.startActivity(menuTabId, new Intent(this, MenuGuide.class)).getDecorView();
		if (savedInstanceState != null) {
			currentActivityName = savedInstanceState
					.getString("activityName");
		}
		View contentView;
		// After a restart the saved class name reopens the same content screen; otherwise the
		// travels tab is the first content.
		if (currentActivityName != null) {
			contentView = startTab(getCurrentClass());
		} else {
			contentView = startTab(TravelsTabActivity.class);
		}

		slideManager = new SlideContainer(this, menuView, contentView);
		setContentView(slideManager.getRootLayout());

		instance = this;

		WanshaApplication.isRunning = false;
		Intent intent = getIntent();
		boolean msgSignal = intent.getBooleanExtra(
				"msg_key", false);
		if (msgSignal) {
			showMessageFromIntent(intent);
		} else {
			Logger.logDebug(logTag, " oncreate MeetActivity  ");
		}
		startService(new Intent(MainTabActivity.this, NoticeService.class));
		locationHelper = new CityLocator(this);
		locationHelper.startLocating();
		locationResolved = false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		QQAppWallSDK.destory();

		locationHelper.stopLocating();
		localManager.removeAllActivities();
		Logger.logDebug("MainTab", "onDestroy");
		((WanshaApplication) getApplication()).currentActivity = null;
		instance = null;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		Logger.logDebug(logTag, "onNewIntent");
		super.onNewIntent(intent);
		boolean msgSignal = intent.getBooleanExtra(
				"msg_key", false);
		if (msgSignal) {
			Logger.logDebug(logTag, "onNewIntent changeView ");
			showMessageFromIntent(intent);
		}

		String className = intent.getStringExtra("activityClass");
		if (className != null) {
			try {
				Class classname = Class.forName(className);
				switchToActivity(classname);
				return;
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		}
		// A successful class switch returns first, so is_logout is only honoured when no
		// activityClass extra was resolved; logout opens LoginActivity and closes this group.
		if (intent.getBooleanExtra("is_logout", false)) {
			startActivity(new Intent(this, LoginActivity.class));
			finish();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// If the slide is open when this screen returns, openMenu refreshes the menu's user info
		// and notifies the content screen.
		if (getSlideManager().getSlideView().isOpen()) {
			openMenu();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		Logger.logDebug("MainTab^^^^^^^^^^^^^^^^^", "onSaveInstanceState");
		outState.putString("activityName", currentActivityName);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onStop() {
		super.onStop();
		Logger.logDebug("MainTab", "onStop");
	}

	public final SlideContainer getSlideManager() {
		return slideManager;
	}

	void updateCity(String city) {
		// The city is saved and broadcast only when a stored selection exists and is an empty
		// string, so a city the user already picked is kept.
		if (MeetUtils.getSelectCity(this) != null
				&& MeetUtils.getSelectCity(this).equals("")) {
			MeetUtils.saveSelectCity(this, city);
			notifyCityChanged(city);
		}
	}

	private View startTab(Class classname) {
		Intent intent = new Intent(this, classname);
		// Records the class name first, because it is also the id under which the activity is
		// started and later looked up.
		currentActivityName = classname.getName();
		View view = localManager.startActivity(currentActivityName, intent)
				.getDecorView();
		return view;
	}

	private void notifyCityChanged(String city) {

		Activity currentActivity = getCurrentActivity();

		// notify city has changed
		if (currentActivity instanceof MeetActivity) {
			MeetActivity fragmentActivity = (MeetActivity) currentActivity;
			String[] fragmentTags = getResources().getStringArray(
					R.array.meet_fragment_tags);
			// Only fragments that are not detached and implement CityChangeListener are told about the
			// new city.
			for (int index = 0; index < fragmentTags.length; index++) {
				Fragment fragment = fragmentActivity.getSupportFragmentManager()
						.findFragmentByTag(fragmentTags[index]);
				if (fragment != null && !fragment.isDetached()
						&& fragment instanceof CityChangeListener) {
					Logger.logDebug(logTag, " CityChangable " + fragment);
					((CityChangeListener) fragment).onCityChanged(city);
				}
			}
		}
		// Reached on every call, whether or not the current screen is a MeetActivity.
		CityViewUtil.setCityChangable(false);
	}

	private Activity switchToActivity(Class classname) {
		String className = classname.getName();

		// Choosing the screen already shown just closes the slide; otherwise the embedded activity
		// for that class is started and its view becomes the content.
		if (className.equals(currentActivityName)) {
			slideManager.getSlideView().closeSlide();
		} else {
			View view = localManager.startActivity(className, new Intent(this, classname)).getDecorView();
			slideManager.setContent(view);
			view.requestFocus();
			currentActivityName = className;
		}
		return localManager.getActivity(className);
	}

	@SuppressWarnings("rawtypes")
	private Class getCurrentClass() {
		Class classname = null;
		try {
			// Returns null if the saved name does not resolve to a class.
			classname = Class.forName(currentActivityName);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		return classname;
	}

	@Override
	public Activity getCurrentActivity() {
		return localManager.getActivity(currentActivityName);
	}

	@Override
	public final void onLocation(Location location) {
		// Fixes are only used while a MeetActivity is the content screen; that screen gets the raw
		// location, and a LocationTask is started with it.
		if (getCurrentActivity() instanceof MeetActivity) {
			MeetActivity meetActivity = (MeetActivity) getCurrentActivity();
			meetActivity.onLocationChanged(location);
			new LocationTask(this).execute(location);
		}
	}

	@Override
	public final void onFinish() {
	}

	@Override
	public final void onResult(Object... values) {
		JSONObject json = (JSONObject) values[0];
		int taskId = (Integer) values[1];
		switch (taskId) {
		case 1073:

			if (json != null) {
				try {
					// Reads results[0].address_components and checks each entry's types array as
					// text. An entry whose types equal ["locality","political"] gives the city,
					// and one with ["administrative_area_level_1","political"] gives the province;
					// both take short_name.
					if (values != null && values.length > 0 && values[0] != null) {
						String results = json.getString("results");
						JSONArray ja = new JSONArray(results);
						int count = ja.length();
						String address_components = null;
						for (int i = 0; i < count; i++) {
							JSONObject temp = ja.optJSONObject(i);
							if (i == 0) {
								address_components = temp.getString("address_components");
							}
						}

						ja = new JSONArray(address_components);
						count = ja.length();
						String provinceName = null;
						String cityName = null;
						for (int i = 0; i < count; i++) {
							JSONObject temp = ja.optJSONObject(i);
							String types = temp.getString("types");
							// Matching is on the exact JSON text, so a types array with other
							// members or in another order does not match.
							if (types.equals("[\"locality\",\"political\"]")) {
								cityName = temp.getString("short_name");
							} else if (types
									.equals("[\"administrative_area_level_1\",\"political\"]")) {
								provinceName = temp.getString("short_name");
							}
						}
						Logger.logDebug(logTag, "最后解析结果" + provinceName + ","
								+ cityName);
						// A found city is pushed to the Meet fragments; otherwise the default city
						// is stored through updateCity.
						if (cityName != null) {
							notifyCityChanged(cityName);
						} else {
							updateCity(getString(R.string.default_city));
						}
						locationResolved = true;
					}
				} catch (Exception e) {
					Logger.logError(logTag, "Exception", e);
					updateCity(getString(R.string.default_city));
					locationResolved = true;
				}
			} else {
				Toast.makeText(this, getString(R.string.city_not_match), Toast.LENGTH_SHORT).show();
				notifyCityChanged(getString(R.string.default_city));
			}

			break;

		case 2601:
			if (json != null) {
				ToastUtils.isSuccess(json);
			}
			break;
		}
	}

	@Override
	public final void onFailed() {
		// Cancels and clears the locator's timeout timer so it does not fire after this failure.
		if (locationHelper.timeoutTimer != null) {
			locationHelper.timeoutTimer.cancel();
			locationHelper.timeoutTimer = null;
		}
		if (getCurrentActivity() instanceof MeetActivity) {
			MeetActivity meetActivity = (MeetActivity) getCurrentActivity();
			meetActivity.onLocationFailed();
			updateCity(getString(R.string.default_city));
		}
	}

	@Override
	public final void onSlideChanged() {
		Logger.logDebug(logTag, "onKeyBack");
		OfflineNotice.showOfflineNoticeDialog(this);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent ev) {
		int keyCode = ev.getKeyCode();
		// Only key-down events are handled here. Menu opens a MenuDialog and Back shows the
		// offline notice dialog instead of leaving; both are consumed, and every other key goes to
		// the default dispatch.
		if (ev.getAction() == KeyEvent.ACTION_DOWN) {
			if (keyCode == KeyEvent.KEYCODE_MENU) {
				MenuDialog menuDialog = new MenuDialog(this);
				menuDialog.show();
				return true;
			} else if (keyCode == KeyEvent.KEYCODE_BACK) {
				onSlideChanged();
				return true;
			}
		}
		return super.dispatchKeyEvent(ev);
	}
	
	public final void openMenu() {
		((MenuGuide) localManager.getActivity(menuTabId))
				.requestUserInfo();
		Activity activity = getCurrentActivity();

		if (activity instanceof SlideClickListener) {
			SlideClickListener listener = (SlideClickListener) activity;
			listener.onBackClicked();
		}
	}
}
