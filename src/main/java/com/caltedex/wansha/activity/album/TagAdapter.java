/*
 * Adapts one page's slice of tag maps to grid cells, showing each tag's name on its colour and its
 * cover image. Cell views are reused through a TagViewHolder stored as the view's tag. Each bind
 * writes the tag id and name into that holder, and AlbumActivity.onItemClick reads them from it
 * when a cell is tapped. The cover is loaded through ImageHelper with the activity passed along.
 */
package com.caltedex.wansha.activity.album;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltedex.wansha.R;
import com.caltedex.wansha.image.ImageHelper;

import org.app.util.FontUtils;

import java.util.HashMap;
import java.util.List;

/**
 * 标签分类图片和名称的列表。
 */
final class TagAdapter extends BaseAdapter {
	final AlbumActivity album;

	private LayoutInflater inflater = null;

	//标签列表。
	private List items = null;

	/**
	 * objects must hold HashMaps with the keys id, tag, color and face_img_url; the adapter keeps
	 * the list itself rather than a copy.
	 */
	public TagAdapter(AlbumActivity activity, Context context, List objects) {
		super();
		album = activity;
		items = objects;
		inflater = LayoutInflater.from(context);
	}
	@Override
	public final int getCount() {
		return items.size();
	}
	@Override
	public final Object getItem(int position) {
		return items.get(position);
	}
	@Override
	public final long getItemId(int position) {
		return position;
	}
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		TagViewHolder holder;
		// A new cell is inflated and its holder is created only when there is no view to reuse;
		// reused views keep the holder and the font they were set up with.
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.album_tag_item, null);
			holder = new TagViewHolder(this);
			holder.tagView = (TextView) convertView
					.findViewById(R.id.tag_name);
			holder.tagView.setTypeface(FontUtils.getFont(convertView
					.getContext()));

			holder.coverView = (ImageView) convertView
					.findViewById(R.id.tag_cover);
			convertView.setTag(holder);
		} else {
			holder = (TagViewHolder) convertView.getTag();
		}

		// The holder is rewritten on every bind, so a reused cell always reports the tag at its
		// current position.
		holder.tagId = (String) ((HashMap) items.get(position)).get("id");
		holder.tagName = (String) ((HashMap) items.get(position)).get("tag");

		holder.tagView
				.setText((CharSequence) ((HashMap) items.get(position))
						.get("tag"));
		// A missing colour keeps whatever background the view had, which on a reused view may be
		// the previous tag's colour.
		if (((HashMap) items.get(position)).get("color") != null) {
			holder.tagView
					.setBackgroundColor(Color.parseColor((String) ((HashMap) items
							.get(position)).get("color")));
		}

		String face_img_url = (String) ((HashMap) items.get(position))
				.get("face_img_url");
		// The image is requested on every bind, including when a view is reused.
		ImageHelper.loadImage(holder.coverView, face_img_url, album);

		return convertView;
	}

}
