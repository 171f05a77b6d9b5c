/*
 * Shows the "more" menu as a list built from two parallel string-array resources, names and
 * images. Item clicks go to MoreItemClickListener. startUpgrade shows a downloading toast and
 * starts a VersionCheckTask against a fixed address. onResponse handles the outcome for API id 0.
 * When the reported version code is above the installed one, a dialog offers the upgrade with the
 * returned address; otherwise a toast says the current version is the latest.
 */
package com.caltedex.wansha.activity.more;

import android.app.AlertDialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.Toast;

import com.caltedex.wansha.R;
import com.caltedex.wansha.activity.BaseActivity;
import com.caltedex.wansha.slide.SlideUtils;

import org.app.util.VersionUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class MoreActivity extends BaseActivity {
	public final String tag = "MoreActivity";

	private ListView listView = null;
	private Resources resources;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more);
		resources = getResources();
		SlideUtils.bindBackButton(this);
		
		//ListView
		listView = (ListView) findViewById(R.id.fragment_more_listview);
		listView.setAdapter(new MoreAdapter(this, buildMenuItems()));
		listView.setOnItemClickListener(new MoreItemClickListener(this));
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		// Focus returns to the list each time the screen resumes.
		listView.requestFocus();
	}

	//提示并开始升级
	static void startUpgrade(MoreActivity activity) {
		Toast.makeText(activity, activity.loadString(R.string.about_upgrade_downloading), Toast.LENGTH_SHORT).show();
		new VersionCheckTask(activity).startCheck("http://www.gamebox.example/data/upload/version.html");
	}

	/**
	 * Each item is a HashMap whose "name" and "image" come from the same index of the two arrays.
	 * If the arrays differ in length, null is returned instead of a list.
	 */
	private ArrayList buildMenuItems() {
		ArrayList menuItems = new ArrayList();		
		String[] names = resources.getStringArray(R.array.more_menu_name);
		String[] images = resources.getStringArray(R.array.more_menu_image);
		int count = names.length;
		if (count != images.length) {
			menuItems = null;
		} else {
			for (int i = 0; i < count; i++) {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("name", names[i]);
				map.put("image", images[i]);
				menuItems.add(map);
			}
		}
		return menuItems;
	}
	/**
	 * args[1] and args[2] go through toString and Integer.parseInt, so numbers and numeric text
	 * both work; args[3] holds the download address. For example, a reported 12 against an
	 * installed 11 opens the dialog, while a reported 11 shows the latest-version toast.
	 */
	public final void onResponse(Object... args) {
		if(isFinishing()) {
			return;
		}
		final int apiName = Integer.parseInt(args[1].toString());
		switch (apiName) {
		case 0:
			int newVersionCode = Integer.parseInt(args[2].toString());//更新
			int currentVersionCode = VersionUtils.getVersionCode(this);	//当前版本
			if(newVersionCode > currentVersionCode) {		
				final String url = args[3].toString();
				new AlertDialog.Builder(this).setMessage(loadString(R.string.about_upgrade_confirm))
						.setPositiveButton(loadString(R.string.about_upgrade_positive), 
								new MoreUpdateConfirmListener(this, url))
						.setNegativeButton(loadString(R.string.about_upgrade_negative), 
								new MoreDismissListener(this)).show();
			}else {
				//当前版本是最新的
				Toast.makeText(this, loadString(R.string.about_upgrade_current_is_last_edition), Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}
}
