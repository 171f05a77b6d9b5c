/*
 * Scroll callback that fetches the next page of the photo waterfall once the bottom is reached.
 */
package com.caltedex.wansha.activity.wansha.meet;

import com.caltedex.wansha.activity.wansha.ScrollCallback;

final class PhotoScrollListener implements ScrollCallback {
		
		PhotoScrollListener(ActivityCommentFragment photofragment)
        {
         owner = photofragment;

		}

		@Override
		public final void checkLoadMore()
        {

            // The bottom counts as reached when the content height is at most scrollY plus the
            // visible height, for example 5000 <= 4200 + 800. If the last batch is laid out, the
            // next page is requested with feedItems emptied and index reset, and clearing
            // loadEnded blocks repeat requests until onResult sets it again; otherwise the view
            // scrolls back one pixel.
            if(((ActivityCommentFragment) (owner)).scrollContainer.getChildAt(0).getMeasuredHeight() <= ((ActivityCommentFragment) (owner)).scrollContainer.getScrollY() + ((ActivityCommentFragment) (owner)).scrollContainer.getHeight()) {
                if (owner.loadEnded) {
                    owner.loadingMore = true;
                    owner.loadVisibleImages();
                    owner.backToTopView.setVisibility(0);
                    owner.feedItems.clear();
                    owner.index = 0;
                    owner.requestPhotos();
                    owner.loadEnded = false;
                } else {
                    ((ActivityCommentFragment) (owner)).scrollContainer.scrollBy(0, -1);
                }
            }  else{
                owner.loadingMore = false;
            }

		}

		final ActivityCommentFragment owner;
	}
