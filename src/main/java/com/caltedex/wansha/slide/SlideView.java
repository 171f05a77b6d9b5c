/*
 * A LinearLayout inside a FrameLayout that slides horizontally by changing its left margin between
 * mMinOffset and mMaxOffset, which sit an edge margin inside the screen width on either side.
 * onInterceptTouchEvent decides whether a gesture over its children becomes a drag. onTouchEvent
 * moves the margin with the finger, and on release picks a target in mAnimationPoint and animates
 * to it; SlideAnimationListener then commits the final margin. setSlideListener must be called
 * before touches arrive, because the SlideContainer is consulted for layer order and leftward
 * slides.
 */
package com.caltedex.wansha.slide;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.ViewConfigurationCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.caltedex.wansha.R;
import com.caltedex.wansha.activity.MainTabActivity;

public class SlideView extends LinearLayout {

	/**
	 * Paging touch slop in pixels; horizontal travel must exceed it to start a drag.
	 */
	private int mTouchSlop;
	/**
	 * The drag decision for the current gesture. Once either flag is set, later moves reuse it
	 * until UP, CANCEL or a new DOWN.
	 */
	private boolean mIsBeingDragged;
	private boolean mIsUnableToDrag;
	private float mLastMotionX;
	private float mLastMotionY;
	/**
	 * Both are cleared by resetDragState; mTotalDeltaX decides the release target.
	 */
	private float mTotalDeltaX;
	private float mLastDeltaX;
	private VelocityTracker mVelocityTracker;
	private int mMaximumVelocity;

	/**
	 * Stays 0 and is used as the pointer index when reading coordinates, so moves follow the first
	 * pointer.
	 */
	private int mActivePointerId = 0;

	/**
	 * The fully open margin is the screen width minus slide_edge_margin, e.g. 480 - 60 = 420;
	 * mMinOffset is its negative, -420.
	 */
	int mMaxOffset;
	private int mMinOffset;
	/**
	 * The target left margin for the next animation: 0 when closed, mMaxOffset when open to the
	 * right, mMinOffset when open to the left.
	 */
	int mAnimationPoint;
	private Activity mActivity;
	private SlideContainer mSlideListener;
	private int mScreenWidth;
	/**
	 * Set at DOWN when the last target was nonzero, so every gesture from the open state is
	 * intercepted.
	 */
	private boolean mSlideToEdge;
	private int mEdgeMargin;

	/**
	 * Ids of children whose tags are checked before intercepting; only the first one found is
	 * used.
	 */
	private int[] mChildIds = new int[] { R.id.slide_list_container };
	

	public SlideView(Context context, AttributeSet attrs) {
		super(context, attrs);
		final ViewConfiguration configuration = ViewConfiguration.get(context);
		mTouchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(configuration);
		// The context must be an Activity, since it is cast in order to read the screen metrics.
		mActivity = (Activity) context;
		mScreenWidth = SlideUtils.getScreenWidth(mActivity);
		mEdgeMargin = (int) context.getResources().getDimension(
				R.dimen.slide_edge_margin);
		mMaxOffset = mScreenWidth - mEdgeMargin;
		mMinOffset = mEdgeMargin - mScreenWidth;
	}

	/**
	 * Returns the first tracked child view found inside the current slide view.
	 */
	public static View findTargetView() {
		// Searches the SlideView held by the main tab activity's slide manager, not any particular
		// instance.
		SlideView slideView = MainTabActivity.getInstance().getSlideManager()
				.getSlideView();
		final int childNum = slideView.mChildIds.length;
		View target = null;
		for (int i = 0; i < childNum; i++) {
			View localView = SlideUtils.findViewByIdRecursive(slideView,
					slideView.mChildIds[i]);
			if (localView != null) {
				target = localView;
				break;
			}
		}
		return target;
	}

	static void markView(View localView, boolean returnMoveEvent) {
		// Tag "0" lets onInterceptTouchEvent go on while closed; "1" makes it return false.
		localView.setTag(returnMoveEvent ? "0" : "1");
	}

	/**
	 * Whether the movement counts as a horizontal drag.
	 */
	private boolean isHorizontalDrag(float xDiff, float yDiff) {
		// With slop 16, dx 30 and dy 9 starts a drag because 30 > 27, but dx 30 and dy 11 does not
		// because 30 < 33.
		return xDiff > mTouchSlop * 1 && xDiff > 3.0f * yDiff;
	}

	/**
	 * Whether the event belongs to a pointer other than the first one.
	 */
	private static boolean isNotFirstPointer(MotionEvent event) {
		boolean isPointerMove = false;
		if (MotionEventCompat.findPointerIndex(event, MotionEventCompat.getPointerId(event, 0)) > 0) {
			isPointerMove = true;
		}
		if (isPointerMove) {
			Log.v("MoveView", " isNotFistPonter ");
		}
		return isPointerMove;
	}

	/**
	 * Sliding left is only allowed while a pending view exists.
	 */
	private boolean isLeftSlideBlocked() {
		boolean forbidSlideLeft = !mSlideListener.hasPendingView();
		return forbidSlideLeft;
	}

	private void animateToPosition() {
		FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) getLayoutParams();
		Log.v("MoveView", "translateAnimation  p.leftMargin "
				+ layoutParams.leftMargin + " animationPoint "
				+ mAnimationPoint);
		// Shifts the drawing by target minus current margin over 200 ms, e.g. margin 100 to target
		// 420 moves it 320 px. The margin itself changes only in SlideAnimationListener.
		TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0,
				mAnimationPoint - layoutParams.leftMargin, 0, 0, 0, 0);
		translateAnimation.setDuration(200);
		translateAnimation.setAnimationListener(new SlideAnimationListener(
				this));
		startAnimation(translateAnimation);
	}

	private void resetDragState() {
		mIsBeingDragged = false;
		mIsUnableToDrag = false;
		mTotalDeltaX = 0;
		mLastDeltaX = 0;
	}

	private int getLeftMargin() {
		FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) getLayoutParams();
		return layoutParams.leftMargin;
	}

	public final void setSlideListener(SlideContainer listener) {
		mSlideListener = listener;
	}

	/**
	 * Always animates, even when the view is already open.
	 */
	public final void openSlide() {
		mAnimationPoint = mMaxOffset;
		animateToPosition();
	}

	public final void closeSlide() {
		// When the margin is already zero no animation runs, so no end callback fires.
		mAnimationPoint = 0;
		if (getLeftMargin() != 0) {
			animateToPosition();
		}
	}

	public final boolean isOpen() {
		// Any nonzero margin counts as open, to the right or to the left.
		return getLeftMargin() != 0;
	}

	/**
	 * Sets the view width to the screen width.
	 */
	public final void resetWidth() {
		// Requires FrameLayout parameters, as every margin access in this class does.
		FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) getLayoutParams();
		layoutParams.width = SlideUtils.getScreenWidth(mActivity);
		setLayoutParams(layoutParams);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {

		if (!isNotFirstPointer(ev)) {

			// While closed, a tracked child tagged "1" (or untagged) keeps the touch
			if (getLeftMargin() == 0) {
				boolean onlySlideRight = false;

				// The first tracked child found decides for the whole gesture.
				for (int i = 0; i < mChildIds.length; i++) {

					View child = SlideUtils.findViewByIdRecursive(this,
							mChildIds[i]);
					if (child != null) {
						Object fistTag = child.getTag();
						if (fistTag == null || fistTag.equals("1")) {
							onlySlideRight = true;
						}
						break;
					}
				}
				if (onlySlideRight) {
					Log
							.v("MoveView",
									" onInterceptTouchEvent isChildNotIntercept return false  ");
					return false;
				}
			}

			// UP or CANCEL ends the gesture: the drag flags are cleared and the velocity tracker
			// goes back to the pool.
			final int action = ev.getAction() & MotionEvent.ACTION_MASK;
			if (action == MotionEvent.ACTION_CANCEL
					|| action == MotionEvent.ACTION_UP) {
				Log.v("MoveView", "Intercept done!");
				resetDragState();
				if (this.mVelocityTracker != null) {
					mVelocityTracker.recycle();
					mVelocityTracker = null;
				}
				return false;
			}

			// Once a decision is made for the gesture, later events reuse it without measuring
			// distances again.
			if (action != MotionEvent.ACTION_DOWN) {
				if (mIsBeingDragged) {
					Log.v("MoveView", "Intercept returning true!");
					return true;
				}
				if (mIsUnableToDrag) {
					Log.v("MoveView", "Intercept returning false!");
					return false;
				}
			}

			switch (action) {

			case MotionEvent.ACTION_DOWN: {

				// A nonzero target means the view was last sent open, e.g. by openSlide.
				if (mAnimationPoint != 0) {
					mSlideToEdge = true;
				} else {
					mSlideToEdge = false;
				}

				// Remember where the motion event started
				mLastMotionX = ev.getX();
				mLastMotionY = ev.getY();
				mIsBeingDragged = false;
				mIsUnableToDrag = false;
				Log.v("MoveView", "Down at " + mLastMotionX + "," + mLastMotionY
						+ " mIsBeingDragged=" + mIsBeingDragged
						+ "mIsUnableToDrag=" + mIsUnableToDrag);
				break;
			}

			case MotionEvent.ACTION_MOVE: {

				final float x = MotionEventCompat.getX(ev, mActivePointerId);

				final float xDiff = Math.abs(x - mLastMotionX);
				final float deltaX = x - mLastMotionX;
				final float y = MotionEventCompat.getY(ev, mActivePointerId);
				final float yDiff = Math.abs(y - mLastMotionY);
				Log.v("MoveView", " Intercept Moved x to " + x + "," + "" + y
						+ " diff=" + xDiff + "," + yDiff);

				// Leftward moves are not intercepted while closed
				if (deltaX < 0.0f && getLeftMargin() == 0) {
					return false;
				}

				// On a drag the start point moves to the current position, so onTouchEvent
				// measures from where interception began.
				if (isHorizontalDrag(xDiff, yDiff)) {
					Log.v("MoveView", "Starting drag!");
					mIsBeingDragged = true;
					mLastMotionX = x;
					mLastMotionY = y;

				} else if (yDiff > mTouchSlop) {
					Log.v("MoveView", "Starting unable to drag!");
					mIsUnableToDrag = true;
				}

				break;
			}
			}

			// Movement is fed to the tracker here only until a drag starts; after that
			// onTouchEvent feeds it.
			if (!mIsBeingDragged) {
				if (mVelocityTracker == null) {
					mVelocityTracker = VelocityTracker.obtain();
				}
				mVelocityTracker.addMovement(ev);
			}

			if (mSlideToEdge) {
				Log.v("MoveView", "Intercept when slideToEdge ");
				return true;
			} else {
				return mIsBeingDragged;
			}
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {

		if (isNotFirstPointer(ev)) {
			return false;
		}

		// A DOWN that touches a screen edge is refused, so the view gets none of that gesture.
		if (ev.getAction() == MotionEvent.ACTION_DOWN && ev.getEdgeFlags() != 0) {
			return false;
		}

		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}

		mVelocityTracker.addMovement(ev);

		final int action = ev.getAction();

		switch (action & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN: {
			// A DOWN clears the drag flags and the accumulated travel.
			resetDragState();
			break;
		}
		case MotionEvent.ACTION_MOVE:
			// If interception did not already start a drag, the same slope test runs here.
			if (!mIsBeingDragged) {
				final float x = MotionEventCompat.getX(ev, mActivePointerId);
				final float xDiff = Math.abs(x - mLastMotionX);
				final float y = MotionEventCompat.getY(ev, mActivePointerId);
				final float yDiff = Math.abs(y - mLastMotionY);
				Log.v("MoveView", "Moved x to " + x + "," + "" + y + " diff="
						+ xDiff + "," + yDiff);

				if (isHorizontalDrag(xDiff, yDiff)) {
					Log.v("MoveView", "Starting drag!");
					mIsBeingDragged = true;
					mLastMotionX = x;

				}

			}

			if (mIsBeingDragged) {

				final float x = MotionEventCompat.getX(ev, mActivePointerId);
				final float deltaX = x - mLastMotionX;
				final float totalDeltaX = mLastDeltaX + deltaX;

				FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) getLayoutParams();

				// Each move's delta is added to the current margin.
				int leftMarginDistance = (int) (layoutParams.leftMargin + deltaX);

				// Moving right brings the content page forward, otherwise the pending view
				boolean pendingViewFlag = leftMarginDistance > 0 ? true : false;
				// Layer order is updated before the bounds check, so it changes even for moves
				// that are dropped.
				mSlideListener.bringPageToFront(pendingViewFlag);

				// A move past either offset is dropped without moving the view or advancing
				// mLastMotionX, so the next move measures from the old point.
				if (leftMarginDistance > mMaxOffset
						|| leftMarginDistance < mMinOffset) {
					Log.v("MoveView", "Moved override distance ");
					break;
				}

				Log.v("MoveView", "Moved mIsBeingDragged  x " + x
						+ " mLastMotionX " + mLastMotionX + " deltaX "
						+ totalDeltaX + " notInPosition   " + mSlideToEdge
						+ " totalDeltaX " + mTotalDeltaX);

				// A margin left of zero is refused unless the container has a pending view; the
				// view stays where it is.
				if (leftMarginDistance < 0 && isLeftSlideBlocked()) {
					Log.v("MoveView", "Forbid slide left ");
					break;
				}

			
				mLastMotionX = x;
				mLastDeltaX = totalDeltaX;
				// mTotalDeltaX adds each step's delta, so it follows the finger's travel. The
				// thresholds at ACTION_UP use this value.
				mTotalDeltaX = mTotalDeltaX + deltaX;

				// For example, margin 100 and a +12 px move give margin 112, and mTotalDeltaX
				// grows by 12.
				layoutParams.leftMargin = leftMarginDistance;
				setLayoutParams(layoutParams);

			}
			break;

		case MotionEvent.ACTION_CANCEL: {
			Log.v("MoveView", "MotionEvent.ACTION_CANCEL  ");
			if (mIsBeingDragged) {
				resetDragState();
			}
			break;
		}
		case MotionEvent.ACTION_POINTER_DOWN:

			Log.v("MoveView", "ACTION_POINTER_DOWN  ");

			break;
		case MotionEvent.ACTION_UP:
			// A gesture that never became a drag, starting from the open state, targets 0 and
			// closes the view.
			if (!mIsBeingDragged && mSlideToEdge) {
				mAnimationPoint = 0;
			} else if (mIsBeingDragged) {
				final VelocityTracker velocityTracker = mVelocityTracker;
				velocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);

				// returnOld is 0 for net rightward travel and 1 otherwise; it picks the side to
				// open toward.
				int returnOld = (int) mTotalDeltaX > 0 ? 0 : 1;

				// The threshold is half the open offset, e.g. with 420, travel over 210 counts.
				boolean slideThanHalf = Math.abs((int) mTotalDeltaX) > mMaxOffset / 2;

				Log.v("MoveView", "caculate  returnOld " + " slideThanHalf "
						+ slideThanHalf + "  slideToEdge   " + mSlideToEdge);
				// From a closed start, a short slide returns to the old position
				if (!mSlideToEdge) {
					slideThanHalf = !slideThanHalf;
				}
				// Traced with 420: from closed, travel 250 opens toward its side and travel 100
				// returns to 0. From open, travel 250 closes to 0, and travel 100 keeps the open
				// target so the view springs back.
				if (slideThanHalf) {

					mAnimationPoint = 0;
				} else if (!mSlideToEdge) {
					if (returnOld != 0) {
						mAnimationPoint = mMinOffset;
					} else {
						mAnimationPoint = mMaxOffset;
					}
				}

				// A leftward target falls back to 0 when no pending view exists.
				if (mAnimationPoint < 0 && isLeftSlideBlocked()) {
					Log.v("MoveView", "can not slide left  ");
					mAnimationPoint = 0;
				}

			}
			// Every UP animates, even to the current margin, so SlideAnimationListener runs again
			// and opens the menu when the target is mMaxOffset.
			animateToPosition();
			resetDragState();
			break;
		}
		// Returns true for every event that gets past the early checks, so the view keeps
		// receiving the gesture.
		return true;
	}
}
