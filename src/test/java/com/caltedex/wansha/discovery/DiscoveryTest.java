package com.caltedex.wansha.discovery;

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
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.android.sdksandbox.flags.CustomFeatureFlags;
import com.android.sdksandbox.flags.Flags;
import com.caltedex.wansha.AppRun;
import com.caltedex.wansha.R;
import com.caltedex.wansha.activity.MainTabActivity;
import com.caltedex.wansha.activity.home.BlogDetailActivity;
import com.caltedex.wansha.activity.wansha.DiscoveryActivity;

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
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowTabHost;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class DiscoveryTest {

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
        AppRun.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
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

    @Test
    public void discoveryWall() throws Exception {
        int lake = server.addPhotoFeed(uid, "lake", "湖泊", server.addPhoto(uid, jpeg(480, 600)));
        server.addPhotoFeed(uid, "hill", "山峰", server.addPhoto(uid, jpeg(480, 480)), server.addPhoto(uid, jpeg(40, 40)));
        server.addArticle(uid, "words", "no photo", "山峰");
        Activity discovery = tab(signIn(), 2);
        ViewGroup[] columns = {discovery.findViewById(R.id.first_column), discovery.findViewById(R.id.second_column),
                discovery.findViewById(R.id.third_column)};
        AppRun.waitFor(() -> columns[1].getChildCount() > 0);
        AppRun.settle(1000);
        assertEquals("1 1 0", columns[0].getChildCount() + " " + columns[1].getChildCount() + " " + columns[2].getChildCount());
        columns[1].getChildAt(0).performClick();
        Intent blog = AppRun.next(discovery).getIntent();
        assertEquals(BlogDetailActivity.class.getName(), blog.getComponent().getClassName());
        assertEquals(String.valueOf(lake), blog.getStringExtra("feed_id"));
    }

    @Test
    public void emptyDiscovery() throws Exception {
        Activity discovery = tab(signIn(), 2);
        AppRun.waitFor(() -> discovery.getString(R.string.toast_content_is_empty).equals(ShadowToast.getTextOfLatestToast()));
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
