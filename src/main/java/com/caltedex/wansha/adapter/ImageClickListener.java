/*
 * Opens the zoom screen for a tapped photo, passing its full-size URL, its position, and the URL
 * and description lists of the row's photos.
 */
package com.caltedex.wansha.adapter;

import android.content.Intent;
import android.view.View;

import com.caltedex.wansha.activity.home.ZoomImageActivity;
import com.caltedex.wansha.common.Tools;

final class ImageClickListener implements View.OnClickListener {

	final ExpandableGroupAdapter adapter;
	
	private final String imageUrl;
	
	private final int index;
	
	private final ChildViewHolder holder;
	
	ImageClickListener(ExpandableGroupAdapter adapter, String imageUrl, int index, ChildViewHolder holder){
		this.adapter = adapter;
		this.imageUrl = imageUrl;
		this.index = index;
		this.holder = holder;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.context,ZoomImageActivity.class);
		intent.putExtra("big_image_url", imageUrl);
		intent.putExtra("image_index",index);
		// The photo array is read from the holder at click time, and both lists come from it in
		// the same order, so the index marks the tapped photo in each list.
		intent.putStringArrayListExtra("image_list",Tools.arrayToList(ExpandableGroupAdapter.getImageUrls(holder.images)));
		intent.putStringArrayListExtra("image_desc_list",Tools.arrayToList(ExpandableGroupAdapter.getImageDescriptions(holder.images)));
		adapter.context.startActivity(intent);
	}
	
}
