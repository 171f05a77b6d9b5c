/*
 * Records the gender picked in EditInfoActivity's gender group: rb_man stores 1 and rb_woman
 * stores 0, while other groups or ids leave the stored value unchanged.
 */
package com.caltedex.wansha.activity.space;

import android.widget.RadioGroup;

import com.caltedex.wansha.R;

final class GenderCheckListener implements RadioGroup.OnCheckedChangeListener
{
	public final void onCheckedChanged(RadioGroup radiogroup, int checkedid)
	{
		if (radiogroup.equals(activity.genderGroup))
		{
			if (checkedid == R.id.rb_man){
				activity.gender=1;
			}
			else if (checkedid == R.id.rb_woman){
				activity.gender=0;
			}
		}
	}

	final EditInfoActivity	activity;

	GenderCheckListener(EditInfoActivity editinfoactivity)
	{
		activity = editinfoactivity;
	}
}
