package com.caltedex.wansha.entity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 活动详情 (m=activity a=detail_new). The reply carries the list fields of the activity (see
 * ActivityJoinInfo.parseJson) and the detail fields below on the same object. Missing keys give
 * 0, "" or empty lists.
 */
public final class ActivityDetail {

	/**
	 * 讨论区id, used as feed_id for comment_list and comment_add.
	 */
	public String id = null;
	/**
	 * used as feed_id for comment_delete.
	 */
	public String feedId = null;
	/**
	 * 关联照片与游记的关键字.
	 */
	public String keyword = null;
	/**
	 * 1 travel product, 2 gathering, 3 event.
	 */
	public int type = 0;
	public String title = null;
	/**
	 * 是否已报名; joinState holds the same value.
	 */
	public int joined = 0;
	public int joinState = 0;
	public int favorited = 0;
	public int status = 0;
	public int quota = 0;
	public int favoriteNum = 0;
	public int commentNum = 0;
	public String phone = null;
	public String secondaryPhone = null;
	public String category = null;
	public String price = null;
	public String originalPrice = null;
	public String departCity = null;
	public String route = null;
	public String activityTime = null;
	public String signUpDeadline = null;
	/**
	 * Base URLs of the activity photos; imageUrls holds the same URLs as a list.
	 */
	public String[] images = new String[0];
	public ArrayList imageUrls = new ArrayList();
	/**
	 * Type 2 info grid, label and value at the same index.
	 */
	public ArrayList infoLabels = new ArrayList();
	public ArrayList infoValues = new ArrayList();
	/**
	 * Section titles, and for each the JSONObject whose "v" is a string or an array of {k, v}.
	 */
	public ArrayList sectionTitles = new ArrayList();
	public ArrayList sectionContents = new ArrayList();

	private ActivityJoinInfo joinInfo = null;
	private City city = null;

	/**
	 * json must not be null. List fields and detail fields are read from the same object.
	 */
	public ActivityDetail(JSONObject json) {
		joinInfo = new ActivityJoinInfo();
		joinInfo.parseJson(json);
		// The city lives only in this holder; the joinInfo city field is left as parseJson leaves
		// it.
		city = new City();
		city.name = json.optString("city");

		// id and feedId both come from "feed_id" and are equal after parsing.
		id = json.optString("feed_id");
		feedId = json.optString("feed_id");
		keyword = json.optString("keyword");
		type = json.optInt("atype");
		title = json.optString("title");
		joined = json.optInt("is_join");
		joinState = joined;
		favorited = json.optInt("is_favorite");
		status = json.optInt("status");
		quota = json.optInt("quota");
		favoriteNum = json.optInt("fav_num");
		commentNum = json.optInt("comment_num");
		phone = json.optString("phone");
		secondaryPhone = json.optString("secondary_phone");
		category = json.optString("category");
		price = json.optString("price");
		originalPrice = json.optString("original_price");
		departCity = json.optString("depart_city");
		route = json.optString("route");
		activityTime = json.optString("activity_time");
		signUpDeadline = json.optString("signup_deadline");

		// Without "images", images stays an empty array and imageUrls an empty list, never null.
		JSONArray imageArray = json.optJSONArray("images");
		if (imageArray != null) {
			images = new String[imageArray.length()];
			for (int i = 0; i < imageArray.length(); i++) {
				images[i] = imageArray.optString(i);
				imageUrls.add(images[i]);
			}
		}
		JSONArray grid = json.optJSONArray("grid");
		if (grid != null) {
			for (int i = 0; i < grid.length(); i++) {
				// Every grid entry must be an object. Any other entry gives null here, and the
				// next line throws.
				JSONObject cell = grid.optJSONObject(i);
				infoLabels.add(cell.optString("k"));
				infoValues.add(cell.optString("v"));
			}
		}
		JSONArray sections = json.optJSONArray("sections");
		if (sections != null) {
			for (int i = 0; i < sections.length(); i++) {
				// Every section entry must be an object, for the same reason as the grid entries.
				JSONObject section = sections.optJSONObject(i);
				sectionTitles.add(section.optString("k"));
				// The whole section is kept; its "v" is read when the section is shown.
				sectionContents.add(section);
			}
		}
	}

	/**
	 * The list fields of this activity: id (aid), organizer, join and favourite counts, cover.
	 */
	public final ActivityJoinInfo getJoinInfo() {
		return joinInfo;
	}

	public final void setJoinInfo(ActivityJoinInfo joinInfo) {
		this.joinInfo = joinInfo;
	}

	/**
	 * The same object as getJoinInfo.
	 */
	public final ActivityJoinInfo getInfo() {
		return joinInfo;
	}

	public final City getCity() {
		return city;
	}

	/**
	 * 活动所在城市
	 */
	public static final class City {
		public String name = null;
	}
}
