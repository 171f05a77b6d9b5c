/*
 * Handles taps inside one row of the post editor list. The picture opens in an external image
 * viewer, delete removes the segment, rotate turns the bitmap and saves it back under its file
 * name, and the text opens AddTxtActivity for editing. Each case relies on the holder's item and
 * position, which ImageListAdapter.getView refreshes on every bind.
 */
package com.caltedex.wansha.adapter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;

import com.caltedex.wansha.R;
import com.caltedex.wansha.activity.home.AddTxtActivity;
import com.caltedex.wansha.activity.home.PublishComplexActivity;
import com.caltedex.wansha.common.Constant;
import com.caltedex.wansha.entity.ArticleSegment;
import com.caltedex.wansha.util.Logger;

import org.app.util.BitmapUtils;

import java.io.File;

final class ImageItemClickListener implements View.OnClickListener {
	final ImageListAdapter adapter;
	private final ImageItemHolder holder;

	ImageItemClickListener(ImageListAdapter adapter,
			final ImageItemHolder holder) {
		this.adapter = adapter;
		this.holder = holder;
	}

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.contentImageView:
			Intent intent = new Intent();
			intent.setAction(android.content.Intent.ACTION_VIEW);
			// Picture segments store only a file name in text; the file lives under
			// Constant.tempDir.
			File temp = new File(Constant.tempDir + File.separator
					+ this.holder.item.text);
			intent.setDataAndType(Uri.fromFile(temp), "image/*");
			adapter.activity.startActivity(intent);
			break;

		case R.id.deleteBtn:
				// Removes by index, so position must be the row's current index, which getView
				// sets on each bind.
				adapter.items.remove(this.holder.position);
				adapter.notifyDataSetChanged();
			
			break;
			
		case R.id.rotateBtn:
			//旋转图片
			//旋转之前，先保存图片的imagename
			ArticleSegment segment = this.holder.item;
			String imageName = segment.text;
			
			// The cast needs a BitmapDrawable, which getView supplies through setImageBitmap.
			BitmapDrawable bitmapDrawable = (BitmapDrawable) this.holder.imageView.getDrawable();
			Bitmap bitmap = BitmapUtils.rotateBitmap(bitmapDrawable.getBitmap());
			// The rotated bitmap is shown, then saved through savePicture under the same
			// imageName, so later binds that decode that name show the rotated image.
			this.holder.imageView.setImageBitmap(bitmap);
			
			//保存
			PublishComplexActivity.savePicture(adapter.activity, bitmap, imageName);
			
			Logger.logDebug(ImageListAdapter.TAG, "rotate imageName   "+imageName);
			break;

		case R.id.contentTextView:
			 Intent editTextIntent = new Intent(this.adapter.activity, AddTxtActivity.class);
			 editTextIntent.putExtra("TEXT_KEY", this.holder.textView.getText());
			 editTextIntent.putExtra("EDIT_KEY", this.holder.position);
			 // EDIT_KEY carries the row index so the result for request code 16 can be matched to
			 // the segment being edited.
			 this.adapter.activity.startActivityForResult(editTextIntent, 16);
			break;
		}
	}
}
