/*
 * Exercises background work. The version service finds a newer build on the stub server, downloads
 * the APK and offers it to the installer only when the archive's signature matches the installed
 * app. The cleanup service, started from the more section, removes expired cache files, and the
 * Wi-Fi receiver suggests big images. Robolectric only records started services, so startedService
 * builds the last recorded one by hand. Package and archive signatures are seeded through the
 * package manager shadow before a download is checked.
 */
package com.caltedex.wansha.more;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TabHost;

import com.caltedex.wansha.AppRun;
import com.caltedex.wansha.R;
import com.caltedex.wansha.activity.MainTabActivity;
import com.caltedex.wansha.activity.UpdateDialogActivity;
import com.caltedex.wansha.application.WanshaApplication;
import com.caltedex.wansha.common.Constant;
import com.caltedex.wansha.receiver.WifiReceiver;
import com.caltedex.wansha.service.DeleteFilesService;
import com.caltedex.wansha.service.VersionService;
import com.caltedex.wansha.util.SettingsPrefs;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubserver.StubServer;

/** Background services: the version service with the APK download, cache cleanup, the Wi-Fi suggestion. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {AppRun.RealTabHost.class, AppRun.RealTabSpec.class})
public class ServicesTest {

    private StubServer server;
    private int uid;
    // Set by signIn; the version test never calls it and leaves it null.
    private MainTabActivity main;

    @Before
    public void setUp() throws Exception {
        server = AppRun.startServer();
        uid = server.addUser("tom@example.com", "secret1", "Tom");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void signIn() throws Exception {
        main = AppRun.signInToMain("tom@example.com", "secret1");
        AppRun.settle(500);
    }

    /** The last started service of this class, as the system would create it. */
    private static <T extends android.app.Service> ServiceController<T> startedService(Class<T> type) {
        Application app = (Application) org.robolectric.RuntimeEnvironment.getApplication();
        Intent found = null;
        // Drains the whole queue and keeps the last matching intent, so earlier starts of the same
        // service and any starts of other services are dropped.
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null;) {
            if (i.getComponent().getClassName().equals(type.getName())) {
                found = i;
            }
        }
        assertTrue(type + " was not started", found != null);
        // Only onCreate runs here; no start command is delivered.
        return Robolectric.buildService(type, found).create();
    }

    private static Notification notification(Context c, int id) {
        // Returns null until a notification with this id has been posted, which lets callers poll
        // for it.
        return shadowOf((NotificationManager) c.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
    }

    /**
     * What the platform reads from the downloaded archive: Robolectric cannot parse an APK's
     * certificate, so the test declares the package and signature the file carries.
     */
    private static void archiveSignedWith(Context c, String key) {
        PackageInfo archive = new PackageInfo();
        archive.packageName = c.getPackageName();
        // The signature is the key string's bytes, so the same string as the installed package's
        // key matches it and any other string does not.
        archive.signatures = new Signature[] {new Signature(key.getBytes())};
        shadowOf(c.getPackageManager()).setPackageArchiveInfo(new File(Constant.updateDir + "/wansha.apk").getAbsolutePath(), archive);
    }

    @Test
    public void versionCheckDownloadsApkAndInstallsOnlyMatchingSignature() throws Exception {
        // the service's state as a new process has it (other tests in this JVM may have left a download asked for)
        for (String flag : new String[] {"downloadRequested", "downloading", "downloadComplete", "downloadCancelled"}) {
            ReflectionHelpers.setStaticField(VersionService.class, flag, false);
        }
        // Set so that this launch asks for a version check.
        VersionService.needVersionCheck = true;
        byte[] apk = "release 2".getBytes("UTF-8");
        // Version 2 with the notes "faster#maps"; the dialog extra checked below carries them as
        // "faster\nmaps".
        server.publishVersion(2, "faster#maps", apk);
        Activity login = AppRun.launch();
        // The installed app is given the "app key" signature while the archive first carries
        // another key, so the first download is refused.
        shadowOf(login.getPackageManager()).getInternalMutablePackageInfo(login.getPackageName()).signatures =
                new Signature[] {new Signature("app key".getBytes())};
        archiveSignedWith(login, "another key");
        ServiceController<VersionService> service = startedService(VersionService.class);
        // Notification 11 is posted and then replaced at each step, and the test polls it by
        // ticker text.
        AppRun.waitFor(() -> notification(login, 11) != null);
        Intent dialog = shadowOf(notification(login, 11).contentIntent).getSavedIntent();
        assertEquals(login.getString(2131296777), String.valueOf(notification(login, 11).tickerText));
        assertEquals(1, dialog.getIntExtra("dialog_type", 0));
        assertEquals("faster\nmaps", dialog.getStringExtra("newVersionInfo"));
        Robolectric.buildActivity(UpdateDialogActivity.class, dialog).setup();
        // Confirming UpdateDialogActivity's alert starts the download.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // signed with another key: refused, and the failure notification offers to try again later
        AppRun.waitFor(() -> login.getString(2131296784).equals(String.valueOf(notification(login, 11).tickerText)));
        // The refused file stays on disk byte for byte as served.
        assertArrayEquals(apk, Files.readAllBytes(new File(Constant.updateDir + "/wansha.apk").toPath()));
        Intent failed = shadowOf(notification(login, 11).contentIntent).getSavedIntent();
        assertEquals(3, failed.getIntExtra("dialog_type", 0));
        // a build signed with the app's key: "try again" downloads it and offers it to the installer
        archiveSignedWith(login, "app key");
        Robolectric.buildActivity(UpdateDialogActivity.class, failed).setup();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.waitFor(() -> login.getString(2131296780).equals(String.valueOf(notification(login, 11).tickerText)));
        Intent install = shadowOf(notification(login, 11).contentIntent).getSavedIntent();
        // The final notification opens the installer with a VIEW intent of the APK mime type on
        // the downloaded file.
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(install.getData().getPath().endsWith("/wansha.apk"));
        service.destroy();
    }

    @Test
    public void expiredCacheCleanupAfterExit() throws Exception {
        signIn();
        File old = new File(main.getCacheDir(), "old.cache");
        old.createNewFile();
        // The old file is three days old and the fresh one is new, so the cutoff for expired files
        // lies between the two and only the old file may go.
        old.setLastModified(System.currentTimeMillis() - 3 * 86400000L);
        File fresh = new File(main.getCacheDir(), "fresh.cache");
        fresh.createNewFile();
        AppRun.menu(main, 4);
        ((ListView) main.getCurrentActivity().findViewById(R.id.fragment_more_listview)).performItemClick(null, 5, 5);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.settle(100);
        ServiceController<DeleteFilesService> service = startedService(DeleteFilesService.class);
        // The service stops itself when it is done, and the test waits on that.
        AppRun.waitFor(() -> shadowOf(service.get()).isStoppedBySelf());
        assertTrue(!old.exists() && fresh.exists());
        // A finished cleanup records its time in the settings.
        assertTrue(SettingsPrefs.getLastDeleteTime(main) > 0);
    }

    @Test
    public void wifiSuggestsBigImages() throws Exception {
        WanshaApplication.isInitialized = false; // as a new process has it
        signIn();
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        top.topActivity = new ComponentName(main, MainTabActivity.class);
        // The running-task list the receiver reads is empty by default in this shadow, so here it
        // holds one task with the shell on top.
        shadowOf((ActivityManager) main.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(top));
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        Intent connected = new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO, wifi);
        // Android hands a receiver registered by an activity that activity as its context (Robolectric
        // would hand it the activity's base context), so the receiver HomeActivity registered is
        // called here as the system calls it.
        ActivityGroup tabs = (ActivityGroup) main.getCurrentActivity();
        // The home screen is the activity of the current tab inside the current section's tab
        // host.
        Activity home = tabs.getLocalActivityManager().getActivity(((TabHost) tabs.findViewById(android.R.id.tabhost)).getCurrentTabTag());
        for (ShadowApplication.Wrapper w : shadowOf(main.getApplication()).getRegisteredReceivers()) {
            if (w.broadcastReceiver instanceof WifiReceiver && w.intentFilter.matchAction(connected.getAction())) {
                // Only WifiReceiver instances whose filter accepts the network-state action get
                // the broadcast, with the home activity as their context.
                w.broadcastReceiver.onReceive(home, connected);
            }
        }
        AppRun.settle(300);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("wifi下推荐使用大图浏览模式", shadowOf(dialog).getTitle().toString());
        ((CheckBox) dialog.findViewById(R.id.sender_layout_cb)).setChecked(true);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppRun.settle(100);
        assertEquals(2, SettingsPrefs.getHomeAttendImgSize(main));
        assertEquals(main.getString(R.string.msg_wifi_top_bar_note_set_ok), ShadowToast.getTextOfLatestToast());
        // the reminder is off for this account where HomeActivity looks for it
        assertTrue(!SettingsPrefs.isWifiNoticeEnabled(main, String.valueOf(uid)));
    }
}
