/*
 * Couples the price radio group to the fragment's type group. rdPricePrior and rdPriceLatest set
 * typeIndex to 0 or 2, make every type button clickable and re-check the remembered type.
 * rdPriceNoAcvity sets typeIndex to 1, remembers the checked type, makes the buttons unclickable
 * and clears the check.
 */
package com.caltedex.wansha.activity.wansha.meet;

import android.view.View;
import android.widget.RadioGroup;

import com.caltedex.wansha.R;

final class PriceCheckListener implements RadioGroup.OnCheckedChangeListener {
	
	PriceCheckListener(MeetSearchFragment context) {
		activity = context;
	}

	final MeetSearchFragment activity;
	
	@Override
	public final void onCheckedChanged(RadioGroup group, int checkedId) {
		if(activity.typeGroup != null) {
			final int max = activity.typeGroup.getChildCount();
			switch (checkedId) {
			case R.id.rdPricePrior:
				activity.typeIndex = 0;
				for (int i = 0; i < max; i++) {
					View rdButton = activity.typeGroup.getChildAt(i);
					rdButton.setClickable(true);
				}
				// If nothing was checked when the types were locked, checkedId holds -1, and
				// RadioGroup.check(-1) simply clears the selection.
				activity.typeGroup.check(activity.checkedId);
				break;
			case R.id.rdPriceLatest:
				activity.typeIndex = 2;
				for (int i = 0; i < max; i++) {
					View rdButton = activity.typeGroup.getChildAt(i);
					rdButton.setClickable(true);
				}
				activity.typeGroup.check(activity.checkedId);
				break;
			case R.id.rdPriceNoAcvity:
				activity.typeIndex = 1;
				// 记住当前选中项，恢复可选时再勾选
				int checkedRadio = activity.typeGroup.getCheckedRadioButtonId();
				activity.checkedId = checkedRadio;
				for (int i = 0; i < max; i++) {
					View rdButton = activity.typeGroup.getChildAt(i);
					rdButton.setClickable(false);
				}
				activity.typeGroup.clearCheck();
				break;
			}
		
	      }
			
	}
	
}
