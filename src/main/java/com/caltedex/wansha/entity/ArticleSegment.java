/*
 * A serializable holder for one paragraph of article text and whether that paragraph is selected.
 */
package com.caltedex.wansha.entity;

import java.io.Serializable;

/**
 * 文章段落
 */
public final class ArticleSegment implements Serializable {

	public boolean checked;//是否选中
	public String text;//段落文本内容
}
