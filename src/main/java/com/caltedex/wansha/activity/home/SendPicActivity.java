/*
 * Lets the user take or pick a photo, preview and rotate it, write up to 500 display units of
 * text, choose share platforms and publish the result. Sending takes two asynchronous steps, and
 * onResult is the listener for both. uploadPhoto sends the saved JPEG, and the 1050 reply supplies
 * url and pwh for publishPhoto. The 1051 reply then closes the screen. The preview drawable's
 * level is the shared "picture loaded" flag: 0 means none and 50 means loaded. The dirPath and
 * fileName values, set by saveBitmap, tell uploadPhoto where the file is.
 */
package com.caltedex.wansha.activity.home;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltedex.wansha.R;
import com.caltedex.wansha.activity.BaseActivity;
import com.caltedex.wansha.api.WanshaApi;
import com.caltedex.wansha.common.Constant;
import com.caltedex.wansha.common.PopupWindowDialog;
import com.caltedex.wansha.common.Tools;
import com.caltedex.wansha.entity.BoundAccount;
import com.caltedex.wansha.plugin.IOUtils;
import com.caltedex.wansha.util.Logger;
import com.caltedex.wansha.util.SettingsPrefs;

import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;

import org.app.task2.ResponseListener;
import org.app.task.HttpTask;
import org.app.task.UploadTask;
import org.app.storage.FileStore;
import org.app.util.BitmapUtils;
import org.app.util.FileUtils;
import org.app.util.ImageFiles;
import org.app.util.StringUtils;
import org.app.widget.TextCountWatcher;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发送图文
 */
public class SendPicActivity extends BaseActivity implements View.OnClickListener, ResponseListener {

	/**
	 * 绑定的平台
	 */
	private ArrayList<Integer> boundPlatforms = new ArrayList<Integer>();
	/**
	 * 分享到的平台
	 */
	private ArrayList<Integer> selectedPlatforms = new ArrayList<Integer>();

	/**
	 * Used both as the camera's output file name and as the JPEG name saveBitmap writes; onDestroy
	 * deletes this file from the picture directory.
	 */
	private final String tempPicName = "temp_pic.jpg";

	private ImageButton backButton = null;
	private Button sendButton = null;
	private Button mentionButton = null;// @
	private ImageButton shareToButton = null;

	ImageView previewImage = null;
	private ImageView rotateButton = null;
	private ImageView cameraButton = null;
	private ImageView galleryButton = null;

	EditText contentEdit = null;
	private TextView countText = null;

	private Bitmap selectedBitmap = null;

	/**
	 * Both tasks are kept so cancelTasks can stop them when the sending popup is dismissed or the
	 * user leaves.
	 */
	private UploadTask photoTask = null;
	private HttpTask uploadTask = null;

	/**
	 * Captured when Send is pressed and read later by the 1050 reply, so text edited after Send is
	 * not what gets published.
	 */
	String content = null;// 发表内容

	/**
	 * Directory and name of the last saved picture; both stay null until saveBitmap first runs
	 * with a non-null bitmap.
	 */
	private String fileName = null;
	private String dirPath = null;

	/** 图片来源 从相机或者从图库选择 */
	private int imageSource;
	/**
	 * Set by the rotate button; on send it routes the bitmap through SendPicSaveTask instead of
	 * uploading the file saved before rotating.
	 */
	private boolean rotated = false;

	/**
	 * When true at send time, both draft files are deleted right after the send starts.
	 */
	boolean pendingCleanup = false;

	/**
	 * 草稿的实体（内容和标题）
	 */
	BoundAccount boundAccount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_send_pic);

		final Intent intent = getIntent();
		// 1 opens the camera and 2 the gallery through pickImage; any other value, including the
		// default 0, opens neither.
		imageSource = intent.getIntExtra("img_from", 0);

		backButton = (ImageButton) findViewById(R.id.back_btn);
		sendButton = (Button) findViewById(R.id.send_button);

		previewImage = (ImageView) findViewById(R.id.send_pic_preview);
		// Level 0 marks that no picture is loaded yet; send, rotate and handleExit all read this
		// level back.
		previewImage.getDrawable().setLevel(0);
		contentEdit = (EditText) findViewById(R.id.send_pic_content);
		rotateButton = (ImageView) findViewById(R.id.send_pic_rotate);
		cameraButton = (ImageView) findViewById(R.id.send_pic_camera);
		galleryButton = (ImageView) findViewById(R.id.send_pic_gallery);
		countText = (TextView) findViewById(R.id.send_pic_count_text);
		mentionButton = (Button) findViewById(R.id.send_pic_at);
		shareToButton = (ImageButton) findViewById(R.id.share_to_btn);

		backButton.setOnClickListener(this);
		sendButton.setOnClickListener(this);

		mentionButton.setOnClickListener(this);
		rotateButton.setOnClickListener(this);
		cameraButton.setOnClickListener(this);
		galleryButton.setOnClickListener(this);
		shareToButton.setOnClickListener(this);

		contentEdit.addTextChangedListener(new TextCountWatcher(countText, 500));

		// 初始化已经绑定的平台
		String boundPlatformsStr = SettingsPrefs.getBindPlatforms(this, getUserToken());
		Logger.logInfo("SendPicActivity", "已经绑定的微博：" + boundPlatformsStr);
		// Bound platforms are stored per user token as a string and split into integers here.
		boundPlatforms = Tools.splitIntegers(boundPlatformsStr, boundPlatforms);

		// 初始化分享列表
		if (boundPlatforms != null && boundPlatforms.size() != 0) {
			String selectedStr = SettingsPrefs.getSelectedPlatforms(this);
			Logger.logInfo("SendPicActivity", "上次已经选择的分享平台：" + selectedStr);
			selectedPlatforms = Tools.splitIntegers(selectedStr, selectedPlatforms);

			// 获取已经同步的平台
			Tools.retainItemsIn(selectedPlatforms, boundPlatforms);
		} else {
			// With nothing bound, the saved selection is cleared so no stale platform id is kept.
			SettingsPrefs.setSelectedPlatforms(this, "");
		}

		// 判断是否有草稿存在
		if (FileUtils.exists2(Constant.draftPicFile)) {
			// An existing picture draft asks before the picker opens; pickImage is not called on
			// this path.
			showDialog(1002);// 询问是否要重新编辑
		} else {
			pickImage();
		}
	}

	/**
	 * 显示预览
	 */
	private void showPreview(Bitmap bitmap) {
		if (bitmap != null) {
			previewImage.setImageBitmap(bitmap);
			// The new drawable comes with level 0, so level 50 must be set again to mark a picture
			// as loaded.
			previewImage.getDrawable().setLevel(50);
		} else {
			// The placeholder also has level 0, so a failed pick counts as no picture for send and
			// exit.
			previewImage.setImageResource(R.drawable.send_pic_preview);
		}
	}

	/**
	 * 保存图片到文件
	 * */
	final void saveBitmap(Bitmap b) {
		// A null bitmap leaves dirPath and fileName unchanged, so a later upload uses the
		// previously saved file.
		if (b == null) {
			return;
		}
		/** 保存图片 到SDCard or 数据/cache */
		dirPath = Constant.mypicDir;
		fileName = tempPicName;
		// JPEG quality 70; if saving to the external picture directory fails, the same name is
		// written to app-private files instead, and dirPath then names that directory so
		// uploadPhoto finds the file.
		boolean saved = FileStore.saveBitmapToDirectory(b, dirPath, fileName, Bitmap.CompressFormat.JPEG, 70);
		if (!saved) {
			FileStore.saveBitmapToFiles(b, this, fileName, Bitmap.CompressFormat.JPEG, 70);
			dirPath = getFilesDir().getAbsolutePath();
			Logger.logInfo("SendPicActivity", ">>>>>> send >>>>>>>>>>>>>>Picture save to Cache");
		} else {
			Logger.logInfo("SendPicActivity", ">>>>>>> send >>>>>>>>>>>>>Picture save to SDCard");
		}
	}

	/**
	 * 释放bitmap引用
	 */
	private void recycleBitmap() {
		if (selectedBitmap != null && !selectedBitmap.isRecycled()) {
			selectedBitmap = null;
		}
	}

	final void pickImage() {
		// 根据来源拍照或选择图库
		if (imageSource == 1) {
			takePhoto();
		} else if (imageSource == 2) {
			pickFromGallery();
		}
	}

	private void cancelTasks() {
		if (photoTask != null) {
			photoTask.cancel(true);
		}

		if (uploadTask != null) {
			uploadTask.cancel(true);
		}
	}

	/**
	 * 处理返回或点击返回按钮 是否需要保存草稿
	 */
	private void handleExit() {

		// 读取草稿
		boundAccount = IOUtils.readObject2(Constant.picDraftFile);

		// With no picture loaded, or no network, the screen closes without offering to save.
		if (previewImage.getDrawable().getLevel() == 0) {
			finish();
			return;
		}

		if (!Tools.isNetworkAvailable()) {
			finish();
			return;
		}

		content = contentEdit.getText().toString();

		// 查看是否草稿
		if (FileUtils.exists2(Constant.picDraftFile)) {
			Bitmap bDraft = IOUtils.getDraftPic();
			Bitmap bShow = ((BitmapDrawable) previewImage.getDrawable()).getBitmap();

			// 没有更换图片
			if (bShow.getPixel(10, 10) == bDraft.getPixel(10, 10)) {
				if (FileUtils.exists2(Constant.picDraftFile)) {
					boundAccount = IOUtils.readObject2(Constant.picDraftFile);
					if (boundAccount == null) {
						showDialog(1001);// 显示是否保存对话框
						return;
					} else {
						if (!content.equals(boundAccount.getContent())) {
							showDialog(1001);// 显示是否保存对话框
							return;
						}
					}
				} else {
					if (!"".equals(content)) {
						showDialog(1001);// 显示是否保存对话框
						return;
					}
				}

				finish();
			} else {
				showDialog(1001);// 显示是否保存对话框
			}
		} else {
			showDialog(1001);// 显示是否保存对话框
		}
	}

	/**
	 * 删除草稿文件
	 */
	static void deleteTempFiles() {
		// Removes both the draft entity file and the draft picture file.
		FileUtils.deleteFileTree(new File(Constant.picDraftFile));
		FileUtils.deleteFileTree(new File(Constant.draftPicFile));
	}

	/**
	 * 从相机拍照
	 */
	void takePhoto() {
		// Without network only a toast is shown and the camera is not opened.
		if (!Tools.isNetworkAvailable()) {
			showToast(loadString(R.string.no_network));
			return;
		}

		// Request code 1 routes the result to the camera branch of onActivityResult, which reads
		// the photo back from mypicDir.
		Intent takePictureIntent = ImageFiles.createCaptureIntent(Constant.mypicDir, tempPicName);
		takePictureIntent.putExtra("from", "SendBlogActivity");
		startActivityForResult(takePictureIntent, 1);
	}

	/**
	 * 从图库选择
	 */
	private void pickFromGallery() {
		if (!Tools.isNetworkAvailable()) {
			showToast(loadString(R.string.no_network));
			return;
		}

		Intent pickIntent = new Intent(Intent.ACTION_GET_CONTENT);
		pickIntent.addCategory(Intent.CATEGORY_OPENABLE);
		pickIntent.setType("image/*");
		Intent chooser = Intent.createChooser(pickIntent, loadString(R.string.pick_image_label));
		// Request code 2; onActivityResult decodes the chosen URI.
		startActivityForResult(chooser, 2);
	}

	/** 上传照片 */
	final void uploadPhoto() {

		File photoFile = null;
		// photoFile stays null when no picture has been saved or the saved file no longer exists;
		// it is passed to uploadFile either way.
		if (fileName != null && dirPath != null && !fileName.equals("") && !dirPath.equals("")) {
			photoFile = new File(dirPath + File.separator + fileName);
			if (!photoFile.exists()) {
				Logger.logInfo("Reader", "readFromSDCard File not found!");
				photoFile = null;
			}
		}

		// The reply arrives in onResult with type 1050.
		photoTask = WanshaApi.uploadFile(this, "photo", photoFile);
	}

	// hook 异步 HTTP 请求 的返回结果
	@Override
	public final void onResult(Object... args) {

		// Replies that arrive after finish() are dropped.
		if (isFinishing()) {
			return;
		}

		if (args[0] == null) {
			showToast(loadString(R.string.comm_error));
			PopupWindowDialog.dismiss();
			return;
		}

		try {
			JSONObject json = (JSONObject) args[0];
			// args[0] is the JSON reply and args[1] the request type. Any success value other than
			// 1 shows send_failed, whatever the type.
			int type = Integer.parseInt(args[1].toString());
			if (json.getInt("success") == 1) {
				switch (type) {

				case 2012:// 获取绑定的微博

					StringBuilder builder = new StringBuilder();
					JSONArray users = json.optJSONArray("list");
					int len = users.length();
					JSONObject item = null;
					int type1 = 0;
					for (int i = 0; i < len; i++) {
						item = users.optJSONObject(i);
						if (item == null) {
							break;
						}
						type1 = item.optInt("site_id");

						// 如果绑定
						if (item.optInt("is_bind") == 1) {
							builder.append(type1).append(",");
							Logger.logInfo("SendPicActivity", "binded type--------->" + type1);
						}
					}
					// Example: bound site ids 3 and 5 build "3,5," and the trailing comma is
					// removed, giving "3,5". With none bound, the string stays empty.
					if (builder.length() > 1) {
						builder.deleteCharAt(builder.length() - 1);
					}

					String bindPlatformsIds = builder.toString();
					// 保存绑定平台
					SettingsPrefs.setBindPlatforms(this, getUserToken(), bindPlatformsIds);

					break;

				case 1050:// 上传图片
					// 上传图片返回 url 和 pwh
					String url = json.getString("url");
					String pwh = json.getString("pwh");

					// Second step: publishes the uploaded url and pwh with the content captured at
					// send time and the joined platform ids; its reply comes back as type 1051.
					uploadTask = WanshaApi.publishPhoto(this, url, content, pwh, "", Tools.joinIntegers(selectedPlatforms));
					// 分享到
					Logger.logInfo("SendPicActivity", "分享到------》" + Tools.joinIntegers(selectedPlatforms));

					break;

				// 发表成功
				case 1051:
					PopupWindowDialog.dismiss();
					showToast(loadString(R.string.send_success));
					finish();
					break;
				default:
					break;
				}
			} else {
				// 发表失败
				PopupWindowDialog.dismiss();
				showToast(loadString(R.string.send_failed));
			}
		} catch (JSONException e) {
			// A malformed reply is only printed; the popup is not dismissed here.
			e.printStackTrace();
		}
	}

	@Override
	public final void onFinish() {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Logger.logDebug("SendPicActivity", "onActivityResult");

		// Request code 0 is the ShareToActivity result: OK replaces the selection and cancel
		// clears it. The code-0 case then reaches the switch's default.
		if (resultCode == RESULT_OK && requestCode == 0) {
			if (data != null) {
				selectedPlatforms = data.getIntegerArrayListExtra("selectedList");
				shareToButton.setImageResource(R.drawable.share_selected);
				Logger.logInfo("SendPicActivity", "分享结果个数------》" + selectedPlatforms.size());
			}
		} else if (resultCode == RESULT_CANCELED && requestCode == 0) {
			if (selectedPlatforms != null) {
				selectedPlatforms.clear();
			}
			shareToButton.setImageResource(R.drawable.share_at_normal);
		}

		try {
			switch (requestCode) {
			case 1:
				// The camera wrote temp_pic.jpg into mypicDir. It is loaded scaled to the screen
				// size, shown, and re-saved as a quality-70 JPEG for uploadPhoto.
				selectedBitmap = ImageFiles.loadBitmap(this, Constant.mypicDir, tempPicName, BitmapUtils.getScreenSize(this)[0],
						BitmapUtils.getScreenSize(this)[1]);
				showPreview(selectedBitmap);
				saveBitmap(selectedBitmap);
				break;
			case 2:
				// 从图库返回的数据要到URI保存的路径里查找
				if (data == null) {
					// With no data, the temp file in mypicDir is tried; it is only shown, not
					// saved, so dirPath and fileName keep their earlier values.
					selectedBitmap = ImageFiles.loadBitmap(this, Constant.mypicDir, tempPicName, BitmapUtils.getScreenSize(this)[0],
							BitmapUtils.getScreenSize(this)[1]);
					if (selectedBitmap != null) {
						showPreview(selectedBitmap);
					}

					return;
				}
				selectedBitmap = BitmapUtils.decodeSampledBitmap(this, data.getData(), BitmapUtils.getScreenSize(this)[0], BitmapUtils.getScreenSize(this)[1]);
				if (selectedBitmap == null) {
					// The toast is shown even though showPreview and saveBitmap still run; with a
					// null bitmap they restore the placeholder and save nothing.
					showToast(loadString(R.string.invalid_image));
				}
				showPreview(selectedBitmap);
				saveBitmap(selectedBitmap);

				break;
			default:
				break;
			}

		} catch (Exception e) {
			// Any failure while loading, showing or saving is only printed.
			e.printStackTrace();
		}
	}

	@Override
	public void onBackPressed() {
		// Back first closes a sending popup and cancels both tasks; only a later back press runs
		// the draft check.
		if (PopupWindowDialog.isShowing()) {
			PopupWindowDialog.dismiss();
			cancelTasks();
		} else {
			handleExit();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.back_btn:// 返回
			// Unlike the system back key, the back button always cancels tasks and then runs the
			// draft check.
			if (PopupWindowDialog.isShowing()) {
				PopupWindowDialog.dismiss();
			}
			cancelTasks();
			handleExit();
			break;

		case R.id.send_button:// 发送
			// Ignored while the sending popup is showing.
			if (PopupWindowDialog.isShowing()) {
				return;
			}

			content = contentEdit.getText().toString();

			if (previewImage.getDrawable().getLevel() == 0) {
				// 请选择图片
				showToast(loadString(R.string.please_insert_photo));
				return;
			}

			// Trimmed text over 500 display units, as counted by getDisplayLength, is refused; the
			// toast is formatted with 250.
			if (StringUtils.getDisplayLength(content.trim()) > 500) {
				String text = getString(R.string.exceed_com_count);
				showToast(MessageFormat.format(text, 250));
				return;
			}

			String tips = getString(R.string.is_sending);
			PopupWindowDialog.showPopup(R.layout.activity_send_pic, this);

			// rotated is reset before sending; with no bitmap held, the popup is closed and
			// nothing is sent.
			if (rotated) {
				rotated = false;
				if (selectedBitmap != null) {
					new SendPicSaveTask(this).execute(selectedBitmap);
				} else {
					PopupWindowDialog.dismiss();
				}

			} else {						
				uploadPhoto();
			}

			// Runs right after the send is started, not after it succeeds.
			if (pendingCleanup) {
				deleteTempFiles();
			}
			break;
		case R.id.send_pic_rotate:// 旋转
			if (previewImage.getDrawable().getLevel() != 0) {
				// Rotates the bitmap currently shown, so repeated taps accumulate turns.
				selectedBitmap = ((BitmapDrawable) previewImage.getDrawable()).getBitmap();
				selectedBitmap = BitmapUtils.rotateBitmap(selectedBitmap);
				previewImage.setImageBitmap(selectedBitmap);
				previewImage.getDrawable().setLevel(50);

				// 标记图片已旋转，发送时需重新保存
				rotated = true;
			}
			break;
		case R.id.send_pic_camera:// 相机
			// Drops the held bitmap reference before a new pick; the preview keeps the old picture
			// until a result arrives.
			recycleBitmap();
			takePhoto();
			break;
		case R.id.send_pic_gallery:// 图库
			recycleBitmap();
			pickFromGallery();
			break;
		case R.id.share_to_btn:
			// Passes the current selection so the chooser starts from it; the result comes back
			// with request code 0.
			Intent intentShare = new Intent(this, ShareToActivity.class);
			if (selectedPlatforms != null && selectedPlatforms.size() > 0) {
				intentShare.putIntegerArrayListExtra("selectedList", selectedPlatforms);
			}
			startActivityForResult(intentShare, 0);
			break;
		case R.id.send_pic_at:
			final int selectionStart = contentEdit.getSelectionStart();
			contentEdit.getText().insert(selectionStart, "@请输入昵称 ");
			// Selects the six characters after the inserted '@', so typing a nickname replaces the
			// placeholder.
			contentEdit.setSelection(selectionStart + 1, selectionStart + 1 + 6);
			break;
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		AlertDialog.Builder builder = null;
		// Id 1001 is the save-draft question from handleExit; 1002 is the restore-draft question
		// from onCreate.
		switch (id) {
		case 1001:// 保存草稿
			builder = new AlertDialog.Builder(this);
			builder.setMessage(R.string.confirm_save_note).setPositiveButton(R.string.yes, new SendPicSaveListener(this)).setNegativeButton(R.string.no, new SendPicExitListener(this));
			dialog = builder.show();
			break;
		case 1002:// 读取草稿
			builder = new AlertDialog.Builder(this);
			builder.setMessage(R.string.is_read_last_note).setPositiveButton(R.string.yes, new SendPicPhotoListener(this)).setNeutralButton(R.string.delete_file, new SendPicResetListener(this))
					.setNegativeButton(R.string.no, new SendPicRefreshListener(this));

			dialog = builder.show();
			break;
		}
		return dialog;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes the temp picture in mypicDir when the screen is destroyed.
		File file = new File(Constant.mypicDir + File.separator + tempPicName);
		if (file.exists()) {
			file.delete();
		}
		recycleBitmap();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Highlights the share button when at least one selected platform is still bound;
		// otherwise the icon is left as it is.
		if (selectedPlatforms != null && selectedPlatforms.size() > 0) {
			for (Integer i : selectedPlatforms) {
				if (boundPlatforms != null && boundPlatforms.contains(i)) {
					shareToButton.setImageResource(R.drawable.share_selected);
					break;
				}
			}
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Closes the sending popup whenever the activity stops; the tasks themselves are not
		// cancelled here.
		PopupWindowDialog.dismiss();
	}

}
