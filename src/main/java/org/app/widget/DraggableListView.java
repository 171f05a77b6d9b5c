package org.app.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.caltedex.wansha.R;

/**
 * A ListView whose rows can be dragged by their handle (the child R.id.dragImageView). Dropping a
 * row on another row reports onMove(from, to); dragging it more than half the list's width to the
 * side reports onRemove(which). Positions are adapter positions, without header rows. The
 * listeners change the data; this view only draws the dragged row under the finger.
 */
public class DraggableListView extends ListView {
	private OnItemMoveListener moveListener;
	private OnItemRemoveListener removeListener;
	private Bitmap dragBitmap;
	private int dragPosition = INVALID_POSITION;
	private int dragOffsetY;
	private int startX;
	private int dragX;
	private int dragY;
	private final Paint dragPaint = new Paint();

	public DraggableListView(Context context) {
		super(context);
		// An alpha of 180 out of 255 draws the dragged row partly see-through over the rows
		// beneath.
		dragPaint.setAlpha(180);
	}

	public DraggableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		dragPaint.setAlpha(180);
	}

	public final void setMoveListener(OnItemMoveListener listener) {
		this.moveListener = listener;
	}

	public final void setRemoveListener(OnItemRemoveListener listener) {
		this.removeListener = listener;
	}

	/**
	 * Starts a drag when (x, y) lies on the handle of a row.
	 */
	private void startDrag(int x, int y) {
		int position = pointToPosition(x, y);
		if (position == INVALID_POSITION) {
			return;
		}
		// pointToPosition counts header rows, and subtracting the first visible position turns it
		// into a child index.
		View item = getChildAt(position - getFirstVisiblePosition());
		View handle = item.findViewById(R.id.dragImageView);
		// A row that is not laid out yet would make createBitmap throw on a zero size.
		if (handle == null || item.getWidth() <= 0 || item.getHeight() <= 0) {
			return;
		}
		Rect rect = new Rect();
		handle.getDrawingRect(rect);
		// getDrawingRect is in the handle's own coordinates, and this moves it into the list's so
		// it can be tested against the touch.
		offsetDescendantRectToMyCoords(handle, rect);
		if (!rect.contains(x, y)) {
			return;
		}
		dragBitmap = Bitmap.createBitmap(item.getWidth(), item.getHeight(), Bitmap.Config.ARGB_8888);
		item.draw(new Canvas(dragBitmap));
		dragPosition = position;
		// Keeps the finger at the same height within the row while the copy is drawn.
		dragOffsetY = y - item.getTop();
		startX = x;
		dragX = x;
		dragY = y;
		invalidate();
	}

	private void stopDrag() {
		if (dragBitmap != null) {
			// A null dragBitmap also marks that no drag runs, which the touch and draw methods
			// check.
			dragBitmap.recycle();
			dragBitmap = null;
		}
		dragPosition = INVALID_POSITION;
		invalidate();
	}

	private void drop(int x, int y) {
		int headers = getHeaderViewsCount();
		// Header rows are not counted: with 1 header, dragPosition 3 gives from 2.
		int from = dragPosition - headers;
		// A sideways drop wins, and no move is reported after it.
		if (removeListener != null && Math.abs(x - startX) > getWidth() / 2) {
			removeListener.onRemove(from);
			return;
		}
		// The target is the last visible row whose top is above the finger, so a drop on a
		// divider or below the last row still finds a row.
		int target = getFirstVisiblePosition();
		for (int i = 0; i < getChildCount(); i++) {
			if (y >= getChildAt(i).getTop()) {
				target = getFirstVisiblePosition() + i;
			}
		}
		int count = getCount() - headers - getFooterViewsCount();
		// Clamped to the data rows. With 5 data rows, a drop on the footer gives 4, and one on a
		// header gives 0.
		int to = Math.max(0, Math.min(target - headers, count - 1));
		// Dropping a row on itself reports nothing.
		if (moveListener != null && from != to) {
			moveListener.onMove(from, to);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// No drag starts when there is no listener to report to.
		if (ev.getAction() == MotionEvent.ACTION_DOWN && (moveListener != null || removeListener != null)) {
			startDrag((int) ev.getX(), (int) ev.getY());
		}
		// Once a drag runs, its moves come here rather than to the row under the finger.
		if (dragBitmap != null && ev.getAction() != MotionEvent.ACTION_DOWN) {
			return true;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (dragBitmap == null) {
			return super.onTouchEvent(ev);
		}
		int x = (int) ev.getX();
		int y = (int) ev.getY();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			dragX = x;
			dragY = y;
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
			drop(x, y);
			// drop runs first because stopDrag clears dragPosition, which drop reads.
			stopDrag();
			break;
		case MotionEvent.ACTION_CANCEL:
			stopDrag();
			break;
		}
		return true;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (dragBitmap != null) {
			// The copy moves sideways by the finger's travel from the start, and its top stays
			// dragOffsetY above the finger.
			canvas.drawBitmap(dragBitmap, dragX - startX, dragY - dragOffsetY, dragPaint);
		}
	}
}
