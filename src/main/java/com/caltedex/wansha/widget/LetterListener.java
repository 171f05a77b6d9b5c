package com.caltedex.wansha.widget;

/**
 * 字母选择事件
 * 
 */

public interface LetterListener {

}
