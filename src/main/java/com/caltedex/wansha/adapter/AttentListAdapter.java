/*
 * Binds a database cursor of followed users or fans to list rows, each showing nickname, tag,
 * avatar and a follow button. newView inflates the row layout and bindView fills it. On the first
 * bind a holder and a single AttentClickListener are created and kept in the view's tag, so
 * recycled views reuse both. The listener calls back into sendAttention and reads whoseUid,
 * fromType and friendType, which setFriendSource must set before rows are tapped for those values
 * to be passed on.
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
import com.caltedex.wansha.entity.AttentUser;
import com.caltedex.wansha.image.ImageHelper;
import com.caltedex.wansha.util.Logger;

/**
 * 关注（粉丝）列表CursorAdapter
 *
 */
public final class AttentListAdapter extends CursorAdapter {

	private final String TAG = "AttentListCursorAdapter";

	private LayoutInflater inflater = null;
	/**
	 * The constructor's context, cast; listeners use it to start activities, load strings and
	 * reach the account.
	 */
	BaseActivity activity = null;

	public ItemHolder clickedHolder = null; //受点击影响的某行item
	
	/**
	 * Set together by setFriendSource; whoseUid and friendType are forwarded to the space screen
	 * only when fromType is 1.
	 */
	String whoseUid = null;
	byte fromType = 0;
	byte friendType = 0;
	
	boolean refreshNeeded = false;
	public final void setFriendSource(String ownerUid,byte fromType,byte friendType){
		this.whoseUid = ownerUid;
		this.fromType = fromType;
		this.friendType = friendType;
	}

	/**
	 * Issues the request through WanshaApi.setFollow with the row's uid as a string; the listener
	 * passes true when the row is not yet followed and false when it is.
	 */
	public final void sendAttention(boolean attentState,ItemHolder holder){
		WanshaApi.setFollow(this.activity, String.valueOf(holder.entity.uid), attentState);
	}

	/**
	 * 初始化关注（粉丝）列表CursorAdapter
	 */	
	public AttentListAdapter(Context context, Cursor c) {
		super(context, c);
		// Throws ClassCastException unless the context is a BaseActivity.
		this.activity = (BaseActivity) context;
		
		this.inflater =(LayoutInflater) context
		.getSystemService(android.content.Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public final void bindView(View view, Context context, Cursor cursor) {
		ItemHolder itemHolder = null;
		// A view with no tag is fresh from newView; the holder and its listener are built once and
		// kept in the tag.
		if(view.getTag() == null){
			itemHolder = new ItemHolder();
			itemHolder.title = (TextView) view.findViewById(R.id.title);
			itemHolder.subtitle = (TextView) view.findViewById(R.id.subtitle);
			itemHolder.button = (Button) view.findViewById(R.id.button_subscribe);
			itemHolder.icon = (ImageView) view.findViewById(R.id.icon);
			itemHolder.group = (ViewGroup) view.findViewById(R.id.list_item_attention_friend_layout);
			
			AttentClickListener clickListener = new AttentClickListener(this,itemHolder);
			itemHolder.button.setOnClickListener(clickListener);
			itemHolder.group.setOnClickListener(clickListener);

			view.setTag(itemHolder);

		}else                                                                                                  {
			itemHolder = (ItemHolder) view.getTag();
		}

		// A new entity per bind, so a recycled view's listener sees this row's data rather than
		// the previous row's.
		itemHolder.entity = new AttentUser();
		itemHolder.entity.nickname = cursor.getString(cursor.getColumnIndexOrThrow("nickname"));
		itemHolder.entity.tag = cursor.getString(cursor.getColumnIndexOrThrow("tag"));
		itemHolder.entity.isAttend = cursor.getInt(cursor.getColumnIndexOrThrow("isAttend"));
		itemHolder.entity.headUrl = cursor.getString(cursor.getColumnIndexOrThrow("headUrl"));
		// The uid column is read as text and parsed; a non-numeric value throws
		// NumberFormatException.
		itemHolder.entity.uid = Integer.parseInt(cursor.getString(cursor.getColumnIndexOrThrow("uid")));
		
		itemHolder.title.setText(itemHolder.entity.nickname);
		itemHolder.subtitle.setText(itemHolder.entity.tag);
		// The default head is set first so a recycled view never keeps the previous row's avatar
		// while the image loads or when headUrl is empty.
		itemHolder.icon.setImageResource(R.drawable.head_default);
		if(itemHolder.entity.headUrl != null && !"".equals(itemHolder.entity.headUrl) )
		ImageHelper.loadImage(itemHolder.icon, itemHolder.entity.headUrl
				, 5, this.activity);
		
		// Rebinding with isAttend 1 or 0 replaces any in-progress label left by the listener; any
		// other value leaves the previous row's text and styling.
		if(itemHolder.entity.isAttend == 1){
			itemHolder.button.setText(
					this.activity.loadString(R.string.space_attent_cancle));
			itemHolder.button.setTextColor(this.activity.getResources()
							.getColor(R.color.attent_cancle_txt_color));
			itemHolder.button.setBackgroundResource(
					R.drawable.space_attent_cancle_btn);
		}else if(itemHolder.entity.isAttend == 0){
			itemHolder.button.setText(
					this.activity.loadString(R.string.space_attent));
			itemHolder.button.setTextColor(this.activity.getResources().getColor(R.color.attent_txt_color));
			itemHolder.button.setBackgroundResource(R.drawable.space_attent_btn);
		}

	}

	@Override
	public final View newView(Context context, Cursor cursor, ViewGroup parent) {
		// attachToRoot is false because the list adds the row itself; passing parent still lets
		// the layout's params apply.
		final View v = this.inflater.inflate(R.layout.list_item_attention_friend, parent, false);
		return v;
	}

	@Override
	protected final void onContentChanged() {
		super.onContentChanged();
		Logger.logDebug(this.TAG, "onContentChanged");
	}

}
