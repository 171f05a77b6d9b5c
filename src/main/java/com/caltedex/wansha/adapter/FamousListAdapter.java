/*
 * Binds cursor rows of users (nickname, isAttend, headUrl, uid) into list_item_famous rows with a
 * name, an avatar and a follow button. bindView creates a FamousViewHolder and one shared
 * FamousItemClickListener per recycled view. It then replaces the holder's BlogEntity on each
 * bind, so the listener sees the current row. applyAttention is the call that listener uses to
 * follow or unfollow.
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
import com.caltedex.wansha.entity.BlogEntity;
import com.caltedex.wansha.image.ImageHelper;
import com.caltedex.wansha.util.Logger;

public final class FamousListAdapter extends CursorAdapter {

	private final String logTag = "FamousListCursorAdapter";
	private LayoutInflater inflater = null;
	BaseActivity activity = null;
	public FamousViewHolder selectedItem = null;

	private boolean isLoading = false;

	public FamousListAdapter(Context context, Cursor c) {
		super(context, c);
		// The context must be a BaseActivity; otherwise the cast throws ClassCastException.
		activity = (BaseActivity) context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * turn true follows and false unfollows the user in holder.entity; String.valueOf turns a null
	 * uid into the text "null".
	 */
	public void applyAttention(boolean turn, FamousViewHolder holder) {
		WanshaApi.setFollow(activity, String.valueOf(holder.entity.uid), turn);
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		FamousViewHolder holder = null;
		if (view.getTag() == null) {
			holder = new FamousViewHolder();
			holder.nameView = (TextView) view
					.findViewById(R.id.famous_list_item_text);
			holder.attentionButton = (Button) view
					.findViewById(R.id.famous_list_item_attention_bt);
			holder.avatar = (ImageView) view.findViewById(R.id.famous_list_item_image);
			holder.container = (ViewGroup) view
					.findViewById(R.id.famous_list_item);
			// One listener instance serves both views and tells them apart by view id.
			FamousItemClickListener f=new FamousItemClickListener(this, holder);
			holder.attentionButton
					.setOnClickListener(f);
			holder.container
					.setOnClickListener(f);
			view.setTag(holder);
			view.setTag(holder);
		} else {
			holder = (FamousViewHolder) view.getTag();
		}
		// A new entity on each bind keeps the listener from reading values of the row this view
		// showed before.
		holder.entity = new BlogEntity();
		holder.entity.nickname = cursor.getString(cursor
				.getColumnIndexOrThrow("nickname"));
		holder.entity.isAttend = cursor.getInt(cursor
				.getColumnIndexOrThrow("isAttend"));
		holder.entity.headUrl = cursor.getString(cursor
				.getColumnIndexOrThrow("headUrl"));
		holder.entity.uid = cursor.getString(cursor
				.getColumnIndexOrThrow("uid"));
		holder.nameView.setText(holder.entity.nickname);
		// The default avatar is set first and the load is skipped for an empty headUrl, so a
		// recycled row does not keep another user's picture.
		holder.avatar.setImageResource(R.drawable.default_avatar120);
		if (holder.entity.headUrl != null && !"".equals(holder.entity.headUrl)) {
			ImageHelper.loadImage(holder.avatar, holder.entity.headUrl, 5, activity);
		}

		// isAttend 1 shows the cancel style and 0 the add style; any other value leaves the text
		// and style from the previous bind.
		if (holder.entity.isAttend == 1) {
			holder.attentionButton.setText(activity
					.loadString(R.string.operation_cancel));
			holder.attentionButton.setTextColor(activity.getResources()
					.getColor(R.color.hoetspot_text));
			holder.attentionButton.setBackgroundResource(R.drawable.attention_cancel_button_one);
		} else if (holder.entity.isAttend == 0) {
			holder.attentionButton.setText(activity
					.loadString(R.string.operation_add_attention));
			holder.attentionButton.setTextColor(activity.getResources()
					.getColor(R.color.white_color));
			holder.attentionButton.setBackgroundResource(R.drawable.attention_add_button);
		}
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		return inflater.inflate(R.layout.list_item_famous, parent, false);
	}

	@Override
	protected void onContentChanged() {
		super.onContentChanged();
		Logger.logDebug(logTag, "onContentChanged");
	}
}
