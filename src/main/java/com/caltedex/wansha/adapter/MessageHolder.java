package com.caltedex.wansha.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Row cache for a message list. The data fields are refreshed from the cursor on every bind.
 */
public final class MessageHolder {

	/**
	 * Data fields, overwritten on every bind so a recycled row shows no stale values.
	 */
	public String uid = null;
	public String msgId = null;
	public String feedId = null;
	public String nickname = null;
	public String avatar = null;
	public String text = null;
	public String time = null;
	public String isRead = null;
	public String id = null;
	public String aid = null;
	public int mType = 0;
	public int flag = 0;
	public int newNum = 0;
	/**
	 * Row views, package-private so that only adapters in this package set them.
	 */
	ImageView typeIcon = null;
	ImageView avatarView = null;
	TextView badgeView = null;
	TextView nicknameView = null;
	TextView timeView = null;
	TextView contentView = null;
	ViewGroup container = null;
}
