/*
 * Caches the views of one feed row together with that row's feedId and uid, which the click,
 * long-press and menu listeners read to know which feed and author to act on.
 */
package com.caltedex.wansha.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Feed列表项的Holder
 *
 */

public final class FeedHolder{
	
	/**
	 * Null or empty makes FeedBlogClickListener ignore taps on the row.
	 */
	public String feedId = null;
	public String uid = null;
    ViewGroup container = null;
    public ImageView avatar = null;
    ImageView photoView = null;
    TextView contentText = null;
    public ImageView genderIcon = null;
    ImageView levelIcon = null;
    TextView timeText = null;
    
    ViewGroup bottomBar = null;
    TextView replyCount = null;
    TextView likeCount = null;
    TextView viewCount =null;
    
    TextView pointText = null;
	TextView locationText = null;
	TextView tagText = null;
	TextView distanceText = null;
	TextView createTimeText = null;
}
