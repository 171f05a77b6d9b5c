/*
 * Vertical LinearLayout that puts a pull-to-refresh header above its content and runs a four-state
 * header: 3 idle and hidden, 1 pulling, 0 past the threshold, 2 refreshing. onInterceptTouchEvent
 * takes a downward drag away from the content child at index 1 when that child is at its top.
 * onTouchEvent then moves the header by a third of the raw finger travel and calls onRefresh on
 * release past the threshold. onRefreshComplete hides the header again, and pulling stays off
 * until setOnRefreshListener is called.
 */
package org.app.widget;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.caltedex.wansha.R;
import com.caltedex.wansha.util.Logger;

public class PullScrollView extends LinearLayout {

	private LayoutInflater inflater = null;

	private LinearLayout headerView;
	private ImageView headerArrow;
	private ProgressBar headerProgress;
	private TextView headerTitle;
	private String pullText;
	private String releaseText;
	private String loadingText;
	private boolean refreshEnabled;
	/**
	 * True from the start of a drag until ACTION_UP; touchStartY is valid only while it is set.
	 */
	private boolean touching;
	private int touchStartY;
	PullRefreshListener refreshListener;
	private RotateAnimation flipUpAnim;
	private RotateAnimation flipBackAnim;
	private RotateAnimation flipDownAnim;
	private RotateAnimation flipRestAnim;
	/**
	 * Header state: 0 release to refresh, 1 pulling, 2 refreshing, 3 idle.
	 */
	int headerState;
	/**
	 * Set on entering state 0 so that returning to state 1 plays the flip-back animation once.
	 */
	private boolean flipped;
	private int headerHeight;
	/**
	 * Raw Y of the previous intercepted event, giving the per-event drag delta.
	 */
	private int lastRawY;

	public PullScrollView(Context context) {
		// Delegates to the attribute constructor so header, strings and animations are set up.
		this(context, null);
	}

	public PullScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Vertical so the header sits above the content.
		this.setOrientation(LinearLayout.VERTICAL);
		// 从资源文件中读取字串值
		Resources resources = this.getContext().getResources();
		pullText = resources.getString(R.string.pull_refresh_pulldown);
		releaseText = resources.getString(R.string.pull_refresh_release);
		loadingText = resources.getString(R.string.pull_refresh_loading);
		// 从layout文件中读取布局文件，并添加到页面头部
		inflater = LayoutInflater.from(context);
		headerView = (LinearLayout) inflater.inflate(
				R.layout.pull_scroll_head, null);
		headerArrow = (ImageView) headerView
				.findViewById(R.id.pull_list_head_arrow);
		headerProgress = (ProgressBar) headerView
				.findViewById(R.id.pull_list_head_progress);
		headerTitle = (TextView) headerView
				.findViewById(R.id.pull_list_head_text);
		// Measures the header before layout to learn its height, which hides it through negative
		// top padding and sets the pull threshold.
		View head = headerView;
		ViewGroup.LayoutParams lp = head.getLayoutParams();
		if (lp == null) {
			lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, lp.width);
		int lpHeight = lp.height;
		int childHeightSpec;
		if (lpHeight > 0) {
			childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight,
					MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = MeasureSpec.makeMeasureSpec(0,
					MeasureSpec.UNSPECIFIED);
		}
		head.measure(childWidthSpec, childHeightSpec);
		headerHeight = headerView.getMeasuredHeight();
		headerView.setPadding(0, -1 * headerHeight, 0, 0);
		headerView.invalidate();
		headerView.setOnClickListener(new ScrollHeaderClickListener(this));
		// The header is child 0 before any content is added, and onInterceptTouchEvent treats
		// child 1 as the content.
		this.addView(headerView);
		Logger.logVerbose("PullScrollView", " head  height:" + headerHeight);
		headerState = 3;
		refreshEnabled = false;

		// The arrow rotations turn about the arrow centre and keep their end angle.
		flipUpAnim = new RotateAnimation(0,
				-180, RotateAnimation.RELATIVE_TO_SELF, .5f,
				RotateAnimation.RELATIVE_TO_SELF, .5f);
		flipUpAnim.setInterpolator(new LinearInterpolator());
		flipUpAnim.setDuration(250);
		flipUpAnim.setFillAfter(true);

		flipBackAnim = new RotateAnimation(-180, 0,
				RotateAnimation.RELATIVE_TO_SELF, .5f,
				RotateAnimation.RELATIVE_TO_SELF, .5f);
		flipBackAnim.setInterpolator(new LinearInterpolator());
		flipBackAnim.setDuration(200);
		flipBackAnim.setFillAfter(true);

		flipDownAnim = new RotateAnimation(0, 180,
				RotateAnimation.RELATIVE_TO_SELF, .5f,
				RotateAnimation.RELATIVE_TO_SELF, .5f);
		flipDownAnim.setInterpolator(new LinearInterpolator());
		flipDownAnim.setDuration(250);
		flipDownAnim.setFillAfter(true);

		flipRestAnim = new RotateAnimation(180, 0,
				RotateAnimation.RELATIVE_TO_SELF, .5f,
				RotateAnimation.RELATIVE_TO_SELF, .5f);
		flipRestAnim.setInterpolator(new LinearInterpolator());
		flipRestAnim.setDuration(200);
		flipRestAnim.setFillAfter(true);
	}

	// 点击头部时只取出监听器，不做其他处理
	void performHeaderClick() {
		if (refreshListener != null) {
			PullRefreshListener listener = refreshListener;
		}
	}

	/**
	 * Renders headerState without changing it; state 2 shows the full header with a spinner, and
	 * state 3 hides it and resets the arrow image.
	 */
	private void updateHeaderView() {
		switch (headerState) {
		case 0:
			headerArrow.setVisibility(View.VISIBLE);
			headerProgress.setVisibility(View.GONE);
			headerTitle.setVisibility(View.VISIBLE);
			headerArrow.clearAnimation();
			headerArrow.startAnimation(flipUpAnim);
			headerTitle.setText(releaseText);
			Logger.logVerbose("PullScrollView", "当前状态，松开刷新");
			break;
		case 1:
			headerProgress.setVisibility(View.GONE);
			headerTitle.setVisibility(View.VISIBLE);
			headerArrow.clearAnimation();
			headerArrow.setVisibility(View.VISIBLE);
			if (flipped) {
				flipped = false;
				headerArrow.clearAnimation();
				headerArrow.startAnimation(flipBackAnim);
			}
			headerTitle.setText(pullText);
			Logger.logVerbose("PullScrollView", "当前状态，下拉刷新");
			break;
		case 2:
			headerView.setPadding(0, 0, 0, 0);
			headerProgress.setVisibility(View.VISIBLE);
			headerArrow.clearAnimation();
			headerArrow.setVisibility(View.GONE);
			headerTitle.setText(loadingText);
			Logger.logVerbose("PullScrollView", "当前状态,正在刷新...");
			break;
		case 3:
			headerView.setPadding(0, -1 * headerHeight, 0, 0);
			headerProgress.setVisibility(View.GONE);
			headerArrow.clearAnimation();
			headerArrow.setImageResource(R.drawable.pulllist_head_down_arrow);
			headerTitle.setText(pullText);
			Logger.logVerbose("PullScrollView", "当前状态，done");
			break;
		}
	}

	public final void onRefreshComplete() {
		headerState = 3;
		updateHeaderView();
	}

	public final void setOnRefreshListener(PullRefreshListener listener) {
		this.refreshListener = listener;
		refreshEnabled = true;
	}

	/**
	 * Shows the refreshing header without calling the listener.
	 */
	public final void startRefresh() {
		headerView.setPadding(0, 0, 0, 0);
		headerState = 2;
		updateHeaderView();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		int action = event.getAction();
		// Raw screen coordinates are used, so the header's changing padding does not shift the
		// measured positions.
		int currentY = (int) event.getRawY();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			lastRawY = currentY;
			break;
		case MotionEvent.ACTION_MOVE:
			int deltaY = currentY - lastRawY;
			lastRawY = currentY;
			boolean atTop = false;
			// Intercepts only a move more than 2 px downward since the previous event while the
			// content is at its top; every other event passes to the children.
			if (deltaY > 2) {
				int childCount = getChildCount();
				// For a list or grid, no visible rows counts as at top; otherwise the first row
				// must sit within 3 px of the top padding and be position 0. A ScrollView must
				// have scrollY 0, and other types are never at top.
				if(childCount > 1){
					View ca = getChildAt(1);
					if (ca instanceof ListView) {
						View first = ((ListView) ca).getChildAt(0);
						atTop = first == null || (Math.abs(first
								.getTop()
								- ((ListView) ca).getListPaddingTop()) < 3 ? (((ListView) ca)
								.getFirstVisiblePosition() == 0)
								: false);
					} else if (ca instanceof ScrollView) {
						atTop = ((ScrollView) ca).getScrollY() == 0;
					} else if (ca instanceof GridView) {
						View first = ((GridView) ca).getChildAt(0);
						atTop = first == null || (Math.abs(first
								.getTop()
								- ((GridView) ca).getListPaddingTop()) < 3 ? (((GridView) ca)
								.getFirstVisiblePosition() == 0)
								: false);
					}
				}
				if (atTop) {
					return true;
				}
			}
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returns true for every event, so after interception this view receives the rest of the
		// gesture.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (refreshEnabled && !touching) {
				touching = true;
				touchStartY = (int) event.getRawY();
				Logger.logVerbose("PullScrollView", "在down时候记录当前位置");
			}
			break;
		case MotionEvent.ACTION_UP:
			if (refreshEnabled) {
				if (headerState != 2 && headerState != 4) {
					if (headerState == 1) {
						headerState = 3;
						updateHeaderView();
						Logger.logVerbose("PullScrollView", "由下拉刷新状态，到done状态");
					}
					if (headerState == 0) {
						headerState = 2;
						updateHeaderView();
						if (refreshListener != null) {
							refreshListener.onRefresh();
						}
						Logger.logVerbose("PullScrollView", "由松开刷新状态，到done状态");
					}
				}
				// Reset so the next gesture records a fresh start point.
				touching = false;
				flipped = false;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (refreshEnabled) {
				int eventY = (int) event.getRawY();
				// When a child took ACTION_DOWN before interception, the first move seen here
				// becomes the start point.
				if (touching == false) {
					Logger.logVerbose("PullScrollView", "在move时候记录下位置");
					touching = true;
					touchStartY = eventY;
				}
				if (headerState != 2 && touching && headerState != 4) {
					if (headerState == 0) {
						// Same thresholds as the list: with headerHeight 50, a drag of 150 px
						// gives 150 / 3 = 50 and reaches state 0.
						if ((eventY - touchStartY) / 3 < headerHeight
								&& (eventY - touchStartY) > 0) {
							headerState = 1;
							updateHeaderView();
							Logger.logVerbose("PullScrollView", "由松开刷新状态转变到下拉刷新状态");
						} else if (eventY - touchStartY <= 0) {
							headerState = 3;
							updateHeaderView();
							Logger.logVerbose("PullScrollView", "由松开刷新状态转变到done状态");
						} else {
							Logger.logVerbose("PullScrollView","--ACTION_MOVE -----headerState-----1-------");
						}
					}
					if (headerState == 1) {
						if ((eventY - touchStartY) / 3 >= headerHeight) {
							headerState = 0;
							flipped = true;
							updateHeaderView();
							Logger.logVerbose("PullScrollView", "由done或者下拉刷新状态转变到松开刷新");
						} else if (eventY - touchStartY <= 0) {
							headerState = 3;
							updateHeaderView();
							Logger.logVerbose("PullScrollView", "由DOne或者下拉刷新状态转变到done状态");
						}
					}
					if (headerState == 3 && eventY - touchStartY > 0) {
						headerState = 1;
						updateHeaderView();
						Logger.logVerbose("PullScrollView","--ACTION_MOVE ---headerState------2--");
					}
					// Padding follows the drag, e.g. height 50 and 60 px of travel give -50 + 20 =
					// -30.
					if (headerState == 1) {
						this.headerView.setPadding(0, -1 * headerHeight
								+ (eventY - touchStartY) / 3, 0, 0);
						Logger.logVerbose("PullScrollView","--ACTION_MOVE ---headerState------3--");
					}
					if (headerState == 0) {
						this.headerView.setPadding(0, (eventY - touchStartY)
								/ 3 - headerHeight, 0, 0);
						Logger.logVerbose("PullScrollView","--ACTION_MOVE ---headerState------4--");
					}
				}
			}
			break;
		}
		return true;
	}
}
