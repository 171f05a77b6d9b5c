package com.caltedex.wansha.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 图文混排文章的草稿, written to the draft file by IOUtils.writeObject2.
 */
public final class DraftData implements Serializable {

	public String text = null;
	/**
	 * ArticleSegment must be Serializable too, or writing the draft fails.
	 */
	public ArrayList<ArticleSegment> segments = null;

	public DraftData(String text, ArrayList<ArticleSegment> segments) {
		this.text = text;
		this.segments = segments;
	}
}
