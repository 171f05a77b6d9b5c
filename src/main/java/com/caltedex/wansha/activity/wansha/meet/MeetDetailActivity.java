/*
 * Shows one activity chosen by the "aid" intent extra. onCreate requests its detail and builds
 * four tabs whose set depends on the "type" extra, and a 2401 reply fills detail, which getDetail
 * and the account getters expose. The join button's label decides what a click does: the join
 * label opens a wide join dialog with name, phone and message inputs, and any other label opens
 * the quit confirmation (dialog id 2). Join (2402) and quit (2403) replies rewrite the button
 * label, update the join state and count in detail, and call MeetUtils.markMeetChanged. Every
 * reply first dismisses PopupWindowDialog and is dropped if the activity is finishing.
 */
package com.caltedex.wansha.activity.wansha.meet;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.caltedex.wansha.R;
import com.caltedex.wansha.api.WanshaApi;
import com.caltedex.wansha.application.WanshaApplication;
import com.caltedex.wansha.common.PopupWindowDialog;
import com.caltedex.wansha.common.Tools;
import com.caltedex.wansha.entity.ActivityDetail;
import com.caltedex.wansha.entity.ActivityJoinInfo;
import com.caltedex.wansha.entity.UserInfo;
import com.caltedex.wansha.util.Logger;
import com.caltedex.wansha.widget.TabBarController;

import org.app.task2.ResponseListener;
import org.app.util.FontUtils;
import org.app.util.RegexUtils;
import org.json.JSONObject;

public class MeetDetailActivity extends FragmentActivity implements
		View.OnClickListener, ResponseListener {

	private TabBarController tabs;

	/**
	 * Set only when the join button is clicked; the 2402 and 2403 replies change its label.
	 */
	private Button joinButton;
	/**
	 * Null until a 2401 reply succeeds or setDetail is called.
	 */
	ActivityDetail detail;// 详情json

	public String activityId;
	/**
	 * Set in onCreate after the detail request is sent; the account getters return "" while it is
	 * null.
	 */
	public WanshaApplication app;
	Dialog detailDialog;
	Dialog moreDialog;

	TextView titleView;
	TextView addressView;
	TextView timeView;
	TextView nameView;
	ImageButton commentButton;

	EditText nameInput;
	EditText phoneInput;
	EditText contentInput;

	Button submitButton;
	TextView optionOne;
	TextView optionCount;
	TextView optionTwo;

	@Override
	public final void onAttachFragment(Fragment fragment) {
		Logger.logDebug("MeetDetailActivity", "onAttachFragment");

		super.onAttachFragment(fragment);
	}

	/**
	 * Looks up the join dialog's fields in a freshly inflated view and attaches their listeners.
	 * It runs each time a join dialog is built, so the fields always point at the latest dialog's
	 * views.
	 */
	protected final void initDialogViews(View dialogView) // 初始化对话框视图
	{
		this.titleView = ((TextView) dialogView
				.findViewById(R.id.title_center_id));
		this.titleView.setTypeface(FontUtils.getFont(this));
		this.titleView.setShadowLayer(1.0F, 0.5F, 1.0F, getResources()
				.getColor(R.color.black_solid));
		this.addressView = ((TextView) dialogView
				.findViewById(R.id.activity_meeting_body_time_view));
		this.addressView.setTypeface(FontUtils.getFont(this));
		this.timeView = ((TextView) dialogView
				.findViewById(R.id.activity_meeting_detail_content_two));
		this.timeView.setTypeface(FontUtils.getFont(this));
		this.nameView = ((TextView) dialogView
				.findViewById(R.id.activity_meeting_detail_content_three));
		this.nameView.setTypeface(FontUtils.getFont(this));
		this.commentButton = ((ImageButton) dialogView
				.findViewById(R.id.activity_meeting_detail_comment_id));
		this.commentButton.setOnClickListener(new DismissDetailListener(this));
		this.nameInput = ((EditText) dialogView
				.findViewById(R.id.activity_meeting_detail_footer_user_edit_id));
		this.nameInput.setOnFocusChangeListener(new InputFocusListener(this));
		this.phoneInput = ((EditText) dialogView
				.findViewById(R.id.activity_meeting_detail_footer_number_editText_id));
		this.contentInput = ((EditText) dialogView
				.findViewById(R.id.activity_meeting_detail_content_four));
		this.submitButton = ((Button) dialogView
				.findViewById(R.id.activity_meeting_detail_submit_id));
		this.submitButton.setOnClickListener(new JoinActivityListener(this));
	}

	public final void setDetail(ActivityDetail detail) {
		this.detail = detail;
	}

	@Override
	public final void onResult(Object... results) {
		// The popup is dismissed before the finishing check, so it is closed even when the reply
		// is dropped.
		PopupWindowDialog.dismiss();
		if (isFinishing()) {
			return;
		}
		JSONObject json = (JSONObject) results[0];
		int responseKey = ((Integer) results[1]).intValue();

		if (json == null) {
			Toast.makeText(this, getString(R.string.network_error), 0).show(); // 网络错误
		} else {

			switch (responseKey) {
			case 2401:
				if (json.optInt("success") == 1) {
					Logger.logDebug("MeetDetailActivity", "获取到活动详情并解析");
					// ActivityDetail parses the whole reply; a failure reply closes the screen and
					// reports that the activity was deleted.
					this.detail = new ActivityDetail(json);
				} else {
					finish();
					Toast.makeText(this, "此活动已被删除", 0).show();
				}
				break;
			case 2403: // 退出活动
			{

				if (json.optInt("success") == 1) {
					joinButton.setText(this.getString(
							R.string.activity_meeting_button_join)); // 显示参加按钮
					// Stores not-joined and the server's join_num in detail.
					updateJoinState(false, json.optInt("join_num"));
					MeetUtils.markMeetChanged();
					Toast.makeText(this, "您已成功退出该活动", 0).show();
				} else {
					Toast.makeText(this, json.optString("err_msg"), 0).show();
				}
				break;
			}
			case 2402: // 加入活动
			{

				if (json.optInt("success") == 1) {
					if (detail != null) {
						detail.joinState = 1; // 修改活动详情中的加入状态
					}
					// The new label depends on the old one: the join label becomes
					// activity_meeting_button_on, and any other label becomes
					// activity_meeting_button_on_join.
					String buttonText = joinButton.getText().toString();
					if (buttonText
							.equals(getString(R.string.activity_meeting_button_join))) {
						// 修改按钮文字
						joinButton
								.setText(getString(R.string.activity_meeting_button_on));
					} else {
						joinButton
								.setText(getString(R.string.activity_meeting_button_on_join));
					}
					if (detail != null) {
						// For example, join_num 5 in the reply sets joinInfo.joinNum to 5 and
						// joinState to 1.
						updateJoinState(true, json.optInt("join_num"));
					}
					MeetUtils.markMeetChanged();
					Toast.makeText(this, "您已成功加入该活动", 0).show();
				} else {
					Toast.makeText(this, json.optString("err_msg"), 0).show();
				}
				break;
			}
			}

		}
	}

	public final ActivityDetail getDetail() {
		return this.detail;
	}

	/**
	 * The signed-in user's uid, which every caller compares with an organizer or member uid.
	 * Returns "" when there is no app or no account.
	 */
	public final String getCityName() {
		String ret = "";
		if(app != null) {
			UserInfo account = app.getAccount();
			if(account !=null){
				ret = account.getUid();
			}
		}
		return ret;
	}

	@Override
	public final void onFinish() {

	}

	/**
	 * The signed-in account's address, or "" when there is no app or no account.
	 */
	public final String getAddress() {
		String ret = "";
		if(app != null) {
			UserInfo account = app.getAccount();
			if(account !=null){
				ret = account.getAddress();
			}
		}
		return ret;
	}

	/**
	 * The signed-in account's token, or "" when there is no app or no account.
	 */
	public final String getUserToken() {
		String ret = "";
		if(app != null) {
			UserInfo account = app.getAccount();
			if(account !=null){
				ret = account.getToken();
			}
		}
		return ret;
	}

	/**
	 * The name field is checked as a phone number. An empty entry sets the empty-number error, a
	 * value that RegexUtils rejects sets the invalid-number error, and only a valid number returns
	 * true.
	 */
	protected final boolean validateInput() {
		String reason;
		boolean valid = false;
		reason = this.nameInput.getText().toString().trim();
		if (reason == null) {
			valid = false;
		} else {
			if ("".equals(reason)) {
				this.nameInput.setError(getString(R.string.account_register_phone_number_isnull));
				valid = false;
			} else {
				if (RegexUtils.isPhoneNumber(reason)) // 手机号码合法有效
				{
					valid = true;
				} else {
					this.nameInput.setError(getString(R.string.account_register_phone_invalid));
					valid = false;
				}
			}
		}
		return valid;
	}

	public void onBackPressed() {
		// Back closes an open popup first; only the next press leaves the screen.
		if (PopupWindowDialog.isShowing()) {
			PopupWindowDialog.dismiss();
		} else {
			super.onBackPressed();
		}
	}

	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.title_back_id: // 标题栏-后退
			PopupWindowDialog.dismiss();
			finish();
			break;
		case R.id.activity_meeting_detail_join_id: // 参加活动
			// The clicked view becomes joinButton, which later replies update.
			joinButton = (Button) view;
			String titleText = joinButton.getText().toString();
			// The label text chooses the action, so the label must stay in step with the join
			// state.
			if (this.getString(R.string.activity_meeting_button_join).equals(
					titleText)) {
				View dialogView = getLayoutInflater().inflate(
						R.layout.wansha_meeting_detail_alert_content_join,
						null);
				ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT); // 高宽调成最大可能值
				dialogView.setLayoutParams(layoutParams);
				initDialogViews(dialogView);
				// detailDialog is normally created in onCreate, so this reuses it and only swaps
				// its content view.
				if (this.detailDialog == null) {
					this.detailDialog = new Dialog(this, R.style.MyDialog);
				}
				// For type 3 the mobile-phone text is hidden from the join form.
				if ((this.detail != null) && (this.detail.type == 3)) {
					dialogView
							.findViewById(
									R.id.activity_meeting_detail_footer_mobile_phone_text_id)
							.setVisibility(View.GONE);
				}
				this.detailDialog.setContentView(dialogView);
				Window window = this.detailDialog.getWindow();
				WindowManager.LayoutParams dialogParams = window
						.getAttributes();
				// The width is the first value from Tools.getScreenSize less 60 dp. On a 1080 px
				// screen at density 3.0 that is 1080 − 180 = 900 px.
				dialogParams.width = ((int) (Tools.getScreenSize(this)[0] - 60.0F * Tools
						.getDensity(this)));

				window.setAttributes(dialogParams);
				this.detailDialog.show();
			} else {
				// showDialog(2) goes through onCreateDialog, which builds and shows the quit
				// confirmation.
				showDialog(2);
			}
			break;
		case R.id.activity_meeting_detail_more_id:
			View dialogView = getLayoutInflater().inflate(
					R.layout.wansha_meeting_detail_alert_content_more, null);
			ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);// 高宽调成最大可能值
			dialogView.setLayoutParams(layoutParams);
			TextView title = (TextView) dialogView
					.findViewById(R.id.title_center_id);
			title.setTypeface(FontUtils.getFont(this));
			title.setShadowLayer(1.0F, 0.5F, 1.0F,
					getResources().getColor(R.color.black_solid));

			this.optionOne = ((TextView) dialogView
					.findViewById(R.id.activity_meeting_detail_more_alert_content1_id));
			optionOne.setOnClickListener(new CallPhoneListener(this));
			this.optionCount = ((TextView) dialogView
					.findViewById(R.id.activity_meeting_detail_more_alert_content2_id));
			if (detail != null) {
				// favoriteNum and commentNum are written as text into the second and third
				// options; without detail those options keep their layout text.
				optionCount.setText(detail.favoriteNum + "");
				optionCount.setShadowLayer(1.0F, 0.5F, 1.0F, getResources()
						.getColor(R.color.black_solid));
			}
			optionCount.setOnClickListener(new CallSecondaryPhoneListener(this));

			this.optionTwo = ((TextView) dialogView
					.findViewById(R.id.activity_meeting_detail_more_alert_content3_id));
			if (detail != null) {
				optionTwo.setText(detail.commentNum + "");
				optionTwo.setShadowLayer(1.0F, 0.5F, 1.0F, getResources()
						.getColor(R.color.black_solid));
			}
			optionTwo.setOnClickListener(new DismissMoreListener(this));

			if (this.moreDialog == null) {
				this.moreDialog = new Dialog(this, R.style.MyDialog);
			}
			this.moreDialog.setContentView(dialogView);
			Window window = this.moreDialog.getWindow();
			WindowManager.LayoutParams windowParams = window
					.getAttributes();
			windowParams.width = ((int) (Tools.getScreenSize(this)[0] - 60.0F
					* Tools.getDensity(this)));
			window.setAttributes(windowParams);
			this.moreDialog.show();
			break;
		}

	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.logDebug("MeetDetailActivity", "onCreate");
		this.activityId = getIntent().getStringExtra("aid");
		boolean tabIndex = getIntent().getBooleanExtra("discuss_tab", false);
		String type = getIntent().getStringExtra("type");
		Logger.logDebug("MeetDetailActivity", "发送获取活动详情请求");
		WanshaApi.getActivityDetail(this, this.activityId);
		this.app = ((WanshaApplication) getApplication());

		Class[] tabContents;
		String[] tabTitles;
		// Type "3" gets ActivityCommentFragment as the second tab and the ipartys titles. Any
		// other type, including a missing extra, gets ActivityIntroFragment and the partys titles.
		if (String.valueOf(3).equals(type)) {
			tabContents = new Class[] {
					MeetIntroFragment.class,
					ActivityCommentFragment.class,
					MeetMembersFragment.class,
					MeetDiscussFragment.class};
			tabTitles = getResources().getStringArray(R.array.ipartys);

		} else {
			tabContents = new Class[] {
					MeetIntroFragment.class,
					ActivityIntroFragment.class, 
					MeetMembersFragment.class,
					MeetDiscussFragment.class};
			tabTitles = getResources().getStringArray(R.array.partys);

		}

		tabs = new TabBarController(this, tabContents, tabTitles);
		// The "discuss_tab" extra makes the controller select its default tab.
		if (tabIndex) {
			tabs.selectDefaultTab();
		}
		detailDialog = new Dialog(this, R.style.MyDialog);
	}

	/**
	 * Id 1 builds and shows a plain join dialog and returns null. Id 2 builds, shows and returns
	 * the quit confirmation. Any other id returns null.
	 */
	protected Dialog onCreateDialog(int id) {
		AlertDialog alertDialog = null;
		View contentView;
		if (id == 1) // 加入dialog
		{
			contentView = getLayoutInflater().inflate(
					R.layout.wansha_meeting_detail_alert_content_join, null);
			initDialogViews(contentView);
			// This new Dialog, without the MyDialog style, replaces detailDialog.
			detailDialog = new Dialog(this);
			detailDialog.setContentView(contentView);
			detailDialog.show();
		}
		if (id == 2) // 退出dialog
		{
			alertDialog = new AlertDialog.Builder(this)
					.setMessage(R.string.activity_meeting_detail_quit_info)
					.setPositiveButton(R.string.activity_meeting_submit,
							new QuitActivityListener(this))
					.setNegativeButton(R.string.activity_meeting_cancel,
							new DismissDialogListener(this)).show();
		}
		return alertDialog;
	}

	/**
	 * Writes joinState as 1 or 0 and the server's join count into detail's join info, then sets
	 * that join info back on detail.
	 */
	private void updateJoinState(boolean joined, int joinNum) {
		ActivityJoinInfo joinInfo = detail.getJoinInfo();
		if (joined) {
			detail.joinState = 1;
		} else {
			detail.joinState = 0;
		}
		joinInfo.joinNum = joinNum;
		detail.setJoinInfo(joinInfo);
	}
}
