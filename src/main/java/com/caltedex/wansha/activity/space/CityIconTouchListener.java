/*
 * Gives the city icon a pressed look: action 0 (down) sets the pressed drawable, and action 1 (up)
 * sets the released one.
 */
package com.caltedex.wansha.activity.space;

import android.view.MotionEvent;
import android.view.View;

import com.caltedex.wansha.R;

final class CityIconTouchListener implements View.OnTouchListener
{
	CityIconTouchListener(EditCityActivity editcityactivity)
	{
		activity = editcityactivity;
	}

	public final boolean onTouch(View v, MotionEvent motionevent)
	{
		if (motionevent.getAction() == 0)
		{
			// 按下
			activity.cityIconView.setBackgroundResource(R.drawable.btn_select_down);
		}
		else if (motionevent.getAction() == 1)
		{
			// 松开
			activity.cityIconView.setBackgroundResource(R.drawable.btn_select_up);
		}
		// Returns false so the event is not consumed and the view's click handling still receives
		// it.
		return false;
	}

	final EditCityActivity	activity;
}
