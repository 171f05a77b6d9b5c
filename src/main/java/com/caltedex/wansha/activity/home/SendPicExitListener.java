/*
 * Dialog button handler that cancels the dialog and then finishes the send-picture activity,
 * whichever button index was pressed.
 */
package com.caltedex.wansha.activity.home;

import android.content.DialogInterface;

final class SendPicExitListener
    implements android.content.DialogInterface.OnClickListener
{

    final SendPicActivity sendPicActivity;

    SendPicExitListener(SendPicActivity sendpicactivity)
    {
    	sendPicActivity = sendpicactivity;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        dialoginterface.cancel();
        sendPicActivity.finish();
    }
}
