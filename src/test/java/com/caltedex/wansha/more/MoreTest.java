package com.caltedex.wansha.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import java.lang.reflect.Field;

import com.caltedex.wansha.AppRun;
import com.caltedex.wansha.R;
import com.caltedex.wansha.activity.MainTabActivity;
import com.caltedex.wansha.activity.more.AccountMgrActivity;
import com.caltedex.wansha.activity.more.MoreActivity;
import com.android.sdksandbox.flags.FakeFeatureFlagsImpl;
import com.android.sdksandbox.flags.FeatureFlagsImpl;
import com.android.sdksandbox.flags.Flags;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** Area H: the More screen (Menu 4), its settings and account screens. */
@RunWith(RobolectricTestRunner.class)
public class MoreTest {

    private static final String PHONE = "13800000001";
    private StubServer server;
    private MainTabActivity main;

    @Before
    public void setUp() throws Exception {
        server = AppRun.startServer();
        // ActivityGroup embeds its screens through ActivityThread.startActivityNow, which on this
        // platform asks the SDK sandbox (a service Robolectric lacks) unless that flag is off.
        FakeFeatureFlagsImpl flags = new FakeFeatureFlagsImpl(new FeatureFlagsImpl());
        flags.setFlag(Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
        Field field = Flags.class.getDeclaredField("FEATURE_FLAGS");
        field.setAccessible(true);
        field.set(null, flags);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Signs in from the start through LoginActivity, then enters the main screen as the guide's last page does. */
    private MainTabActivity signIn() throws Exception {
        server.addUser(PHONE, "secret1", "walker");
        Activity login = AppRun.launch();
        AppRun.type(login, R.id.account, PHONE);
        AppRun.type(login, R.id.passwd, "secret1");
        AppRun.click(login, R.id.login_btn);
        AppRun.waitFor(() -> login.isFinishing());
        Activity guide = AppRun.next(login);
        ((ViewPager) guide.findViewById(R.id.pagers)).setCurrentItem(4);
        AppRun.settle(100);
        guide.findViewById(R.id.goto_homepage).performClick();
        main = (MainTabActivity) AppRun.next(guide);
        return main;
    }

    /** Menu 4 opens More; its item pos opens the next screen. */
    private Activity moreItem(int pos) throws Exception {
        if (main == null) {
            signIn();
        }
        ListView menu = (ListView) main.getLocalActivityManager().getActivity("left").findViewById(R.id.menuList);
        menu.performItemClick(null, 4, 4);
        MoreActivity more = (MoreActivity) main.getCurrentActivity();
        ListView list = (ListView) more.findViewById(R.id.fragment_more_listview);
        list.performItemClick(null, pos, pos);
        AppRun.settle(300);
        return started(more);
    }

    private Activity started(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            intent = shadowOf(main).getNextStartedActivity();
        }
        if (intent == null) {
            return AppRun.next(from);
        }
        Activity a = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        AppRun.settle(300);
        return a;
    }

    @Test
    public void accountManagementShowsAccount() throws Exception {
        Activity mgr = moreItem(0);
        assertTrue(mgr instanceof AccountMgrActivity);
        String screen = AppRun.screen(mgr);
        assertTrue(screen, screen.contains("(" + PHONE + ")"));
    }
}
