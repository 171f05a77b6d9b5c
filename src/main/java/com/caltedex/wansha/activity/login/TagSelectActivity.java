/*
 * Lets a newly registered user pick interest tags, upload them, and continue to the product guide.
 * onCreate turns a string-array resource into TagItem entries for a grid adapter. The next button
 * joins the labels in selectedTags into one comma-separated string and sends it while a waiting
 * popup is shown. onResult closes the popup and moves to ProductGuiding on success; the top-bar
 * back button and the Back key also go there, so the step can be skipped.
 */
package com.caltedex.wansha.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.Toast;

import com.caltedex.wansha.R;
import com.caltedex.wansha.activity.BaseActivity;
import com.caltedex.wansha.api.WanshaApi;
import com.caltedex.wansha.common.PopupWindowDialog;
import com.caltedex.wansha.entity.TagItem;
import com.caltedex.wansha.util.Logger;

import java.util.ArrayList;
import java.util.List;

import org.app.task2.ResponseListener;
import org.json.JSONObject;

/**
 * 上传用户标签的选择页面
 *
 */
public class TagSelectActivity extends BaseActivity implements View.OnClickListener, ResponseListener {

	private ImageButton backButton;

	private Button nextButton;

	private GridView tagGrid;

	/**
	 * Read by the next button; this class never adds to it and sets it to null in onDestroy.
	 */
	List<TagItem> selectedTags = new ArrayList<TagItem>();

	private TagSelectAdapter tagAdapter = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_tag_select_layout);
		backButton = (ImageButton) this.findViewById(R.id.topbar_back_button);
		backButton.setOnClickListener(this);
		nextButton = (Button) this.findViewById(R.id.tag_sel_next_button);
		nextButton.setOnClickListener(this);
		tagGrid = (GridView) this.findViewById(R.id.tag_sel_gridview);
		String[] tags = this.getResources().getStringArray(R.array.user_tag_select_arrays);
		int tag_num = tags.length;
		List<TagItem> tagList = new ArrayList<TagItem>();
		// Every tag starts with sortType 2 and its label from the resource, in resource order.
		for (int i = 0; i < tag_num; i++) {
			TagItem item = new TagItem();
			item.label = tags[i];
			item.sortType = 2;
			tagList.add(item);
		}
		tagAdapter = new TagSelectAdapter(this, this, tagList);
		tagGrid.setAdapter(tagAdapter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.selectedTags = null;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.topbar_back_button:
				goToProductGuiding();
				break;
			case R.id.tag_sel_next_button:
				if (PopupWindowDialog.isShowing()) {
					return;
				} else {
					// An empty selection only shows a hint; nothing is sent.
					int selectCount = selectedTags.size();
					if (selectCount <= 0) {
						Toast.makeText(this, loadString(R.string.select_tags_hint), Toast.LENGTH_SHORT).show();
					} else {
						StringBuffer buffer = new StringBuffer();
						// Example: labels " Music" and "Film " give "Music,Film," and the trailing
						// comma is then cut to leave "Music,Film".
						for (int i = 0; i < selectedTags.size(); i++) {
							buffer.append(selectedTags.get(i).label.trim() + ",");
						}
						String tagString = buffer.toString();
						if (tagString.endsWith(",")) {
							tagString = tagString.substring(0, tagString.length() - 1);
						}
						Logger.logInfo("TagSelectActivity", "tag string--------->" + tagString);
						PopupWindowDialog.showPopupLayout(R.layout.user_tag_select_layout, this);
						WanshaApi.saveTags(TagSelectActivity.this, tagString);
					}
				}
				break;

		}
	}

	private void goToProductGuiding() {
		Intent next_intent = new Intent(TagSelectActivity.this, ProductGuiding.class);
		startActivity(next_intent);
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the popup if one is shown, otherwise skips ahead to the guide; the key is
		// consumed either way.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (PopupWindowDialog.isShowing()) {
				PopupWindowDialog.dismiss();
			} else {
				goToProductGuiding();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public final void onResult(Object... paramVarArgs) {
		// The popup is closed before the finishing check, so it is dismissed even when the
		// activity is already finishing.
		PopupWindowDialog.dismiss();
		if (!this.isFinishing()) {
			JSONObject jsonObj = (JSONObject) paramVarArgs[0];
			if (jsonObj == null) {
				Toast.makeText(this, loadString(R.string.network_error), Toast.LENGTH_SHORT).show();
			} else {
				int result = jsonObj.optInt("success");
				// Success moves on to the guide; failure shows err_msg or a generic message and
				// stays on this page so the user can retry.
				if (result == 1) {
					goToProductGuiding();
				} else {
					String errMsg = jsonObj.optString("err_msg");
					if (!"".equals(errMsg)) {
						Toast.makeText(this, errMsg, Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(this, loadString(R.string.submit_message_error), Toast.LENGTH_SHORT).show();
					}
				}
			}
		}
	}

	@Override
	public final void onFinish() {

	}

	@Override
	protected void onStop() {
		super.onStop();
		PopupWindowDialog.dismiss();
	}

}
