/*
 * Caches one feed row's content, footer and avatar views together with its expanded flag and an
 * identifying tag.
 */
package com.caltedex.wansha.entity;

import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * Feed数据容器.
 */
public final class ItemViewHolder {
	
	public RelativeLayout contentLayout = null;
	public ImageView avatarView = null;
	public RelativeLayout footerLayout = null;
	/***
	 * 是否已展开.
	 */
	public boolean expanded = false;
	/***
	 * 唯一标识.
	 */
	public String tag = null;
	
}
