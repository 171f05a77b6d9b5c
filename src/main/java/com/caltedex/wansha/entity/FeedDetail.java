/*
 * Turns one feed JSON object into an ordered detail list. It builds a BlogInfo from the same JSON
 * and takes its tags and type, using the forwarded feed's type for forwards. It then fills items
 * with String[] pairs, where "0" marks text and "1" marks an image address. For picture groups,
 * addImageItems also maps each thumbnail address to the larger image address in imageMap.
 */
package com.caltedex.wansha.entity;

import android.app.Activity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import com.caltedex.wansha.util.SettingsPrefs;

/**
 * Feed详细内容实体类.
 */
public final class FeedDetail {
	/**
	 * “文字”是一个String[]，
	 * String[0]替换成"0", String[1]替换成"文字内容"
	 * 
	 * “图片”  是一个String[],
	 * String[0]替换成"1", String[1]替换成"图片地址"
	 */
	public List items = null;
	public String tags;

	/**
	 * Keyed by thumbnail address, so images that share a thumb keep only the last mapping.
	 */
	public HashMap imageMap = null;
	/***
	 * 是否转发内容.
	 */
	public boolean isForward = false;
	
	public String caption = null;
	// 内容类型, 转发时取被转发内容的类型
	public int type;

	public FeedDetail(JSONObject obj, Activity context) {
		items = new ArrayList();
		imageMap = new HashMap();

		BlogInfo blog = new BlogInfo(obj, context);
		this.tags = blog.tags;
		this.type = blog.ftype;

		if (blog.ftype == 0) { // 转发
			this.type = blog.forwardFtype;
			isForward = true;
		}
		// 设置详情
		switch (type) {
		case 1:
		{
			// Upper-case <IMG tags are lowered before the HTML is stored as one text item.
			blog.content = blog.content.replace("<IMG", "<img");

			items.add(new String[] { "0", blog.content });
			break;
		}
		case 2:
		{
			addImageItems(context, blog);
			// Image items come first, and the group description is appended after them.
			items.add(new String[] { "0", blog.content });
			break;
		}
		case 3:
			// Link shares add the preview image before the description, and skip either one when
			// it is empty.
			if(blog.imageUrl != null && !blog.imageUrl.equals("")) {
				items.add(new String[] { "1", blog.imageUrl });
			}
			if(blog.content != null && !blog.content.equals("")) {
				items.add(new String[] { "0", blog.content });
			}
			break;
		default:
			break;
		}
	}

	
	private void addImageItems(Activity context, BlogInfo blog) {
		int count = blog.images.size();
		for (int i = 0; i < count; i++) {
			ImageEntry image = (ImageEntry) blog.images.get(i);
			// An image without a url adds no image item or mapping, but its title is still added
			// below.
			if (image.url != null && !"".equals(image.url)) {
				items.add(new String[] { "1", image.thumb });
				int homeAttendImgSize = SettingsPrefs.getHomeAttendImgSize(context);
				// When the setting is 2, GIF urls map to middle and all others to the original
				// url. Otherwise middle is preferred, with the original as fallback.
				if(homeAttendImgSize == 2) {
					//判断是否为gif动画
					if(image.url.contains(".gif")) {
						imageMap.put(image.thumb , image.middle);
					} else {
						imageMap.put(image.thumb , image.url);
					}
				} else {
					// 有可能不存在中图，取原图
					if(image.middle != null && !image.middle.equals("")) {
						imageMap.put(image.thumb , image.middle);
					} else {
						imageMap.put(image.thumb , image.url);
					}
				}
			}
			if (image.title != null && !"".equals(image.title)) {
				items.add(new String[] { "0", image.title });
			}
		}
	}
}
