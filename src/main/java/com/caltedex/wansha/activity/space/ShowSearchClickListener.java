/*
 * Click handler that has MessageFriendActivity request its friend list again.
 */
package com.caltedex.wansha.activity.space;

import android.view.View;

final class ShowSearchClickListener implements View.OnClickListener{

	public final void onClick(View arg0){
		activity.requestFriendList();
	}

	final MessageFriendActivity activity;

	ShowSearchClickListener(MessageFriendActivity messagefriendactivity){
		super();
		activity = messagefriendactivity;
	}
}
