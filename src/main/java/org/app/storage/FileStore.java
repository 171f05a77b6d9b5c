package org.app.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;

import com.caltedex.wansha.common.Tools;
import com.caltedex.wansha.util.Logger;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;

public final class FileStore {

  public static void putPreference(Context context, String key, String value) {
    SharedPreferences pref = context.getSharedPreferences(key, Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = pref.edit();
    editor.putString(key, value);
    editor.commit();
  }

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
    String file = (context.getCacheDir() + File.separator + fileName);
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

  public static boolean saveBitmapToDirectory(Bitmap mBitmap,
      String directory,
      String fileName,
      Bitmap.CompressFormat mFormat,
      int mQuality) {
    // 仅在SDCARD可用时保存
    boolean ret = false;
    if (Tools.isSdCardAvailable()) {
      if (mBitmap != null) {
        // 确保路径存在
        File root = new File(directory);
        if (!root.exists()) {
          root.mkdirs();
        }
        String file = directory + File.separator + fileName;
        Logger.logDebug("Writer", "file sava path=" + file);

        File f = new File(file);
        FileOutputStream fOut = null;
        BufferedOutputStream bos = null;
        try {
          if (!f.exists()) {
            f.createNewFile();
          }
          fOut = new FileOutputStream(f);
          bos = new BufferedOutputStream(fOut);

          mBitmap.compress(mFormat, mQuality, bos);

          bos.flush();
          bos.close();
          fOut.close();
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
}
