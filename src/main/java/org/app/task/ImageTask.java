/*
 * Downloads an image by HTTP GET in the background, may save it as a JPEG file, and shows it in a
 * view on the UI thread. startLoad copies the ImageParams into fields, tags the view with the URL
 * and executes; downloadBitmap fetches and decodes, and onPostExecute rounds, scales, caches and
 * sets the bitmap. The URL tag is checked before decoding and again before display, so a view
 * reused for another URL is not given a stale image. The view is held only weakly, so a discarded
 * view can be collected while the download runs.
 */
package org.app.task;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;

import com.caltedex.wansha.activity.wansha.MyImageView;
import com.caltedex.wansha.image.ImageHelper;
import com.caltedex.wansha.common.Tools;
import com.caltedex.wansha.util.Logger;
import org.app.task.request.ImageParams;
import org.app.util.BitmapUtils;
import org.app.util.HttpClientUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;

public final class ImageTask extends PoolAsyncTask {
	/**
	 * Weak, so the task does not keep the view alive. It stays null when the view is neither a
	 * MyImageView nor an ImageView, and then nothing is displayed.
	 */
	private WeakReference imageViewRef = null;
	private String imageUrl = null;
	private String cacheDir = null;
	private String cacheFileName = null;
	private int cornerRadius = 0;
	private int targetSize = 0;
	private int connectTimeout=30000;
	private Context context=null;
	
	private Bitmap downloadBitmap(View...views) {
		
		HttpGet httpGet = null;
		Bitmap bmp = null;
		InputStream txtStream = null;
		HttpClient httpClient = null;
		try {
			if (views[0] instanceof MyImageView) {
				imageViewRef = new WeakReference(views[0]);
			} else if (views[0] instanceof ImageView) {
				imageViewRef = new WeakReference(views[0]);
			}
			if (imageUrl != null && !imageUrl.equals("")) {
				imageUrl=imageUrl.trim();
				httpGet =new HttpGet(imageUrl);
				httpClient = HttpClientUtils.createHttpClient(connectTimeout);
				HttpResponse response = httpClient.execute(httpGet);
				HttpEntity entity = response.getEntity();

				long max_size_picture=entity.getContentLength();
				
				// Images larger than 1 MiB (1048576 bytes) are skipped; a length of -1, meaning
				// unknown, passes this check.
				if(max_size_picture>1024*1024){
					Logger.logWarningMessage("ImageTask", "image length > 1024*1024 ,not download  "+imageUrl);
					return bmp;
				}
				
				txtStream = entity.getContent();
				
				// startLoad tagged the view with this URL. A different tag means the view now
				// belongs to another URL, so decoding is skipped and null is returned.
				if(imageUrl.equals(views[0].getTag()))
				{
					bmp = BitmapFactory.decodeStream(txtStream);
					if(bmp==null){
						Logger.logErrorMessage("ImageTask", "  BitmapFactory.decodeByteArray error  "+imageUrl);
					}
					else if (Tools.isExternalStorageMounted()) {
						Logger.logDebug("ImageTask",  "image is put in sdcard   "+imageUrl);
						if(cacheDir!=null &&cacheFileName!=null && !"".equals(cacheDir) && !"".equals(cacheFileName)){
							FileOutputStream fos = null;
							try {  
								fos = new FileOutputStream(new File(cacheDir
										+ File.separator + cacheFileName));
								bmp.compress(Bitmap.CompressFormat.JPEG, 90, fos); 
							} catch (FileNotFoundException e) {
								e.printStackTrace();
							}finally {  
								try {  
									if (fos != null) {  
										fos.close();  
									}  
								} catch (IOException e) {  
									e.printStackTrace();  
								}  
							}  
						}
					} 
				}else{
					Logger.logDebug("ImageTask",  "image is  not dispaly in screen "+imageUrl);
				}
			} 
			
		} catch (Exception e) {
			// Any failure, such as a bad URL or a network error, returns null so that nothing is
			// displayed.
			Logger.logVerbose("ImageTask", e.toString());
			return null;
		} finally {
			// Shutting down the per-call client's connection manager releases its connections on
			// every path.
			if (httpClient != null) {
				httpClient.getConnectionManager().shutdown();
			}
			if (txtStream != null) {
				try {
					txtStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return bmp;
	}

	@Override
	protected final Object doInBackground(Object... args) {

		return downloadBitmap((View[]) args);

	}

	/**
	 * Start download and set to given image view.
	 * 
	 * @param imageView
	 *            imageview displays netpicture.
	 * @param loadParams
	 *            download url, cache location, corner radius, target size and context.
	 */
	public final void startLoad(View imageView, ImageParams loadParams) {
		
		imageUrl = loadParams.getUrl();
		cacheDir = loadParams.getCacheDir();
		cacheFileName = loadParams.getCacheFileName();
		cornerRadius = loadParams.getCornerRadius();
		targetSize = loadParams.getTargetSize();
		context=loadParams.getContext();
		imageView.setTag(imageUrl);
		Logger.logDebug("ImageTask", " start iamge " + imageUrl);
		try {
			imageView.setDrawingCacheEnabled(true);
	        
			// Any exception from execute is logged and the load is dropped, while the view keeps
			// its URL tag.
			this.execute(new View[]{imageView});
		} catch (Exception e) {
			e.printStackTrace();
			Logger.logErrorMessage("error",
					"DownLoad Rejected!    img url : " + this.imageUrl);
		}

	}

	@Override
	protected final void onPostExecute(Object result) {
		Bitmap bitmap = (Bitmap) result;

		if (bitmap != null) {

			// Rounding comes before scaling, so the radius is measured in the downloaded image's
			// pixels. A targetSize of 0 keeps the original size.
			if (cornerRadius > 0) {
				bitmap = BitmapUtils.toRoundedCorners(bitmap, cornerRadius);

			}
			if (targetSize > 0) {
				
				bitmap = BitmapUtils.scaleBitmapToFit(bitmap, targetSize,
						targetSize);
			}
			
			// If the view has been collected, get returns null and neither branch runs.
			if(imageViewRef!=null&&imageViewRef.get() instanceof MyImageView){
				MyImageView myImageView = (MyImageView) imageViewRef.get();

				// A MyImageView takes the bitmap only while it is locked; otherwise the bitmap is
				// recycled immediately.
				if (myImageView.isLocked()) {
					myImageView.setImageBitmap(bitmap);
				}else  //If now not locked ,need recycled
				{   
					if(bitmap!=null&&!bitmap.isRecycled()){
						bitmap.recycle();
					}
				}
			}
			else if(imageViewRef!=null&&imageViewRef.get() instanceof ImageView){
				// The bitmap is cached under its URL even when the view has since moved on to
				// another URL.
				if(ImageHelper.cache!=null){
					ImageHelper.cache.putBitmap(imageUrl, bitmap);
				}
				Logger.logWarningMessage("ImageTask", "cache put bitmap " + imageUrl);
				
				ImageView imageView = (ImageView) imageViewRef.get();
				// only set the bitmap if the view was not reused for another url
				Object tag = imageView.getTag();
				if(tag == null || tag.toString().equals(imageUrl)){
					imageView.setImageBitmap(bitmap);
				}
				imageViewRef=null;//need recycled release memory;

			}

		}
	}
}
