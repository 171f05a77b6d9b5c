/*
 * Walks the login and registration screens from a fresh app launch, against a StubServer restarted
 * for each test. It asserts on toasts, input errors, dialogs, the next activity started and what
 * the server stored. Server answers arrive on background threads, so checks that depend on them go
 * through AppRun.waitFor, while checks made right after a click's settle expect the answer within
 * that settle. Phone registrations are counted per day in shared preferences, and registCount
 * reads that count under today's date.
 */
package com.caltedex.wansha.login;

import static com.caltedex.wansha.AppRun.app;
import static com.caltedex.wansha.AppRun.logIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.GridView;

import com.caltedex.wansha.AppRun;
import com.caltedex.wansha.R;
import com.caltedex.wansha.activity.login.LoginActivity;
import com.caltedex.wansha.activity.login.ProductGuiding;
import com.caltedex.wansha.activity.login.RegisterActivity;
import com.caltedex.wansha.activity.login.TagSelectActivity;
import com.caltedex.wansha.data.cache.AccountDataHelper;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;
import stubserver.StubServer;

/** Log in, register by e-mail or phone, pick tags, from the start against stubs/server. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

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
    public void logInWithAccountAndPassword() throws Exception {
        // addUser returns the new user's uid, which is later compared with the app's account uid
        // as a string.
        int uid = server.addUser("eve@example.com", "secret1", "eve");
        Activity login = AppRun.launch();
        assertEquals(LoginActivity.class, login.getClass());

        // An empty account and a plain word both give the same toast, and each is checked without
        // waitFor.
        logIn(login, "", "secret1");
        assertEquals("账号格式不正确", ShadowToast.getTextOfLatestToast());
        logIn(login, "eve", "secret1");
        assertEquals("账号格式不正确", ShadowToast.getTextOfLatestToast());
        logIn(login, "eve@example.com", "wrong11");
        AppRun.waitFor(() -> "帐号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!login.isFinishing());
        // With the server stopped the request gets no answer; the test waits for the toast the
        // screen shows in that case, then restarts the server for the real login.
        server.stop(); // no answer at all
        logIn(login, "eve@example.com", "secret1");
        AppRun.waitFor(() -> "正在获取信息…".equals(ShadowToast.getTextOfLatestToast()));
        server.start();

        logIn(login, "eve@example.com", "secret1");
        AppRun.waitFor(login::isFinishing);
        // This login leads on to ProductGuiding.
        assertEquals(ProductGuiding.class, AppRun.next(login).getClass());
        assertEquals(String.valueOf(uid), app().getAccount().getUid());
        // The app's account carries the session key that the server issued at login.
        assertTrue(server.store().sessions.containsKey(app().getAccount().getSn()));
        // The local account table must also hold the account after login; it is opened and closed
        // around the check.
        AccountDataHelper rows = new AccountDataHelper(login);
        rows.open();
        assertTrue(rows.hasAccount("eve@example.com"));
        rows.close();
    }

    @Test
    public void backOnLoginAsksBeforeLeaving() throws Exception {
        Activity login = AppRun.launch();
        // Back on the login screen must show an alert dialog.
        login.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void registerByEmailThenPickTags() throws Exception {
        server.addUser("taken@example.com", "secret1", "taken");
        Activity register = openRegister();
        fill(register, "", "secret1", "newbie");
        AppRun.click(register, R.id.register_submit);
        // An empty account is flagged as an error on the input itself, not by a toast.
        assertEquals("请输入账号", ((EditText) register.findViewById(R.id.register_accountInput)).getError().toString());
        fill(register, "taken@example.com", "secret1", "newbie");
        AppRun.click(register, R.id.register_submit);
        // A taken account is refused by the server, so its toast comes only after the answer
        // arrives.
        AppRun.waitFor(() -> "该帐号已被注册".equals(ShadowToast.getTextOfLatestToast()));

        fill(register, "fay@example.com", "secret1", "faybee");
        AppRun.click(register, R.id.register_submit);
        AppRun.waitFor(register::isFinishing);
        // Finds the new user by account; the tags assert later reads this same object, so it
        // relies on the server updating the object in place.
        Store.User fay = server.store().users.values().stream()
                .filter(u -> u.account.equals("fay@example.com")).findFirst().get();
        assertEquals("faybee", fay.nickname);
        assertEquals(fay.uid, Integer.parseInt(app().getAccount().getUid()));

        Activity tags = AppRun.next(register);
        assertEquals(TagSelectActivity.class, tags.getClass());
        // Next with no tag picked is refused at once with a toast.
        AppRun.click(tags, R.id.tag_sel_next_button);
        assertEquals("请选择标签", ShadowToast.getTextOfLatestToast());
        GridView grid = (GridView) tags.findViewById(R.id.tag_sel_gridview);
        String[] labels = tags.getResources().getStringArray(R.array.user_tag_select_arrays);
        // Tapping a cell's text picks that tag; cells 0 and 2 are picked here.
        grid.getChildAt(0).findViewById(R.id.text_preference).performClick();
        grid.getChildAt(2).findViewById(R.id.text_preference).performClick();
        AppRun.click(tags, R.id.tag_sel_next_button);
        AppRun.waitFor(tags::isFinishing);
        // The labels are stored trimmed and joined by commas; for example, labels "a " and " c"
        // give "a,c".
        assertEquals(labels[0].trim() + "," + labels[2].trim(), fay.tags);
        assertEquals(ProductGuiding.class, AppRun.next(tags).getClass());
    }

    @Test
    public void registerByPhoneWithVerifyCode() throws Exception {
        Activity register = openRegister();
        fill(register, "13800001111", "secret1", "gusgus");
        AppRun.click(register, R.id.register_submit);
        // Waits until the server holds a code for the number and a dialog has been shown.
        AppRun.waitFor(() -> server.verifyCode("13800001111", 1) != null && ShadowDialog.getLatestDialog() != null);
        Dialog verify = ShadowDialog.getLatestDialog();
        AppRun.settle(300);
        assertTrue(verify.isShowing());
        // One phone request so far, so today's counter reads 1.
        assertEquals(1, registCount(register));

        // a wrong code: the server's refusal is shown
        ((EditText) verify.findViewById(R.id.verify_account_input)).setText("000000");
        verify.findViewById(R.id.verify_account_submit).performClick();
        AppRun.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));

        // the right code, from a second request
        AppRun.click(register, R.id.register_submit);
        // A new dialog must replace the first one, and a fresh code must exist, before the right
        // code is typed in.
        AppRun.waitFor(() -> ShadowDialog.getLatestDialog() != verify && server.verifyCode("13800001111", 1) != null);
        AppRun.settle(300);
        Dialog again = ShadowDialog.getLatestDialog();
        ((EditText) again.findViewById(R.id.verify_account_input)).setText(server.verifyCode("13800001111", 1));
        again.findViewById(R.id.verify_account_submit).performClick();
        AppRun.waitFor(register::isFinishing);
        assertEquals(TagSelectActivity.class, AppRun.next(register).getClass());
        // The new account's uid keys the server's users, and that record keeps the phone number as
        // mobile.
        assertEquals("13800001111", server.store().users.get(Integer.parseInt(app().getAccount().getUid())).mobile);

    }

    @Test
    public void threePhoneRegistrationsADayAtMost() throws Exception {
        Activity register = openRegister();
        // Each of three numbers raises today's counter to i, and its dialog is cancelled before
        // the next request.
        for (int i = 1; i <= 3; i++) {
            String phone = "1390000000" + i;
            fill(register, phone, "secret1", "hankhank");
            AppRun.click(register, R.id.register_submit);
            AppRun.waitFor(() -> server.verifyCode(phone, 1) != null);
            AppRun.settle(300);
            assertEquals(i, registCount(register));
            ShadowDialog.getLatestDialog().findViewById(R.id.verify_account_cancel).performClick();
        }
        fill(register, "13900000004", "secret1", "ivyivy");
        AppRun.click(register, R.id.register_submit);
        // The fourth number is refused with a toast right after the click.
        assertEquals("今天的手机注册次数已用完，请明天再试", ShadowToast.getTextOfLatestToast());
        AppRun.settle(500);
        // After more time the server still holds no code for the fourth number, so no code was
        // sent for it.
        assertNull(server.verifyCode("13900000004", 1));
    }

    private static int registCount(Activity a) {
        // The counter is stored as a string under today's yyyy-MM-dd key; a missing key counts as
        // 0.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        return Integer.parseInt(a.getSharedPreferences("registCount", 0).getString(today, "0"));
    }

    private static Activity openRegister() throws Exception {
        Activity login = AppRun.launch();
        AppRun.click(login, R.id.register_btn);
        Activity register = AppRun.next(login);
        assertNotNull(register);
        assertEquals(RegisterActivity.class, register.getClass());
        return register;
    }

    private static void fill(Activity register, String account, String password, String nickname) {
        AppRun.type(register, R.id.register_accountInput, account);
        AppRun.type(register, R.id.register_pwdInput, password);
        AppRun.type(register, R.id.register_nicknameInput, nickname);
    }

}
