/*
 * Shows the side menu with the signed-in user's profile (avatar, nickname, signature and counts of
 * blogs, fans and follows) plus a list of app sections. onCreate wires the views and sends a
 * bind-mobile request and a profile request; onResult handles the replies, telling them apart by
 * the request code in its second argument. A profile reply fills the views and stores the updated
 * account. The counts shown then gate the blog, fans and follow items in onClick, and list
 * positions map to tabs or screens in onItemClick.
 */
package com.caltedex.wansha.activity.guide;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.caltedex.wansha.R;
import com.caltedex.wansha.activity.BaseActivity;
import com.caltedex.wansha.activity.MainTabActivity;
import com.caltedex.wansha.activity.home.BlogListActivity;
import com.caltedex.wansha.activity.home.TravelsTabActivity;
import com.caltedex.wansha.activity.more.MoreActivity;
import com.caltedex.wansha.activity.space.FansListActivity;
import com.caltedex.wansha.activity.space.MessageActivity;
import com.caltedex.wansha.activity.space.MySpaceActivity;
import com.caltedex.wansha.activity.wansha.SearchActivity;
import com.caltedex.wansha.activity.wansha.meet.MeetActivity;
import com.caltedex.wansha.api.WanshaApi;
import com.caltedex.wansha.application.WanshaApplication;
import com.caltedex.wansha.common.Constant;
import com.caltedex.wansha.common.PopupWindowDialog;
import com.caltedex.wansha.common.Tools;
import com.caltedex.wansha.entity.UserInfo;
import com.caltedex.wansha.image.ImageHelper;
import com.caltedex.wansha.util.Logger;
import com.tencent.appwallsdk.QQAppWallSDK;

import java.util.ArrayList;
import java.util.HashMap;

import org.app.task2.ResponseListener;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click, item-click and response listener, so every tap and reply lands in the
 * methods below.
 */
public class MenuGuide extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, ResponseListener {

	/**
	 * Set from the profile reply and passed to the blog list; it stays null until that reply
	 * arrives.
	 */
	private String uid;

	// 侧边栏
	private ListView menuList;

	// 头像
	private ImageView avatarView;
	// 昵称
	private TextView nicknameView;
	// 插屏按钮
	private ImageButton menuButton;
	// 签名
	private TextView signatureView;
	// 博客
	private View blogItem;
	/**
	 * The text of each count view is parsed as an integer in onClick to decide whether that
	 * section may open.
	 */
	private TextView blogCountView;
	/**
	 * Each spinner is hidden once a successful profile reply fills the counts.
	 */
	private ProgressBar blogProgress;
	// 粉丝
	private View fansItem;
	private TextView fansCountView;
	private ProgressBar fansProgress;
	// 关注
	private View followItem;
	private TextView followCountView;
	private ProgressBar followProgress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Its reply arrives in onResult with request code 2025.
		WanshaApi.requestBindMobile(this);
		setContentView(R.layout.menuguide);

		// 头像
		avatarView = (ImageView) findViewById(R.id.profile_avatar);
		avatarView.setOnClickListener(this);

		// 昵称
		nicknameView = (TextView) findViewById(R.id.title_text);

		// 插屏
		menuButton = (ImageButton) findViewById(R.id.menu_edit);
		menuButton.setOnClickListener(this);

		// Initialises the app-wall SDK before handing it the trigger view and turning on
		// auto-install.
		QQAppWallSDK.init(10022L, this);
		// 设置插屏按钮的id,并显示
		QQAppWallSDK.setTriggerView(findViewById(R.id.triggerView));
		findViewById(R.id.triggerView).setVisibility(View.VISIBLE);
		// 设置下载完成后、静默安装并运行
		QQAppWallSDK.setAutoInstall(true);

		// 博客
		blogItem = findViewById(R.id.item_blog);
		blogItem.setOnClickListener(this);

		// 粉丝
		fansItem = findViewById(R.id.item_fans);
		fansItem.setOnClickListener(this);

		// 关注
		followItem = findViewById(R.id.item_follow);
		followItem.setOnClickListener(this);

		// 签名
		signatureView = (TextView) findViewById(R.id.profile_signature);

		// 博客数量
		blogCountView = (TextView) findViewById(R.id.blog_count);
		// 粉丝数量
		fansCountView = (TextView) findViewById(R.id.fans_count);
		// 关注数量
		followCountView = (TextView) findViewById(R.id.follow_count);

		// 博客数量动画效果
		blogProgress = (ProgressBar) findViewById(R.id.progress_blog_count);
		// 粉丝数量动画效果
		fansProgress = (ProgressBar) findViewById(R.id.progress_fans_count);
		// 关注数量动画效果
		followProgress = (ProgressBar) findViewById(R.id.progress_follow_count);

		// 菜单列表
		menuList = (ListView) findViewById(R.id.menuList);
		menuList.setOnItemClickListener(this);
		// Rows come from buildMenuItems, one map per string in menu_text_array, and the adapter
		// picks icons by position.
		menuList.setAdapter(new MenuGuideAdapter(this, this, buildMenuItems()));

		// 用户基本信息的显示
		WanshaApi.getProfile((Activity) this, getUserNickname());
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Nothing is done when a request finishes; results are handled in onResult.
	 */
	@Override
	public final void onFinish() {

	}

	/**
	 * Expects args[0] to be the reply JSON or null, and args[1] the Integer request code. Replies
	 * that arrive after the activity started finishing are dropped, so no views are updated.
	 */
	@Override
	public final void onResult(Object... paramArrayOfObjects) {
		if (isFinishing()) {
			return;
		}

		// 返回值检测
		JSONObject localJSONObject = (JSONObject) paramArrayOfObjects[0];
		// 为空
		if (localJSONObject == null) {
			// A null reply is treated as a failed fetch, whatever the request was.
			Toast.makeText(this, loadString(R.string.hint_dialog_getdata_failed), Toast.LENGTH_SHORT).show();
		} else {

			try {
				// The cast needs args[1] to be an Integer, and it is read only after the null
				// check above.
				int requestCode = ((Integer) paramArrayOfObjects[1]).intValue();
				//获取绑定的号码
				if (requestCode == 2025) {
					// optInt yields 0 for a missing success field, so only an explicit 1 counts as
					// bound.
					if (localJSONObject.optInt("success") == 1) { //已绑定设备号
						String mobile = localJSONObject.optString("mobile");
						Logger.logDebug("MenuGuide", "已绑定号码：" + mobile);
						//保存下来
						Constant.customRoot = mobile;
					} else {
						// Resetting here makes the stored value follow the latest 2025 reply.
						Constant.customRoot = "";
					}
				// 判定成功与否
				} else if (requestCode == 1030 && localJSONObject.getInt("success") == 1) {
					// 取得数据信息
					JSONObject jsonData = new JSONObject(localJSONObject.getString("data"));
					//构造用户信息对象
					UserInfo userInfo = UserInfo.updateFromJson(((WanshaApplication) getApplication()).getAccount(), jsonData);

					// updateFromJson is given the current account and the data object; on null,
					// uid, the views and the stored account are all left as they were.
					if (userInfo != null) {
						// uid is kept for the blog item in onClick.
						this.uid = userInfo.getUid();
						// 是否获取成功
						if (userInfo != null) {
							// 显示头像
							String logoUrl = userInfo.getAvatar();
							// The avatar loads only for a non-empty URL, so a missing one keeps
							// the layout's image.
							if (logoUrl != null && !"".equals(logoUrl)) {
								ImageHelper.loadImage(avatarView, logoUrl, 5, this);
							}

							// 昵称
							nicknameView.setText(userInfo.getNickname());

							// 取消显示动画
							blogProgress.setVisibility(View.GONE);
							fansProgress.setVisibility(View.GONE);
							followProgress.setVisibility(View.GONE);

							// 个性签名
							if (!"".equals(userInfo.getSign()))
								signatureView.setText(userInfo.getSign());

							//博客数量
							blogCountView.setVisibility(View.VISIBLE);
							// Counts are written as plain decimal text because onClick reads them
							// back with Integer.parseInt.
							blogCountView.setText(userInfo.getPubNum() + "");

							//粉丝数量
							fansCountView.setVisibility(View.VISIBLE);
							fansCountView.setText(userInfo.getFansNum() + "");

							//关注数量
							followCountView.setVisibility(View.VISIBLE);
							followCountView.setText(userInfo.getFollowNum() + "");
						}
						// 保存用户信息
						app.setAccount(userInfo);
					}

				} else {
					// Reached for code 1030 with success other than 1, and for any code other than
					// 2025 or 1030; a 1030 reply missing success makes getInt throw and lands in
					// the catch instead.
					Toast.makeText(this, loadString(R.string.net_get_info_fail), Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				// Malformed data or a missing field ends handling here with only a stack trace and
				// no toast.
				e.printStackTrace();
			}
		}
	}

	/**
	 * Re-sends the profile request with the current nickname; onResult handles the reply like the
	 * one sent from onCreate.
	 */
	public final void requestUserInfo() {
		// 获取个人信息
		Logger.logDebug("MenuGuide", "发送获取个人信息");
		WanshaApi.getProfile((Activity) this, getUserNickname());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// 头像
			case R.id.profile_avatar:
				// Hands MySpaceActivity to MainTabActivity.getActivityByClass rather than starting
				// it with an Intent.
				MainTabActivity.getActivityByClass(MySpaceActivity.class);
				break;

			// 博客菜单
			case R.id.item_blog:
				// Opens the user's blog list only when the shown blog count is above 0, passing
				// the uid saved from the profile reply.
				if (blogCountView != null && Integer.parseInt(blogCountView.getText().toString()) > 0) {
					openActivity(loadString(R.string.my_blog), uid, BlogListActivity.class);
				}
				break;

			// 粉丝菜单
			case R.id.item_fans:
				// Fans and follow both open FansListActivity, told apart only by the frame name,
				// and both pass the nickname under the uid key.
				if (Integer.parseInt(fansCountView.getText().toString()) > 0) {
					openActivity(getString(R.string.my_fans), getUserNickname(), FansListActivity.class);
				}
				break;

			// 关注菜单
			case R.id.item_follow:
				if (Integer.parseInt(followCountView.getText().toString()) > 0) {
					openActivity(getString(R.string.my_follow), getUserNickname(), FansListActivity.class);
				}
				break;

			// 插屏
			case R.id.menu_edit:
				// 获取按钮位置的x,y轴坐标
				int[] location = new int[2];
				// 获取在当前窗口内的绝对坐标
				menuButton.getLocationInWindow(location);
				// 得到宽度
				location[0] += menuButton.getMeasuredWidth();
				// x has been moved to the button's right edge; y becomes the second value from
				// Tools.getScreenSize minus the button's top, e.g. 1920 - 120 = 1800.
				location[1] = Tools.getScreenSize(this)[1] - location[1];
				PopupWindowDialog.showButtonPopup(getWindow().getDecorView(), this, location);
				break;

			default:
				break;

		}
	}

	/**
	 * Builds one HashMap per string in menu_text_array, keyed name, in array order; the adapter
	 * reads that key and chooses icons by the same position.
	 */
	private ArrayList buildMenuItems() {
		ArrayList items = new ArrayList();
		String[] arrays = getResources().getStringArray(R.array.menu_text_array);
		for (String item : arrays) {
			HashMap hashMap = new HashMap();
			hashMap.put("name", item);
			items.add(hashMap);
		}
		return items;
	}

	/**
	 * Positions 0 to 4 follow the order of menu_text_array and the adapter's icons. Only 3 starts
	 * an Intent, the others go through MainTabActivity.getActivityByClass, and any other position
	 * does nothing.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = null;
		switch (position) {
			case 0:
				MainTabActivity.getActivityByClass(TravelsTabActivity.class);
				break;
			case 1:
				MainTabActivity.getActivityByClass(MeetActivity.class);
				break;
			case 2:
				MainTabActivity.getActivityByClass(SearchActivity.class);
				break;
			case 3:
				intent = new Intent(this, MessageActivity.class);
				startActivity(intent);
				break;
			case 4:
				MainTabActivity.getActivityByClass(MoreActivity.class);
				break;

		}
	}

	/**
	 * Passes the title and id as the extras frameName and uid to the target activity.
	 */
	private void openActivity(String frameName, String uid, Class<?> target) {
		Bundle bundle = new Bundle();
		bundle.putString("frameName", frameName);
		bundle.putString("uid", uid);
		Intent intent = new Intent(MenuGuide.this, target);
		intent.putExtras(bundle);
		startActivity(intent);
	}

}
