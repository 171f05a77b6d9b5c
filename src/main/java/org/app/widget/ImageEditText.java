/*
 * Pairs an EditText with a nested watcher that keeps a back-reference to it and copies the
 * finished text into tagText. The watcher's other two callbacks do nothing.
 */
package org.app.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * An EditText whose tagText follows its text through textWatcher, which the owner attaches with
 * addTextChangedListener.
 */
public class ImageEditText extends EditText {
	/**
	 * Stays null until the first edit after textWatcher is attached, so text set before attaching
	 * is never copied.
	 */
	public String tagText = null;
	public TextWatcher textWatcher = new TagTextWatcher(this);

	public ImageEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private static final class TagTextWatcher implements TextWatcher {
		private final ImageEditText editText;

		TagTextWatcher(ImageEditText editText) {
			this.editText = editText;
		}

		@Override
		public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public final void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public final void afterTextChanged(Editable s) {
			// Runs after the change is applied, so s holds the whole new text and not just the
			// inserted part.
			editText.tagText = s.toString();
		}
	}
}
