/*
 * Focus listener for FeedbackActivity that, when focus leaves the view, shows a short toast if
 * contentEdit holds nothing but whitespace.
 */
package com.caltedex.wansha.activity.more;

import android.view.View;
import android.widget.Toast;

import com.caltedex.wansha.R;

final class FeedbackFocusListener implements View.OnFocusChangeListener {

	final FeedbackActivity activity;

	FeedbackFocusListener(FeedbackActivity feedbackActivity) {
		activity = feedbackActivity;
	}

	public final void onFocusChange(View v, boolean hasFocus) {

		if (!hasFocus) {
			// trim makes whitespace-only input count as empty, the same as no input.
			if ("".equals(activity.contentEdit.getText().toString().trim())) {
				Toast.makeText(activity,
						activity.loadString(R.string.contentEdit_focus_changed),
						Toast.LENGTH_SHORT).show();
			}
		}
	}

}
