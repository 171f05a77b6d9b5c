package com.caltedex.wansha.entity;

import org.json.JSONObject;

import org.app.util.TimeUtils;

/**
 * 活动（聚会）列表项
 */
public class ActivityJoinInfo {

	/**
	 * 活动id (aid)
	 */
	public int id = 0;
	/**
	 * 发起人uid; userId and organizerUid hold the same value for the detail screens.
	 */
	public String uid = null;
	public String userId = null;
	public String organizerUid = null;
	public String nickname = null;
	public String title = null;
	/**
	 * 开始、结束时间, formatted as yyyy.MM.dd from Unix seconds.
	 */
	public String beginTime = null;
	public String endTime = null;
	public String actArea = null;
	public String city = null;
	public String remark = null;
	/**
	 * 封面图; imageUrl holds the same value.
	 */
	public String img = null;
	public String imageUrl = null;
	public String periodText = null;
	public String duration = null;
	public String transport = null;
	public String price = null;
	public String joinTime = null;
	/**
	 * 报名人数; joinCount holds the same value for the detail screens.
	 */
	public int joinNum = 0;
	public int joinCount = 0;
	/**
	 * 收藏人数; favoriteCount holds the same value for the detail screens.
	 */
	public int favNum = 0;
	public int favoriteCount = 0;
	/**
	 * 活动类型 (atype); 3 is an online activity.
	 */
	public int activityType = 0;
	/**
	 * 列表显示类型: 1 product, 2 gathering, other event.
	 */
	public int typed = 0;
	/**
	 * 状态 1-4
	 */
	public int status = 0;

	/**
	 * Reads one ACTLIST item. Missing keys give 0 or "".
	 */
	public void parseJson(JSONObject json) {
		// Every key read here is overwritten, a missing one with 0 or "". city, remark and
		// periodText are not touched.
		id = json.optInt("id");
		uid = json.optString("uid");
		// The copies are set from uid, so they always match after parsing. Change them together.
		userId = uid;
		organizerUid = uid;
		nickname = json.optString("nickname");
		title = json.optString("title");
		beginTime = TimeUtils.formatDotDate(json.optString("begin_time"));
		endTime = TimeUtils.formatDotDate(json.optString("end_time"));
		actArea = json.optString("act_area");
		img = json.optString("img");
		// imageUrl, joinCount and favoriteCount are copies, set here so both names hold one value.
		imageUrl = img;
		duration = json.optString("duration");
		transport = json.optString("transport");
		price = json.optString("price");
		joinTime = json.optString("join_time");
		joinNum = json.optInt("join_num");
		joinCount = joinNum;
		favNum = json.optInt("fav_num");
		favoriteCount = favNum;
		activityType = json.optInt("atype");
		typed = json.optInt("typed");
		status = json.optInt("status");
	}
}
