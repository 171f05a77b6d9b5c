/*
 * Feeds a list whose rows each show up to three blog cells side by side, where each data item is a
 * BlogEntity array holding one row. On first use getView inflates a row, sizes its cells from the
 * activity's cellWidth and rowHeight, and caches the cell views in a FamousHallViews holder stored
 * as the row's tag. Recycled rows read that holder back. Each cell is then filled from the array
 * slot with the same index, or hidden when that slot is null, and a click on a cell goes to a
 * BlogListClickListener built with this adapter and that cell's blog.
 */
package com.caltedex.wansha.activity.wansha;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltedex.wansha.R;
import com.caltedex.wansha.common.Tools;
import com.caltedex.wansha.entity.BlogEntity;
import com.caltedex.wansha.util.Logger;

import java.util.ArrayList;

/**
 * 名人堂列表适配器
 */
final class FamousHallAdapter extends BaseAdapter {

    final FamousHallActivity activity;

    private LayoutInflater inflater = null;
	/**
	 * Each element is expected to be a BlogEntity[] row. The constructor replaces this empty list
	 * with the caller's list reference, so the caller's later changes to that list show up here.
	 */
	private ArrayList dataList = new ArrayList();

	/**
	 * 构造器
	 */
	public FamousHallAdapter(FamousHallActivity activity,
			Context context, ArrayList dataList) {
		super();
		this.activity = activity;
		this.dataList = dataList;
		Logger.logInfo("FamousHallActivity", "famousDataList size="+ dataList.size());
		this.inflater = LayoutInflater.from(context);
	}

	/**
	 * 列表项个数
	 */
	public final int getCount() {
		return this.dataList.size();
	}

    /**
     * 获取索引项数据
     */
	public final Object getItem(int position) {
		return this.dataList.get(position);
	}

	/**
	 * 获取索引号
	 */
	public final long getItemId(int position) {

		// The row position doubles as the id, so an id stays tied to its item only while no rows
		// are inserted or removed before it.
		return position;
	}

	/**
	 * 根据解析布局来组装界面
	 */
	public final View getView(int position, View convertView,
			ViewGroup parent) {
		
		FamousHallViews holder = null;

		// Only a new row pays for inflation and sizing; a recycled row skips straight to binding.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.wansha_famous_hall_list_item, null);
			
			holder = new FamousHallViews(activity);
			holder.itemLayouts[0] = (LinearLayout) convertView.findViewById(R.id.famous_item_1_layout);
			holder.itemLayouts[1] = (LinearLayout) convertView.findViewById(R.id.famous_item_2_layout);
			holder.itemLayouts[2] = (LinearLayout) convertView.findViewById(R.id.famous_item_3_layout);
			
			for(int i=0; i<holder.defaultLength; i++){
		    	
		       LinearLayout.LayoutParams itemLayoutParams =new LinearLayout.LayoutParams(activity.cellWidth, activity.rowHeight);
			   // The margin is 6 dp turned into pixels: at density 2.0 that is 12 px.
			   itemLayoutParams.leftMargin = (int)(6 * Tools.getDensity(activity)); // 每个itemView间距
			   holder.itemLayouts[i].setLayoutParams(itemLayoutParams);
				
			   holder.itemImages[i] = (ImageView)holder.itemLayouts[i].findViewById(R.id.item_img);
			   holder.itemLabels[i] = (TextView)holder.itemLayouts[i].findViewById(R.id.item_label);
		       
		       // The image is a square that fills the cell's inner width: with cellWidth 200 and
		       // 10 px padding on each side it becomes 180 by 180.
		       int imgSize = activity.cellWidth - holder.itemLayouts[i].getPaddingLeft() - holder.itemLayouts[i].getPaddingRight();
		       LinearLayout.LayoutParams itemViewParams = new LinearLayout.LayoutParams(imgSize, imgSize); // 宽,高按比例设置
		       holder.itemImages[i].setLayoutParams(itemViewParams);
				
			}
			
			convertView.setTag(holder);
		} else {
			holder = (FamousHallViews) convertView.getTag();
		}
		
		// The row array must hold at least defaultLength entries, or the index throws.
		for(int i=0; i<holder.defaultLength; i++){
		
		   BlogEntity blog = (BlogEntity)((BlogEntity[])this.dataList.get(position))[i];
		   
	       if(blog!=null){
	    	  holder.itemLayouts[i].setVisibility(View.VISIBLE);
		      holder.itemUrls[i] = blog.url;
		      holder.itemLabels[i].setText(blog.title);
		      // Every visible cell shows the same default header image; the blog supplies only the
		      // label, the url and the click target.
		      holder.itemImages[i].setImageResource(R.drawable.wansha_couple_defaultheader);
		      // A new listener on each bind replaces the one left over from the row's previous
		      // item.
		      holder.itemLayouts[i].setOnClickListener(new BlogListClickListener(this, blog));
	       }else{
	    	  // GONE takes the empty cell out of the layout, so it uses no space in the row.
	    	  holder.itemLayouts[i].setVisibility(View.GONE);
	       }
		}
			
		return convertView;

	}
	
}
