/*
 * Callback that receives the index of the item picked in a dropdown list.
 */
package com.caltedex.wansha.widget;

//选中后，处理
public abstract interface PositionSelectListener {
	public abstract void onPositionSelected(int position);
}
