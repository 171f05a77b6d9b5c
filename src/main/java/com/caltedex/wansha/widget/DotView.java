package com.caltedex.wansha.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;

/**
 * 翻页指示圆点: one dot per page, centred in the view, the current page's dot drawn white.
 */
public final class DotView extends View {

	private int count = 0;
	private int currentIndex = 0;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public DotView(Context context) {
		super(context);
	}

	public DotView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public final void setCount(int count) {
		this.count = count;
		invalidate();
	}

	/**
	 * Indexes outside 0..count-1 are kept as given; no dot is then highlighted.
	 */
	public final void setCurrentIndex(int index) {
		this.currentIndex = index;
		invalidate();
	}

	public final int getCurrentIndex() {
		return currentIndex;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float density = getResources().getDisplayMetrics().density;
		// A radius of 3dp and a spacing of 12dp between centres, converted to pixels with the
		// screen density.
		float radius = 3 * density;
		float step = 12 * density;
		// Centres the row, whose outer centres lie (count-1)*step apart. With density 2, count 3
		// and width 200, step is 24 and the dots sit at 76, 100 and 124.
		float x = (getWidth() - (count - 1) * step) / 2;
		float y = getHeight() / 2f;
		// A count of 0 or less draws nothing.
		for (int i = 0; i < count; i++) {
			paint.setColor(i == currentIndex ? Color.WHITE : Color.GRAY);
			canvas.drawCircle(x + i * step, y, radius, paint);
		}
	}

	@Override
	protected Parcelable onSaveInstanceState() {
		// Only currentIndex goes into the state; count is not saved.
		SavedState state = new SavedState(super.onSaveInstanceState());
		state.currentIndex = currentIndex;
		return state;
	}

	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		// The cast expects the state produced by onSaveInstanceState above.
		SavedState savedState = (SavedState) state;
		super.onRestoreInstanceState(savedState.getSuperState());
		currentIndex = savedState.currentIndex;
	}

	/**
	 * The current index, kept across a configuration change.
	 */
	static class SavedState extends View.BaseSavedState {

		public static final Parcelable.Creator CREATOR = new SavedStateCreator();

		int currentIndex;

		SavedState(Parcelable superState) {
			super(superState);
		}

		/**
		 * The byte only gives this constructor a signature distinct from the other one.
		 */
		SavedState(Parcel in, byte b) {
			super(in);
			// Read after super(in), because writeToParcel writes the super state first.
			currentIndex = in.readInt();
		}

		@Override
		public void writeToParcel(Parcel out, int flags) {
			super.writeToParcel(out, flags);
			out.writeInt(currentIndex);
		}
	}
}
