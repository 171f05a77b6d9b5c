/*
 * Decodes, rotates, shrinks and rounds Android bitmaps, and maps the upload-size setting to a
 * target size. The decode path samples a large image from a content Uri in two passes, and the
 * rotate and scale helpers build new bitmaps through Matrix transforms. In the decode, rotate and
 * two scale methods, an out-of-memory error is caught and logged, yielding null or the unchanged
 * input. rotateBitmap and getScaleBmpByWidth recycle their input when they produce a new bitmap;
 * scaleBitmapToFit and toRoundedCorners leave it alone.
 */
package org.app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

import com.caltedex.wansha.util.Logger;
import com.caltedex.wansha.util.SettingsPrefs;

/**
 * 图片处理工具类
 * 
 */
public final class BitmapUtils {
    private static final String TAG = "BitmapUtils";

    /**
     * 对大图的大小进行压缩处理
     * 
     * @param context
     *            应用上下文
     * @param uri
     *            图片所在uri
     * @param reqWidth
     *            目标宽度
     * @param reqHeight
     *            目标高度
     * @return 处理后图片
     */
    public static Bitmap decodeSampledBitmap(Context context, Uri uri, int reqWidth,
            int reqHeight) {
        Bitmap bitmap = null;
        InputStream in = null;
        try {
            // First decode with inJustDecodeBounds=true to check dimensions
            final BitmapFactory.Options options = new BitmapFactory.Options();
            // This pass only measures: the decoder fills outWidth and outHeight without allocating
            // pixels, so even very large images are measured cheaply.
            options.inJustDecodeBounds = true;
            in = context.getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(in, null, options);
            // The first pass consumes the stream, so it is closed here and a fresh one is opened
            // for the real decode. The finally block closes only that second stream.
            in.close();
            // Calculate inSampleSize
            final int width = options.outWidth;
            final int height = options.outHeight;
            // These are integer ratios per axis: a 3000x2000 image with a 640x480 target gives 4
            // and 4. A zero reqWidth or reqHeight throws ArithmeticException, which is caught
            // below, and the method returns null.
            int wRatio = width / reqWidth;
            int hRatio = height / reqHeight;
            int inSampleSize;
            // If either side is already smaller than the target, its ratio is 0 and the image is
            // decoded at full size.
            if (wRatio == 0 || hRatio == 0) {
                inSampleSize = 1;
            } else {
                // The larger ratio is used so the sampled image fits both limits: 1000x3000 into
                // 500x500 gives ratios 2 and 6, so 6 is used.
                inSampleSize = (wRatio > hRatio) ? wRatio : hRatio;
            }
            // Decode bitmap with inSampleSize set
            final BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
            decodeOptions.inSampleSize = inSampleSize;
            in = context.getContentResolver().openInputStream(uri);
            // Returns null if the stream cannot be decoded as an image.
            bitmap = BitmapFactory.decodeStream(in, null, decodeOptions);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            Logger.logErrorMessage(TAG, e.getMessage());
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bitmap;
    }

    /**
     * 旋转图片90度
     * 
     * @param bmp
     *            Bitmap
     * @return 旋转后的图片
     */
    public static Bitmap rotateBitmap(Bitmap bmp) {
        if (bmp != null) {
            Matrix matrix = new Matrix();
            // Rotates by 90 degrees around the centre, so a WxH input yields an HxW bitmap.
            matrix.setRotate(90, bmp.getWidth() / 2f, bmp.getHeight() / 2f);
            try {
                Bitmap bitmap = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(),
                        matrix, true);
                // createBitmap can return the input itself. Only a distinct new bitmap lets the
                // original be recycled, so callers must not reuse the argument after a successful
                // rotation.
                if (bmp != bitmap) {
                    bmp.recycle();
                    bmp = bitmap;
                }
            } catch (OutOfMemoryError e) {
                // On failure the original, unrotated bitmap is returned.
                Logger.logErrorMessage(TAG, e.getMessage());
            }
        }
        return bmp;
    }

    /**
     * 按目标宽度等比缩小图片,原图会被回收
     * 
     * @param bmp
     *            Bitmap
     * @param reqWidth
     *            目标宽度
     * @return 新的bitmap
     */
    public static Bitmap getScaleBmpByWidth(Bitmap bmp, float reqWidth) {
        if (bmp == null) {
            return null;
        }
        int width = bmp.getWidth();
        int height = bmp.getHeight();
        // This is the scale factor from actual width to target width: width 1280 and reqWidth 640
        // give 0.5, so the result is 640 wide with the height halved too.
        float displayRatio = (float) (reqWidth / width);
        // The method only shrinks: a ratio of 1 or more returns the input untouched and not
        // recycled.
        if (displayRatio >= 1.0f) { // 原始图片较小.
            return bmp;
        }
        Matrix matrix = new Matrix();
        matrix.postScale(displayRatio, displayRatio);
        Bitmap newBmp = null;
        try {
            newBmp = Bitmap.createBitmap(bmp, 0, 0, width, height, matrix, true);
        } catch (OutOfMemoryError e) {
            Logger.logErrorMessage(TAG, e.getMessage());
        }
        // The input is recycled whenever a different object comes back, so callers must switch to
        // the returned bitmap.
        if (newBmp != bmp) {
            bmp.recycle(); 
            Logger.logInfo("getScaleBmpByWidth", "--------recycle----");
        } else {
            Logger.logInfo("getScaleBmpByWidth", "--------No !!!----");
        }
        
        return newBmp;
    }

    /**
     * 按目标尺寸等比缩小原图,若需放大则返回原图
     * 
     * @param bitmap
     *            bitmap
     * @param reqWidth
     *            目标宽度
     * @param reqHeight
     *            目标高度
     * @return 调整后的bitmap
     */
    public static Bitmap scaleBitmapToFit(Bitmap bitmap, int reqWidth, int reqHeight) {
        if (bitmap == null) {
            return null;
        }
        final int width = bitmap.getWidth();
        final int height = bitmap.getHeight();
        float ratioWidth = reqWidth * 1.0f / width;
        float ratioHeight = reqHeight * 1.0f / height;
        // The smaller ratio keeps both sides within bounds: 1280x960 into 640x640 gives 0.5 and
        // about 0.67, so 0.5 is used and the result is 640x480.
        float ratio = Math.min(ratioWidth, ratioHeight);
        if (ratio > 1.0f) { //放大时不处理
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postScale(ratio, ratio);
        Bitmap newBitmap = null;
        try {
            // Unlike getScaleBmpByWidth, the source bitmap is never recycled here; an
            // out-of-memory error returns null.
            newBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
        } catch (OutOfMemoryError e) {
            Logger.logErrorMessage(TAG, e.getMessage());
        }
        return newBitmap;
    }

    /**
     * 获取图片压缩尺寸
     * 
     * @param context
     *            上下文
     * @return 图片尺寸
     */
    public static int[] getScreenSize(Context context) {
        int[] result = new int[] {0, 0};
        // Setting 2 maps to 640x480 and setting 1 to 320x240; any other value leaves {0, 0}.
        int type = SettingsPrefs.getUploadImgSize(context);
        if (type == 2) { //大图
            result[0] = 640;
            result[1] = 480;
        } else if (type == 1) { //小图
            result[0] = 320;
            result[1] = 240;
        }
        return result;
    }

    /**
     * 将bitmap转换成圆角图片
     * 
     * @param bitmap
     *            原始图片
     * @param pixels
     *            圆角半径
     * @return 新图片
     */
    public static Bitmap toRoundedCorners(Bitmap bitmap, float pixels) {
        if (bitmap == null) {
            return bitmap;
        }
        Bitmap roundedCornersBitmap = null;
        try {
            // ARGB_8888 keeps an alpha channel, so the cut-off corners can be transparent.
            roundedCornersBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
                    Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e) {
            Logger.logWarningMessage(TAG, e.getMessage());
        }
        final Canvas canvas = new Canvas(roundedCornersBitmap);
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final RectF rectF = new RectF(rect);
        paint.setAntiAlias(true);
        // Clears the new canvas to fully transparent before the mask is drawn.
        canvas.drawARGB(0, 0, 0, 0);
        // Only the coverage of this opaque mask matters, because SRC_IN below keeps source pixels
        // only where the rounded rectangle was painted.
        paint.setColor(0xFF424242);
        canvas.drawRoundRect(rectF, pixels, pixels, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // Draws the whole source at the same size over the mask, and corners outside the mask stay
        // transparent. The input bitmap is not recycled.
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return roundedCornersBitmap;
    }
}
