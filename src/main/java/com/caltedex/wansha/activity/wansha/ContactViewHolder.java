/*
 * Caches the four widgets of one contact row so that a recycled row can be bound without looking
 * them up again.
 */
package com.caltedex.wansha.activity.wansha;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

final class ContactViewHolder {
	final ContactListAdapter adapter;
	/**
	 * 联系人姓名
	 */
	TextView nameView;
	/**
	 * 电话号码
	 */
	TextView phoneView;
	/**
	 * 动作按钮
	 */
	Button actionButton;
	/**
	 * 整个行，点击后跳转到用户空间
	 */
	View rowView;

	private ContactViewHolder(ContactListAdapter contactlistadapter) {
		adapter = contactlistadapter;
	}

	/**
	 * The byte argument is ignored. It only gives the adapter a constructor it can reach.
	 */
	ContactViewHolder(ContactListAdapter buttonClickAdapter, byte b) {
		this(buttonClickAdapter);
	}
}
