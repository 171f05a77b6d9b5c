/*
 * Dialog button handler that takes a photo, shows and saves the draft picture, then restores the
 * draft's text into the content field.
 */
package com.caltedex.wansha.activity.home;

import android.content.DialogInterface;

import com.caltedex.wansha.common.Constant;
import com.caltedex.wansha.plugin.IOUtils;

final class SendPicPhotoListener
    implements android.content.DialogInterface.OnClickListener
{

    final SendPicActivity sendPicActivity;

    SendPicPhotoListener(SendPicActivity sendpicactivity)
    {
    	sendPicActivity = sendpicactivity;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        sendPicActivity.takePhoto();
        sendPicActivity.previewImage.setImageBitmap(IOUtils.getDraftPic());
        sendPicActivity.previewImage.getDrawable().setLevel(80);
        sendPicActivity.saveBitmap(IOUtils.getDraftPic());
        // The draft read from the draft file may be null, so its text is applied only when it and
        // the edit field both exist.
        sendPicActivity.boundAccount = IOUtils.readObject2(Constant.picDraftFile);
        if(sendPicActivity.boundAccount != null && sendPicActivity.contentEdit != null)
            sendPicActivity.contentEdit.setText(sendPicActivity.boundAccount.getContent());
    }
}
