/*
 * Edits the signed-in user's profile: nickname, self-description, gender, city and avatar.
 * onCreate fills the form from app.getAccount(). The avatar comes from the camera (request 3) or a
 * picked image (4) and is then cropped (5), scaled and cached as a file; the city comes back from
 * EditCityActivity (6). Saving validates the text, then either uploads the cached avatar and saves
 * the profile on response 1050, or saves the profile at once; response 1071 updates the cached
 * account and the local account table.
 */
package com.caltedex.wansha.activity.space;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.caltedex.wansha.R;
import com.caltedex.wansha.activity.BaseActivity;
import com.caltedex.wansha.activity.home.HomeActivity;
import com.caltedex.wansha.activity.login.TagSelectActivity;
import com.caltedex.wansha.activity.wansha.meet.MeetUtils;
import com.caltedex.wansha.api.WanshaApi;
import com.caltedex.wansha.common.Constant;
import com.caltedex.wansha.common.PopupWindowDialog;
import com.caltedex.wansha.common.Tools;
import com.caltedex.wansha.data.cache.AccountDataHelper;
import com.caltedex.wansha.entity.UserInfo;
import com.caltedex.wansha.image.ImageHelper;
import com.caltedex.wansha.plugin.CameraMediaUtil;

import java.io.File;

import org.app.task2.ResponseListener;
import org.app.task.HttpTask;
import org.app.task.UploadTask;
import org.app.storage.FileStore;
import org.app.util.BitmapUtils;
import org.app.util.ImageFiles;
import org.app.util.StringUtils;
import org.app.widget.InputLimiter;
import org.json.JSONException;
import org.json.JSONObject;

public class EditInfoActivity extends BaseActivity implements View.OnClickListener,
		ResponseListener {
	private final String logTag = "EditInfoActivity";
	/**
	 * Crop results are scaled to fit within this 180 by 180 box before being kept as the avatar.
	 */
	private final int avatarWidth = 180;
	// 头像区域高度
	private final int avatarHeight = 180;
	// 返回按钮
	private ImageButton backButton = null;
	// 保存按钮
	private Button saveButton = null;
	// 头像按钮容器
	private ImageView avatarView = null;
	// 头像容器
	private ViewGroup avatarContainer = null;
	// 性别选择group
	RadioGroup genderGroup = null;
	// 选择男性radio button
	private RadioButton maleButton = null;
	// 选择女性radio button
	private RadioButton femaleButton = null;
	// 昵称输入
	private EditText nicknameEdit = null;
	// 描述输入
	EditText descriptionEdit = null;
	// 居住城市输入
	private TextView cityView = null;
	// toast
	private Toast toast = null;
	// 头像是否被改变
	private boolean avatarChanged = false;
	// 昵称
	private String nickname = null;
	// 自我介绍
	private String description = null;
	// 性别
	int gender = -1;
	// 头像Url
	private String avatarUrl = null;
	// 头像图片数据
	private Bitmap roundedAvatar = null;
	// 头像位图数据
	private Bitmap avatarBitmap = null;
	// 临时处理的头像位图数据
	private Bitmap tempBitmap = null;
	// 用户信息
	private UserInfo currentUser = null;
	// 发送数据中
	private boolean submitting = false;
	// 截图的临时文件名
	String tempAvatarFileName = "temp_head_pic.jpg";
	/**
	 * Read from the "to_which_page" extra in onCreate, default 0. Value 1 makes back and a
	 * successful save go to TagSelectActivity, 0 just finishes, and any other value makes both do
	 * nothing.
	 */
	private int fromPage = 0;
	// 上传文件任务
	public UploadTask avatarUploadTask = null;
	// 保存资料任务
	private HttpTask uploadTask;
	// 居住城市
	private String city;
	// 省份
	private String province;
	// 原居住城市
	private String originalCity;

	// 启动相机拍摄头像，不可用时提示
	void takePhoto() {
		if (Tools.isExternalStorageMounted()) {
			Intent intent = ImageFiles.createCaptureIntent(Constant.tempDir, tempAvatarFileName);
			intent.putExtra("from", "EditInfoActivity");
			// Request code 3 routes the result to the camera branch of onActivityResult, which
			// reads the photo back from the same directory and file name.
			startActivityForResult(intent, 3);
		} else {
			Toast.makeText(this, loadString(R.string.toast_sdcard_load_error), 0).show();
		}
	}

	private void goToTagSelect() {
		Intent intent = new Intent(this, TagSelectActivity.class);
		startActivity(intent);
		// TagSelectActivity is started before this screen closes, so back from it does not return
		// here.
		finish();
	}

	/**
	 * 昵称验证规则 ： 不能为空，长度在4到16之间
	 */
	final boolean validateNickname() {
		String str = this.nicknameEdit.getText().toString();
		boolean bool = true;
		if (str == null || "".equals(str)) {
			nicknameEdit.setError(loadString(R.string.input_nickname));
			bool = false;
		} else {
			// The weighted length is str.length() plus StringUtils.countWideChars(str); for
			// example, a length of 10 with a count of 7 gives 17, which is over the 16 limit.
			if (str.length() + StringUtils.countWideChars(str) > 16) {
				this.nicknameEdit.setError(loadString(R.string.xiaohubanzhuangi16gezi));
				bool = false;
			} else {
				int i = str.length();
				int j = StringUtils.countWideChars(str);
				// A weighted length under 4 fails, so the accepted range is 4 to 16; for example,
				// a length of 2 with a count of 2 gives exactly 4 and passes.
				if ((i + j) < 4) {
					nicknameEdit.setError(loadString(R.string.You_must_input_four_characters));
					bool = false;
				}
			}
		}
		return bool;
	}

	/**
	 * 简介（自我介绍）验证规则 ： 最多二百个字符
	 */
	final boolean validateDescription() {
		String str = this.descriptionEdit.getText().toString();
		if (str != null) {
			int i = str.length();
			int j = StringUtils.countWideChars(str);
			// Uses the same weighting as the nickname check with a cap of 200 and no minimum, so
			// an empty description passes.
			if (i + j > 200) {
				this.descriptionEdit.setError(loadString(R.string.Welovechafubanzuizuoyiqianersh));
				return false;
			}
		}
		return true;
	}

	/**
	 * Reads the current text fields and starts the save request, keeping the task in uploadTask so
	 * the back key can cancel it.
	 */
	private void submitProfile() {
		/** 调数据接口，提交编辑个人信息资料*/
		this.nickname = this.nicknameEdit.getText().toString();
		this.description = this.descriptionEdit.getText().toString();

		// An unchanged city, no city chosen yet, or "未知" falls back to the cached account's city
		// and province. currentUser is loaded here if no earlier save response has set it.
		if (city == null || city.equals(originalCity) || "未知".equals(city)) {
			if (currentUser == null) {
				currentUser = app.getAccount();
			}
			uploadTask = WanshaApi.saveProfile(this, nickname, gender,description, currentUser.getCity(), currentUser.getProvince());
		} else {
			uploadTask = WanshaApi.saveProfile(this, nickname, gender,description, city, province);
		}
	}

	@Override
	public void onResult(Object... results) {
		// Responses that arrive after the activity has started finishing are dropped.
		if (isFinishing())
			return;
		// results[0] is the parsed response and results[1] is the request id; a null response only
		// dismisses the popup and shows the network error.
		JSONObject response = (JSONObject) results[0];
		if (response == null) {
			PopupWindowDialog.dismiss();
			Toast.makeText(this, loadString(R.string.network_error),
					Toast.LENGTH_SHORT).show();
			return;
		}
		try {
			switch ((Integer) results[1]) {
			case 1050:// 上传头像
				String imgUrl = null;
				// On upload success the returned url is kept for the account update, the cached
				// avatar file is deleted and the profile save starts; the popup stays up for that
				// second request.
				if (response.getInt("success") == 1) {
					imgUrl = response.getString("url");
					avatarUrl = imgUrl;
					// 删除文件缓存
					File file = FileStore.getFile(this, "wansha_avatar.jpg");
					if ((file != null) && file.exists()) {
						file.delete();
					}
					submitProfile();
				} else {
					// An upload failure returns before the reset below, so avatarChanged and
					// avatarBitmap survive and the next save tries the upload again.
					submitting = false;
					Toast.makeText(this, loadString(R.string.upload_icon_err),
							Toast.LENGTH_SHORT).show();
					return;
				}
				break;
			case 1071:// 保存个人资料
				PopupWindowDialog.dismiss();
				// err_msg is read before success is checked, so a missing key makes getString
				// throw JSONException, which goes to the catch below.
				String errMsg = response.getString("err_msg");
				if (response.getInt("success") == 1) {
					String sn = response.getString("sn");
					currentUser = app.getAccount();
					// Each field overwrites the cached account only when it holds a value. An
					// empty sn, nickname, avatar url or city is skipped, and gender is copied only
					// when it is 0 or 1.
					if (currentUser != null) {
						if (sn != null && !sn.equals("")) {
							currentUser.setSn(sn);
						}
						if (nickname != null && !nickname.equals("")) {
							currentUser.setNickname(nickname);
						}
						if (description != null) {
							currentUser.setSign(description);
						}
						if (gender == 1
								|| gender == 0) {
							currentUser.setSex(gender);
						}
						if (avatarUrl != null && !avatarUrl.equals("")) {
							currentUser.setAvatar(avatarUrl);
						}
						if (city != null && !city.equals("")) {
							currentUser.setCity(city);
						}
						app.setAccount(currentUser);
						currentUser.setNickname(nickname);
						AccountDataHelper accountDB = new AccountDataHelper(
								this);
						accountDB.open();
						// Both calls look up the account row by its uid.
						accountDB.updateAccountSn(currentUser.getUid(), sn);
						accountDB.updateAccountNickname(currentUser.getUid(),
								nickname);
						accountDB.close();
					}
					Toast.makeText(this, loadString(R.string.edit_profile_ok),
							Toast.LENGTH_SHORT).show();
					submitting = false;
					// Leaving after success follows fromPage as the back button does. finish()
					// only schedules the close, so on the home path (0) the city is still stored
					// through MeetUtils and HomeActivity is flagged for refresh.
					switch (fromPage) {
					case 1:// 从注册页面进入
						goToTagSelect();
						finish();
						break;
					case 0:// 从主页面进入
						finish();
						MeetUtils.saveSelectCity(this, city);
						HomeActivity.needsRefresh = true;
						break;
					default:
						break;
					}
				} else {
					// A failure reported by the server shows err_msg when it is present, and a
					// generic error text otherwise.
					submitting = false;
					if (errMsg != null && !errMsg.equals("")) {
						Toast.makeText(this, errMsg, Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(this,
								loadString(R.string.edit_profile_err),
								Toast.LENGTH_SHORT).show();
					}
				}
				break;
			}
			// Clears the avatar state after a successful upload or any profile-save response, so a
			// failed profile save still needs a new crop before the avatar is sent again.
			avatarChanged = false;
			roundedAvatar = null;
			avatarBitmap = null;
		} catch (JSONException e) {
			// A malformed response only dismisses the popup; the avatar reset above is skipped, so
			// the cropped avatar is kept.
			PopupWindowDialog.dismiss();
			e.printStackTrace();
		}
	}

	@Override
	public void onFinish() {
		// Clears the guard that blocks repeated taps on save.
		submitting = false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 3:// 拍摄头像
			// A resultCode of 0 is Activity.RESULT_CANCELED, so a cancelled capture changes
			// nothing.
			if (resultCode == 0) {
				return;
			}
			try {
				// 拍摄头像完成后调用截图
				tempBitmap = ImageFiles.loadBitmap(this, Constant.tempDir,
						tempAvatarFileName, 640, 480);
				// Only a photo that loads successfully is handed to the app and to
				// CameraMediaUtil; a null load ends this branch quietly.
				if (tempBitmap != null) {
					app.setAvatar(tempBitmap);
					CameraMediaUtil.handleCameraResult(this, requestCode, resultCode,
							data);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 4:// 选择图片文件
			try {
				CameraMediaUtil.handleCameraResult(this, requestCode, resultCode,
						data);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 5:// 截图系统返回
			// Request 5 carries the crop as a Bitmap in the "data" extra.
			if (data != null) {
				try {
					tempBitmap = (Bitmap) data.getExtras().getParcelable(
							"data");
					if (tempBitmap != null) {
						// 截图成功后，同时存储原始头像位图和圆角头像位图，
						// 分别用于上传头像和用于显示
						Bitmap bitmap = BitmapUtils.scaleBitmapToFit(tempBitmap,
								avatarWidth, avatarHeight);
						// avatarBitmap is the unrounded image that is written to wansha_avatar.jpg
						// and later uploaded from that file; roundedAvatar, with 5-pixel corners,
						// is only displayed.
						avatarBitmap = Bitmap.createBitmap(bitmap);
						roundedAvatar = BitmapUtils.toRoundedCorners(bitmap, 5.0F);
						avatarView.setImageBitmap(roundedAvatar);
						// Setting this makes the next save upload the avatar before the profile.
						avatarChanged = true;
						tempBitmap = null;
						FileStore.saveBitmapToCache(avatarBitmap, this,
								"wansha_avatar.jpg", Bitmap.CompressFormat.JPEG);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		case 6:// 更改城市
			try {
				if (data != null) {
					Bundle extras = data.getExtras();
					// A null city here later falls back to the account's values in submitProfile.
					city = extras.getString("city");
					province = extras.getString("province");
					cityView.setText(city);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_back:
			PopupWindowDialog.dismiss();
			Tools.hideKeyboard(this,backButton);
			// 根据页面来源处理
			switch (fromPage) {
			case 1:// 表示该页面从注册进入
				goToTagSelect();
				break;
			case 0:// 表示该页面从主页进入
				finish();
				break;
			default:
				break;
			}
			break;
		case R.id.btn_save:
			// submitting blocks a second save while a request is running, and each early exit
			// below resets it.
			if (!submitting) {
				submitting = true;
				Tools.hideKeyboard(this,view);
				boolean bool = false;
				// Because of ||, a failed nickname skips the description check, so only the
				// nickname error is shown; the shared toast appears once.
				if (!validateNickname() || !validateDescription()) {
					bool = true;
					if (toast != null) {
						toast.show();
					}
				}
				if (bool) {
					submitting = false;
					return;
				} else {
					this.getString(R.string.save_data_ing);
					PopupWindowDialog.showPopup(R.layout.activity_info_edit,this);
				}

				// A changed avatar goes up first; onResult case 1050 then calls submitProfile.
				// Otherwise the profile is saved directly.
				if (avatarChanged && avatarBitmap != null) {
					/**
					 * 调头像上传接口 在用户接口返回头像地址并保存以后，再提交个人信息资料
					 */
					avatarUploadTask = WanshaApi.uploadFile(this, "avatar",
							FileStore.getFile(this, "wansha_avatar.jpg"));
				} else {// 头像未改变，直接提交个人信息
					submitProfile();
				}
			}
			break;
		case R.id.btn_head_portrait:{
			// Two labels, in this order, whose tapped index AvatarPickerListener receives.
			String[] labels = {
					loadString(R.string.alertview_take_photo),
					loadString(R.string.alertview_select_photo) };
			new AlertDialog.Builder(this)
					.setTitle(loadString(R.string.setHead))
					.setItems(labels, new AvatarPickerListener(this,this)).show();
			break;
		}
		case R.id.btn_city:
			Intent intent = new Intent(this, EditCityActivity.class);
			// The current city text is passed under "city", and the answer comes back through
			// request code 6.
			intent.putExtra("city", cityView.getText().toString());
			startActivityForResult(intent, 6);
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read before the layout is set so every later branch sees the page source.
		fromPage = getIntent().getIntExtra("to_which_page", 0);
		setContentView(R.layout.activity_info_edit);
		backButton = (ImageButton) findViewById(R.id.btn_back);
		backButton.setOnClickListener(this);
		saveButton = (Button) findViewById(R.id.btn_save);
		saveButton.setOnClickListener(this);

		avatarContainer = (ViewGroup) findViewById(R.id.btn_head_portrait);
		avatarContainer.setOnClickListener(this);
		avatarView = (ImageView) findViewById(R.id.iv_head);
		genderGroup = (RadioGroup) findViewById(R.id.rg_gender);
		maleButton = (RadioButton) findViewById(R.id.rb_man);
		femaleButton = (RadioButton) findViewById(R.id.rb_woman);
		nicknameEdit = (EditText) findViewById(R.id.et_height);
		descriptionEdit = (EditText) findViewById(R.id.et_weight);

		findViewById(R.id.btn_city).setOnClickListener(this);
		cityView = (TextView) findViewById(R.id.tv_city);

		// The shared error toast is built once and shown whenever validation fails on save.
		toast = Toast.makeText(this, loadString(R.string.err_data),
				Toast.LENGTH_SHORT);
		UserInfo userInfo = app.getAccount();
		// With no cached account the form stays empty, gender stays -1, and no focus, length or
		// gender listeners are attached.
		if (userInfo != null) {
			if (userInfo.getAvatar() != null) {
				ImageHelper.loadImage(avatarView, userInfo.getAvatar(),5, this);
			}
			if (userInfo.getCity() != null) {
				cityView.setText(userInfo.getCity());
				// originalCity is set only when the account has a city; submitProfile compares
				// against it.
				originalCity = userInfo.getCity();
			}
			if (nicknameEdit != null) {
				nicknameEdit.setText(userInfo.getNickname());
				nicknameEdit.setFocusable(true);
				nicknameEdit.setFocusableInTouchMode(true);
				nicknameEdit.requestFocus();
				nicknameEdit.setOnFocusChangeListener(new InfoFocusLostListener(this));
				// InputLimiter caps the field at 16 with the same message as the weighted check in
				// validateNickname.
				InputLimiter.limitLength(this, nicknameEdit, 16,loadString(R.string.xiaohubanzhuangi16gezi));
			}
			if (this.descriptionEdit != null) {
				this.descriptionEdit.setText(userInfo.getSign());
				descriptionEdit.setFocusable(true);
				descriptionEdit.setFocusableInTouchMode(true);
				descriptionEdit.setOnFocusChangeListener(new InfoFocusListener(this));
				InputLimiter.limitLength(this, descriptionEdit, 200,loadString(R.string.Welovechafubanzuizuoyiqianersh));
			}
			gender = userInfo.getSex();
			// Gender 1 checks the male button and 0 checks the female button, as GenderCheckListener
			// stores them; any other value leaves both unchecked and keeps gender as given.
			if (gender == 1 && maleButton != null) {
				maleButton.setChecked(true);
			} else if (gender == 0 && femaleButton != null) {
				femaleButton.setChecked(true);
			}
			if (genderGroup != null) {
				genderGroup.setOnCheckedChangeListener(new GenderCheckListener(this));
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Deletes the camera temp file only if it is a readable, writable regular file, then drops
		// the avatar bitmaps, including the one handed to app.setAvatar.
		File file = new File(Constant.tempDir, tempAvatarFileName);
		if ((!file.isDirectory()) && (file.exists())
				&& (file.canRead()) && (file.canWrite())) {
			file.delete();
		}
		app.setAvatar(null);
		avatarBitmap = null;
		tempBitmap = null;
		roundedAvatar = null;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bool = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The first back press closes a showing popup and cancels the pending profile save;
			// only a later press leaves the screen by fromPage.
			if (PopupWindowDialog.isShowing()) {
				PopupWindowDialog.dismiss();
				if(uploadTask != null){
					uploadTask.cancel(true);
				}
			} else {
				switch (fromPage) {
				case 1:// 表示该页面从注册进入
					goToTagSelect();
					break;
				case 0:// 表示该页面从主页进入
					finish();
					break;
				default:
					break;
				}
			}
		}else {
			bool = super.onKeyDown(keyCode, event);
		}
		// The back key is always consumed, even when fromPage matches no case and the screen stays
		// open.
		return bool;
	}

	@Override
	protected void onStop() {
		// Any showing popup is closed whenever the screen stops, even while a save is in flight.
		PopupWindowDialog.dismiss();
		super.onStop();
	}
}
