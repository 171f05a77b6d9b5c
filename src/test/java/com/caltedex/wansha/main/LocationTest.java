/*
 * Tests that the main shell reads the last known GPS fix, reports it to the stub server and gives
 * the meet screen a city from it. They also test the fallback to the default city when there is no
 * fix, no known city or no server. Each test starts a fresh stub server with one user and stops it
 * afterwards. fix seeds the location manager before the shell looks for a position, and
 * restartOnMeet rebuilds the shell from saved state so the meet screen loads again against the
 * current fix and server.
 */
package com.caltedex.wansha.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;

import com.caltedex.wansha.AppRun;
import com.caltedex.wansha.activity.MainTabActivity;
import com.caltedex.wansha.activity.wansha.meet.MeetActivity;
import com.caltedex.wansha.activity.wansha.meet.MeetUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;
import stubserver.StubServer;

/** The shell locates the user, reports the position and gives the meet screen its city. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {AppRun.RealTabHost.class, AppRun.RealTabSpec.class})
public class LocationTest {

    private StubServer server;
    // Tom's id from the server, used to read his store record after the app reports a position.
    private int uid;

    @Before
    public void setUp() throws Exception {
        server = AppRun.startServer();
        uid = server.addUser("tom@example.com", "secret1", "Tom");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    // Only the GPS provider's last known location is set, so it must run before the shell asks for
    // a fix; a test that never calls it has no fix at all.
    private static void fix(double lat, double lon) {
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lon);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    /**
     * Opens the meet section, then the system kills the process and restarts the shell from its
     * saved state, which reopens that section.
     */
    private static MeetActivity restartOnMeet(MainTabActivity main) {
        AppRun.pickMenu(main, 1);
        Bundle state = new Bundle();
        new Instrumentation().callActivityOnSaveInstanceState(main, state);
        // The new shell gets the old shell's intent and the saved bundle, so it restores the
        // chosen section from state instead of opening the first tab.
        MainTabActivity again = Robolectric.buildActivity(MainTabActivity.class, main.getIntent()).setup(state).get();
        AppRun.settle(500);
        // The restored shell's current activity must be the meet screen, or this cast fails.
        return (MeetActivity) again.getCurrentActivity();
    }

    @Test
    public void locatesCityAndReportsPosition() throws Exception {
        server.addCity("杭州", "浙江", 30.27, 120.15);
        server.addCity("北京", "北京", 39.90, 116.40);
        // 30.25, 120.17 lies about 0.03 degrees from the first city and about 10 degrees from the
        // second, so the first city is the one expected on screen.
        fix(30.25, 120.17);
        MainTabActivity main = AppRun.signInToMain("tom@example.com", "secret1");
        final Store.User tom = server.store().users.get(uid);
        // Sign-in returns before the report arrives, so the test waits for the server to stamp a
        // location time, then checks both coordinates to within 1e-6.
        AppRun.waitFor(() -> tom.locTime > 0);
        assertEquals(30.25, tom.lat, 1e-6);
        assertEquals(120.17, tom.lon, 1e-6);
        final MeetActivity meet = restartOnMeet(main);
        AppRun.waitFor(() -> AppRun.screen(meet).contains("杭州"));
    }

    @Test
    public void noFixNoCityOrNoAnswerGivesDefaultCity() throws Exception {
        MainTabActivity main = AppRun.signInToMain("tom@example.com", "secret1");
        final Store.User tom = server.store().users.get(uid);
        // With no fix the app never reports, so the location time keeps its initial zero.
        assertEquals(0, tom.locTime);
        final MeetActivity meet = restartOnMeet(main);
        AppRun.waitFor(() -> AppRun.screen(meet).contains("全国"));
        assertEquals("全国", MeetUtils.getSelectCity(meet));

        // Clearing the saved city makes the next restart choose a city again instead of reusing
        // the default one.
        MeetUtils.saveSelectCity(meet, "");
        fix(30.25, 120.17);
        final MeetActivity again = restartOnMeet(MainTabActivity.getInstance());
        // A fix now exists but the server knows no city, so the position is reported yet the
        // selection stays the default.
        AppRun.waitFor(() -> tom.locTime > 0 && "全国".equals(MeetUtils.getSelectCity(again)));
        assertTrue(AppRun.screen(again).contains("全国"));

        server.addCity("杭州", "浙江", 30.27, 120.15);
        // A city is now known, but the server is stopped, so the lookup gets no answer, a toast is
        // shown and the default city is used.
        server.stop();
        final MeetActivity offline = restartOnMeet(MainTabActivity.getInstance());
        AppRun.waitFor(() -> ShadowToast.showedToast("所在城市暂不支持，已切换到默认城市"));
        assertTrue(AppRun.screen(offline).contains("全国"));
    }
}
