package org.app.widget;

import android.app.Activity;
import android.text.InputFilter;
import android.text.Spanned;
import android.widget.EditText;
import android.widget.Toast;

import org.app.util.StringUtils;

/**
 * Caps what can be typed into an EditText by display length (a wide character counts two, see
 * StringUtils.getDisplayLength). Input that does not fit is cut and the error text is toasted.
 */
public final class InputLimiter implements InputFilter {
	private final Activity activity;
	private final int maxLength;
	private final String errorText;

	private InputLimiter(Activity activity, int maxLength, String errorText) {
		this.activity = activity;
		this.maxLength = maxLength;
		this.errorText = errorText;
	}

	/**
	 * Replaces the EditText's input filters with this limit.
	 */
	public static void limitLength(Activity activity, EditText editText, int maxLength, String errorText) {
		editText.setFilters(new InputFilter[] { new InputLimiter(activity, maxLength, errorText) });
	}

	@Override
	public final CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
		// The text that stays is everything in dest outside the replaced range.
		String kept = dest.subSequence(0, dstart).toString() + dest.subSequence(dend, dest.length()).toString();
		// For example, with maxLength 10 and kept text "abc中" of display length 5, room is 5.
		int room = maxLength - StringUtils.getDisplayLength(kept);
		int i = start;
		while (i < end) {
			int width = StringUtils.getDisplayLength(String.valueOf(source.charAt(i)));
			// Stops at the first character that does not fit, even when narrower ones follow it.
			if (width > room) {
				break;
			}
			room -= width;
			i++;
		}
		if (i == end) {
			// null keeps the source as it is
			return null;
		}
		Toast.makeText(activity, errorText, Toast.LENGTH_SHORT).show();
		// Returns the part that fits, and an empty range drops the input. With room 3, "ab中" keeps
		// "ab".
		return source.subSequence(start, i);
	}
}
