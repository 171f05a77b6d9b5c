package com.caltedex.wansha.entity;

import org.json.JSONObject;

/**
 * 活动成员 (m=activity a=joiner_list). Missing keys give 0 or "".
 */
public final class MemberInfo {

	public int uid = 0;
	/**
	 * 昵称; name holds the same value.
	 */
	public String nickname = null;
	public String name = null;
	public String avatarUrl = null;
	/**
	 * 报名手机, shown to the organizer.
	 */
	public String phone = null;
	/**
	 * 1 male, 0 female
	 */
	public int gender = 0;
	/**
	 * 1 when the current user follows this member; the follow buttons read it and a follow or
	 * unfollow reply updates it.
	 */
	public int followState = 0;

	public MemberInfo(JSONObject json) {
		uid = json.optInt("uid");
		nickname = json.optString("nickname");
		// Copied once here; later changes to either field do not reach the other.
		name = nickname;
		avatarUrl = json.optString("avatar");
		phone = json.optString("mobile");
		// A missing "sex" key also gives 0, so it reads the same as female.
		gender = json.optInt("sex");
		followState = json.optInt("is_follow");
	}
}
