/*
 * Stand-in for the Tencent QQ app wall SDK class com.tencent.appwallsdk.service.DownloadService
 * (not in the tree; no registry serves the SDK). startDownload runs the SDK's FileDownloadTask for
 * a wall item on its own thread and keeps the item's state: 2 downloading, 3 finished, 4 failed,
 * 5 cancelled. A finished download is installed when auto-install is set.
 */
package com.tencent.appwallsdk.service;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.util.HashMap;

import unnamed.AppWallManager;
import unnamed.DownloadCallback;
import unnamed.FileDownloadTask;
import unnamed.WallItem;

public final class DownloadService {

	private static final HashMap<String, FileDownloadTask> running = new HashMap<String, FileDownloadTask>();

	public static synchronized void startDownload(String link) {
		FileDownloadTask task = new FileDownloadTask();
		task.setRequest(link, null);
		task.setListener(new ItemCallback());
		running.put(link, task);
		new Thread(task, "QQAppWallDownload").start();
	}

	/** Cancels every running download. */
	public static synchronized void cancelAll() {
		for (String link : running.keySet()) {
			running.get(link).cancel();
			setState(link, 5);
		}
		running.clear();
	}

	private static synchronized void finished(String link) {
		running.remove(link);
	}

	private static void setState(String link, int state) {
		WallItem item = AppWallManager.getInstance().getTask(link);
		if (item != null) {
			item.enabled = state;
		}
	}

	private static final class ItemCallback implements DownloadCallback {

		@Override
		public void onDownloadStart(String url) {
			setState(url, 2);
		}

		@Override
		public void onProgressUpdate(String url, int current, int total) {
		}

		@Override
		public void onDownloadFinish(String url, String path) {
			setState(url, 3);
			finished(url);
			if (AppWallManager.getInstance().isAutoInstall()) {
				Context context = AppWallManager.getInstance().getContext();
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.fromFile(new File(path)),
						"application/vnd.android.package-archive");
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
		}

		@Override
		public void onDownloadError(String url, int code, String message) {
			setState(url, 4);
			finished(url);
		}
	}
}
