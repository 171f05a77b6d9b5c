/*
 * Methods exposed to pages shown in a WebContainer. They show toasts, cancel the current download,
 * or register a download task keyed by link in AppWallManager and start DownloadService for it.
 */
package com.tencent.appwallsdk.logic;

import android.widget.Toast;

import com.tencent.appwallsdk.service.DownloadService;

import java.io.File;

import unnamed.AppWallManager;
import unnamed.FileUtils;
import unnamed.WallItem;
import unnamed.WebContainer;

/**
 * Provides javascript interface to html pages.
 * 
 */
public class JSObject {
	private final WebContainer webView;

	public JSObject(WebContainer webView) {
		this.webView = webView;
	}

	public void alert(String string) {
		Toast.makeText(webView.getContext(), string, Toast.LENGTH_SHORT).show();
	}

	public void cancelDownload() {
		AppWallManager.getInstance().cancelDownload(webView.getContext());
	}

	public void startDownload(int style, int position, int current,
			String title, String icon, String link) {
		WallItem task = AppWallManager.getInstance().getTask(link);
		boolean isAdd = true;
		// An existing task blocks a new one unless its enabled value is 3, 4 or 5; when blocked, a
		// toast reports it and nothing is added.
		if (task != null) {
			if (task.enabled != 3
					&& task.enabled != 4
					&& task.enabled != 5) {
				Toast.makeText(
						webView.getContext(),
						AppWallManager.getInstance().getStringId(
								"qqappwall_task_exist"), Toast.LENGTH_LONG)
						.show();
				isAdd = false;
			}
		}

		if (isAdd) {
			// Any file left at the link's download path is deleted so the new download starts from
			// an empty file.
			File file = new File(FileUtils.getDownloadPath(link));
			if (file.exists()) {
				file.delete();
			}
			task = new WallItem(link, style, position, current, title, icon);
			AppWallManager.getInstance().putTask(link, task);
			DownloadService.startDownload(link);
		}
	}
}
