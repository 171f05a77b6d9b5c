package org.app.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * An EditText whose right-hand drawable (android:drawableRight in the layout) is a clear button:
 * it shows only while there is text, and a touch on it empties the field. The owner attaches
 * textWatcher with addTextChangedListener; tagText follows the field's text through that watcher.
 */
public class ImageEditText extends EditText {
	public String tagText = null;
	public TextWatcher textWatcher = new ClearIconWatcher(this);
	private Drawable clearIcon;

	public ImageEditText(Context context) {
		super(context);
		init();
	}

	public ImageEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		clearIcon = getCompoundDrawables()[2];
		updateClearIcon();
	}

	final void updateClearIcon() {
		Drawable[] drawables = getCompoundDrawables();
		setCompoundDrawables(drawables[0], drawables[1], length() > 0 ? clearIcon : null, drawables[3]);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP && isEnabled() && getCompoundDrawables()[2] != null
				&& event.getX() >= getWidth() - getPaddingRight() - clearIcon.getIntrinsicWidth()) {
			setText("");
		}
		return super.onTouchEvent(event);
	}

	private static final class ClearIconWatcher implements TextWatcher {
		private final ImageEditText editText;

		ClearIconWatcher(ImageEditText editText) {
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
			editText.tagText = s.toString();
			editText.updateClearIcon();
		}
	}
}
