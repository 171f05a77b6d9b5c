package com.caltedex.wansha.login;

import static com.caltedex.wansha.AppRun.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.caltedex.wansha.AppRun;
import com.caltedex.wansha.R;
import com.caltedex.wansha.activity.MainTabActivity;
import com.caltedex.wansha.activity.login.AuthorizationActivity;
import com.caltedex.wansha.activity.login.LoginActivity;
import com.caltedex.wansha.activity.space.EditInfoActivity;
import com.caltedex.wansha.data.cache.AccountDataHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.Store;
import stubserver.StubServer;

/** Log in with a Sina or QQ account through the sign-in page stand-in, connect_check and connect_create. */
@RunWith(RobolectricTestRunner.class)
public class PlatformLoginTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppRun.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void firstSinaLoginCreatesTheUserAndOpensTheProfileThenMainNextTime() throws Exception {
        Activity login = AppRun.launch();
        Intent next = signInWith(login, R.id.login_sina, "w42", "Wei");
        assertEquals(EditInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("to_which_page", 0));
        assertTrue(login.isFinishing());
        Store.User wei = server.store().users.get(Integer.parseInt(app().getAccount().getUid()));
        assertEquals("w42", wei.connects.get(1)[0]);
        assertEquals("Wei", wei.nickname);
        assertTrue(server.store().sessions.containsKey(app().getAccount().getSn()));
        AccountDataHelper rows = new AccountDataHelper(login);
        rows.open();
        assertEquals(1, rows.getCurrentAccountType());
        rows.close();

        // the same Sina account again is known: straight to the main screen, no second user
        int users = server.store().users.size();
        Activity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        next = signInWith(again, R.id.login_sina, "w42", "Wei");
        assertEquals(MainTabActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(users, server.store().users.size());
    }

    /** taps the platform button, signs in on the platform's page as user, returns the screen asked for next */
    private static Intent signInWith(Activity login, int button, String user, String name) throws Exception {
        AppRun.click(login, button);
        AuthorizationActivity auth = (AuthorizationActivity) AppRun.next(login);
        // what the user's browser does on the sign-in page: submits the form and follows the redirect
        AppRun.allowOnPlatformPage((WebView) auth.findViewById(R.id.auth_webview), user, name);
        AppRun.waitFor(auth::isFinishing);
        return shadowOf(auth).getNextStartedActivity();
    }
}
