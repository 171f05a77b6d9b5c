/*
 * Maps the checked price radio button of a MeetSearchFragment to its priceIndex: all_cost 0,
 * year_cost 1, half_year_cost 2, quarter_cost 3. Any other id leaves priceIndex unchanged.
 */
package com.caltedex.wansha.activity.wansha.meet;

import android.widget.RadioGroup;

import com.caltedex.wansha.R;

final class TypeCheckListener
  implements RadioGroup.OnCheckedChangeListener
{
  TypeCheckListener(MeetSearchFragment searchFragment)
  {
    this.owner = searchFragment;
  }

  @Override
  public final void onCheckedChanged(RadioGroup group, int checkedId)
  {
    switch (checkedId)
    {
	    case R.id.year_cost:
	        owner. priceIndex = 1;
	        break;
	    case R.id.half_year_cost:
	        owner. priceIndex = 2;
	        break;
	    case R.id.quarter_cost:
	        owner. priceIndex = 3;
	        break;
	    case R.id.all_cost:
	        owner. priceIndex = 0;
	        break;
    }
  }

  final MeetSearchFragment owner;
}
