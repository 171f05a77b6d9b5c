package com.caltedex.wansha.entity;

/**
 * 聚会
 */
public final class MeetInfo extends ActivityJoinInfo {

	/**
	 * 简介
	 */
	public String summary = null;
}
