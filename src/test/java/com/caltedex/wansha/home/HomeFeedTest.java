package com.caltedex.wansha.home;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.ActivityGroup;
import android.support.v4.view.ViewPager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TabHost;

import com.caltedex.wansha.AppRun;
import com.caltedex.wansha.R;
import com.caltedex.wansha.activity.home.HomeActivity;

import java.lang.reflect.Proxy;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {HomeFeedTest.RealTabHost.class, HomeFeedTest.RealTabSpec.class})
public class HomeFeedTest {

    /** the platform's own TabHost, which starts each tab's activity (Robolectric's shadow starts none) */
    @Implements(TabHost.class)
    public static class RealTabHost extends org.robolectric.shadows.ShadowViewGroup {
    }

    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }

    private StubServer server;
    private int me;
    private int friend;

    @Before
    public void setUp() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        server = AppRun.startServer();
        me = server.addUser("me@mail.example", "secret1", "Me");
        friend = server.addUser("friend@mail.example", "secret2", "Friend");
        server.follow(me, friend);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** signs in through LoginActivity and the product guide; returns the home feed (T0 of Main) */
    private HomeActivity signIn() throws Exception {
        // LocalActivityManager (MainTabActivity, TravelsTabActivity) asks the package manager for the
        // SDK sandbox unless that flag is off; Robolectric's package manager cannot answer
        Class<?> flags = Class.forName("com.android.sdksandbox.flags.FeatureFlags");
        ReflectionHelpers.setStaticField(Class.forName("com.android.sdksandbox.flags.Flags"), "FEATURE_FLAGS",
                Proxy.newProxyInstance(flags.getClassLoader(), new Class<?>[] {flags}, (p, m, a) -> false));
        final Activity login = AppRun.launch();
        AppRun.type(login, R.id.account, "me@mail.example");
        AppRun.type(login, R.id.passwd, "secret1");
        AppRun.click(login, R.id.login_btn);
        AppRun.waitFor(() -> login.isFinishing());
        Activity next = AppRun.next(login);
        if (!next.getClass().getSimpleName().equals("MainTabActivity")) {
            ((ViewPager) next.findViewById(R.id.pagers)).setCurrentItem(4);
            AppRun.settle(300);
            AppRun.click(next, R.id.goto_homepage);
            next = AppRun.next(next);
        }
        ActivityGroup tabs = (ActivityGroup) ((ActivityGroup) next).getCurrentActivity();
        TabHost host = (TabHost) tabs.findViewById(android.R.id.tabhost);
        return (HomeActivity) tabs.getLocalActivityManager().getActivity(host.getCurrentTabTag());
    }

    /** rows the home list holds (its header and footer left out) */
    private static int rows(ListView list) {
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
    }

    /** a finger pulls the list down from its top and lets go */
    private static void pull(ListView list) {
        long t = SystemClock.uptimeMillis();
        list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 40; y <= 600; y += 80) {
            list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 600, 0));
    }

    @Test
    public void followingFeedRefreshAndMore() throws Exception {
        for (int i = 1; i <= 12; i++) {
            server.addArticle(friend, "Trip " + i, "Day " + i + " by the lake", "lake");
        }
        HomeActivity home = signIn();
        final ListView list = (ListView) home.findViewById(R.id.home_feed_list);
        AppRun.waitFor(() -> rows(list) == 10);
        assertTrue(AppRun.screen(home).contains("Trip 12\n  Day 12 by the lake"));

        server.addArticle(friend, "Trip 13", "Back home", "lake");
        pull(list);
        AppRun.waitFor(() -> AppRun.screen(home).contains("Trip 13"));

        list.setSelection(rows(list) + 1);
        AppRun.waitFor(() -> rows(list) == 13);
    }
}
