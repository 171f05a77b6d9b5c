/*
 * Binds the rows of a message cursor to list items and routes taps to the screen each message
 * leads to. bindView creates a holder with its click and long-click listeners once per view. It
 * then overwrites the holder's fields on every bind, so those listeners always act on the row
 * currently shown. The mode picks which columns are read: mode 3 reads an unread count, and the
 * other mode reads a reference id and a flag. openItem uses the holder's type and flag and the
 * message screen's current tab to choose which screen to open, and long-press actions reach it
 * through the listener chain.
 */
package com.caltedex.wansha.adapter;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltedex.wansha.R;
import com.caltedex.wansha.activity.BaseActivity;
import com.caltedex.wansha.activity.home.BlogDetailActivity;
import com.caltedex.wansha.activity.space.MessageActivity;
import com.caltedex.wansha.activity.space.OtherSpaceActivity;
import com.caltedex.wansha.activity.space.PrivateMessageChatActivity;
import com.caltedex.wansha.activity.space.PrivateMessageDetailActivity;
import com.caltedex.wansha.activity.wansha.meet.MeetDetailActivity;
import com.caltedex.wansha.common.Tools;
import com.caltedex.wansha.data.cache.AttendBlogDataHelper;
import com.caltedex.wansha.data.cache.LatestDb;
import com.caltedex.wansha.entity.NoticeItem;
import com.caltedex.wansha.image.ImageHelper;

import org.app.util.TimeUtils;

import java.util.Date;

public final class MessageCursorAdapter extends CursorAdapter {

	private final String tag = MessageCursorAdapter.class.getSimpleName();
	
	private LayoutInflater inflater = null;
	/**
	 * The context is cast to BaseActivity, so the constructors require it to be one; openItem
	 * further casts it to MessageActivity.
	 */
	BaseActivity activity = null;

	/**
	 * 0 reads the reference-id and flag columns; 3 reads the unread-count column.
	 */
	private int mode = 0;
	
	public MessageCursorAdapter(Context context, Cursor c) {
		super(context, c);
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.activity = (BaseActivity) context;
	}

	public MessageCursorAdapter(Context context, Cursor c, byte mode) {
		super(context, c);
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.activity = (BaseActivity) context;

		this.mode = 3;
	}
    
	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		return inflater.inflate(R.layout.common_message_item, parent, false);
	}

	@Override
	public void bindView(View view, final Context context, final Cursor cursor) {
		final MessageHolder holder;
		// A view without a tag is newly inflated; its holder and listeners are made once and
		// reused for every later bind.
		if (view.getTag() == null) {
			holder = new MessageHolder();

			holder.container = (ViewGroup) view
					.findViewById(R.id.message_item_container);
			holder.avatarView = (ImageView) view.findViewById(R.id.avatar);
			holder.nicknameView = (TextView) view
					.findViewById(R.id.nickname);
			holder.typeIcon = (ImageView) view.findViewById(R.id.type_icon);
			holder.timeView = (TextView) view.findViewById(R.id.time);
			holder.contentView = (TextView) view
					.findViewById(R.id.content);
			holder.badgeView = (TextView) view.findViewById(R.id.badge);
			MessageClickListener clickListener = new MessageClickListener(this, holder);
			MessageLongClickListener longClickListener = new MessageLongClickListener(this, holder);
			holder.container.setOnClickListener(clickListener);
			holder.container.setOnLongClickListener(longClickListener);
			// The avatar shares the row's listener; openItem tells the two apart by view id.
			holder.avatarView.setOnClickListener(clickListener);

			// 缓存
			view.setTag(holder);
		} else {
			holder = (MessageHolder) view.getTag();
		}

		// Mode 3 adds the new_num count; the other mode adds flag and reads ref_id into both aid
		// and feedId.
		if (mode == 3) {
			
			holder.id = cursor.getString(cursor.getColumnIndexOrThrow("_id"));
			holder.uid = cursor.getString(cursor
					.getColumnIndexOrThrow("uid"));
			holder.nickname = cursor.getString(cursor
					.getColumnIndexOrThrow("nickname"));
			holder.avatar = cursor.getString(cursor
					.getColumnIndexOrThrow("avatar"));
			holder.msgId = cursor.getString(cursor
					.getColumnIndexOrThrow("msgId"));
			holder.mType = cursor.getInt(cursor
					.getColumnIndexOrThrow("mType"));
			holder.text = cursor.getString(cursor
					.getColumnIndexOrThrow("text"));
			holder.time = cursor.getString(cursor
					.getColumnIndexOrThrow("time"));
			holder.isRead = cursor.getString(cursor
					.getColumnIndexOrThrow("is_msg_readed"));
			holder.newNum = cursor.getInt(cursor
					.getColumnIndexOrThrow("new_num"));

		} else {
			
			holder.id = cursor.getString(cursor.getColumnIndexOrThrow("_id"));
			holder.uid = cursor.getString(cursor
					.getColumnIndexOrThrow("uid"));
			holder.nickname = cursor.getString(cursor
					.getColumnIndexOrThrow("nickname"));
			holder.avatar = cursor.getString(cursor
					.getColumnIndexOrThrow("avatar"));
			holder.text = cursor.getString(cursor
					.getColumnIndexOrThrow("text"));
			holder.msgId = cursor.getString(cursor
					.getColumnIndexOrThrow("msgId"));
			holder.mType = cursor.getInt(cursor
					.getColumnIndexOrThrow("mType"));
			holder.aid = cursor.getString(cursor
					.getColumnIndexOrThrow("ref_id"));
			holder.flag = cursor.getInt(cursor
					.getColumnIndexOrThrow("flag"));
			holder.feedId = cursor.getString(cursor
					.getColumnIndexOrThrow("ref_id"));
			holder.time = cursor.getString(cursor
					.getColumnIndexOrThrow("time"));
			holder.isRead = cursor.getString(cursor
					.getColumnIndexOrThrow("is_msg_readed"));

		}

		// The default head icon is set first, so a recycled view starts from it rather than from
		// the previous row's avatar.
		String avatarUrl = holder.avatar;
		if (null != avatarUrl && !"".equals(avatarUrl)) {
			holder.avatarView
					.setImageResource(R.drawable.messagelist_default_headicon01_normal);
			ImageHelper.loadImage(holder.avatarView, avatarUrl,
					5, activity);
		} else {
			holder.avatarView
					.setImageResource(R.drawable.messagelist_default_headicon01_normal);
		}

		holder.nicknameView.setText(holder.nickname);

		// 按消息类型和子项标志设置类型图标
		int candoFlag = holder.mType;
		// Type 1 picks an icon by flag, type 2 uses one icon for flags 1 to 4, and type 3 always
		// uses its own icon.
		switch (candoFlag) {
		case 1:
			switch (holder.flag) {
			case 1:
				holder.typeIcon.setImageResource(R.drawable.g_icon_attent);
				break;
			case 2:
				holder.typeIcon.setImageResource(R.drawable.g_icon_friends);
				break;
			case 21:
				holder.typeIcon.setImageResource(R.drawable.g_icon_collect);
				break;
			case 22:
				holder.typeIcon.setImageResource(R.drawable.g_icon_comment);
				break;
			case 23:
				holder.typeIcon.setImageResource(R.drawable.g_icon_forward);
				break;
			case 51:
			case 52:
			case 53:
				holder.typeIcon.setImageResource(R.drawable.g_icon_mention);
				break;
			default:
				break;
			}
			break;
		case 2:
			switch (holder.flag) {
			case 1:
			case 2:
			case 3:
			case 4:
				holder.typeIcon.setImageResource(R.drawable.notice);
				break;
			default:
				break;
			}
			break;
		case 3:
			holder.typeIcon.setImageResource(R.drawable.occasionally);
			break;
		default:
			break;
		}

		// The time string is split on spaces: when the day of month of now and the parsed date
		// match, the part after the space is shown, otherwise the part before it; an unparsable
		// string is shown whole.
		String timeStr = holder.time;
		Date detDate = TimeUtils.parseDateTime(timeStr);
		if (detDate != null) {
			Date nowDate = new Date();
			if (nowDate.getDate() == detDate.getDate()) {
				timeStr = timeStr.split(" ")[1];
			} else {
				timeStr = timeStr.split(" ")[0];
			}
		}
		holder.timeView.setText(timeStr);
		Spannable span1 = Tools.htmlToSpannable(activity, holder.text, false, false);
		holder.contentView.setText(span1);

		// 消息是否已读
		if (holder.mType != 3 && holder.isRead.equals("0")) {
			// 未读
			holder.container.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.messagelist_unread_item_bg));
		}else{
			// 已读
			holder.container.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.widget_list_bg));
		}

		// A positive unread count shows the badge, e.g. 2 shows "2"; zero or less hides it.
		int newNum = holder.newNum;
		if (newNum > 0) {
			holder.badgeView.setText(newNum + "");
			holder.badgeView.setVisibility(View.VISIBLE);
		} else {
			holder.badgeView.setVisibility(View.GONE);
		}
	}

	/**
	 * An avatar tap opens the sender's profile. Any other view first reports the action to the
	 * message screen, then branches on that screen's static current tab: tab 0 opens the chat, tab
	 * 2 picks a screen by flag, and other tabs go through the flag switch below.
	 */
	public final void openItem(MessageHolder holder, View v) {
		if (v.getId() == R.id.avatar) {
			Intent intent = new Intent(activity, OtherSpaceActivity.class);
			intent.putExtra("othersUid", holder.uid);
			activity.startActivity(intent);
		} else {
			((MessageActivity) activity).onItemAction(holder.msgId, holder.mType);

			if (MessageActivity.currentTab == 0) {
				// 私信
				Intent intent = new Intent(activity,
						PrivateMessageChatActivity.class);
				intent.putExtra("nickname", holder.nickname);
				intent.putExtra("uid", holder.uid);
				intent.putExtra("tid", holder.msgId);
				activity.startActivity(intent);
			} else if (MessageActivity.currentTab == 2) {
				// On tab 2, flag 3 opens the meeting, 1 the notice detail and 4 the feed detail,
				// while 2 opens nothing.
				if (holder.flag == 3) {
					Intent intent = new Intent(activity,
							MeetDetailActivity.class);
					intent.putExtra("aid", holder.aid);
					activity.startActivity(intent);
				} else if (holder.flag == 1) {
					Intent intent = new Intent(activity,
							PrivateMessageDetailActivity.class);

					// The notice detail receives a NoticeItem built from the holder, with the
					// message text as its subject.
					NoticeItem e = new NoticeItem();
					e.nickname = holder.nickname;
					e.uid = holder.uid;
					e.subject = holder.text;
					e.avatar = holder.avatar;
					e.mtype = holder.mType;

					intent.putExtra("noticeItem", e);
					activity.startActivity(intent);
				} else if (holder.flag == 2) {

				} else if (holder.flag == 4) {
					Intent intent = new Intent(activity,
							BlogDetailActivity.class);
					intent.putExtra("feed_id", holder.feedId);
					intent.putExtra("uid", holder.uid);
					// min_comment_id 0 and request code 1 match the feed detail launch in the flag
					// switch below.
					intent.putExtra("min_comment_id", 0);
					activity.startActivityForResult(intent, 1);
				}
			} else {
				// 找不到会事id时依次落入后面的分支，最终打开微博详情
				switch (holder.flag) {
				// Flags 1 and 2 open the sender's profile instead of a message screen.
				case 1:
				case 2: {
					Intent intent = new Intent(activity,OtherSpaceActivity.class);
					intent.putExtra("othersUid", holder.uid);
					activity.startActivity(intent);
					return;
				}
				// Without a resolved id, flag 22 runs the lookup again in case 52 and again in
				// case 21 before breaking out.
				case 22: {
					// discuss 进入会事详情,定位到讨论
					String noticeMeetId = resolveCachedText(holder.feedId);
					if (noticeMeetId != null && !"".equals(noticeMeetId)) {
						Intent intent = new Intent(activity,
								MeetDetailActivity.class);
						intent.putExtra("aid", noticeMeetId);
						intent.putExtra("discuss_tab", true);
						activity.startActivity(intent);
						return;
					}
				}
				case 52: {
					String noticeMeetId = resolveCachedText(holder.feedId);
					if (noticeMeetId != null && !"".equals(noticeMeetId)) {
						Intent intent = new Intent(activity,
								MeetDetailActivity.class);
						intent.putExtra("aid", noticeMeetId);
						intent.putExtra("discuss_tab", true);
						activity.startActivity(intent);
						return;
					}
				}
				case 21: {
					// 获取会事id,进入会事详情
					String noticeMeetId = resolveCachedText(holder.feedId);
					if (noticeMeetId != null && !"".equals(noticeMeetId)) {
						Intent intent = new Intent(activity,
								MeetDetailActivity.class);
						intent.putExtra("aid", noticeMeetId);
						activity.startActivity(intent);
						return;
					}
					break;
				}
				// These flags go straight to the feed detail; unlisted flags open nothing.
				case 23:
				case 51:
				case 53:
					break;
				default:
					return;
				}
				Intent intent = new Intent(activity, BlogDetailActivity.class);
				intent.putExtra("feed_id", holder.feedId);
				intent.putExtra("uid", holder.uid);
				intent.putExtra("min_comment_id", 0);
				// When the activity is hosted inside a parent, the parent starts the feed detail,
				// so the result for request code 1 is delivered to the parent.
				if (activity.getParent() != null) {
					activity.getParent().startActivityForResult(intent, 1);
				} else {
					activity.startActivityForResult(intent, 1);
				}
			}
		}
	}

	// 通过消息ID获取活动ID（用于有关联会事id的消息）
	private String resolveCachedText(String feedId) {
		// The following feed's cache is tried first; LatestDb is consulted only when it gives null
		// or an empty string.
		String aid = AttendBlogDataHelper.getAid(feedId);
		if (aid == null || "".equals(aid)) {
			// The database is opened for this single lookup and closed right after it.
			LatestDb db = new LatestDb(activity);
			db.openDatabase();
			aid = db.findAid(feedId);
			db.closeDatabase();
		}
		return aid;
	}

}
