/*
 * On each scroll check, decides whether the wall has reached its bottom and, if the previous load
 * has finished, starts the next page.
 */
package com.caltedex.wansha.activity.album;

import com.caltedex.wansha.activity.wansha.ScrollCallback;

final class PhotoWallScrollListener
  implements ScrollCallback
{
  final PhotoWallActivity photoWallActivity;

  PhotoWallScrollListener(PhotoWallActivity photoWallActivityObj)
  {
    this.photoWallActivity = photoWallActivityObj;
  }

  @Override
  public final void checkLoadMore() {
    // The bottom is reached when the content's measured height is at most the scroll offset plus
    // the viewport height, e.g. 2000 <= 1300 + 700.
    if (this.photoWallActivity.wallScroll.getChildAt(0).getMeasuredHeight() <= this.photoWallActivity.wallScroll.getScrollY() + this.photoWallActivity.wallScroll.getHeight()) {
      if (this.photoWallActivity.finished) {
        this.photoWallActivity.refreshing = true;
        this.photoWallActivity.updateVisibleImages();
        this.photoWallActivity.loadMoreView.setVisibility(0);
        // The next page is appended below the photos already on the wall.
        this.photoWallActivity.loadFeeds();
        this.photoWallActivity.onLoadRequested();
      } else {
        // While a load is still running, the wall scrolls up one pixel so it no longer sits at the
        // very bottom.
        this.photoWallActivity.wallScroll.scrollBy(0, -1);
      }
    }
    else this.photoWallActivity.refreshing = false;
  }
}
