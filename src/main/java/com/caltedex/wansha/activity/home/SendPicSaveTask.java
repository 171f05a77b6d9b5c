/*
 * Saves the first bitmap argument on a background thread, then starts the activity's photo upload
 * on the UI thread.
 */
package com.caltedex.wansha.activity.home;

import android.graphics.Bitmap;
import android.os.AsyncTask;

final class SendPicSaveTask extends AsyncTask
{

    final SendPicActivity sendPicActivity;

    SendPicSaveTask(SendPicActivity sendpicactivity)
    {
        super();
    	sendPicActivity = sendpicactivity;
    }

    @Override
    protected final Object doInBackground(Object aobj[])
    {
        Bitmap abitmap[] = (Bitmap[])aobj;
        if(abitmap[0] != null)
            sendPicActivity.saveBitmap(abitmap[0]);
        return null;
    }

    @Override
    protected final void onPostExecute(Object obj)
    {
        // doInBackground always returns null, so s is null and the upload runs whether or not a
        // bitmap was saved.
        String s = (String)obj;
        sendPicActivity.uploadPhoto();
        super.onPostExecute(s);
    }

    @Override
    protected final void onPreExecute()
    {
        super.onPreExecute();
    }
}
