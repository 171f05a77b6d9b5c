/*
 * Clickable text span with the same effect as OpenSpaceClickListener. A tap on the span opens
 * OtherSpaceActivity through the discussion fragment, with its stored uid as the othersUid extra.
 */
package com.caltedex.wansha.activity.wansha.meet;

import android.content.Intent;
import android.text.style.ClickableSpan;
import android.view.View;

import com.caltedex.wansha.activity.space.OtherSpaceActivity;

final class OpenSpaceSpan extends ClickableSpan {
	private final String uid;
	final MeetDiscussFragment outer ;

	OpenSpaceSpan(MeetDiscussFragment outer, String uid) {
		super();
		this.outer = outer;
		this.uid = uid;
	}

	@Override
	public final void onClick(View widget) {
		Intent intent = new Intent(outer.activity,
				OtherSpaceActivity.class);
		intent.putExtra("othersUid", uid);
		outer.startActivity(intent);
	}
}
