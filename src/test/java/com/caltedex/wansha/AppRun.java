package com.caltedex.wansha;

import static org.robolectric.Shadows.shadowOf;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.android.sdksandbox.flags.FakeFeatureFlagsImpl;
import com.android.sdksandbox.flags.FeatureFlagsImpl;
import com.android.sdksandbox.flags.Flags;
import com.caltedex.wansha.activity.LogoActivity;
import com.caltedex.wansha.activity.MainTabActivity;
import com.caltedex.wansha.application.WanshaApplication;
import com.caltedex.wansha.common.Constant;
import com.caltedex.wansha.common.PopupWindowDialog;
import com.caltedex.wansha.image.ImageHelper;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowTabHost;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;

import stubserver.StubServer;

/**
 * What the tests and the start share: runs the app from its launcher as the system would, lets its
 * handlers, delays and background requests (real threads, against stubs/server) take their course,
 * and reads what a screen shows.
 */
public final class AppRun {

    private AppRun() {
    }

    /**
     * The platform's own TabHost, which starts each tab's activity (Robolectric's stand-in does not);
     * name it with RealTabSpec in @Config(shadows = ...).
     */
    @Implements(TabHost.class)
    public static class RealTabHost extends ShadowViewGroup {
    }

    /** The platform's own TabSpec, which the platform TabHost reads. */
    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }

    /** The application, as the app's own class. */
    public static WanshaApplication app() {
        return (WanshaApplication) RuntimeEnvironment.getApplication();
    }

    /** Starts the backend replacement on port 80, where stubs/hosts sends the app's host names. */
    public static StubServer startServer() throws Exception {
        // a new server gives out the same photo urls again, so images cached by an earlier test go
        if (ImageHelper.cache != null) {
            ImageHelper.cache.clear();
        }
        File[] cached = new File(Constant.cacheDir).listFiles();
        for (int i = 0; cached != null && i < cached.length; i++) {
            cached[i].delete();
        }
        StubServer server = new StubServer();
        server.start();
        return server;
    }

    /** Runs the main looper for ms milliseconds of app time, letting background threads answer. */
    public static void settle(long ms) {
        for (long t = 0; t < ms; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits (up to 10 s of real time) until done returns true, running the main looper meanwhile. */
    public static void waitFor(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!done.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            settle(100);
        }
    }

    /** Launches LogoActivity from the launcher intent and lets its splash run its course. */
    public static Activity launch() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        final Activity logo = Robolectric.buildActivity(LogoActivity.class, main).setup().get();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return logo.isFinishing();
            }
        });
        return next(logo);
    }

    /** Starts the activity that from asked for last, as the system would, or returns null. */
    public static Activity next(Activity from) throws ClassNotFoundException {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            intent = shadowOf(from.getApplication()).getNextStartedActivity();
        }
        if (intent == null) {
            return null;
        }
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        settle(500);
        return activity;
    }

    /** On the platform's sign-in page in web, signs in as user and follows the page to the app's callback. */
    public static void allowOnPlatformPage(WebView web, String user, String name) throws Exception {
        waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
        String page;
        try (InputStream in = new URL(shadowOf(web).getLastLoadedUrl() + "&user=" + user + "&name=" + name).openStream()) {
            page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        String callback = page.substring(page.indexOf("url=") + 4, page.indexOf("\"/>"));
        shadowOf(web).getWebViewClient().onPageStarted(web, callback, null);
    }

    /** Types account and password into the login screen and taps its login button. */
    public static void logIn(Activity login, String account, String password) {
        type(login, R.id.account, account);
        type(login, R.id.passwd, password);
        click(login, R.id.login_btn);
    }

    /** Launches the app and signs in on its login screen; returns that screen once it has finished. */
    public static Activity signIn(String account, String password) throws Exception {
        Activity login = launch();
        logIn(login, account, password);
        waitFor(login::isFinishing);
        return login;
    }

    /** Pages the product guide to its last page and taps its way to the main screen (not yet started). */
    public static void leaveGuide(Activity guide) {
        ((ViewPager) guide.findViewById(R.id.pagers)).setCurrentItem(4);
        settle(100);
        guide.findViewById(R.id.goto_homepage).performClick();
    }

    /** Signs in through LoginActivity and, if shown, the product guide; returns MainTabActivity. */
    public static MainTabActivity signInToMain(String account, String password) throws Exception {
        embedActivities();
        // a tip left open by an earlier test stays in a static field, which a new process would not have
        PopupWindowDialog.dismiss();
        Activity next = next(signIn(account, password));
        if (!(next instanceof MainTabActivity)) {
            leaveGuide(next);
            next = next(next);
        }
        return (MainTabActivity) next;
    }

    /**
     * ActivityGroup embeds its screens through ActivityThread.startActivityNow, which on this
     * platform asks the SDK sandbox (a service Robolectric lacks) unless that platform flag is off.
     */
    public static void embedActivities() {
        FakeFeatureFlagsImpl flags = new FakeFeatureFlagsImpl(new FeatureFlagsImpl());
        flags.setFlag(Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
        ReflectionHelpers.setStaticField(Flags.class, "FEATURE_FLAGS", flags);
    }

    /** Picks row n of the main screen's slide menu, as a tap on it does; returns the screen it shows. */
    public static Activity menu(MainTabActivity main, int n) {
        ListView items = (ListView) main.getLocalActivityManager().getActivity("left").findViewById(R.id.menuList);
        items.performItemClick(items.getChildAt(n), n, n);
        settle(500);
        return main.getCurrentActivity();
    }

    /** Opens the slide menu with the current screen's back button and picks row n. */
    public static void pickMenu(MainTabActivity main, int n) {
        Activity screen = main.getCurrentActivity();
        if (screen instanceof ActivityGroup) {
            screen = ((ActivityGroup) screen).getLocalActivityManager().getCurrentActivity();
        }
        View back = screen.findViewById(R.id.slide_back_button);
        (back != null ? back : screen.findViewById(R.id.left_btn)).performClick();
        settle(500);
        assertTrue(main.getSlideManager().getSlideView().isOpen());
        menu(main, n);
    }

    /**
     * Picks tab n of TravelsTabActivity by its button, then starts the tab's intent as TabHost does
     * (Robolectric's TabHost keeps the intent without starting it); returns the tab's screen.
     */
    public static Activity travelsTab(MainTabActivity main, int n) {
        ActivityGroup travels = (ActivityGroup) main.getCurrentActivity();
        ((ViewGroup) travels.findViewById(R.id.tabbar_item)).getChildAt(n).performClick();
        TabHost host = (TabHost) travels.findViewById(android.R.id.tabhost);
        String tag = host.getCurrentTabTag();
        ShadowTabHost.ShadowTabSpec spec = Shadow.extract(shadowOf(host).getCurrentTabSpec());
        travels.getLocalActivityManager().startActivity(tag, spec.getContentAsIntent());
        settle(500);
        return travels.getLocalActivityManager().getActivity(tag);
    }

    /** A blank picture of w by h pixels, encoded as format ("jpg", "png"). */
    public static byte[] image(String format, int w, int h) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB), format, out);
        return out.toByteArray();
    }

    /** A blank JPEG picture of w by h pixels. */
    public static byte[] jpeg(int w, int h) throws Exception {
        return image("jpg", w, h);
    }

    /** Drags the list down from its top and lets go, as a person pulling to refresh. */
    public static void pull(ListView list) {
        long t = SystemClock.uptimeMillis();
        list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        list.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, 60, 0));
        list.onTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 10, 1000, 0));
        list.onTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 10, 1000, 0));
        settle(300);
    }

    /** The shown list row whose view with id shows text. */
    public static View row(ListView list, int id, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView content = (TextView) list.getChildAt(i).findViewById(id);
            if (content != null && text.equals(content.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text);
    }

    /** Lays the screen out as a 480x800 window would, so lists and grids make their rows; returns screen(). */
    public static String shown(Activity activity) {
        View decor = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 480, 800);
        return screen(activity);
    }

    /** Starts the activity of type with intent, as the system would, and lets it settle. */
    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        T a = Robolectric.buildActivity(type, intent).setup().get();
        settle(500);
        return a;
    }

    /** The text the TextView with id shows, on the given screen. */
    public static CharSequence text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText();
    }

    /** Types text into the EditText with id, on the given screen. */
    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Clicks the view with id and lets the app answer. */
    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        settle(300);
    }

    /** The screen as a person reads it: the activity's class and the texts of its shown views. */
    public static String screen(Activity activity) {
        StringBuilder out = new StringBuilder(activity.getClass().getName());
        texts(activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void texts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && !(view instanceof EditText && !(view instanceof Button))) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                out.append("\n  ").append(text);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts(group.getChildAt(i), out);
            }
        }
    }
}
