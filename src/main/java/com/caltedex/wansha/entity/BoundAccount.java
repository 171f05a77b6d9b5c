package com.caltedex.wansha.entity;

import java.io.Serializable;

/**
 * 文字或图片微博的草稿, written to the draft file by IOUtils.writeObject2.
 */
public final class BoundAccount implements Serializable {

	/**
	 * The drafts are serialized, so renaming or retyping a field breaks reading drafts already
	 * written.
	 */
	private String title = null;
	private String content = null;
	private String extra = null;

	/**
	 * 图片草稿: content only.
	 */
	public BoundAccount(String content, String extra) {
		// title stays null for a picture draft.
		this.content = content;
		this.extra = extra;
	}

	/**
	 * 文字草稿: title and content.
	 */
	public BoundAccount(String title, String content, String extra) {
		this.title = title;
		this.content = content;
		this.extra = extra;
	}

	public final String getTitle() {
		return title;
	}

	public final String getContent() {
		return content;
	}
}
