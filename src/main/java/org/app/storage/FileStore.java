/*
 * Static helpers for app-private persistence: string preferences, Java-serialised objects in the
 * internal files directory, and bitmaps compressed into the cache directory, the files directory
 * or a given directory. The save methods report success as a boolean and print exceptions rather
 * than throw them. The loaders return "" or null when nothing usable is found.
 */
package org.app.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.caltedex.wansha.common.Tools;
import com.caltedex.wansha.util.Logger;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public final class FileStore {

  public static void putPreference(Context context, String key, String value) {
    // The key doubles as the preferences file name, so each key lives in its own preferences file.
    SharedPreferences pref = context.getSharedPreferences(key, Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = pref.edit();
    editor.putString(key, value);
    // commit writes synchronously, so the value is on disk when this returns.
    editor.commit();
  }

  /**
   * Reads what putPreference stored under key; "" when nothing is stored.
   */
  public static String getPreference(Context context, String key) {
    SharedPreferences pref = context.getSharedPreferences(key, Context.MODE_PRIVATE);
    return pref.getString(key, "");
  }

  /**
   * Writes o with Java serialisation to a private file in the app's internal files directory,
   * replacing its contents. It returns false on any exception, for example when o or an object it
   * refers to is not Serializable.
   */
  public static boolean saveObject(Context ctx, String fileName, Object o) {
    FileOutputStream fous = null;
    ObjectOutputStream oos = null;
    try {
      fous = ctx.openFileOutput(fileName, Context.MODE_PRIVATE);
      oos = new ObjectOutputStream(fous);
      oos.writeObject(o);
      fous.close();
      oos.close();
    } catch (Exception e) {
      e.printStackTrace();
      // The finally block still runs after this return and closes whichever streams were opened.
      return false;
    } finally {
      try {
        if (oos != null)
          oos.close();
        if (fous != null)
          fous.close();
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
    return true;
  }

  /**
   * Reads an object written by saveObject; null when the file is missing or unreadable.
   */
  public static Object loadObject(Context ctx, String fileName) {
    FileInputStream fis = null;
    ObjectInputStream ois = null;
    Object o = null;
    try {
      fis = ctx.openFileInput(fileName);
      ois = new ObjectInputStream(fis);
      // The result is untyped, so callers must cast it to the type that saveObject wrote.
      o = ois.readObject();
    } catch (Exception e) {
      e.printStackTrace();
      return null;
    } finally {
      try {
        if (ois != null)
          ois.close();
        if (fis != null)
          fis.close();
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
    return o;
  }

  /**
   * The file saveBitmapToCache writes under this name.
   */
  public static File getFile(Context context, String fileName) {
    return new File(context.getCacheDir() + File.separator + fileName);
  }

  /**
   * 缓存图片到缓存目录
   * 
   * @param mBitmap
   * @param context
   * @param fileName
   * @param format
   * @return
   */
  public static boolean saveBitmapToCache(Bitmap mBitmap,
      Context context,
      String fileName,
      Bitmap.CompressFormat format) {
    // Files in the cache directory may be removed by the system when storage runs low, so a later
    // read can miss.
    String file = (context.getCacheDir() + File.separator + fileName);
    Logger.logDebug("Writer", "file sava path=" + file);
    File f = new File(file);
    FileOutputStream fOut = null;
    BufferedOutputStream bos = null;
    try {
      // Any old file is removed and an empty one created before writing.
      if (f.exists())
        f.delete();
      f.createNewFile();
      fOut = new FileOutputStream(f);
      bos = new BufferedOutputStream(fOut);
      // Quality is fixed at 70 here; PNG ignores the quality value, while JPEG and WEBP use it.
      mBitmap.compress(format, 70, bos);
      bos.flush();
      bos.close();
      fOut.close();
    } catch (IOException e) {
      e.printStackTrace();
      return false;
    } finally {
      try {
        if (bos != null)
          bos.close();
        if (fOut != null)
          fOut.close();
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
    return true;
  }

  /**
   * 存储图片到应用的files目录中
   * 
   * @param mBitmap
   * @param context
   * @param fileName
   * @param format
   * @param mQuality
   * @return
   */
  public static boolean saveBitmapToFiles(Bitmap mBitmap,
      Context context,
      String fileName,
      Bitmap.CompressFormat format,
      int mQuality) {
    String file = (context.getFilesDir() + File.separator + fileName);
    Logger.logDebug("Writer", "file sava path=" + file);
    File f = new File(file);
    FileOutputStream fOut = null;
    BufferedOutputStream bos = null;
    try {
      if (f.exists())
        f.delete();
      f.createNewFile();
      fOut = new FileOutputStream(f);
      bos = new BufferedOutputStream(fOut);
      // mQuality is passed straight to compress, which takes a value from 0 to 100.
      mBitmap.compress(format, mQuality, bos);
      bos.flush();
      bos.close();
      fOut.close();
    } catch (IOException e) {
      e.printStackTrace();
      return false;
    } finally {
      try {
        if (bos != null)
          bos.close();
        if (fOut != null)
          fOut.close();
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
    return true;
  }

  /**
   * Reads an image written by saveBitmapToFiles; null when it is missing or cannot be decoded.
   */
  public static Bitmap loadFromFiles(Context context, String fileName) {
    String file = (context.getFilesDir() + File.separator + fileName);
    Logger.logDebug("Reader", "file load path=" + file);
    return BitmapFactory.decodeFile(file);
  }

  public static boolean saveBitmapToDirectory(Bitmap mBitmap,
      String directory,
      String fileName,
      Bitmap.CompressFormat mFormat,
      int mQuality) {
    // 仅在SDCARD可用时保存
    boolean ret = false;
    // Nothing is written unless external storage is mounted. A null bitmap also leaves ret false,
    // without logging.
    if (Tools.isExternalStorageMounted()) {
      if (mBitmap != null) {
        // 确保路径存在
        File root = new File(directory);
        if (!root.exists()) {
          // If the folders cannot be made, createNewFile below throws an IOException, and the
          // method returns false.
          root.mkdirs();
        }
        String file = directory + File.separator + fileName;
        Logger.logDebug("Writer", "file sava path=" + file);

        File f = new File(file);
        FileOutputStream fOut = null;
        BufferedOutputStream bos = null;
        try {
          // Unlike the other bitmap writers, an existing file is kept, and FileOutputStream
          // truncates it when it is opened.
          if (!f.exists()) {
            f.createNewFile();
          }
          fOut = new FileOutputStream(f);
          bos = new BufferedOutputStream(fOut);

          mBitmap.compress(mFormat, mQuality, bos);

          bos.flush();
          bos.close();
          fOut.close();
          // ret becomes true only once the compressed data has been flushed and both streams
          // closed without an IOException.
          ret = true;
        } catch (IOException e) {
          e.printStackTrace();
        } finally {
          try {
            if (bos != null)
              bos.close();
            if (fOut != null)
              fOut.close();
          } catch (IOException e) {
            e.printStackTrace();
          }
        }
      }
    } else {
      Logger.logErrorMessage("Writer", ">>>>>>SDCard不可用, 或者没有读写权限.<<<<<<");
    }
    return ret;
  }

  /**
   * Reads an image written by saveBitmapToDirectory; null when it is missing or cannot be decoded.
   */
  public static Bitmap loadFromDirectory(String directory, String fileName) {
    // The path joins directory and fileName the same way as saveBitmapToDirectory does.
    String file = directory + File.separator + fileName;
    Logger.logDebug("Reader", "file load path=" + file);
    return BitmapFactory.decodeFile(file);
  }
}
