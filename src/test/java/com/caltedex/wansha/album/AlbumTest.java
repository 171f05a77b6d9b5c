/*
 * Drives the album screens end to end against a fresh StubServer for each test. Each test seeds
 * the server with users, photos and feeds, signs in through the real login flow by way of AppRun,
 * and then opens the tag grid, one tag's feed list or the photo wall. It checks the texts those
 * screens show and the intents they hand to Robolectric. Some tests stop the server partway and
 * restart it, to drive the failure toasts and the retry and refresh paths.
 */
package com.caltedex.wansha.album;

import static com.caltedex.wansha.AppRun.jpeg;
import static com.caltedex.wansha.AppRun.pull;
import static com.caltedex.wansha.AppRun.row;
import static com.caltedex.wansha.AppRun.shown;
import static com.caltedex.wansha.AppRun.travelsTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import com.caltedex.wansha.AppRun;
import com.caltedex.wansha.R;
import com.caltedex.wansha.activity.MainTabActivity;
import com.caltedex.wansha.activity.album.AlbumActivity;
import com.caltedex.wansha.activity.album.AlbumDetailActivity;
import com.caltedex.wansha.activity.album.PhotoWallActivity;
import com.caltedex.wansha.activity.home.BlogDetailActivity;
import com.caltedex.wansha.activity.space.OtherSpaceActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AlbumTest {

    /**
     * A new server for each test, built in start() and stopped in stop().
     */
    private StubServer server;
    /**
     * Fay's uid: every test signs in as her, and feeds added under this uid are her own.
     */
    private int uid;

    @Before
    public void start() throws Exception {
        // startServer also empties the image caches, because a new server hands out the same photo
        // urls again.
        server = AppRun.startServer();
        uid = server.addUser("fay@example.com", "secret1", "Fay");
    }

    @After
    public void stop() {
        // Stopped after each test so that the next test's startServer can take the port again.
        server.stop();
    }

    /** signs in through LoginActivity and opens the main screen it leads to */
    private MainTabActivity signIn() throws Exception {
        return AppRun.signInToMain("fay@example.com", "secret1");
    }

    @Test
    public void browseTags() throws Exception {
        // Three bytes are not a decodable picture; this test reads only the tag names and the tap
        // on a grid cell.
        String img = server.addPhoto(uid, new byte[] {1, 2, 3});
        server.addPhotoFeed(uid, "lake", "湖泊", img);
        server.addArticle(uid, "hills", "walk", "山峰");
        // Tab 1 of the travels screen is the tag grid; travelsTab starts the tab's intent itself,
        // because Robolectric's TabHost only keeps it.
        Activity album = travelsTab(signIn(), 1);
        // The pager is filled only after the tag request answers on a background thread, so the
        // test waits for its first page.
        AppRun.waitFor(() -> ((ViewGroup) album.findViewById(R.id.grid_view_pager)).getChildCount() > 0);
        // shown lays the screen out at 480x800 so that the grid builds its cells before their
        // texts are read.
        String screen = shown(album);
        assertTrue(screen, screen.contains("湖泊") && screen.contains("山峰"));
        GridView grid = (GridView) ((ViewGroup) album.findViewById(R.id.grid_view_pager)).getChildAt(0);
        // Cell 1 of the first page holds the 山峰 tag, as the tag_name extra checked below shows.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        Activity detail = AppRun.next(album);
        assertEquals(AlbumDetailActivity.class, detail.getClass());
        assertEquals("山峰", detail.getIntent().getStringExtra("tag_name"));
    }

    @Test
    public void retryWhenTagListFails() throws Exception {
        // An article under a tag, so that a successful retry has something to show.
        server.addArticle(uid, "hills", "walk", "山峰");
        MainTabActivity main = signIn();
        // The server goes down after sign-in, so only the tag request of the album tab fails.
        server.stop();
        Activity album = travelsTab(main, 1);
        // The failed request shows the retry button and a refresh_failed toast.
        AppRun.waitFor(() -> album.findViewById(R.id.retry_btn).getVisibility() == View.VISIBLE);
        assertEquals(album.getString(R.string.refresh_failed), ShadowToast.getTextOfLatestToast());
        server.start();
        // The tap goes to retry_layout, the area around the button, and reloads against the
        // restarted server.
        AppRun.click(album, R.id.retry_layout);
        AppRun.waitFor(() -> ((ViewGroup) album.findViewById(R.id.grid_view_pager)).getChildCount() > 0);
        assertTrue(shown(album).contains("山峰"));
    }

    @Test
    public void tagFeeds() throws Exception {
        // Gus writes the feed under test, so its author links lead to a user other than the one
        // signed in.
        int gus = server.addUser("gus@example.com", "secret2", "Gus");
        int gusFeed = server.addArticle(gus, "Old town", "lanes by the lake", "湖泊");
        server.addArticle(uid, "Shore", "morning mist", "湖泊");
        signIn();
        // tag_id is the tag's id in the server store, passed as a string beside the tag name, as
        // the grid would pass them.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), AlbumDetailActivity.class)
                .putExtra("tag_id", String.valueOf(server.store().tags.get("湖泊"))).putExtra("tag_name", "湖泊");
        // Opened directly rather than from the grid; signIn has already left the app with a
        // session.
        Activity detail = Robolectric.buildActivity(AlbumDetailActivity.class, open).setup().get();
        ListView list = (ListView) detail.findViewById(R.id.album_feed_list);
        // Feeds come from a background request, so the test waits; each check lays the screen out
        // again.
        AppRun.waitFor(() -> shown(detail).contains("lanes by the lake"));
        assertTrue(shown(detail).contains("morning mist"));
        View row = row(list, R.id.feedTextCenter, "lanes by the lake");
        // A tap on the row body opens the blog, while a tap on genderIcon opens the author's
        // space.
        row.performClick();
        Intent blog = shadowOf(detail).getNextStartedActivity();
        assertEquals(BlogDetailActivity.class.getName(), blog.getComponent().getClassName());
        assertEquals(String.valueOf(gusFeed), blog.getStringExtra("feed_id"));
        row.findViewById(R.id.genderIcon).performClick();
        Intent author = shadowOf(detail).getNextStartedActivity();
        assertEquals(OtherSpaceActivity.class.getName(), author.getComponent().getClassName());
        assertEquals(String.valueOf(gus), author.getStringExtra("othersUid"));
        String[] opened = new String[4];
        // Each of the four entries of the long-press menu is picked in turn, with a fresh long
        // press for each pick.
        for (int which = 0; which < 4; which++) {
            row.performLongClick();
            ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, which, which);
            Intent next = shadowOf(detail).getNextStartedActivity();
            // A named activity is recorded by its short class name; the share entry starts a
            // chooser with no component, so its action and the EXTRA_TEXT of the wrapped intent
            // are recorded instead.
            opened[which] = next.getComponent() != null ? next.getComponent().getShortClassName()
                    : next.getAction() + " " + next.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT);
        }
        // the menu's entries in the order FeedMenuClickListener runs them: comment, forward, share, author
        assertEquals("[.activity.home.CommentActivity, .activity.home.CommentActivity, " + Intent.ACTION_CHOOSER
                + " http://www.host.example/feed/" + gusFeed + ", .activity.space.OtherSpaceActivity]",
                java.util.Arrays.toString(opened));
    }

    @Test
    public void emptyTagThenFailedRefresh() throws Exception {
        int gone = server.addArticle(uid, "Ice", "cold", "冰川");
        // The article creates the tag, and removing its feed from the store again leaves a tag
        // with no feeds.
        server.store().feeds.remove(gone);
        signIn();
        Intent open = new Intent(RuntimeEnvironment.getApplication(), AlbumDetailActivity.class)
                .putExtra("tag_id", String.valueOf(server.store().tags.get("冰川"))).putExtra("tag_name", "冰川");
        Activity detail = Robolectric.buildActivity(AlbumDetailActivity.class, open).setup().get();
        ListView list = (ListView) detail.findViewById(R.id.album_feed_list);
        // A fixed settle rather than waitFor, because an empty answer changes nothing the test
        // could wait for.
        AppRun.settle(2000);
        // The adapter also counts the pull-to-refresh header and any footer, so they are taken
        // off; 0 rows means that no feed was listed.
        assertEquals(0, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        // An empty tag raises no toast here, whereas an empty photo wall toasts loading_empty.
        assertEquals(null, ShadowToast.getTextOfLatestToast());
        server.stop();
        // With the server down, the pull gesture's refresh fails and shows refresh_failed.
        pull(list);
        AppRun.waitFor(() -> detail.getString(R.string.refresh_failed).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void photoWallOfTag() throws Exception {
        // The lake feed holds photos of 480x600, 600x400 and 40x40, and the pier feed holds one of
        // 480x480; lake is the feed id checked at the end.
        int lake = server.addPhotoFeed(uid, "lake", "湖泊", server.addPhoto(uid, jpeg(480, 600)),
                server.addPhoto(uid, jpeg(600, 400)), server.addPhoto(uid, jpeg(40, 40)));
        server.addPhotoFeed(uid, "pier", "湖泊", server.addPhoto(uid, jpeg(480, 480)));
        signIn();
        Intent open = new Intent(RuntimeEnvironment.getApplication(), AlbumDetailActivity.class)
                .putExtra("tag_id", String.valueOf(server.store().tags.get("湖泊"))).putExtra("tag_name", "湖泊");
        Activity detail = Robolectric.buildActivity(AlbumDetailActivity.class, open).setup().get();
        // The photo button of the tag detail screen asks for the photo wall of that tag, which
        // next then starts.
        AppRun.click(detail, R.id.photo_btn_id);
        Activity wall = AppRun.next(detail);
        ViewGroup[] columns = {wall.findViewById(R.id.layout_first_container),
                wall.findViewById(R.id.layout_second_container), wall.findViewById(R.id.layout_thrid_container)};
        // The photos are placed one after another as they load; once the third column has one, the
        // extra settle lets any later photos land before counting.
        AppRun.waitFor(() -> columns[2].getChildCount() > 0);
        AppRun.settle(1000);
        // three photos wide enough for a column, one in each; the 40 px one is left out
        assertEquals("1 1 1", columns[0].getChildCount() + " " + columns[1].getChildCount() + " " + columns[2].getChildCount());
        // The middle column's photo belongs to the lake feed, so the tap opens that feed's blog.
        columns[1].getChildAt(0).performClick();
        Intent blog = shadowOf(wall).getNextStartedActivity();
        assertEquals(BlogDetailActivity.class.getName(), blog.getComponent().getClassName());
        assertEquals(String.valueOf(lake), blog.getStringExtra("feed_id"));
    }

    /** scrolling to the wall's bottom appends the next page (40 photos a page) to the columns */
    @Test
    public void photoWallLoadsMore() throws Exception {
        // 41 entries, one more than a 40-photo page, all pointing to a single stored photo.
        String[] photos = new String[41];
        java.util.Arrays.fill(photos, server.addPhoto(uid, jpeg(480, 480)));
        server.addPhotoFeed(uid, "reeds", "芦苇", photos);
        signIn();
        Intent open = new Intent(RuntimeEnvironment.getApplication(), PhotoWallActivity.class).putExtra("keyword", "芦苇");
        Activity wall = Robolectric.buildActivity(PhotoWallActivity.class, open).setup().get();
        ViewGroup[] columns = {wall.findViewById(R.id.layout_first_container),
                wall.findViewById(R.id.layout_second_container), wall.findViewById(R.id.layout_thrid_container)};
        java.util.concurrent.Callable<Integer> placed = () ->
                columns[0].getChildCount() + columns[1].getChildCount() + columns[2].getChildCount();
        // The first page places exactly 40 of the 41 entries.
        AppRun.waitFor(() -> placed.call() == 40);
        AppRun.settle(500);
        // Scrolling far past the bottom asks for the next page, which holds the 41st photo.
        wall.findViewById(R.id.wallScroll).scrollTo(0, 100000);
        AppRun.waitFor(() -> placed.call() == 41);
    }

    @Test
    public void emptyPhotoWallOfKeyword() throws Exception {
        signIn();
        // No feed carries this keyword, so the wall shows the loading_empty toast.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), PhotoWallActivity.class).putExtra("keyword", "沙漠");
        Activity wall = Robolectric.buildActivity(PhotoWallActivity.class, open).setup().get();
        AppRun.waitFor(() -> wall.getString(R.string.loading_empty).equals(ShadowToast.getTextOfLatestToast()));
    }
}
