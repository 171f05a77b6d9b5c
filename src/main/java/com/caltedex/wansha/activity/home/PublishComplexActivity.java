/*
 * Builds a multi-part post from a title and an ordered list of segments. Each segment is either a
 * photo (checked true, text holding its file name) or a text block (checked false, text holding
 * the words). onCreate may restore a draft, and the add-text, gallery and camera buttons start
 * other activities whose answers come back through onActivityResult as requests 16, 17 and 18,
 * each growing the attachments list the draggable adapter shows. Photos are written as JPEG,
 * quality 70, to Constant.tempDir, or to app-private files if that fails. Sending checks the
 * input, resolves each photo's path and hands all of it to UploadMultiPhotoService.
 */
package com.caltedex.wansha.activity.home;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import com.caltedex.wansha.R;
import com.caltedex.wansha.activity.BaseActivity;
import com.caltedex.wansha.adapter.ImageListAdapter;
import com.caltedex.wansha.common.Constant;
import com.caltedex.wansha.common.Tools;
import com.caltedex.wansha.entity.ArticleSegment;
import com.caltedex.wansha.entity.DraftData;
import com.caltedex.wansha.plugin.IOUtils;
import com.caltedex.wansha.service.UploadMultiPhotoService;
import com.caltedex.wansha.util.Logger;

import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;

import org.app.task2.ResponseListener;
import org.app.storage.FileStore;
import org.app.util.BitmapUtils;
import org.app.util.ImageFiles;
import org.app.widget.DraggableListView;
import org.app.widget.InputLimiter;
import org.app.widget.OnItemMoveListener;
import org.app.widget.OnItemRemoveListener;

public class PublishComplexActivity extends BaseActivity implements
		View.OnClickListener, ResponseListener {

	private static final String logTag3 = PublishComplexActivity.class
			.getSimpleName();
	private String pendingImageName;
	private DraggableListView photoList;
	EditText contentInput;
	ImageListAdapter adapter = null;
	Dialog exitDialog;

	/**
	 * Shared by reference with ImageListAdapter, so every change here must be followed by
	 * notifyDataSetChanged to show up in the list.
	 */
	ArrayList<ArticleSegment> attachments = new ArrayList<ArticleSegment>();
	private OnItemMoveListener dragListener = new PublishComplexMoveListener(this);
	private OnItemRemoveListener dragDoneListener = new PublishComplexRemoveListener(this);

	/**
	 * A null bitmap is silently skipped; otherwise tempDir is tried first and the private files
	 * directory only when that save reports failure, the same two places, in the same order, that
	 * sendPost searches.
	 */
	public static void savePicture(Activity context,
			android.graphics.Bitmap pic, String fileName) {
		if (pic != null) {
			boolean status = FileStore.saveBitmapToDirectory(pic,
					Constant.tempDir, fileName, Bitmap.CompressFormat.JPEG, 70);
			if (!status) {
				FileStore.saveBitmapToFiles(pic, context, fileName,
						Bitmap.CompressFormat.JPEG, 70);
				Logger.logInfo(logTag3, ">>>>>> send >>>>>>>>>>>>>>Picture save to Cache");
			} else {
				Logger.logInfo(logTag3, ">>>>>>> send >>>>>>>>>>>>>Picture save to SDCard");
			}
		}
	}

	/**
	 * Needs pendingImageName set beforehand by onActivityResult; the stored name is what sendPost
	 * later turns back into a path.
	 */
	private void addPicture(android.graphics.Bitmap pic) {
		savePicture(this, pic, pendingImageName);
		ArticleSegment entry = new ArticleSegment();
		entry.checked = true;
		entry.text = pendingImageName;
		Logger.logInfo(logTag3, "imageName image path " + entry.text);
		attachments.add(entry);
		adapter.notifyDataSetChanged();
	}

	/**
	 * Returns the first "temp_pic" name, counting up from the list size, that no photo segment
	 * uses yet.
	 */
	private String nextImageName() {
		// Text segments never block a name, since only checked entries are compared. Example: two
		// entries, a text block and a photo named temp_pic2.jpg; n starts at 2, which is taken, so
		// temp_pic3.jpg is returned.
		for (int n = attachments.size();; n++) {
			String name = "temp_pic" + n + ".jpg";
			boolean used = false;
			for (ArticleSegment entry : attachments) {
				if (entry.checked && name.equals(entry.text)) {
					used = true;
				}
			}
			if (!used) {
				return name;
			}
		}
	}

	/**
	 * Photo paths are rebuilt from Constant.tempDir, or from the private files where the
	 * fallback saved the photo. The activity finishes once the service is started.
	 */
	final void sendPost(String content) {
		ArrayList<String> photoPath = new ArrayList<String>();
		for (ArticleSegment entry : attachments) {
			if (entry.checked) {
				// A photo missing from tempDir is assumed to be in private files, where
				// savePicture's fallback wrote it.
				String path = Constant.tempDir + File.separator + entry.text;
				if (!new File(path).exists()) {
					path = getFilesDir() + File.separator + entry.text;
				}
				photoPath.add(path);
			}
		}

		Intent rIntent = new Intent(PublishComplexActivity.this,
				UploadMultiPhotoService.class);
		rIntent.putExtra("title", content);
		rIntent.putExtra("photo_list", photoPath);
		// The full segment list travels too, so the service gets text blocks and photos in their
		// on-screen order; it goes as a Serializable extra, so ArticleSegment must serialize for
		// delivery to work.
		rIntent.putExtra("all_content", attachments);
		startService(rIntent);
		finish();
	}

	/**
	 * 输入验证
	 */
	final boolean validateInput() {

		// 输入验证
		boolean sendFlag = true;
		String value = contentInput.getEditableText().toString().trim();
		if (value.equals("")) {// 输入为空
			showToast(loadString(R.string.complex_title_null));
		} else if (org.app.util.StringUtils.getDisplayLength(value) > 60) {
			String errorMsg = getString(R.string.content_length_not_beyond);
			// Puts the limit 60 into the message's placeholder.
			errorMsg = MessageFormat.format(errorMsg, 60);
			Toast.makeText(this, errorMsg, Toast.LENGTH_SHORT).show();
		} else if (attachments.size() == 0) {
			showToast(loadString(R.string.complex_context_null));// 未编辑分享内容
		} else {
			sendFlag = false;
		}
		return sendFlag;
	}

	/**
	 * photolimited
	 */
	private boolean isPhotoLimitReached() {
		int photoCount = 0;
		for (ArticleSegment entry : attachments) {
			if (entry.checked)
				photoCount++;
		}

		// Only photo segments count, so with 30 photos any further pick or capture is refused
		// before the picker or camera opens, while text blocks can still be added.
		if (photoCount >= 30) {
			showToast(loadString(R.string.complex_exceed_max_size));// 最多插入30张图片
			return true;
		}// photo num limited
		return false;
	}

	/**
	 * should exit when click back?
	 */
	private void confirmExit() {
		// Nothing to lose when the title is blank and the list is empty, so the activity closes
		// without asking.
		if (contentInput.getEditableText().toString().trim().equals("")
				&& attachments.size() == 0) {
			finish();
			return;
		}

		showDialog(23);
		View layout = getLayoutInflater()
				.inflate(R.layout.publish_complex_exit_dialog, null);
		layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
		// The dialog is created once and reused; content view and listeners are bound again on
		// every call.
		if (exitDialog == null) {
			exitDialog = new Dialog(this, R.style.publish_complex_dialog);
		}

		exitDialog.setContentView(layout);
		PublishComplexClickListener dialogClickListener = new PublishComplexClickListener(this);
		layout.findViewById(R.id.dialog_btn_save).setOnClickListener(dialogClickListener);
		layout.findViewById(R.id.dialog_btn_exit).setOnClickListener(dialogClickListener);
		layout.findViewById(R.id.dialog_btn_cancle).setOnClickListener(dialogClickListener);
		layout.findViewById(R.id.dialog_btn_back).setOnClickListener(dialogClickListener);
		Window dialogWindow = exitDialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		// Width is the first value from Tools.getScreenSize minus 60 density-scaled units; for
		// example 1080 at density 3.0 gives 1080 - 180 = 900.
		lp.width = (int) (Tools.getScreenSize(this)[0] - 60 * Tools.getDensity(this));
		dialogWindow.setAttributes(lp);
		exitDialog.show();
	}

	@Override
	public final void onResult(Object... result) {
	}

	@Override
	public final void onFinish() {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			android.content.Intent data) {
		// Cancelled or failed results add nothing and leave pendingImageName untouched.
		if (resultCode != Activity.RESULT_OK) {
			return;
		}

		// The file name is built from the list before the switch, so a camera result (18)
		// reads back the same name the capture was given in onClick, and a gallery pick (17) gets
		// the next free slot name.
		pendingImageName = nextImageName();
		Logger.logInfo(logTag3, "onActivityResult imageName "
				+ pendingImageName);

		switch (requestCode) {
		case 18:
			// The camera wrote the file under this name; it is decoded to screen bounds and then
			// saved again under the same name by addPicture.
			addPicture(ImageFiles.loadBitmap(this, Constant.tempDir,
					pendingImageName, BitmapUtils.getScreenSize(this)[0],
					BitmapUtils.getScreenSize(this)[1]));
			break;
		case 17:
			if (data == null) {
				Logger.logInfo(logTag3, " data == null ");
				return;
			}
			Uri pic = data.getData();
			android.graphics.Bitmap picLoad = BitmapUtils.decodeSampledBitmap(this,
					pic, BitmapUtils.getScreenSize(this)[0],
					BitmapUtils.getScreenSize(this)[1]);
			// A pick that cannot be decoded adds nothing to the list.
			if (picLoad == null) {
				showToast(loadString(R.string.toast_local_photo_error));
				return;
			}
			addPicture(picLoad);
			break;
		case 16:
			if (data != null) {
				// The -1 default means a new text block is appended; any other value replaces the
				// text of the segment at that index.
				int editPos = data.getIntExtra("EDIT_KEY", -1);
				if (editPos < 0) {
					data.getStringExtra("TEXT_KEY");
					ArticleSegment entry = new ArticleSegment();
					entry.checked = false;
					entry.text = data.getStringExtra("TEXT_KEY");
					Logger.logInfo(logTag3, " result text " + entry.text);
					attachments.add(entry);
				} else {
					attachments.get(editPos).text =
							data.getStringExtra("TEXT_KEY");
				}
				adapter.notifyDataSetChanged();
			}
			break;
		}
	}

	@Override
	public void onBackPressed() {
		confirmExit();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_add_txt:
			Intent intent = new Intent(PublishComplexActivity.this,
					AddTxtActivity.class);
			startActivityForResult(intent, 16);
			break;
		case R.id.btn_pick_photo:
			if(isPhotoLimitReached()) {
				break;
			}
			// Gallery picks also need mounted external storage, since the result is saved to
			// tempDir.
			if (Tools.isExternalStorageMounted()) {
				Intent photoIntent = new Intent(Intent.ACTION_GET_CONTENT);
				photoIntent.addCategory(Intent.CATEGORY_OPENABLE);
				photoIntent.setType("image/*");
				photoIntent = Intent.createChooser(photoIntent,
						loadString(R.string.camera_choose_picture));
				startActivityForResult(photoIntent, 17);
			} else {
				showToast(loadString(R.string.toast_sdcard_load_error));
			}
			break;
		case R.id.btn_take_photo:
			if(isPhotoLimitReached()) {
				break;
			}
			// Named by the current list, so the camera saves to the slot that addPicture will
			// register on return; onActivityResult rebuilds the same name from the same list.
			pendingImageName = nextImageName();
			if (Tools.isExternalStorageMounted()) {
				Intent cameraIntent = ImageFiles.createCaptureIntent(
						Constant.tempDir, pendingImageName);
				cameraIntent.putExtra("from", "SendBlogActivity");
				startActivityForResult(cameraIntent, 18);
			} else {
				showToast(loadString(R.string.toast_sdcard_load_error));
			}
			break;
		case R.id.btn_back:
			confirmExit();
			break;
		case R.id.btn_send:
			// Sends only when validateInput returns false, that is, when every check passed.
			if (validateInput() == false) {
				String title = contentInput.getEditableText().toString().trim();
				sendPost(title);
			}
			break;
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_publish_complex);
		View emptyView;
		// When a draft is read, its segment list replaces attachments before the adapter is built,
		// so the adapter and the activity share that list.
		DraftData ddata = IOUtils.readEntity(Constant.multiDraftFile);
		if ( ddata != null) {
			attachments = ddata.segments;
		} 
		
		adapter = new ImageListAdapter(this, attachments);
		photoList = (DraggableListView) this.findViewById(R.id.image_list);
		emptyView = findViewById(R.id.empty_hint);
		photoList.setEmptyView(emptyView);
		photoList.setAdapter(adapter);
		photoList.setMoveListener(dragListener);
		photoList.setRemoveListener(dragDoneListener);

		findViewById(R.id.btn_add_txt).setOnClickListener(this);
		findViewById(R.id.btn_pick_photo).setOnClickListener(this);
		findViewById(R.id.btn_take_photo).setOnClickListener(this);
		findViewById(R.id.btn_back).setOnClickListener(this);
		findViewById(R.id.btn_send).setOnClickListener(this);
		
		contentInput = (EditText) findViewById(R.id.contentInput);
		if (ddata != null) {
			// The draft's title is set before InputLimiter is attached below.
			contentInput.setText(ddata.text);
		}
		
		// The same 60 limit that validateInput checks.
		InputLimiter.limitLength(this, contentInput, 60, loadString(R.string.toast_share_article_title_max));
	}

}
