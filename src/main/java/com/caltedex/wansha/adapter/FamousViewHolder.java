/*
 * Per-row cache for list_item_famous; entity is replaced on each bind, and pendingUid is set just
 * before a follow change is requested.
 */
package com.caltedex.wansha.adapter;

import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltedex.wansha.entity.BlogEntity;

public final class FamousViewHolder {

	ViewGroup container = null;
	TextView nameView = null;
	public ImageView avatar = null;
	Button attentionButton = null;
	public BlogEntity entity = null;
	public String pendingUid = null;

}
