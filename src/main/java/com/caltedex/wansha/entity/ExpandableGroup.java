/*
 * Holds one guide section's JSON text items and photos, both null until GuideInfo fills them, plus
 * the GuideInfo that owns the section.
 */
package com.caltedex.wansha.entity;

import org.json.JSONArray;

/**
 * 行程指南 部分组合
 *  
 */
public final class ExpandableGroup {

	public JSONArray items = null;
	public ImageInfo[] photos = null;
	final GuideInfo parent;

	public ExpandableGroup(GuideInfo fragmentInfo) {
		parent = fragmentInfo;
	}
}
