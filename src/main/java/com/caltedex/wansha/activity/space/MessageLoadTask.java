/*
 * Loads private messages from the local notice database in the background and swaps them into
 * MessageActivity's private list. The database helper is created and opened on first use. The row
 * count before the swap decides whether the list may offer more.
 */
package com.caltedex.wansha.activity.space;

import android.database.Cursor;
import android.os.AsyncTask;

import com.caltedex.wansha.data.cache.NoticeDataHelper;
import com.caltedex.wansha.util.Logger;

/**
 * 打开通知消息界面，从本地数据库加载并显示消息
 * 
 */
final class MessageLoadTask extends AsyncTask {

	public final Object doInBackground(Object aobj[]) {
		if (activity.noticeDao == null) {
			activity.noticeDao = new NoticeDataHelper(activity);
			activity.noticeDao.openDatabase();
		}

		return activity.noticeDao.getPrivateMessages();
	}

	protected final void onPostExecute(Object obj) {
		Cursor cursor = (Cursor) obj;
		activity.pendingCount = activity.privateAdapter.getCursor().getCount();
		activity.privateAdapter.getCursor().close();
		activity.privateAdapter.changeCursor(cursor);
		// Scrolls to the start of the current page at 30 rows per page: pageIndex 2 lands on row
		// 60.
		activity.privateList.setSelection(MessageActivity.pageIndex * 30);
		Logger.logDebug("MessageActivity", "cursor:" + activity.pendingCount + "," + cursor.getCount());

		// More is offered only when the count changed and is nonzero: 30 old rows and 60 new ones
		// keep paging on, while 60 and 60, or 0 new rows, set noMore.
		if (activity.pendingCount != cursor.getCount() && cursor.getCount() != 0) {
			Logger.logDebug("MessageActivity", ">>>>" + cursor.getCount());
			activity.privateList.setNoMore(false);
		} else {
			Logger.logDebug("MessageActivity", ">>" + cursor.getCount());
			activity.privateList.setNoMore(true);
		}
	}

	final MessageActivity activity;

	MessageLoadTask(MessageActivity messageactivity) {
		super();
		activity = messageactivity;
	}

	MessageLoadTask(MessageActivity messageactivity, byte byte0) {
		this(messageactivity);
	}
}
