package com.caltedex.wansha.entity;

import android.graphics.Bitmap;

/**
 * Results of an ImageLoader, delivered on the main thread.
 */
public interface ImageLoadCallback {

	/**
	 * Called instead of onLoaded, when the download or the decoding runs out of memory.
	 */
	void onOutOfMemory();

	/**
	 * @param progress percent downloaded, 0 to 100
	 * @param index the loader's image index
	 */
	void onProgress(int progress, int index);

	/**
	 * @param bitmap the decoded image, or null when the download or decoding failed
	 */
	void onLoaded(Bitmap bitmap, int index);
}
