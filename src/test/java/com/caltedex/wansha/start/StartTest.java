/*
 * Drives the launcher splash against a fresh stub server and checks which screen it opens next and
 * which statistics it reports. The brand preference reads "1" once the brand log has been sent and
 * stays empty when it could not be. With a stored account, an older saved appVersion sends the
 * user through ProductGuiding, which rewrites the version, so the next start goes straight to
 * MainTabActivity.
 */
package com.caltedex.wansha.start;

import static com.caltedex.wansha.AppRun.app;
import static com.caltedex.wansha.AppRun.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.caltedex.wansha.AppRun;
import com.caltedex.wansha.R;
import com.caltedex.wansha.activity.LogoActivity;
import com.caltedex.wansha.activity.MainTabActivity;
import com.caltedex.wansha.activity.login.LoginActivity;
import com.caltedex.wansha.activity.login.ProductGuiding;
import com.caltedex.wansha.util.SettingsPrefs;

import org.app.storage.FileStore;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** The splash, its statistics and its routes, run from the launcher against stubs/server. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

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
    public void withoutAccountTheSplashLandsOnLoginAndReportsInstallAndBrand() throws Exception {
        Activity screen = AppRun.launch();
        assertEquals(LoginActivity.class, screen.getClass());
        // The brand flag is written in the background after the report, so the test polls for it.
        AppRun.waitFor(() -> "1".equals(FileStore.getPreference(screen, "com.caltedex.wansha.brand")));
        String stats = String.join("\n", server.store().stats);
        assertTrue(stats, stats.contains("log_download") && stats.contains("log_brand"));

        // the brand is reported once: a second start sends only the install log
        server.store().stats.clear();
        AppRun.launch();
        AppRun.waitFor(() -> !server.store().stats.isEmpty());
        // Settles so that a late log_brand, if one were sent, would be counted before the size is
        // checked.
        AppRun.settle(500);
        assertEquals(1, server.store().stats.size());
        assertTrue(server.store().stats.get(0).startsWith("log_download"));
    }

    /**
     * With the server stopped, routing to login still happens, and the brand preference stays
     * empty, so the flag is set only after a report succeeds.
     */
    @Test
    public void withoutTheServerTheSplashStillRoutesAndTheBrandStaysUnreported() throws Exception {
        server.stop();
        Activity screen = AppRun.launch();
        assertEquals(LoginActivity.class, screen.getClass());
        AppRun.settle(500);
        assertEquals("", FileStore.getPreference(screen, "com.caltedex.wansha.brand"));
    }

    /**
     * The Sina binding (key 1) is added on the server after sign-in and appVersion is set to
     * "0.9"; the splash must then pull the binding as "1", rewrite the version to "1.0" and open
     * the guide.
     */
    @Test
    public void storedAccountGoesThroughTheGuideOnceThenToMain() throws Exception {
        int uid = server.addUser("ann@example.com", "secret1", "ann");
        signIn("ann@example.com", "secret1");
        // bound to Sina since, elsewhere
        server.store().users.get(uid).connects.put(1, new String[] {"w1", "", "", "ann"});
        // as an older version would have left it
        FileStore.putPreference(app(), "appVersion", "0.9");

        Activity guide = AppRun.launch();
        assertEquals(ProductGuiding.class, guide.getClass());
        assertEquals("1", SettingsPrefs.getBindPlatforms(guide, app().getAccount().getToken()));
        assertEquals("1.0", FileStore.getPreference(guide, "appVersion"));
        // the session the splash restored is the server's
        assertTrue(server.store().sessions.containsKey(app().getAccount().getSn()));
        assertEquals("ann", app().getAccount().getNickname());
        ((ViewPager) guide.findViewById(R.id.pagers)).setCurrentItem(4);
        // Settles so the page change takes effect before goto_homepage is tapped.
        AppRun.settle(300);
        guide.findViewById(R.id.goto_homepage).performClick();
        assertTrue(guide.isFinishing());
        Intent main = shadowOf(guide).getNextStartedActivity();
        assertEquals(MainTabActivity.class.getName(), main.getComponent().getClassName());

        // the same version again goes straight to the main screen
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // Now that appVersion matches, a launcher start should skip the guide, so the test waits
        // for the splash to finish and checks that it started the main screen.
        Activity logo = Robolectric.buildActivity(LogoActivity.class, intent).setup().get();
        AppRun.waitFor(logo::isFinishing);
        assertEquals(MainTabActivity.class.getName(),
                shadowOf(logo).getNextStartedActivity().getComponent().getClassName());
    }

}
