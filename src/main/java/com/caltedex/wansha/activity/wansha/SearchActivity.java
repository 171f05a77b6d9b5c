/*
 * Serves as the entry screen for searching: the search button sends the typed text to
 * SearchResultActivity, two buttons open FamousHallActivity and NearbyFriendListActivity, and the
 * contacts button requests the phone list while a popup tip is shown. onResult turns that reply
 * into ContactsActivity when it holds entries, or ContactStartActivity when it is missing,
 * unsuccessful or empty, and dismisses the popup. parseContacts also sets pageCount, which goes to
 * ContactsActivity as an extra.
 */
package com.caltedex.wansha.activity.wansha;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import com.caltedex.wansha.R;
import com.caltedex.wansha.activity.BaseActivity;
import com.caltedex.wansha.api.WanshaApi;
import com.caltedex.wansha.common.PopupWindowDialog;
import com.caltedex.wansha.common.Tools;
import com.caltedex.wansha.slide.SlideClickListener;
import com.caltedex.wansha.slide.SlideUtils;
import com.caltedex.wansha.util.Logger;

import java.util.ArrayList;

import org.app.task2.ResponseListener;
import org.json.JSONArray;
import org.json.JSONObject;

public class SearchActivity extends BaseActivity implements View.OnClickListener, SlideClickListener, ResponseListener
{
	private static String tag = "SearchActivity";
	private ImageButton searchButton = null;
	private EditText searchInput = null;
	/**
	 * Number of ten-entry pages in the last contacts reply; set by parseContacts and sent as the
	 * "page" extra.
	 */
	int pageCount = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.search_index_sl);
		SlideUtils.bindBackButton(this);

		searchButton = (ImageButton) findViewById(R.id.btn_search);
		searchInput = (EditText) findViewById(R.id.edittext);

		findViewById(R.id.search_famous_button).setOnClickListener(this);
		findViewById(R.id.search_contacts_button).setOnClickListener(this);
		findViewById(R.id.search_nearby_button).setOnClickListener(this);

		searchButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.btn_search:
			Tools.hideKeyboard(this, searchInput);
			// The text is passed as is, even when empty; SearchResultActivity then falls back to
			// its recommended-users request.
			String key = searchInput.getEditableText().toString();
			Intent i = new Intent(this, SearchResultActivity.class);
			i.putExtra("keyword_KEY", key);
			startActivity(i);
			break;
		case R.id.search_contacts_button:
			// Clicks while the popup is showing are ignored, so repeated taps do not send repeated
			// phone-list requests.
			if (!PopupWindowDialog.isShowing())
			{
				PopupWindowDialog.showDefaultTip(getWindow().getDecorView(), this);
				WanshaApi.loadPhoneList(this, 1);
			}
			break;
		case R.id.search_famous_button:
			startActivity(new Intent(this, FamousHallActivity.class));
			break;
		case R.id.search_nearby_button:
			startActivity(new Intent(this, NearbyFriendListActivity.class));
			break;
		default:
			break;
		}
	}

	@Override
	public final void onResult(Object... params)
	{
		// A finishing screen still dismisses the popup, since it was shown over this window.
		if (isFinishing())
		{
			PopupWindowDialog.dismiss();
			return;
		}

		JSONObject json = (JSONObject) params[0];
		// A failed request sends the user to ContactStartActivity.
		if (json == null)
		{
			startActivity(new Intent(SearchActivity.this, ContactStartActivity.class));
			PopupWindowDialog.dismiss();
			return;
		}

		int apiType = (Integer) params[1];
		switch (apiType)
		{
		case 2022:
			// optInt gives 0 for a missing key, so a reply without success counts as a failure.
			int success = json.optInt("success");
			if (success == 1)
			{
				// parseContacts returns an empty list when there are no entries, which also leads
				// to ContactStartActivity.
				ArrayList<Bundle> weiboGroup = parseContacts(json);
				if (weiboGroup != null && weiboGroup.size() > 0)
				{
					Intent intent = new Intent(this, ContactsActivity.class);
					intent.putParcelableArrayListExtra("contact", weiboGroup);
					intent.putExtra("page", pageCount);
					startActivity(intent);
				}
				else
				{
					startActivity(new Intent(this, ContactStartActivity.class));
				}
			}
			else
			{
				startActivity(new Intent(this, ContactStartActivity.class));
			}
			break;
		}
		PopupWindowDialog.dismiss();
	}

	/**
	 * Turns each "list" entry into a Bundle of name, phone, uid and attend strings. uid and attend
	 * come from optInt, so a missing or non-numeric value becomes "0"; a missing name or phone
	 * becomes an empty string.
	 */
	private ArrayList<Bundle> parseContacts(JSONObject json)
	{
		ArrayList<Bundle> groups = new ArrayList<Bundle>();

		// For example num 25 gives (25 + 9) / 10 = 3 pages, num 10 gives 1, and a missing num
		// gives 0.
		int num = json.optInt("num");
		// pages of ten entries, rounded up
		pageCount = (num + 9) / 10;
		int resultCode = json.optInt("success");
		if (resultCode == 1)
		{
			JSONArray listArray = json.optJSONArray("list");
			if (listArray != null && listArray.length() != 0)
			{
				for (int i = 0; i < listArray.length(); i++)
				{
					JSONObject obj = listArray.optJSONObject(i);
					Bundle bundle = new Bundle();
					String name = obj.optString("name");

					bundle.putString("name", name);
					String phone = obj.optString("phone");
					bundle.putString("phone", phone);
					String uid = String.valueOf(obj.optInt("uid"));
					bundle.putString("uid", uid);
					String is_follow = String.valueOf(obj.optInt("is_follow"));
					bundle.putString("attend", is_follow);

					groups.add(bundle);

					Logger.logDebug(tag, "parse json name:" + name + "  phone: " + phone + "  uid:" + uid + " attend:" + is_follow);
				}
			}
		}
		return groups;
	}

	@Override
	public final void onFinish()
	{
	}

	@Override
	public final void onBackClicked()
	{
		// Hides the keyboard when the slide back control is used, as the search button does.
		Tools.hideKeyboard(this, searchInput);
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		// Clears the field on stop, so the box is empty when the user comes back.
		if (this.searchInput != null)
		this.searchInput.setText("");
	}
}
