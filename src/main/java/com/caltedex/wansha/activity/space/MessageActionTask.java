/*
 * Clears one category of stored notices in the background. A waiting popup is shown first, then
 * the delete chosen by a string resource id runs off the main thread. Afterwards the popup closes
 * and a success or failure toast appears, and on success the activity's counts are refreshed.
 */
package com.caltedex.wansha.activity.space;

import android.os.AsyncTask;
import android.widget.Toast;

import com.caltedex.wansha.R;
import com.caltedex.wansha.common.PopupWindowDialog;

final class MessageActionTask extends AsyncTask {

    /**
     * 子线程，删除数据表
     * 
     */
    protected final Object doInBackground(Object[] paramArrayOfObject){

        Integer localInteger = ((Integer[]) paramArrayOfObject)[0];
        // The id selects the table operation: all private messages, type 2 notices or type 1
        // notices. Any other id deletes nothing and yields false, which ends in the failure toast.
        if (localInteger == R.string.notification_clear_all_private_msg)
            return Boolean.valueOf(this.activity.noticeDao.deleteAllPrivateMessages());
        else if (localInteger == R.string.notification_clear_all_notice)
            return Boolean.valueOf(this.activity.noticeDao.deleteType2Notices());
        else if (localInteger == R.string.notification_clear_all_msg)
            return Boolean.valueOf(this.activity.noticeDao.deleteType1Notices());
        else
            return Boolean.valueOf(false);
    }

    /**
     * 主线程，选择所删除内容的相应操作
     * 
     */
    protected final void onPostExecute(Object paramObject){
        Boolean localBoolean = (Boolean)paramObject;
        // The popup is dismissed before the branch so it closes whether or not the delete
        // succeeded.
        PopupWindowDialog.dismiss();
        if (localBoolean)
        {
            this.activity.refreshCounts();
            Toast.makeText(this.activity, R.string.notification_clear_is_success, android.widget.Toast.LENGTH_SHORT).show();
            return;
        }
        Toast.makeText(this.activity, this.activity.loadString(R.string.notification_clear_is_fail), android.widget.Toast.LENGTH_SHORT).show();
    }

    /**
     * 主线程，删除消息之前的显示
     * 
     */
    protected final void onPreExecute()
    {
        MessageActivity localMessageActivity = this.activity;
        this.activity.getString(R.string.dialog_deleteing);
        PopupWindowDialog.showPopup(R.layout.message_action_waiting, localMessageActivity);
    }

    MessageActionTask(MessageActivity msgActivity){
        activity = msgActivity;
    }

    final MessageActivity activity;
}
