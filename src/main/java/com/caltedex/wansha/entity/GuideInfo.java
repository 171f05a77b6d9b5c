/*
 * Parses a travel guide JSON object into header fields and a map of sections keyed by display
 * title. The constructor builds one ExpandableGroup per section in a fixed order: the summary
 * first, then food, lodging, trip, route, shopping and tips. Each section takes its text array
 * from the top-level key and its photos from the same key inside the photos object. putSection
 * adds a group only when it has items or photos. sectionList is not filled here.
 */
package com.caltedex.wansha.entity;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import com.caltedex.wansha.util.Logger;
import org.app.util.TimeUtils;

/**
 * 行程指南
 */
public final class GuideInfo {

	public String title = null;
	public String img = null;
	public String address = null;
	public String dateline = null;
	public String latitude = null;
	public String longitude = null;
	public JSONArray summary = null;
	

	/**
	 * A LinkedHashMap iterates in insertion order, so the order of sections is set by the
	 * constructor's call sequence.
	 */
	public LinkedHashMap<String,ExpandableGroup> sectionMap=new LinkedHashMap<String,ExpandableGroup>();
	public ArrayList<String> sectionList = new ArrayList<String>();
	
	public GuideInfo() {
	}
	public GuideInfo(JSONObject json) {
		// 简介
		this.title = json.optString("title");
		this.img = json.optString("img");
		this.address = json.optString("address");
		this.dateline = TimeUtils.formatDateSlash(json.optLong("dateline"));
		this.latitude = json.optString("latitude");
		this.longitude = json.optString("longitude");
		this.summary = json.optJSONArray("summary");
		// The JSON is expected to carry a photos object, because every section after the summary
		// reads from it.
		JSONObject photos = json.optJSONObject("photos");
		ExpandableGroup section = null;
		section = new ExpandableGroup(this);
		// The summary section has no photos and is added through putSection directly.
		setSectionSummary(section, summary);
		putSection(section,"目的地概述");
		section = new ExpandableGroup(this);
		setSectionSummary(section, json.optJSONArray("food"));
		parsePhotoSection(section, photos.optJSONArray("food"), "特色美食");
		
		section = new ExpandableGroup(this);
		setSectionSummary(section, json.optJSONArray("lodging"));
		parsePhotoSection(section, photos.optJSONArray("lodging"), "住哪儿");
		section = new ExpandableGroup(this);
		setSectionSummary(section, json.optJSONArray("trip"));
		parsePhotoSection(section, photos.optJSONArray("trip"), "热门线路");
		section = new ExpandableGroup(this);
		setSectionSummary(section, json.optJSONArray("route"));
		parsePhotoSection(section, photos.optJSONArray("route"), "怎么去");
		
		section = new ExpandableGroup(this);
		setSectionSummary(section, json.optJSONArray("shopping"));
		parsePhotoSection(section, photos.optJSONArray("shopping"), "特产购物");
		
		section = new ExpandableGroup(this);
		setSectionSummary(section, json.optJSONArray("tips"));
		parsePhotoSection(section, photos.optJSONArray("tips"), "小贴士");
	}
	
	private void putSection(ExpandableGroup section,String title){
		// A section with neither items nor photos is dropped, and a repeated title would replace
		// the earlier group.
		if(section.items==null && section.photos==null) return;
		if(section.items!=null)
			Logger.logDebug("GuideDetail",title+"  子项目内容数量 : "+section.items.length());
		if(section.photos!=null)
			Logger.logDebug("GuideDetail",title+"   图片数量："+section.photos.length);
		sectionMap.put(title, section);
	}
	private static void setSectionSummary(ExpandableGroup section,JSONArray jsonArray){
		// An empty array counts as absent, so items stays null and cannot by itself keep the
		// section.
		if(jsonArray!=null && jsonArray.length()>0)
			section.items=jsonArray;
	}
	private void parsePhotoSection(ExpandableGroup section,JSONArray jArray,String sectionTitle){
		if(jArray!=null && jArray.length()>0){
			// One ImageInfo is created per array element, each pointing back to this guide and
			// copying title, url, flag and dateline as strings; optString gives "" for missing
			// keys.
			ImageInfo[] array_Images=new ImageInfo[jArray.length()];
			ImageInfo image = null;
			JSONObject json = null;
			for(int i=0; i<jArray.length(); i++){//建立能用的数组
				image=new ImageInfo(this);
				json = jArray.optJSONObject(i);
				image.title=json.optString("title");
				image.url=json.optString("url");
				image.flag=json.optString("flag");
				image.dateline=json.optString("dateline");
				array_Images[i]=image;
			}
			section.photos=array_Images;
		}
		// Called even when there are no photos, so a section with only text items is still added.
		// Example: three food items and an empty photos.food array give a food section with items
		// set and photos null.
		putSection(section, sectionTitle);
	}
}
