/*
 * Lists the segments of a post being composed, each either a text block or a picture stored as a
 * file. getView creates a holder with one ImageItemClickListener and one ImageItemTouchListener
 * for each new view and rebinds the holder on reuse. The items list is held by reference, so
 * changes made by the listeners, such as deleting a segment, act on the caller's list and appear
 * after notifyDataSetChanged.
 */
package com.caltedex.wansha.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltedex.wansha.R;
import com.caltedex.wansha.common.Constant;
import com.caltedex.wansha.entity.ArticleSegment;
import com.caltedex.wansha.util.Logger;

import java.io.File;
import java.util.ArrayList;

public class ImageListAdapter extends BaseAdapter {
	/**
	 * Shared with the listener classes as their log tag.
	 */
	static final String TAG = ImageListAdapter.class.getSimpleName();
    private LayoutInflater inflater;
    Activity activity;
    ArrayList<ArticleSegment> items;
    
   

	public ImageListAdapter(Activity context,ArrayList<ArticleSegment> items) {
        inflater = LayoutInflater.from(context);
        this.activity = context;
        this.items = items;
       
    }
    
	@Override
	public int getCount() {
		 return items.size();
	}

	@Override
	public Object getItem(int position) {
		 return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		 return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageItemHolder itemHolder = null;
		if(convertView == null){
			convertView = inflater.inflate(R.layout.publish_complex_list_item, null);
			
			ArticleSegment segment = items.get(position);
			itemHolder = new ImageItemHolder();
			itemHolder.item = segment;
			
			itemHolder.textView =  (TextView) convertView.findViewById(R.id.contentTextView);

			itemHolder.deleteButton = (Button) convertView.findViewById(R.id.deleteBtn);
			itemHolder.rotateButton = (Button) convertView.findViewById(R.id.rotateBtn);
			itemHolder.imageView =  (ImageView) convertView.findViewById(R.id.contentImageView);
			itemHolder.dragView = (ImageView)convertView.findViewById(R.id.dragImageView);
			itemHolder.textLayer = (ViewGroup) convertView.findViewById(R.id.textLayerLL);
			itemHolder.frameLayout = (ViewGroup) convertView.findViewById(R.id.convertView);
			
			ImageItemClickListener clickListener = new ImageItemClickListener(this,itemHolder);
			
			itemHolder.deleteButton.setOnClickListener(clickListener);
			itemHolder.rotateButton.setOnClickListener(clickListener);
			
			itemHolder.textView.setOnClickListener(clickListener);
			itemHolder.imageView.setOnClickListener(clickListener);
			
			itemHolder.dragView.setOnTouchListener(new ImageItemTouchListener(this,itemHolder));
			
			convertView.setTag(itemHolder);
			
		}
		else{
			itemHolder = (ImageItemHolder) convertView.getTag();
		}
		
		ArticleSegment segment = items.get(position);
		// checked marks a picture segment: text is then a file name, decoded from Constant.tempDir
		// on every bind. decodeFile returns null when the file cannot be decoded, which leaves the
		// image view empty.
		if(segment.checked){
			itemHolder.textView.setVisibility(View.GONE);
			itemHolder.textLayer.setVisibility(View.VISIBLE);
			
			String imageName = Constant.tempDir + File.separator+ segment.text;
			Bitmap bmap = BitmapFactory.decodeFile(imageName); 
			
			Logger.logDebug(TAG, "decodeFile imageName"+imageName+" "+bmap);
			itemHolder.imageView.setImageBitmap(bmap);
			
		}else{
			// Text segments show their text and hide the picture layer.
			itemHolder.textView.setVisibility(View.VISIBLE);
			itemHolder.textLayer.setVisibility(View.GONE);
			itemHolder.textView.setText(segment.text);
		}
		// Clears any drag highlight that ImageItemTouchListener set on this view.
		itemHolder.frameLayout.setBackgroundDrawable(null);
		itemHolder.item = segment;
		// Delete and edit use position, so it must match the segment's current index in items.
		itemHolder.position = position;
		
		return convertView;
	}



}
