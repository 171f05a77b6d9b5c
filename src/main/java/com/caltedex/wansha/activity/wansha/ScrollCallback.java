/*
 * Implemented by DiscoveryScrollCallback, which checks the scroll view's bottom edge.
 */
package com.caltedex.wansha.activity.wansha;

public abstract interface ScrollCallback {
	
	/**
	 * 判断是否已经到达底部，是则请求加载更多。
	 */
	public abstract void checkLoadMore();
}
