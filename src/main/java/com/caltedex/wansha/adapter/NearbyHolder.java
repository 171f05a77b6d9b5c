/*
 * Caches one nearby row's views and the user bound to it; NearbyListAdapter replaces user on each
 * bind, and NearbyClickListener reads it and writes pendingUid.
 */
package com.caltedex.wansha.adapter;

import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltedex.wansha.entity.FriendEntity2;

/**
 * 附近列表的行Iten元素
 *
 */
public final class NearbyHolder{


	ViewGroup container = null;//元素最外围容器
	TextView nickname = null;//昵称
	public ImageView avatar = null;//用户头像
	public ImageView genderIcon = null;//性别头像
	public Button attentButton = null;//关注按钮
	public TextView distanceText = null;//当前用户与其他用户之间的距离
	public TextView timeText = null;
	public FriendEntity2 user = null;//用户数据实体
	public String pendingUid = null;//处理中的 用户唯一id
}
