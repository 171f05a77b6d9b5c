/*
 * Holds one editor row's views plus its segment and list index; item and position are rewritten on
 * each bind, so listeners created once per view act on the current row.
 */
package com.caltedex.wansha.adapter;

import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltedex.wansha.entity.ArticleSegment;

/**
 * ImageItemHolder 图片列表的ItemHolder
 *
 */
public final class ImageItemHolder{
	 TextView textView;
	 ViewGroup textLayer;
	 ViewGroup frameLayout;

	 ImageView imageView;
	 
	 ImageView dragView;
	 
	 Button deleteButton;
	 Button rotateButton;
	 
	 ArticleSegment item;
	 int position;
}
