/*
 * Highlights a row's background when its drag handle is touched. Returning false leaves the event
 * unconsumed so other touch handling still receives it, and the next getView clears the highlight.
 */
package com.caltedex.wansha.adapter;

import android.view.MotionEvent;
import android.view.View;

import com.caltedex.wansha.R;
import com.caltedex.wansha.util.Logger;

final class ImageItemTouchListener implements View.OnTouchListener {
	final ImageListAdapter adapter;
	private final ImageItemHolder holder;

	ImageItemTouchListener(ImageListAdapter adapter,
			final ImageItemHolder holder) {
		this.adapter = adapter;
		this.holder = holder;
	}



	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		Logger.logDebug(ImageListAdapter.TAG, "dragImageView  onTouch  "+holder.item.text);
		this.holder.frameLayout.setBackgroundResource(R.color.drag_lisg_bg);
		//返回false，不消费该触摸事件
		return false;
	}
}
