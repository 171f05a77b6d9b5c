package com.caltedex.wansha.space;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.caltedex.wansha.AppRun;
import com.caltedex.wansha.R;
import com.caltedex.wansha.activity.space.MySpaceActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** G1-G6: my space, meets, fans/following, edit profile, tags, another user's space. */
@RunWith(RobolectricTestRunner.class)
public class SpaceTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppRun.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** signs in from the launcher through LoginActivity; returns the screen login opened */
    static Activity signIn(String account) throws Exception {
        final Activity login = AppRun.launch();
        AppRun.type(login, R.id.account, account);
        AppRun.type(login, R.id.passwd, "secret");
        AppRun.click(login, R.id.login_btn);
        AppRun.waitFor(() -> login.isFinishing());
        return login;
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        T a = Robolectric.buildActivity(type, intent).setup().get();
        AppRun.settle(500);
        return a;
    }

    @Test
    public void mySpaceShowsProfileFromServer() throws Exception {
        int me = server.addUser("amy@example.com", "secret", "Amy");
        int bob = server.addUser("bob@example.com", "secret", "Bob");
        server.follow(bob, me);
        server.store().users.get(me).sign = "hello there";
        signIn("amy@example.com");
        final MySpaceActivity space = open(MySpaceActivity.class, new Intent());
        AppRun.waitFor(() -> "hello there".equals(text(space, R.id.tv_my_intro).toString()));
        assertEquals("Amy", text(space, R.id.tv_nickname).toString());
        assertEquals("1", text(space, R.id.tv_count_bq).toString());
        assertEquals("0", text(space, R.id.tv_count_gz).toString());
    }

    @Test
    public void meetsOfUserFromMySpace() throws Exception {
        int me = server.addUser("amy@example.com", "secret", "Amy");
        server.addMeet(me, 2, "Hike the hills", "Beijing", 1900000000L, 1900086400L);
        signIn("amy@example.com");
        final MySpaceActivity space = open(MySpaceActivity.class, new Intent());
        AppRun.waitFor(() -> "1".equals(text(space, R.id.tv_count_wm).toString()));
        AppRun.click(space, R.id.btn_left1);
        final Activity meets = AppRun.next(space);
        AppRun.waitFor(() -> AppRun.screen(meets).contains("Hike the hills"));
    }

    static CharSequence text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText();
    }
}
