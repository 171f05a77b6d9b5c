/*
 * Drives the ad wall from the main screen's slide menu against a local StubServer that is started
 * again for each test. Each test adds one app to wall 10022 on the server, signs in through the
 * real login flow, and waits until the server has recorded the wall's install handshake. The tests
 * then check whether the trigger view is visible. They open the wall activity from the intent the
 * trigger asks for and read its WebView's last loaded URL. They fetch that page over HTTP to check
 * what it lists, or to find the download call that its link makes.
 */
package com.caltedex.wansha.adwall;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.caltedex.wansha.AppRun;
import com.caltedex.wansha.R;
import com.caltedex.wansha.activity.MainTabActivity;
import com.tencent.appwallsdk.activity.QQAppWallActivity;
import com.tencent.appwallsdk.logic.JSObject;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Random;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;
import stubserver.Store;
import unnamed.AppWallManager;
import unnamed.FileUtils;

/** The ad wall SDK's own code, reached from the menu's trigger view, on its stand-in and stubs/server. */
@RunWith(RobolectricTestRunner.class)
public class AdWallTest {

    /**
     * The server keys its walls by this id, and the id comes back as wallid in the wall page URL.
     */
    private static final long WALL = 10022L;
    private StubServer server;
    private MainTabActivity main;
    private Activity menu;

    @Before
    public void setUp() throws Exception {
        server = AppRun.startServer();
        // signIn logs in with this account, so every test needs it.
        server.addUser("tom@example.com", "secret1", "Tom");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Signs in and lands on the main screen, whose menu (MenuGuide) initialises the wall; waits for the handshake. */
    private void signIn() throws Exception {
        main = AppRun.signInToMain("tom@example.com", "secret1");
        menu = main.getLocalActivityManager().getActivity("left");
        Store.Wall wall = server.store().walls.get(WALL);
        // Waits until the server lists an install for this wall, which marks the handshake that
        // the menu screen starts.
        AppRun.waitFor(() -> !wall.installed.isEmpty());
    }

    /** Clicks the trigger view and opens the wall screen it asks for. */
    private QQAppWallActivity openWall() throws Exception {
        menu.findViewById(R.id.triggerView).performClick();
        Intent intent = shadowOf(menu).getNextStartedActivity();
        // The menu screen is held by main's LocalActivityManager, so the start request is looked
        // for on the menu first and then on main.
        if (intent == null) {
            intent = shadowOf(main).getNextStartedActivity();
        }
        QQAppWallActivity wall = Robolectric.buildActivity(QQAppWallActivity.class, intent).setup().get();
        AppRun.settle(300);
        return wall;
    }

    private static WebView webView(QQAppWallActivity wall) {
        FrameLayout frame = (FrameLayout) wall.findViewById(R.id.qqappwall_framelayout_webview);
        // Relies on the WebView being the first child of the first child of this frame.
        return (WebView) ((FrameLayout) frame.getChildAt(0)).getChildAt(0);
    }

    @Test
    public void showsWall() throws Exception {
        server.addWallApp(WALL, "TrailMaps", "/apps/trailmaps.apk", new byte[] {1});
        signIn();
        assertEquals(View.VISIBLE, menu.findViewById(R.id.triggerView).getVisibility());
        QQAppWallActivity wall = openWall();
        assertTrue(AppRun.screen(wall).contains(wall.getString(R.string.qqappwall_app_name)));
        String url = shadowOf(webView(wall)).getLastLoadedUrl();
        // Takes the first token the server handed out for this wall, which the URL must carry.
        String token = server.store().walls.get(WALL).tokens.iterator().next();
        assertTrue(url, url.startsWith("http://www.appwall.example/wall.html?wallid=10022&stoken=" + token + "&X-App-Adapter="));
        assertTrue(page(url).contains("TrailMaps"));
    }

    @Test
    public void emptyWallHidesTrigger() throws Exception {
        server.addWallApp(WALL, "TrailMaps", "/apps/trailmaps.apk", new byte[] {1});
        // The wall still exists but lists no apps, and the menu is expected to hide its trigger.
        server.store().walls.get(WALL).apps.clear();
        signIn();
        AppRun.settle(300);
        assertEquals(View.INVISIBLE, menu.findViewById(R.id.triggerView).getVisibility());
    }

    @Test
    public void downloadsAndInstallsAdvertisedApp() throws Exception {
        byte[] apk = new byte[50000];
        // A fixed seed makes the 50000-byte file the same on every run.
        new Random(7).nextBytes(apk);
        server.addWallApp(WALL, "TrailMaps", "/apps/trailmaps.apk", apk);
        signIn();
        WebView web = webView(openWall());
        // what the page's link runs: LocalJava.startDownload(...) with the page's own arguments
        Matcher call = Pattern.compile("startDownload\\((\\d+), (\\d+), (\\d+), '([^']*)', '([^']*)', '([^']*)'\\)")
                .matcher(page(shadowOf(web).getLastLoadedUrl()));
        assertTrue(call.find());
        // Groups 1 to 3 are the call's numbers and groups 4 to 6 are its quoted strings; the sixth
        // is the download link, which also keys the task.
        String link = call.group(6);
        JSObject bridge = (JSObject) shadowOf(web).getJavascriptInterface("LocalJava");
        bridge.startDownload(Integer.parseInt(call.group(1)), Integer.parseInt(call.group(2)),
                Integer.parseInt(call.group(3)), call.group(4), call.group(5), link);
        // Waits for the manager's task for this link to reach enabled value 3 before the file is
        // read.
        AppRun.waitFor(() -> AppWallManager.getInstance().getTask(link).enabled == 3);
        assertArrayEquals(apk, Files.readAllBytes(new File(FileUtils.getDownloadPath(link)).toPath()));
        // The install is started from the application, so its intent is read there.
        Intent install = shadowOf(main.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    /** the page at url, fetched as the wall's browser fetches it */
    private static String page(String url) throws Exception {
        try (InputStream in = new URL(url).openStream(); Scanner s = new Scanner(in, "UTF-8")) {
            // The \A delimiter makes the whole stream a single token; an empty page would make
            // next throw NoSuchElementException.
            return s.useDelimiter("\\A").next();
        }
    }
}
