/*
 * Robolectric tests that run the home feed and the screens reached from it end to end against a
 * StubServer. setUp gives each test a fresh server with two users, me following friend, and
 * tearDown stops it. Each test seeds articles, comments, meets or files on the server, then signs
 * in through signIn. It drives views with clicks, typing and synthetic touch events.
 * AppRun.waitFor then blocks until the rendered text from AppRun.screen, the list row count or
 * server.store() reaches the expected state. The helpers open, menu, longPress and commentRow find
 * rows by their shown title or their tag, so tests never depend on list positions.
 */
package com.caltedex.wansha.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.view.View;
import android.view.ViewGroup;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.PopupWindow;
import android.view.WindowManagerGlobal;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.webkit.WebView;
import android.widget.TabHost;
import android.widget.TextView;

import com.caltedex.wansha.AppRun;
import com.caltedex.wansha.R;
import com.caltedex.wansha.activity.home.CommentActivity;
import com.caltedex.wansha.activity.home.HomeActivity;
import com.caltedex.wansha.activity.home.TravelsTabActivity;

import java.io.IOException;
import java.net.ContentHandler;
import java.net.URLConnection;
import java.util.List;

import org.app.widget.ProgressImageView;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {AppRun.RealTabHost.class, AppRun.RealTabSpec.class})
public class HomeFeedTest {

    // A new server is made for each test; emptyAndFailedAnswers stops it partway through to make
    // later requests fail.
    private StubServer server;
    // Ids returned by addUser, passed back to the server as article authors and as keys into
    // store().users.
    private int me;
    private int friend;
    // Set by signIn; userBlogList reads its "left" child and goneBlogLeavesHomeList sends an
    // activity result through it.
    private ActivityGroup main;

    @Before
    public void setUp() throws Exception {
        // setContentHandlerFactory throws an Error on any call after the first in the same JVM, so
        // every setUp after the first lands in the empty catch.
        try {
            // as on Android, URL.getContent() of a picture answers its bytes (the JDK would make
            // an AWT image of it); the factory is the JVM's, set once
            URLConnection.setContentHandlerFactory(type -> new ContentHandler() {
                public Object getContent(URLConnection c) throws IOException {
                    // The same handler is returned whatever the content type, so every
                    // URL.getContent() answers the raw stream rather than a decoded object.
                    return c.getInputStream();
                }
            });
        } catch (Error alreadySet) {
        }
        server = AppRun.startServer();
        me = server.addUser("me@mail.example", "secret1", "Me");
        friend = server.addUser("friend@mail.example", "secret2", "Friend");
        // Only friend's articles reach me's following feed; the stranger in switchFeed is never
        // followed.
        server.follow(me, friend);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** signs in through LoginActivity and the product guide; returns the home feed (T0 of Main) */
    private HomeActivity signIn() throws Exception {
        main = AppRun.signInToMain("me@mail.example", "secret1");
        // The main group's current child is itself an ActivityGroup holding the tab host, and the
        // home feed is the activity under the current tab's tag.
        ActivityGroup tabs = (ActivityGroup) main.getCurrentActivity();
        TabHost host = (TabHost) tabs.findViewById(android.R.id.tabhost);
        HomeActivity home = (HomeActivity) tabs.getLocalActivityManager().getActivity(host.getCurrentTabTag());
        // embedded screens know their group, as LocalActivityManager tells them (Robolectric's
        // getParent answers only what it was told)
        shadowOf(tabs).setParent(main);
        shadowOf(home).setParent(tabs);
        // Placed after the setParent calls so tabs reports home as its current child, matching the
        // tab tag read above.
        shadowOf(tabs).setCurrentActivity(home);
        return home;
    }

    /** rows the home list holds (its header and footer left out) */
    private static int rows(ListView list) {
        // ListView wraps its adapter in a HeaderViewListAdapter once a header or footer is added,
        // so this cast assumes the home list has one; the wrapped count leaves them out.
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
    }

    /** a finger pulls the list down from its top and lets go */
    private static void pull(ListView list) {
        // Every event reuses t as both down time and event time; only the y coordinate changes.
        long t = SystemClock.uptimeMillis();
        list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        // y takes 40, 120, 200 and on up to 600, which makes eight moves, then the release at 600,
        // so the finger travels 590 px down from y=10.
        for (int y = 40; y <= 600; y += 80) {
            list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 600, 0));
    }

    @Test
    public void followingFeedRefreshAndMore() throws Exception {
        for (int i = 1; i <= 12; i++) {
            // Twelve articles, so that the first page (ten rows) leaves two for loading more.
            server.addArticle(friend, "Trip " + i, "Day " + i + " by the lake", "lake");
        }
        HomeActivity home = signIn();
        final ListView list = (ListView) home.findViewById(R.id.home_feed_list);
        // The first page stops at ten rows, newest first, so Trip 12 is on screen and Trip 1 and 2
        // are not.
        AppRun.waitFor(() -> rows(list) == 10);
        // Screen text puts the title on one line and the body indented on the next.
        assertTrue(AppRun.screen(home).contains("Trip 12\n  Day 12 by the lake"));

        // Trip 13 is added after the first load, so it can only show up through the
        // pull-to-refresh.
        server.addArticle(friend, "Trip 13", "Back home", "lake");
        pull(list);
        AppRun.waitFor(() -> AppRun.screen(home).contains("Trip 13"));

        // With the header at position 0 and rows at 1 to 10, position rows+1 is the footer (11
        // here); selecting it loads the next page, which brings in the three remaining articles
        // for 13 rows.
        list.setSelection(rows(list) + 1);
        AppRun.waitFor(() -> rows(list) == 13);
    }

    /** taps the home row showing title and returns the blog screen it opens */
    private static Activity open(HomeActivity home, String title) throws Exception {
        final ListView list = (ListView) home.findViewById(R.id.home_feed_list);
        // Only attached children are searched, so the row must be on screen; header and footer
        // lack blog_list_content and are skipped.
        AppRun.waitFor(() -> AppRun.screen(home).contains(title));
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // The first matching row is clicked and the loop stops; a title contained in another
            // row's text would match that row too.
            if (row.findViewById(R.id.blog_list_content) != null && texts(row).contains(title)) {
                row.findViewById(R.id.blog_list_content).performClick();
                break;
            }
        }
        // AppRun.next is handed home, the screen that started the blog; the 1500 ms settle lets
        // the blog's first load run before the test inspects it.
        Activity blog = AppRun.next(home);
        AppRun.settle(1500);
        return blog;
    }

    private static String texts(View v) {
        // Buttons and edit fields are TextViews too, so their text is taken whole and their
        // children are not visited.
        if (v instanceof TextView) {
            return ((TextView) v).getText().toString();
        }
        // Each child's text is followed by a newline: a group holding TextViews "A" and "B" yields
        // "A\nB\n". A view that is neither a TextView nor a group contributes an empty string.
        StringBuilder out = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                out.append(texts(((ViewGroup) v).getChildAt(i))).append('\n');
            }
        }
        return out.toString();
    }

    @Test
    public void viewBlog() throws Exception {
        // A 40x30 PNG stored on the server; its returned URL is placed in the body and compared
        // with the span's source below.
        String pic = server.addPhoto(friend, AppRun.image("png", 40, 30));
        int id = server.addArticle(friend, "Lake trip", "Water so clear<img src=\"http://www.host.example/face/4.gif\">"
                + "<img src=\"" + pic + "\">", "lake");
        server.addComment(friend, id, "Come along next time");
        server.addMeet(friend, 2, "lake walk", "Hangzhou", 0, 0);
        HomeActivity home = signIn();
        Activity blog = open(home, "Lake trip");
        AppRun.waitFor(() -> AppRun.screen(blog).contains("Come along next time"));
        String screen = AppRun.screen(blog);
        // The header shows the title, the more button's label and the author's nickname, in that
        // order.
        assertTrue(screen, screen.contains("Lake trip\n  更多\n  Friend"));
        assertTrue(screen, screen.contains("Water so clear"));
        assertTrue(screen, screen.contains("评论(1)"));
        assertTrue(screen, screen.contains("相关活动（1）"));
        // the face and the picture in the body, the picture fetched from the server
        TextView body = (TextView) ((ViewGroup) blog.findViewById(R.id.blog_detail_content_container)).getChildAt(0);
        ImageSpan[] images = ((Spanned) body.getText()).getSpans(0, body.length(), ImageSpan.class);
        // Two spans in body order: the face first, then the uploaded picture, so images[1] is the
        // picture.
        assertEquals(2, images.length);
        assertEquals(pic, images[1].getSource());
        Bitmap shown = ((BitmapDrawable) images[1].getDrawable()).getBitmap();
        // The check passes whatever size the picture is shown at, as long as its 4:3 shape is
        // kept: 40x30 gives 40*3 = 120 = 30*4.
        assertEquals(shown.getWidth() * 3, shown.getHeight() * 4);
    }

    @Test
    public void commentInline() throws Exception {
        final int id = server.addArticle(friend, "Lake trip", "Water so clear", "lake");
        Activity blog = open(signIn(), "Lake trip");
        // An empty input is rejected with a prompt toast, and nothing is sent.
        AppRun.click(blog, R.id.blog_detail_bottom_send);
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        // new char[201] is 201 NUL characters, which the replace turns into 201 'x's; that is over
        // the limit that the toast names as 100.
        AppRun.type(blog, R.id.blog_detail_comment_input, new String(new char[201]).replace('\0', 'x'));
        AppRun.click(blog, R.id.blog_detail_bottom_send);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("100"));
        // Both rejected sends must leave the server without comments.
        assertTrue(server.store().comments.isEmpty());

        AppRun.type(blog, R.id.blog_detail_comment_input, "Count me in");
        AppRun.click(blog, R.id.blog_detail_bottom_send);
        AppRun.waitFor(() -> AppRun.screen(blog).contains("Count me in"));
        assertTrue(AppRun.screen(blog).contains("Me\n  Count me in"));
        // The first stored comment is tied to the opened article's id.
        assertEquals(id, server.store().comments.get(0).feedId);
    }

    /** taps item of the blog's more menu */
    private static void menu(Activity blog, int item) {
        AppRun.click(blog, R.id.btn_blog_detail_more);
        // The popup is held in a private field of the blog screen, so it is read by reflection.
        PopupWindow popup = ReflectionHelpers.getField(blog, "popupWindow");
        View view = popup.getContentView().findViewById(item);
        // A hidden item fails the test here instead of receiving a click it could not get from a
        // user.
        assertEquals(View.VISIBLE, view.getVisibility());
        view.performClick();
        AppRun.settle(1000);
    }

    @Test
    public void moreMenu() throws Exception {
        final int id = server.addArticle(friend, "Lake trip", "Water so clear", "lake");
        server.addArticle(me, "My trip", "Hills", "hill");
        HomeActivity home = signIn();
        Activity blog = open(home, "Lake trip");
        menu(blog, R.id.pop_collection);
        // Favouriting and liking are checked in the server store, not on screen.
        AppRun.waitFor(() -> server.store().feeds.get(id).favs.contains(me));
        menu(blog, R.id.pop_nice);
        AppRun.waitFor(() -> server.store().feeds.get(id).loves.contains(me));
        menu(blog, R.id.pop_reply);
        // The reply item only starts CommentActivity; the intent is read without launching it, and
        // the blog is finished before the next open.
        assertEquals(CommentActivity.class.getName(), shadowOf(blog).getNextStartedActivity().getComponent().getClassName());
        blog.finish();

        Activity mine = open(home, "My trip");
        // On me's own article the report item leads to a confirm dialog whose positive button
        // removes the article, so only friend's remains.
        menu(mine, R.id.pop_report);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.waitFor(() -> mine.isFinishing());
        assertEquals(1, server.store().feeds.size());
    }

    /** the comment row of the blog screen tagged with the comment's id */
    private static View commentRow(Activity blog, int commentId) {
        ViewGroup rows = (ViewGroup) blog.findViewById(R.id.blog_detail_content_comment_container);
        for (int i = 0; i < rows.getChildCount(); i++) {
            // Rows are tagged with the comment id as a String, so the id is converted before
            // comparing.
            if (String.valueOf(commentId).equals(rows.getChildAt(i).getTag())) {
                return rows.getChildAt(i);
            }
        }
        // A null result lets callers wait for a deleted row to leave the screen.
        return null;
    }

    @Test
    public void moreReplyAndDeleteComments() throws Exception {
        final int id = server.addArticle(friend, "Lake trip", "Water so clear", "lake");
        int first = server.addComment(friend, id, "Comment 0");
        // Eleven comments by friend plus one by me makes twelve: ten on the first page and two
        // after load more.
        for (int i = 1; i <= 10; i++) {
            server.addComment(friend, id, "Comment " + i);
        }
        final int mine = server.addComment(me, id, "Mine");
        final Activity blog = open(signIn(), "Lake trip");
        final ViewGroup rows = (ViewGroup) blog.findViewById(R.id.blog_detail_content_comment_container);
        AppRun.waitFor(() -> rows.getChildCount() == 10);
        AppRun.click(blog, R.id.blog_detail_loadmore);
        AppRun.waitFor(() -> rows.getChildCount() == 12);

        commentRow(blog, mine).findViewById(R.id.blog_comment_item_delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.waitFor(() -> commentRow(blog, mine) == null);
        // Twelve stored comments less the deleted one leaves 11.
        assertEquals(11, server.store().comments.size());

        commentRow(blog, first).findViewById(R.id.blog_comment_item_reply).performClick();
        Activity reply = AppRun.next(blog);
        // Two spaces count as empty and give the same prompt as no text.
        AppRun.type(reply, R.id.comment_content_edit, "  ");
        AppRun.click(reply, R.id.submit_button);
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        AppRun.type(reply, R.id.comment_content_edit, "Thanks");
        AppRun.click(reply, R.id.submit_button);
        AppRun.waitFor(() -> reply.isFinishing());
        // The new reply is appended after the 11 remaining comments, so it sits at index 11.
        assertEquals("Thanks", server.store().comments.get(11).text);
        // The reply's result is handed to the blog by hand, with the reply's own intent, result
        // code and data, so the blog's result handling runs.
        shadowOf(blog).receiveResult(reply.getIntent(), shadowOf(reply).getResultCode(), shadowOf(reply).getResultIntent());
        AppRun.settle(300);
        assertTrue(AppRun.screen(blog).contains("Me\n  Thanks"));
    }

    @Test
    public void forwardScreen() throws Exception {
        final int id = server.addArticle(friend, "Lake trip", "Water so clear", "lake");
        Activity blog = open(signIn(), "Lake trip");
        // On this screen the reply item opens the forward screen, which shares CommentActivity's
        // input and submit ids.
        menu(blog, R.id.pop_reply);
        final Activity forward = AppRun.next(blog);
        AppRun.type(forward, R.id.comment_content_edit, new String(new char[201]).replace('\0', 'x'));
        AppRun.click(forward, R.id.submit_button);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("100"));
        // The rejected text must not create a feed; the store still holds only the original
        // article.
        assertEquals(1, server.store().feeds.size());

        AppRun.type(forward, R.id.comment_content_edit, "Worth a look");
        AppRun.click(forward, R.id.submit_button);
        AppRun.waitFor(() -> forward.isFinishing());
        assertEquals(2, server.store().feeds.size());
        // feeds.lastEntry() gives the entry with the highest key, which is the forward just
        // created.
        assertEquals("Worth a look", server.store().feeds.lastEntry().getValue().reason);
    }

    /** the newest window on screen (a popup opened last) */
    private static View topWindow() {
        // WindowManagerGlobal keeps attached window roots in a private list in the order they were
        // added, so the last one is the popup opened most recently.
        List<View> views = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews");
        return views.get(views.size() - 1);
    }

    @Test
    public void switchFeed() throws Exception {
        // The stranger is not followed, so the stranger's articles stay out of the following feed.
        int stranger = server.addUser("stranger@mail.example", "secret3", "Stranger");
        server.addArticle(friend, "Friend trip", "Lake", "lake");
        server.addArticle(stranger, "Hill trip", "Hills", "hill");
        server.addArticle(stranger, "Other lake", "Lake", "lake");
        // me's tags are set to "lake" straight in the store before sign-in.
        server.store().users.get(me).tags = "lake";
        final HomeActivity home = signIn();
        AppRun.waitFor(() -> AppRun.screen(home).contains("Friend trip"));
        assertTrue(!AppRun.screen(home).contains("Hill trip"));

        AppRun.click(home, R.id.home_sort_area);
        ListView sorts = (ListView) topWindow().findViewById(R.id.sort_title_list);
        // The position and id passed are both the item index; item 1 shows the newest articles
        // from everyone, stranger's hill trip included.
        sorts.performItemClick(sorts.getChildAt(1), 1, 1);
        AppRun.waitFor(() -> AppRun.screen(home).contains("Hill trip"));
        assertTrue(AppRun.screen(home).contains("最新\n"));

        AppRun.click(home, R.id.home_sort_area);
        sorts = (ListView) topWindow().findViewById(R.id.sort_title_list);
        // Item 2 shows both lake articles, friend's and stranger's, and not the hill one, matching
        // me's "lake" tag.
        sorts.performItemClick(sorts.getChildAt(2), 2, 2);
        AppRun.waitFor(() -> AppRun.screen(home).contains("Other lake") && AppRun.screen(home).contains("Friend trip"));
        assertTrue(!AppRun.screen(home).contains("Hill trip"));

        // at the next start the home screen shows the following feed's cache, the switches left it as it was
        final HomeActivity again = AppRun.open(HomeActivity.class, new Intent());
        AppRun.waitFor(() -> AppRun.screen(again).contains("Friend trip"));
        assertTrue(!AppRun.screen(again).contains("Other lake"));
    }

    /** long-presses the home row showing title and picks item of the menu it opens */
    private static void longPress(HomeActivity home, String title, int item) throws Exception {
        ListView list = (ListView) home.findViewById(R.id.home_feed_list);
        AppRun.waitFor(() -> AppRun.screen(home).contains(title));
        for (int i = 0; i < list.getChildCount(); i++) {
            // There is no break: every visible row whose text contains the title is long-pressed.
            if (texts(list.getChildAt(i)).contains(title)) {
                list.getChildAt(i).findViewById(R.id.blog_list_content).performLongClick();
            }
        }
        AppRun.settle(300);
        // The item index is the position in the latest dialog's list.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        AppRun.settle(300);
    }

    @Test
    public void itemActions() throws Exception {
        final int id = server.addArticle(friend, "Friend trip", "Lake", "lake");
        server.addArticle(me, "My trip", "Hills", "hill");
        final HomeActivity home = signIn();
        // Item 2 favourites the article; item 1 opens CommentActivity; item 3 on me's own article
        // asks for confirmation, then deletes it.
        longPress(home, "Friend trip", 2);
        AppRun.waitFor(() -> server.store().feeds.get(id).favs.contains(me));

        longPress(home, "Friend trip", 1);
        assertEquals(CommentActivity.class, AppRun.next(home).getClass());

        longPress(home, "My trip", 3);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.waitFor(() -> !AppRun.screen(home).contains("My trip"));
        assertEquals(1, server.store().feeds.size());
    }

    @Test
    public void userBlogList() throws Exception {
        for (int i = 1; i <= 12; i++) {
            server.addArticle(me, "Trip " + i, "Day " + i, "lake");
        }
        server.addArticle(friend, "Friend trip", "Lake", "lake");
        signIn();
        // The "left" child of the main group is the side menu; it shows me's article count, 12,
        // once loaded.
        final Activity menu = main.getLocalActivityManager().getActivity("left");
        AppRun.waitFor(() -> AppRun.screen(menu).contains("12"));
        AppRun.click(menu, R.id.item_blog);
        Activity blogs = AppRun.next(menu);
        final ListView list = (ListView) blogs.findViewById(R.id.list_view);
        // The user's blog list pages like the home feed: ten rows first, then selecting the footer
        // loads the last two, and friend's article never appears.
        AppRun.waitFor(() -> rows(list) == 10);
        assertTrue(AppRun.screen(blogs).contains("Trip 12"));
        list.setSelection(rows(list) + 1);
        AppRun.waitFor(() -> rows(list) == 12);
        assertTrue(!AppRun.screen(blogs).contains("Friend trip"));
    }

    /** two fingers on the view, the second spreading away from the first */
    private static void pinch(View view) {
        // The second pointer gets id 1; the first keeps the default id 0.
        MotionEvent.PointerProperties[] ids = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        ids[1].id = 1;
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        // Spread 50 brings the second finger down at x=150 with its pointer index (1) shifted into
        // the action; spread 100 moves it to x=200. The gap grows from 50 to 100 px, which is why
        // the scale is expected to double.
        for (int spread : new int[] {50, 100}) {
            MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
            at[0].x = at[0].y = at[1].y = 100;
            at[1].x = 100 + spread;
            int action = spread == 50 ? MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT)
                    : MotionEvent.ACTION_MOVE;
            // After the pointer count and the pointer arrays come meta state and button state (0),
            // x and y precision (1), then device id, edge flags, source and flags, all 0.
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
        }
    }

    /** the horizontal scale the picture is drawn at */
    private static float scale(ImageView image) {
        float[] m = new float[9];
        image.getImageMatrix().getValues(m);
        // m[0] is the x scale entry of the 3x3 matrix's values.
        return m[0];
    }

    @Test
    public void zoomAndSavePicture() throws Exception {
        // a phone with an SD card and 4 GB of system storage, 2 GB free: the blog opens the original
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getRootDirectory(), 1 << 20, 1 << 19, 1 << 19);
        // The photo feed's picture is the first child of the blog content, and tapping it opens
        // the zoom screen.
        server.addPhotoFeed(friend, "At the lake", "lake", server.addPhoto(friend, AppRun.image("png", 40, 30)));
        Activity blog = open(signIn(), "At the lake");
        ViewGroup content = (ViewGroup) blog.findViewById(R.id.blog_detail_content_container);
        AppRun.waitFor(() -> content.getChildCount() > 0);
        content.getChildAt(0).performClick();
        final Activity zoom = AppRun.next(blog);
        final ProgressImageView image = (ProgressImageView) zoom.findViewById(R.id.img_main_image);
        // Progress reaching 100 means the picture has loaded, so the fit scale read next is the
        // resting one.
        AppRun.waitFor(() -> image.getProgress() == 100);
        float fit = scale(image);
        pinch(image);
        assertEquals(2 * fit, scale(image), 0.01);
        AppRun.click(zoom, R.id.save_button);
        // The first save reports success and the second reports the file as already there, so the
        // save goes to the same place each time.
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith(zoom.getString(R.string.pic_exists_suc)));
        AppRun.click(zoom, R.id.save_button);
        assertEquals(zoom.getString(R.string.pic_exists), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void playVideo() throws Exception {
        String page = "http://www.host.example/video/lake.html";
        // The stub server serves the page at this path so the player has something to load.
        server.addFile("/video/lake.html", "<html><body>lake video</body></html>".getBytes("UTF-8"));
        // The link feed's picture is the photo's URL with its .p.jpg ending swapped for .s.jpg.
        server.addLinkFeed(friend, "Lake video", "lake", server.addPhoto(friend, AppRun.image("png", 40, 30)).replace(".p.jpg", ".s.jpg"), page);
        Activity blog = open(signIn(), "Lake video");
        ViewGroup content = (ViewGroup) blog.findViewById(R.id.blog_detail_content_container);
        AppRun.waitFor(() -> content.getChildCount() > 0);
        ((ViewGroup) content.getChildAt(0)).getChildAt(0).performClick();
        Activity player = AppRun.next(blog);
        // The player's WebView must load the feed's page URL as given.
        assertEquals(page, shadowOf((WebView) player.findViewById(R.id.videoView)).getLastLoadedUrl());
    }

    @Test
    public void relatedMeets() throws Exception {
        server.addArticle(friend, "Lake trip", "Water so clear", "lake");
        server.addMeet(friend, 2, "lake walk", "Hangzhou", 0, 0);
        // Two meets by the same user in the same city, but only "lake walk" is listed as related
        // to this article.
        server.addMeet(friend, 2, "city tour", "Hangzhou", 0, 0);
        Activity blog = open(signIn(), "Lake trip");
        AppRun.waitFor(() -> AppRun.screen(blog).contains("相关活动（1）"));
        AppRun.click(blog, R.id.blog_detail_related_btn);
        final Activity related = AppRun.next(blog);
        AppRun.waitFor(() -> AppRun.screen(related).contains("lake walk"));
        assertTrue(!AppRun.screen(related).contains("city tour"));
    }

    @Test
    public void goneBlogLeavesHomeList() throws Exception {
        final int id = server.addArticle(friend, "Lake trip", "Water so clear", "lake");
        final HomeActivity home = signIn();
        AppRun.waitFor(() -> AppRun.screen(home).contains("Lake trip"));
        // The article is removed from the server after the home list shows it, so the row stays
        // but the blog request finds nothing.
        server.store().feeds.remove(id);
        Activity blog = open(home, "Lake trip");
        AlertDialog gone = ShadowAlertDialog.getLatestAlertDialog();
        // The alert's message says the content does not exist or was deleted.
        assertEquals("该内容不存在或已被删除", shadowOf(gone).getMessage().toString());
        gone.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.settle(300);
        assertTrue(blog.isFinishing());
        // the system hands the result to the embedded screen that asked for it (TravelsTabActivity)
        ReflectionHelpers.callInstanceMethod(ActivityGroup.class, main, "dispatchActivityResult",
                ReflectionHelpers.ClassParameter.from(String.class, TravelsTabActivity.class.getName()),
                ReflectionHelpers.ClassParameter.from(int.class, 1),
                ReflectionHelpers.ClassParameter.from(int.class, shadowOf(blog).getResultCode()),
                ReflectionHelpers.ClassParameter.from(Intent.class, shadowOf(blog).getResultIntent()),
                ReflectionHelpers.ClassParameter.from(Class.forName("android.app.ComponentCaller"), null),
                ReflectionHelpers.ClassParameter.from(String.class, "ActivityResult"));
        // After the forwarded result, the home list no longer holds the gone article and is empty.
        AppRun.settle(300);
        assertEquals(0, rows((ListView) home.findViewById(R.id.home_feed_list)));
    }

    /** after an answer that refuses the blog, the refresh button asks again */
    @Test
    public void refreshAfterRefusedBlog() throws Exception {
        final int id = server.addArticle(friend, "Lake trip", "Water so clear", "lake");
        final HomeActivity home = signIn();
        AppRun.waitFor(() -> AppRun.screen(home).contains("Lake trip"));
        // The removed feed is kept so it can be put back under the same id.
        stubserver.Store.Feed feed = server.store().feeds.remove(id);
        Activity blog = open(home, "Lake trip");
        AlertDialog gone = ShadowAlertDialog.getLatestAlertDialog();
        gone.dismiss();
        AppRun.click(blog, R.id.btn_refresh_refresh);
        // A second refresh shows the same dialog instance again, so isShowing on the kept
        // reference is enough to wait on.
        AppRun.waitFor(gone::isShowing);
        gone.dismiss();
        server.store().feeds.put(id, feed);
        server.addComment(friend, id, "Back again");
        // With the article back and a new comment on it, a refresh loads the blog normally.
        AppRun.click(blog, R.id.btn_refresh_refresh);
        AppRun.waitFor(() -> AppRun.screen(blog).contains("Back again"));
    }

    /** a feed dated by its dateline alone counts whole days from one day to thirty */
    @Test
    public void feedAgeInDays() throws Exception {
        // The dateline is in seconds: two days plus one minute ago, so the whole-day count is 2
        // and the stray minute cannot round it up to 3.
        long twoDaysAgo = System.currentTimeMillis() / 1000 - 2 * 86400 - 60;
        // BlogInfo is built straight from a minimal JSON answer, without the server, and the age
        // text is checked on the object itself.
        com.caltedex.wansha.entity.BlogInfo blog = new com.caltedex.wansha.entity.BlogInfo(new org.json.JSONObject()
                .put("id", 1).put("uid", friend).put("ftype", 1).put("comment_num", 0).put("forward_num", 0)
                .put("nickname", "Friend").put("dateline", twoDaysAgo), AppRun.app());
        // The expected text reads "2 days ago".
        assertEquals("2天前", blog.timeText);
    }

    @Test
    public void emptyAndFailedAnswers() throws Exception {
        final HomeActivity home = signIn();
        final ListView list = (ListView) home.findViewById(R.id.home_feed_list);
        // friend has no articles yet, so the first feed answer is empty and shows the load-failed
        // toast.
        AppRun.waitFor(() -> home.getString(R.string.feed_load_failed).equals(ShadowToast.getTextOfLatestToast()));

        server.addArticle(friend, "Lake trip", "Water so clear", "lake");
        pull(list);
        AppRun.waitFor(() -> rows(list) == 1);
        // With the server stopped, the next pull and the blog request fail at the network level.
        server.stop();
        pull(list);
        AppRun.waitFor(() -> home.getString(R.string.network_error).equals(ShadowToast.getTextOfLatestToast()));
        // A failed refresh keeps the rows already loaded.
        assertEquals(1, rows(list));
        Activity blog = open(home, "Lake trip");
        // The cached row still opens the blog screen, which then reports its own load failure;
        // tearDown stops the server a second time.
        AppRun.waitFor(() -> blog.getString(R.string.blog_load_fail).equals(ShadowToast.getTextOfLatestToast()));
    }
}
