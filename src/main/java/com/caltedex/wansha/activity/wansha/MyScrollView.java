/*
 * ScrollView that reports each scroll change to a ScrollCallback so it can check whether to load
 * more, and that can swallow touches to block user scrolling.
 */
package com.caltedex.wansha.activity.wansha;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class MyScrollView extends ScrollView {
	/**
	 * True after every constructor; while false, onTouchEvent consumes each touch without passing
	 * it to ScrollView, so dragging does not scroll.
	 */
	private boolean scrollable;
	private ScrollCallback scrollListener;
	
	public MyScrollView(Context context) {
		super(context);
		scrollable = true;
	}
	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scrollable = true;
	}
	public MyScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		scrollable = true;
	}
	
	public final void setScrollListener(ScrollCallback scrollListener) {
		this.scrollListener = scrollListener;
	}
	
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		// The callback is called without a null check, so setScrollListener must be called before
		// the view can scroll.
		scrollListener.checkLoadMore();
		super.onScrollChanged(l, t, oldl, oldt);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (scrollable) {
			return super.onTouchEvent(ev);
		} else {
			return true;
		}
	}
}
