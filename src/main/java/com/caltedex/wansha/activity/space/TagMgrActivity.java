/*
 * Edits a user's comma-separated tag string in six ImageEditText fields. onCreate reads the
 * account and builds the field array, then fillTags spreads up to six stored tags into it and
 * makes the screen read-only for another user's account. A save click checks the fields, joins
 * them into newTags and calls WanshaApi.saveTags only when tagsChanged reports a difference.
 * onResult then stores the string on the logged-in account if it is the same user, and finishes.
 * newTags is shared state, rebuilt on each save and cleared when a check fails, when nothing
 * changed and after a reply.
 */
package com.caltedex.wansha.activity.space;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Toast;

import com.caltedex.wansha.R;
import com.caltedex.wansha.activity.BaseActivity;
import com.caltedex.wansha.api.WanshaApi;
import com.caltedex.wansha.application.WanshaApplication;
import com.caltedex.wansha.common.PopupWindowDialog;
import com.caltedex.wansha.common.Tools;
import com.caltedex.wansha.entity.UserInfo;
import com.caltedex.wansha.util.Logger;

import java.security.InvalidParameterException;

import org.app.task2.ResponseListener;
import org.app.util.StringUtils;
import org.app.widget.ImageEditText;
import org.app.widget.InputLimiter;
import org.json.JSONException;
import org.json.JSONObject;

public class TagMgrActivity extends BaseActivity implements View.OnClickListener,
		ResponseListener {
	public final String logTag8 = TagMgrActivity.class.getSimpleName();
	/**
	 * Fixed order of the six fields: index i receives stored tag i, and saved tags are joined in
	 * this order.
	 */
	private ImageEditText[] tagEdits = null;
	private ImageEditText tagEdit1 = null;
	private ImageEditText tagEdit2 = null;
	private ImageEditText tagEdit3 = null;
	private ImageEditText tagEdit4 = null;
	private ImageEditText tagEdit5 = null;
	private ImageEditText tagEdit6 = null;
	private ImageButton backButton = null;
	private Button saveButton = null;
	private Toast noChangeToast = null;
	private Toast emptyToast = null;
	private Toast duplicateToast = null;
	private Toast lengthToast = null;

	/**
	 * Holds the tag string as loaded and is replaced by newTags after a successful save;
	 * tagsChanged compares against it.
	 */
	private String oldTags = null;
	private String[] oldTagArray;
	private StringBuffer newTags = new StringBuffer();
	/**
	 * Set when more than six tags are stored. The tags beyond the sixth stay in oldTagArray and
	 * are re-appended on save.
	 */
	private boolean hasExtraTags = false;
	private UserInfo account = new UserInfo();
	/**
	 * A value of 1 moves focus to the first field when the screen opens.
	 */
	private int isMyTag = 0;

	/**
	 * Must run after tagEdits, saveButton and backButton are assigned; onCreate calls it once,
	 * last.
	 */
	private void fillTags() {
		int tagEditsCount = tagEdits.length;
		for (int i = 0; i < tagEditsCount; i++) {
			tagEdits[i].setText("");
			// Each field gets its own textWatcher and an InputLimiter cap of 12.
			tagEdits[i].addTextChangedListener(tagEdits[i].textWatcher);
			InputLimiter.limitLength(this, tagEdits[i], 12,
					loadString(R.string.toast_tag_edit_length_max));
		}

		oldTags = account.getTag() == null ? "" : account.getTag();
		if (oldTags != null && !"".equals(oldTags.trim())) {
			oldTagArray = oldTags.split(",", 0);
			// Example: stored "a,b,c,d,e,f,g,h" fills the six fields with a to f and sets
			// hasExtraTags. It leaves g and h in oldTagArray at indices 6 and 7.
			int length = oldTagArray.length > 6 ? 6 : oldTagArray.length;
			hasExtraTags = oldTagArray.length > 6;
			for (int i = 0; i < length; i++) {
				// tagText is set together with the visible text because the save path reads
				// tagText for the duplicate check and for the saved value.
				tagEdits[i].tagText = oldTagArray[i];
				tagEdits[i].setText(oldTagArray[i]);
			}
		}

		// An account whose uid differs from the logged-in account's uid is shown read-only: the
		// save button is hidden and every field is disabled and unfocusable. A null uid is treated
		// as the user's own account.
		if (account.getUid() != null
				&& !account.getUid().equals(
						((WanshaApplication) getApplication()).getAccount()
								.getUid())) {
			saveButton.setVisibility(View.GONE);
			for (int i = 0; i < tagEdits.length; i++) {
				tagEdits[i].setEnabled(false);
				tagEdits[i].setFocusable(false);
			}
		} else {
			saveButton.setVisibility(View.VISIBLE);
		}

		backButton.setOnClickListener(this);
		saveButton.setOnClickListener(this);

	}

	/**
	 * Compares newTags with oldTags regardless of order. Different counts mean changed; otherwise
	 * it reports changed when some new tag has no equal among the old ones. Example: old "a,b"
	 * with new "b,a" is unchanged, while new "a,c" is changed because c is not found.
	 */
	private boolean tagsChanged() {
		String[] strs = newTags.toString().trim().split(",");
		String[] os = oldTags.trim().split(",");
		int sl = strs.length;
		int ol = os.length;
		if (sl != ol) {
			return true;
		}

		boolean changed = false;
		for (int i = 0; i < sl; i++) {
			boolean outer = false;
			for (int j = 0; j < ol; j++) {
				if (strs[i].equals(os[j])) {
					outer = false;
					break;
				}
				outer = true;
			}

			if (outer) {
				changed = true;
				break;
			}
		}

		return changed;
	}

	@Override
	public final void onResult(Object... params) {
		// The sending popup is dismissed before the finishing check, so it never outlives the
		// screen.
		PopupWindowDialog.dismiss();
		if (isFinishing()) {
			return;
		}

		JSONObject jsonObject = (JSONObject) params[0];
		if (jsonObject == null) {
			Toast.makeText(this,
					loadString(R.string.net_error),
					Toast.LENGTH_SHORT).show();
			// Clearing lets the next save click rebuild newTags from the fields instead of
			// appending to this attempt.
			newTags.delete(0, newTags.length());
			return;
		}

		try {
			// getInt throws JSONException when success is missing or not numeric; the exception is
			// caught and printed below.
			if (jsonObject.getInt("success") == 1) {
				// The application's account tag is updated only when this screen edited the
				// logged-in user's own tags.
				if (account.getUid() != null
						&& account.getUid().equals(
								((WanshaApplication) getApplication())
										.getAccount().getUid())) {
					((WanshaApplication) getApplication()).getAccount().setTag(
							newTags.toString());
				}
				Toast.makeText(this,
						loadString(R.string.net_tag_modify_success),
						Toast.LENGTH_SHORT).show();
				oldTags = newTags.toString();
				finish();
			} else {
				String errorMessage = jsonObject.optString("err_msg");
				if (errorMessage == null || errorMessage.equals("")) {
					Toast.makeText(
							this,
							loadString(R.string.net_tag_modify_fail),
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT)
							.show();
				}
			}
			newTags.delete(0, newTags.length());
		} catch (JSONException ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public final void onFinish() {

	}

	@Override
	public void onBackPressed() {
		// Back first closes the sending popup if it is shown, without cancelling the request;
		// otherwise it finishes.
		if (PopupWindowDialog.isShowing()) {
			PopupWindowDialog.dismiss();
		} else {
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivTopbarLeft:
			PopupWindowDialog.dismiss();
			finish();
			break;
		case R.id.save_tag_btn:
			Tools.hideKeyboard(this, saveButton);
			// Commas are rejected in every field up front because tags are stored joined by
			// commas.
			for (int i = 0; i < tagEdits.length; i++) {
				String tagString = tagEdits[i].getText().toString().trim();
				if (tagString.contains(",")) {
					Toast.makeText(this,
							loadString(R.string.tagForbid),
							Toast.LENGTH_SHORT).show();
					return;
				}
			}

			for (int i = 0; i < tagEdits.length; i++) {
				ImageEditText editText = tagEdits[i];
				boolean mayCommit = true;
				String key = editText.getText().toString();
				if (key != null) {
					// Length counts each char once plus StringUtils.countWideChars(key), so the
					// characters it counts weigh two. Example: 8 chars, 5 of them counted, gives
					// 13, over the limit of 12.
					int keyLen = key.length();
					keyLen += StringUtils.countWideChars(key);
					if (keyLen > 12) {
						editText
								.setError(loadString(R.string.toast_tag_edit_length_max));
						mayCommit = false;
					}
				}

				// The first field over the limit aborts the save with its error set and newTags
				// cleared; fields after it are not checked.
				if (!mayCommit) {
					lengthToast.show();
					newTags.delete(0, newTags.length());
					return;
				}

				// Empty fields are skipped. For a non-empty field, its trimmed tagText is compared
				// with every later field's tagText, and any match aborts the save.
				String trim_i = tagEdits[i].getText().toString().trim();
				if (trim_i.length() > 0) {
					int trim_j = i + 1;
					while (trim_j < tagEdits.length) {
						String next = tagEdits[i].tagText.trim();
						String cur = tagEdits[trim_j].tagText;
						if (next.equals(cur == null ? null : cur.trim())) {
							if (duplicateToast != null) {
								duplicateToast.show();
								newTags.delete(0, newTags.length());
								return;
							}
						}
						trim_j++;
					}
					// A comma goes before every tag except the first, so newTags reads like
					// "a,b,c".
					if (newTags.length() != 0) {
						newTags.append(",");
					}
					newTags.append(tagEdits[i].tagText.trim());
				}
			}

			// Tags past the sixth in the stored string are re-appended, trimmed, so they survive
			// editing.
			if (hasExtraTags) {
				for (int i = 0; i < oldTagArray.length - 6; i++) {
					newTags.append(",");
					newTags.append(oldTagArray[i + 6].trim());
				}
			}

			// There is nothing to save when no field has text and there are no extra tags.
			if (emptyToast != null && newTags.toString().trim().equals("")) {
				emptyToast.show();
				return;
			}

			Logger.logInfo(logTag8, "newTags=" + newTags.toString());
			Logger.logInfo(logTag8, "oldTags=" + oldTags.toString());
			// The reply to saveTags reaches onResult, which dismisses the popup and clears
			// newTags.
			if (tagsChanged()) {
				WanshaApi.saveTags(this, newTags.toString());
				getString(R.string.dialog_sending);
				// The popup is shown after the request starts and is dismissed in onResult.
				PopupWindowDialog.showPopup(R.layout.activity_tag_mgr, this);
			} else {
				if (noChangeToast != null) {
					noChangeToast.show();
				}
				newTags.delete(0, newTags.length());
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tag_mgr);

		// getExtras() must be non-null and must carry a Serializable UserInfo under account; a
		// null account stops onCreate with InvalidParameterException.
		isMyTag = getIntent().getExtras().getInt("isMyTag");
		account = (UserInfo) getIntent().getExtras().getSerializable("account");
		if (account == null) {
			throw new InvalidParameterException("account is null");
		}

		// Reset before fillTags so that an account without tags compares as empty.
		oldTags = "";
		hasExtraTags = false;

		noChangeToast = Toast.makeText(this,
				loadString(R.string.toast_tag_not_modify), Toast.LENGTH_SHORT);
		emptyToast = Toast.makeText(this,
				loadString(R.string.toast_tag_min_limit),
				Toast.LENGTH_SHORT);
		duplicateToast = Toast.makeText(this,
				loadString(R.string.toast_tag_have_same), Toast.LENGTH_SHORT);
		lengthToast = Toast.makeText(this,
				loadString(R.string.toast_tag_edit_length_max),
				Toast.LENGTH_SHORT);

		tagEdit1 = (ImageEditText) findViewById(R.id.tag_edit1);
		if (isMyTag == 1) {
			tagEdit1.setFocusable(true);
			tagEdit1.setFocusableInTouchMode(true);
			tagEdit1.requestFocus();
		}

		tagEdit2 = (ImageEditText) findViewById(R.id.tag_edit2);
		tagEdit3 = (ImageEditText) findViewById(R.id.tag_edit3);
		tagEdit4 = (ImageEditText) findViewById(R.id.tag_edit4);
		tagEdit5 = (ImageEditText) findViewById(R.id.tag_edit5);
		tagEdit6 = (ImageEditText) findViewById(R.id.tag_edit6);

		backButton = (ImageButton) findViewById(R.id.ivTopbarLeft);
		saveButton = (Button) findViewById(R.id.save_tag_btn);

		tagEdits = new ImageEditText[] { tagEdit1, tagEdit2, tagEdit3,
				tagEdit4, tagEdit5, tagEdit6 };

		fillTags();
	}
}
