/*
 * Per-row cache for list_item_blog. BlogListAdapter.bindView looks up the view references once,
 * and rewrites the public ids on every bind for the row's tap and menu listeners to read.
 */
package com.caltedex.wansha.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

public final class BlogViewHolder {

    public String blogId = null;
    public String uid = null;
    public String groupId = null;
    public String forwardReason = null;
    /**
     * -1 until the first bind copies the row's ftype.
     */
    public int ftype = -1;
    public String aid = null;
    ViewGroup container = null;
    ImageView firstImage = null;
    ImageView forwardIcon = null;
    TextView nickname = null;
    ImageView avatar = null;
    ImageView sexIcon = null;
    TextView city = null;
    ViewGroup forwardLayout = null;
    TextView forwardBody = null;
    TextView forwardNickname = null;
    TextView titleView = null;
    TextView bodyView = null;
    TextView timeView = null;
    TextView fromView = null;
    TextView hotNumView = null;
    TextView picNumView = null;
}
