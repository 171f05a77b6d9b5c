/*
 * Drives the signed-in main shell against the stub server. It checks the first section and the
 * background services, the slide-out menu's profile card and its links, the quick-send popup,
 * section switching, both exit paths and the heart-beat service. Robolectric records started
 * activities and started or stopped services in queues on the application shadow. The helpers
 * drain those queues before an action and read them after it, so each assertion sees only what
 * that action caused.
 */
package com.caltedex.wansha.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Instrumentation;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.PopupWindow;

import com.caltedex.wansha.AppRun;
import com.caltedex.wansha.R;
import com.caltedex.wansha.activity.MainTabActivity;
import com.caltedex.wansha.activity.home.TravelsTabActivity;
import com.caltedex.wansha.activity.home.BlogListActivity;
import com.caltedex.wansha.activity.home.PublishComplexActivity;
import com.caltedex.wansha.activity.home.SendPicActivity;
import com.caltedex.wansha.activity.home.SendTxtActivity;
import com.caltedex.wansha.activity.space.FansListActivity;
import com.caltedex.wansha.activity.space.MySpaceActivity;
import com.caltedex.wansha.common.Constant;
import com.caltedex.wansha.activity.more.MoreActivity;
import com.caltedex.wansha.activity.space.MessageActivity;
import com.caltedex.wansha.activity.wansha.SearchActivity;
import com.caltedex.wansha.activity.wansha.meet.MeetActivity;
import com.caltedex.wansha.service.DeleteFilesService;
import com.caltedex.wansha.service.HeartService;
import com.caltedex.wansha.service.NoticeService;
import com.caltedex.wansha.service.UploadMultiPhotoService;
import com.caltedex.wansha.service.VersionService;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.app.storage.FileStore;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;
import stubserver.StubServer;

/** The main shell, sections from the menu, the quick send popup, the exit switch, the heart beat. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {AppRun.RealTabHost.class, AppRun.RealTabSpec.class})
public class MainShellTest {

    private StubServer server;
    // Tom's id, used to read his store record and as the target of follows.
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

    // Drains the started-service queue and returns class names in start order; a second call
    // returns only services started since the first.
    private static List<String> startedServices(Activity activity) {
        List<String> names = new ArrayList<String>();
        Intent intent;
        while ((intent = shadowOf(activity.getApplication()).getNextStartedService()) != null) {
            names.add(intent.getComponent().getClassName());
        }
        return names;
    }

    @Test
    public void startsShellWithTravelsTab() throws Exception {
        MainTabActivity main = AppRun.signInToMain("tom@example.com", "secret1");
        assertTrue(main.getCurrentActivity() instanceof TravelsTabActivity);
        assertTrue(AppRun.screen(main).contains("游记"));
        List<String> services = startedServices(main);
        assertTrue(services.contains(HeartService.class.getName()));
        assertTrue(services.contains(VersionService.class.getName()));
        assertTrue(services.contains(NoticeService.class.getName()));
        assertFalse(main.getSlideManager().getSlideView().isOpen());
    }

    // Pops one started activity, or returns null when none is queued; because each call consumes
    // it, tests call it once first to discard whatever sign-in started.
    private static String nextStarted(Activity activity) {
        Intent intent = shadowOf(activity.getApplication()).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void menuShowsProfileCard() throws Exception {
        int ann = server.addUser("ann@example.com", "secret2", "Ann");
        // Ann and Bob follow Tom and Tom follows Ann, so with one article the counts are one
        // article, two fans and one followed user, giving the 1, 2 and 1 on the card.
        server.follow(ann, uid);
        server.follow(server.addUser("bob@example.com", "secret3", "Bob"), uid);
        server.follow(uid, ann);
        server.addArticle(uid, "Lake", "A walk by the lake", "lake");
        server.store().users.get(uid).sign = "On the road";
        server.store().users.get(uid).mobile = "13800000000";
        final MainTabActivity main = AppRun.signInToMain("tom@example.com", "secret1");
        final Activity menu = main.getLocalActivityManager().getActivity("left");
        // The card fills in only after a server reply, so the test waits for the signature text
        // before checking the whole block.
        AppRun.waitFor(() -> AppRun.screen(menu).contains("On the road"));
        assertTrue(AppRun.screen(menu).contains("Tom\n  1\n  2\n  1\n  On the road"));
        // The mobile number loaded with the profile ends up in Constant.customRoot.
        assertEquals("13800000000", Constant.customRoot);
        nextStarted(main);
        AppRun.click(menu, R.id.item_blog);
        assertEquals(BlogListActivity.class.getName(), nextStarted(main));
        AppRun.click(menu, R.id.item_fans);
        assertEquals(FansListActivity.class.getName(), nextStarted(main));
        AppRun.click(menu, R.id.item_follow);
        assertEquals(FansListActivity.class.getName(), nextStarted(main));
        // The avatar switches the shell's own section rather than starting a new activity.
        AppRun.click(menu, R.id.profile_avatar);
        assertTrue(main.getCurrentActivity() instanceof MySpaceActivity);
    }

    @Test
    public void emptyOrFailedProfileCard() throws Exception {
        MainTabActivity main = AppRun.signInToMain("tom@example.com", "secret1");
        Activity menu = main.getLocalActivityManager().getActivity("left");
        // With no articles, fans or follows the card shows zeros and no signature, and customRoot
        // is empty because there is no mobile.
        assertTrue(AppRun.screen(menu).contains("Tom\n  0\n  0\n  0"));
        assertEquals("", Constant.customRoot);
        nextStarted(main);
        AppRun.click(menu, R.id.item_blog);
        AppRun.click(menu, R.id.item_fans);
        AppRun.click(menu, R.id.item_follow);
        // With zero counts none of the three items starts anything.
        assertNull(nextStarted(main));
        // Clearing sessions makes the server reject Tom's session, which gives one toast; stopping
        // the server then gives a different toast for no answer at all.
        server.store().sessions.clear();
        main.openMenu();
        AppRun.waitFor(() -> "获取信息失败".equals(ShadowToast.getTextOfLatestToast()));
        server.stop();
        main.openMenu();
        AppRun.waitFor(() -> "获取数据失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void quickSendPopup() throws Exception {
        MainTabActivity main = AppRun.signInToMain("tom@example.com", "secret1");
        Activity menu = main.getLocalActivityManager().getActivity("left");
        nextStarted(main);
        String[] targets = {SendTxtActivity.class.getName(), PublishComplexActivity.class.getName(),
                SendPicActivity.class.getName()};
        int[] buttons = {R.id.homeTextBtnPopupSend, R.id.homeComplexBtnPopupSend, R.id.homeImageBtnPopupSend};
        for (int i = 0; i < 3; i++) {
            // Clicking this view in the menu opens the quick-send popup on each round.
            AppRun.click(menu, 2131100062);
            PopupWindow popup = shadowOf(main.getApplication()).getLatestPopupWindow();
            assertTrue(popup.isShowing());
            // Each popup button closes the popup and starts its own screen; buttons and targets
            // pair up by index.
            popup.getContentView().findViewById(buttons[i]).performClick();
            assertFalse(popup.isShowing());
            assertEquals(targets[i], nextStarted(main));
        }
        // The static uploading flag is set by reflection to act as a send in progress, and it is
        // cleared at the end so later tests in the same JVM do not see it.
        Field uploading = UploadMultiPhotoService.class.getDeclaredField("uploading");
        uploading.setAccessible(true);
        uploading.set(null, true);
        AppRun.click(menu, 2131100062);
        PopupWindow popup = shadowOf(main.getApplication()).getLatestPopupWindow();
        // While uploading, the composite-send choice only shows a toast: the popup stays open and
        // no activity starts.
        popup.getContentView().findViewById(R.id.homeComplexBtnPopupSend).performClick();
        assertEquals("还有内容正在发送，请稍后再发", ShadowToast.getTextOfLatestToast());
        assertTrue(popup.isShowing());
        assertNull(nextStarted(main));
        uploading.set(null, false);
    }

    @Test
    public void menuSwitchesSections() throws Exception {
        MainTabActivity main = AppRun.signInToMain("tom@example.com", "secret1");
        // Positions 0 to 4 open travels, meet, search, messages and more. Messages alone starts an
        // activity instead of switching the section, so travels, picked just before, stays
        // current.
        AppRun.pickMenu(main, 2);
        assertTrue(main.getCurrentActivity() instanceof SearchActivity);
        AppRun.pickMenu(main, 4);
        assertTrue(main.getCurrentActivity() instanceof MoreActivity);
        AppRun.pickMenu(main, 1);
        assertTrue(main.getCurrentActivity() instanceof MeetActivity);
        AppRun.pickMenu(main, 0);
        assertTrue(main.getCurrentActivity() instanceof TravelsTabActivity);
        AppRun.pickMenu(main, 3);
        assertEquals(MessageActivity.class.getName(),
                shadowOf(main.getApplication()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.getCurrentActivity() instanceof TravelsTabActivity);
    }

    /**
     * Asks to quit (the MENU key's dialog when keeping notices, else the back key), sets the
     * keep-notices switch as asked, confirms the exit and lets the system destroy the finished shell.
     */
    private static List<String> exit(MainTabActivity main, boolean keepNotices) {
        // Drains the stopped-service queue, and the next line drains the started one, so the lists
        // read after the exit hold only what the exit caused.
        while (shadowOf(main.getApplication()).getNextStoppedService() != null) {
        }
        startedServices(main);
        if (keepNotices) {
            main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
            AppRun.settle(100);
            // The quit item in the MENU dialog leads to the same confirmation dialog the back key
            // shows.
            ShadowDialog.getLatestDialog().findViewById(R.id.vg_quit).performClick();
        } else {
            main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        }
        AppRun.settle(100);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("退出后是否继续接收消息？", shadowOf(dialog).getTitle().toString());
        if (keepNotices) {
            // Clicking the dialog's custom view turns the keep-notices switch on; the back-key
            // path leaves it off, which stops NoticeService and saves "close".
            shadowOf(dialog).getView().performClick();
        }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.settle(100);
        assertTrue(main.isFinishing());
        List<String> stopped = new ArrayList<String>();
        Intent intent;
        while ((intent = shadowOf(main.getApplication()).getNextStoppedService()) != null) {
            stopped.add(intent.getComponent().getClassName());
        }
        // On both paths the heart and version services stop and the cleanup service starts.
        assertTrue(stopped.contains(HeartService.class.getName()));
        assertTrue(stopped.contains(VersionService.class.getName()));
        assertTrue(startedServices(main).contains(DeleteFilesService.class.getName()));
        // Destroying the finished shell must clear MainTabActivity's static instance.
        new Instrumentation().callActivityOnDestroy(main);
        assertNull(MainTabActivity.getInstance());
        return stopped;
    }

    @Test
    public void exitKeepingNotices() throws Exception {
        MainTabActivity main = AppRun.signInToMain("tom@example.com", "secret1");
        List<String> stopped = exit(main, true);
        assertFalse(stopped.contains(NoticeService.class.getName()));
        // The keep-notices choice is saved as the offline notice state preference and read back
        // here.
        assertEquals("open", FileStore.getPreference(main, "com.caltedex.wansha.offline_notice_state"));
    }

    @Test
    public void exitWithSwitchOffStopsNotices() throws Exception {
        MainTabActivity main = AppRun.signInToMain("tom@example.com", "secret1");
        List<String> stopped = exit(main, false);
        assertTrue(stopped.contains(NoticeService.class.getName()));
        assertEquals("close", FileStore.getPreference(main, "com.caltedex.wansha.offline_notice_state"));
    }

    @Test
    public void heartBeatKeepsSession() throws Exception {
        MainTabActivity main = AppRun.signInToMain("tom@example.com", "secret1");
        assertTrue(startedServices(main).contains(HeartService.class.getName()));
        final Store.User tom = server.store().users.get(uid);
        // Nothing has touched Tom's seen time before the service runs.
        assertEquals(0, tom.seenTime);
        // Robolectric only records the start, so the test creates HeartService itself, delivers
        // one start command and waits for the server to stamp Tom as seen.
        ServiceController<HeartService> heart = Robolectric.buildService(HeartService.class,
                new Intent(main, HeartService.class)).create().startCommand(0, 1);
        AppRun.waitFor(() -> tom.seenTime > 0);
        heart.destroy();
    }
}
