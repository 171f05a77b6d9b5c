/*
 * Dialog button handler that starts picking a new image, deletes the activity's temporary files
 * through its static helper, then cancels the dialog.
 */
package com.caltedex.wansha.activity.home;

import android.content.DialogInterface;

final class SendPicResetListener
    implements android.content.DialogInterface.OnClickListener
{

    final SendPicActivity sendPicActivity;

    SendPicResetListener(SendPicActivity sendpicactivity)
    {
    	sendPicActivity = sendpicactivity;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        sendPicActivity.pickImage();
        SendPicActivity.deleteTempFiles();
        dialoginterface.cancel();
    }
}
