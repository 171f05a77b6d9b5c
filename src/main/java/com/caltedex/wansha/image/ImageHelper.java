/*
 * Loads a URL's image into a view, trying local copies before the network. Disk files and
 * memory-cache entries are keyed by the URL's String.hashCode, so the lookups here, LoadImageTask
 * and loadFromNet all use one file name. Overloads taking a plain View decode files synchronously
 * through loadImageInternal. The ImageView overloads go through the shared static BitmapCache and
 * an asynchronous LoadImageTask. Java picks between them by the static type of the view argument.
 */
package com.caltedex.wansha.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.caltedex.wansha.common.Constant;
import com.caltedex.wansha.common.Tools;
import com.caltedex.wansha.util.BitmapCache;
import com.caltedex.wansha.util.Logger;

import java.io.File;

import org.app.task.request.ImageParams;
import org.app.task.ImageTask;
import org.app.task.LocalImageTask;
import org.app.storage.FileStore;
import org.app.util.BitmapUtils;

/**
 * 图片加载的统一入口,对图片请求进行调配
 * 
 */
public final class ImageHelper {

	public static void loadImage(Context context, View imageView, String imageURL, int targetSize) {
		if (imageView != null && imageURL != null && !"".equals(imageURL)) {
			if (Tools.isExternalStorageMounted()) {
				// With external storage mounted, a file in Constant.cacheDir named by the hash
				// counts as a hit, for example "-1234567" for a negative hash; otherwise the
				// internal files area is tried.
				File nc = new File(Constant.cacheDir + File.separator + imageURL.hashCode());
				if (nc.exists()) {
					// 缓存命中
					LocalImageTask localTask = new LocalImageTask();
					localTask.startLoad(imageView, Constant.cacheDir, Integer.toString(imageURL.hashCode()), targetSize);
				} else {
					// One value feeds both targetSize and effectLevel here, with no rounding.
					loadFromNet(imageView, imageURL, 0, context, targetSize, targetSize);
					return;
				}
			} else {// SKIP SDCARD
				Bitmap image = FileStore.loadFromFiles(context, String.valueOf(imageURL.hashCode()));
				if (image == null) {
					Logger.logInfo("ImageHelper", "image from ROM is null, load from net " + imageURL);
					loadFromNet(imageView, imageURL, 0, context, targetSize, targetSize);
				} else {
					Logger.logInfo("ImageHelper", "image load from ROM");
					applyBitmapEffects(imageView, image, 0, targetSize, targetSize);
				}

			}
		}
	}

	/**
	 * Steps run in a fixed order: round corners, fit into a targetSize square, then rescale by
	 * effectLevel width. Each is skipped when its argument is 0 or less, and a view that is not an
	 * ImageView gets nothing set.
	 */
	private static void applyBitmapEffects(View imageView, Bitmap image, int roundness, int targetSize, int effectLevel) {
		Bitmap bitmap = image;
		if (roundness > 0) {
			bitmap = BitmapUtils.toRoundedCorners(image, roundness);
		}

		if (targetSize > 0) {
			bitmap = BitmapUtils.scaleBitmapToFit(bitmap, targetSize, targetSize);
		}

		if (effectLevel > 0) {
			bitmap = BitmapUtils.getScaleBmpByWidth(bitmap, effectLevel);
		}

		if (imageView instanceof ImageView) {
			((ImageView) imageView).setImageBitmap(bitmap);
		}
	}

	private static void loadImageInternal(View imageView, String imageURL, int roundness, int effectLevel, Context context) {
		if (imageView != null && imageURL != null && !"".equals(imageURL)) {
			imageView.setTag(imageURL);

			if (Tools.isExternalStorageMounted()) {
				File nc = new File(Constant.cacheDir + File.separator + imageURL.hashCode());
				if (nc.exists()) {
					// 缓存命中
					Bitmap image = FileStore.loadFromDirectory(Constant.cacheDir, String.valueOf(imageURL.hashCode()));
					// A file that exists but fails to decode falls back to the network instead of
					// leaving the view empty.
					if (image == null) {
						Logger.logInfo("ImageHelper", "image load from sdcard error " + "imageURL " + imageURL + " file: "
								+ nc.getPath());
						loadFromNet(imageView, imageURL, roundness, context, 0, effectLevel);
					} else {
						applyBitmapEffects(imageView, image, roundness, 0, effectLevel);
					}
				} else {
					loadFromNet(imageView, imageURL, roundness, context, 0, effectLevel);
				}
			} else {// SKIP SDCARD
				Bitmap image = FileStore.loadFromFiles(context, String.valueOf(imageURL.hashCode()));
				if (image == null) {
					Logger.logInfo("ImageHelper", "image from ROM is null, load from net " + imageURL);
					loadFromNet(imageView, imageURL, roundness, context, 0, effectLevel);
				} else {
					Logger.logInfo("ImageHelper", "image load from ROM");
					applyBitmapEffects(imageView, image, roundness, 0, effectLevel);
				}
			}
		}
	}

	public static void loadImage(View imageView, String imageURL, int targetSize, Context context) {
		// The int argument fills the roundness slot, so it rounds corners, and no fit step runs.
		loadImageInternal(imageView, imageURL, targetSize, 0, context);
	}

	public static void loadImage(View imageView, String imageURL, Context context, int effectLevel) {
		loadImageInternal(imageView, imageURL, 5, effectLevel, context);
	}

	/**
	 * Created by the first loadIntoView call and shared by every caller; LoadImageTask stores
	 * results only while it is non-null.
	 */
	public static BitmapCache cache = null;

	private static void loadIntoView(ImageView imageView, String imageURL, int roundness, int targetSize, Context context) {
		if (cache == null) {
			cache = new BitmapCache(context);
		}

		if (imageView != null && imageURL != null && !"".equals(imageURL)) {
			imageView.setTag(imageURL);
			// A hit holds the already processed bitmap, because LoadImageTask caches after
			// rounding and scaling, so it is set as is.
			Bitmap photo = cache.getBitmap(imageURL);
			if (photo != null) {
				imageView.setImageBitmap(photo);
				Logger.logDebug("ImageHelper", "cache contails  photo " + imageURL);
			} else {
				// On a miss the view goes in as the task's one-element argument array; the task
				// reads the disk file off the UI thread and falls back to the network itself.
				new LoadImageTask(imageURL, targetSize, roundness).execute(new View[] { imageView });
				Logger.logDebug("ImageHelper", "start image task ");
			}
		}
	}

	public static void loadImage(ImageView imageView, String imageURL, int targetSize, Context context) {
		// The int becomes roundness here, and the task's targetSize is 0.
		loadIntoView(imageView, imageURL, targetSize, 0, context);
	}

	public static void loadImage(ImageView imageView, String imageURL, Context context) {
		loadIntoView(imageView, imageURL, 0, 0, context);
	}

	public static void loadImage(ImageView imageView, String imageURL, Context context, int effectLevel) {
		// The effectLevel argument lands in loadIntoView's targetSize slot, so LoadImageTask
		// treats it as a fit-to-square size.
		loadIntoView(imageView, imageURL, 0, effectLevel, context);
	}

	static void loadFromNet(View imageView, String imageURL, int roundness, Context context, int targetSize, int effectLevel) {
		Logger.logInfo("ImageHelper", "image load from net");
		// Carries the cache directory and the same hashCode file name that the local lookups read.
		ImageParams imageParams = new ImageParams(imageURL);
		imageParams.setCacheDir(Constant.cacheDir);
		imageParams.setCacheFileName(String.valueOf(imageURL.hashCode()));
		imageParams.setRoundness(roundness);
		imageParams.setContext(context);
		imageParams.setTargetSize(targetSize);
		imageParams.setEffectLevel(effectLevel);
		new ImageTask().startLoad(imageView, imageParams);
	}

}
