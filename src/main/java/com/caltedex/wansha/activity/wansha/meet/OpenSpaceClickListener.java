/*
 * Click handler that opens OtherSpaceActivity through the discussion fragment, passing the user id
 * it was built with as the othersUid extra.
 */
package com.caltedex.wansha.activity.wansha.meet;

import android.content.Intent;
import android.view.View;

import com.caltedex.wansha.activity.space.OtherSpaceActivity;

final class OpenSpaceClickListener implements View.OnClickListener {

	private final String uid;
	final MeetDiscussFragment outer ;

	OpenSpaceClickListener(MeetDiscussFragment outer, String uid) {
		super();
		this.outer = outer;
		this.uid = uid;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(outer.activity,
				OtherSpaceActivity.class);
		intent.putExtra("othersUid", uid);
		outer.startActivity(intent);
	}
}
