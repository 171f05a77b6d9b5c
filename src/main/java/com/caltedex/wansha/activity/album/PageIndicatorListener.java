/*
 * Marks the dot at the selected page index as current and every other dot in indicatorLayout as
 * plain.
 */
package com.caltedex.wansha.activity.album;

import android.widget.ImageView;

import com.caltedex.wansha.R;

import org.app.widget.OnPageSelectedListener;

final class PageIndicatorListener implements OnPageSelectedListener {
	final AlbumActivity album;

	PageIndicatorListener(AlbumActivity ac) {
		album = ac;
	}
	@Override
	public final void onPageSelected(int selectedPage) {
		// Loops over every child present, so the dot count follows indicatorLayout rather than
		// pageCount.
		for (int i = 0; i < album.indicatorLayout.getChildCount(); i++) {
			if (i == selectedPage) {
				((ImageView) album.indicatorLayout.getChildAt(i)).setImageResource(R.drawable.ponit_current);
			} else {
				((ImageView) album.indicatorLayout.getChildAt(i)).setImageResource(R.drawable.point);
			}

		}	
	}
}
