/*
 * Stand-in for the Tencent QQ app wall SDK class unnamed.BrowserOpenListener (part of the ad SDK,
 * not in the tree; no registry serves the SDK). A click on the trigger view opens the wall page
 * (the hurl given by the handshake) in the SDK's QQAppWallActivity.
 */
package unnamed;

import android.view.View;

import com.tencent.appwallsdk.activity.QQAppWallActivity;

public final class BrowserOpenListener implements View.OnClickListener {

	@Override
	public void onClick(View view) {
		AppWallManager manager = AppWallManager.getInstance();
		if (manager.config.name == null) {
			return;
		}
		String url = manager.config.name + "?wallid=" + manager.getWallId() + "&stoken="
				+ manager.config.path;
		String title = view.getContext().getString(manager.getStringId("qqappwall_app_name"));
		QQAppWallActivity.showBuildInBrowserActivity(view.getContext(), url, title);
	}
}
