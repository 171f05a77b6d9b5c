/*
 * Fetches photos by album tag, or by keyword when there is no tag, and lays them out in three
 * columns. Each new image goes to the column whose total height is smallest. Server replies reach
 * onResult, which advances the paging state and calls appendFeeds. appendFeeds scales each image
 * to the column width, places it and then calls updateVisibleImages. Images are created with a
 * placeholder bitmap. updateVisibleImages sends a load message to PhotoWallImageHandler for images
 * near the viewport and recycles bitmaps that have moved far away. refreshWall resets all this
 * state and asks for the first page again.
 */
package com.caltedex.wansha.activity.album;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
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
import com.caltedex.wansha.activity.wansha.FeedItem;
import com.caltedex.wansha.activity.wansha.MyImageView;
import com.caltedex.wansha.activity.wansha.MyScrollView;
import com.caltedex.wansha.api.WanshaApi;
import com.caltedex.wansha.common.Tools;
import com.caltedex.wansha.util.Logger;

import java.util.ArrayList;
import java.util.Iterator;

import org.app.task2.ResponseListener;
import org.app.widget.PullScrollView;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 照片墙Activity，根据标签或关键字获取图片。
 * 
 * 使用MyScrollView来实现内容滚动，用其中的三个LinearLayout来展示图片，按照当前高度最小的优先的原则添加图片。
 * 
 */
public class PhotoWallActivity extends BaseActivity implements View.OnClickListener,
		ResponseListener {

	/**
	 * When set, requests page by feed id; otherwise requests use keyword and the page counter.
	 */
	private String tagId;
	private String keyword;
	private ImageButton backButton;
	PullScrollView pullScrollView;
	MyScrollView wallScroll;

	LinearLayout column1;
	LinearLayout column2;
	LinearLayout column3;

	View loadMoreView;

	// 加载中的占位图
	private Bitmap placeholderBitmap;

	/**
	 * Sum of the scaled image heights placed in each column; padding is not counted.
	 */
	int column1Height;
	int column2Height;
	int column3Height;

	private int padding;

	//一页的照片数量
	private final String pageSize = "30";
	//相关推荐只获取a img
	private final String imageFilter = "<a><img>";

	// 三列中的图片列表
	ArrayList column1Items = new ArrayList();
	/**
	 * Each column list holds that column's MyImageView objects in top-to-bottom order, matching
	 * the column's children.
	 */
	ArrayList column2Items = new ArrayList();
	ArrayList column3Items = new ArrayList();

	// 所有获取到的图片
	ArrayList allItems = new ArrayList();

	/**
	 * Set true by finishLoading and false by onLoadRequested.
	 */
	boolean finished = false;
	boolean refreshing = false;
	/**
	 * Index in allItems of the next item to place; it is kept across pages, so each reply places
	 * only its new items.
	 */
	int loadedIndex = 0;
	/**
	 * One third of the screen width; on a 1080-pixel-wide screen this gives 360.
	 */
	int columnWidth = 0;
	// 可见区域的高度
	private int viewportHeight = 0;

	// 上一次请求后得到的list中最下面一个view的feed_id
	private String lastFeedId = "0";
	// 请求页数
	int page = 1;

	// 负责加载单张图片
	Handler imageHandler = new PhotoWallImageHandler(this);

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Bitmaps are recycled while the column lists still hold their views; the shared
		// placeholder is left alone.
		recycleAll();
		placeholderBitmap = null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photo_wall);
		Intent intent = getIntent();
		tagId = intent.getStringExtra("tag_id");
		keyword = intent.getStringExtra("keyword");
		placeholderBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.icon_face_loading);

		loadedIndex = 0;

		padding = (int) getResources().getDimension(R.dimen.padding_5);

		// 计算出列的宽度
		columnWidth = Tools.getScreenSize(this)[0] / 3;

		// 当前显示的最大高度
		viewportHeight = Tools.getScreenSize(this)[1] - Tools.getStatusBarHeight(this)
				- // this is the height of the header bar
				getResources().getDrawable(R.drawable.navigation_bg_top)
						.getIntrinsicHeight() - 10;

		backButton = (ImageButton) this.findViewById(R.id.back_btn_id);
		pullScrollView = (PullScrollView) findViewById(R.id.main_view_pager);

		column1 = (LinearLayout) findViewById(R.id.layout_first_container);
		column2 = (LinearLayout) findViewById(R.id.layout_second_container);
		column3 = (LinearLayout) findViewById(R.id.layout_thrid_container);

		wallScroll = (MyScrollView) this.findViewById(R.id.wallScroll);

		loadMoreView = findViewById(R.id.loadMoreView);

		backButton.setOnClickListener(this);
		// 绑定点击事件
		loadMoreView.setOnClickListener(new PhotoWallClickListener(this));

		pullScrollView.setOnRefreshListener(new PhotoWallRefreshListener(this));

		wallScroll.setScrollListener(new PhotoWallScrollListener(this));

		wallScroll.setOnTouchListener(new PhotoWallTouchListener(this));
		// The request is sent before the refresh header starts, and onResult stops the header
		// again.
		loadFeeds();
		pullScrollView.startRefresh();
	}

	/**
	 * 回收视图对应的图片，并清空显示。
	 */
	private void recycleImages(ArrayList list) {
		// Leaves each view without a drawable, so refreshWall clears the lists right after calling
		// this.
		Iterator iter = list.iterator();
		while (iter.hasNext()) {
			MyImageView v = (MyImageView) iter.next();
			// The placeholder is shared by every image, so it is never recycled here.
			Bitmap bitmap = ((BitmapDrawable) v.getDrawable()).getBitmap();
			if (bitmap != null && bitmap != placeholderBitmap
					&& !bitmap.isRecycled()) {
				bitmap.recycle();
			}
			v.setImageBitmap(null);
		}
	}

	/**
	 * 对范围内的图片发送加载消息，回收范围外已加载的图片。
	 */
	private void updateImages(ArrayList list, int bottomEdge, int topEdge) {
		// Walks one column, adding up view heights so scrollY is each image's lower edge, and
		// compares that edge with the range.
		int scrollY = 0;
		Iterator iter = list.iterator();
		while (iter.hasNext()) {
			MyImageView v = (MyImageView) iter.next();
			scrollY += v.getHeight();
			// The range includes both ends.
			if (scrollY >= bottomEdge && scrollY <= topEdge) {
				// A locked image already has a load pending or done; it is sent again only if it
				// still shows the placeholder.
				if (!v.isLocked()
						|| (v.isLocked() && ((BitmapDrawable) v.getDrawable())
								.getBitmap() == placeholderBitmap)) {
					Message message = new Message();
					message.obj = v;
					imageHandler.sendMessage(message);
					v.setLocked(true);
				}
			} else {
				if (!v.isLocked()) {
					continue;
				}

				// When topEdge is 0, the rest of this column is left as it is instead of being
				// recycled.
				if (topEdge == 0) {
					break;
				}

				Bitmap bitmap = ((BitmapDrawable) v.getDrawable()).getBitmap();
				if (bitmap != null && bitmap != placeholderBitmap
						&& !bitmap.isRecycled()) {
					bitmap.recycle();
				}
				// The image falls back to the placeholder and is unlocked, so it loads again when
				// it comes back into range.
				v.setImageBitmap(placeholderBitmap);
				v.setLocked(false);
			}
		}
	}

	/**
	 * 获取feedData中的图片，并把它们加入到相应的列中。
	 */
	private void appendFeeds(JSONObject feedData) {
		// Items narrower than a column are dropped; the rest are added to allItems, then placed
		// starting from loadedIndex.
		JSONArray blogArray = feedData.optJSONArray("feed_list");
		if (blogArray != null) {
			// 只保留宽度不小于列宽的图片
			final int feedNum = blogArray.length();
			for (int i = 0; i < feedNum; i++) {
				FeedItem feedItem = new FeedItem(blogArray.optJSONObject(i));

				if (feedItem.imageWidth >= columnWidth) {
					allItems.add(feedItem);
				}
			}

			// Runs until every item is placed, then marks loading as done and loads the images
			// near the viewport; it also stops if allItems becomes null or the activity is
			// finishing.
			while (allItems != null && !isFinishing()) {
				if (loadedIndex >= allItems.size()) {
					Logger.logDebug("PhotoWallActivity", "加载完毕");
					finishLoading();
					updateVisibleImages();
					return;
				}

				FeedItem feedItem = (FeedItem) allItems.get(loadedIndex++);
				if (feedItem != null) {
					MyImageView image = new MyImageView(this);
					// 暂时保存下来以备用
					image.setInfo(feedItem);
					image.setScaleType(ImageView.ScaleType.FIT_XY);
					image.setBackgroundColor(Color.WHITE);
					// 设置默认图片
					image.setImageBitmap(placeholderBitmap);
					// 按列宽等比缩放图片高度
					if (feedItem.imageWidth >= columnWidth) {
						// Keeps the aspect ratio: with a 360 column, a 720 × 480 image becomes 360
						// × 240.
						feedItem.imageHeight = (int) ((float) (columnWidth) / (float) (feedItem.imageWidth) * feedItem.imageHeight);
						feedItem.imageWidth = columnWidth;
					}
					image.setLayoutParams(new LinearLayout.LayoutParams(feedItem.imageWidth,
							feedItem.imageHeight));
					String feed_id = feedItem.feedId;
					String uid = feedItem.uid;
					image.setOnClickListener(new BlogJumpClickListener(this,
							feed_id, uid));

					// 加入当前高度最小的列
					if (column1Height <= column2Height
							&& column1Height <= column3Height) {
						// Column 1 wins ties and column 2 beats column 3. For example, heights
						// 300, 200 and 200 send the image to column 2.
						image.setPadding(padding, padding, padding, 0);
						column1.addView(image);
						column1Height += image.getInfo().imageHeight;
						column1Items.add(image);
					} else if (column2Height <= column1Height
							&& column2Height <= column3Height) {
						// The middle column gets only top padding, because the outer columns
						// already pad both sides.
						image.setPadding(0, padding, 0, 0);
						column2.addView(image);
						column2Height += image.getInfo().imageHeight;
						column2Items.add(image);
					} else {
						image.setPadding(padding, padding, padding, 0);
						column3.addView(image);
						column3Height += image.getInfo().imageHeight;
						column3Items.add(image);
					}
				}
			}
		}
	}

	/**
	 * 清空照片墙并从第一页重新加载。
	 */
	final void refreshWall() {
		// Bitmaps are recycled before the views and lists are dropped, and the heights are zeroed
		// so the new layout starts even.
		recycleAll();
		column1.removeAllViews();
		column2.removeAllViews();
		column3.removeAllViews();
		allItems.clear();
		column1Items.clear();
		column2Items.clear();
		column3Items.clear();
		// lastFeedId is reset so that tag requests start again from the first page.
		lastFeedId = "0";
		page = 1;
		loadedIndex = 0;
		finished = false;
		column3Height = 0;
		column2Height = 0;
		column1Height = 0;
		pullScrollView.startRefresh();
		loadFeeds();
	}

	/**
	 * 根据标签或关键字获取图片，
	 */
	final void loadFeeds() {
		// Tag requests page by lastFeedId; keyword requests page by page.
		if (tagId != null) {
			WanshaApi.feedRecommend(this, tagId, lastFeedId, pageSize,
					imageFilter);

		} else {
			WanshaApi.listRelatedPhotos(this, page, keyword);
		}
	}

	/**
	 * 加载完毕后隐藏底部的加载视图，并让滚动条动一下。
	 */
	final void finishLoading() {
		// Also hides the load-more view at the bottom.
		finished = true;
		loadMoreView.setVisibility(View.GONE);
		wallScroll.scrollBy(0, -1);
	}

	/**
	 * 发出加载请求后标记为未完成，直到finishLoading。
	 */
	final void onLoadRequested() {
		finished = false;
	}

	/**
	 * 回收所有图片的bitmap，以便重新拉取bitmap.
	 */
	final void recycleAll() {
		// Recycles all three columns, then asks for garbage collection.
		recycleImages(column1Items);
		recycleImages(column2Items);
		recycleImages(column3Items);
		System.gc();
	}

	// 更新能显示的图片
	// 根据滚动位置，加载从可见区域以上半屏到以下一屏半范围内的图片。
	final synchronized void updateVisibleImages() {
		// Covers from half a screen above the scroll position to one and a half screens below it.
		// For example, with viewportHeight 1600 and scrollY 2000, the range is 1200 to 4400.
		int bottomEdge = wallScroll.getScrollY() - viewportHeight / 2;
		int topEdge = viewportHeight * 2 + bottomEdge;
		updateImages(column1Items, bottomEdge, topEdge);
		updateImages(column2Items, bottomEdge, topEdge);
		updateImages(column3Items, bottomEdge, topEdge);
		System.gc();
	}

	@Override
	public final void onResult(Object... results) {

		// The refresh header and the loading state are reset for every reply, including failed
		// ones.
		pullScrollView.onRefreshComplete();
		finishLoading();

		// results[0]==null说明刷新数据失败
		if (results[0] == null || isFinishing()) {
			return;
		}

		// A missing err_msg or success field throws JSONException, which is caught below.
		JSONObject response = (JSONObject) results[0];

		if (response == null) {
			Toast.makeText(this, loadString(R.string.refresh_failed),
					Toast.LENGTH_SHORT).show();
			return;
		}
		// 请求类型
		int action = (Integer) results[1];

		try {
			String errorMessage = response.getString("err_msg");
			int resultCode = response.getInt("success");

			if (resultCode == 1) {
				// Only the two request types listed here are handled; any other successful reply
				// is ignored.
				switch (action) {
				// 获取相关照片
				case 2437:
					// 数据为空时，只在第一次加载时显示toast提示
					if (response.getInt("num") <= 0
							&& column1Items.size() == 0) {
						Toast.makeText(this, loadString(R.string.loading_empty),
								Toast.LENGTH_SHORT).show();
						return;
					}
					// 记录下一页的请求数
					page++;
					// The keyword path moves to the next page number before placing the items.
					appendFeeds(response);
					break;
				// 获取专辑相关照片
				case 2203:
					// Column 1 receives the first image, so an empty column 1 means nothing has
					// been shown yet. Only then is the empty toast shown, and nothing is placed.
					if (response.getInt("num") <= 0
							&& column1Items.size() == 0) {
						Toast.makeText(this, loadString(R.string.loading_empty),
								Toast.LENGTH_SHORT).show();
						return;
					}
					// 记录下一页的请求数
					lastFeedId = response.getString("min_feedid");

					// lastFeedId is now the reply's min_feedid, which the next tag request starts
					// from.
					page++;
					appendFeeds(response);
					break;
				}

			} else {
				// Any success value other than 1 shows the server's err_msg as it is.
				Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT).show();
			}

		} catch (JSONException e) {
			// A malformed reply is only logged, and the wall keeps what it already shows.
			e.printStackTrace();
		}
	}

	@Override
	public final void onFinish() {

	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.back_btn_id) {
			this.finish();
		}

	}
}
