/*
 * Runs the action picked from the long-press menu built by BlogListAdapter.showItemActions; which
 * is the index into that menu's item array. Entries 0 and 1 open CommentActivity to forward or
 * comment, and 2 adds the post to favorites. Entry 3 asks for confirmation, then deletes through
 * DeleteConfirmCallback, and 4 opens the author's space. When the adapter's activity is embedded,
 * screens start from the parent, so results from startActivityForResult go back to that parent.
 */
package com.caltedex.wansha.adapter;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.caltedex.wansha.R;
import com.caltedex.wansha.activity.home.CommentActivity;
import com.caltedex.wansha.activity.space.OtherSpaceActivity;
import com.caltedex.wansha.api.WanshaApi;
import com.caltedex.wansha.common.Tools;
import org.app.util.DialogUtils;

import java.text.MessageFormat;
import java.util.List;

final class BlogMenuClickListener implements DialogInterface.OnClickListener {

	final BlogListAdapter adapter;
	private final BlogViewHolder holder;
	BlogMenuClickListener(BlogListAdapter adapter, BlogViewHolder holder) {
		this.adapter = adapter;
		this.holder = holder;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (which) {

		case 0:// 转发评论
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
			// isForwardBlog is true only for ftype 0 posts; the requestCode extra repeats the
			// request code 2 used to start the screen.
			intent.putExtra("isForwardBlog",
					holder.ftype == 0);
			// 表情标记替换为描述文字
			String reason = holder.forwardReason;
			// collectImageTags runs on the reason before the tag list and index map are read. Each
			// tag is then replaced by the emotion_description pattern filled with that tag's
			// index. The result is unescaped, converted from HTML and reduced to plain text.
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
			// A plain comment sends function_id 1 and no group_id, unlike the forward entry.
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

		case 2:// 收藏
			WanshaApi.addFavoriteFeed(adapter.activity, holder.blogId);
			break;

		case 3:// 删除
			Activity dialogActivity = null;
			if (adapter.activity.getParent() != null) {
				dialogActivity = adapter.activity.getParent();
			} else {
				dialogActivity = adapter.activity;
			}
			// The post is deleted only from the confirm dialog's callback, which passes the blog
			// and group ids.
			DialogUtils.showConfirmDialog(
					dialogActivity,
					adapter.activity.getResources().getString(
							R.string.bt_confirm), adapter.activity.getResources().getString(
							R.string.tip_blog_delete_confirm),new DeleteConfirmCallback(adapter,holder));
			break;

		case 4: {// 空间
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
