/*
 * Opens BlogListActivity for one blog entry when its view is clicked, passing that entry's
 * frameName and uid as extras and starting it from the adapter's activity.
 */
package com.caltedex.wansha.activity.wansha;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.caltedex.wansha.activity.home.BlogListActivity;
import com.caltedex.wansha.entity.BlogEntity;

final class BlogListClickListener implements View.OnClickListener
{
	final FamousHallAdapter holder;
	private final BlogEntity user;

	BlogListClickListener(FamousHallAdapter holder, BlogEntity user)
	{
		this.holder = holder;
		this.user = user;
	}

	@Override
	public final void onClick(View view)
	{
		// Both values come from the entry captured at construction, so each row's listener sends
		// its own row's data.
		Bundle bundle = new Bundle();
		bundle.putString("frameName", user.frameName);
		bundle.putString("uid", user.uid);

		Intent intent = new Intent(holder.activity, BlogListActivity.class);
		intent.putExtras(bundle);
		holder.activity.startActivity(intent);

	}
}
