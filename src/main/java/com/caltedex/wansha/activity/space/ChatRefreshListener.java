package com.caltedex.wansha.activity.space;

import com.caltedex.wansha.api.WanshaApi;
import com.caltedex.wansha.entity.NoticeItem;

import org.app.widget.OnRefreshListener;

final class ChatRefreshListener implements OnRefreshListener{

    ChatRefreshListener(PrivateMessageChatActivity privateChatActivity){
        this.chatActivity = privateChatActivity;
    }

    @Override
    public final void onRefresh(){
        // Pulling to refresh loads older letters before the id of the first message, or from "0"
        // when the list is empty.
        if (this.chatActivity.messages.size() > 0){
            WanshaApi.listLetters(this.chatActivity, this.chatActivity.topicId, this.chatActivity.uid, ((NoticeItem)this.chatActivity.messages.get(0)).id);
        }else{
            WanshaApi.listLetters(this.chatActivity, this.chatActivity.topicId, this.chatActivity.uid, "0");
        }
    }

    @Override
    public final void onHeaderClick(){
    }

    final PrivateMessageChatActivity chatActivity;
}
