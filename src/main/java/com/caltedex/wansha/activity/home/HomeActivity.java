/*
 * Shows the home feed list with three tabs, 关注, 最新 and 圈子, each filled from a local cache and
 * refreshed through WanshaApi calls whose replies come back to onResult with a numeric type code.
 * The 关注 tab has its own table and adapter, while 最新 and 圈子 share latestDb and latestAdapter, so
 * the latest table is emptied whenever the tab changes. Pull-down and load-more go through helper
 * listeners into refreshTab, loadMoreFeeds and the cancel methods, and per-tab loading flags
 * decide whether a reply is applied or dropped. Paging ids and times for 关注 are kept in fields and
 * in preferences, and static flags let onResume reload or refresh the current tab.
 */
package com.caltedex.wansha.activity.home;

import android.content.IntentFilter;
import android.database.Cursor;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.caltedex.wansha.R;
import com.caltedex.wansha.activity.BaseActivity;
import com.caltedex.wansha.adapter.BlogListAdapter;
import com.caltedex.wansha.api.WanshaApi;
import com.caltedex.wansha.application.WanshaApplication;
import com.caltedex.wansha.common.BlogSortPopup;
import com.caltedex.wansha.common.ShareBlogPopup;
import com.caltedex.wansha.data.cache.AttendBlogDataHelper;
import com.caltedex.wansha.data.cache.LatestDb;
import com.caltedex.wansha.entity.BlogInfo;
import com.caltedex.wansha.receiver.WifiReceiver;
import com.caltedex.wansha.slide.SlideUtils;
import com.caltedex.wansha.util.Logger;
import com.caltedex.wansha.util.SettingsPrefs;

import java.util.ArrayList;
import java.util.Date;

import org.app.task2.ResponseListener;
import org.app.storage.FileStore;
import org.app.util.FontUtils;
import org.app.widget.PullListView;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页-Activity
 * 
 */
public class HomeActivity extends BaseActivity implements View.OnClickListener,
		ResponseListener {
	protected final String TAG = "HomeActivity";

	/**
	 * 用于告诉首页重新加载数据
	 */
	public static boolean needsReload = false;

	/** 重新加载时是否切换回关注页签 */
	public static boolean needsTabReset = false;

	/**
	 * 此参数用于告诉首页,数据变化了，重新加载数据
	 */
	public static boolean needsRefresh = false;

	/**
	 * Raw list of tab names in display order, built in onCreate and handed to BlogSortPopup.
	 */
	private ArrayList sortTabs = null;

	/**
	 * 当前显示的Tab
	 */
	String currentTab = "关注";

	/**
	 * 列表
	 */
	PullListView feedList = null;

	/**
	 * 分享
	 */
	private ImageButton shareButton = null;

	/**
	 * 切换的ViewGroup
	 */
	private ViewGroup sortContainer = null;

	/**
	 * Arrow beside the tab title; updateSortArrow swaps its background between the up and down
	 * drawables.
	 */
	private TextView sortIcon = null;

	/**
	 * 页签名称
	 */
	private TextView titleView = null;

	/**
	 * 最小的ID，用于加载更多
	 */
	String minFeedId = null;

	/**
	 * 最小的时间，用于加载更多
	 */
	String minDateline = null;

	/**
	 * 最大的ID，用于下拉刷新
	 */
	private String maxFeedId = null;

	/**
	 * 最大的时间，用于下拉刷新
	 */
	private String maxDateline = null;

	/**
	 * 最新的最小的ID，用于最新和圈子分页
	 */
	String newestMinFeedId = null;

	/**
	 * 当前显示的圈子IDS
	 */
	String gids = "";

	/**
	 * 最近关注的广播适配器
	 */
	private BlogListAdapter attentionAdapter = null;

	/**
	 * 最新的广播适配器
	 */
	private BlogListAdapter latestAdapter = null;

	/**
	 * 最近关注的数据表
	 */
	private AttendBlogDataHelper attentionDb = null;

	/**
	 * 最新的数据库
	 */
	private LatestDb latestDb = null;

	/**
	 * 正在加载关注的列表
	 */
	boolean attentionLoading = false;

	/**
	 * 正在加载关注的加载更多列表
	 */
	boolean attentionMoreLoading = false;

	/**
	 * 正在加载最新的列表
	 */
	boolean latestLoading = false;

	/**
	 * 正在加载最新的加载更多列表
	 */
	boolean latestMoreLoading = false;

	/**
	 * 正在加载圈子的列表
	 */
	boolean groupLoading = false;

	/**
	 * 正在加载圈子的加载更多列表
	 */
	boolean groupMoreLoading = false;

	/**
	 * Wifi状态监听器
	 */
	private WifiReceiver wifiReceiver;

	@Override
	public void onClick(View v) {
		// The share popup is anchored on the title view; the sort popup is shown from
		// sortContainer and the arrow is then set to point up.
		switch (v.getId()) {
		case R.id.home_share_button:
			new ShareBlogPopup(this)
					.show(titleView);
			break;

		case R.id.home_sort_area:
			new BlogSortPopup(this, sortContainer)
					.show(sortTabs);
			updateSortArrow(1);
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 设置主页内容
		setContentView(R.layout.home);

		// 绑定数据
		feedList = (PullListView) findViewById(R.id.home_feed_list);
		shareButton = (ImageButton) findViewById(R.id.home_share_button);
		sortContainer = (ViewGroup) findViewById(R.id.home_sort_area);
		sortIcon = (TextView) findViewById(R.id.home_sort_icon);
		titleView = (TextView) findViewById(R.id.home_title_text);
		titleView.setTypeface(FontUtils.getFont(this));
		titleView.setText("关注");
		titleView
				.setShadowLayer(1, 0, 1, getResources().getColor(R.color.blue));

		SlideUtils.bindBackButton(this);

		// 绑定监听
		sortContainer.setOnClickListener(this);
		shareButton.setOnClickListener(this);
		feedList.setOnRefreshListener(new HomeRefreshListener(this));
		feedList.setOnLoadMoreListener(new HomeLoadMoreListener(this));

		// 初始化变量值
		needsReload = false;
		// The static flags may still hold values from an earlier instance, so they are cleared
		// before the first load.
		needsTabReset = false;
		currentTab = "关注";

		// 加入列表
		sortTabs = new ArrayList();
		sortTabs.add("关注");
		sortTabs.add("最新");
		sortTabs.add("圈子");

		// 获取数据库
		attentionDb = new AttendBlogDataHelper(this);
		latestDb = new LatestDb(this);
		// Both databases must be open before the cursors below are fetched; they stay open until
		// onDestroy closes them.
		attentionDb.openDatabase();
		latestDb.openDatabase();

		// 绑定数据
		Cursor cursor = AttendBlogDataHelper.getAllBlogs();
		// Each adapter keeps its cursor for the life of the activity; every later change to a
		// table is followed by requery on that cursor.
		attentionAdapter = new BlogListAdapter(this, cursor);
		Cursor cursor2 = latestDb.getAllBlogs();
		latestAdapter = new BlogListAdapter(this, cursor2);

		// 初始化列表
		String attentTime = SettingsPrefs.getMainPageBlog(this, "attent");
		feedList.setUpdateTime(attentTime);
		feedList.setAdapterWithTime(attentionAdapter);
		feedList.showLoadMore();

		// 刷新
		if (attentionAdapter.getCursor().getCount() <= 0) {
			// With an empty cache a full first page is requested; attentionLoading must be set
			// first because onResult ignores 关注 replies while it is false.
			attentionLoading = true;
			WanshaApi.listIndexFeeds(this);
			feedList.startRefresh();
		} else {
			// With cached rows no request is made; only the saved oldest id and time are restored,
			// so load-more can continue below the cached rows after a restart.
			minFeedId = FileStore.getPreference(this,
					"com.caltedex.wansha.min_feedid");
			minDateline = FileStore.getPreference(this,
					"com.caltedex.wansha.min_dataline");
		}
	}

	/**
	 * 刷新传递过来的tab数据
	 */
	final void refreshTab(String tab) {
		// 值为关注才刷新关注的，列表要重新设置
		if (tab.equals("关注")) {

			// 设置关注的适配器
			feedList.setAdapterWithTime(attentionAdapter);
			// Clearing the other tabs' flags makes onResult drop any of their replies still in
			// flight, so they cannot overwrite the list now shown.
			latestLoading = false;
			groupLoading = false;

			// 如果最大值为空，则从缓存中取出
			if (maxFeedId == null || maxFeedId.equals("") || maxDateline == null
					|| maxDateline.equals("")) {
				// The fields are empty on first use in this instance, so the newest id and time
				// are read back from the preferences written by saveMaxFeedState.
				maxFeedId = FileStore.getPreference(this,
						"com.caltedex.wansha.max_feedid");
				maxDateline = FileStore.getPreference(this,
						"com.caltedex.wansha.max_dataline");
			}

			// 开始刷新
			if (maxFeedId == null || maxFeedId.equals("") || maxDateline == null
					|| maxDateline.equals("")) {
				attentionLoading = true;
				feedList.startRefresh();
				WanshaApi.listIndexFeeds(this);
			} else {
				attentionLoading = true;
				feedList.startRefresh();
				WanshaApi.listNewFeeds(this, maxFeedId, maxDateline);
			}
		} else if (tab.equals("最新")) {
			// 获取最后的时间
			String lastUpdate = SettingsPrefs.getMainPageBlog(this, "newest");
			// 最新 and 圈子 both display latestAdapter, so showTabCursor requeries it against the
			// latest table before the request goes out.
			attentionLoading = false;
			groupLoading = false;
			latestLoading = true;

			showTabCursor(lastUpdate);

			// 开始请求数据
			WanshaApi.listLatestFeeds(this);
		} else if (tab.equals("圈子")) {
			// 获取最后的时间
			String lastUpdate = SettingsPrefs.getMainPageBlog(this, "group");
			// The first 圈子 page is requested with empty gids; onResult then stores the gids from
			// the reply, which loadMoreFeeds sends with later pages.
			attentionLoading = false;
			latestLoading = false;
			groupLoading = true;

			showTabCursor(lastUpdate);

			// 开始请求数据
			WanshaApi.listGroupFeeds(this, "");
		}
	}

	/**
	 * 停止指定页签的刷新状态
	 */
	void cancelRefresh(String tab) {
		// Only the flag is cleared, so a later reply for that tab is ignored by onResult; the list
		// animation is not touched here.
		if (tab.equals("关注")) {
			attentionLoading = false;
		} else if (tab.equals("最新")) {
			latestLoading = false;
		} else if (tab.equals("圈子")) {
			groupLoading = false;
		}
	}

	/**
	 * 加载指定页签的更多数据
	 */
	void loadMoreFeeds(String tab) {
		// A 关注 page needs both the oldest id and time; if either is missing, onRefreshComplete is
		// called instead of sending a request.
		if (tab.equals("关注")) {
			if (minFeedId != null && !minFeedId.equals("")
					&& minDateline != null && !minDateline.equals("")) {
				attentionMoreLoading = true;
				WanshaApi.listNextFeeds(this, minFeedId, minDateline);
			} else {
				feedList.onRefreshComplete();
			}
		} else if (tab.equals("最新")) {
			// 最新 and 圈子 both page from newestMinFeedId, which showNewestFeeds and
			// appendNewestFeeds set from the last non-empty reply.
			if (newestMinFeedId != null && !newestMinFeedId.equals("")) {
				latestMoreLoading = true;
				WanshaApi.listAllFeeds(this, newestMinFeedId);
			} else {
				feedList.onRefreshComplete();
			}
		} else if (tab.equals("圈子")) {
			if (newestMinFeedId != null && !newestMinFeedId.equals("")) {
				groupMoreLoading = true;
				WanshaApi.listGroupFeeds(this, gids, newestMinFeedId);
			} else {
				feedList.onRefreshComplete();
			}
		}
	}

	/**
	 * 停止指定页签的加载更多状态
	 */
	void cancelLoadMore(String tab) {
		// Clearing the flag makes onResult ignore a later load-more reply for that tab.
		if (tab.equals("关注")) {
			attentionMoreLoading = false;
		} else if (tab.equals("最新")) {
			latestMoreLoading = false;
		} else if (tab.equals("圈子")) {
			groupMoreLoading = false;
		}
	}

	/**
	 * 显示切换的Tab数据
	 */
	private void showTabCursor(String updateTime) {
		// Sets the last-update label, requeries the shared cursor, shows it and starts the refresh
		// animation.
		feedList.setUpdateTime(updateTime);
		latestAdapter.getCursor().requery();
		feedList.setAdapterWithTime(latestAdapter);
		feedList.startRefresh();
	}

	/**
	 * 当前的排序箭头
	 * 
	 * @param order
	 *            向上还是向下
	 */
	public final void updateSortArrow(int order) {
		// 1 points the arrow up and -1 down; any other value leaves it unchanged.
		if (order == 1) {
			sortIcon.setBackgroundResource(R.drawable.arrow_up);
		} else if (order == -1) {
			sortIcon.setBackgroundResource(R.drawable.arrow_down);
		}
	}

	/**
	 * 切换Tab,将Tab名称传递进来,如果切换的Tab和默认的Tab相同则返回
	 */
	public final void switchTab(final String tab) {
		// Picking the tab already shown does nothing. Otherwise animations are stopped, the shared
		// latest table is emptied, the new tab is refreshed, and the footer stays disabled until a
		// non-empty first page enables it again.
		if (!tab.equals(currentTab)) {
			currentTab = tab;
			titleView.setText(currentTab);
			// 如果存在刷新，则先停止列表的动画
			feedList.onRefreshComplete();
			feedList.loadMoreDone();
			// 切换后，清空最新的数据
			latestDb.deleteAllData();
			// 刷新选择的页签
			refreshTab(currentTab);
			feedList.setFooterEnabled(false);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// 关闭数据库游标
		if (attentionAdapter != null) {
			// Each cursor is closed before its database is closed.
			if (attentionAdapter.getCursor() != null)
				attentionAdapter.getCursor().close();
		}

		// 关闭数据库
		if (attentionDb != null) {
			attentionDb.closeDatabase();
		}

		// 关闭数据库游标
		if (latestAdapter != null) {
			if (latestAdapter.getCursor() != null)
				latestAdapter.getCursor().close();
		}

		// 关闭数据库
		if (latestDb != null) {
			// The shared latest table is emptied on exit, so only the 关注 table carries rows into
			// the next start.
			latestDb.deleteAllData();
			latestDb.closeDatabase();
		}
	}

	/**
	 * 删除动态
	 */
	public final void removeFeed(String feedId) {
		// 删除Adapter的数据
		if (currentTab.equals("关注")) {
			// 删除指定的动态
			AttendBlogDataHelper.deleteBlog(feedId);
			// Only the local row is removed, from the table behind the current tab, and the cursor
			// is requeried so it disappears; nothing is sent to the server here.
			attentionAdapter.getCursor().requery();
			attentionAdapter.notifyDataSetChanged();
		} else {
			// 删除指定的动态
			latestDb.deleteBlog(feedId);
			latestAdapter.getCursor().requery();
			latestAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public final void onFinish() {
	}

	@Override
	public final void onResult(Object... params) {
		// Replies arriving while the activity is finishing are ignored. params[0] is the JSON
		// reply, where null is treated as a network failure, and params[1] is the type, whose
		// string form must parse as an int.
		if (!isFinishing()) {
			JSONObject json = (JSONObject) params[0];
			int type = Integer.parseInt(params[1].toString());

			// 如果返回的数据为空
			if (json == null) {
				Toast.makeText(this, loadString(R.string.network_error),
						Toast.LENGTH_SHORT).show();
				// On failure only the flag for that type is cleared and its animation stopped:
				// refresh types end with onRefreshComplete, load-more types with loadMoreDone.
				// Other types, such as 1023 and 1013, show only the toast.
				switch (type) {

				case 1010:
				case 1012:
					attentionLoading = false;
					feedList.onRefreshComplete();
					break;

				// 加载更多最近关注
				case 1011:
					attentionMoreLoading = false;
					feedList.loadMoreDone();
					break;

				case 1017:
					latestLoading = false;
					feedList.onRefreshComplete();
					break;

				case 1018:
					latestMoreLoading = false;
					feedList.loadMoreDone();
					break;

				case 1019:
					groupLoading = false;
					feedList.onRefreshComplete();
					break;

				case 10190:
					groupMoreLoading = false;
					feedList.loadMoreDone();
					break;
				}
			}
			// 返回数据不为空
			else {
				switch (type) {
				case 1010:
					// The flag check drops replies for a tab the user has since left, since
					// refreshTab clears the other tabs' flags.
					if (attentionLoading) {
						attentionLoading = false;

						// The refresh time is saved even when the page turns out empty.
						ArrayList feeds = parseFeeds(json);
						String lastTime = new Date().toLocaleString();
						SettingsPrefs.setMainPageBlog(this, "attent", lastTime);

						// 数据为空
						if (feeds.size() == 0) {
							// An empty page keeps the cached rows unless the server also reported
							// success 1, in which case the cache is cleared as well.
							feedList.completeRefresh(true, lastTime);
							Toast.makeText(this,
									loadString(R.string.feed_load_failed),
									Toast.LENGTH_SHORT).show();

							// 请求成功则清空数据
							try {
								int success = json.getInt("success");
								if (success == 1) {
									AttendBlogDataHelper.deleteAllData();
									attentionAdapter.getCursor().requery();
									attentionAdapter.notifyDataSetChanged();
								}
							} catch (JSONException ex) {
								ex.printStackTrace();
							}

						} else {
							// A non-empty first page replaces the whole cache, scrolls to the top
							// and records both ends: the newest id and time for the next pull-down
							// and the oldest for load-more.
							feedList.setFooterEnabled(true);

							// 清空原有的数据,重新加载数据
							AttendBlogDataHelper.deleteAllData();
							// 存入数据
							AttendBlogDataHelper.insertBlogList(feeds);
							// 刷新数据
							attentionAdapter.getCursor().requery();
							attentionAdapter.notifyDataSetChanged();
							// 返回起点
							feedList.setSelection(0);
							feedList.completeRefresh(false, lastTime);

							// 最大小数据状态
							try {
								maxFeedId = json.getString("max_feedid");
								maxDateline = json.getString("max_dateline");
								saveMaxFeedState(maxFeedId, maxDateline);

								minFeedId = json.getString("min_feedid");
								minDateline = json.getString("min_dateline");
								saveMinFeedState(minFeedId, minDateline);
							} catch (JSONException ex) {
								ex.printStackTrace();
							}
						}
					}
					break;

				case 1011:
					// Load-more pages are appended without clearing; only the oldest id and time
					// move, so pull-down keeps using the stored newest values.
					if (attentionMoreLoading) {
						attentionMoreLoading = false;

						ArrayList feeds = parseFeeds(json);

						// 如果数据为空
						if (feeds.size() == 0) {
							// An empty page sets setNoMore(true) and a filled page sets
							// setNoMore(false); the flag is passed to PullListView as given.
							feedList.setNoMore(true);
						} else {
							// 存入数据
							AttendBlogDataHelper.insertBlogList(feeds);
							// 刷新数据
							attentionAdapter.getCursor().requery();
							attentionAdapter.notifyDataSetChanged();
							feedList.setNoMore(false);

							// 最小的数据状态
							try {
								minFeedId = json.getString("min_feedid");
								minDateline = json.getString("min_dateline");
								saveMinFeedState(minFeedId, minDateline);
							} catch (JSONException ex) {
								ex.printStackTrace();
							}
						}
					}
					break;

				case 1012:
					// Handled like 1010, except that the stored newest id never goes backwards.
					if (attentionLoading) {
						attentionLoading = false;

						ArrayList feeds = parseFeeds(json);
						String lastTime = new Date().toLocaleString();
						SettingsPrefs.setMainPageBlog(this, "attent", lastTime);

						// 数据为空
						if (feeds.size() == 0) {
							feedList.completeRefresh(true, lastTime);
							Toast.makeText(this,
									loadString(R.string.feed_load_failed),
									Toast.LENGTH_SHORT).show();

							// 请求成功则清空数据
							try {
								int success = json.getInt("success");
								if (success == 1) {
									AttendBlogDataHelper.deleteAllData();
									attentionAdapter.getCursor().requery();
									attentionAdapter.notifyDataSetChanged();
								}
							} catch (JSONException ex) {
								ex.printStackTrace();
							}

						} else {
							feedList.setFooterEnabled(true);

							// 清空原有的数据,重新加载数据
							AttendBlogDataHelper.deleteAllData();
							// 存入数据
							AttendBlogDataHelper.insertBlogList(feeds);
							// 刷新数据
							attentionAdapter.getCursor().requery();
							attentionAdapter.notifyDataSetChanged();
							// 返回起点
							feedList.setSelection(0);
							feedList.completeRefresh(false, lastTime);

							// 最大小数据状态
							try {
								maxFeedId = json.getString("max_feedid");
								// The reply's max_feedid is compared with the stored one as
								// integers, empty counting as 0, and the larger is kept. Example:
								// reply 120 and stored 150 give maxFeedId 150, while maxDateline
								// still takes the reply's value.
								int maxOldFeedId = 0;
								if (maxFeedId != null && !maxFeedId.equals("")) {
									maxOldFeedId = Integer.parseInt(maxFeedId);
								}
								String oldFeedId = FileStore
										.getPreference(this,
												"com.caltedex.wansha.max_feedid");
								int oldFId = 0;
								if (oldFeedId != null && !oldFeedId.equals("")) {
									oldFId = Integer.parseInt(oldFeedId);
								}
								if (maxOldFeedId < oldFId) {
									maxFeedId = oldFeedId;
								}

								maxDateline = json.getString("max_dateline");
								saveMaxFeedState(maxFeedId, maxDateline);

								minFeedId = json.getString("min_feedid");
								minDateline = json.getString("min_dateline");
								saveMinFeedState(minFeedId, minDateline);
							} catch (JSONException ex) {
								ex.printStackTrace();
							}
						}
					}
					break;

				// 最新 and 圈子 replies both go through showNewestFeeds and appendNewestFeeds and so
				// write into the same latest table.
				case 1017:
					if (latestLoading) {
						latestLoading = false;
						showNewestFeeds(json);
					}
					break;

				case 1018:
					if (latestMoreLoading) {
						latestMoreLoading = false;
						appendNewestFeeds(json);
					}
					break;

				case 1019:
					if (groupLoading) {
						groupLoading = false;
						showNewestFeeds(json);
						try {
							// gids is read from every applied 圈子 reply, even one with no feeds,
							// and is sent with the next 圈子 load-more.
							gids = json.getString("gids");
						} catch (JSONException ex) {
							ex.printStackTrace();
						}
					}
					break;

				case 10190:
					if (groupMoreLoading) {
						groupMoreLoading = false;
						appendNewestFeeds(json);
						try {
							gids = json.getString("gids");
						} catch (JSONException ex) {
							ex.printStackTrace();
						}
					}
					break;

				case 1023:
					// err_msg is read before success, so a reply without it throws JSONException
					// and shows nothing. On success addBlogHot updates the 关注 table and the 关注
					// list is requeried whatever tab is shown; on failure the server message is
					// shown, or a default when it is empty.
					try {
						String message = "" + json.getString("err_msg");
						if (json.getInt("success") == 1) {
							attentionDb.addBlogHot(json.getString("feed_id"));
							attentionAdapter.getCursor().requery();
							attentionAdapter.notifyDataSetChanged();
							Toast.makeText(this,
									loadString(R.string.feed_hot_succeed),
									Toast.LENGTH_SHORT).show();
						} else {
							if (message.equals("")) {
								Toast.makeText(this,
										loadString(R.string.feed_hot_failed),
										Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(this, message,
										Toast.LENGTH_SHORT).show();
							}
						}
					} catch (JSONException ex) {
						ex.printStackTrace();
					}
					break;

				case 1013:
					try {
						String message = "" + json.getString("err_msg");
						if (json.getInt("success") == 1) {

							// The table is chosen by currentTab when the reply arrives, not when
							// the request was sent.
							if (currentTab.equals("关注")) {
								AttendBlogDataHelper.deleteBlog(json
										.getString("feed_id"));
								attentionAdapter.getCursor().requery();
								attentionAdapter.notifyDataSetChanged();
							} else {
								latestDb.deleteBlog(json.getString("feed_id"));
								latestAdapter.getCursor().requery();
								latestAdapter.notifyDataSetChanged();
							}

							Toast.makeText(this,
									loadString(R.string.feed_delete_succeed),
									Toast.LENGTH_SHORT).show();
						} else {
							if (message.equals("")) {
								Toast.makeText(this,
										loadString(R.string.feed_delete_failed),
										Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(this, message,
										Toast.LENGTH_SHORT).show();
							}
						}
					} catch (JSONException ex) {
						ex.printStackTrace();
					}
					break;
				}
			}
		}
	}

	/**
	 * 保存最大的数据到缓存
	 */
	private void saveMaxFeedState(String maxFeedId, String maxDateline) {
		// refreshTab reads these keys back when its max fields are empty.
		FileStore.putPreference(this, "com.caltedex.wansha.max_feedid", maxFeedId);
		FileStore.putPreference(this, "com.caltedex.wansha.max_dataline", maxDateline);
	}

	/**
	 * 保存最小的数据到缓存
	 */
	private void saveMinFeedState(String minFeedId, String minDateline) {
		// onCreate reads these keys back when cached rows exist, so load-more works after a
		// restart.
		FileStore.putPreference(this, "com.caltedex.wansha.min_feedid", minFeedId);
		FileStore.putPreference(this, "com.caltedex.wansha.min_dataline", minDateline);
	}

	/**
	 * 显示最新的动态
	 * 
	 * @param json
	 *            发过来数据
	 */
	private void showNewestFeeds(JSONObject json) {
		// Unlike the 关注 handler, an empty page keeps the current latest rows and only shows a
		// no-update toast. The time is stored under "newest" for 圈子 replies too.
		ArrayList feeds = parseFeeds(json);
		String lastTime = new Date().toLocaleString();
		SettingsPrefs.setMainPageBlog(this, "newest", lastTime);

		// 数据为空
		if (feeds.size() == 0) {
			feedList.completeRefresh(true, lastTime);
			Toast.makeText(this, loadString(R.string.feed_no_update),
					Toast.LENGTH_SHORT).show();
		} else {
			feedList.setFooterEnabled(true);

			// 清空原有的数据,重新加载数据
			latestDb.deleteAllData();
			// 存入数据
			latestDb.insertBlogList(feeds);
			// 刷新数据
			latestAdapter.getCursor().requery();
			latestAdapter.notifyDataSetChanged();
			// 返回起点
			feedList.completeRefresh(false, lastTime);
			feedList.setSelection(0);

			// 最小的数据状态
			try {
				// newestMinFeedId changes only on a non-empty page; loadMoreFeeds uses it for both
				// 最新 and 圈子.
				newestMinFeedId = json.getString("min_feedid");
			} catch (JSONException ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * 追加更多最新的动态
	 */
	private void appendNewestFeeds(JSONObject json) {
		ArrayList feeds = parseFeeds(json);

		// 如果数据为空
		if (feeds.size() == 0) {
			// An empty page marks the end of the list and leaves newestMinFeedId unchanged.
			feedList.setNoMore(true);
		} else {
			// 存入数据
			latestDb.insertBlogList(feeds);
			// 刷新数据
			latestAdapter.getCursor().requery();
			latestAdapter.notifyDataSetChanged();
			feedList.setNoMore(false);

			// 最小的数据状态
			try {
				newestMinFeedId = json.getString("min_feedid");
			} catch (JSONException ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * 将JSON解析为动态对象
	 * 
	 * @param json
	 *            JSON解析的格式
	 * @return 对象数组
	 */
	private ArrayList parseFeeds(JSONObject json) {
		// Returns an empty list when success is not 1 (after a toast with err_msg or a default),
		// when feed_list is null, or when any JSON lookup fails, including a missing err_msg.
		// feed_list is an object keyed by feed id, so ids are walked from max_feedid down to
		// min_feedid and only present keys are kept, newest first. Example: max 105, min 101 and
		// keys 105, 103, 101 yield three entries in that order.
		ArrayList array = new ArrayList();
		try {
			String message = json.getString("err_msg");
			if (json.getInt("success") == 1) {
				if (!json.isNull("feed_list")) {
					JSONObject feedList = json.getJSONObject("feed_list");
					// Both ids must parse as integers; a NumberFormatException is not caught here.
					int maxFeedId = Integer.parseInt(json
							.getString("max_feedid"));
					int minFeedId = Integer.parseInt(json
							.getString("min_feedid"));
					// 从最大的到小的集合
					for (int i = maxFeedId; i >= minFeedId; i--) {
						String index = String.valueOf(i);
						if (feedList.has(index)) {
							array.add(new BlogInfo(feedList
									.getJSONObject(index), this));
						}
					}
				}
			} else {
				if (message != null && !message.equals("")) {
					Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(this, loadString(R.string.request_failed),
							Toast.LENGTH_SHORT).show();
				}
			}
		} catch (JSONException ex) {
			ex.printStackTrace();
		}

		return array;
	}

	@Override
	protected void onPause() {
		// 取消wifi监听
		if (null != wifiReceiver) {
			Logger.logDebug(TAG, "wifiNotice registerReceiver ");
			try {
				// unregisterReceiver throws IllegalArgumentException for a receiver that is not
				// registered, which happens when an earlier resume created it but this one skipped
				// registration; the error is only logged.
				this.unregisterReceiver(wifiReceiver);
			} catch (IllegalArgumentException e) {
				Logger.logErrorMessage(TAG, "unregisterReceiver error");
			}
		}

		super.onPause();
	}

	@Override
	protected void onResume() {
		Logger.logDebug(TAG, "onResume");
		super.onResume();
		// The Wi-Fi receiver is registered only when the application is not yet initialized, an
		// account is present, Wi-Fi notices are enabled for its uid and the image size setting is
		// 1; one receiver instance is reused across resumes.
		if (WanshaApplication.isInitialized) {
			Logger.logDebug(TAG, " wifiNotice noticeWifiNext");
		} else {
			WanshaApplication app = (WanshaApplication) getApplication();
			if (null != app && null != app.getAccount()) {
				boolean isNotice = SettingsPrefs.isWifiNoticeEnabled(this, app
						.getAccount().getUid());
				Logger.logDebug(TAG, " wifiNotice isNotice" + isNotice);
				if (isNotice
						&& 1 == SettingsPrefs.getHomeAttendImgSize(this)) {
					if (wifiReceiver == null) {
						wifiReceiver = new WifiReceiver();
					}
					Logger.logDebug(TAG, "wifiNotice registerReceiver ");
					this.registerReceiver(wifiReceiver, new IntentFilter(
							WifiManager.NETWORK_STATE_CHANGED_ACTION));
				}
			}
		}

		// 需要刷新页面
		if (needsReload) {
			// When needsTabReset is also set the view switches back to 关注 first; switchTab already
			// refreshes that tab, and refreshTab then runs again for the current tab.
			needsReload = false;
			// 是否需要切换回关注
			if (needsTabReset) {
				needsTabReset = false;
				if (!currentTab.equals("关注")) {
					// 切换到关注
					switchTab("关注");
				}
			}

			refreshTab(currentTab);
			feedList.startRefresh();
		}

		// 需要刷新当前页签
		if (needsRefresh) {
			// needsRefresh refreshes the current tab without switching; each flag is cleared
			// before use so a request is handled once.
			needsRefresh = false;
			refreshTab(currentTab);
		}

	}
}
