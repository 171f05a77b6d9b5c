/*
 * Avatar tap handler for blog rows. It opens OtherSpaceActivity with the row's uid as othersUid,
 * started from the parent activity when the adapter's activity is embedded in one and from the
 * activity itself otherwise.
 */
package com.caltedex.wansha.adapter;

import android.content.Intent;
import android.view.View;

import com.caltedex.wansha.activity.space.OtherSpaceActivity;

final class OpenSpaceClickListener implements View.OnClickListener {

	final BlogListAdapter adapter;
	private final BlogViewHolder holder;

	OpenSpaceClickListener(BlogListAdapter adapter, BlogViewHolder holder) {
		this.adapter = adapter;
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		if (adapter.activity.getParent() != null) {
			Intent intent = new Intent(adapter.activity.getParent(),
					OtherSpaceActivity.class);
			intent.putExtra("othersUid", holder.uid);
			adapter.activity.getParent().startActivity(intent);
		} else {
			Intent intent = new Intent(adapter.activity,
					OtherSpaceActivity.class);
			intent.putExtra("othersUid", holder.uid);
			adapter.activity.startActivity(intent);
		}
	}
}
