/*
 * Reads a cached image file on a worker thread. On the UI thread it then processes the image,
 * stores it in ImageHelper.cache and shows it, or hands off to ImageHelper.loadFromNet when no
 * file decodes. The view's tag keeps a result out of a view that has since been bound to another
 * URL.
 */
package com.caltedex.wansha.image;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.caltedex.wansha.common.Constant;
import com.caltedex.wansha.util.Logger;

import java.io.File;

import org.app.storage.FileStore;
import org.app.task.LargePoolAsyncTask;
import org.app.util.BitmapUtils;

/**
 * 该类负责将本地保存的图片加载到内存里，需注意的是，本地图片的load也是一个异步耗时操作，所以要放在一个新的线程里
 * 
 */
final class LoadImageTask extends LargePoolAsyncTask {
	private ImageView imageView = null;
	private int effectLevel = 0;
	private int roundness = 0;
	private int targetSize = 0;
	private String imageUrl = null;

	public LoadImageTask(String imageURL, int targetSize, int roundness) {
		this.imageUrl = imageURL;
		this.targetSize = targetSize;
		this.effectLevel = 0;
		this.roundness = roundness;
	}

	/**
	 * 在工作线程里执行，主要工作是将图片加载到内存里
	 */
	@Override
	protected Object doInBackground(Object... args) {
		// The view arrives as the only element of the View array passed to execute.
		imageView = (ImageView) ((View[]) args)[0];
		String imageURL = imageUrl;

		Bitmap photo = null;
		File file = new File(Constant.cacheDir + File.separator + imageURL.hashCode());
		if (file.exists()) {
			photo = FileStore.loadFromDirectory(Constant.cacheDir, String.valueOf(imageURL.hashCode()));
		}
		return photo;
	}

	/**
	 * 在UI线程里执行，主要工作是设置已经加载好的图片到view上
	 */
	@Override
	protected void onPostExecute(Object result) {
		Bitmap photo = (Bitmap) result;

		String tag = imageUrl;
		// True when the tag is null or equals this task's URL; a view retagged by a newer request
		// drops this result, network fallback included.
		boolean sameUrl = imageView.getTag() == null ? true : imageView.getTag().toString().equals(tag) ? true : false;
		if (sameUrl) {
			if (photo == null) {
				Logger.logInfo("LoadImageTask", "image load from local is null");
				ImageHelper.loadFromNet(imageView, imageUrl, this.roundness, imageView.getContext(), this.targetSize,
						this.effectLevel);
				return;
			}
			if (this.roundness > 0) {
				photo = BitmapUtils.toRoundedCorners(photo, this.roundness);
			}
			if (this.targetSize > 0) {
				photo = BitmapUtils.scaleBitmapToFit(photo, this.targetSize, this.targetSize);
			}
			if (this.effectLevel > 0) {
				photo = BitmapUtils.getScaleBmpByWidth(photo, this.effectLevel);
			}

			// Stores the rounded and scaled bitmap, so later cache hits skip this processing.
			if (ImageHelper.cache != null) {
				ImageHelper.cache.putBitmap(imageUrl, photo);
			}

			if (imageView != null && photo != null) {
				imageView.setImageBitmap(photo);
			}
		}
	}
}
