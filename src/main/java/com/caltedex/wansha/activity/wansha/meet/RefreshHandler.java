/*
 * Handler behind MeetMembersFragment's polling. A message with what 0 calls requestMembers, which
 * may post another delayed 0 message; other messages are ignored.
 */
package com.caltedex.wansha.activity.wansha.meet;

import android.os.Handler;
import android.os.Message;

final class RefreshHandler extends Handler {
    final MeetMembersFragment owner;

    RefreshHandler(MeetMembersFragment meetMembersFragment) {
        this.owner = meetMembersFragment;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (msg.what == 0) {
            this.owner.requestMembers();
        }
    }
}
