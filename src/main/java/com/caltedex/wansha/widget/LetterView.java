package com.caltedex.wansha.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import com.caltedex.wansha.util.Logger;

/*
 * 右侧竖排绘制的字母索引，按下时把所按的字母交给 LetterListener。
 */

public class LetterView extends TextView {
	private final static String tag = LetterView.class.getSimpleName();

	LetterListener listener;

	char[] letters = createLetters();

	public LetterView(Context context, AttributeSet attrs) {
		super(context, attrs);

		paint.setTextSize(13);
		paint.setStyle(Paint.Style.FILL);
		paint.setTypeface(Typeface.DEFAULT_BOLD);
	}

	// 从 '`' 开始的27个连续字符
	private static char[] createLetters() {
		// Gives 27 consecutive chars; onDraw draws one row per letter.
		char[] ch = new char[27];
		for (int i = 0; i < 27; i++) {
			ch[i] = (char) ('`' + i);
		}
		return ch;
	}

	private float cellHeight;
	private Paint paint = new Paint();

	@Override
	protected void onDraw(Canvas canvas) {
		Rect rect = canvas.getClipBounds();

		final int size = letters.length;

		// 绘制从上往下，居中
		float x = (rect.left + rect.width() / 2 - 13);
		// Divides the clip height into one row per letter, e.g. 540 with 27 letters gives 20; the
		// value is kept for onTouchEvent.
		cellHeight = (float) rect.height() / (float) size;
		// Offset that centres the 13-size text in a row, e.g. (20 - 13) / 2 = 3.5.
		float m = (cellHeight - 13) / 2;
		for (int i = 0; i < size; i++) {
			// Row i starts at top + m + i * cellHeight; adding 13 puts the text baseline at the
			// bottom of the centred text.
			float y = rect.top + m + i * cellHeight + 13;
			canvas.drawText(String.valueOf(letters[i]), x, y, paint);
		}
	}

	/**
	 * Always returns true, so this view takes the whole touch stream; on ACTION_DOWN the letter of
	 * the touched row goes to the listener, if one is set.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		Logger.logInfo(tag, "onTouchEvent " + event);
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			float y = event.getY();
			float c = this.cellHeight;

			LetterListener listener = this.listener;
			char[] letters = this.letters;

			Logger.logInfo(tag, "onTouchEvent " + y);
			int index = (int) (y / c);
			if (listener != null && index >= 0 && index < letters.length) {
				listener.onLetterTouch(String.valueOf(letters[index]), true);
			}

		}
		return true;
	}
}
