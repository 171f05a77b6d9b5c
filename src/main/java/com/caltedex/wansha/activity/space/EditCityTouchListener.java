/*
 * Swaps the city icon's background between pressed and released drawables as touches go down and
 * up, and returns false so the touched view still handles the event itself.
 */
package com.caltedex.wansha.activity.space;

import android.view.MotionEvent;
import android.view.View;

import com.caltedex.wansha.R;

final class EditCityTouchListener implements View.OnTouchListener {
	final EditCityActivity activity;

	EditCityTouchListener(EditCityActivity editCityActivity) {
		this.activity = editCityActivity;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			activity.cityIcon
					.setBackgroundResource(R.drawable.btn_select_down);
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			activity.cityIcon
					.setBackgroundResource(R.drawable.btn_select_up);
		}
		return false;
	}
}
