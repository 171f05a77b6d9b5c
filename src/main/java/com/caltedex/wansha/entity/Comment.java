/*
 * Holds one comment on a feed item, built from positional values or from a JSON object.
 */
package com.caltedex.wansha.entity;

import org.json.JSONObject;

/**
 * 一条信息的评论条目.
 */
public final class Comment {

	/**
	 * 评论id.
	 */
	public String id = null;

	/**
	 * 评论所属信息id.
	 */
	public String feedId = null;
	/**
	 * 评论者id.
	 */
	public String uid = null;
	/**
	 * 评论者昵称.
	 */
	public String nickname = null;
	/**
	 * 评论者头像引用地址.
	 */
	public String avatar = null;
	/**
	 * 正文.
	 */
	public String commentText = null;
	/**
	 * 评论时间文字.
	 */
	public String timeText = null;

	public Comment(){
		super();
	}
	
	/**
	 * cc is the comment text, and feedId comes after it as the sixth argument, not in field order.
	 */
	public Comment(String id, String uid, String nickname, String avatar,
			String cc, String feedId, String timeText) {
		super();
		this.id = id;
		this.uid = uid;
		this.nickname = nickname;
		this.avatar = avatar;
		this.commentText = cc;
		this.feedId = feedId;
		this.timeText = timeText;
	}

	/**
	 * The opt getters do not throw. A missing numeric key becomes "0" after String.valueOf, and a
	 * missing comment becomes an empty string. Newlines in the text become <br/>.
	 */
	public Comment(JSONObject obj) {
		this.feedId = String.valueOf(obj.optLong("feed_id"));
		this.uid = String.valueOf(obj.optLong("uid"));
		this.id = String.valueOf(obj.optLong("id"));
		this.nickname = obj.optString("nickname");
		this.avatar = obj.optString("avatar");
		this.commentText = obj.optString("comment").replace("\n", "<br/>");
		
		// A missing or JSON-null timetext gives an empty string rather than the text "null".
		if(obj.isNull("timetext")){
			timeText = "";
		}else{
			timeText = obj.optString("timetext");
		}
	}
}
