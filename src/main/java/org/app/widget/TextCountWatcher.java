package org.app.widget;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import org.app.util.StringUtils;

/**
 * Shows in the counter how many characters are left of max display length, in whole wide
 * characters: max 500 shows 250 for empty text. It goes negative once the text is too long.
 */
public final class TextCountWatcher implements TextWatcher {
	private final TextView counter;
	private final int max;

	public TextCountWatcher(TextView counter, int max) {
		this.counter = counter;
		this.max = max;
		// Assumes the field starts empty: max 500 shows 250. If it already holds text, the count
		// is off until the first edit.
		counter.setText(String.valueOf(max / 2));
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public final void afterTextChanged(Editable s) {
		// Rounded down, so a single half-width character over the limit already shows -1.
		counter.setText(String.valueOf((max - StringUtils.getDisplayLength(s.toString())) >> 1));
	}
}
