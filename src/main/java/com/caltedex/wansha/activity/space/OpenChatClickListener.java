/*
 * Opens PrivateMessageChatActivity for the friend of the clicked row, passing nickname, uid and
 * tid. The uid and tid are sent as strings through String.valueOf, so the chat screen reads them
 * as string extras.
 */
package com.caltedex.wansha.activity.space;

import android.content.Intent;
import android.view.View;

import com.caltedex.wansha.entity.FriendEntity;

/**
 * 点击列表项，跳转到两人聊天窗口
 * 
 */
final class OpenChatClickListener implements View.OnClickListener{

    OpenChatClickListener(FriendListAdapter friendListAdapter, FriendEntity friendEntity) {
        adapter = friendListAdapter;
        friend = friendEntity;
    }

    public final void onClick(View view) {
        Intent intent = new Intent(adapter.context, PrivateMessageChatActivity.class);
        intent.putExtra("nickname", this.friend.nickname);
        intent.putExtra("uid", String.valueOf(this.friend.uid));
        intent.putExtra("tid", String.valueOf(this.friend.tid));
        this.adapter.context.startActivity(intent);
    }

    final FriendListAdapter adapter;
    private final FriendEntity friend;
}
