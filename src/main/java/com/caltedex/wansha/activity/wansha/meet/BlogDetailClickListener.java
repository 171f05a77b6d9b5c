/*
 * Opens the blog detail screen for one feed entry when a view is clicked, passing the feed id and
 * user id captured at construction as the "feed_id" and "uid" extras. The fragment's activity
 * field is the launch context, and the fragment itself starts the activity.
 */
package com.caltedex.wansha.activity.wansha.meet;

import android.content.Intent;
import android.view.View;

import com.caltedex.wansha.activity.home.BlogDetailActivity;

final class BlogDetailClickListener implements View.OnClickListener {
    final ActivityCommentFragment fragment;
    private final String feedId;
    private final String userId;

    BlogDetailClickListener(ActivityCommentFragment fragment, String feedId, String userId) {
        this.fragment = fragment;
        this.feedId = feedId;
        this.userId = userId;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        // Hides back-to-top and marks the load ended before the new activity starts.
        this.fragment.markLoadEnded();
        Intent homeIntent = new Intent(this.fragment.activity, (Class<?>) BlogDetailActivity.class);
        homeIntent.putExtra("feed_id", this.feedId);
        homeIntent.putExtra("uid", this.userId);
        this.fragment.startActivity(homeIntent);
    }
}
