package com.caltedex.wansha.activity.space;

import android.view.MotionEvent;
import android.view.View;

final class CityLocationTouchListener implements View.OnTouchListener
{
	CityLocationTouchListener(EditCityActivity editcityactivity)
	{
		activity = editcityactivity;
	}

	public final boolean onTouch(View v, MotionEvent motionevent)
	{
		// Same press and release feedback as the city icon; returning false keeps normal click
		// handling.
		if (motionevent.getAction() == 0)
		{
			// 按下
			activity.locationIconView.setBackgroundResource(2130837554);
		}
		else if (motionevent.getAction() == 1)
		{
			// 松开
			activity.locationIconView.setBackgroundResource(2130837555);
		}
		return false;
	}

	final EditCityActivity	activity;
}
