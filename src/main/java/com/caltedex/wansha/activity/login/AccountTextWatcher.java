/*
 * Suggests full account names in the login activity's autocomplete field as the user types an
 * address. Each qualifying text change rebuilds the activity's accountTypeNames array and installs
 * a fresh ArrayAdapter on accountInput. The activity's loginMode field remembers where the '@' was
 * at the previous change, so suggestions are rebuilt only when that position moves or the text
 * ends in '@'. The before and after callbacks only log.
 */
package com.caltedex.wansha.activity.login;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ArrayAdapter;

import com.caltedex.wansha.R;
import com.caltedex.wansha.util.Logger;

final class AccountTextWatcher implements TextWatcher {

	final LoginActivity activity;

	AccountTextWatcher(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void afterTextChanged(Editable s) {
		Logger.logInfo("LoginActivity", "afterTextChanged" + s.toString());
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
		Logger.logInfo("LoginActivity", "beforeTextChanged=" + s.toString());
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
		String str = s.toString();
		Logger.logInfo("LoginActivity", "str=" + str);
		// Acts only on a single '@' that is not the first character; text such as "a@b@" or "@x"
		// changes nothing.
		if (str.contains("@") && str.indexOf("@") == str.lastIndexOf("@") && str.indexOf("@") != 0) {
			// loginFlag records whether the '@' moved since the last change and is used just below
			// to decide on a rebuild.
			if (activity.loginMode != str.indexOf("@")) {
				activity.loginMode = str.indexOf("@");
				activity.loginFlag = true;
			} else {
				activity.loginFlag = false;
			}
			// Example: typing "bob@" puts '@' at index 3 and ends in '@', so each suggestion
			// becomes "bob" plus the matching accountTypeList entry; accountTypeNames must be at
			// least as long as accountTypeList.
			if ((str.length() > 0) && (str.substring(str.length() - 1).equals("@") || activity.loginFlag)) {
				for (int i = 0; i < activity.accountTypeList.length; i++) {
					activity.accountTypeNames[i] = str.substring(0, str.indexOf("@") + 0) + activity.accountTypeList[i];
					Logger.logInfo("LoginActivity", "COUNTRIES[" + i + "]=" + activity.accountTypeNames[i]);
				}
				activity.accountTypeAdapter = new ArrayAdapter<String>(activity, R.layout.atyocomplete_textview,
						R.id.text_view, activity.accountTypeNames);
				activity.accountInput.setAdapter(activity.accountTypeAdapter);
			}
		} else if (!str.contains("@")) {
			for (int i = 0; i < activity.accountTypeNames.length; i++) {
				activity.accountTypeNames[i] = "";
			}
			activity.accountTypeAdapter = new ArrayAdapter<String>(activity, R.layout.atyocomplete_textview,
					R.id.text_view, activity.accountTypeNames);
			activity.accountInput.setAdapter(activity.accountTypeAdapter);
		}
	}

}
