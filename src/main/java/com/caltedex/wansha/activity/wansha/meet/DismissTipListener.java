/*
 * Click handler for the back-to-top view; it calls markLoadEnded on its fragment, which hides that
 * view again.
 */
package com.caltedex.wansha.activity.wansha.meet;

import android.view.View;

final class DismissTipListener implements android.view.View.OnClickListener {
	DismissTipListener(ActivityCommentFragment photofragment) {
        super();
        owner = photofragment;
    }

	@Override
	public final void onClick(View view) {
		owner.markLoadEnded();
	}

	final ActivityCommentFragment owner;
}
