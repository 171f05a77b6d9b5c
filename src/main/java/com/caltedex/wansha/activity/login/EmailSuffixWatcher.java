/*
 * Builds the drop-down suggestions for the register account field. When the text holds exactly one
 * @ that is not in first place, the part before the @ is joined with each suffix from countries
 * into emailList, and a new adapter is set on accountInput. With no @, the list is blanked. The
 * activity's retryCount field holds the last seen @ position, and needsVerify records whether that
 * position moved.
 */
package com.caltedex.wansha.activity.login;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ArrayAdapter;

import com.caltedex.wansha.R;
import com.caltedex.wansha.util.Logger;

final class EmailSuffixWatcher implements TextWatcher {
	final RegisterActivity activity;
    private final String[] countries;
    private final String[] emailList;
    
	EmailSuffixWatcher(final RegisterActivity activity, String[] countries, String[] emailList) {
		this.activity = activity;
		this.countries = countries;
		this.emailList = emailList;
	}

	public final void afterTextChanged(Editable paramEditable) {
		Logger.logInfo("RegisterActivity", "afterTextChanged"
				+ paramEditable.toString());
	}

	public final void beforeTextChanged(CharSequence paramCharSequence,
			int paramInt1, int paramInt2, int paramInt3) {
		Logger.logInfo("RegisterActivity", "beforeTextChanged="
				+ paramCharSequence.toString());
	}

	// 输入中含有一个@时，用@前的内容拼接各邮箱后缀作为下拉提示
	public final void onTextChanged(CharSequence paramCharSequence,
			int paramInt1, int paramInt2, int paramInt3) {
		String str = paramCharSequence.toString();
		Logger.logInfo("RegisterActivity", "str=" + str);
		// A text with two or more @, or one @ at index 0, falls through both branches and leaves
		// the current suggestions as they are.
		if ((str.contains("@"))
				&& (str.indexOf("@") == str.lastIndexOf("@"))
				&& (str.indexOf("@") != 0)) {
			if (activity.retryCount != str.indexOf("@")) {
				activity.retryCount = str.indexOf("@");
				activity.needsVerify = true;
			} else {
				activity.needsVerify = false;
			}
			// Rebuilds only when the text ends in @ or the @ moved: "ab@" rebuilds, then "ab@q"
			// keeps index 2, so needsVerify is false and the list stays.
			if ((str.length() > 0)
					&& ((str.substring(str.length() - 1).equals("@"))
					|| (activity.needsVerify))) {
				int len = countries.length;
				for (int j = 0; j < len; j++) {
					// emailList must be at least as long as countries, since both are indexed by
					// the same j.
					emailList[j] = (str.substring(0, str.indexOf("@")) + countries[j]);
					Logger.logInfo("RegisterActivity", "COUNTRIES[" + j + "]="
							+ emailList[j]);
				}
				activity.emailAdapter = new ArrayAdapter(activity,
						R.layout.email_suffix_item, R.id.text1, emailList);
				activity.accountInput.setAdapter(activity.emailAdapter);
			}
		} else if (!str.contains("@")) {
			for (int t = 0; t < emailList.length; t++)
				emailList[t] = "";
			activity.emailAdapter = new ArrayAdapter(activity,
					R.layout.email_suffix_item, R.id.text1, emailList);
			activity.accountInput.setAdapter(activity.emailAdapter);
		}
	}
}
