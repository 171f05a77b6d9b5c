/*
 * Shows recommended feed images in three columns. requestFeeds asks for 30 entries for a feed id.
 * onResult keeps entries at least one column wide, scales them to the column width and adds each
 * as a MyImageView to the shortest column. Once all three columns fill the viewport it loads the
 * visible images; otherwise it asks for the next page from minFeedId. loadVisibleImages hands
 * views near the scroll position to imageHandler and recycles the bitmaps of views further away,
 * putting the shared placeholder back. reloadFeeds clears views, lists and heights before asking
 * again.
 */
package com.caltedex.wansha.activity.wansha;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.caltedex.wansha.R;
import com.caltedex.wansha.activity.BaseActivity;
import com.caltedex.wansha.activity.MainTabActivity;
import com.caltedex.wansha.api.WanshaApi;
import com.caltedex.wansha.common.Tools;
import com.caltedex.wansha.slide.SlideUtils;
import com.caltedex.wansha.util.Logger;

import java.util.ArrayList;

import org.app.task2.ResponseListener;
import org.app.widget.PullScrollView;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DiscoveryActivity extends BaseActivity implements
		View.OnClickListener, ResponseListener {


	public final String logTag9 = "DiscoveryActivity";
	private final String pageSize = "30";
	private final String htmlTagFilter = "<a><img>";

	private ImageButton backButton = null;
	PullScrollView pullScrollView = null;
	MyScrollView scrollView;
	View backToTopView;
	/**
	 * Every accepted FeedItem in arrival order; nextFeedIndex is the first one not yet placed in a
	 * column.
	 */
	ArrayList feedItems = new ArrayList();
	int nextFeedIndex = 0;
	LinearLayout firstColumn;
	LinearLayout secondColumn;
	LinearLayout thirdColumn;
	/**
	 * Sum of the scaled image heights placed in each column, padding excluded; the shortest column
	 * gets the next image.
	 */
	int firstColumnHeight;
	int secondColumnHeight;
	int thirdColumnHeight;
	/**
	 * A third of the screen width, set in onCreate. Narrower images are dropped and wider ones are
	 * scaled down to it.
	 */
	int columnWidth = 0;
	/**
	 * Visible height below the status and top bars; it sizes the image window and the fill check.
	 */
	private int viewportHeight = 0;
	/**
	 * Starts at "0" and takes min_feedid from each non-empty answer; the next page request uses
	 * this id.
	 */
	String minFeedId = "0";
	/**
	 * One bitmap shared by every view not showing its own image. The recycle loops compare against
	 * it by identity, so they never recycle it.
	 */
	private Bitmap placeholderBitmap;
	private int padding;
	/**
	 * Views in the same order as their column's children, so summing heights gives each view's
	 * position.
	 */
	ArrayList firstColumnViews = new ArrayList();
	ArrayList secondColumnViews = new ArrayList();
	ArrayList thirdColumnViews = new ArrayList();
	boolean bottomReached = false;
	boolean requesting = false;
	/**
	 * Gets a Message whose obj is the view whose image should be loaded.
	 */
	Handler imageHandler = new DiscoveryImageHandler(this);

	/**
	 * Recycles bitmaps while the views still hold them, then removes the views, empties every list
	 * and zeroes the heights so placement restarts at the first column.
	 */
	void reloadFeeds(String msg_id) {
		recycleImages();
		firstColumn.removeAllViews();
		secondColumn.removeAllViews();
		thirdColumn.removeAllViews();
		feedItems.clear();
		firstColumnViews.clear();
		secondColumnViews.clear();
		thirdColumnViews.clear();
		nextFeedIndex = 0;
		bottomReached = false;
		thirdColumnHeight = 0;
		secondColumnHeight = 0;
		firstColumnHeight = 0;
		pullScrollView.startRefresh();
		requestFeeds(msg_id);
	}

	final void requestFeeds(String msg_id) {
		WanshaApi.feedRecommendByPage(this, msg_id,
				"30", "<a><img>");
	}

	/**
	 * Frees each view's own bitmap, skipping the placeholder and already recycled ones, then
	 * clears the view so nothing draws a recycled bitmap. Each drawable is cast to BitmapDrawable.
	 */
	final void recycleImages() {
		for (Object viewObject : firstColumnViews) {
			MyImageView view = (MyImageView) viewObject;
			Drawable drawable = view.getDrawable();
			Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
			if (bitmap != null && bitmap != placeholderBitmap
					&& !bitmap.isRecycled()) {
				bitmap.recycle();
			}
			view.setImageBitmap(null);
		}
		for (Object viewObject : secondColumnViews) {
			MyImageView view = (MyImageView) viewObject;
			Drawable drawable = view.getDrawable();
			Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
			if (bitmap != null && bitmap != placeholderBitmap
					&& !bitmap.isRecycled()) {
				bitmap.recycle();
			}
			view.setImageBitmap(null);
		}
		for (Object viewObject : thirdColumnViews) {
			MyImageView view = (MyImageView) viewObject;
			Drawable drawable = view.getDrawable();
			Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
			if (bitmap != null && bitmap != placeholderBitmap
					&& !bitmap.isRecycled()) {
				bitmap.recycle();
			}
			view.setImageBitmap(null);
		}
		System.gc();
	}

	/**
	 * Works on a window from half a viewport above the scroll position to one and a half viewports
	 * below it: with a viewport of 1000 and scrollY 3000 it spans 2500 to 4500. offsetY is the
	 * bottom edge of each view in its column, and a view counts as visible when that edge lies in
	 * the window. Unlocked views, or locked ones still showing the placeholder, are sent to
	 * imageHandler and locked. Locked views outside the window lose their bitmap and lock, so they
	 * load again when scrolled back.
	 */
	final synchronized void loadVisibleImages() {
		int start = scrollView.getScrollY() - viewportHeight / 2;
		int end = start + viewportHeight * 2;
		int offsetY = 0;
		for (Object viewObject : firstColumnViews) {
			MyImageView view = (MyImageView) viewObject;
			offsetY += view.getHeight();
			if (offsetY >= start && offsetY <= end) {
				if (!view.isLocked() || view.isLocked()
						&& ((BitmapDrawable) view.getDrawable()).getBitmap() == placeholderBitmap) {
					Message message = new Message();
					message.obj = view;
					imageHandler.sendMessage(message);
					view.setLocked(true);
				}
			} else if (view.isLocked()) {
				Drawable drawable = view.getDrawable();
				Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
				if (bitmap != null && bitmap != placeholderBitmap
						&& !bitmap.isRecycled()) {
					bitmap.recycle();
				}
				view.setImageBitmap(placeholderBitmap);
				view.setLocked(false);
			}
		}
		offsetY = 0;
		for (Object viewObject : secondColumnViews) {
			MyImageView view = (MyImageView) viewObject;
			offsetY += view.getHeight();
			if (offsetY >= start && offsetY <= end) {
				if (!view.isLocked() || view.isLocked()
						&& ((BitmapDrawable) view.getDrawable()).getBitmap() == placeholderBitmap) {
					Message message = new Message();
					message.obj = view;
					imageHandler.sendMessage(message);
					view.setLocked(true);
				}
			} else if (view.isLocked()) {
				Drawable drawable = view.getDrawable();
				Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
				if (bitmap != null && bitmap != placeholderBitmap
						&& !bitmap.isRecycled()) {
					bitmap.recycle();
				}
				view.setImageBitmap(placeholderBitmap);
				view.setLocked(false);
			}
		}
		offsetY = 0;
		for (Object viewObject : thirdColumnViews) {
			MyImageView view = (MyImageView) viewObject;
			offsetY += view.getHeight();
			if (offsetY >= start && offsetY <= end) {
				if (!view.isLocked() || view.isLocked()
						&& ((BitmapDrawable) view.getDrawable()).getBitmap() == placeholderBitmap) {
					Message message = new Message();
					message.obj = view;
					imageHandler.sendMessage(message);
					view.setLocked(true);
				}
			} else if (view.isLocked()) {
				Drawable drawable = view.getDrawable();
				Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
				if (bitmap != null && bitmap != placeholderBitmap
						&& !bitmap.isRecycled()) {
					bitmap.recycle();
				}
				view.setImageBitmap(placeholderBitmap);
				view.setLocked(false);
			}
		}
		// Asks the runtime to collect the bitmaps just released.
		System.gc();
	}

	final void hideBackToTop(){
		bottomReached = true;
		backToTopView.setVisibility(View.GONE);
		scrollView.scrollBy(0, -1);
	}
	
	/**
	 * The refresh indicator ends and the back-to-top view hides before any check, so even a failed
	 * or late answer stops the spinner.
	 */
	@Override
	public final void onResult(Object... resultArray) {
		Logger.logDebug(logTag9, "Discovery  back!!!!!");
		pullScrollView.onRefreshComplete();
		hideBackToTop();
		if (resultArray[0] == null || isFinishing()) {
			return;
		}
		JSONObject jsonObject = (JSONObject) resultArray[0];
		if (jsonObject == null) {
			Toast.makeText(this, loadString(R.string.net_error),
					Toast.LENGTH_SHORT).show();
		} else {
			int reqTag = (Integer) resultArray[1];
			// getString and getInt throw on a missing key, so the catch below only logs an answer
			// lacking err_msg, success, num, min_feedid or feed_list.
			try {
				String errMsg = jsonObject.getString("err_msg");
				if (jsonObject.getInt("success") == 1) {
					switch (reqTag) {
					case 2200: // 获取推荐动态列表
						int num = jsonObject.getInt("num");
						if (num <= 0) {
							Toast.makeText(this,
									loadString(R.string.toast_content_is_empty),
									Toast.LENGTH_SHORT).show();
						} else {
							minFeedId = jsonObject.getString("min_feedid");
							JSONArray list = jsonObject.getJSONArray("feed_list");
							FeedItem feed;
							if (list != null) {
								int length = list.length();
								for (int i = 0; i < length; i++) {
									feed = new FeedItem(list.getJSONObject(i));
									// Images narrower than a column are skipped entirely, so a
									// page can add fewer items than it lists.
									if(feed.imageWidth >= columnWidth){
										feedItems.add(feed);
									}
								}
								// Places every unplaced item. It then stops with the images loaded
								// once all three columns are at least a viewport tall, or else
								// asks for another page, whose answer comes back here and
								// continues filling.
								while (feedItems != null && !isFinishing()) {
									if (nextFeedIndex < feedItems.size()) {
										feed = (FeedItem) feedItems
												.get(nextFeedIndex++);
										if (feed != null) {
											MyImageView view = new MyImageView(
													this);
											view.setInfo(feed);
											view.setScaleType(ImageView.ScaleType.FIT_XY);
											view.setBackgroundColor(0xFFFFFFFF);
											view.setImageBitmap(placeholderBitmap);
											if(feed.imageWidth >= columnWidth){
												// Keeps the aspect ratio at the column width: a 720
												// by 1000 image in a 360-wide column becomes 360 by
												// 500.
												feed.imageHeight = (int)((float) columnWidth / feed.imageWidth * feed.imageHeight);
												feed.imageWidth = columnWidth;
											}
											view.setLayoutParams(new LinearLayout.LayoutParams(
													feed.imageWidth,
													feed.imageHeight));
											String feedId = feed.feedId;
											String uid = feed.uid;
											view.setOnClickListener(new BlogClickListener(
													this, feedId, uid));
											// place the image in the shortest column
											if (firstColumnHeight <= secondColumnHeight
													&& firstColumnHeight <= thirdColumnHeight) {
												// Ties go to the first column, then the second:
												// heights 500, 300 and 300 pick the second.
												view.setPadding(padding,
														padding, padding, 0);
												firstColumn.addView(view);
												firstColumnHeight += view
														.getInfo().imageHeight;
												firstColumnViews.add(view);
											} else if (secondColumnHeight <= firstColumnHeight
													&& secondColumnHeight <= thirdColumnHeight) {
												// The middle column gets top padding only, while the
												// outer columns are padded left, right and top.
												view.setPadding(0, padding, 0,
														0);
												secondColumn.addView(view);
												secondColumnHeight += view
														.getInfo().imageHeight;
												secondColumnViews.add(view);
											} else {
												view.setPadding(padding,
														padding, padding, 0);
												thirdColumn.addView(view);
												thirdColumnHeight += view
														.getInfo().imageHeight;
												thirdColumnViews.add(view);
											}
										}
									} else {
										if(firstColumnHeight >= viewportHeight
												&& secondColumnHeight >= viewportHeight
												&& thirdColumnHeight >= viewportHeight){
											Logger.logDebug(logTag9, "加载完毕");
											this.hideBackToTop();
											this.loadVisibleImages();
											break;
										}else{
										requestFeeds(minFeedId);
										break;}
									}

								}
							}
						}
						break;
					}
				} else if (errMsg != null && !"".equals(errMsg)) {
					Toast.makeText(this, errMsg, Toast.LENGTH_SHORT)
							.show();
				} else {
					Toast.makeText(this,
							loadString(R.string.get_imglist_fail),
							Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public final void onFinish() {

	}

	/**
	 * Back starts the main tab screen with FLAG_ACTIVITY_CLEAR_TOP instead of finishing this one.
	 */
	@Override
	public void onBackPressed() {
		Intent intent = new Intent(this, MainTabActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.findBlogButton:
			Intent intent = new Intent(this, FindBlogActivity.class);
			startActivity(intent);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_discovery);
		
		placeholderBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.default_img);
		nextFeedIndex = 0;
		padding = (int) getResources()
				.getDimension(R.dimen.dicovery_padding);
		// With a 1080-pixel-wide screen, each column is 360 pixels.
		columnWidth = Tools.getScreenSize(this)[0] / 3;
		// Screen height less the status bar, the top bar image and 10 pixels: 1920 - 75 - 150 - 10
		// = 1685.
		viewportHeight = Tools.getScreenSize(this)[1]
				- Tools.getStatusBarHeight(this)
				- getResources().getDrawable(R.drawable.bar_top)
						.getIntrinsicHeight() - 10;
		backButton = (ImageButton) findViewById(R.id.findBlogButton);

		pullScrollView = (PullScrollView) findViewById(R.id.pullScrollView);
		firstColumn = (LinearLayout) findViewById(R.id.first_column);
		secondColumn = (LinearLayout) findViewById(R.id.second_column);
		thirdColumn = (LinearLayout) findViewById(R.id.third_column);
		scrollView = (MyScrollView) findViewById(R.id.scroll_view);
		backToTopView = findViewById(R.id.back_top);
		SlideUtils.bindBackButton(this);
		backButton.setOnClickListener(this);
		
		backToTopView.setOnClickListener(new DiscoveryClickListener(this));
		
		scrollView.setScrollListener(new DiscoveryScrollCallback(this));
		scrollView.setOnTouchListener(new DiscoveryTouchListener(this));

		pullScrollView.setOnRefreshListener(new DiscoveryPageListener(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Frees the column images once the activity is destroyed, then drops the placeholder
		// reference.
		recycleImages();
		placeholderBitmap = null;
	}

	@Override
	protected void onPause() {
		System.gc();
		super.onPause();
	}

	@Override
	protected void onResume() {
		scrollView.scrollBy(0, -10);
		// The first visit requests the page for minFeedId and shows the refresh indicator. Later
		// visits reload the images around the scroll position.
		if (firstColumnViews.size() == 0) {
			requestFeeds(minFeedId);
			pullScrollView.startRefresh();
		} else {
			loadVisibleImages();
		}
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

}
