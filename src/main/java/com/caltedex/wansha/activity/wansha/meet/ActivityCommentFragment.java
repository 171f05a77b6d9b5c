/*
 * Shows photos related to the host detail's keyword as a three-column waterfall inside a
 * pull-to-refresh scroll view, and fetches bitmaps only for tiles near the viewport. loadData
 * waits by re-posting message 0 to PhotoHandler every 100 ms until the host MeetDetailActivity has
 * its detail. Then reload clears all columns and state and calls requestPhotos. onResult hands
 * each reply to parseFeeds, which fills feedItems and appends each feed as a placeholder tile to
 * the shortest column. loadVisibleImages then posts message 1 per nearby tile so the handler
 * fetches its image, and puts the placeholder back on tiles out of range. index, page and
 * loadEnded are shared with PhotoScrollListener, which starts the next page.
 */
package com.caltedex.wansha.activity.wansha.meet;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.caltedex.wansha.R;
import com.caltedex.wansha.activity.wansha.FeedItem;
import com.caltedex.wansha.activity.wansha.MyImageView;
import com.caltedex.wansha.activity.wansha.MyScrollView;
import com.caltedex.wansha.api.WanshaApi;
import com.caltedex.wansha.common.Tools;
import com.caltedex.wansha.util.Logger;

import java.util.ArrayList;
import java.util.Iterator;

import org.app.task2.ResponseListener;
import org.app.util.FontUtils;
import org.app.widget.PullScrollView;
import org.json.JSONArray;
import org.json.JSONObject;

public class ActivityCommentFragment extends Fragment implements
		ResponseListener {
	/**
	 * Starts on page 1 with empty column lists; the handler is created here, so it exists before
	 * onCreateView first calls loadData.
	 */
	public ActivityCommentFragment() {
		super();
		leftItems = new ArrayList();
		middleItems = new ArrayList();
		rightItems = new ArrayList();
		feedItems = new ArrayList();
		loadEnded = false;
		loadingMore = false;
		index = 0;
		columnWidth = 0;
		viewportHeight = 0;
		page = 1;
		handler = new PhotoHandler(this);
	}

	/**
	 * Host activity stored by onAttach; loadData and bindBackButton cast it to MeetDetailActivity,
	 * so the fragment must be attached to one.
	 */
	protected Activity activity;
	/**
	 * Frees the bitmaps of every tile in all three columns; reload needs this before it empties
	 * those lists, and onDestroyView calls it as well.
	 */
	private void recycleAllImages() {
		recycleImages(leftItems);
		recycleImages(middleItems);
		recycleImages(rightItems);
		System.gc();
	}

	/**
	 * The window runs from half a viewport above the scroll position to one and a half viewports
	 * below it: with viewportHeight 1000 and scrollY 3000, top is 2500 and bottom 4500.
	 */
	final synchronized void loadVisibleImages() {
		int top;
		int bottom;
		top = scrollContainer.getScrollY() - viewportHeight / 2;
		bottom = viewportHeight * 2 + top;
		loadImagesInRange(leftItems, top, bottom);
		loadImagesInRange(middleItems, top, bottom);
		loadImagesInRange(rightItems, top, bottom);
		System.gc();
	}

	/**
	 * The cast requires every tile's drawable to be a BitmapDrawable; the shared placeholder is
	 * skipped because other tiles still show it, and each view is then cleared.
	 */
	private void recycleImages(ArrayList arraylist) {
		Iterator iterator = arraylist.iterator();
		while (iterator.hasNext()) {
			MyImageView imageView = (MyImageView) iterator.next();
			BitmapDrawable bitmapDrawable = (BitmapDrawable) imageView
					.getDrawable();
			Bitmap bitmap = bitmapDrawable.getBitmap();
			if (bitmap != null && bitmap != placeholderBitmap
					&& !bitmap.isRecycled()) {
				bitmap.recycle();
			}
			imageView.setImageBitmap(null);
		}
	}

	// Requests images whose bottom edge falls within [top, bottom] and puts
	// the placeholder back on loaded images outside that range.
	private void loadImagesInRange(ArrayList arraylist, int top, int bottom) {
		// offset is a running sum of view heights, so it is each tile's bottom edge measured from
		// the top of its column, which is why the list must stay in layout order; heights 300 and
		// 400 give bottoms 300 and 700, and with a window of [500, 1500] only the second is in
		// range.
		Iterator iterator = arraylist.iterator();
		MyImageView imageView;
		int offset = 0;
		while (iterator.hasNext()) {
			imageView = (MyImageView) iterator.next();
			offset += imageView.getHeight();
			if (offset >= top && offset <= bottom) {
				// A locked tile that already shows a real bitmap is left alone; an unlocked tile,
				// or a locked one still on the placeholder, gets a new load request.
				if (imageView.isLocked()
						&& (!imageView.isLocked()
						|| ((BitmapDrawable) imageView.getDrawable()).getBitmap() != placeholderBitmap)) {
					continue;
				}
				// Message 1 makes PhotoHandler fetch this tile's image, and locking marks the tile
				// as requested.
				Message message = new Message();
				message.what = 1;
				message.obj = imageView;
				handler.sendMessage(message);
				imageView.setLocked(true);
				continue;
			}
			// Out of range, only locked tiles have a bitmap to give back.
			if (!imageView.isLocked()) {
				continue;
			}
			// A window whose bottom is exactly 0 ends this column's scan before any bitmap is
			// released.
			if (bottom == 0) {
				break;
			}
			Bitmap bitmap = ((BitmapDrawable) imageView.getDrawable())
					.getBitmap();
			// The real bitmap is recycled and swapped for the shared placeholder, and the tile is
			// unlocked, so it is requested again when it scrolls back into range.
			if (bitmap != null && bitmap != placeholderBitmap
					&& !bitmap.isRecycled()) {
				bitmap.recycle();
			}
			imageView.setImageBitmap(placeholderBitmap);
			imageView.setLocked(false);
		}
	}

	/**
	 * Sets viewportHeight, not columnWidth: Tools.getMaxSide minus Tools.getStatusBarHeight, minus
	 * the intrinsic height of bar_top and 10 more; for example 1920 - 75 - 120 - 10 = 1715.
	 */
	protected void computeColumnWidth() {
		viewportHeight = Tools.getMaxSide(activity)
				- Tools.getStatusBarHeight(activity)
				- getResources().getDrawable(R.drawable.bar_top).getIntrinsicHeight()
				- 10;
	}

	/**
	 * While the host detail is missing this retries through handler message 0 every 100 ms; once
	 * it exists the keyword is taken and the list is rebuilt.
	 */
	protected void loadData() {
		if (((MeetDetailActivity) activity).getDetail() != null) {
            keyword = ((MeetDetailActivity)activity).getDetail().keyword;
            reload();
        } else {
			handler.sendEmptyMessageDelayed(0, 100L);
		}
	}

	/**
	 * Passes this fragment as the listener, so the reply for the current page arrives in onResult.
	 */
	protected void requestPhotos() {
		WanshaApi.listRelatedPhotosForFragment(this,
				page, keyword);
	}

	/**
	 * Recycling must come before removeAllViews and clearing the lists, because recycleAllImages
	 * walks those lists to reach the bitmaps; page, index and column heights are reset so the next
	 * reply lays out from scratch.
	 */
	protected final void reload() {
		recycleAllImages();
		leftColumn.removeAllViews();
		middleColumn.removeAllViews();
		rightColumn.removeAllViews();
		feedItems.clear();
		leftItems.clear();
		middleItems.clear();
		rightItems.clear();
		page = 1;
		index = 0;
		loadEnded = false;
		rightHeight = 0;
		middleHeight = 0;
		leftHeight = 0;
		scrollView.startRefresh();
		requestPhotos();
	}

	/**
	 * Flags the current batch as laid out, hides the back-to-top view (8 is View.GONE) and scrolls
	 * up by one pixel.
	 */
	protected final void markLoadEnded() {
		loadEnded = true;
		backToTopView.setVisibility(8);
		scrollContainer.scrollBy(0, -1);
	}

	/**
	 * Views and listeners are bound before loadData, since reload uses the columns and scrollView
	 * right away.
	 */
	@Override
	public final View onCreateView(LayoutInflater layoutinflater,
			ViewGroup viewgroup, Bundle bundle) {
		Logger.logInfo("MeetPhotoFragment", "onCreateView");

		View view = layoutinflater.inflate(R.layout.activity_meet_photo,
				null);
		bindBackButton(view);
		FontUtils.applyFontToView(activity, view);
		scrollView = (PullScrollView) view.findViewById(R.id.pull_scroll);
		leftColumn = (LinearLayout) view.findViewById(R.id.col1);
		middleColumn = (LinearLayout) view.findViewById(R.id.col2);
		rightColumn = (LinearLayout) view.findViewById(R.id.col3);
		scrollContainer = (MyScrollView) view
				.findViewById(R.id.scroll_container);
		backToTopView = view.findViewById(R.id.btn_bach_top);
		backToTopView.setOnClickListener(new DismissTipListener(this));
		scrollView.setOnRefreshListener(new PhotoRefreshListener(this));
		scrollContainer.setScrollListener(new PhotoScrollListener(this));
		scrollContainer.setOnTouchListener(new ScrollTouchListener(this));
		loadData();
		return view;
	}

	@Override
	public final void onAttach(Activity attachedActivity) {
		activity = attachedActivity;
		Logger.logInfo("MeetPhotoFragment", "onAttach");
		super.onAttach(attachedActivity);
	}

	/**
	 * columnWidth is a third of Tools.getMinSide, for example 1080 / 3 = 360; parseFeeds drops
	 * narrower feeds and scales wider ones down to it.
	 */
	@Override
	public final void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		Logger.logInfo("MeetPhotoFragment", "onCreate");
		placeholderBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.default_img);

		index = 0;
		padding = (int) getResources().getDimension(
				R.dimen.dicovery_padding);

		columnWidth = Tools.getMinSide
				(activity) / 3;
		computeColumnWidth();
	}

	/**
	 * The host activity itself handles the back button click, so it must be a MeetDetailActivity.
	 */
	protected void bindBackButton(View backview) {
        backview.findViewById(R.id.btn_back).setOnClickListener((MeetDetailActivity)activity);
	}

	protected void showToast(String s) {
		Toast.makeText(activity, s, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Only feeds at least columnWidth wide enter feedItems; a reply without feed_list changes
	 * nothing.
	 */
	protected final void parseFeeds(JSONObject jsonobject) {
		JSONArray jsonarray = jsonobject.optJSONArray("feed_list");
		if(jsonarray != null)
		{
			int i = jsonarray.length();
			FeedItem feedItem;
			for(int k = 0; k < i; k++)
			{
				feedItem = new FeedItem(jsonarray.optJSONObject(k));
				if(feedItem.imageWidth >= columnWidth)
					feedItems.add(feedItem);
			}

			// Lays out feeds from index onward while attached; when index reaches the end, the
			// batch is marked loaded and the visible images requested, but a detached fragment
			// returns without either.
			while(feedItems != null && isAdded())
				if(index >= feedItems.size())
				{
					Logger.logDebug("MeetPhotoFragment", "加载完毕");
					markLoadEnded();
					loadVisibleImages();
					return;
				} else {
					feedItem = (FeedItem)feedItems.get(index++);
					if(feedItem != null)
					{
						MyImageView myImageView = new MyImageView(activity);
						myImageView.setInfo(feedItem);
						myImageView.setScaleType(android.widget.ImageView.ScaleType.FIT_XY);
						myImageView.setBackgroundColor(-1);
						myImageView.setImageBitmap(placeholderBitmap);
						if(feedItem.imageWidth >= columnWidth)
						{
							// Keeps the aspect ratio by scaling height with columnWidth /
							// imageWidth: a 720x960 image with columnWidth 360 becomes 360x480.
							feedItem.imageHeight = (int)(((float)columnWidth / (float)feedItem.imageWidth) * (float)feedItem.imageHeight);
							feedItem.imageWidth = columnWidth;
						}
						myImageView.setLayoutParams(new android.widget.LinearLayout.LayoutParams(feedItem.imageWidth, feedItem.imageHeight));
						String feedId = feedItem.feedId;
						String uid = feedItem.uid;
						myImageView.setOnClickListener(new BlogDetailClickListener(this, feedId, uid));
						// The shortest column wins, ties going left and then middle; heights 800,
						// 600, 600 send the tile to the middle column, and each column height adds
						// the scaled imageHeight.
						if(leftHeight <= middleHeight && leftHeight <= rightHeight)
						{
							myImageView.setPadding(padding, padding, padding, 0);
							leftColumn.addView(myImageView);
							leftHeight = leftHeight + myImageView.getInfo().imageHeight;
							leftItems.add(myImageView);
						} else
						if(middleHeight <= leftHeight && middleHeight <= rightHeight)
						{
							// The middle column gets only top padding, while the outer ones are
							// padded on every side but the bottom.
							myImageView.setPadding(0, padding, 0, 0);
							middleColumn.addView(myImageView);
							middleHeight = middleHeight + myImageView.getInfo().imageHeight;
							middleItems.add(myImageView);
						} else
						{
							myImageView.setPadding(padding, padding, padding, 0);
							rightColumn.addView(myImageView);
							rightHeight = rightHeight + myImageView.getInfo().imageHeight;
							rightItems.add(myImageView);
						}
					}
				}
			return;
		} else {
			return;
		}
	}

	@Override
	public void onResult(Object results[]) {
		// Refresh is completed and loadEnded set before the reply is checked, so even an ignored
		// reply lets the scroll listener request again; results[0] is the JSON reply and
		// results[1] the request code.
		scrollView.onRefreshComplete();
		markLoadEnded();
		if(results[0] == null || !isAdded())
			return;
		JSONObject jsonobject = (JSONObject)results[0];
		if(jsonobject != null)
		{
			int j = ((Integer)results[1]).intValue();
			switch(j)
			{
			case 2437:
				if(jsonobject.optInt("success") == 1)
				{
					// A page is used when it reports entries or the left column already has tiles;
					// page is advanced before parsing so the next request asks for the following
					// page, and an empty first reply shows activity_meet_photo_textview1 instead.
					if(jsonobject.optInt("num") > 0 || leftItems.size() != 0)
					{
						page++;
						parseFeeds(jsonobject);
					} else {
						showToast(activity.getString(R.string.activity_meet_photo_textview1));
					}
				} else {
					Toast.makeText(activity, jsonobject.optString("err_msg"), Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
			}
		} else {
			Toast.makeText(activity, activity.getString(R.string.net_work_error), Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public final void onFinish() {
	}

	@Override
	public final void onStart() {
		Logger.logInfo("MeetPhotoFragment", "onStart");
		super.onStart();
	}

	@Override
	public final void onResume() {
		Logger.logInfo("MeetPhotoFragment", "onResume");
		super.onResume();
	}

	@Override
	public final void onDestroyView() {
		Logger.logInfo("MeetPhotoFragment", "onDestroyView");
		super.onDestroyView();
		// Resets paging and frees bitmaps while keeping the lists; a new onCreateView rebuilds
		// everything through loadData and reload.
		index = 0;
		page = 1;
		recycleAllImages();
	}

	// Drops the shared placeholder bitmap once the fragment goes away.
	@Override
	public final void onDestroy() {
		super.onDestroy();
		placeholderBitmap = null;
	}

    protected PullScrollView scrollView;
    MyScrollView scrollContainer;
    private LinearLayout leftColumn;
    private LinearLayout middleColumn;
    private LinearLayout rightColumn;
    View backToTopView;
    private Bitmap placeholderBitmap;
    /**
     * Tiles of each column from top to bottom, in the order loadImagesInRange relies on when
     * summing heights.
     */
    protected ArrayList leftItems;
    private ArrayList middleItems;
    private ArrayList rightItems;
    /**
     * Accepted feeds of the current page; index is the next one parseFeeds lays out.
     */
    ArrayList feedItems;
    /**
     * Sums of scaled image heights per column, compared to pick the shortest one for the next
     * tile.
     */
    private int leftHeight;
    private int middleHeight;
    private int rightHeight;
    /**
     * True after a batch is laid out or a reply arrives; PhotoScrollListener requests the next
     * page only while it is true and clears it when it does.
     */
    boolean loadEnded;
    boolean loadingMore;
    int index;
    int columnWidth;
    private int padding;
    protected int viewportHeight;
    protected int page;
    private String keyword;
    /**
     * Message 0 re-runs loadData and message 1 loads the image of the MyImageView in obj.
     */
    Handler handler;
}
