/*
 * Loads a bitmap from a local directory and file in the background, and shows it in a MyImageView
 * only while that view is locked, recycling it otherwise. startLoad sets the fields and executes,
 * doInBackground reads the file, and onPostExecute adjusts and displays the result.
 */
package org.app.task;

import android.graphics.Bitmap;
import android.view.View;

import com.caltedex.wansha.activity.wansha.MyImageView;
import com.caltedex.wansha.util.Logger;
import org.app.storage.FileStore;
import org.app.util.BitmapUtils;

public final class LocalImageTask extends LargePoolAsyncTask {
	private MyImageView imageView = null;
	private String directory = null;
	private String fileName = null;
	private int cornerRadius = 0;

	@Override
	protected final Object doInBackground(Object... args) {

		View[] views = (View[]) args;
		Bitmap bmp = null;
		// Any other view type leaves imageView null, so the loaded bitmap ends up recycled.
		if (views[0] instanceof MyImageView) {
			imageView = (MyImageView) views[0];
		}
		// A null directory or fileName skips loading, so onPostExecute receives null and does
		// nothing.
		if (directory != null && fileName != null) {
			bmp = FileStore.loadFromDirectory(directory,
					fileName);
		}

		return bmp;
	}

	public final void startLoad(View imageView, String directory,
			String fileName, int cornerRadius) {
		this.directory = directory;
		this.fileName = fileName;
		this.cornerRadius = cornerRadius;

		try {
			this.execute(new View[]{imageView});
		} catch (Exception e) {
			Logger.logErrorMessage("LocalImageTask", e.getMessage());
		}
	}

	@Override
	protected final void onPostExecute(Object result) {
		Bitmap bitmap = (Bitmap) result;

		if (bitmap != null) {

			if (this.cornerRadius > 0) {
				// cornerRadius is passed here as the width argument of getScaleBmpByWidth.
				bitmap = BitmapUtils.getScaleBmpByWidth(bitmap,
						this.cornerRadius);
			}

			if (imageView != null && imageView.isLocked()) {
				imageView.setImageBitmap(bitmap);
			} else // no view or not locked, need recycled
			{
				if (bitmap != null && !bitmap.isRecycled()) {
					bitmap.recycle();
				}
			}
			imageView = null;// need recycled release memory;
		}
	}
}
