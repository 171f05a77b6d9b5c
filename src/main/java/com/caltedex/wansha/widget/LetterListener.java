package com.caltedex.wansha.widget;

/**
 * 字母选择事件
 * 
 */

public interface LetterListener {

	/**
	 * @param letter the touched letter
	 * @param runActionUpDelay whether the letter display should be hidden after a delay
	 */
	void onLetterTouch(String letter, boolean runActionUpDelay);
}
