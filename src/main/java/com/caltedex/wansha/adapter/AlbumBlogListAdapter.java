/*
 * Binds a list of BlogInfo posts into rows inflated from active_album_list_item and reuses each
 * row's FeedHolder, which is cached in the view tag. getView copies the post's uid and feedId into
 * the holder and sets every view from it. The click and long-click listeners are attached only
 * when a row is first inflated, and each holds that holder. So openOtherSpace, openComment,
 * openForward, shareFeed and showOptionsDialog always act on whichever post was bound to the row
 * last. Each navigation helper starts its screen from the parent activity when getParent() is
 * non-null, and from the adapter's own activity otherwise.
 */
package com.caltedex.wansha.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltedex.wansha.R;
import com.caltedex.wansha.activity.home.CommentActivity;
import com.caltedex.wansha.activity.space.OtherSpaceActivity;
import com.caltedex.wansha.common.Tools;
import com.caltedex.wansha.entity.BlogInfo;
import com.caltedex.wansha.image.ImageHelper;
import com.caltedex.wansha.share.ShareHelper;
import com.caltedex.wansha.util.Logger;
import com.caltedex.wansha.util.SettingsPrefs;

import java.util.List;

/**
 * 活动相册列表适配器
 */
public final class AlbumBlogListAdapter extends BaseAdapter {
	private LayoutInflater inflater = null;
	/**
	 * Raw list whose elements getView casts to BlogInfo. It must be non-null, because getCount
	 * calls size() on it.
	 */
	private List items = null;
	/**
	 * Read only when a row is inflated, so disableLongClick affects rows created after the call;
	 * rows that already exist keep their long-click listener.
	 */
	private boolean longClickEnabled = true;
	/**
	 * Set by casting the constructor's context, so a Context that is not an Activity throws
	 * ClassCastException.
	 */
	Activity activity;
	
	public AlbumBlogListAdapter(Context context, List items) {
		this.inflater = LayoutInflater.from(context);
		this.items = items;
		this.activity = (Activity) context;
	}

	/**
	 * Sends the holder's uid as "othersUid". When this activity is embedded in a parent, both the
	 * Intent and startActivity use the parent.
	 */
	static void openOtherSpace(AlbumBlogListAdapter adapter, FeedHolder holder) {
		if (adapter.activity.getParent() != null) {
			Intent intent = new Intent(adapter.activity.getParent(), OtherSpaceActivity.class);
			intent.putExtra("othersUid", holder.uid);
			adapter.activity.getParent().startActivity(intent);
		} else {
			Intent intent = new Intent(adapter.activity, OtherSpaceActivity.class);
			intent.putExtra("othersUid", holder.uid);
			adapter.activity.startActivity(intent);
		}
	}

	/**
	 * Opens CommentActivity for the bound post with function_id 2 and request code 2. With a
	 * parent, the result goes to the parent, because the parent is the activity that started it.
	 */
	static void openComment(AlbumBlogListAdapter adapter, FeedHolder holder) {
		if (adapter.activity.getParent() != null) {
			Intent intent = new Intent(adapter.activity.getParent(), CommentActivity.class);
			intent.putExtra("feed_id", holder.feedId);
			intent.putExtra("function_id", 2);
			intent.putExtra("requestCode", 2);
			adapter.activity.getParent().startActivityForResult(intent, 2);
		} else {
			Intent intent = new Intent(adapter.activity, CommentActivity.class);
			intent.putExtra("feed_id", holder.feedId);
			intent.putExtra("function_id", 2);
			intent.putExtra("requestCode", 2);
			adapter.activity.startActivityForResult(intent, 2);
		}
	}

	/**
	 * Differs from openComment only in passing function_id 1.
	 */
	static void openForward(AlbumBlogListAdapter adapter, FeedHolder holder) {
		if (adapter.activity.getParent() != null) {
			Intent intent = new Intent(adapter.activity.getParent(), CommentActivity.class);
			intent.putExtra("feed_id", holder.feedId);
			intent.putExtra("function_id", 1);
			intent.putExtra("requestCode", 2);
			adapter.activity.getParent().startActivityForResult(intent, 2);
		} else {
			Intent intent = new Intent(adapter.activity, CommentActivity.class);
			intent.putExtra("feed_id", holder.feedId);
			intent.putExtra("function_id", 1);
			intent.putExtra("requestCode", 2);
			adapter.activity.startActivityForResult(intent, 2);
		}
	}

	static void shareFeed(AlbumBlogListAdapter adapter, FeedHolder holder) {
		ShareHelper.share(adapter.activity, holder.feedId);
	}
	
	public final void disableLongClick() {
		longClickEnabled = false;
	}
	
	/**
	 * The dialog listener receives the clicked index, so the order of this array (comment, resend,
	 * copy, share) is what FeedMenuClickListener works from.
	 */
	public final void showOptionsDialog(FeedHolder holder) {
		String[] items = new String[]{
				activity.getString(R.string.str_comment), 
				activity.getString(R.string.str_resend), 
				activity.getString(R.string.str_copy), 
				activity.getString(R.string.str_share)
		};
		
		FeedMenuClickListener videoListener = new FeedMenuClickListener(this, holder);
		AlertDialog.Builder gridDialog = new AlertDialog.Builder(activity);
		
		// When the activity is embedded, the builder is rebuilt on the parent so the dialog uses
		// the parent's context.
		if (activity.getParent() != null) {
			gridDialog = new AlertDialog.Builder(activity.getParent());
		}
		gridDialog.setTitle(activity.getString(R.string.str_operate));
		gridDialog.setItems(items, videoListener);
		gridDialog.setPositiveButton(activity.getString(R.string.str_cancel), new FeedDialogNoopListener(this));
		gridDialog.create().show();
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
		// The position doubles as the id, so ids are not stable when the list changes.
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		FeedHolder holder = null;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.active_album_list_item, null);
			holder = new FeedHolder();
			holder.container = (ViewGroup) convertView.findViewById(R.id.feedListItem);
			holder.avatar = (ImageView) convertView.findViewById(R.id.feedAvatar);
			holder.photoView = (ImageView) convertView.findViewById(R.id.photoView);
			holder.contentText = (TextView) convertView.findViewById(R.id.feedTextCenter);
			holder.bottomBar = (ViewGroup) convertView.findViewById(R.id.feed_item_footer);
			holder.replyCount = (TextView) convertView.findViewById(R.id.replyCount);
			holder.likeCount = (TextView) convertView.findViewById(R.id.likeCount);	
			holder.viewCount = (TextView) convertView.findViewById(R.id.viewCount);	
			holder.pointText = (TextView) convertView.findViewById(R.id.point);
			holder.locationText = (TextView) convertView.findViewById(R.id.location);
			holder.tagText = (TextView) convertView.findViewById(R.id.tagTxt);
			holder.distanceText = (TextView) convertView.findViewById(R.id.distance);
			holder.levelIcon = (ImageView) convertView.findViewById(R.id.levelIcon);
			holder.timeText = (TextView) convertView.findViewById(R.id.time);
			holder.createTimeText = (TextView) convertView.findViewById(R.id.tvCreateTime);
			holder.genderIcon = (ImageView) convertView.findViewById(R.id.genderIcon);
			// These listeners keep the holder itself, not a copy of its values, so a click reads
			// the uid and feedId of the item bound most recently.
			holder.container.setOnClickListener(new FeedBlogClickListener(this, holder));
			holder.genderIcon.setOnClickListener(new FeedActionClickListener(this, holder));

			if (longClickEnabled) {
				holder.container.setOnLongClickListener(new FeedLongClickListener(this));
			}
			convertView.setTag(holder);
		} else {
			holder = (FeedHolder) convertView.getTag();
		}
		BlogInfo blog = (BlogInfo) this.items.get(position);
		// Recycled rows may still show the previous item's photo or footer, so both are hidden
		// first and only the ftype branch below reopens them.
		holder.photoView.setVisibility(View.GONE);
		holder.bottomBar.setVisibility(View.GONE);
		holder.uid = blog.uid;
		holder.feedId = String.valueOf(blog.id);
		holder.contentText.setText(blog.content);
		// genderIcon is the view that shows the author's head image. The placeholder is set before
		// the load so a recycled row never keeps the previous author's image; with no URL the
		// placeholder stays.
		holder.genderIcon.setImageResource(R.drawable.default_head_icon);
		
		String headUrl = blog.avatar;
		 // 显示头像
	    if(headUrl != null && !"".equals(headUrl)) {
	    	ImageHelper.loadImage(holder.genderIcon, headUrl, 5, activity);
	    } 

		// status 0 shows the naughty icon and 1 shows the hot icon. Any other value hides the
		// icon, so it is made visible first to undo that hiding on recycled rows.
		int status = blog.status;
		holder.levelIcon.setVisibility(View.VISIBLE);
		
		if (status == 0) {
			holder.levelIcon.setImageResource(R.drawable.icon_naughty);
		} else if(status == 1) { // 热点
			holder.levelIcon.setImageResource(R.drawable.icon_hot);
		} else {
			holder.levelIcon.setVisibility(View.GONE);
		}
		
		// Concatenating with "" turns a null timeText into the text "null", which is why that
		// string is checked together with the empty one.
		String tt = blog.timeText+"";
		if(tt.equals("")||tt.equals("null")) {
			holder.timeText.setVisibility(View.INVISIBLE);
		} else {
			holder.timeText.setText(tt);
			holder.timeText.setVisibility(View.VISIBLE);
		}
		
		String address = blog.address;
		
		// The literal "null" counts as no address. For ftype 3 a current-location prefix is added,
		// and the result is shown in the viewCount view.
		if (address != null && !address.equals("")
				&& !address.equals("null")) {
			if (blog.ftype == 3) {
				address = activity.getString(R.string.str_currentloc) + address;
			}
			holder.viewCount.setVisibility(View.VISIBLE);
			holder.viewCount.setText(address);
		} else {
			holder.viewCount.setVisibility(View.GONE);
		}
		
		String imgUrl = blog.imageUrl;
		Logger.logInfo("AlbumBlogListAdapter", "first_img_url=" + imgUrl);

		// The avatar view holds the post's first image. With size setting 1 it loads at default
		// size; with 2 the width is two thirds of the screen, e.g. 1080 / 3 = 360, 360 << 1 = 720.
		// Any other setting leaves the placeholder visible.
		if (imgUrl != null && !imgUrl.equals("")) {
			holder.avatar.setImageResource(R.drawable.default_avatar_small);
			holder.avatar.setVisibility(View.VISIBLE);
			
			if (SettingsPrefs.getHomeAttendImgSize(activity) == 1) {
				ImageHelper.loadImage(holder.avatar, imgUrl, activity);
			} else if (SettingsPrefs.getHomeAttendImgSize(activity) == 2) {
				int len = Tools.getScreenSize(activity)[0];
				int screenWidth =( len /3) <<1;
				ImageHelper.loadImage(holder.avatar, imgUrl, activity,screenWidth);
			}

		} else {
			holder.avatar.setVisibility(View.GONE);
		}
		
		int picCount = blog.imageCount;
		Logger.logInfo("AlbumBlogListAdapter", "album blog picNum------->" +picCount);
		// The count appears only for multi-image posts; 0 or 1 hides it.
		if(picCount>1){
			holder.createTimeText.setVisibility(View.VISIBLE);
			holder.createTimeText.setText(String.valueOf(picCount));
		}else{
			holder.createTimeText.setVisibility(View.GONE);
		}
		
		String souce = blog.fromBy;
		// The source is rendered as HTML into a Spannable and shown on up to 10 lines; null or
		// empty hides it.
		if(souce==null||souce.equals("")) {
			holder.pointText.setVisibility(View.GONE);
		} else {
			holder.pointText.setVisibility(View.VISIBLE);
			Spannable sp = Tools.htmlToSpannable(activity, souce, false, true);
			holder.pointText.setMaxLines(10);
			holder.pointText.setText(sp);
		}
		
		holder.locationText.setText(blog.location);
		String poi = blog.poi;
		
		// A missing POI, including the literal "null", falls back to the address-unknown string.
		if (poi == null || poi.equals("null") || poi.equals("")) {
			holder.tagText.setText(activity.getString(R.string.str_address_unknown));
		} else {
			holder.tagText.setText(poi);
		}
		
		String dis = blog.distance;
		
		// Parsing and printing the value back drops leading zeros, e.g. "007" becomes "7". A
		// non-integer string throws NumberFormatException out of getView.
		if (dis != null && !dis.equals("") && !dis.equals("null")) {
			int distance = Integer.parseInt(dis);
			holder.distanceText.setText(distance + "");
		}
		
		// ftype 3 shows photoView and ftype 0 (forwarded) shows the footer. Every other ftype
		// keeps both hidden from the reset above.
		if (3 == blog.ftype) {
			holder.photoView.setVisibility(View.VISIBLE);
		} else if (blog.ftype == 0) { // 转发的
			holder.bottomBar.setVisibility(View.VISIBLE);
			String retext = blog.forwardReason;
			 
			// A null forwardText passes this check and is handed to parseContent; an empty reason
			// hides replyCount.
			if (!"".equals(retext)) {
				Spannable sp = Tools.htmlToSpannable(activity, retext, false, true);
				holder.replyCount.setVisibility(View.VISIBLE);
				holder.replyCount.setText(sp);
			} else {
				holder.replyCount.setVisibility(View.GONE);
			}
			// A null forwardNickname is printed as "@null".
			holder.likeCount.setText("转载自：@" + blog.forwardNickname);
			int type = blog.forwardFtype;
			
			// For a forward, photoView follows the forwarded post's ftype rather than this post's.
			if (type == 3) {
				holder.photoView.setVisibility(View.VISIBLE);
			} else {
				holder.photoView.setVisibility(View.GONE);
			}
		}
		return convertView;
	}

}
