package com.caltedex.wansha.meet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ListView;

import com.caltedex.wansha.AppRun;
import com.caltedex.wansha.R;
import com.caltedex.wansha.activity.MainTabActivity;
import com.caltedex.wansha.activity.wansha.meet.MeetActivity;
import com.caltedex.wansha.activity.wansha.meet.MeetDetailActivity;

import java.lang.reflect.Proxy;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MeetListTest {

    private StubServer server;
    private int uid;

    @Before
    public void setUp() throws Exception {
        server = AppRun.startServer();
        uid = server.addUser("meet@example.com", "secret1", "Meeter");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** signs in through LoginActivity, enters MainTabActivity as the guide's last page does, picks Menu 1 */
    private MeetActivity openMeet() throws Exception {
        // LocalActivityManager asks the package manager for the SDK sandbox unless that flag is off;
        // Robolectric's package manager cannot answer
        Class<?> flags = Class.forName("com.android.sdksandbox.flags.FeatureFlags");
        ReflectionHelpers.setStaticField(Class.forName("com.android.sdksandbox.flags.Flags"), "FEATURE_FLAGS",
                Proxy.newProxyInstance(flags.getClassLoader(), new Class<?>[] {flags}, (p, m, a) -> false));
        Activity login = AppRun.launch();
        AppRun.type(login, R.id.account, "meet@example.com");
        AppRun.type(login, R.id.passwd, "secret1");
        AppRun.click(login, R.id.login_btn);
        AppRun.waitFor(() -> login.isFinishing());
        Activity guide = AppRun.next(login);
        ((ViewPager) guide.findViewById(R.id.pagers)).setCurrentItem(4);
        AppRun.settle(300);
        AppRun.click(guide, R.id.goto_homepage);
        MainTabActivity main = (MainTabActivity) AppRun.next(guide);
        ListView menu = (ListView) main.getLocalActivityManager().getActivity("left").findViewById(R.id.menuList);
        menu.performItemClick(menu.getChildAt(1), 1, 1);
        AppRun.settle(1000);
        return (MeetActivity) main.getCurrentActivity();
    }

    /** clicks tab button i; Robolectric's TabHost does not select the first tab added, as Android does */
    private Fragment tab(MeetActivity meet, int i) {
        ((ViewGroup) meet.findViewById(R.id.tabbar_item)).getChildAt(i).performClick();
        AppRun.settle(1500);
        return meet.getSupportFragmentManager().findFragmentByTag(meet.getResources().getStringArray(R.array.tabs)[i]);
    }

    /** J1, J2: the city comes from the profile (user/get_profile); tab 0 shows that city's recommended meets */
    @Test
    public void recommended() throws Exception {
        server.store().users.get(uid).city = "杭州";
        long now = System.currentTimeMillis() / 1000;
        int lake = server.addMeet(uid, 2, "西湖夜游", "杭州", now + 86400, now + 2 * 86400);
        server.addMeet(uid, 2, "长城徒步", "北京", now + 86400, now + 2 * 86400);
        MeetActivity meet = openMeet();
        Fragment f = tab(meet, 0);
        String screen = AppRun.screen(meet);
        assertTrue(screen.contains("杭州"));
        assertTrue(screen.contains("西湖夜游"));
        assertFalse(screen.contains("长城徒步"));
        f.getView().findViewById(R.id.inner_part).performClick();
        Intent detail = shadowOf(meet).getNextStartedActivity();
        assertEquals(MeetDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(String.valueOf(lake), detail.getStringExtra("aid"));
    }
}
