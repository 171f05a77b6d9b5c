package com.caltedex.wansha.entity;

/***
 * 图片类.
 */
public final class ImageEntry {
	/**
	 * 原图地址.
	 */
	public String url = null;
	/**
	 * 标题.
	 */
	public String title = null;
	/**
	 * 小图地址.
	 */
	public String thumb = null;
	/**
	 * 中图地址.
	 */
	public String middle = null;
}
