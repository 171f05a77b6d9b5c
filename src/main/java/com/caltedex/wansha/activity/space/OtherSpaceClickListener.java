/*
 * Opens OtherSpaceActivity for the sender of one NoticeItem when its view is clicked. It passes
 * the item's uid as the othersUid extra and starts the activity from the adapter's chat activity.
 */
package com.caltedex.wansha.activity.space;

import android.content.Intent;
import android.view.View;

import com.caltedex.wansha.entity.NoticeItem;

final class OtherSpaceClickListener implements View.OnClickListener {

	final PrivateMessageAdapter adapter;

	private final NoticeItem notice;

	OtherSpaceClickListener(PrivateMessageAdapter adapter, NoticeItem notice) {
		this.adapter = adapter;
		this.notice = notice;
	}

	@Override
	public final void onClick(View v) {
		final Intent intent = new Intent(adapter.context,
				OtherSpaceActivity.class);
		intent.putExtra("othersUid", notice.uid);
		adapter.chatActivity.startActivity(intent);
	}
}
