/*
 * Binds a cursor of nearby users to list rows showing nickname, avatar, gender icon, a follow
 * button, and either a last-login time or a distance. The first time a view is bound, bindView
 * creates a NearbyHolder and one NearbyClickListener and keeps them in the view's tag. On every
 * bind it copies the cursor row into a fresh FriendEntity2 before updating the views. A follow tap
 * comes back through sendAttention, which sends the request with the row's uid.
 */
package com.caltedex.wansha.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltedex.wansha.R;
import com.caltedex.wansha.activity.BaseActivity;
import com.caltedex.wansha.api.WanshaApi;
import com.caltedex.wansha.entity.FriendEntity2;
import com.caltedex.wansha.image.ImageHelper;
import com.caltedex.wansha.util.Logger;

import org.app.util.TimeUtils;

import java.math.BigDecimal;

/**
 * 附近列表CursorAdapter
 *
 */
public final class NearbyListAdapter extends CursorAdapter{

	private final String tag = "NearbyListCursorAdapter";

	private LayoutInflater inflater = null;// 布局加载器
	/**
	 * The constructor's context, cast; listeners use it for strings, resources, the account and
	 * starting activities.
	 */
	BaseActivity activity = null;//基础Activity

	public NearbyHolder clickedHolder = null;  //受点击影响的某行item

	private boolean refreshNeeded = false;

	//设置关注、取消关注操作
	public final void sendAttention(boolean attentState,NearbyHolder holder){
		WanshaApi.setFollow(this.activity, String.valueOf(holder.user.uid), attentState);
	}

	/**
	 * 初始化附近列表CursorAdapter
	 */
	public NearbyListAdapter(Context context, Cursor c) {
		super(context, c);
		// Throws ClassCastException unless the context is a BaseActivity.
		this.activity = (BaseActivity) context;
		
		this.inflater =(LayoutInflater) context
		.getSystemService(android.content.Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public final void bindView(View view, Context context, Cursor cursor) {
		NearbyHolder itemHolder = null;
		if(view.getTag() == null){
			itemHolder = new NearbyHolder();
			itemHolder.nickname = (TextView) view.findViewById(R.id.nickname_text);
			itemHolder.attentButton = (Button) view.findViewById(R.id.favor_button);
			itemHolder.avatar = (ImageView) view.findViewById(R.id.head_avatar);
			itemHolder.container = (ViewGroup) view.findViewById(R.id.container);
			itemHolder.genderIcon = (ImageView)view.findViewById(R.id.nickname_icon);
			itemHolder.distanceText = (TextView)view.findViewById(R.id.nearby_text);
			itemHolder.timeText = (TextView)view.findViewById(R.id.logintime_text);
			
			NearbyClickListener clickListener = new NearbyClickListener(this,itemHolder);
			itemHolder.attentButton.setOnClickListener(clickListener);
			itemHolder.container.setOnClickListener(clickListener);

			view.setTag(itemHolder);
			view.setTag(itemHolder);

		}else                                                                                                  {
			itemHolder = (NearbyHolder) view.getTag();
		}

		// A fresh entity per bind keeps the shared listener acting on this row's user.
		itemHolder.user = new FriendEntity2();
		itemHolder.user.nickname = cursor.getString(cursor.getColumnIndexOrThrow("nickname"));
		itemHolder.user.isAttend = cursor.getInt(cursor.getColumnIndexOrThrow("isAttend"));
		itemHolder.user.headUrl = cursor.getString(cursor.getColumnIndexOrThrow("headUrl"));
		itemHolder.user.uid = cursor.getString(cursor.getColumnIndexOrThrow("uid"));
		itemHolder.user.distance = cursor.getDouble(cursor.getColumnIndexOrThrow("distance"));
		itemHolder.user.sex= cursor.getInt(cursor.getColumnIndexOrThrow("sex"));
		itemHolder.user.time = cursor.getString(cursor.getColumnIndexOrThrow("time"));
		
		itemHolder.nickname.setText(itemHolder.user.nickname);
		// The default head is set before any load, so recycled views never keep the previous row's
		// avatar.
		itemHolder.avatar.setImageResource(R.drawable.head_default);
		if(itemHolder.user.headUrl != null && !"".equals(itemHolder.user.headUrl) )
		ImageHelper.loadImage(itemHolder.avatar, itemHolder.user.headUrl
				, 5, this.activity);
		
		// sex 1 and 0 pick an icon; any other value keeps whatever icon the recycled view last
		// showed.
		if(itemHolder.user.sex == 1){
			itemHolder.genderIcon.setImageResource(R.drawable.gender_male);
		}
		else if(itemHolder.user.sex == 0){
			itemHolder.genderIcon.setImageResource(R.drawable.gender_female);
		}
		
		// Only isAttend 1 and 0 restyle the button, replacing any in-progress label; other values
		// leave the previous text and styling.
		if(itemHolder.user.isAttend == 1){
			itemHolder.attentButton.setText(
					this.activity.loadString(R.string.space_attent_cancle));
			itemHolder.attentButton.setTextColor(this.activity.getResources()
							.getColor(R.color.attent_cancle_txt_color));
			itemHolder.attentButton.setBackgroundResource(
					R.drawable.space_attent_cancle_btn);
		}else if(itemHolder.user.isAttend == 0){
			itemHolder.attentButton.setText(
					this.activity.loadString(R.string.space_attent));
			itemHolder.attentButton.setTextColor(this.activity.getResources().getColor(R.color.attent_txt_color));
			itemHolder.attentButton.setBackgroundResource(R.drawable.space_attent_btn);
		}
		
		
		
		// A non-empty time takes priority over distance; it is parsed with Long.parseLong, which
		// throws on non-numeric text, and formatted by TimeUtils.formatShortDateTime.
		if(itemHolder.user.time != null && !"".equals(itemHolder.user.time))
		{					
			itemHolder.timeText.setText(TimeUtils.formatShortDateTime(Long.parseLong(itemHolder.user.time)));
			itemHolder.timeText.setVisibility(View.VISIBLE);
			itemHolder.distanceText.setVisibility(View.GONE);
		}
		else
		{
			Double distance = itemHolder.user.distance;
			
			StringBuffer  distanceStr = new StringBuffer();
			int rdistance = 0;
			// From 0.1 up, the value is scaled by 10, rounded to two places, ceiled and multiplied
			// by 100, so results are multiples of 100. For example, 0.234 gives 2.34, which ceils
			// to 3, giving 300, and 1.5 gives 15, giving 1500. Rounding before the ceiling keeps
			// tiny floating-point error above a whole number from bumping it to the next one.
			if(distance >= 0.1)
			{
				rdistance = (int) (100 * Math.ceil(new BigDecimal(distance * 10).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue()));

			} 
			else if(distance < 0.1)
			{
				// Below 0.1, the value is scaled by 1000 and ceiled: 0.05 gives 50, and 0.0123
				// gives 12.3, which ceils to 13.
				rdistance = (int) (1 * Math.ceil(new BigDecimal(distance * 1000).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue()));

			}
			// Only the sub-0.1 branch can fall below 30; for example, 13 is raised to 30.
			if(rdistance < 30)
			{
				rdistance = 30;
			}

			Logger.logInfo(this.tag, "distance：" + rdistance);
			// Under 1000 the whole number is shown followed by unit_short_m, for example 300.
			if (rdistance < 1000) {
				distanceStr.append(String.valueOf(rdistance));
				distanceStr.append(activity.getString(R.string.unit_short_m));
			} else if (rdistance >= 1000 && rdistance < 100000) {
				// From 1000 up to 99999 the value is divided by 1000 as a float and followed by
				// unit_short_km, so 1500 becomes 1.5.
				float km = rdistance / 1000.0f;
				distanceStr.append(String.valueOf(km));
				distanceStr.append(activity.getString(R.string.unit_short_km));
			} else if (rdistance >= 100000 && rdistance < 500000) {
				// From 100000 up to 499999 the text is 100 followed by unit_distance_over; 500000
				// or more matches no branch and leaves the text empty.
				distanceStr.append(String.valueOf(100));
				distanceStr.append(activity.getString(R.string.unit_distance_over));
			}
			
			itemHolder.distanceText.setText(distanceStr.toString());
			itemHolder.timeText.setVisibility(View.GONE);
			itemHolder.distanceText.setVisibility(View.VISIBLE);
		}

	}

	@Override
	public final View newView(Context context, Cursor cursor, ViewGroup parent) {
		// attachToRoot is false because the list adds the row itself.
		final View v = this.inflater.inflate(R.layout.nearby_list_item, parent, false);
		return v;
	}

	@Override
	protected final void onContentChanged() {
		super.onContentChanged();
		Logger.logDebug(this.tag, "onContentChanged");
	}

}
