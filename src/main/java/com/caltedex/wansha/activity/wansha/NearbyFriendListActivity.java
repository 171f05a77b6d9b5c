/*
 * Shows nearby users in a pull-to-refresh list backed by a local table: onCreate binds the list to
 * a cursor over the stored rows and at once requests a fresh list. Replies come to onResult, which
 * handles the refresh reply (2701), the load-more reply (2702) and replies that set a user's
 * attend value to 1 (1031) or 0 (1032). The package-visible refreshing and loadingMore flags
 * decide whether a list reply is applied; rows are written to the table and the cursor requeried
 * so the adapter shows them. onDestroy closes the cursor and empties the table.
 */
package com.caltedex.wansha.activity.wansha;

import android.database.Cursor;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.caltedex.wansha.R;
import com.caltedex.wansha.adapter.NearbyListAdapter;
import com.caltedex.wansha.activity.BaseActivity;
import com.caltedex.wansha.api.WanshaApi;
import com.caltedex.wansha.data.cache.NearbyFriendDataHelper;
import com.caltedex.wansha.entity.FriendEntity2;
import com.caltedex.wansha.util.Logger;

import java.util.ArrayList;
import java.util.Date;

import org.app.task2.ResponseListener;
import org.app.widget.PullListView;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NearbyFriendListActivity extends BaseActivity implements View.OnClickListener, ResponseListener
{
	private final String tag = "NearbyFriendListActivity";

	private ImageButton backButton = null;
	private RelativeLayout refreshLayout = null;
	private ImageView statusIcon = null;
	private ProgressBar progressBar = null;
	private PullListView listView = null;
	private NearbyListAdapter adapter = null;

	/**
	 * Cursor row count after the last load; parseFriends uses it to pick the toast when the server
	 * returns no users.
	 */
	private int cachedCount = 0;
	private NearbyFriendDataHelper friendStore = null;
	boolean refreshing = false;
	boolean loadingMore = false;
	/**
	 * Passed to listNearUsers; each request made in this class sets it to 1 first.
	 */
	int sourceType = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		if (savedInstanceState != null)
		{
			Logger.logErrorMessage(tag, "onCreate get the savedInstanceState+IntTest=+StrTest=" + savedInstanceState.getString("StrTest"));
		}
		setContentView(R.layout.nearby_user_list_new);

		progressBar = (ProgressBar) findViewById(R.id.refresh_progress);
		refreshLayout = (RelativeLayout) findViewById(R.id.refresh);
		statusIcon = (ImageView) findViewById(R.id.refresh_orign);
		refreshLayout.setOnClickListener(this);

		backButton = (ImageButton) findViewById(R.id.btn_back);
		backButton.setOnClickListener(this);
		listView = (PullListView) findViewById(R.id.listview);
		listView.setOnRefreshListener(new NearbyFriendListRefreshListener(this));
		listView.setOnLoadMoreListener(new NearbyFriendListLoadMoreListener(this));

		// The helper comes from the application object; its database is opened before the cursor
		// is read, and the cursor is closed in onDestroy.
		friendStore = app.getBlogHelper();
		friendStore.openDatabase();
		Cursor cursor = this.friendStore.getAllNearbyFriends();

		adapter = new NearbyListAdapter(this, cursor);
		// Counts rows already in the table, which may be 0.
		cachedCount = cursor.getCount();

		String lastTime = new Date().toLocaleString();
		listView.setUpdateTime(lastTime);
		listView.setAdapterWithTime(adapter);
		this.sourceType = 1;
		// A 2701 reply is applied only while refreshing is true, so the flag has to be set
		// whenever a refresh request is sent.
		WanshaApi.listNearUsers(this, sourceType);
		listView.startRefresh();
		this.refreshing = true;
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.refresh:
			this.sourceType = 1;
			WanshaApi.listNearUsers(this, sourceType);
			this.listView.startRefresh();
			this.refreshing = true;
			// Swaps the refresh icon for the progress bar; a failed 2701 reply, or one applied
			// while refreshing, swaps it back.
			updateStatus(1);
			break;
		case R.id.btn_back:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public final void onResult(Object... params)
	{
		// Replies that arrive after finish() are dropped, so no toast or list update runs on a
		// closing screen.
		if (!isFinishing())
		{
			JSONObject json = (JSONObject) params[0];
			int apiType = (Integer) params[1];
			// A null object means the request failed; the toast is shown for every type, but only
			// the list state of the matching request type is reset.
			if (json == null)
			{
				Toast.makeText(this, loadString(R.string.network_error), Toast.LENGTH_SHORT).show();
				if (apiType == 2701)
				{
					this.listView.onRefreshComplete();
					this.refreshing = false;
					updateStatus(0);
				}
				if (apiType == 2702)
				{
					this.listView.loadMoreDone();
					this.loadingMore = false;
				}
				return;
			}

			String sResult;
			try
			{
				// err_msg is read before the switch; if the key is missing, getString throws and
				// the outer catch skips every case, list updates included.
				sResult = json.getString("err_msg");
				switch (apiType)
				{
				case 1031:
					try
					{
						int success = json.getInt("success");
						// On success the stored row's attend value is set to 1; on failure the
						// table is left as is but the cursor is still requeried, and a non-empty
						// err_msg is toasted.
						if (success == 1)
						{
							String uid = json.getString("follow_uid");
							friendStore.updateAttend(uid, 1);
							adapter.getCursor().requery();
						}
						else
						{
							adapter.getCursor().requery();
							if (sResult != null && !"".equals(sResult))
							{
								Toast.makeText(this, sResult, Toast.LENGTH_SHORT).show();
							}
						}
					}
					catch (JSONException e1)
					{
						e1.printStackTrace();
					}
					break;
				case 1032:
					try
					{
						int success = json.getInt("success");
						// Same as 1031, but sets attend to 0.
						if (success == 1)
						{
							String uid = json.getString("follow_uid");
							friendStore.updateAttend(uid, 0);
							adapter.getCursor().requery();
						}
						else
						{
							adapter.getCursor().requery();
							if (sResult != null && !"".equals(sResult))
							{
								Toast.makeText(this, sResult, Toast.LENGTH_SHORT).show();
							}
						}
					}
					catch (JSONException e1)
					{
						e1.printStackTrace();
					}
					break;
				case 2701:
					// A 2701 reply is applied only while a refresh is pending; otherwise it is
					// ignored.
					if (this.refreshing)
					{
						refreshing = true;
						updateStatus(0);
						// parseFriends always returns a list, empty on failure, so a failed or
						// empty reply also reaches this branch and empties the table.
						ArrayList list = parseFriends(json);
						if (list != null)
						{
							// The table is replaced, not appended to: old rows are deleted before
							// the new page is inserted.
							friendStore.deleteAllData();
							friendStore.insertNearbyFriendList(list);
							adapter.getCursor().requery();
							this.cachedCount = adapter.getCursor().getCount();
							String lastTime = new Date().toLocaleString();
							// A non-empty page enables the footer for loading more;
							// completeRefresh gets true only when the page was empty.
							if (list.size() > 0)
							{
								listView.setFooterEnabled(true);
								listView.completeRefresh(false, lastTime);
							}
							else
							{
								listView.completeRefresh(true, lastTime);
							}
							Logger.logDebug(tag, "--parse--sqlCount=" + this.cachedCount);
							// Scrolls back to the first row after the list is replaced.
							listView.setSelection(0);
							list.clear();
						}
					}
					break;
				case 2702:
					// A 2702 reply is applied only while loadingMore is true, and its rows are
					// appended without deleting the existing ones.
					if (this.loadingMore)
					{
						this.loadingMore = true;
						ArrayList list = parseFriends(json);
						if (list != null)
						{
							friendStore.insertNearbyFriendList(list);
							adapter.getCursor().requery();
							this.cachedCount = adapter.getCursor().getCount();
							// setNoMore gets the inverse of "got rows": false when rows arrived,
							// true when the page was empty.
							if (list.size() > 0)
							{
								this.listView.setNoMore(false);
							}
							else
							{
								this.listView.setNoMore(true);
							}
							Logger.logDebug(tag, "--parse-more-sqlCount=" + this.cachedCount);
							list.clear();
						}
					}
					break;
				default:
					break;
				}
			}
			catch (JSONException ex)
			{
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Builds FriendEntity2 objects from the "users" array when success is 1. With success 1 and an
	 * empty array it shows tip_nearfriend_empty if cachedCount is 0 and tip_nearfriend_nomore
	 * otherwise; with any other success value it toasts err_msg or failRequestGeo. It never
	 * returns null, and a JSONException partway through returns the users parsed so far.
	 */
	private ArrayList parseFriends(JSONObject json)
	{
		ArrayList list = new ArrayList();
		try
		{
			// err_msg is required here too: if it is missing, getString throws before success is
			// checked and an empty list is returned with no toast.
			String sResult = json.getString("err_msg");
			int success = json.getInt("success");
			if (success == 1)
			{
				JSONArray items = json.getJSONArray("users");
				int jsonCount = items.length();
				if (jsonCount != 0)
				{
					for (int i = 0; i < items.length(); i++)
					{
						FriendEntity2 user = new FriendEntity2(items.getJSONObject(i));
						list.add(user);
					}
				}
				else
				{
					if (cachedCount == 0)
					{
						Toast.makeText(this, loadString(R.string.tip_nearfriend_empty), Toast.LENGTH_SHORT).show();
					}
					else
					{
						Toast.makeText(this, loadString(R.string.tip_nearfriend_nomore), Toast.LENGTH_SHORT).show();
					}
				}
			}
			else if (sResult != null && !"".equals(sResult))
			{
				Toast.makeText(this, sResult, Toast.LENGTH_SHORT).show();
			}
			else
			{
				Toast.makeText(this, loadString(R.string.failRequestGeo), Toast.LENGTH_SHORT).show();
			}
		}
		catch (JSONException ex)
		{
			ex.printStackTrace();
		}
		return list;
	}

	@Override
	public final void onFinish()
	{
	}

	// 0 shows the refresh icon, 1 shows the progress bar
	private void updateStatus(int status)
	{
		// Any other value leaves both views unchanged.
		switch (status)
		{
		case 0:
			statusIcon.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
			break;
		case 1:
			statusIcon.setVisibility(View.GONE);
			progressBar.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onRestart()
	{
		super.onRestart();
		Logger.logInfo(tag, "onRestart");
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		Logger.logInfo(tag, "onResume");
		// Requeries on each resume so rows changed in the table while this screen was hidden show
		// in the list.
		if (this.adapter != null)
		{
			Cursor cursor = this.adapter.getCursor();
			if (cursor != null)
			{
				cursor.requery();
			}
		}
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// The cursor is closed and then the table emptied, so the stored nearby rows do not
		// outlive the activity.
		if (this.adapter != null && this.adapter.getCursor() != null)
		{
			this.adapter.getCursor().close();
		}
		if (this.friendStore != null)
			this.friendStore.deleteAllData();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back finishes the activity directly and consumes the key; other keys get the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
