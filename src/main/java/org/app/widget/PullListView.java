/*
 * Extends ListView with a pull-down refresh header and a load-more footer, both inflated in init.
 * onTouchEvent moves headerState between 3 (idle, header hidden by negative top padding), 1
 * (pulling), 0 (pulled past the threshold) and 2 (refreshing). A release from state 0 enters state
 * 2 and calls the refresh listener; onRefreshComplete, completeRefresh or setLastUpdateTime return
 * the header to 3. footerState is 2 while a load-more runs and 3 otherwise, and onScroll starts a
 * load when the last row is visible and the footer shows the has-more text. Pulling stays off
 * until setOnRefreshListener is called, and the footer is attached by setFooterEnabled,
 * showHasMore or showLoadMore.
 */
package org.app.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltedex.wansha.R;
import com.caltedex.wansha.util.Logger;

import java.util.Date;

public class PullListView extends ListView implements AbsListView.OnScrollListener {

	private LayoutInflater inflater = null;
	private RelativeLayout footerView = null;
	private LinearLayout headerView;
	TextView footerText = null;
	private ImageView headerArrow;
	private ProgressBar headerProgress;
	private TextView headerTitle;
	private TextView headerTime;
	/**
	 * Set at the start of init and checked in onScroll before auto-loading.
	 */
	private boolean initialized = false;
	private String lastUpdatePrefix;
	/**
	 * Text appended to lastUpdatePrefix in the header time label; it starts as the construction
	 * time and is replaced by setUpdateTime or completeRefresh.
	 */
	private String updateTime = new Date().toLocaleString();
	private String hasMoreText;
	private String noMoreText;
	private String pullDownText;
	private String releaseText;
	private String loadingText;
	/**
	 * Stays false until setOnRefreshListener, and onTouchEvent ignores pull gestures while it is
	 * false.
	 */
	private boolean refreshEnabled;
	/**
	 * Gates the automatic load in onScroll; it is set back to true on every move and on a release
	 * that starts a refresh.
	 */
	boolean autoLoad = true;
	/**
	 * True from the touch that starts a pull at the top until ACTION_UP; touchStartY is meaningful
	 * only while it is set.
	 */
	private boolean pulling;
	private int touchStartY;
	OnLoadMoreListener loadMoreListener;
	OnRefreshListener refreshListener;
	private OnListScrollListener scrollListener;
	private RotateAnimation flipUpAnim;
	private RotateAnimation flipBackAnim;
	private RotateAnimation flipDownAnim;
	private RotateAnimation flipRestAnim;
	private ProgressBar footerProgress;
	/**
	 * Header state: 0 release to refresh, 1 pulling, 2 refreshing, 3 idle; updateHeaderView
	 * renders whatever value is stored here.
	 */
	int headerState;
	/**
	 * 2 while a load-more is running and 3 when idle; refresh gestures are ignored unless it is 3.
	 */
	int footerState;
	/**
	 * Item count from the previous onScroll call, used to detect the list growing in steps of ten.
	 */
	private int lastTotalCount;
	private int firstVisibleItem;
	private int lastVisibleEnd;
	/**
	 * Measured header height, negated as top padding to hide the header and used as the pull
	 * threshold.
	 */
	private int headerHeight;
	/**
	 * Set when the pull crosses into state 0, so that dropping back to state 1 plays the arrow's
	 * flip-back animation once.
	 */
	private boolean readyToRefresh;

	public PullListView(Context context) {
		super(context);
		init(context);
	}

	public PullListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		initialized = true;
		// 设置透明的缓存背景色
		this.setCacheColorHint(Color.parseColor("#00000000"));
		// 从资源文件中读取字串值
		Resources resources = this.getContext().getResources();
		noMoreText = resources.getString(R.string.load_more_done_hint);
		hasMoreText = resources.getString(R.string.load_more_hint);
		pullDownText = resources.getString(R.string.pull_refresh_pulldown);
		lastUpdatePrefix = resources
				.getString(R.string.pull_refresh_update_time);
		releaseText = resources.getString(R.string.pull_refresh_release);
		loadingText = resources.getString(R.string.pull_refresh_loading);
		// 从layout文件中读取布局文件，并添加到页面头部
		inflater = LayoutInflater.from(context);
		headerView = (LinearLayout) inflater
				.inflate(R.layout.pull_list_head, null);
		headerArrow = (ImageView) headerView
				.findViewById(R.id.pull_list_head_arrow);
		headerArrow.setMinimumWidth(70);
		headerArrow.setMinimumHeight(50);

		headerProgress = (ProgressBar) headerView
				.findViewById(R.id.pull_list_head_progress);
		headerTitle = (TextView) headerView
				.findViewById(R.id.pull_list_head_text);
		headerTime = (TextView) headerView
				.findViewById(R.id.pull_list_head_time);
		// Measures the header before it is attached so its height is known; without layout params
		// it uses full width and wrap-content, and a non-positive height is measured UNSPECIFIED,
		// at its natural size.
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
		// A top padding of minus the height pushes the header content out of view, e.g. -80 for an
		// 80 px header; the pull gesture later shrinks this.
		headerView.setPadding(0, -1 * headerHeight, 0, 0);
		headerView.invalidate();
		headerView.setOnClickListener(new HeaderClickListener(this));
		// Added as a non-selectable header, so the header is list position 0 and firstVisibleItem
		// 0 means it is on screen.
		this.addHeaderView(headerView, null, false);
		Logger.logVerbose("PullListView", " head  height:" + headerHeight);
		headerState = 3;
		// 有关页尾
		refreshEnabled = false;
		footerView = (RelativeLayout) inflater
				.inflate(R.layout.pull_list_foot, null);
		footerText = (TextView) footerView
				.findViewById(R.id.pull_list_footer_info);
		footerProgress = (ProgressBar) footerView
				.findViewById(R.id.pull_list_footer_progress);
		footerView.setOnClickListener(new FooterClickListener(this));
		// The footer starts idle but is not added here; setFooterEnabled, showHasMore or
		// showLoadMore attach it.
		footerState = 3;
		// The view listens to its own scroll events to drive auto-loading and the scroll-end
		// callback.
		this.setOnScrollListener(this);
		// The arrow animations rotate about the view centre and keep their end angle, so the arrow
		// stays flipped between touch events.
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

	/**
	 * Forwards a header tap to the refresh listener and does nothing without one.
	 */
	void performHeaderClick() {
		if (refreshListener != null) {
			refreshListener.onHeaderClick();
		}
	}

	void performFooterClick() {
		if (loadMoreListener != null) {
			loadMoreListener.onFooterClick();
		}
	}

	/**
	 * Applies headerState to the header views without changing it, so callers set headerState
	 * first; values outside 0 to 3 leave the header as it is.
	 */
	private void updateHeaderView() {
		switch (headerState) {
		case 0:
			headerArrow.setVisibility(View.VISIBLE);
			headerProgress.setVisibility(View.GONE);
			headerTitle.setVisibility(View.VISIBLE);
			headerTime.setVisibility(View.VISIBLE);
			headerArrow.clearAnimation();
			headerArrow.startAnimation(flipUpAnim);
			headerTitle.setText(releaseText);
			Logger.logVerbose("PullListView", "当前状态，松开刷新");
			break;
		case 1:
			headerProgress.setVisibility(View.GONE);
			headerTitle.setVisibility(View.VISIBLE);
			headerTime.setVisibility(View.VISIBLE);
			headerArrow.clearAnimation();
			headerArrow.setVisibility(View.VISIBLE);
			// The flip-back animation plays only when returning from state 0; otherwise the arrow
			// is shown unrotated.
			if (readyToRefresh) {
				readyToRefresh = false;
				headerArrow.clearAnimation();
				headerArrow.startAnimation(flipBackAnim);
			}
			headerTitle.setText(pullDownText);
			Logger.logVerbose("PullListView", "当前状态，下拉刷新");
			break;
		case 2:
			// Zero padding shows the whole header while refreshing.
			headerView.setPadding(0, 0, 0, 0);
			headerProgress.setVisibility(View.VISIBLE);
			headerArrow.clearAnimation();
			headerArrow.setVisibility(View.GONE);
			headerTitle.setText(loadingText);
			headerTime.setVisibility(View.VISIBLE);
			Logger.logVerbose("PullListView", "当前状态,正在刷新...");
			break;
		case 3:
			// Hides the header again and resets the arrow image, clearing any rotation left by the
			// animations.
			headerView.setPadding(0, -1 * headerHeight, 0, 0);
			headerProgress.setVisibility(View.GONE);
			headerArrow.clearAnimation();
			headerArrow.setImageResource(R.drawable.pulllist_head_down_arrow);
			headerTitle.setText(pullDownText);
			headerTime.setVisibility(View.VISIBLE);
			Logger.logVerbose("PullListView", "当前状态，done");
			break;
		}
	}

	/**
	 * Shows or hides only the footer progress; the text comes from the show methods, and onScroll
	 * reads an INVISIBLE progress as no load running.
	 */
	private void updateFooterView() {
		switch (footerState) {
		case 2:
			footerProgress.setVisibility(View.VISIBLE);
			Logger.logVerbose("PullListView", "当前状态,正在加载更多...");
			break;
		case 3:
			footerProgress.setVisibility(View.INVISIBLE);
			Logger.logVerbose("PullListView", "当前状态，加载更多完成done");
			break;
		}
	}

	final void notifyLoadMore() {
		if (loadMoreListener != null) {
			loadMoreListener.onLoadMore();
		}
	}

	public final void onRefreshComplete() {
		headerState = 3;
		updateHeaderView();
	}

	/**
	 * Writes the header time label from the current updateTime before attaching the adapter.
	 */
	public final void setAdapterWithTime(BaseAdapter adapter) {
		this.headerTime.setText(this.lastUpdatePrefix + updateTime);
		super.setAdapter(adapter);
	}

	/**
	 * Uses a fixed label prefix instead of lastUpdatePrefix, leaves updateTime unchanged, and
	 * returns the header to idle.
	 */
	public final void setLastUpdateTime(String time) {
		headerState = 3;
		this.headerTime.setText("最近更新:" + time);
		updateHeaderView();
	}

	public final void setOnScrollEndListener(OnListScrollListener listener) {
		this.scrollListener = listener;
	}

	public final void setOnLoadMoreListener(OnLoadMoreListener listener) {
		this.loadMoreListener = listener;
	}

	/**
	 * Registering a refresh listener is what enables the pull gesture.
	 */
	public final void setOnRefreshListener(OnRefreshListener listener) {
		this.refreshListener = listener;
		refreshEnabled = true;
	}

	/**
	 * A true argument shows the no-more text and false shows the load-more text.
	 */
	public final void setNoMore(boolean noMore) {
		if (noMore) {
			showNoMore();
		} else {
			showLoadMore();
		}
		// Also ends any footer load, so it suits the end of a load-more.
		footerState = 3;
		updateFooterView();
	}

	/**
	 * Ends a refresh: picks the footer text from noMore, stores the time and shows it after
	 * lastUpdatePrefix, then hides the header.
	 */
	public final void completeRefresh(boolean noMore, String time) {
		if (noMore) {
			showNoMore();
		} else {
			showLoadMore();
		}
		headerState = 3;
		updateTime = time;
		headerTime.setText(lastUpdatePrefix + updateTime);
		updateHeaderView();
	}

	public final void loadMoreDone() {
		footerState = 3;
		updateFooterView();
	}

	/**
	 * Only stores the time; the label changes at the next setAdapterWithTime or completeRefresh.
	 */
	public final void setUpdateTime(String time) {
		updateTime = time;
	}

	/**
	 * Checks the count of all footer views, not this footer in particular, before adding or
	 * removing it.
	 */
	public final void setFooterEnabled(boolean enabled) {
		if (enabled) {
			if (this.getFooterViewsCount() <= 0) {
				this.addFooterView(footerView);
			}
		} else {
			if (this.getFooterViewsCount() > 0 && footerView != null) {
				removeFooterView(footerView);
			}
		}
	}

	public final void startLoadMore() {
		footerState = 2;
		updateFooterView();
	}

	/**
	 * Scrolls to the top and shows the refreshing header without notifying the listener.
	 */
	public final void startRefresh() {
		this.setSelection(0);
		headerView.setPadding(0, 0, 0, 0);
		headerState = 2;
		updateHeaderView();
	}

	/**
	 * Acts only when a footer is attached; removing and re-adding moves this footer to the end,
	 * and the changed text stops onScroll from auto-loading.
	 */
	public final void showNoMore() {
		if (this.getFooterViewsCount() != 0) {
			Logger.logInfo("PullListView", "hide more : change more to no more!");
			footerText.setText(noMoreText);
			this.removeFooterView(footerView);
			this.addFooterView(footerView);
		}
	}

	public final void hideFooter() {
		if (this.getFooterViewsCount() != 0) {
			this.removeFooterView(footerView);
		}
	}

	/**
	 * Acts only when no footer is attached; an attached footer keeps its current text.
	 */
	public final void showHasMore() {
		if (this.getFooterViewsCount() == 0) {
			footerText.setText(hasMoreText);
			this.addFooterView(footerView);
		}
	}

	public final void showLoadMore() {
		// getCount includes header and footer rows, so with only the header present (count 1)
		// nothing happens; from two rows it attaches the footer if needed and sets the text that
		// enables auto-loading.
		if (this.getCount() >= 2) {
			if (this.getFooterViewsCount() == 0) {
				this.addFooterView(footerView);
			}
			footerText.setText(hasMoreText);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		this.firstVisibleItem = firstVisibleItem;
		this.lastVisibleEnd = firstVisibleItem + visibleItemCount;
		// When the total grows by a multiple of ten beyond two items, e.g. 12 to 22, the
		// scroll-end callback fires as if scrolling stopped, so new rows are reported without
		// waiting for idle.
		if (totalItemCount > 2 && totalItemCount > lastTotalCount) {
			if ((totalItemCount - lastTotalCount) % 10 == 0) {
				Logger.logDebug("PullListView", "加载更多完成加载图片");
				this.onScrollStateChanged(view, OnScrollListener.SCROLL_STATE_IDLE);
			}
		}
		lastTotalCount = totalItemCount;
		// The same callback fires when the header row is visible with at least one more row and
		// the header is idle.
		if (firstVisibleItem == 0 && lastVisibleEnd > 1 && headerState == 3) {
			Logger.logDebug("PullListView", "刷新完成加载图片");
			this.onScrollStateChanged(view, OnScrollListener.SCROLL_STATE_IDLE);
		}
		// Starts a load only when the last row is on screen, the footer progress is hidden, a
		// footer shows the has-more text, and neither footer nor header is busy; startLoadMore
		// sets footerState 2 first, which blocks repeat triggers from later scroll calls.
		if (this.getCount() > 2 && lastVisibleEnd == totalItemCount
				&& footerProgress.getVisibility() == View.INVISIBLE
				&& initialized && this.getFooterViewsCount() != 0
				&& footerText.getText().equals(hasMoreText)
				&& footerState != 2 && headerState != 2) {
			if (autoLoad) {
				startLoadMore();
				notifyLoadMore();
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Reports the first visible position and the exclusive end of the visible range whenever
		// scrolling is idle, including the calls made from onScroll.
		if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
			if (scrollListener != null) {
				scrollListener.onScrollEnd(view, firstVisibleItem,
						lastVisibleEnd);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Pulling needs a refresh listener and an idle footer; the header offset follows one third
		// of the finger travel.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (refreshEnabled && footerState == 3 && firstVisibleItem == 0
					&& !pulling) {
				pulling = true;
				// Records the start point only when the gesture begins with the header row
				// visible.
				touchStartY = (int) event.getY();
				Logger.logVerbose("PullListView", "在down时候记录当前位置");
			}
			break;
		case MotionEvent.ACTION_UP:
			if (refreshEnabled && footerState == 3) {
				// From state 1 the header collapses; from 0 it switches to 2 and calls onRefresh.
				// The checks run in order, so a state set by the first is not matched by the
				// second.
				if (headerState != 2 && headerState != 4) {
					if (headerState == 1) {
						headerState = 3;
						updateHeaderView();
						Logger.logVerbose("PullListView", "由下拉刷新状态，到done状态");
					}
					if (headerState == 0) {
						headerState = 2;
						updateHeaderView();
						if (refreshListener != null) {
							autoLoad = true;
							refreshListener.onRefresh();
						}
						Logger.logVerbose("PullListView", "由松开刷新状态，到done状态");
					}
				}
				pulling = false;
				readyToRefresh = false;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// Any move re-enables auto-loading.
			autoLoad = true;
			if (refreshEnabled && footerState == 3) {
				int eventY = (int) event.getY();
				// If the list reaches the top during a drag, the pull starts from the current
				// point.
				if (pulling == false && firstVisibleItem == 0) {
					Logger.logVerbose("PullListView", "在move时候记录下位置");
					pulling = true;
					touchStartY = eventY;
				}
				if (headerState != 2 && pulling && headerState != 4) {
					// Below the threshold state 0 returns to 1, and at or above the start point it
					// returns to 3; setSelection(0) keeps the list at the top while dragging.
					if (headerState == 0) {
						this.setSelection(0);
						if ((eventY - touchStartY) / 3 < headerHeight
								&& (eventY - touchStartY) > 0) {
							headerState = 1;
							updateHeaderView();
							Logger.logVerbose("PullListView", "由松开刷新状态转变到下拉刷新状态");
						} else if (eventY - touchStartY <= 0) {
							headerState = 3;
							updateHeaderView();
							Logger.logVerbose("PullListView", "由松开刷新状态转变到done状态");
						} else {
							Logger.logVerbose("PullListView","--ACTION_MOVE -----headerState-----1-------");
						}
					}
					if (headerState == 1) {
						this.setSelection(0);
						// With headerHeight 60, a drag of 180 px gives 180 / 3 = 60, which reaches
						// the threshold and moves to state 0.
						if ((eventY - touchStartY) / 3 >= headerHeight) {
							headerState = 0;
							readyToRefresh = true;
							updateHeaderView();
							Logger.logVerbose("PullListView", "由done或者下拉刷新状态转变到松开刷新");
						} else if (eventY - touchStartY <= 0) {
							headerState = 3;
							updateHeaderView();
							Logger.logVerbose("PullListView", "由DOne或者下拉刷新状态转变到done状态");
						}
					}
					// Any downward drag from idle starts pulling.
					if (headerState == 3 && eventY - touchStartY > 0) {
						headerState = 1;
						updateHeaderView();
						Logger.logVerbose("PullListView","--ACTION_MOVE ---headerState------2--");
					}
					// With height 60 and 90 px of travel the padding is -60 + 30 = -30, so half
					// the header shows.
					if (headerState == 1) {
						this.headerView.setPadding(0, -1 * headerHeight
								+ (eventY - touchStartY) / 3, 0, 0);
						Logger.logVerbose("PullListView","--ACTION_MOVE ---headerState------3--");
					}
					// Past the threshold the padding turns positive, e.g. 240 px gives 80 - 60 =
					// 20, adding space above the header.
					if (headerState == 0) {
						this.headerView.setPadding(0, (eventY - touchStartY)
								/ 3 - headerHeight, 0, 0);
						Logger.logVerbose("PullListView","--ACTION_MOVE ---headerState------4--");
					}
				}
			}
			break;
		}
		// The list always handles the event as well, so it keeps scrolling and receiving taps.
		return super.onTouchEvent(event);
	}
}
