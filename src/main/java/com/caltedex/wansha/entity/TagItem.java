/*
 * Pairs a tag label with a sort type that defaults to 2.
 */
package com.caltedex.wansha.entity;

/**
 * 标签Item.
 */
public final class TagItem {

	public String label = null;
	public int sortType = 2;
}
