/*
 * Opens BlogDetailActivity for a tapped row, reading the feed id and author uid from the
 * BlogViewHolder kept in the row view's tag.
 */
package com.caltedex.wansha.activity.home;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.caltedex.wansha.adapter.BlogViewHolder;

final class BlogListItemClickListener
		implements android.widget.AdapterView.OnItemClickListener {
	final BlogListActivity activity;

	BlogListItemClickListener(BlogListActivity bloglistactivity) {
		activity = bloglistactivity;
	}

	@Override
	public final void onItemClick(AdapterView adapterview, View view, int i,
			long l) {
		adapterview.getChildAt(i);
		BlogViewHolder holder = (BlogViewHolder) view.getTag();
		Intent intent = new Intent(activity,
				BlogDetailActivity.class);
		intent.putExtra("feed_id", holder.blogId);
		intent.putExtra("uid", holder.uid);
		// List type 2 starts the detail for result with request code 3 and isCollection set, so
		// this list hears back, for example when the blog no longer exists. Other types just start
		// it.
		if (activity.listType == 2) {
			intent.putExtra("isCollection", true);
			activity.startActivityForResult(intent, 3);
		} else {
			activity.startActivity(intent);
		}
	}
}
