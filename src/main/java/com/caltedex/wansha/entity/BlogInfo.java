/*
 * Turns one feed JSON object into public display fields. The constructor reads the shared fields
 * and builds a relative time text in one try block. A second try block then picks the content
 * source. For a forward (ftype 0) it reads forward metadata and passes the nested forward_feed's
 * title object and type to fillContent; otherwise it passes its own title and ftype. fillContent
 * fills title, content, images and the preview imageUrl per type, and parseSource sets sourceId
 * from a source_by object. A JSONException in the first block only skips the rest of that block.
 * If the failure came before ftype was read, ftype stays -1 and non-forward content is not filled.
 */
package com.caltedex.wansha.entity;

import android.content.Context;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.caltedex.wansha.R;
import com.caltedex.wansha.util.Logger;
import com.caltedex.wansha.util.SettingsPrefs;

/**
 * 网络上一条信息(长微博、转发、图片微博、视频).
 */
public final class BlogInfo {

	/**
	 * A constant model name, "Blog", kept on every instance.
	 */
	public final String modelName = "Blog";
	/***
	 * id.
	 */
	public long id = 0;

	/***
	 * 用户id.
	 */
	public String uid = null;

	/**
	 * Empty rather than null when the JSON has no group_id key.
	 */
	public String groupId = "";

	/***
	 * 标题.
	 */
	public String title = null;
	/***
	 * 类型. 0:转发.
	 */
	public int ftype = -1;
	/***
	 * 转发次数.
	 */
	public int forwardNum = 0;
	/***
	 * 评论次数.
	 */
	public int commentNum = 0;
	/***
	 * 热度.
	 */
	public String hot = null;
	/***
	 * 昵称.
	 */
	public String nickname = null;
	public String extraText = null;
	/***
	 * 性别.
	 */
	public int sex = -1;
	/***
	 * 城市名称.
	 */
	public String city = null;
	/***
	 * 图片数量.
	 */
	public int imageCount = 0;
	/***
	 * 来源文字.
	 */
	public String fromBy = null;
	/***
	 * 头像引用地址.
	 */
	public String avatar = null;
	/***
	 * 时间格式化文字.
	 */
	public String timeText = null;

	/***
	 * 更新时间.
	 */
	public long dateline = 0;
	/***
	 * 内容.
	 */
	public String content = null;
	/**
	 * 转文集id .
	 */
	public String sourceId = null;
	/**
	 * 标签.
	 */
	public String tags = null;
	/**
	 * 图片引用地址.
	 */
	public String imageUrl = null;
	public String extraUrl = null;

	/**
	 * 此文章网络资源地址.
	 */
	public String pageUrl = null;
	/***
	 * 图片集合.
	 */
	public ArrayList images = null;

	public ArrayList extraList = null;
	
	/***
	 * 转发体id.
	 */
	public String forwardId = null;
	
	
	/***
	 * 转发人昵称.
	 */
	public String forwardNickname = null;
	/***
	 * 转发理由.
	 */
	public String forwardReason = null;

	/*** 被转发内容的类型.*/
	public int forwardFtype = -1;

	/*** 状态: 0 顽皮, 1 热点; other values show no icon.*/
	public int status = -1;
	/*** 地址, 位置, 兴趣点, 距离 (album list rows).*/
	public String address = null;
	public String location = null;
	public String poi = null;
	public String distance = null;
	/*** 关联活动id, cached with the feed.*/
	public String aid = null;
	
	
	
	/***
	 * Feed实例.
	 * 
	 * @param obj
	 *            json对象
	 * @param context
	 *            Context
	 */
	public BlogInfo(JSONObject obj, final Context context) {
		// Allocated before any parsing, so both lists are non-null even when a JSONException ends
		// parsing early.
		images = new ArrayList();
		extraList = new ArrayList();
		try {
			id = obj.getLong("id");
			uid = String.valueOf(obj.getLong("uid"));
			if(obj.has("group_id")){
				groupId = String.valueOf(obj.getString("group_id"));
			}
			ftype = obj.getInt("ftype");
			commentNum = obj.getInt("comment_num");
			forwardNum = obj.getInt("forward_num");
			if(obj.has("avatar")){
				avatar = obj.getString("avatar");	//头像
			}
			nickname = obj.getString("nickname");	//昵称
			
			
			// isNull is true both for a missing timetext key and for an explicit JSON null, and
			// only then is dateline read and the time text computed here; otherwise dateline stays
			// 0.
			if(obj.isNull("timetext")){
				dateline = obj.getLong("dateline");
				// Seconds between now and the post. Example: delta 3000 gives 3000 / 60 = 50 with
				// the calculate_time2 suffix, and delta 7200 gives 7200 / 3600 = 2 with the
				// calculate_time3 suffix.
				long delta = System.currentTimeMillis() / 1000 - dateline;// 相差时间:秒
				String timeStr = "";
				// A negative delta, meaning a dateline later than the device clock, is shown as
				// zero with the seconds suffix.
				if (delta < 0) {
					timeStr = "0" + context.getResources().getString(R.string.calculate_time1);
				} else if (delta < 60) {
					timeStr = delta + context.getResources().getString(R.string.calculate_time1);
				} else if (delta <= 60 * 60) {
					timeStr = (delta / 60) + context.getResources().getString(R.string.calculate_time2);
				} else if (delta < 60 * 60 * 24) {
					timeStr = (delta / 3600) + context.getResources().getString(R.string.calculate_time3);
				} else if (delta < 60 * 60 * 24 * 30) {
					timeStr = (delta / 3600 / 24) + context.getResources().getString(R.string.calculate_time4);
				} else {
					Calendar cal = Calendar.getInstance();
					cal.setTimeInMillis((dateline) * 1000L);
					Date d = cal.getTime();
					timeStr = (d.getYear() + 1900) + "-" + (d.getMonth() + 1) + "-" + d.getDate();
				}
				this.timeText = timeStr;
			}else{
				timeText = obj.getString("timetext");//friendly时间
			}
		
			if(obj.has("city")){
				this.city = obj.getString("city"); // 城市信息
			}
			if(obj.has("from_by")){
				this.fromBy = obj.getString("from_by_text");
			}else{
				this.fromBy = "";
			}
			
			if(obj.has("sex")) {
				this.sex = obj.getInt("sex");
			}else{
				this.sex = -1;
			}
			
			// When the keys are absent, hot falls back to the string "0" and sex to -1.
			if(obj.has("hot")){
				this.hot = obj.getString("hot");
			}else{
				this.hot = "0";
			}
			
			// getString throws when tags is missing, which also skips parseSource and leaves tags
			// null.
			tags = obj.getString("tags");
			parseSource(obj);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {
		// ftype is read again here rather than taken from the field, so the forward decision does
		// not depend on the first block having succeeded.
		if (obj.getInt("ftype") == 0) {	//转发
				Logger.logDebug("", "forward jsonObj------->"+obj.getJSONObject("title"));
				forwardId = obj.getString("forward_id");//转发体id
				forwardNickname = obj.getJSONObject("title").getString("forward_nickname");
				forwardReason = obj.getJSONObject("title").getString("reason");
				// Forward metadata comes from the outer title object, while the displayed content,
				// type and source come from the nested forward_feed. For non-forwards, forwardId,
				// forwardNickname and forwardReason stay null.
				this.forwardFtype = obj.getJSONObject("forward_feed").getInt("ftype");
				fillContent(context, obj.getJSONObject("forward_feed").getJSONObject("title"),obj.getJSONObject("forward_feed").getInt("ftype"));
				// Runs after the outer parseSource, so a type 1 source_by on the forwarded feed
				// replaces the outer sourceId.
				parseSource(obj.getJSONObject("forward_feed"));
			} else {//非转发
				fillContent(context, obj.getJSONObject("title"), ftype);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/***
	 * 填充feed信息.
	 * 
	 * @param context
	 *            Context
	 * @param jsonTitle
	 *            JSONObject Feed内容部分
	 * @param type
	 *            Item类型
	 */
	private void fillContent(final Context context, final JSONObject jsonTitle, int type) {
		// Types 1 and 2 use getString and getJSONArray, so a missing key stops the case midway and
		// keeps whatever was filled so far. Type 3 uses optString and does not throw. Any other
		// type leaves title, content and images unset.
		switch(type) {
		case 1: // 带图片列表的文章
			try {
				imageUrl = jsonTitle.getString("imgurl");
				title = jsonTitle.getString("title");
				content = jsonTitle.getString("content");
				// Newlines become HTML breaks, then one pass collapses pairs. For example,
				// "a\n\nb" becomes "a<br/><br/>b" and then "a<br/>b", while three newlines still
				// leave two breaks.
				content = content.replace("\n", "<br/>");
				content = content.replace("<br/><br/>", "<br/>");
				JSONArray imagesJSSON = jsonTitle.getJSONArray("imglist");
				if(imagesJSSON != null) {
					imageCount = imagesJSSON.length();
				}
				// Each entry needs a url; thumb and middle are optional and stay null when absent.
				// If entry j throws, entries 0 to j-1 remain in images.
				for (int j = 0; j < imagesJSSON.length(); j++) {
					ImageEntry imageEntry = new ImageEntry();
					imageEntry.url = imagesJSSON.getJSONObject(j).getString("url");
					if(imagesJSSON.getJSONObject(j).has("thumb")) {
						imageEntry.thumb = imagesJSSON.getJSONObject(j).getString("thumb");
					}
					if(imagesJSSON.getJSONObject(j).has("middle")) {
						imageEntry.middle = imagesJSSON.getJSONObject(j).getString("middle");
					}
					images.add(imageEntry);
				}

				// The preview is the first image's thumb, falling back to the top-level imgurl
				// when that thumb is empty. When the image-size setting returns 2, it is replaced
				// by that image's middle, or by its url if middle is empty.
				if(images.size() > 0 && images.get(0) != null) {
					// 设置缩略图
					imageUrl = ((ImageEntry) images.get(0)).thumb;
					// 有可能不存在小图，取原图
					if (imageUrl == null || "".equals(imageUrl)) {
						imageUrl = jsonTitle.getString("imgurl");
					}
					int homeAttendImgSize = SettingsPrefs.getHomeAttendImgSize(context);

					if(homeAttendImgSize == 2) {
						// 有可能不存在中图，取原图
						if(((ImageEntry) images.get(0)).middle != null 
								&& !((ImageEntry) images.get(0)).middle.equals("")) {
							imageUrl = ((ImageEntry) images.get(0)).middle;
						} else {
							imageUrl = ((ImageEntry) images.get(0)).url;
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case 2: // 带标题的图片组
			try {
				title = jsonTitle.getString("title");
				content = jsonTitle.getString("desc");
				content = content.replace("\n", "<br/>");
				JSONArray imagesJSSON = jsonTitle.getJSONArray("imgs");
				if(imagesJSSON != null) {
					imageCount = imagesJSSON.length();
				}
				for (int j = 0; j < imagesJSSON.length(); j++) {
					JSONObject obj = imagesJSSON.getJSONObject(j);
					ImageEntry imageEntry = new ImageEntry();
					imageEntry.url = obj.getString("url");
					if(obj.has("thumb")) {
						imageEntry.thumb = obj.getString("thumb");
					}
					if(obj.has("middle")) {
						imageEntry.middle = obj.getString("middle");
					}
					// Unlike type 1, each image here must carry a title; otherwise the loop stops
					// at that entry.
					imageEntry.title = obj.getString("title");
					
					images.add(imageEntry);
				}

				// 设置缩略图
				if(images.size() > 0 && images.get(0) != null) {
					imageUrl = ((ImageEntry) images.get(0)).thumb;
					// 有可能不存在小图，取原图
					if (imageUrl == null || "".equals(imageUrl)) {
						imageUrl = ((ImageEntry) images.get(0)).url;
					}
					int homeAttendImgSize = SettingsPrefs.getHomeAttendImgSize(context);

					if(homeAttendImgSize == 2) {
						// 有可能不存在中图，取原图
						if(((ImageEntry) images.get(0)).middle != null 
								&& !((ImageEntry) images.get(0)).middle.equals("")) {
							imageUrl = ((ImageEntry) images.get(0)).middle;
						} else {
							imageUrl = ((ImageEntry) images.get(0)).url;
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case 3: //分享链接 swf
			this.imageUrl = jsonTitle.optString("imageurl");
			this.pageUrl = jsonTitle.optString("pageurl");
			// optString returns "" for a missing key, so an absent pageurl falls back to swfurl.
			if("".equals(this.pageUrl)) {
				this.pageUrl = jsonTitle.optString("swfurl");
			}
			this.title = jsonTitle.optString("title");
			this.content = jsonTitle.optString("desc");
			content = content.replace("\n", "<br/>");
			break;
		default:
			break;
		}
	}

	/**
	 * Only a source_by object whose type is 1 sets sourceId, to its id, or "" when id is missing.
	 * Other types, or no source_by at all, leave sourceId unchanged.
	 */
	private void parseSource(JSONObject obj) {
		JSONObject srcObj = obj.optJSONObject("source_by");
		if (srcObj != null) {
			int type = srcObj.optInt("type");
			if (type == 1) {
				sourceId = srcObj.optString("id"); // 文集id
				String tagName = srcObj.optString("id");
				String tagImg = srcObj.optString("img");
			}
		}
	}
}
