/*
 * Shows a two-level list whose headers are the keys of an ordered map and whose children are the
 * JSON items of each ExpandableGroup. When a group has photos, one extra row of photo thumbnails
 * follows its items. The constructor copies the keys and their groups into two parallel lists, so
 * a group position indexes both. Child rows show a tag and content from each JSON object, while
 * the photo row builds one image view per photo, loads a thumbnail and opens a zoom screen on tap.
 * The first header is styled as an update line instead of an expandable header.
 */
package com.caltedex.wansha.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltedex.wansha.R;
import com.caltedex.wansha.entity.ExpandableGroup;
import com.caltedex.wansha.entity.ImageInfo;
import com.caltedex.wansha.image.ImageHelper;
import com.caltedex.wansha.util.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/*
 * 定义扩展数组，画出扩展组，设置扩展数组的数据（根据参数数据）到每组布局
 */
public final class ExpandableGroupAdapter extends BaseExpandableListAdapter {
 
  /**
   * Keys in the map's iteration order, copied once in the constructor; group positions index this
   * list.
   */
  private ArrayList groupKeys = null;

  /**
   * Groups in the same order as groupKeys, so index i holds the group for key i.
   */
  private ArrayList childItems = new ArrayList();

  private LinkedHashMap groupMap;  
  
  Context context = null;

  private LayoutInflater inflater = null;
  
  /**
   * Text placed before the update label on the first group header.
   */
  private String updatePrefix;
  
  public ExpandableGroupAdapter(Context ctx, LinkedHashMap groupMap, String updatePrefix) {  
    groupKeys = new ArrayList(groupMap.keySet());
    this.context = ctx;
    this.groupMap = groupMap;
    // groupKeys and groupMap must be set before buildChildItems runs, since it walks the keys and
    // looks each one up in the map.
    this.updatePrefix = updatePrefix;
    // 建立 childItems
    buildChildItems();
    this.inflater = LayoutInflater.from(ctx);
  }
  
  private void buildChildItems() {  
    for (Iterator iter = groupKeys.iterator(); iter.hasNext();) {  
      String key = (String) iter.next();
      ExpandableGroup group = (ExpandableGroup) groupMap.get(key);
      childItems.add(group);  
    }
  }  
  
  /**
   * Builds a URL array parallel to the photos; together with getImageDescriptions, index i of both
   * arrays refers to the same photo.
   */
  static String[] getImageUrls(ImageInfo[] images) {
    String[] urls = new String[images.length];
    for (int i = 0; i < images.length; i++) {
      urls[i] = images[i].url;
    }
    return urls;
  }
  
  static String[] getImageDescriptions(ImageInfo[] images) {
    String[] descriptions = new String[images.length];
    for (int i = 0; i < images.length; i++) {
      descriptions[i] = images[i].description;
    }
    return descriptions;
  }
  
  @Override
  public Object getChild(int groupPosition, int childPosition) {
    JSONArray cs = ((ExpandableGroup) childItems.get(groupPosition)).items;
    return cs;
  }
  
  @Override
  public long getChildId(int groupPosition, int childPosition) {
    return childPosition;
  }
  
  /**
   * A childPosition below the item count renders that JSON item; the row after the items renders
   * the photos when the group has any. For 3 items plus photos, positions 0 to 2 are items and 3
   * is the photo row.
   */
  @Override
  public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
	ChildViewHolder holder;
    // Recycled views carry their holder in the tag, so view lookups happen only on first
    // inflation.
    if (convertView == null) {
        // 缺失的组件，重新创建
    	convertView = inflater.inflate(R.layout.home_expandable_list_item_enrolment_profile, null);
    	holder = new ChildViewHolder(this);
    	holder.tagView = (TextView) convertView.findViewById(R.id.ele_enrolment_profile_tag);
    	holder.contentView = (TextView) convertView.findViewById(R.id.ele_enrolment_profile_content);
    	holder.imagesLayout = (LinearLayout) convertView.findViewById(R.id.ele_enrolment_profile_images_container);
    	holder.imageRowLayout = (LinearLayout) convertView.findViewById(R.id.ele_enrolment_profile_images);
    	convertView.setTag(holder);
    }else{
    	holder = (ChildViewHolder)convertView.getTag();
    }
    
    ExpandableGroup group = (ExpandableGroup) childItems.get(groupPosition);
    if(group.items!=null && group.items.length()>childPosition){
    	
    	JSONObject child = group.items.optJSONObject(childPosition);
    	
    	// 标签
        TextView tagView = holder.tagView;
        // optString yields an empty string for a missing tag, which hides the tag view.
        if("".equals(child.optString("tag"))){
        	tagView.setVisibility(View.GONE);
        }else{
        	tagView.setText("【"+child.optString("tag")+"】");
        	tagView.setVisibility(View.VISIBLE);
        }
        
        //内容
        TextView contentView = holder.contentView;
        contentView.setText(child.optString("content"));
        // A recycled view may have been the photo row, which hides content and divider and shows
        // images, so item rows reset each of those.
        contentView.setVisibility(View.VISIBLE);
        
        //分隔线
        View line = convertView.findViewById(R.id.ele_enrolment_profile_spline);
        line.setVisibility(View.VISIBLE);
        
        //图片
        LinearLayout imagesLayout = holder.imagesLayout;
        imagesLayout.setVisibility(View.GONE);
        
    }else if(group.photos!=null && isLastChild){
    	LinearLayout imagesLayout = holder.imagesLayout;
    	imagesLayout.setVisibility(View.VISIBLE);
        
    	TextView contentView = holder.contentView;
	    contentView.setVisibility(View.GONE);
	       
	    View line = convertView.findViewById(R.id.ele_enrolment_profile_spline);
	    line.setVisibility(View.GONE);
	        
	    holder.images = group.photos;
		
		// Clearing the row first keeps thumbnails from an earlier binding out of a recycled view.
		holder.imageRowLayout.removeAllViews();
		for (int index = 0; index < holder.images.length; index++) {
			ImageView imageView = new ImageView(context);
			imageView.setPadding(2, 0, 2, 0);
			imageView.setScaleType(ScaleType.CENTER_CROP);
			
			int imageSize = (int) context.getResources().getDimension(R.dimen.widget_blog_item_meet_defaultImageSize);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					imageSize, imageSize);
			imageView.setLayoutParams(lp);
			if(imageView.getBackground()==null){
				imageView.setImageResource(R.drawable.home_defaultimage_normal);
			}
			if(holder.imageRowLayout.getChildAt(index)==null){
				holder.imageRowLayout.addView(imageView, index);
			}
			
			/**
			 * 图片加载、设置显示
			 */
			final String bigUrl = holder.images[index].url;
			// The thumbnail URL appends a suffix to the full URL, e.g. a/p.jpg becomes
			// a/p.jpg.mo.jpg; a tap still opens the full URL.
			String iUrl = bigUrl + ".mo.jpg";
			ImageHelper.loadImage(imageView, iUrl, context);
			
			imageView.setOnClickListener( new ImageClickListener(this, bigUrl, index, holder) );

		}
        
    }
    return convertView;
  }
  
  /**
   * Counts the JSON items plus one photo row if photos exist: 3 items and photos give 4, photos
   * alone give 1, neither gives 0.
   */
  @Override
  public int getChildrenCount(int groupPosition) {
	  int count = 0;
	  if(((ExpandableGroup) childItems.get(groupPosition)).items!=null){
		  count = ((ExpandableGroup) childItems.get(groupPosition)).items.length();
	  }
	  if(((ExpandableGroup) childItems.get(groupPosition)).photos!=null){
		  count++;
	  }
	  return count;
  }
  
  
  @Override
  public Object getGroup(int groupPosition) {
    return groupKeys.get(groupPosition);
  }
  
  /**
   * The count comes from the map while positions index the snapshot lists, so the two agree only
   * while the map is unchanged.
   */
  @Override
  public int getGroupCount() {
    return groupMap.size();
  }
  
  @Override
  public long getGroupId(int groupPosition) {
    return groupPosition;
  }
  
  @Override
  public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
	GroupViewHolder holder;
    if (convertView == null) {
    	convertView = inflater.inflate(R.layout.home_expandable_list_item_group, null);
    	holder = new GroupViewHolder(this);
    	holder.titleView = (TextView) convertView.findViewById(R.id.ele_expandable_group_name);
    	holder.arrowView = (ImageView) convertView.findViewById(R.id.ele_expandable_group_indicator);
    	holder.updateView = (TextView) convertView.findViewById(R.id.ele_expandable_group_update);
    	convertView.setTag(holder);
    }else{
    	holder = (GroupViewHolder)convertView.getTag();
    }
    
    // 组内容
    String group = (String) groupKeys.get(groupPosition);
    TextView textView = holder.titleView;
    textView.setText(group);
    
    // The first header shows the update label with no arrow; every other header shows an arrow
    // matching its expanded state.
    if(groupPosition==0){
        holder.updateView.setText(updatePrefix + "更新");
    	holder.updateView.setVisibility(View.VISIBLE);
        holder.arrowView.setVisibility(View.GONE);
    }else{
        //展开图标
        if(isExpanded){
      	  holder.arrowView.setImageResource(R.drawable.home_group_list_item_bottom_arrow);
        }else{
      	  holder.arrowView.setImageResource(R.drawable.home_group_list_item_right_arrow);
        }
	    holder.updateView.setVisibility(View.GONE);
        holder.arrowView.setVisibility(View.VISIBLE);
	}
    return convertView;
  }
  
  
  @Override
  public boolean hasStableIds() { 
    return false; 
  }  
  
  /**
   * Children are never selectable; taps are handled by the photo click listeners.
   */
  @Override
  public boolean isChildSelectable(int groupPosition, int childPosition) {
    return false;
  }  
  
  /**
   * Only logs the key and items of the expanded group; no state changes.
   */
  @Override
  public void onGroupExpanded(int groupPosition) {
    // 取得扩展项
    ExpandableGroup group = (ExpandableGroup) childItems.get(groupPosition);
    if (groupKeys != null && group != null) {
      // 取得显示信息
      Logger.logDebug("", "展开："+(String) this.groupKeys.get(groupPosition)+"  内容："+group.items);
    }
  }  
  
}
