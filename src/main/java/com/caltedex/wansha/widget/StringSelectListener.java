package com.caltedex.wansha.widget;

/**
 * Callback that receives the selected string text.
 */
public interface StringSelectListener {
	public void onSelect(String text);
}
