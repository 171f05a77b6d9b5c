/*
 * Draws a centred percentage over the image whenever the showing flag is on. setProgress,
 * showProgress and hideProgress each call invalidate, so the next onDraw shows the new state.
 */
package org.app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that, while a download runs, draws its progress as "n%" in the middle of the view.
 */
public class ProgressImageView extends ImageView {
	private int progress = 0;
	private boolean showing = false;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public ProgressImageView(Context context) {
		super(context);
		init();
	}

	public ProgressImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		paint.setColor(Color.WHITE);
		paint.setTextAlign(Paint.Align.CENTER);
		// 18 dp in pixels: density 2 gives 36 px.
		paint.setTextSize(18 * getResources().getDisplayMetrics().density);
	}

	public final void setProgress(int progress) {
		// The value is not clamped, so 120 is drawn as "120%".
		this.progress = progress;
		invalidate();
	}

	public final int getProgress() {
		return progress;
	}

	public final void showProgress() {
		showing = true;
		invalidate();
	}

	public final void hideProgress() {
		showing = false;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (showing) {
			// Ascent is negative, so the baseline drops by half the glyph height to centre the
			// text vertically. With height 100, ascent -28 and descent 8, y = 50 + 10 = 60.
			float y = getHeight() / 2 - (paint.descent() + paint.ascent()) / 2;
			canvas.drawText(progress + "%", getWidth() / 2, y, paint);
		}
	}
}
