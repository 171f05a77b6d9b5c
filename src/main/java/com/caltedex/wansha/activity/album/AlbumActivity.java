/*
 * Shows album tags as swipeable pages of up to nine grid cells, with a row of dots marking the
 * current page. onCreate reads the tag list from the local AlbumDataHelper store. If the store has
 * tags, it builds the pages at once. If it is empty, it calls WanshaApi.listTags with this
 * activity as the listener. onResult then fills tags and tagMaps, replaces the stored rows and
 * posts a message to TagListHandler, which calls buildPages. tagMaps, indicatorLayout and
 * pageCount are package-visible because the listener and handler classes read or set them. Tapping
 * a cell opens AlbumDetailActivity with that tag's id and name.
 */
package com.caltedex.wansha.activity.album;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.caltedex.wansha.R;
import com.caltedex.wansha.activity.BaseActivity;
import com.caltedex.wansha.data.cache.AlbumDataHelper;
import com.caltedex.wansha.entity.Album;
import com.caltedex.wansha.api.WanshaApi;
import com.caltedex.wansha.slide.SlideUtils;
import com.caltedex.wansha.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.app.task2.ResponseListener;
import org.app.widget.GridViewGroup;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 显示分类网格，用于布局相册的分类。
 * 
 * 分类列表优先从数据库读取，为空时从服务器获取，获取完成后，将把分类列表存入数据库。
 * 
 * GridView嵌在GridViewGroup里，实现滑动效果。
 */
public class AlbumActivity extends BaseActivity implements AdapterView.OnItemClickListener,
		ResponseListener {

	// 各分类的背景色
	private static final String[] TAG_COLORS = { "#0979e0", "#c0420b", "#316d01",
			"#670ba0", "#049fbc", "#2b2b2a", "#9f075a", "#68300b", "#0d4c7c",
			"#0979e0", "#c0420b", "#316d01", "#670ba0", "#049fbc", "#2b2b2a",
			"#9f075a", "#68300b", "#0d4c7c" };

	/**
	 * Opened in onCreate before the first read and closed in onDestroy; onResult also uses it to
	 * replace every stored album.
	 */
	private AlbumDataHelper tagStore;
	/**
	 * Album objects from the store; onResult clears and refills it from the server response before
	 * writing it back.
	 */
	private List tags;
	private LayoutInflater inflater;
	private GridViewGroup pageGroup;
	LinearLayout indicatorLayout;

	/**
	 * One HashMap per tag with keys id, tag, total_blog, face_img_url and color; TagAdapter reads
	 * these keys, and buildPages slices this list into pages.
	 */
	ArrayList tagMaps = new ArrayList();

	/**
	 * One GridView per page, in page order; index i matches child i of pageGroup and of
	 * indicatorLayout.
	 */
	List pageViews = new ArrayList();

	private ImageButton retryButton = null;

	private RelativeLayout retryLayout;
	private ProgressBar progressBar;
	/**
	 * Number of pages, rounded up from tagMaps.size() / 9.
	 */
	int pageCount;

	/**
	 * 分类列表获取成功后，重新生成各屏的界面。
	 */
	private Handler refreshHandler = new TagListHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflater = LayoutInflater.from(this);
		tagStore = new AlbumDataHelper(this);
		tagStore.open();
		// Read before setContentView; an empty or null result decides below whether the server is
		// asked.
		tags = tagStore.getAllAlbums();
		setContentView(R.layout.album_layout);
		SlideUtils.bindBackButton(this);
		progressBar = (ProgressBar) this.findViewById(R.id.album_loading);
		retryButton = (ImageButton) this.findViewById(R.id.retry_btn);
		pageGroup = (GridViewGroup) this.findViewById(R.id.grid_view_pager);
		indicatorLayout = (LinearLayout) this.findViewById(R.id.page_indicator);
		retryLayout = (RelativeLayout) this.findViewById(R.id.retry_layout);
		retryLayout.setOnClickListener(new RetryClickListener(this));

		// The progress bar stays visible until onResult or the retry button changes the state.
		if (tags == null || tags.size() == 0) {
			WanshaApi.listTags(this);
			showState(1);
		} else {

			Iterator iter = tags.iterator();

			while (iter.hasNext()) {
				Album tag = (Album) iter.next();
				HashMap tagMap = new HashMap();
				tagMap.put("id", tag.getId());
				tagMap.put("tag", tag.getTag());
				tagMap.put("total_blog", tag.getTotal());
				tagMap.put("face_img_url", tag.getCoverUrl());
				// The stored colour is reused, so a tag keeps the colour it was given when it was
				// first fetched.
				tagMap.put("color", tag.getColor());
				tagMaps.add(tagMap);
			}
			// Rounds up: 9 tags give 17 / 9 = 1 page, 10 tags give 18 / 9 = 2 pages, and 0 tags
			// give 0 pages.
			pageCount = (tagMaps.size() + 8) / 9;

			buildPages();
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Callbacks arriving after destruction would see these as null; onResult returns early
		// when the activity is finishing.
		tagMaps = null;
		pageViews = null;
		tagStore.close();
	}

	/**
	 * 获取从startIndex到endIndex之间的子列表。
	 */
	private static ArrayList subList(ArrayList list, int startIndex, int endIndex) {
		// Copies the entries from startIndex up to, but not including, endIndex; the caller keeps
		// endIndex within list.size().
		ArrayList tmp = new ArrayList();
		int i = startIndex;
		while (i < endIndex) {
			tmp.add((HashMap) list.get(i++));
		}
		return tmp;
	}

	/**
	 * 0 shows the retry button and hides the progress bar, 1 does the opposite, and any other
	 * value changes nothing.
	 */
	final void showState(int flag) {
		switch (flag) {
		case 0:
			retryButton.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
			break;
		case 1:
			retryButton.setVisibility(View.GONE);
			progressBar.setVisibility(View.VISIBLE);
			break;
		}
	}

	// 实例化每一屏的GridView及页面指示点，每屏9个分类。
	final void buildPages() {
		// Each page gets a new GridView and a dot; only the first dot starts in the current-page
		// style.
		for (int i = 0; i < pageCount; i++) {
			GridView gridView = (GridView) inflater.inflate(
					R.layout.album_page_content, null);
			// 设置布局背景
			gridView.setBackgroundResource(R.drawable.bg_popup);
			gridView.setPersistentDrawingCache(ViewGroup.PERSISTENT_NO_CACHE);
			pageViews.add(gridView);

			// 设置标记
			ImageView indicator = new ImageView(this);
			indicator.setPadding(3, 0, 3, 0);
			if (i == 0) {
				indicator.setImageResource(R.drawable.ponit_current);
			} else {
				indicator.setImageResource(R.drawable.point);
			}

			// A dot is added only when none exists at index i, so rebuilding the pages reuses the
			// dots already shown.
			if (indicatorLayout.getChildAt(i) == null) {
				indicatorLayout.addView(indicator, i,
						new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
								ViewGroup.LayoutParams.WRAP_CONTENT));
			}
		}

		// 绑定每一屏的数据及点击事件
		for (int i = 0; i < pageViews.size(); i++) {
			GridView gridView = (GridView) pageViews.get(i);
			// Any page already at index i is removed first, so a rebuild swaps in the new GridView
			// instead of stacking it.
			if (pageGroup.getChildAt(i) != null) {
				pageGroup.removeViewAt(i);
				Logger.logDebug("AlbumActivity", "remove view at :" + i);
			}

			pageGroup.addView(gridView, i);

			if (pageViews.size() == 0) {
				gridView.setAdapter(new TagAdapter(this, this, tagMaps));
			} else {
				// With 10 tags, page 0 takes entries 0 to 9 (exclusive), and page 1 takes 9 to 10
				// because 10 is not greater than 18.
				gridView
						.setAdapter(new TagAdapter(
								this,
								this,
								subList(
										tagMaps,
										i * 9,
										tagMaps.size() > (i + 1) * 9 ? (i + 1)
												* 9
												: tagMaps.size())));
			}

			gridView.setOnItemClickListener(this);
		}

		pageGroup.setOnPageSelectedListener(new PageIndicatorListener(this));
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// TagAdapter.getView stores this holder as the cell's tag and fills in the id and name for
		// the tapped position.
		TagViewHolder holder = (TagViewHolder) view.getTag();
		String tagId = holder.tagId;
		String tagName = holder.tagName;
		Intent intent = new Intent(this, AlbumDetailActivity.class);
		intent.putExtra("tag_id", tagId);
		intent.putExtra("tag_name", tagName);
		startActivity(intent);
	}

	@Override
	public final void onResult(Object... results) {
		// Skips a response that arrives while the activity is finishing, before any views or lists
		// are touched.
		if (isFinishing()) {
			return;
		}
		JSONObject response = (JSONObject) results[0];
		if (response == null) {
			showState(0);
			Toast.makeText(this, loadString(R.string.refresh_failed),
					Toast.LENGTH_SHORT).show();
			return;
		}

		String errorMessage = response.optString("err_msg");
		int resultCode = response.optInt("success");

		if (resultCode == 1) {
			JSONArray jsonArr = response.optJSONArray("tag_list");
			// tags is emptied, but tagMaps is only appended to; RetryClickListener empties tagMaps
			// before each repeat request.
			tags.clear();
			for (int i = 0; i < jsonArr.length(); i++) {
				JSONObject tag = jsonArr.optJSONObject(i);
				HashMap tagMap = new HashMap();
				String id = String.valueOf(tag.optInt("id"));
				String tagName = tag.optString("tag");
				String coverUrl = tag.optString("img_url");
				String total = String.valueOf(tag.optInt("total"));
				// Colours cycle by list position: with 18 colours, item 20 gets index 20 % 18 = 2.
				Album album = new Album(id, tagName, coverUrl, total,
						TAG_COLORS[i % TAG_COLORS.length]);
				tags.add(album);
				Logger.logInfo("AlbumActivity", "id " + id + "  tag: " + tagName
						+ "  total: " + total + " cover:" + coverUrl);
				tagMap.put("id", String.valueOf(tag.optInt("id")));
				tagMap.put("tag", tag.optString("tag"));
				tagMap.put("total_blog", String.valueOf(tag.optInt("total")));
				tagMap.put("face_img_url", tag.optString("img_url"));
				tagMap.put("color", TAG_COLORS[i % TAG_COLORS.length]);
				tagMaps.add(tagMap);
			}

			// An empty tag_list leaves the store and the pages unchanged; otherwise the rows are
			// replaced and the pages are rebuilt through refreshHandler.
			if (tags != null && tags.size() > 0) {
				tagStore.deleteAllAlbums();
				tagStore.insertAlbums(tags);
				Message msg = Message.obtain(refreshHandler);
				msg.sendToTarget();
			}
		} else if (resultCode == 0) {
			// A failure result shows the server's err_msg, or a default message when err_msg is
			// empty.
			if (errorMessage == null || errorMessage.equals("")) {
				Toast.makeText(this, loadString(R.string.default_err),
						Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public final void onFinish() {

	}
}
