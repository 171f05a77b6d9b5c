/*
 * Handles focus on the description field: losing focus runs the activity's description check, and
 * gaining it puts the cursor after the last character and toggles the soft keyboard.
 */
package com.caltedex.wansha.activity.space;

import android.content.Context;
import android.text.Selection;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class InfoFocusListener implements View.OnFocusChangeListener
{
	public final void onFocusChange(View v, boolean flag)
	{
		if (!flag)
			activity.validateDescription();
		if (flag)
		{
			// Placing the selection at the text length makes typing append to the existing text.
			Selection.setSelection(activity.descriptionEdit.getText(), activity.descriptionEdit.getText().length());
			InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	final EditInfoActivity	activity;

	InfoFocusListener(EditInfoActivity editinfoactivity)
	{
		activity = editinfoactivity;
	}
}
