/*
 * Full-screen viewer for one image out of a list of URLs, with drag and pinch zoom, a page
 * indicator and saving to storage. onCreate reads big_image_url, image_list, image_desc_list and
 * image_index from the intent, sizes one ImageLoader slot per list entry and calls loadImage.
 * loadImage shows a placeholder, then tries a cached file named by the URL's hashCode, on external
 * storage when mounted or internal storage otherwise, and falls back to startImageLoader.
 * showImage, centerImage and the touch handler all work on imageMatrix, with minScale as the lower
 * bound for zooming.
 */
package com.caltedex.wansha.activity.home;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.caltedex.wansha.R;
import com.caltedex.wansha.common.Constant;
import com.caltedex.wansha.common.Tools;
import com.caltedex.wansha.entity.ImageLoader;
import com.caltedex.wansha.util.Logger;

import java.io.File;
import java.util.ArrayList;

import org.app.storage.FileStore;
import org.app.widget.ProgressImageView;

public class ZoomImageActivity extends Activity implements View.OnClickListener, View.OnTouchListener {
	/**
	 * Set in onCreate to 40% of the screen width, e.g. 288 px on a 720 px screen; being static,
	 * the value is shared by every instance.
	 */
	static float swipeThreshold;
	static float maxDistance;
	protected ProgressImageView imageView;
	private TextView descriptionView;
	private String imageUrl;
	private PointF startPoint = new PointF();
	private PointF midPoint = new PointF();
	/**
	 * Finger spacing when the second pointer went down; a move's scale is the current spacing
	 * divided by this.
	 */
	private float oldDistance = 1f;
	/**
	 * Current transform of imageView; savedMatrix holds the transform at the start of a gesture so
	 * each move is applied to it afresh instead of compounding.
	 */
	Matrix imageMatrix = new Matrix();
	private Matrix savedMatrix = new Matrix();
	private Button backButton = null;
	private Button saveButton = null;
	private DisplayMetrics displayMetrics;
	private GestureDetector gestureDetector = null;
	private int titleBarHeight = 0;
	/**
	 * Fit-to-screen scale from showImage, capped at 1 so small images are never enlarged; pinch
	 * zoom snaps back when it goes below this.
	 */
	float minScale = 1f;
	Bitmap currentBitmap = null;
	ArrayList<String> imageList = null;
	private ArrayList<String> imageDescList = null;
	public int imageIndex = 0;
	int imageCount = 0;
	TextView pageIndicator;
	/**
	 * One loader per list index, or a single slot when the list is empty, so a download can be
	 * picked up again when returning to an index.
	 */
	private ImageLoader imageLoaders[] = null;
	private static final String TAG = "ZoomImageActivity";
	private final static int NONE = 0;
	private final static int DRAG = 1;
	private final static int ZOOM = 2;
	int touchMode = NONE;

	/**
	 * 触摸后两个触摸点间的距离
	 * 
	 * @param event
	 * @return
	 */
	private static float spacing(MotionEvent event) {
		// One pointer gives 0; with pointers 30 and 40 px apart on each axis the result is 50.
		if (event.getPointerCount() > 1) {
			float x = event.getX(0) - event.getX(1);
			float y = event.getY(0) - event.getY(1);
			return (float) Math.sqrt(x * x + y * y);
		}
		return 0f;
	}

	/**
	 * 计算触摸后两触摸点的中点
	 * 
	 * @param point
	 * @param event
	 */
	static void computeMidPoint(PointF point, MotionEvent event) {
		// With a single pointer the point keeps its previous value.
		if (event.getPointerCount() > 1) {
			float x = event.getX(0) + event.getX(1);
			float y = event.getY(0) + event.getY(1);
			point.set(x / 2, y / 2);
		}
	}

	/**
	 * 封装加载图片处理
	 * 
	 * @param cacheUrl
	 * 
	 */
	final void loadImage(String cacheUrl) {
		// The description is shown only when the list has an entry for the current index.
		if (imageDescList != null && imageDescList.size() > imageIndex) {
			descriptionView.setText(imageDescList.get(imageIndex));
			descriptionView.setVisibility(View.VISIBLE);
		}
		this.imageUrl = cacheUrl;
		// The loading placeholder is shown first so the view is not empty while the real image is
		// read or downloaded.
		currentBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.loading);
		showImage();
		// 下载,先从缓存目录读取图片如果失败则下载
		if (Tools.isExternalStorageMounted()) {
			File file = new File(Constant.cacheDir + File.separator + imageUrl.hashCode());
			// 文件不存在则下载
			if (file.exists()) {
				Bitmap b = FileStore.loadFromDirectory(Constant.cacheDir, imageUrl.hashCode() + "");
				// An unreadable cached file falls back to downloading.
				if (b == null) {
					Logger.logInfo("ImageHelper", "image load from sdcard error imageURL " + imageUrl + " file: " + file.getPath());
					startImageLoader();
				} else {
					Logger.logInfo("ImageHelper", "image load from SDCard");
					currentBitmap = b;
					showImage();
					imageView.hideProgress();
				}
			} else {
				startImageLoader();
			}
		} else {
			// 从内部存储读取
			Bitmap b = FileStore.loadFromFiles(this, imageUrl.hashCode() + "");
			if (b == null) {
				Logger.logInfo("ZoomImageActivity", "image load from ROM error imageURL " + imageUrl);
				startImageLoader();
			} else {
				Logger.logInfo("ZoomImageActivity", "image load from ROM");
				currentBitmap = b;
				showImage();
				imageView.hideProgress();
			}
		}
	}

	/**
	 * A new download first marks every existing loader inactive; an index that already has a
	 * loader is reactivated and its progress shown instead of starting again. imageIndex must lie
	 * within imageLoaders.
	 */
	private void startImageLoader() {
		// 如果为null则初始化，并启动加载
		if (imageLoaders[imageIndex] == null) {
			imageView.showProgress(); // 显示进度条
			Logger.logInfo(TAG, "imageLoaderArray imageIndex = " + imageIndex + " is null");
			for (ImageLoader il : imageLoaders) {
				if (il != null)
					il.active = false;
			}
			imageLoaders[imageIndex] = new ImageLoader(imageIndex); // 初始化新下载图片
			String cachePath;
			// The download target is the external cache dir when storage is mounted, else the
			// app's cache directory, named by the URL's hashCode.
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				// sdcard存在
				cachePath = Constant.cacheDir + File.separator + imageUrl.hashCode();
			} else { // sdcard不存在，使用内置存储
				cachePath = getCacheDir().getAbsolutePath() + File.separator + imageUrl.hashCode();
			}
			imageLoaders[imageIndex].start(imageUrl, cachePath, new ZoomImageCallback(this)); // 启动图片下载
		} else {
			Logger.logInfo(TAG, "imageLoaderArray imageIndex = " + imageIndex + " is  not null");
			imageLoaders[imageIndex].active = true;
			imageView.setProgress(imageLoaders[imageIndex].progress);
		}
	}

	/**
	 * Returns unchanged when no bitmap is set; otherwise rebuilds imageMatrix from scratch,
	 * discarding any zoom or drag, and centres the result.
	 */
	final void showImage() {
		if (currentBitmap == null) {
			Logger.logInfo(TAG, "showImage---->>>> bitmap is null");
			return;
		}
		imageView.setImageBitmap(currentBitmap);
		imageMatrix = new Matrix();
		float width = currentBitmap.getWidth();
		float height = currentBitmap.getHeight();

		float scaleWidth = (float) displayMetrics.widthPixels / width;
		float scaleHeight = (float) displayMetrics.heightPixels / height;

		// 若图片长宽大于屏幕则缩放
		minScale = Math.min(scaleWidth, scaleHeight);
		if (minScale < 1.0) {
			imageMatrix.postScale(minScale, minScale);
		} else {
			minScale = 1.0f;
			imageMatrix.postScale(minScale, minScale);
		}
		Logger.logDebug(TAG, "min_scale=" + minScale);
		centerImage();
		imageView.setImageMatrix(imageMatrix);
	}

	/**
	 * Maps the bitmap's bounds through imageMatrix and translates it: an axis smaller than the
	 * screen is centred, while a larger one is pulled so no gap shows at its edges. Height uses
	 * the screen minus titleBarHeight.
	 */
	final void centerImage() {
		// Get height and difference of image
		if(currentBitmap == null) return;
		Matrix m = new Matrix();
		m.set(imageMatrix);

		RectF rectf = new RectF(0, 0, currentBitmap.getWidth(), currentBitmap.getHeight());
		m.mapRect(rectf);
		float height = rectf.height();
		float width = rectf.width();

		float deltaX = 0;
		float deltaY = 0;

		int screenHeight = displayMetrics.heightPixels - titleBarHeight;

		// Move to center vertical
		if (height < screenHeight) {
			// E.g. image height 600 with screenHeight 1160 and top 0 gives deltaY 280.
			deltaY = (screenHeight - height) / 2f - rectf.top;
		} else if (rectf.top > 0) {
			deltaY = -rectf.top;
		} else if (rectf.bottom < screenHeight) {
			deltaY = imageView.getHeight() - rectf.bottom;
		}

		int screenWidth = displayMetrics.widthPixels;

		// Move to center horizontal
		if (width < screenWidth) {
			deltaX = (screenWidth - width) / 2f - rectf.left;
		} else if (rectf.left > 0) {
			deltaX = -rectf.left;
		} else if (rectf.right < screenWidth) {
			deltaX = screenWidth - rectf.right;
		}
		imageMatrix.postTranslate(deltaX, deltaY);

	}

	static void resetTouchMode(ZoomImageActivity activity) {
		activity.touchMode = NONE;
	}

	static void updatePageIndicator(ZoomImageActivity activity) {
		// Shows a 1-based position, e.g. index 2 of 5 reads 3/5.
		activity.pageIndicator.setText(String.valueOf(activity.imageIndex + 1) + "/" + activity.imageList.size());
	}

	protected final void showToast(String msg) {
		// Null and empty messages are skipped.
		if (null != msg && (null == msg || !msg.equals(""))) {
			Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back_button:
			this.finish();
			break;
		case R.id.save_button:
			// 下载完成才保存图片
			if (imageView.getProgress() == 100) {

				if (imageUrl != null && !imageUrl.equals("")) {
					String fileName = imageUrl.hashCode() + ".jpg";

					if (Tools.isExternalStorageMounted()) {
						File picFile = new File(Constant.mypicDir + File.separator + fileName);
						if (picFile.exists()) {
							showToast(getString(R.string.pic_exists));
						} else {
							if (FileStore.saveBitmapToDirectory(((BitmapDrawable) imageView.getDrawable()).getBitmap(),
									Constant.mypicDir, fileName, Bitmap.CompressFormat.JPEG, 100)) {
								showToast(getString(R.string.pic_exists_suc) + Constant.mypicDir);
							} else {
								showToast(getString(R.string.pic_exists_error));
							}
						}
					} else {
						File picFile = new File(getFilesDir() + File.separator + fileName);
						if (picFile.exists()) {
							showToast(getString(R.string.pic_exists));
						} else {
							if (FileStore.saveBitmapToFiles(((BitmapDrawable) imageView.getDrawable()).getBitmap(),
									this, fileName, Bitmap.CompressFormat.JPEG, 100)) {
								showToast(getString(R.string.pic_exists_suc) + getFilesDir());
							} else {
								showToast(getString(R.string.pic_save_error));
							}
						}
					}

				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Screen dimensions change on rotation, so metrics are reread and the image re-fitted,
		// which also drops the current zoom.
		displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		showImage();
	}

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		swipeThreshold = displayMetrics.widthPixels * 0.4f;
		maxDistance = 2000;
		// Subtracted from the screen height when centring vertically.
		titleBarHeight = (int) getResources().getDimension(R.dimen.top_bar_height);
		setContentView(R.layout.zoom_image);

		imageView = (ProgressImageView) findViewById(R.id.img_main_image);
		pageIndicator = (TextView) findViewById(R.id.page_indicator);
		descriptionView = (TextView) findViewById(R.id.description_info);
		imageView.setOnTouchListener(this);
		gestureDetector = new GestureDetector(new ZoomImageGestureListener(this));
		backButton = (Button) findViewById(R.id.back_button);
		backButton.setOnClickListener(this);
		saveButton = (Button) findViewById(R.id.save_button);
		saveButton.setOnClickListener(this);

		imageUrl = getIntent().getStringExtra("big_image_url");
		Logger.logDebug(TAG, "big_Image_Url= " + imageUrl);
		imageList = getIntent().getStringArrayListExtra("image_list");
		imageDescList = getIntent().getStringArrayListExtra("image_desc_list");
		if (imageList != null && imageList.size() != 0) {
			if (imageUrl != null) {
				// A non-zero image_index is used as is; 0, also the default when absent, falls
				// back to the URL's position in the list, which is -1 when not found.
				imageIndex = getIntent().getIntExtra("image_index", 0);
				if (imageIndex == 0)
					imageIndex = imageList.indexOf(imageUrl);
				Logger.logDebug(TAG, "imageIndex= " + String.valueOf(imageIndex));
			}
			imageCount = imageList.size();
			// An out-of-range index falls back to 0, e.g. index 7 with 5 images or -1 from a
			// failed lookup.
			if (imageIndex < 0 || imageIndex > imageCount - 1)
				imageIndex = 0;
			if (imageUrl == null || imageUrl.equals("")) {
				Toast.makeText(this, getResources().getString(R.string.pic_url_not_find), Toast.LENGTH_LONG).show();
			}

		} else {
			Toast.makeText(this, getResources().getString(R.string.pic_url_not_find), Toast.LENGTH_LONG).show();
		}
		// A missing imageList is treated as an empty list from here on.
		if (imageList == null)
			imageList = new ArrayList<String>();
		// There is always at least one loader slot, so index 0 stays valid even with no list.
		if (imageList.size() <= 0) {
			imageLoaders = new ImageLoader[1];
		} else {
			imageLoaders = new ImageLoader[imageList.size()];
		}
		currentBitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.loading)).getBitmap();
		showImage();
		pageIndicator.setText(String.valueOf(imageIndex + 1) + "/" + String.valueOf(imageList.size())); // 显示页号
		if (imageUrl != null && !imageUrl.equals(""))
			loadImage(imageUrl);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		imageIndex = 0;
		currentBitmap = null;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// The gesture detector sees every event first, and the event is always reported as
		// consumed.
		gestureDetector.onTouchEvent(event);
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			savedMatrix.set(imageMatrix);
			startPoint.set(event.getX(), event.getY());
			// A first finger after a zoom switches to drag; from NONE the mode stays NONE, so a
			// single finger moves the image only once a zoom has happened.
			if (touchMode == ZOOM) {
				touchMode = DRAG;
			}
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			// 多点触摸新增手指
			oldDistance = spacing(event);
			// Zoom starts only if the fingers are more than 10 px apart; savedMatrix and the
			// midpoint are fixed then, so each move scales from that state.
			if (spacing(event) > 10) { // 两点按下时的距离大于10
				savedMatrix.set(imageMatrix);
				computeMidPoint(midPoint, event);
				touchMode = ZOOM;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (touchMode == DRAG) {
				imageMatrix.set(savedMatrix);
				imageMatrix.postTranslate(event.getX() - startPoint.x, event.getY() - startPoint.y);
			} else if (touchMode == ZOOM) {
				// 只有同时触屏两个点时才执缩放
				float valueX = spacing(event);
				if (valueX > 10f) {
					imageMatrix.set(savedMatrix);
					// E.g. fingers that started 100 px apart and are now 150 px apart give scale
					// 1.5 about the starting midpoint.
					float scale = valueX / oldDistance;
					imageMatrix.postScale(scale, scale, midPoint.x, midPoint.y);
				}
			}
			break;
		}
		imageView.setImageMatrix(imageMatrix);

		// 图片ZOOM值获取
		float values[] = new float[9];
		imageMatrix.getValues(values);

		// values[0] is the x scale; below minScale the matrix becomes a plain fit scale, and above
		// 20 it reverts to the gesture's start.
		if (touchMode == ZOOM) {
			if (values[0] < minScale) {
				imageMatrix.setScale(minScale, minScale);
			}
			if (values[0] > 20) {
				imageMatrix.set(savedMatrix);
			}
		}
		// Recentring after every event makes an axis smaller than the screen snap back to centre
		// and keeps a larger one from being dragged past its edges.
		centerImage();
		return true; // indicate event was handled
	}
}
