/*
 * Handler behind ActivityCommentFragment. Message 0 re-runs loadData for its 100 ms wait on the
 * detail, and message 1 carries one MyImageView whose image ImageHelper loads at the fragment's
 * columnWidth; other codes are ignored.
 */
package com.caltedex.wansha.activity.wansha.meet;

import android.os.Handler;
import android.os.Message;

import com.caltedex.wansha.activity.wansha.MyImageView;
import com.caltedex.wansha.image.ImageHelper;

final class PhotoHandler extends Handler {

    PhotoHandler(ActivityCommentFragment photofragment){
        super();
        owner = photofragment;
    }

    @Override
    public final void handleMessage(Message message)
    {
        if(message.what == 0)
        {
            owner.loadData();
        } else
        if(message.what == 1)
        {
            MyImageView myimageview = (MyImageView)message.obj;
            ImageHelper.loadImage(owner.activity, myimageview, myimageview.getInfo().imageUrl, owner.columnWidth);
            return;
        }
    }

    final ActivityCommentFragment owner;
}
