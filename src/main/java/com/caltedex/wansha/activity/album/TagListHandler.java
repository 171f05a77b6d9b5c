/*
 * Rebuilds the tag pages after onResult has posted a message that new tags are in tagMaps.
 */
package com.caltedex.wansha.activity.album;

import android.os.Handler;
import android.os.Message;

import com.caltedex.wansha.util.Logger;

/**
 * TagList更新handler,刷新成功时调用。
 */
final class TagListHandler extends Handler {
	final AlbumActivity album;

	TagListHandler(AlbumActivity ac) {
		super();
		album = ac;
	}

	@Override
	public final void handleMessage(Message msg) {
		album.showState(0);

		Logger.logDebug("AlbumActivity",
				"list size----->" + album.tagMaps.size());
		// Rounds up to whole pages of nine, for example 20 tags give 28 / 9 = 3 pages.
		album.pageCount = (album.tagMaps.size() + 8)
				/ 9;
		album.buildPages();
	}
}
