package com.caltedex.wansha.entity;

import android.text.Editable;

import java.io.Serializable;

/**
 * 私信好友列表中的好友, cached as part of a serialized list.
 */
public final class FriendEntity implements Serializable {

	/**
	 * Serialized with the cached list, so a field change breaks reading lists already cached.
	 */
	public int uid = 0;
	/**
	 * 会话id; 0 for a friend picked from the list, the server resolves the conversation.
	 */
	public int tid = 0;
	public String nickname = null;
	public String avatar = null;
	/**
	 * 排序关键字; the nickname until setSortKey replaces it (with its pinyin).
	 */
	private String sortKey = null;

	public final String getSortKey() {
		return sortKey == null ? nickname : sortKey;
	}

	public final void setSortKey(String sortKey) {
		this.sortKey = sortKey;
	}

	/**
	 * True when the nickname or the sort key contains the typed text, ignoring case; an empty
	 * text matches every friend.
	 */
	public final boolean matches(Editable text) {
		// The typed text is trimmed first, so "  ab " matches "Abc". An empty key is contained in
		// every string.
		String key = text.toString().trim().toLowerCase();
		return (nickname != null && nickname.toLowerCase().contains(key))
				|| (getSortKey() != null && getSortKey().toLowerCase().contains(key));
	}
}
