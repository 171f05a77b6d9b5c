/*
 * Pairs a camera capture with a later load. createCaptureIntent makes sure the folder exists and
 * builds an image-capture Intent that tells the camera to write to folderPath/fileName. loadBitmap
 * reads the same joined path back, sampled down to the requested size through BitmapUtils.
 */
package org.app.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.caltedex.wansha.util.Logger;

import java.io.File;

/**
 * 图片文件工具类
 * 
 */
public final class ImageFiles {

    /**
     * 创建拍照Intent
     * 
     * @param folderPath
     *            文件夹
     * @param fileName
     *            文件名
     * @return Intent
     */
    public static Intent createCaptureIntent(String folderPath, String fileName) {
        //建立文件夹
        File file = new File(folderPath);
        if (!file.exists()) {
            file.mkdirs();
        }
        //拍照Intent
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // EXTRA_OUTPUT makes the camera save its picture to this file rather than return only a
        // small thumbnail.
        intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(folderPath
                + File.separator + fileName)));
        return intent;
    }

    /**
     * 加载本地制定图片
     * 
     * @param folderPath
     *            文件夹
     * @param fileName
     *            文件名
     * @return bitmap
     */
    public static Bitmap loadBitmap(Context context, String folderPath, String fileName,
            int reqWidth, int reqHeight) {
        // Must join folder and name the same way as createCaptureIntent to find the captured file.
        String path = folderPath + File.separator + fileName;
        File file = new File(path);
        Bitmap bitmap = null;
        if (file.exists()) {
            bitmap = BitmapUtils.decodeSampledBitmap(context, Uri.fromFile(file), reqWidth,
                    reqHeight);
        } else {
            //获取照片路径失败,图片不存在
            Logger.logInfo("Reader", "read bitmap from SDCard, file not found!");
        }
        // Null when the file is missing or decoding fails.
        return bitmap;
    }
}
