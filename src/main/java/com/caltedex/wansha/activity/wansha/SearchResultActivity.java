/*
 * Shows user search results in a pull-to-refresh list backed by a local table that is emptied on
 * create and on destroy. searchUsers starts at page 1 with a keyword search or, when the keyword
 * is null or empty, a recommended-users request, recording which in sortType. onResult applies
 * first-page replies (1060, 2510) by replacing the table and next-page replies (1061, 2511) by
 * appending to it, each only while loadingTop or loadingMore is set, and sets a row's attend value
 * for 1031 and 1032. The cursor is requeried after each table change so the list follows the
 * table.
 */
package com.caltedex.wansha.activity.wansha;

import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.caltedex.wansha.R;
import com.caltedex.wansha.activity.BaseActivity;
import com.caltedex.wansha.adapter.AttentListAdapter;
import com.caltedex.wansha.api.WanshaApi;
import com.caltedex.wansha.common.Tools;
import com.caltedex.wansha.data.cache.SearchUserDataHelper;
import com.caltedex.wansha.entity.AttentUser;
import com.caltedex.wansha.util.Logger;

import java.util.ArrayList;
import java.util.Date;

import org.app.task2.ResponseListener;
import org.app.widget.InputLimiter;
import org.app.widget.PullListView;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchResultActivity extends BaseActivity implements View.OnClickListener, ResponseListener
{
	String tag = "SearchActivity";

	/**
	 * sortType holds one of these two values: searchMode after a keyword search is sent,
	 * defaultMode after the recommended request.
	 */
	private final byte defaultMode = 0;
	private final byte searchMode = 1;
	public PullListView listView = null;
	private ImageButton searchButton = null;
	private EditText searchInput = null;
	int page = 1;
	String keyword = null;

	String lastId = "0";
	public byte sortType = 0;

	private AttentListAdapter adapter = null;
	private SearchUserDataHelper friendStore = null;

	/**
	 * Set when a first-page request is sent and cleared when its reply is handled; first-page
	 * replies are ignored while it is false. loadingMore plays the same role for next-page
	 * replies.
	 */
	boolean loadingTop = false;
	boolean loadingMore = false;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_result);

		searchButton = (ImageButton) findViewById(R.id.btn_search);
		searchInput = (EditText) findViewById(R.id.edittext);
		// Caps the search box at 60 characters; the message passed along is the input_text string
		// followed by 60.
		InputLimiter.limitLength(this, searchInput, 60, new StringBuilder(String.valueOf(loadString(R.string.input_text))).append(60).toString());

		listView = (PullListView) findViewById(R.id.blogs_list);
		searchButton.setOnClickListener(this);
		findViewById(R.id.btn_back).setOnClickListener(new SearchResultBackClickListener(this));
		listView.setOnRefreshListener(new SearchResultRefreshListener(this));
		listView.setOnLoadMoreListener(new SearchResultLoadMoreListener(this));

		// Rows left from an earlier screen are deleted before the cursor is taken, so the list
		// starts empty.
		friendStore = new SearchUserDataHelper(this);
		friendStore.openDatabase();
		friendStore.deleteAllSearchUsers();
		adapter = new AttentListAdapter(this, friendStore.getSearchUsers());
		adapter.setFriendSource(null, (byte) 2, (byte) 0);

		String lastTime = new Date().toLocaleString();
		listView.setUpdateTime(lastTime);
		listView.setAdapterWithTime(adapter);
		
		// A keyword from SearchActivity fills the box; the search runs even when none was passed,
		// falling back to recommended users.
		this.keyword = getIntent().getStringExtra("keyword_KEY");
		if(this.keyword != null)
		{
			searchInput.setText(this.keyword);
		}
		searchUsers();
	}

	private void searchUsers()
	{
		// Every new search restarts at page 1.
		this.page = 1;
		if (this.keyword != null && !"".equals(this.keyword))
		{
			this.sortType = searchMode;
			WanshaApi.searchUsersPaged(this, this.keyword, this.page);
		}
		else
		{
			this.sortType = defaultMode;
			WanshaApi.listRecommendUsers(this);
		}
		// loadingTop must be set here, or onResult drops the first-page reply.
		this.loadingTop = true;
		this.listView.startRefresh();
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.btn_search:
			Tools.hideKeyboard(this, searchInput);
			// The box text replaces the keyword, so searching with an empty box switches back to
			// recommended users.
			this.keyword = searchInput.getText().toString();
			searchUsers();
			break;
		default:
			break;
		}
	}

	@Override
	public final void onResult(Object... params)
	{
		if (isFinishing())
		{
			return;
		}
		JSONObject json = (JSONObject) params[0];
		// The type is parsed from its string form, so any params[1] whose toString is a number
		// works, not only an Integer.
		int apiType = Integer.parseInt(params[1].toString());
		// On failure the toast is shown for every type, but only list request types reset their
		// flag and close the header or footer, with first-page and next-page types grouped apart.
		if (json == null)
		{
			Toast.makeText(this, loadString(R.string.network_error), Toast.LENGTH_SHORT).show();
			switch (apiType)
			{
			case 1060:
			case 1062:
			case 1064:
			case 2510:
				this.loadingTop = false;
				listView.onRefreshComplete();
				break;
			case 1061:
			case 1063:
			case 1065:
			case 2511:
				this.loadingMore = false;
				this.listView.loadMoreDone();
				break;
			}
			return;
		}

		// err_msg is optional here: a missing key leaves sResult null and the switch still runs.
		String sResult = null;
		try
		{
			sResult = json.getString("err_msg");
		}
		catch (JSONException ex)
		{
			ex.printStackTrace();
		}
		switch (apiType)
		{
		case 1031:
			try
			{
				// On success the row's attend becomes 1; on failure the table is unchanged but the
				// cursor is still requeried and the adapter notified, and a non-empty err_msg is
				// toasted.
				int success = json.getInt("success");
				if (success == 1)
				{
					String follow_uid = json.getString("follow_uid");
					this.friendStore.updateAttend(follow_uid, 1);
					adapter.getCursor().requery();
					adapter.notifyDataSetChanged();
				}
				else
				{
					adapter.getCursor().requery();
					adapter.notifyDataSetChanged();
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
				// Same as 1031, but sets attend to 0.
				int success = json.getInt("success");
				if (success == 1)
				{
					String follow_uid = json.getString("follow_uid");
					this.friendStore.updateAttend(follow_uid, 0);
					adapter.getCursor().requery();
					adapter.notifyDataSetChanged();
				}
				else
				{
					adapter.getCursor().requery();
					adapter.notifyDataSetChanged();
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
		case 1060:
			// Only a pending first-page request is applied; clearing the flag before parsing makes
			// any later duplicate reply be ignored.
			if (loadingTop)
			{
				loadingTop = false;
				ArrayList list = parseUsers(json);
				String lastTime = new Date().toLocaleString();
				// parseUsers also returns an empty list on failure, so a failed reply empties the
				// table too and shows not_result.
				if (list.size() == 0)
				{
					// On an empty result the old rows are cleared from the table, as in 2510 below.
					listView.completeRefresh(true, lastTime);
					Toast.makeText(this, loadString(R.string.not_result), Toast.LENGTH_SHORT).show();
					this.friendStore.deleteAllSearchUsers();
					adapter.getCursor().requery();
					break;
				}
				else
				{
					listView.setFooterEnabled(true);
				}
				// Replaces the old rows rather than appending, unlike the next-page cases.
				this.friendStore.deleteAllSearchUsers();

				this.friendStore.addSearchUserList(list);
				adapter.getCursor().requery();
				adapter.notifyDataSetChanged();
				listView.completeRefresh(false, lastTime);
				// Only this reply type scrolls back to the first row after replacing the list.
				listView.setSelection(0);
			}
			break;
		case 1061:
			if (loadingMore)
			{
				// Rows are appended after the existing ones; the table is not cleared.
				loadingMore = false;
				ArrayList list = parseUsers(json);
				if (list.size() == 0)
				{
					// As elsewhere, setNoMore(true) goes with an empty page and false with a
					// non-empty one.
					this.listView.setNoMore(true);
					break;
				}
				this.friendStore.addSearchUserList(list);
				adapter.getCursor().requery();
				this.listView.setNoMore(false);
			}
			break;
		// Handled like 1060, except that the empty-result toast is toast_search_result_empty shown
		// for longer, the adapter is not notified and the list is not scrolled to the top.
		case 2510:
			if (loadingTop)
			{
				loadingTop = false;
				ArrayList list = parseUsers(json);
				String lastTime = new Date().toLocaleString();
				if (list.size() <= 0)
				{
					listView.completeRefresh(true, lastTime);
					Toast.makeText(this, loadString(R.string.toast_search_result_empty), Toast.LENGTH_LONG).show();
					this.friendStore.deleteAllSearchUsers();
					adapter.getCursor().requery();
					break;
				}
				else
				{
					listView.setFooterEnabled(true);
				}
				this.friendStore.deleteAllSearchUsers();
				this.friendStore.addSearchUserList(list);
				adapter.getCursor().requery();
				listView.completeRefresh(false, lastTime);
			}
			break;
		// Handled like 1061.
		case 2511:
			if (loadingMore)
			{
				loadingMore = false;
				ArrayList list = parseUsers(json);
				if (list.size() <= 0)
				{
					this.listView.setNoMore(true);
					break;
				}
				this.friendStore.addSearchUserList(list);
				adapter.getCursor().requery();
				this.listView.setNoMore(false);
			}
			break;
		}
	}

	/**
	 * Builds AttentUser objects from the "users" array when success is 1; otherwise toasts err_msg
	 * or failRequestUserList. It never returns null: a missing success key yields an empty list
	 * with no toast, and a JSONException on any user stops parsing and returns the users built so
	 * far.
	 */
	private ArrayList parseUsers(JSONObject json)
	{
		ArrayList list = new ArrayList();
		try
		{
			// The null default keeps sResult null when err_msg is absent, so the fallback failure
			// text is shown.
			String sResult = json.optString("err_msg", null);
			int success = json.getInt("success");
			if (success == 1)
			{
				JSONArray items = json.getJSONArray("users");
				int jsonCount = items.length();
				Logger.logDebug(tag, "jsonCount = " + String.valueOf(jsonCount));
				if (jsonCount > 0)
				{
					for (int i = 0; i < items.length(); i++)
					{
						JSONObject obj = items.getJSONObject(i);
						AttentUser user = new AttentUser();
						// getInt and getString throw on a missing field, ending the loop at that
						// user.
						user.uid = obj.getInt("uid");
						user.nickname = obj.getString("nickname");
						user.domain = obj.getString("domain");
						user.avatar = obj.getString("avatar");
						user.tags = obj.getString("tags");
						user.sign = obj.getString("sign");
						user.isFollow = obj.getInt("is_follow");
						list.add(user);
					}
				}
			}
			else if (sResult != null && !"".equals(sResult))
			{
				Toast.makeText(this, sResult, Toast.LENGTH_SHORT).show();
			}
			else
			{
				Toast.makeText(this, loadString(R.string.failRequestUserList), Toast.LENGTH_SHORT).show();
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

	@Override
	protected void onResume()
	{
		super.onResume();
		// Requeries on resume so rows changed while the screen was hidden show in the list.
		if (this.adapter != null)
		{
			Cursor cursor = this.adapter.getCursor();
			if (cursor != null)
			{
				cursor.requery();
				this.adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	protected void onPause()
	{
		super.onPause();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// The cursor is closed first, then the table is emptied and its database closed, so search
		// rows do not outlive the screen.
		if (this.adapter.getCursor() != null)
			this.adapter.getCursor().close();

		this.friendStore.deleteAllSearchUsers();
		this.friendStore.closeDatabase();
	}
}
