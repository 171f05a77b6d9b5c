/*
 * Reads one search hit's id, uid, title and image from JSON with optString, so missing keys become
 * empty strings instead of errors.
 */
package com.caltedex.wansha.entity;

import org.json.JSONObject;

/**
 * 搜索结果对象.
 */
public final class SearchResultItem {

	private String id = null;
	private String uid = null;
	private String title = null;
	private String img = null;

	public SearchResultItem() {
	}

	public SearchResultItem(JSONObject obj) {
		this.id = obj.optString("id");
		this.uid = obj.optString("uid");
		this.title = obj.optString("title");
		this.img = obj.optString("img");
	}

	public final String getId() {
		return id;
	}

	public final String getTitle() {
		return title;
	}

	public final String getImage() {
		return img;
	}
}
