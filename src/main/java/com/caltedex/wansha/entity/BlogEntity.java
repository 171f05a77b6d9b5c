package com.caltedex.wansha.entity;

/**
 * 名人堂用户. The list parser fills avatar and follow; rows read back from the cache fill headUrl
 * and isAttend. A grid cell is built from uid, name and avatar, shown as title and url, and
 * opens the blog list titled frameName.
 */
public final class BlogEntity {

	public String uid = null;
	public String nickname = null;
	public String avatar = null;
	public int follow = 0;
	public String headUrl = null;
	public int isAttend = 0;
	public String title = null;
	public String url = null;
	public String frameName = null;

	public BlogEntity() {
	}

	/**
	 * The name becomes both the title and the blog list title. avatar stays null; the picture URL
	 * goes to url.
	 */
	public BlogEntity(String uid, String name, String avatarUrl) {
		this.uid = uid;
		this.title = name;
		this.frameName = name;
		this.url = avatarUrl;
	}
}
