package com.caltedex.wansha.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TabHost;

import com.android.sdksandbox.flags.CustomFeatureFlags;
import com.android.sdksandbox.flags.Flags;
import com.caltedex.wansha.AppRun;
import com.caltedex.wansha.R;
import com.caltedex.wansha.activity.MainTabActivity;
import com.caltedex.wansha.activity.album.AlbumActivity;
import com.caltedex.wansha.activity.album.AlbumDetailActivity;
import com.caltedex.wansha.activity.album.PhotoWallActivity;
import com.caltedex.wansha.activity.home.BlogDetailActivity;
import com.caltedex.wansha.activity.space.OtherSpaceActivity;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowTabHost;
import org.robolectric.util.ReflectionHelpers;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AlbumTest {

    private StubServer server;
    private int uid;

    @Before
    public void start() throws Exception {
        server = AppRun.startServer();
        uid = server.addUser("fay@example.com", "secret1", "Fay");
    }

    @After
    public void stop() {
        server.stop();
    }

    /** signs in through LoginActivity and opens the main screen it leads to */
    private MainTabActivity signIn() throws Exception {
        // LocalActivityManager's launch asks the SDK sandbox (a system context Robolectric leaves unset)
        ReflectionHelpers.setStaticField(Flags.class, "FEATURE_FLAGS", new CustomFeatureFlags((name, flag) -> false));
        final Activity login = AppRun.launch();
        AppRun.type(login, R.id.account, "fay@example.com");
        AppRun.type(login, R.id.passwd, "secret1");
        AppRun.click(login, R.id.login_btn);
        AppRun.waitFor(() -> shadowOf(login).getNextStartedActivity() != null);
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        AppRun.settle(500);
        return main;
    }

    /** picks tab n of TravelsTabActivity by its button, then starts the tab's intent as TabHost does */
    private Activity tab(MainTabActivity main, int n) {
        ActivityGroup travels = (ActivityGroup) main.getCurrentActivity();
        ((ViewGroup) travels.findViewById(R.id.tabbar_item)).getChildAt(n).performClick();
        TabHost host = (TabHost) travels.findViewById(android.R.id.tabhost);
        // Robolectric's TabHost keeps the tab's intent without starting it
        String tag = host.getCurrentTabTag();
        ShadowTabHost.ShadowTabSpec spec = Shadow.extract(shadowOf(host).getCurrentTabSpec());
        travels.getLocalActivityManager().startActivity(tag, spec.getContentAsIntent());
        AppRun.settle(500);
        return travels.getLocalActivityManager().getActivity(tag);
    }

    /** lays the screen out as a 480x800 window would, so lists and grids make their rows */
    private static String shown(Activity activity) {
        View decor = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 480, 800);
        return AppRun.screen(activity);
    }

    @Test
    public void browseTags() throws Exception {
        String img = server.addPhoto(uid, new byte[] {1, 2, 3});
        server.addPhotoFeed(uid, "lake", "湖泊", img);
        server.addArticle(uid, "hills", "walk", "山峰");
        Activity album = tab(signIn(), 1);
        AppRun.waitFor(() -> ((ViewGroup) album.findViewById(R.id.grid_view_pager)).getChildCount() > 0);
        String screen = shown(album);
        assertTrue(screen, screen.contains("湖泊") && screen.contains("山峰"));
        GridView grid = (GridView) ((ViewGroup) album.findViewById(R.id.grid_view_pager)).getChildAt(0);
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        Activity detail = AppRun.next(album);
        assertEquals(AlbumDetailActivity.class, detail.getClass());
        assertEquals("山峰", detail.getIntent().getStringExtra("tag_name"));
    }

    @Test
    public void retryWhenTagListFails() throws Exception {
        server.addArticle(uid, "hills", "walk", "山峰");
        MainTabActivity main = signIn();
        server.stop();
        Activity album = tab(main, 1);
        AppRun.waitFor(() -> album.findViewById(R.id.retry_btn).getVisibility() == View.VISIBLE);
        assertEquals(album.getString(R.string.refresh_failed), ShadowToast.getTextOfLatestToast());
        server.start();
        AppRun.click(album, R.id.retry_layout);
        AppRun.waitFor(() -> ((ViewGroup) album.findViewById(R.id.grid_view_pager)).getChildCount() > 0);
        assertTrue(shown(album).contains("山峰"));
    }

    @Test
    public void tagFeeds() throws Exception {
        int gus = server.addUser("gus@example.com", "secret2", "Gus");
        int gusFeed = server.addArticle(gus, "Old town", "lanes by the lake", "湖泊");
        server.addArticle(uid, "Shore", "morning mist", "湖泊");
        signIn();
        Intent open = new Intent(RuntimeEnvironment.getApplication(), AlbumDetailActivity.class)
                .putExtra("tag_id", String.valueOf(server.store().tags.get("湖泊"))).putExtra("tag_name", "湖泊");
        Activity detail = Robolectric.buildActivity(AlbumDetailActivity.class, open).setup().get();
        ListView list = (ListView) detail.findViewById(R.id.album_feed_list);
        AppRun.waitFor(() -> shown(detail).contains("lanes by the lake"));
        assertTrue(shown(detail).contains("morning mist"));
        View row = row(list, "lanes by the lake");
        row.performClick();
        Intent blog = shadowOf(detail).getNextStartedActivity();
        assertEquals(BlogDetailActivity.class.getName(), blog.getComponent().getClassName());
        assertEquals(String.valueOf(gusFeed), blog.getStringExtra("feed_id"));
        row.findViewById(R.id.genderIcon).performClick();
        Intent author = shadowOf(detail).getNextStartedActivity();
        assertEquals(OtherSpaceActivity.class.getName(), author.getComponent().getClassName());
        assertEquals(String.valueOf(gus), author.getStringExtra("othersUid"));
        String[] opened = new String[4];
        for (int which = 0; which < 4; which++) {
            row.performLongClick();
            ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, which, which);
            Intent next = shadowOf(detail).getNextStartedActivity();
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
        server.store().feeds.remove(gone);
        signIn();
        Intent open = new Intent(RuntimeEnvironment.getApplication(), AlbumDetailActivity.class)
                .putExtra("tag_id", String.valueOf(server.store().tags.get("冰川"))).putExtra("tag_name", "冰川");
        Activity detail = Robolectric.buildActivity(AlbumDetailActivity.class, open).setup().get();
        ListView list = (ListView) detail.findViewById(R.id.album_feed_list);
        AppRun.settle(2000);
        assertEquals(0, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        assertEquals(null, ShadowToast.getTextOfLatestToast());
        server.stop();
        pull(list);
        AppRun.waitFor(() -> detail.getString(R.string.refresh_failed).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void photoWallOfTag() throws Exception {
        int lake = server.addPhotoFeed(uid, "lake", "湖泊", server.addPhoto(uid, jpeg(480, 600)),
                server.addPhoto(uid, jpeg(600, 400)), server.addPhoto(uid, jpeg(40, 40)));
        server.addPhotoFeed(uid, "pier", "湖泊", server.addPhoto(uid, jpeg(480, 480)));
        signIn();
        Intent open = new Intent(RuntimeEnvironment.getApplication(), AlbumDetailActivity.class)
                .putExtra("tag_id", String.valueOf(server.store().tags.get("湖泊"))).putExtra("tag_name", "湖泊");
        Activity detail = Robolectric.buildActivity(AlbumDetailActivity.class, open).setup().get();
        AppRun.click(detail, R.id.photo_btn_id);
        Activity wall = AppRun.next(detail);
        ViewGroup[] columns = {wall.findViewById(R.id.layout_first_container),
                wall.findViewById(R.id.layout_second_container), wall.findViewById(R.id.layout_thrid_container)};
        AppRun.waitFor(() -> columns[2].getChildCount() > 0);
        AppRun.settle(1000);
        // three photos wide enough for a column, one in each; the 40 px one is left out
        assertEquals("1 1 1", columns[0].getChildCount() + " " + columns[1].getChildCount() + " " + columns[2].getChildCount());
        columns[1].getChildAt(0).performClick();
        Intent blog = shadowOf(wall).getNextStartedActivity();
        assertEquals(BlogDetailActivity.class.getName(), blog.getComponent().getClassName());
        assertEquals(String.valueOf(lake), blog.getStringExtra("feed_id"));
    }

    @Test
    public void emptyPhotoWallOfKeyword() throws Exception {
        signIn();
        Intent open = new Intent(RuntimeEnvironment.getApplication(), PhotoWallActivity.class).putExtra("keyword", "沙漠");
        Activity wall = Robolectric.buildActivity(PhotoWallActivity.class, open).setup().get();
        AppRun.waitFor(() -> wall.getString(R.string.loading_empty).equals(ShadowToast.getTextOfLatestToast()));
    }

    private static byte[] jpeg(int w, int h) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB), "jpg", out);
        return out.toByteArray();
    }

    /** drags the list down from its top and lets go, as a person pulling to refresh */
    private static void pull(ListView list) {
        long t = SystemClock.uptimeMillis();
        list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        list.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, 60, 0));
        list.onTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 10, 1000, 0));
        list.onTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 10, 1000, 0));
        AppRun.settle(300);
    }

    /** the list row showing text */
    private static View row(ListView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView content = (TextView) list.getChildAt(i).findViewById(R.id.feedTextCenter);
            if (content != null && text.equals(content.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }
}
