/*
 * Long-pressing a blog row stores the holder taken from the pressed view's tag as the adapter's
 * selectedItem and opens the action menu.
 */
package com.caltedex.wansha.adapter;

import android.view.View;

final class BlogItemLongClickListener implements View.OnLongClickListener {

	final BlogListAdapter adapter;

	BlogItemLongClickListener(BlogListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public boolean onLongClick(View v) {
		adapter.selectedItem = (BlogViewHolder) v.getTag();
		adapter.showItemActions(adapter.selectedItem);
		return true;
	}
}
