/*
 * Caches the views found in one recommend pager page together with the shown meet's id and type,
 * which the click listeners read when tapped; meetType stays 0 until the adapter binds a meet.
 */
package com.caltedex.wansha.activity.wansha.meet;

import android.widget.ImageView;
import android.widget.TextView;

import com.caltedex.wansha.widget.DotView;

public final class MeetItemViewHolder {
    TextView dateView;
    DotView dotView;
    TextView favCountView;
    ImageView posterView;
    TextView locationView = null;
    TextView joinCountView = null;
    TextView joinCountWideView = null;
    TextView remarkView = null;
    TextView remarkWideView = null;
    TextView titleView = null;
    int meetType = 0;
    String meetId;
}
