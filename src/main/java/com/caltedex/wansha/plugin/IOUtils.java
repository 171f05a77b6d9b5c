package com.caltedex.wansha.plugin;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.caltedex.wansha.common.Constant;
import com.caltedex.wansha.entity.BoundAccount;
import com.caltedex.wansha.util.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 草稿文件读写. Drafts are serialized objects (BoundAccount, DraftData) in the draft files of
 * Constant; the picture of a picture draft is Constant.draftPicFile.
 */
public final class IOUtils {

	private static final String TAG = "IOUtils";

	/**
	 * Writes the object to the file, creating its folder when needed. Returns false on failure.
	 */
	public static boolean writeObject2(String path, Serializable object) {
		ObjectOutputStream oos = null;
		try {
			// A path without a folder has no parent, and the exception that follows lands in the
			// catch and returns false.
			new File(path).getParentFile().mkdirs();
			// FileOutputStream truncates an existing file, so the previous object is replaced.
			oos = new ObjectOutputStream(new FileOutputStream(path));
			oos.writeObject(object);
			return true;
		} catch (Exception e) {
			Logger.logWarning(TAG, e);
			return false;
		} finally {
			// A failing close is only logged and leaves the result already chosen.
			try {
				if (oos != null) {
					oos.close();
				}
			} catch (Exception e) {
				Logger.logWarning(TAG, e);
			}
		}
	}

	/**
	 * Reads back an object written by writeObject2; null when the file is missing or unreadable.
	 */
	@SuppressWarnings("unchecked")
	public static <T> T readEntity(String path) {
		File file = new File(path);
		// A missing file returns null without logging; an unreadable one logs a warning first.
		if (!file.exists()) {
			return null;
		}
		ObjectInputStream ois = null;
		try {
			ois = new ObjectInputStream(new FileInputStream(file));
			// The cast is unchecked, so a wrong T fails only where the caller uses the result.
			return (T) ois.readObject();
		} catch (Exception e) {
			Logger.logWarning(TAG, e);
			return null;
		} finally {
			try {
				if (ois != null) {
					ois.close();
				}
			} catch (Exception e) {
				Logger.logWarning(TAG, e);
			}
		}
	}

	/**
	 * readEntity for the text and picture drafts.
	 */
	public static BoundAccount readObject2(String path) {
		return readEntity(path);
	}

	public static boolean deleteFile(String path) {
		// Returns false rather than throwing when the file does not exist or cannot be deleted.
		return new File(path).delete();
	}

	/**
	 * Saves the picture of a picture draft as JPEG. The drawable must be a BitmapDrawable.
	 */
	public static boolean saveDraftPic(Drawable drawable) {
		FileOutputStream out = null;
		try {
			new File(Constant.draftPicFile).getParentFile().mkdirs();
			out = new FileOutputStream(Constant.draftPicFile);
			// Quality 100 is the highest JPEG setting. Any other drawable type fails the cast,
			// lands in the catch and returns false.
			return ((BitmapDrawable) drawable).getBitmap().compress(Bitmap.CompressFormat.JPEG, 100, out);
		} catch (Exception e) {
			Logger.logWarning(TAG, e);
			return false;
		} finally {
			try {
				if (out != null) {
					out.close();
				}
			} catch (Exception e) {
				Logger.logWarning(TAG, e);
			}
		}
	}

	/**
	 * The picture saved by saveDraftPic, or null when there is none.
	 */
	public static Bitmap getDraftPic() {
		return BitmapFactory.decodeFile(Constant.draftPicFile);
	}
}
