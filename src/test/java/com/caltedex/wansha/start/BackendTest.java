/*
 * Runs the app's crash report, session restore and helper library jobs (POST, file upload, image
 * loading) against a stub server that setUp starts fresh for every test and tearDown stops.
 * Answers reach one shared listener that records them in heard, so tests poll heard's size and
 * then check both what arrived and what the server's store now holds. Tests that need a session
 * sign in through AppRun first, and the rest build a bare LogoActivity only to serve as the
 * request's host screen.
 */
package com.caltedex.wansha.start;

import static com.caltedex.wansha.AppRun.app;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.caltedex.wansha.AppRun;
import com.caltedex.wansha.activity.LogoActivity;
import com.caltedex.wansha.api.WanshaApi;
import com.caltedex.wansha.application.WanshaApplication;
import com.caltedex.wansha.image.ImageHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.app.task.HttpTask;
import org.app.task.request.LoadRequest;
import org.app.task2.ResponseListener;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Store;
import stubserver.StubServer;

/** The crash report, the session restore and the helper library's jobs (POST, upload, images, storage) against stubs/server. */
@RunWith(RobolectricTestRunner.class)
public class BackendTest {

    private StubServer server;
    /** what reached the listener: {json, request code} per onResult, "finish" per onFinish */
    private final List<Object> heard = new ArrayList<Object>();
    /**
     * Keeps only the first two varargs, the parsed JSON (or null) and the request code, so every
     * onResult call here is expected to carry at least those two.
     */
    private final ResponseListener listener = new ResponseListener() {
        public void onResult(Object... result) {
            heard.add(new Object[] {result[0], result[1]});
        }

        // The tests cast every entry of heard to Object[] and count its size, so on the paths they
        // drive they expect no onFinish to be recorded.
        public void onFinish() {
            heard.add("finish");
        }
    };

    @Before
    public void setUp() throws Exception {
        server = AppRun.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * A crash file is left in the files dir and the in-memory session is cleared before onCreate
     * runs again, so the account asserts show the restart rebuilt the session from what sign-in
     * stored, not from leftover state.
     */
    @Test
    public void nextStartRestoresTheSessionAndUploadsTheCrashFile() throws Exception {
        server.addUser("bob@example.com", "pw1234", "bob");
        AppRun.next(AppRun.signIn("bob@example.com", "pw1234"));
        WanshaApplication app = app();
        String sn = app.getAccount().getSn();
        // what a crash leaves behind in the files dir
        File crash = new File(app.getFilesDir(), "crash-1.cr");
        try (OutputStream out = new FileOutputStream(crash)) {
            out.write("java.lang.IllegalStateException: boom".getBytes("UTF-8"));
        }

        app.clearSession();
        app.onCreate(); // the next process start
        assertEquals(sn, app.getAccount().getSn());
        assertEquals("bob", app.getAccount().getNickname());
        // Both the crash upload and the file's deletion happen in the background, so each is
        // polled; the deletion is checked only after the upload has arrived.
        AppRun.waitFor(() -> !server.store().crashLogs.isEmpty());
        assertEquals("java.lang.IllegalStateException: boom", new String(server.store().crashLogs.get(0), "UTF-8"));
        AppRun.waitFor(() -> !crash.exists());
    }

    /**
     * The same request is started twice with code 1052 and the dedupe flag set; exactly one answer
     * and one stored feed prove the second start was dropped while the first ran.
     */
    @Test
    public void postReachesTheServerOnceAndItsJsonComesBackWithItsCode() throws Exception {
        server.addUser("cy@example.com", "pw1234", "cy");
        Activity screen = AppRun.next(AppRun.signIn("cy@example.com", "pw1234"));
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("a", "publish_article");
        params.put("sn", app().getAccount().getSn());
        params.put("articleTitle", "Lijiang");
        params.put("articleContent", "old town");
        LoadRequest request = new LoadRequest(screen, "http://www.host.example/api/mobile.php?m=feed", params);
        request.listener = listener;
        request.setShowDialog();
        request.applyDefaultTimeout();
        new HttpTask().startTaskWithDedupe(request, 1052, true);
        new HttpTask().startTaskWithDedupe(request, 1052, true); // a duplicate while the first runs
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof ProgressDialog && progress.isShowing());

        // After the first answer it settles 500 ms so that a duplicate answer, if one were sent,
        // would have time to land before heard is counted.
        AppRun.waitFor(() -> !heard.isEmpty());
        AppRun.settle(500);
        assertEquals(1, heard.size());
        Object[] answer = (Object[]) heard.get(0);
        assertEquals(1052, answer[1]);
        assertEquals(1, ((JSONObject) answer[0]).getInt("success"));
        assertEquals(1, server.store().feeds.size());
        assertEquals("Lijiang", server.store().feeds.firstEntry().getValue().title);
        assertFalse(progress.isShowing());
    }

    /**
     * Three failure shapes share one listener: code 7 gets a non-JSON page, code 8 an unknown
     * action, and code 9 a stopped server; only code 8 should carry JSON, with success 0.
     */
    @Test
    public void jsonLessOrFailedAnswersReachTheListenerAsNull() throws Exception {
        Activity logo = Robolectric.buildActivity(LogoActivity.class).create().get();
        // an answer that is not JSON (the release page)
        post(logo, "http://www.host.example/data/upload/version.html", 7);
        // an unknown action: JSON with success 0 and its err_msg
        post(logo, "http://www.host.example/api/mobile.php?m=nothing", 8);
        // Both first answers must arrive before the server stops, or they would fail for the wrong
        // reason.
        AppRun.waitFor(() -> heard.size() == 2);
        server.stop();
        post(logo, "http://www.host.example/api/mobile.php?m=user", 9);
        AppRun.waitFor(() -> heard.size() == 3);

        // Arrival order isn't fixed, so each answer is matched by its request code rather than by
        // its position.
        for (Object o : heard) {
            Object[] answer = (Object[]) o;
            if ((Integer) answer[1] == 8) {
                assertEquals(0, ((JSONObject) answer[0]).getInt("success"));
            } else {
                assertNull(answer[0]);
            }
        }
    }

    /**
     * A 40 by 30 JPEG is uploaded as "photo", and the stub must store it with the signed-in uid
     * and byte-for-byte data; the image is then loaded by URL, first over the network and then
     * from the cache.
     */
    @Test
    public void uploadedPhotoIsStoredServedBackAndCached() throws Exception {
        int uid = server.addUser("di@example.com", "pw1234", "di");
        AppRun.next(AppRun.signIn("di@example.com", "pw1234"));
        Activity logo = Robolectric.buildActivity(LogoActivity.class).create().get();
        Bitmap picture = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        picture.eraseColor(0xff3366cc);
        File file = new File(logo.getCacheDir(), "up.jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }

        WanshaApi.uploadFile((LogoActivity) logo, "photo", file);
        AppRun.waitFor(() -> !server.store().photos.isEmpty());
        Store.Photo stored = server.store().photos.values().iterator().next();
        assertEquals(uid, stored.uid);
        assertArrayEquals(java.nio.file.Files.readAllBytes(file.toPath()), stored.data);

        // Built from the stored photo's id, so this URL points at the bytes just uploaded.
        String url = "http://www.host.example/files/" + stored.id + ".jpg.p.jpg";
        ImageView first = new ImageView(logo);
        ImageHelper.loadImage(first, url, logo);
        AppRun.waitFor(() -> first.getDrawable() != null);
        assertEquals(40, ImageHelper.cache.getBitmap(url).getWidth());
        // the second view is served from the cache at once, without the network
        server.stop();
        ImageView second = new ImageView(logo);
        ImageHelper.loadImage(second, url, logo);
        // No wait comes before this check, and assertSame checks identity, so the second load must
        // set the very cached Bitmap at once while the server is down.
        assertSame(ImageHelper.cache.getBitmap(url), ((android.graphics.drawable.BitmapDrawable) second.getDrawable()).getBitmap());
    }

    /**
     * Always sends action "login" whatever the URL, with no dialog and no dedupe; the answer
     * reaches the shared listener tagged with code.
     */
    private void post(Activity host, String url, int code) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("a", "login");
        LoadRequest request = new LoadRequest(host, url, params);
        request.listener = listener;
        request.applyDefaultTimeout();
        new HttpTask().startTask(request, code);
    }

}
