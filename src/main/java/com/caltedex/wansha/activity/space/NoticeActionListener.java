/*
 * Carries out the chosen item of a chat message's long-press menu: item 0 dismisses and asks the
 * server API to delete that message, item 1 copies its text, and any other item just closes the
 * dialog.
 */
package com.caltedex.wansha.activity.space;

import android.content.DialogInterface;

import com.caltedex.wansha.R;
import com.caltedex.wansha.api.WanshaApi;
import com.caltedex.wansha.common.Tools;

import java.text.MessageFormat;
import java.util.List;

final class NoticeActionListener implements DialogInterface.OnClickListener
{
	final NoticeLongClickListener longClickListener;

	NoticeActionListener(NoticeLongClickListener listener)
	{
		this.longClickListener = listener;
	}

	public final void onClick(final DialogInterface dialog, final int which)
	{
		if (which == 0)
		{
			dialog.dismiss();
			// 删除消息
			WanshaApi.deleteMessage(longClickListener.owner.chatActivity, longClickListener.notice.id, longClickListener.notice.mtype);
		}
		else if (which == 1)
		{
			String content = longClickListener.notice.subject;
			dialog.dismiss();
			// 复制
			// 步骤1：取出表情
			Tools.collectImageTags(content);
			List edits = Tools.getImageTags();
			for (int i = 0; i < edits.size(); i++)
			{
				// 步骤2：把表情换成文字
				content = content.replace((CharSequence) edits.get(i), MessageFormat.format(longClickListener.owner.context.getResources().getString(R.string.face_name), Tools.getImageIndexes().get(edits.get(i))));
			}
			// 步骤3：转换为纯文本
			String s_content = Tools.unescapeHtml(content);
			Tools.copyToClipboard(longClickListener.owner.chatActivity, s_content);
		}
		else
		{
			dialog.dismiss();
		}
	}
}
