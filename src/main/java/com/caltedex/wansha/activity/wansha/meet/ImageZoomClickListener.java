/*
 * Opens ZoomImageActivity for one tapped meet image. It passes the image URL, the image's index
 * and the meet's full imageUrls list, so the viewer gets the image together with all of its
 * siblings.
 */
package com.caltedex.wansha.activity.wansha.meet;

import android.content.Intent;
import android.view.View;

import com.caltedex.wansha.activity.home.ZoomImageActivity;
import com.caltedex.wansha.common.Tools;

final class ImageZoomClickListener implements View.OnClickListener {
    private final int imageIndex;
    private final String imageUrl;
    final MeetIntroFragment owner;

    ImageZoomClickListener(MeetIntroFragment meetIntroFragment, String str, int i) {
        this.owner = meetIntroFragment;
        this.imageUrl = str;
        this.imageIndex = i;
    }

    @Override
    public final void onClick(View v) {
        Intent i = new Intent(this.owner.detailActivity, ZoomImageActivity.class);
        i.putExtra("big_image_url", this.imageUrl);
        // The index and URL are fixed when the listener is built, while imageUrls is read at click
        // time, so a list changed in between can disagree with the index.
        i.putExtra("image_index", this.imageIndex);
        i.putStringArrayListExtra("image_list", this.owner.meetInfo.imageUrls);
        this.owner.detailActivity.startActivity(i);
    }
}
