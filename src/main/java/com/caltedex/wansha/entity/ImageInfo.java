/*
 * Holds one guide image's URL and text fields, tied to the GuideInfo given at construction.
 */
package com.caltedex.wansha.entity;

/**
 * 行程指南中的一张图片.
 */
public final class ImageInfo {

	public String url = null;
	public String title = null;
	public String description = null;
	public String flag = null;
	public String dateline = null;
	final GuideInfo guide;

	public ImageInfo(GuideInfo guide) {
		this.guide = guide;
	}
}
