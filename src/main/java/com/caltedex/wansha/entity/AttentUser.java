package com.caltedex.wansha.entity;

/**
 * 关注、粉丝、搜索结果列表中的用户. The list parsers fill avatar, tags and isFollow from the USER
 * json; rows read back from the cache fill headUrl, tag and isAttend.
 */
public final class AttentUser {

	/**
	 * An int here, while the cache tables store uid as text.
	 */
	public int uid = 0;
	public String nickname = null;
	public String domain = null;
	public String sign = null;
	public String avatar = null;
	public String tags = null;
	public int isFollow = 0;
	public String headUrl = null;
	public String tag = null;
	public int isAttend = 0;
}
