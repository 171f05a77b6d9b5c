/*
 * Shows one notice or private message passed as the Parcelable extra noticeItem: the sender's
 * nickname, the avatar and the subject rendered from HTML. Tapping the profile row opens
 * OtherSpaceActivity for the sender. The chat button opens PrivateMessageActivity with the uid and
 * nickname extras that activity reads. Notices of type 2 hide the chat button and use the
 * notice-detail title.
 */
package com.caltedex.wansha.activity.space;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltedex.wansha.R;
import com.caltedex.wansha.activity.BaseActivity;
import com.caltedex.wansha.common.Tools;
import com.caltedex.wansha.entity.NoticeItem;
import com.caltedex.wansha.image.ImageHelper;

public class PrivateMessageDetailActivity extends BaseActivity implements
		View.OnClickListener {

	private ImageButton backButton;
	private TextView titleView;
	private Button chatButton;
	private TextView nicknameView;
	private TextView contentView;
	private ImageView avatarView;
	private View profileView;

	private NoticeItem noticeItem; // 消息对象
	private int noticeType; // 通知类型
	private String uid;
	private String nickname;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivTopbarLeft:
			this.finish();
			break;
		case R.id.rlProfile:
			final Intent openSpaceIntent = new Intent(this,
					OtherSpaceActivity.class);
			// Uses the othersUid key, the same one OtherSpaceClickListener passes.
			openSpaceIntent.putExtra("othersUid", uid);
			startActivity(openSpaceIntent);
			break;
		case R.id.ibChat:
			final Intent chatIntent = new Intent(this,
					PrivateMessageActivity.class);
			chatIntent.putExtra("uid", uid);
			chatIntent.putExtra("nickname", nickname);
			startActivity(chatIntent);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_private_message_detail);

		noticeItem = getIntent().getParcelableExtra("noticeItem");
		// Without the extra, uid and nickname stay null and noticeType stays 0. The chat button
		// then stays visible while the name, content and avatar views are left unset.
		if (noticeItem != null) {
			uid = noticeItem.uid;
			nickname = noticeItem.nickname;
			noticeType = noticeItem.mtype;
		}

		titleView = (TextView) findViewById(R.id.tvTopbarCenter);
		backButton = (ImageButton) findViewById(R.id.ivTopbarLeft);
		backButton.setOnClickListener(this);
		chatButton = (Button) findViewById(R.id.ibChat);
		chatButton.setOnClickListener(this);
		if (noticeType == 2) {
			// 系统消息不能和他聊天
			chatButton.setVisibility(View.INVISIBLE);
			titleView.setText(getString(R.string.notice_detail_title));
		}

		nicknameView = (TextView) findViewById(R.id.tvName);
		contentView = (TextView) findViewById(R.id.tvContent);
		avatarView = (ImageView) findViewById(R.id.ivAvatar);
		if (noticeItem != null) {
			nicknameView.setText(noticeItem.nickname);
			Spannable text = Tools.htmlToSpannable(this, noticeItem.subject, false,
					false);
			contentView.setText(text);
			ImageHelper.loadImage((View) avatarView, noticeItem.avatar, 0,
					(Context) this);
		}

		profileView = findViewById(R.id.rlProfile);
		profileView.setOnClickListener(this);
	}
}
