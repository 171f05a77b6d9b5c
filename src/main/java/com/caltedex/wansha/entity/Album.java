/*
 * Holds one album tag and its cover URL, post total and color, all as strings, fixed when it is
 * constructed.
 */
package com.caltedex.wansha.entity;

/**
 * 专辑（标签）
 */
public final class Album {

	private String id = null;
	private String tag = null;
	/**
	 * 封面图片地址
	 */
	private String coverUrl = null;
	/**
	 * 文章总数
	 */
	private String total = null;
	private String color = null;

	/**
	 * Arguments are stored as given, including nulls.
	 */
	public Album(String id, String tag, String coverUrl, String total, String color) {
		this.id = id;
		this.tag = tag;
		this.coverUrl = coverUrl;
		this.total = total;
		this.color = color;
	}

	public final String getId() {
		return id;
	}

	public final String getTag() {
		return tag;
	}

	public final String getCoverUrl() {
		return coverUrl;
	}

	public final String getTotal() {
		return total;
	}

	public final String getColor() {
		return color;
	}
}
