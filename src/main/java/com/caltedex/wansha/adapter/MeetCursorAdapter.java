/*
 * Fills meet_list_item rows from a Cursor, branching on the row's "typed" column. Type "1" shows
 * the price, duration and transport block; every other type shows the status, time range, join
 * count and either the highlighted act_area (type "2") or join_time. newView only inflates the
 * row, and bindView creates the MeetViewHolder on a row's first bind and stores it in the tag.
 * Each bind attaches a fresh MeetItemClickListener with that row's type and holder. The keyword
 * from setKeyword highlights the title and area in rows bound after it is set.
 */
package com.caltedex.wansha.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltedex.wansha.R;
import com.caltedex.wansha.common.Tools;
import com.caltedex.wansha.image.ImageHelper;

/**
 * 行程列表适配器
 */
public class MeetCursorAdapter extends CursorAdapter{
	private final String logTag = MeetCursorAdapter.class.getSimpleName();
	private LayoutInflater inflater = null;
	Activity activity =null;
	public MeetViewHolder viewHolder =null;
	/**
	 * Null until setKeyword is called and passed as is to Tools.highlightKeyword.
	 */
	private String keyword = null;
	
	public MeetCursorAdapter(Context context, Cursor c) {
		super(context, c);
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		activity = (Activity)context;
	}
	
	/**
	 * A missing column makes getColumnIndexOrThrow throw; the exception is printed and null is
	 * returned. An SQL NULL also comes back as null, and callers that concatenate it show the text
	 * "null".
	 */
	private static String getColumnString(Cursor cursor,
			String columnName) {
		String result = null;
		try {
			int colIndex = cursor.getColumnIndexOrThrow(columnName);
			result = cursor.getString(colIndex);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public final void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	@Override
	public void bindView(View baseView, Context context, Cursor cursor) {	
		MeetViewHolder viewHolder;
		// newView sets no tag, so the first bind of each inflated row creates the holder.
		if (baseView.getTag() == null) {
			viewHolder = new MeetViewHolder();
			viewHolder.titleText = (TextView) baseView.findViewById(R.id.meet_title);
			viewHolder.image = (ImageView) baseView.findViewById(R.id.meet_photo);
			viewHolder.statusIcon = (ImageView) baseView.findViewById(R.id.meet_status_ioc);
			viewHolder.actionLabel = (TextView) baseView.findViewById(R.id.meet_action_label);
			viewHolder.statusLayout = (RelativeLayout) baseView.findViewById(R.id.status_layout);			
			viewHolder.timeText = (TextView) baseView.findViewById(R.id.meet_time);	
			viewHolder.joinNumText = (TextView) baseView.findViewById(R.id.actual_join_num);
			viewHolder.areaText = (TextView) baseView.findViewById(R.id.meet_area);
			viewHolder.joinTimeText =(TextView)baseView.findViewById(R.id.meet_join_time);
			viewHolder.areaIcon =(ImageView) baseView.findViewById(R.id.meet_area_icon);			
			viewHolder.typeLabel = (TextView)baseView.findViewById(R.id.meet_type_label);
			viewHolder.priceLayout = (RelativeLayout) baseView.findViewById(R.id.meet_price_layout);
			viewHolder.durationText = (TextView) baseView.findViewById(R.id.meet_duration_text);
			viewHolder.transportText = (TextView) baseView.findViewById(R.id.tool_text);
			viewHolder.priceText = (TextView) baseView.findViewById(R.id.meet_price);
			viewHolder.root = baseView.findViewById(R.id.meet_item_layout);
			baseView.setTag(viewHolder);
		} else {
			viewHolder = (MeetViewHolder) baseView.getTag();
		}
		
		// Stored so the click listener can read the id of the row bound last.
		viewHolder.id = getColumnString(cursor, "id");
		String titleText = getColumnString(cursor, "title");
		viewHolder.titleText.setText(Tools.highlightKeyword(activity, titleText, keyword));
		String imageUrl = getColumnString(cursor, "img");
		
		if(imageUrl != null && !"".equals(imageUrl)) {
			ImageHelper.loadImage(viewHolder.image, imageUrl, 0, activity);
		} else {
			// Clears the image so a recycled row does not keep the previous row's picture.
			viewHolder.image.setImageDrawable(null);
		}
		
		String meetType = getColumnString(cursor, "typed");
		// The array needs at least three entries: index 0 for type "1", 1 for type "2", 2 for any
		// other type.
		String[] meetActionLabelArr = activity.getResources().getStringArray(R.array.meetActionLabel);
		
		// "typed" is compared as a string, so a null or unknown type falls to the else branch.
		if(String.valueOf(1).equals(meetType)) {			
			viewHolder.statusIcon.setVisibility(View.GONE);
			viewHolder.typeLabel.setText(meetActionLabelArr[0]);
			viewHolder.statusLayout.setVisibility(View.GONE);	
			viewHolder.priceLayout.setVisibility(View.VISIBLE);
			viewHolder.durationText.setText(getColumnString(cursor, "duration"));
			viewHolder.transportText.setText(getColumnString(cursor,"transport"));			
			// The suffix makes the last character of the text, e.g. "199起" has its styled
			// character at index 3. A null price gives "null起".
			String priceText = getColumnString(cursor, "price")+"起";	
			SpannableString splStr = new SpannableString(priceText);
			ColorStateList csl = ColorStateList.valueOf(activity.getResources().getColor(R.color.orange));
			TextAppearanceSpan textAppearanceSpan = new TextAppearanceSpan("monospace", Typeface.NORMAL, 12,  csl, null);			
			// Spans from length-1 to length cover only the appended suffix character, which gets
			// the orange colour and a size of 12.
			splStr.setSpan(textAppearanceSpan, priceText.length()-1, priceText.length(),  Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	
			splStr.setSpan(new AbsoluteSizeSpan(12,true), priceText.length()-1, priceText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
			viewHolder.priceText.setText(splStr);
			
		} else {	
			String status = getColumnString(cursor, "status");
			// status comes from getColumnString and may be null, which matches none of the values.
			// Values outside 1 to 4 keep whatever icon the recycled view showed before.
			if("1".equals(status)) viewHolder.statusIcon.setImageResource(R.drawable.icon_status_b);			
			else if("2".equals(status)) viewHolder.statusIcon.setImageResource(R.drawable.icon_status_c);			
			else if("3".equals(status)) viewHolder.statusIcon.setImageResource(R.drawable.icon_status_d);			
			else if("4".equals(status)) viewHolder.statusIcon.setImageResource(R.drawable.icon_status_e);
			
			// Each branch sets both the status and price layouts, so a recycled row switches
			// correctly between the two types.
			viewHolder.statusIcon.setVisibility(View.VISIBLE);	
			viewHolder.statusLayout.setVisibility(View.VISIBLE);	
			viewHolder.priceLayout.setVisibility(View.GONE);			
			// Shown as "begin-end"; a missing value appears as "null".
			String timeText = getColumnString(cursor, "begin_time")+ "-"+ getColumnString(cursor, "end_time");
			viewHolder.timeText.setText(timeText);	
			String actArea = getColumnString(cursor, "act_area");
			
			if(String.valueOf(2).equals(meetType)) {				
				viewHolder.actionLabel.setText(meetActionLabelArr[1]);				
				viewHolder.areaIcon.setVisibility(View.VISIBLE);
				viewHolder.joinTimeText.setVisibility(View.GONE);
				viewHolder.areaText.setText(Tools.highlightKeyword(activity, actArea, keyword));
			} else {
				viewHolder.actionLabel.setText(meetActionLabelArr[2]);
				viewHolder.joinTimeText.setVisibility(View.VISIBLE);
				viewHolder.areaIcon.setVisibility(View.GONE);	
				viewHolder.areaText.setText(getColumnString(cursor,"join_time"));
			}
			
			viewHolder.joinNumText.setText(getColumnString(cursor,"join_num"));			
		} 
		
		// A new listener replaces the previous one on every bind, so its meetType always matches
		// the holder's current id.
		viewHolder.root.setOnClickListener(new MeetItemClickListener(this, meetType, viewHolder)); 
	}


	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		// Inflating against the parent without attaching it gives the row its layout params;
		// CursorAdapter adds the view itself.
		View retval = inflater.inflate(R.layout.meet_list_item, parent, false);
		return retval;
	}
}
