/*
 * Dialog button handler that only starts image picking; unlike the reset handler it neither
 * cancels the dialog nor deletes temporary files.
 */
package com.caltedex.wansha.activity.home;

import android.content.DialogInterface;

final class SendPicRefreshListener
    implements android.content.DialogInterface.OnClickListener
{

    final SendPicActivity sendPicActivity;

    SendPicRefreshListener(SendPicActivity sendpicactivity)
    {
    	sendPicActivity = sendpicactivity;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        sendPicActivity.pickImage();
    }
}
