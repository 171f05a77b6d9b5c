/*
 * Reorders attachments after a drag by taking the item out at from and inserting it at to, then
 * refreshing the adapter. For example, [A,B,C] moved from 0 to 2 becomes [B,C,A].
 */
package com.caltedex.wansha.activity.home;

import com.caltedex.wansha.entity.ArticleSegment;

import org.app.widget.OnItemMoveListener;

final class PublishComplexMoveListener implements OnItemMoveListener {
	final PublishComplexActivity activity;

	PublishComplexMoveListener(PublishComplexActivity publishcomplexactivity) {
		activity = publishcomplexactivity;
	}

	@Override
	public final void onMove(int from, int to) {
		ArticleSegment item = (ArticleSegment)activity.attachments.get(from);
	    activity.attachments.remove(from);
	    activity.attachments.add(to, item);
	    activity.adapter.notifyDataSetChanged();
	}
}
