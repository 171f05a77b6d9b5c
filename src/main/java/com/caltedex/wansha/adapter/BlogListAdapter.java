/*
 * Binds cursor rows of blog posts into recycled list_item_blog rows and builds the long-press
 * action menu. newView only inflates the layout. bindView creates a BlogViewHolder once per row
 * view and wires the tap, avatar and long-press listeners to it. It then rewrites the holder's ids
 * on every bind, so those listeners act on the row currently shown. bindItemFields fills the views
 * from the cursor, and showItemActions chooses the menu entries and the matching menu listener
 * from the host activity and its list type. setHighlightPattern sets the text coloured red in post
 * bodies.
 */
package com.caltedex.wansha.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Color;
import android.text.Spannable;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltedex.wansha.R;
import com.caltedex.wansha.activity.BaseActivity;
import com.caltedex.wansha.activity.home.BlogListActivity;
import com.caltedex.wansha.common.Tools;
import com.caltedex.wansha.image.ImageHelper;
import com.caltedex.wansha.util.Logger;
import com.caltedex.wansha.util.SettingsPrefs;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class BlogListAdapter extends CursorAdapter {

	private final String logTag = "BlogCursorAdapter";
	private LayoutInflater inflater = null;
	BaseActivity activity = null;
	/**
	 * Set by BlogItemLongClickListener to the row last long-pressed.
	 */
	public BlogViewHolder selectedItem = null;
	/**
	 * Text to colour in bodies; null or empty turns highlighting off.
	 */
	private String highlightPattern = null;
	protected boolean isLoading = false;

	public BlogListAdapter(Context context, Cursor c) {
		super(context, c);
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The context must be a BaseActivity, or this cast throws ClassCastException; listeners in
		// this package read this field directly.
		activity = (BaseActivity) context;
	}

	/**
	 * getColumnIndexOrThrow throws IllegalArgumentException for a missing column, so the query
	 * must supply every column read in this class.
	 */
	private static String getColumnText(Cursor cursor, String columnName) {
		return cursor.getString(cursor.getColumnIndexOrThrow(columnName));
	}

	private static int getColumnInt(Cursor cursor, String columnName) {
		return cursor.getInt(cursor.getColumnIndexOrThrow(columnName));
	}

	/**
	 * Fills every view of the row from the current cursor position. Most branches set visibility
	 * both ways because the row view is recycled and would otherwise keep the previous post's
	 * state.
	 */
	private void bindItemFields(BlogViewHolder holder, Cursor cursor) {
		// Both forward views are reset to hidden here; the ftype switch at the end shows them
		// again where needed.
		holder.forwardIcon.setVisibility(View.GONE);
		holder.forwardLayout.setVisibility(View.GONE);
		holder.aid = getColumnText(cursor, "aid");
		holder.nickname.setText(getColumnText(cursor, "nickname"));
		// The default avatar is set before any load, and the load is skipped for an empty headUrl,
		// so a recycled row does not keep another user's picture.
		holder.avatar.setImageResource(R.drawable.default_avatar120);
		final String headUrl = getColumnText(cursor, "headUrl");
		holder.avatar.setTag(headUrl);
		if (headUrl != null && !"".equals(headUrl)) {
			ImageHelper.loadImage(holder.avatar, headUrl, 5, activity);
		}

        String firstImageUrl = getColumnText(cursor, "firstImageUrl");
		Logger.logInfo(logTag, "first_img_url=" + firstImageUrl);
		if (firstImageUrl != null && !firstImageUrl.equals("")) {
			holder.firstImage.setTag(firstImageUrl);
			// URLs containing ".gif" get the img_default placeholder and others get pic_default.
			// The real image loads only for size setting 1 or 2; any other setting leaves the
			// placeholder.
			if (firstImageUrl.contains(".gif")) {
                holder.firstImage.setImageResource(R.drawable.img_default);
            } else {
                holder.firstImage.setImageResource(R.drawable.pic_default);
            }
			holder.firstImage.setVisibility(View.VISIBLE);
			if (SettingsPrefs.getHomeAttendImgSize(activity) == 1) {
				ImageHelper.loadImage(holder.firstImage, firstImageUrl,
						activity);
			} else if (SettingsPrefs.getHomeAttendImgSize(activity) == 2) {
				// Integer division runs first: a first screen-size value of 1000 gives 1000 / 3 =
				// 333, times 2 = 666.
				int height = Tools.getScreenSize(activity)[0] / 3 * 2;
				ImageHelper.loadImage(holder.firstImage, firstImageUrl,
						activity, height);
			}
		} else {
			holder.firstImage.setVisibility(View.GONE);
		}

		// 0 shows the male icon, 1 the female icon, and any other value hides the icon.
		int sex = getColumnInt(cursor, "sex");
		holder.sexIcon.setVisibility(View.VISIBLE);
		switch (sex) {
		case 0:
			holder.sexIcon.setImageResource(R.drawable.male);
			break;
		case 1:
			holder.sexIcon.setImageResource(R.drawable.female);
			break;
		default:
			holder.sexIcon.setVisibility(View.GONE);
			break;
		}

		// Concatenating with "" turns a null column into the text "null", which is why that string
		// counts as empty.
		String city = "" + getColumnText(cursor, "city");
		if (city.equals("") || city.equals("null")) {
			holder.city.setVisibility(View.INVISIBLE);
		} else {
			holder.city.setText(city);
			holder.city.setVisibility(View.VISIBLE);
		}

		// For ftype 3 the status_action_meet string is put in front of the title; an empty or
		// "null" title hides the title view.
		String title = Tools.unescapeHtml(getColumnText(cursor, "title"));
		String ftypeTitle = null;
		if (title != null && !title.equals("") && !title.equals("null")) {
			if (getColumnInt(cursor, "ftype") == 3) {
				ftypeTitle = activity.loadString(R.string.status_action_meet)
						+ title;
				title = ftypeTitle;
			}
			holder.titleView.setVisibility(View.VISIBLE);
			holder.titleView.setText(title);
		} else {
			holder.titleView.setVisibility(View.GONE);
		}

		int picNum = getColumnInt(cursor, "pic_num");
		Logger.logInfo(logTag, "--picNum---" + picNum);
		// The count badge appears only for two or more pictures; 0 or 1 hides it.
		if (picNum > 1) {
			holder.picNumView.setVisibility(View.VISIBLE);
			holder.picNumView.setText(String.valueOf(picNum));
		} else {
			holder.picNumView.setVisibility(View.GONE);
		}

		String body = getColumnText(cursor, "body");
		if (body != null && !body.equals("")) {

			holder.bodyView.setVisibility(View.VISIBLE);
			Spannable span = null;
			span = Tools.htmlToSpannable(activity, body, false, true);
			// The highlight pattern, the searched text, is matched literally on every bind. Each
			// match is coloured red directly on the spannable.
			if (highlightPattern != null && !highlightPattern.equals("")) {
				// Pattern.quote makes regex characters literal, so searching "a.b" colours only
				// "a.b" and not "axb"; each non-overlapping match gets its own span.
				Pattern pattern = Pattern.compile(Pattern.quote(highlightPattern));
				Matcher matcher = pattern.matcher(span);
				int startIndex = 0;
				int endIndex = 0;
				while (matcher.find()) {
					startIndex = matcher.start();
					endIndex = matcher.end();
					span.setSpan(new ForegroundColorSpan(Color.RED),
							startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			}
			holder.bodyView.setMaxLines(10);
			holder.bodyView.setText(span);
		} else {
			holder.bodyView.setVisibility(View.GONE);
		}

		holder.timeView.setText(getColumnText(cursor, "time"));
		String from = getColumnText(cursor, "from_by");
		// A null, empty or "null" source falls back to status_from_default.
		if (from == null || from.equals("null") || from.equals("")) {
			holder.fromView.setText(activity
					.loadString(R.string.status_from_default));
		} else {
			holder.fromView.setText(getColumnText(cursor, "from_by"));

		}
		// An empty or "null" hot count leaves hotNumView untouched, so a recycled row keeps the
		// previous number; any other non-numeric text makes Integer.parseInt throw
		// NumberFormatException.
		String hotnum = getColumnText(cursor, "hot_num");
		if (hotnum != null && !hotnum.equals("") && !hotnum.equals("null")) {
			int hot_num = Integer.parseInt(hotnum);
			holder.hotNumView.setText(hot_num + "");
		}

		// ftype 0 shows the forwarded block. ftype 3, and ftype 0 rows whose forward_ftype is 3,
		// show the forward icon and load firstImage at size 120.
		switch (getColumnInt(cursor, "ftype")) {
		// 转发的状态
		case 0:
			holder.forwardLayout.setVisibility(View.VISIBLE);
			// Newlines become <br/> before HTML conversion, since HTML treats a plain newline as
			// whitespace; bindView has already turned a null forwardReason into "".
			String text = holder.forwardReason.replace("\n", "<br/>");
			Spannable span = Tools.htmlToSpannable(activity, text, false, true);
			if ("".equals(holder.forwardReason)) {
				holder.forwardBody.setVisibility(View.GONE);
			} else {
				holder.forwardBody.setVisibility(View.VISIBLE);
				holder.forwardBody.setText(span);
			}
			holder.forwardNickname
					.setText("转载自："
							+ getColumnText(cursor, "forward_nickname"));
			if (getColumnInt(cursor, "forward_ftype") == 3) {
				holder.forwardIcon.setVisibility(View.VISIBLE);
				ImageHelper.loadImage(holder.firstImage, firstImageUrl,
						activity, 120);
			} else {
				holder.forwardIcon.setVisibility(View.GONE);
			}
			break;
		case 3:
			holder.forwardIcon.setVisibility(View.VISIBLE);
			ImageHelper.loadImage(holder.firstImage, firstImageUrl, activity,
					120);
			break;
		default:
			break;
		}
	}

	/**
	 * Builds and shows the long-press menu for holder; each item array's order must match the
	 * chosen listener's switch, which receives the tapped entry's index as which.
	 */
	public void showItemActions(BlogViewHolder holder) {

		final String[] allItems = new String[] {
				activity.loadString(R.string.operation_forword_comment),
				activity.loadString(R.string.operation_comment),
				activity.loadString(R.string.operation_attend),
				activity.loadString(R.string.operation_report),
				activity.loadString(R.string.operation_into_his) };

		final String[] items = new String[] {
				activity.loadString(R.string.operation_forword_comment),
				activity.loadString(R.string.operation_comment),
				activity.loadString(R.string.operation_attend),
				activity.loadString(R.string.operation_into_his) };

		final String[] itemsOne = new String[] {
				activity.loadString(R.string.operation_forword_comment),
				activity.loadString(R.string.operation_comment),
				activity.loadString(R.string.operation_cancel_attend),
				activity.loadString(R.string.operation_into_his) };
		// 首页
		BlogMenuClickListener listener = new BlogMenuClickListener(this, holder);
		// 他人空间
		BlogMenuClickListenerB listenerB = new BlogMenuClickListenerB(this,
				holder);
		// 我的收藏
		BlogMenuClickListenerC listenerC = new BlogMenuClickListenerC(this,
				holder);
		DialogInterface.OnClickListener l = null;
		String[] its = allItems;
		// In BlogListActivity the list type picks the menu. Type 1 (home) uses all five entries
		// with BlogMenuClickListener, 2 (collection) uses itemsOne with BlogMenuClickListenerC,
		// and 3 (another user's space) uses items with BlogMenuClickListenerB. Any other type sets
		// no entries and no listener.
		if (activity instanceof BlogListActivity) {
			// 根据id区分来自哪里
			BlogListActivity blog = (BlogListActivity) activity;
			switch(blog.getListType()){
				// 首页
				case 1:
					l=listener;
					break;
					// 收藏
				case 2:
					l=listenerC;
					its = itemsOne;
					break;
					// 他人空间
				case 3:
					l=listenerB;
		            its = items;
					break;
				default:
					its = null;
					break;
			}

		} else {
			// 是否是自己的blog
			if (activity.app.getAccount() != null
					&& holder.uid.equals(activity.app.getAccount().getUid())) {
				// Own posts, whose uid equals the signed-in account's uid, get the five-entry
				// menu; other posts, or any post when no one is signed in, get the four-entry
				// menu. holder.uid is never null after bindView.
				l=listener;
					}else {
						l=listenerB;
						its = items;
					}
		}
		
		AlertDialog.Builder builder =null;
	    // An activity embedded in a parent builds the dialog on the parent.
	    if(activity.getParent()!=null){
	    	builder = new AlertDialog.Builder(activity.getParent());	
	    }else {
	    	builder = new AlertDialog.Builder(activity);
		}
		builder.setTitle(activity.loadString(R.string.operation_title));

		builder.setItems(its, l);

		// The cancel button runs no code; the AlertDialog closes itself on any button press.
		builder.setPositiveButton(
				activity.loadString(R.string.operation_cancal),
				new EmptyDialogClickListener(this));

	    builder.create().show();
	}

	/**
	 * Only rows bound after this call use the new text; rows already on screen keep their
	 * colouring until they are bound again.
	 */
	public void setHighlightPattern(String pattern) {
		highlightPattern = pattern;
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		BlogViewHolder holder = null;
		// The holder and its three listeners are created once per row view; the listeners keep
		// this holder and read whatever ids the latest bind wrote.
		if (view.getTag() == null) {
			holder = new BlogViewHolder();
			holder.container = (ViewGroup) view
					.findViewById(R.id.blog_list_content);
			holder.firstImage = (ImageView) view.findViewById(R.id.img_1);
			holder.forwardIcon = (ImageView) view
					.findViewById(R.id.activity_icon);
			holder.nickname = (TextView) view.findViewById(R.id.nickname);
			holder.forwardLayout = (ViewGroup) view
					.findViewById(R.id.forward_status);
			holder.forwardBody = (TextView) view.findViewById(R.id.forwardBody);
			holder.forwardNickname = (TextView) view
					.findViewById(R.id.forwardNickname);
			holder.titleView = (TextView) view.findViewById(R.id.status_title);
			holder.bodyView = (TextView) view.findViewById(R.id.status_body);
			holder.timeView = (TextView) view.findViewById(R.id.status_time);
			holder.fromView = (TextView) view.findViewById(R.id.from);
			holder.hotNumView = (TextView) view.findViewById(R.id.forwardNum);
			holder.sexIcon = (ImageView) view.findViewById(R.id.status_gender);
			holder.city = (TextView) view.findViewById(R.id.status_city);
			holder.picNumView = (TextView) view.findViewById(R.id.pic_num);
			holder.avatar = (ImageView) view.findViewById(R.id.image);
			holder.container.setOnClickListener(new BlogItemClickListener(this,
					holder));
			holder.avatar.setOnClickListener(new OpenSpaceClickListener(this,
					holder));
			holder.container
					.setOnLongClickListener(new BlogItemLongClickListener(this));
			view.setTag(holder);
		} else {
			holder = (BlogViewHolder) view.getTag();
		}
		// Concatenating with "" turns a null column into "null", so blogId, uid and groupId are
		// never null after a bind.
		holder.blogId = "" + cursor.getString(cursor.getColumnIndexOrThrow("blogId"));
		holder.uid = "" + cursor.getString(cursor.getColumnIndexOrThrow("uid"));
		holder.groupId = ""
				+ cursor.getString(cursor.getColumnIndexOrThrow("group_id"));
		holder.ftype = cursor.getInt(cursor.getColumnIndexOrThrow("ftype"));
		// forwardReason must be set before bindItemFields, which reads it for ftype 0, and null
		// becomes "" so the replace there cannot throw.
		String forwardReason = getColumnText(cursor, "forward_reason");
		holder.forwardReason = forwardReason == null ? "" : forwardReason;
		bindItemFields(holder, cursor);
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		// The parent is passed only for layout parameters; the list attaches the row itself.
		return inflater.inflate(R.layout.list_item_blog, parent, false);
	}
}
