/*
 * Makes an image in the rendered text open ZoomImageActivity with its own URL and the list of the
 * post's non-gif images.
 */
package org.app.task;

import android.content.Intent;
import android.text.style.ClickableSpan;
import android.view.View;

import com.caltedex.wansha.activity.home.ZoomImageActivity;

import java.util.ArrayList;

final class ImageClickSpan extends ClickableSpan {

    private final EmojiLoadTask loader;

    private final String imageUrl;

    private final ArrayList imageList;

    ImageClickSpan(EmojiLoadTask loader, String imageUrl, ArrayList imageList) {
        this.loader=loader;
        this.imageUrl = imageUrl;
        this.imageList = imageList;
    }
    @Override
    public final void onClick(View widget) {
        // Emoticon gifs are left out of the gallery, so taps on them do nothing.
        if (!imageUrl.endsWith(".gif")) {
            Intent intent = new Intent();
            intent.setClass(loader.activity, ZoomImageActivity.class);
            intent.putExtra("big_image_url", imageUrl);
            intent.putStringArrayListExtra("image_list", imageList);
            loader.activity.startActivity(intent);
        }
    }
}
