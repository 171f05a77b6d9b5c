/*
 * Deletes the attachment at position which from the activity's list, then notifies the adapter so
 * the list view matches it.
 */
package com.caltedex.wansha.activity.home;

import org.app.widget.OnItemRemoveListener;

final class PublishComplexRemoveListener implements OnItemRemoveListener {
	final PublishComplexActivity activity;

	PublishComplexRemoveListener(PublishComplexActivity publishcomplexactivity) {
		activity = publishcomplexactivity;
	}

	@Override
	public final void onRemove(int which) {
		activity.attachments.remove(which);
    	activity.adapter.notifyDataSetChanged();
	}
}
