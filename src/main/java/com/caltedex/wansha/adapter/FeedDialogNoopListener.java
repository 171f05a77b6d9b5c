/*
 * Dialog button callback whose body is empty, so a press does nothing beyond the dialog's own
 * handling of that button.
 */
package com.caltedex.wansha.adapter;

import android.content.DialogInterface;

/**
 * 移除那个dialog的事件
 *
 */
final class FeedDialogNoopListener implements DialogInterface.OnClickListener {
	
	final AlbumBlogListAdapter feedAdapter;

	
	FeedDialogNoopListener(final AlbumBlogListAdapter feedAdapter) {
		this.feedAdapter = feedAdapter;
    }
	

    @Override 
    public final void onClick(DialogInterface dialog, int button) {
    	
    }
	
}
