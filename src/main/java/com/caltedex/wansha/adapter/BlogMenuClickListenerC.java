/*
 * Handles the long-press menu of the collection list (list type 2), whose itemsOne array has
 * cancel-attend where the others have attend. Entries 0 and 1 open CommentActivity to forward or
 * comment with request code 2. Entry 2 removes the post from favorites and 3 opens the author's
 * space. When the adapter's activity is embedded, each launch starts from the parent, so results
 * come back to it.
 */
package com.caltedex.wansha.adapter;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.caltedex.wansha.R;
import com.caltedex.wansha.activity.home.CommentActivity;
import com.caltedex.wansha.activity.space.OtherSpaceActivity;
import com.caltedex.wansha.common.Tools;
import com.caltedex.wansha.api.WanshaApi;

import java.text.MessageFormat;
import java.util.List;

final class BlogMenuClickListenerC implements DialogInterface.OnClickListener {

	final BlogListAdapter adapter;
	private final BlogViewHolder holder;
	BlogMenuClickListenerC(BlogListAdapter adapter, BlogViewHolder holder) {
		this.adapter = adapter;
		this.holder = holder;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case 0:
			Activity fatherActivity = null;
			if (adapter.activity.getParent() != null) {
				fatherActivity = adapter.activity.getParent();
			} else {
				fatherActivity = adapter.activity;
			}

			Intent intent = new Intent(fatherActivity, CommentActivity.class);
			intent.putExtra("feed_id", holder.blogId);
			intent.putExtra("group_id", holder.groupId);
			intent.putExtra("function_id", 2);
			intent.putExtra("requestCode", 2);
			// isForwardBlog marks ftype 0 posts; the requestCode extra repeats the code 2 passed
			// to startActivityForResult.
			intent.putExtra("isForwardBlog",
					holder.ftype == 0);
			// 表情标记替换为描述文字
			String reason = holder.forwardReason;
			// Each emoticon tag is replaced by emotion_description filled with that tag's index
			// from Tools.getImageIndexes; the reason is then unescaped and reduced to plain text.
			Tools.collectImageTags(reason);
			List emotions = Tools.getImageTags();
			for (int index = 0; index < emotions.size(); index++) {
				reason = reason.replace((CharSequence) emotions.get(index),
						MessageFormat.format(adapter.activity.getResources()
								.getString(R.string.emotion_description),
								Tools.getImageIndexes().get(emotions.get(index))));
			}
			intent.putExtra("forwardReason",
					Tools.htmlToSpannable(adapter.activity,
							Tools.unescapeHtml(reason), true, false)
							.toString());
			intent.putExtra("blogAuthorNickName", holder.nickname.getText()
					.toString());
			fatherActivity.startActivityForResult(intent, 2);
			break;
		case 1:// 评论
			if (adapter.activity.getParent() != null) {
				fatherActivity = adapter.activity.getParent();
			} else {
				fatherActivity = adapter.activity;
			}

			intent = new Intent(fatherActivity, CommentActivity.class);
			intent.putExtra("feed_id", holder.blogId);
			intent.putExtra("function_id", 1);
			intent.putExtra("requestCode", 2);
			intent.putExtra("isForwardBlog",
					holder.ftype == 0);
			fatherActivity.startActivityForResult(intent, 2);
			break;
		// This is the only entry that differs from BlogMenuClickListenerB: it calls
		// deleteFavoriteFeed with the blog id.
		case 2:
			//删除收藏
			WanshaApi.deleteFavoriteFeed(adapter.activity,holder.blogId);
			break;
		case 3: {
			if (adapter.activity.getParent() != null) {
				Intent i = new Intent(adapter.activity.getParent(),
						OtherSpaceActivity.class);
				i.putExtra("othersUid", holder.uid);
				adapter.activity.getParent().startActivity(i);
			} else {
				Intent i = new Intent(adapter.activity,
						OtherSpaceActivity.class);
				i.putExtra("othersUid", holder.uid);
				adapter.activity.startActivity(i);
			}
			break;
		}
		}
	}
}
