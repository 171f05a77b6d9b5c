/*
 * Swaps the location icon's background on touch: action 0 (down) sets btn_confirm and action 1
 * (up) sets btn_confirm_s; other actions change nothing.
 */
package com.caltedex.wansha.activity.space;

import android.view.MotionEvent;
import android.view.View;

import com.caltedex.wansha.R;

final class CityLocationTouchListener implements View.OnTouchListener
{
	CityLocationTouchListener(EditCityActivity editcityactivity)
	{
		activity = editcityactivity;
	}

	public final boolean onTouch(View v, MotionEvent motionevent)
	{
		if (motionevent.getAction() == 0)
		{
			// 按下
			activity.locationIconView.setBackgroundResource(R.drawable.btn_confirm);
		}
		else if (motionevent.getAction() == 1)
		{
			// 松开
			activity.locationIconView.setBackgroundResource(R.drawable.btn_confirm_s);
		}
		// Not consuming the event lets the view still register its click.
		return false;
	}

	final EditCityActivity	activity;
}
