package com.caltedex.wansha.entity;

import org.json.JSONObject;

/**
 * 附近的人 (near_list, near_people). Sorted by distance, nearest first.
 */
public final class FriendEntity2 implements Comparable<FriendEntity2> {

	public String uid = null;
	public String nickname = null;
	public String headUrl = null;
	/**
	 * 最后定位时间 (Unix seconds); when non-empty it is shown instead of the distance.
	 */
	public String time = null;
	/**
	 * 距离, km
	 */
	public double distance = 0;
	/**
	 * 1 male, 0 female
	 */
	public int sex = -1;
	public int isAttend = 0;

	public FriendEntity2() {
	}

	/**
	 * Missing keys give 0 or "".
	 */
	public FriendEntity2(JSONObject json) {
		uid = json.optString("uid");
		nickname = json.optString("nickname");
		headUrl = json.optString("avatar");
		time = json.optString("time");
		// A missing distance gives 0, which sorts that person first.
		distance = json.optDouble("distance", 0);
		// A missing "sex" gives 0 (female), not the -1 the field starts with.
		sex = json.optInt("sex");
		isAttend = json.optInt("is_follow");
	}

	@Override
	public int compareTo(FriendEntity2 another) {
		// Ascending order, so 0.5 km comes before 2.0 km.
		return Double.compare(distance, another.distance);
	}
}
