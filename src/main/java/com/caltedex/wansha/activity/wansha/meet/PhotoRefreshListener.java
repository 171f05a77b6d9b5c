/*
 * Pull-to-refresh callback that rebuilds the photo fragment from page 1 through its reload.
 */
package com.caltedex.wansha.activity.wansha.meet;

final class PhotoRefreshListener implements org.app.widget.PullRefreshListener
{

    PhotoRefreshListener(ActivityCommentFragment photofragment)
    {
        owner = photofragment;
    }

    @Override
    public final void onRefresh()
    {
        owner.reload();
    }

    final ActivityCommentFragment owner;
}
