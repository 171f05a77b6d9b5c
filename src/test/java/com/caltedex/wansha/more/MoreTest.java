/*
 * Robolectric tests for the More screen, opened as menu 4 of the main tab screen, against a stub
 * server that each test starts fresh and stops afterwards. Each test signs in and taps a row of
 * More's list. It then starts whatever activity was asked for, types and clicks through it, and
 * checks toasts, field errors and the users, feedback and connects held in the server's store.
 * signIn must run before moreItem or started, because it sets the main screen and its controller
 * that those helpers, and logOut, use later.
 */
package com.caltedex.wansha.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.caltedex.wansha.AppRun;
import com.caltedex.wansha.R;
import com.caltedex.wansha.activity.MainTabActivity;
import com.caltedex.wansha.activity.login.AuthorizationActivity;
import com.caltedex.wansha.activity.login.LoginActivity;
import com.caltedex.wansha.activity.more.AboutActivity;
import com.caltedex.wansha.activity.more.AccountMgrActivity;
import com.caltedex.wansha.activity.more.BindPhoneVerifyCodeActivity;
import com.caltedex.wansha.activity.more.MoreActivity;
import com.caltedex.wansha.activity.more.PasswordModifyActivity;
import com.caltedex.wansha.application.WanshaApplication;
import com.caltedex.wansha.data.cache.AccountDataHelper;
import com.caltedex.wansha.service.VersionService;
import com.caltedex.wansha.util.SettingsPrefs;

import java.io.File;

import org.app.storage.FileStore;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The More screen (Menu 4), its account, settings and version screens. */
@RunWith(RobolectricTestRunner.class)
public class MoreTest {

    /**
     * Used to register the stub user and to sign in, and it is the text the account screen must
     * show in parentheses.
     */
    private static final String ACCOUNT = "tom@example.com";
    private StubServer server;
    /**
     * Id returned by addUser; the key for reading the user's password, mobile and connects back
     * from the server's store.
     */
    private int uid;
    /**
     * Kept so that logOut can hand a new intent to the same main screen; null until signIn runs.
     */
    private ActivityController<MainTabActivity> mainController;
    private MainTabActivity main;

    @Before
    public void setUp() throws Exception {
        // A new server per test, so stored users, feedback and connects start empty in every test.
        server = AppRun.startServer();
        uid = server.addUser(ACCOUNT, "secret1", "Tom");
        AppRun.embedActivities();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Signs in through LoginActivity and the first-run guide, and lands on MainTabActivity. */
    private void signIn() throws Exception {
        // AppRun.next yields the guide screen that the sign-in started; leaveGuide is called so
        // the guide asks for the main screen.
        Activity guide = AppRun.next(AppRun.signIn(ACCOUNT, "secret1"));
        AppRun.leaveGuide(guide);
        // The main screen is built from the guide's own last started intent, so it gets the extras
        // the guide sent; setup takes it through create, start and resume.
        mainController = Robolectric.buildActivity(MainTabActivity.class, shadowOf(guide).getNextStartedActivity()).setup();
        main = mainController.get();
        AppRun.settle(1000);
    }

    /** Menu 4 opens More; its item pos opens the next screen, which is returned. */
    private Activity moreItem(int pos) throws Exception {
        signIn();
        // The cast throws ClassCastException if menu 4 shows some other screen.
        MoreActivity more = (MoreActivity) AppRun.menu(main, 4);
        ListView list = (ListView) more.findViewById(R.id.fragment_more_listview);
        // The row is clicked with no view, and pos serves as both position and id; for example,
        // moreItem(3) clicks the fourth row, which the about test expects to open AboutActivity.
        list.performItemClick(null, pos, pos);
        AppRun.settle(300);
        // Returns null when the row starts nothing; checkVersionByHand relies on this and ignores
        // the result of moreItem(2).
        return started(more);
    }

    /** Starts the screen that from (or, for an embedded screen, the main screen) asked for last. */
    private Activity started(Activity from) throws Exception {
        // getNextStartedActivity removes the intent it returns, so each call starts a different
        // screen, or returns null once none is left.
        Intent intent = shadowOf(from).getNextStartedActivity();
        // A screen embedded in the main tab screen may have its start recorded on main rather than
        // on itself, so main is tried next.
        if (intent == null) {
            intent = shadowOf(main).getNextStartedActivity();
        }
        if (intent == null) {
            return null;
        }
        // The class is looked up by name; asSubclass throws ClassCastException if it is not an
        // Activity.
        Activity a = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
        AppRun.settle(300);
        return a;
    }

    private static void confirm() {
        // Presses the positive button of the newest dialog; this throws NullPointerException if no
        // dialog has been shown.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.settle(300);
    }

    private static String toast() {
        // String.valueOf turns a missing toast into the text "null", so comparisons fail with a
        // plain mismatch instead of an exception.
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    private static String error(Activity a, int id) {
        // Likewise, a field with no error reads as "null".
        return String.valueOf(((EditText) a.findViewById(id)).getError());
    }

    @Test
    public void accountManagementShowsAccount() throws Exception {
        Activity mgr = moreItem(0);
        assertTrue(mgr instanceof AccountMgrActivity);
        String screen = AppRun.screen(mgr);
        // The screen text is passed as the failure message, so a failed check shows what the
        // screen held.
        assertTrue(screen, screen.contains("(" + ACCOUNT + ")"));
    }

    @Test
    public void changePassword() throws Exception {
        // Read before anything is sent, so the end of the test can tell whether the stored
        // password changed.
        String before = server.store().users.get(uid).password;
        Activity mgr = moreItem(0);
        AppRun.click(mgr, R.id.btn_modify);
        Activity pw = started(mgr);
        assertTrue(pw instanceof PasswordModifyActivity);
        AppRun.type(pw, R.id.old_passwrod_edit, "secret1");
        AppRun.type(pw, R.id.new_passwrod_edit, "secret2");
        AppRun.type(pw, R.id.password_modify_confirm_passwrod_edit, "secret2");
        AppRun.click(pw, R.id.password_modify_submit_button);
        // The screen finishes only after the change is done, so the toast and the store are
        // checked after that point.
        AppRun.waitFor(() -> pw.isFinishing());
        assertEquals(pw.getString(R.string.password_modify_success), toast());
        // Checks only that the stored value differs from before, not what it became.
        assertTrue(!before.equals(server.store().users.get(uid).password));
    }

    @Test
    public void changePasswordRejectsWrongOldAndDifferingNew() throws Exception {
        String before = server.store().users.get(uid).password;
        Activity mgr = moreItem(0);
        AppRun.click(mgr, R.id.btn_modify);
        Activity pw = started(mgr);
        AppRun.type(pw, R.id.old_passwrod_edit, "wrong11");
        AppRun.type(pw, R.id.new_passwrod_edit, "secret2");
        AppRun.type(pw, R.id.password_modify_confirm_passwrod_edit, "secret2");
        AppRun.click(pw, R.id.password_modify_submit_button);
        // A wrong old password is flagged on its field; the check on the stored password below
        // shows that neither rejected attempt changed it.
        assertEquals(pw.getString(R.string.password_origin_no_equal), error(pw, R.id.old_passwrod_edit));
        AppRun.type(pw, R.id.old_passwrod_edit, "secret1");
        // The old password is now right, but the confirmation differs from the new one, which
        // triggers the second field error.
        AppRun.type(pw, R.id.password_modify_confirm_passwrod_edit, "secret3");
        AppRun.click(pw, R.id.password_modify_submit_button);
        assertEquals(pw.getString(R.string.password_confirm_no_equal), error(pw, R.id.password_modify_confirm_passwrod_edit));
        assertEquals(before, server.store().users.get(uid).password);
        // the password was changed elsewhere: the server refuses the old one
        server.store().users.get(uid).password = "changed elsewhere";
        // All fields now agree, so the request reaches the server, which refuses it because the
        // stored password no longer matches.
        AppRun.type(pw, R.id.password_modify_confirm_passwrod_edit, "secret2");
        AppRun.click(pw, R.id.password_modify_submit_button);
        AppRun.waitFor(() -> "原密码错误".equals(toast()));
        // After the server refuses, the screen stays open.
        assertTrue(!pw.isFinishing());
    }

    @Test
    public void bindPhone() throws Exception {
        Activity mgr = moreItem(0);
        AppRun.click(mgr, R.id.btn_bindphone);
        Activity bind = started(mgr);
        AppRun.type(bind, R.id.bind_phone_phone_edit, "13900000002");
        AppRun.click(bind, R.id.bind_phone_submit_button);
        // Submitting the number finishes the bind screen; the code screen it started is picked up
        // from it next.
        AppRun.waitFor(() -> bind.isFinishing());
        Activity code = started(bind);
        assertTrue(code instanceof BindPhoneVerifyCodeActivity);
        // A wrong code first, which must produce the server's refusal toast before the right code
        // is tried.
        AppRun.type(code, R.id.bind_phone_phone_edit, "000000");
        AppRun.click(code, R.id.bind_phone_submit_button);
        AppRun.waitFor(() -> "验证码错误".equals(toast()));
        // The code the server expects for this number is read from the stub server.
        AppRun.type(code, R.id.bind_phone_phone_edit, server.verifyCode("13900000002", 2));
        AppRun.click(code, R.id.bind_phone_submit_button);
        AppRun.waitFor(() -> code.isFinishing());
        assertEquals("13900000002", server.store().users.get(uid).mobile);
    }

    @Test
    public void unbindPhone() throws Exception {
        // A stored mobile number makes the button ask for confirmation to unbind instead of
        // opening the bind screen.
        server.store().users.get(uid).mobile = "13900000003";
        Activity mgr = moreItem(0);
        AppRun.click(mgr, R.id.btn_bindphone);
        confirm();
        // After confirmation the account screen finishes; the code screen it started must show the
        // bound number.
        AppRun.waitFor(() -> mgr.isFinishing());
        Activity code = started(mgr);
        assertTrue(AppRun.screen(code), AppRun.screen(code).contains("13900000003"));
        AppRun.type(code, R.id.bind_phone_phone_edit, server.verifyCode("13900000003", 3));
        AppRun.click(code, R.id.bind_phone_submit_button);
        AppRun.waitFor(() -> code.isFinishing());
        // Unbinding leaves an empty string in the store, not null.
        assertEquals("", server.store().users.get(uid).mobile);
    }

    @Test
    public void logOut() throws Exception {
        Activity mgr = moreItem(0);
        AppRun.click(mgr, R.id.text_logout);
        confirm();
        Intent toMain = shadowOf(mgr).getNextStartedActivity();
        // Logging out sends the user back to the main screen with is_logout set to true.
        assertTrue(toMain.getBooleanExtra("is_logout", false));
        // Delivered to the main screen that already exists, which then starts LoginActivity and
        // drops the account from the application and the account database.
        mainController.newIntent(toMain);
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertNull(((WanshaApplication) main.getApplication()).getAccount());
        AccountDataHelper accounts = new AccountDataHelper(main);
        // The helper is opened before the query and closed after it.
        accounts.open();
        assertNull(accounts.getCurrentAccount());
        accounts.close();
    }

    @Test
    public void about() throws Exception {
        Activity about = moreItem(3);
        assertTrue(about instanceof AboutActivity);
        String screen = AppRun.screen(about);
        // The expected text is the build's own versionName, read through the package manager.
        assertTrue(screen, screen.contains(main.getPackageManager().getPackageInfo(main.getPackageName(), 0).versionName));
    }

    @Test
    public void feedback() throws Exception {
        Activity fb = moreItem(4);
        AppRun.click(fb, R.id.activity_feedback_submit_button);
        // Submitting with no content gives the empty-content toast.
        assertEquals(fb.getString(R.string.content_no_null), toast());
        StringBuilder longText = new StringBuilder();
        // 251 characters, which the screen rejects with the length toast.
        for (int i = 0; i < 251; i++) {
            longText.append("长");
        }
        AppRun.type(fb, R.id.activity_feedback_content, longText.toString());
        AppRun.click(fb, R.id.activity_feedback_submit_button);
        assertEquals(fb.getString(R.string.content_length), toast());
        // Neither rejected submit reached the server.
        assertTrue(server.store().feedback.isEmpty());
        AppRun.type(fb, R.id.activity_feedback_content, "The map is slow");
        AppRun.click(fb, R.id.activity_feedback_submit_button);
        AppRun.waitFor(() -> fb.getString(R.string.feedback_sucess).equals(toast()));
        // Only checks that the stored entry contains the text followed by a newline; other text
        // may follow.
        assertTrue(server.store().feedback.get(0).contains("The map is slow\n"));
    }

    @Test
    public void unbindAndBindPlatform() throws Exception {
        // A connection is stored under key 1 before the screen opens, so that site's button starts
        // with its unbind label.
        server.store().users.get(uid).connects.put(1, new String[] {"sina-7", "t", "s", "tom"});
        Activity mgr = moreItem(0);
        AppRun.click(mgr, R.id.btn_bind);
        Activity bind = started(mgr);
        Button sina = (Button) bind.findViewById(R.id.btn_sina_bind);
        assertEquals("解除绑定", sina.getText().toString());
        sina.performClick();
        confirm();
        // Unbinding is confirmed once the label switches to bind; the store must then hold no
        // connections.
        AppRun.waitFor(() -> "绑定".equals(sina.getText().toString()));
        assertTrue(server.store().users.get(uid).connects.isEmpty());
        sina.performClick();
        // Clicking again while unbound starts AuthorizationActivity, with invokeByWho naming the
        // account screen.
        Intent intent = shadowOf(bind).getNextStartedActivity();
        assertEquals(AuthorizationActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("AccountMgrActivity", intent.getStringExtra("invokeByWho"));
        // a callback that the platform refuses (a stale verifier) gives no account: nothing is bound
        Activity stale = Robolectric.buildActivity(AuthorizationActivity.class, intent).setup().get();
        android.webkit.WebView staleWeb = (android.webkit.WebView) stale.findViewById(R.id.auth_webview);
        // Calls onPageStarted with the callback address directly, as the web view would after a
        // redirect, passing a token and verifier the platform refuses.
        shadowOf(staleWeb).getWebViewClient().onPageStarted(staleWeb, com.caltedex.wansha.plugin.ConfigUtil.REDIRECT_URL
                + "?oauth_token=t1&oauth_verifier=v1", null);
        AppRun.waitFor(stale::isFinishing);
        assertEquals(stale.getString(R.string.net_login_fail), toast());
        assertTrue(server.store().users.get(uid).connects.isEmpty());
        // A second AuthorizationActivity is built from the same intent, and this time the user
        // signs in on the platform's page.
        Activity auth = Robolectric.buildActivity(AuthorizationActivity.class, intent).setup().get();
        // the user signs in on the platform's page, which goes on to the callback address
        AppRun.allowOnPlatformPage((android.webkit.WebView) auth.findViewById(R.id.auth_webview), "sina-8", "tom");
        AppRun.waitFor(() -> !server.store().users.get(uid).connects.isEmpty());
    }

    @Test
    public void settingsNoticesAndOptions() throws Exception {
        Activity set = moreItem(1);
        AppRun.click(set, R.id.setting_button_soundnotice);
        // Tapping the sound button stores "open" under that preference key.
        assertEquals("open", FileStore.getPreference(set, "com.caltedex.wansha.notice_sound_state"));
        AppRun.click(set, R.id.setting_layout_nocticeoption);
        // The second item in the notice list is picked, and the confirmation saves it; afterwards
        // comment notices read as off.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        confirm();
        assertEquals(set.getString(R.string.setting_notice_save), toast());
        assertEquals(Boolean.FALSE, SettingsPrefs.getNoticeComment(set));
        AppRun.click(set, R.id.setting_layout_first_option);
        // The second item in the first-option list takes effect without a confirmation: item index
        // 1 is stored as size 2.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        AppRun.settle(100);
        assertEquals(2, SettingsPrefs.getHomeAttendImgSize(set));
        assertEquals(set.getString(R.string.setting_setimgsize_ok), toast());
        String screen = AppRun.screen(set);
        assertTrue(screen, screen.contains(set.getString(R.string.setting_hidepic)));
    }

    @Test
    public void settingsClearCache() throws Exception {
        Activity set = moreItem(1);
        // An empty file in the app's cache directory, which must be gone once clearing reports
        // success.
        File cached = new File(set.getCacheDir(), "img.cache");
        cached.createNewFile();
        AppRun.click(set, R.id.setting_layout_clearcache);
        AppRun.waitFor(() -> set.getString(R.string.setting_syscache_success).equals(toast()));
        // no SD card under Robolectric: the app's own cache directory is cleared
        assertTrue(!cached.exists());
    }

    @Test
    public void checkVersionByHand() throws Exception {
        // This row starts no screen; the More screen is read back from the main screen.
        moreItem(2);
        MoreActivity more = (MoreActivity) main.getCurrentActivity();
        // showedToast looks at every toast shown so far, so it catches the checking toast even
        // after later toasts.
        assertTrue(ShadowToast.showedToast(more.getString(R.string.about_upgrade_downloading)));
        // With no newer version published, the check ends with the latest-edition toast.
        AppRun.waitFor(() -> more.getString(R.string.about_upgrade_current_is_last_edition).equals(toast()));
        // After version 2 is published, tapping the row again must bring up the upgrade dialog.
        server.publishVersion(2, "faster maps", new byte[] {1, 2, 3});
        ((ListView) more.findViewById(R.id.fragment_more_listview)).performItemClick(null, 2, 2);
        AppRun.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        confirm();
        // Confirming the upgrade dialog stores the download address in VersionService's static
        // downloadUrl field.
        assertEquals("http://www.host.example/data/upload/around.apk", VersionService.downloadUrl);
    }
}
