/*
 * Robolectric tests drive the app's message screens against a fresh StubServer per test, with Amy
 * and Bob added in setUp and the server stopped in tearDown. Each test seeds server state
 * (letters, notices, follows), signs Amy in through AppRun and opens a screen. It then acts
 * through AppRun helpers and Robolectric shadows, and waits for the screen or the server's Store
 * to show the result. Results are awaited with AppRun.waitFor rather than asserted at once,
 * because the screens reach the server asynchronously. pull fakes a pull-to-refresh drag on list
 * tabs, and seedUnread gives Amy one item of each unread kind for the notice-service tests.
 */
package com.caltedex.wansha.space;

import static com.caltedex.wansha.AppRun.open;
import static com.caltedex.wansha.AppRun.row;
import static com.caltedex.wansha.AppRun.text;
import static com.caltedex.wansha.AppRun.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.caltedex.wansha.AppRun;
import com.caltedex.wansha.R;
import com.caltedex.wansha.activity.space.MessageActivity;
import com.caltedex.wansha.activity.space.OtherSpaceActivity;
import com.caltedex.wansha.activity.space.PrivateMessageChatActivity;
import com.caltedex.wansha.data.cache.NoticeDataHelper;
import com.caltedex.wansha.service.NoticeService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;
import stubserver.StubServer;

/** Private messages, live chat, the message centre, notice polling and badges. */
@RunWith(RobolectricTestRunner.class)
public class MessageTest {

    /**
     * Replaced before every test by setUp, so no store contents carry over between tests.
     */
    private StubServer server;
    /**
     * User ids returned by addUser; tests pass them as sender, receiver or follow targets and
     * compare them with ids in Store records.
     */
    private int amy, bob;

    @Before
    public void setUp() throws Exception {
        // The server must exist before addUser, since the users live in its store.
        server = AppRun.startServer();
        amy = server.addUser("amy@example.com", "secret", "Amy");
        bob = server.addUser("bob@example.com", "secret", "Bob");
    }

    @After
    public void tearDown() {
        // @After runs whether the test passed or failed, so the server started in setUp is always
        // stopped.
        server.stop();
    }

    @Test
    public void liveChatReceivesAndSends() throws Exception {
        // Sent before sign-in so the private tab has a letter from Bob on its first refresh.
        server.sendMessage(bob, amy, "hi Amy");
        signIn("amy@example.com", "secret");
        final Activity messages = open(MessageActivity.class, new Intent());
        AppRun.click(messages, R.id.tabPrivate);
        // Pulling the private list asks for a refresh; the wait that follows succeeds only once
        // Bob's letter is on screen.
        pull((ListView) messages.findViewById(R.id.privateList));
        AppRun.waitFor(() -> AppRun.screen(messages).contains("hi Amy"));
        // row finds the list row whose R.id.nickname view reads Bob; clicking its container starts
        // the chat, which AppRun.next returns.
        row((ListView) messages.findViewById(R.id.privateList), R.id.nickname, "Bob").findViewById(R.id.message_item_container).performClick();
        final Activity chat = AppRun.next(messages);
        AppRun.waitFor(() -> AppRun.screen(chat).contains("hi Amy"));
        // Bob writes while the chat is open: the push brings it in
        AppRun.waitFor(() -> server.listening(amy));
        server.sendMessage(bob, amy, "are you there?");
        AppRun.waitFor(() -> AppRun.screen(chat).contains("are you there?"));
        AppRun.type(chat, R.id.etContent, "yes, here");
        AppRun.click(chat, R.id.ibSend);
        AppRun.waitFor(() -> AppRun.screen(chat).contains("yes, here"));
        // The newest stored letter must be Amy's reply; it is kept in a local so the later wait
        // can check its deletedBy set.
        Store.Letter last = server.store().letters.get(server.store().letters.size() - 1);
        assertEquals(amy, last.uid);
        assertEquals("yes, here", last.text);
        // long press my message, delete
        ListView bubbles = (ListView) chat.findViewById(R.id.lvMessage);
        // Checks each shown bubble for a visible R.id.tvTime view whose text equals the sent
        // reply, and long-presses that view to open its item menu.
        for (int i = 0; i < bubbles.getChildCount(); i++) {
            TextView mine = (TextView) bubbles.getChildAt(i).findViewById(R.id.tvTime);
            if (mine != null && mine.isShown() && "yes, here".equals(mine.getText().toString())) {
                mine.performLongClick();
            }
        }
        // Item 0 of the newest dialog is the delete choice.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // Deletion has to show in both places: Amy's uid is added to the letter's deletedBy set
        // and the text is gone from the chat screen.
        AppRun.waitFor(() -> last.deletedBy.contains(amy) && !AppRun.screen(chat).contains("yes, here"));
    }

    @Test
    public void chatWhenPushFailsStillListsAndSends() throws Exception {
        server.sendMessage(bob, amy, "hi Amy");
        // The push endpoint is moved to port 1 on an example host, so the chat cannot connect to
        // it; the later listening check confirms the connection never formed.
        server.setPush("http://www.host.example:1/cometd", server.store().push);
        signIn("amy@example.com", "secret");
        // The chat is opened straight from an intent, bypassing the list: nickname, uid as a
        // string and tid "0" are the extras it reads.
        Intent intent = new Intent().putExtra("nickname", "Bob").putExtra("uid", String.valueOf(bob)).putExtra("tid", "0");
        final Activity chat = open(PrivateMessageChatActivity.class, intent);
        AppRun.waitFor(() -> AppRun.screen(chat).contains("hi Amy"));
        Thread.sleep(5000); // the connect task's first wait (3 s) fails and it tries again
        // Runs main-thread work left over from the sleep before the listening state is checked.
        AppRun.settle(300);
        assertTrue(!server.listening(amy));
        // This first send has an empty field and must store nothing: the final count is 2, Bob's
        // seeded letter plus "still here".
        AppRun.click(chat, R.id.ibSend);
        AppRun.type(chat, R.id.etContent, "still here");
        AppRun.click(chat, R.id.ibSend);
        AppRun.waitFor(() -> AppRun.screen(chat).contains("still here"));
        assertEquals(2, server.store().letters.size());
    }

    @Test
    public void sendPrivateMessageFromOtherSpace() throws Exception {
        signIn("amy@example.com", "secret");
        // The other user's uid travels as a string extra named othersUid.
        final Activity other = open(OtherSpaceActivity.class, new Intent().putExtra("othersUid", String.valueOf(bob)));
        // The nickname shows only after the profile has loaded, so the private-message button is
        // not clicked before that.
        AppRun.waitFor(() -> "Bob".equals(text(other, R.id.tv_other_nickname).toString()));
        AppRun.click(other, R.id.btn_other_profile_sixin);
        final Activity write = AppRun.next(other);
        // A body of spaces alone is refused with a toast, and the write screen stays open.
        AppRun.type(write, R.id.etContent, "   ");
        AppRun.click(write, R.id.ibSend);
        assertEquals(write.getString(2131296362), ShadowToast.getTextOfLatestToast());
        AppRun.type(write, R.id.etContent, "see you at the lake");
        AppRun.click(write, R.id.ibSend);
        // A valid send closes the write screen; the success toast is checked only after it is
        // finishing.
        AppRun.waitFor(() -> write.isFinishing());
        assertEquals(write.getString(2131296594), ShadowToast.getTextOfLatestToast());
        // Index 0 is safe because this test seeds no letters, so Amy's is the only one stored.
        Store.Letter l = server.store().letters.get(0);
        assertEquals(amy, l.uid);
        assertEquals("see you at the lake", l.text);
    }

    @Test
    public void messageCentreListsOpensAndDeletes() throws Exception {
        // Bob following Amy gives her the system notice "Bob 关注了你" that the system tab lists.
        server.follow(bob, amy);
        signIn("amy@example.com", "secret");
        final Activity messages = open(MessageActivity.class, new Intent());
        AppRun.click(messages, R.id.tabReply);
        // On the reply tab, which has no items, the action button only shows the empty-list tip.
        AppRun.click(messages, R.id.actionButton);
        assertEquals(messages.getString(R.string.wansha_string_msg_null_tips), ShadowToast.getTextOfLatestToast());
        AppRun.click(messages, R.id.tabSystem);
        ListView system = (ListView) messages.findViewById(R.id.systemList);
        pull(system);
        AppRun.waitFor(() -> AppRun.screen(messages).contains("Bob 关注了你"));
        row(system, R.id.nickname, "Bob").findViewById(R.id.message_item_container).performClick();
        Activity other = AppRun.next(messages);
        // Clicking a system-notice row opens the space of the user who caused it, passing that
        // user's uid as othersUid.
        assertEquals(String.valueOf(bob), other.getIntent().getStringExtra("othersUid"));
        // long press, delete, confirm
        row(system, R.id.nickname, "Bob").findViewById(R.id.message_item_container).performLongClick();
        // Here item 1 of the long-press menu is delete, and the positive button confirms it.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The wait needs the server's notice list empty and the row gone from the screen, so both
        // the request and the list refresh have finished.
        AppRun.waitFor(() -> server.store().notices.isEmpty() && !AppRun.screen(messages).contains("Bob 关注了你"));
        assertEquals(messages.getString(R.string.wansha_string_msg_delete_success), ShadowToast.getTextOfLatestToast());
        // A pull on the now-empty list ends with the no-more-items tip toast.
        pull(system);
        AppRun.waitFor(() -> messages.getString(R.string.wansha_string_msg_tip_sl_end).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void pickFriendToMessage() throws Exception {
        // A nickname in Chinese script tests grouping and search: the list must put 张伟 under
        // heading Z, and typing "zhang" must find it.
        int carl = server.addUser("carl@example.com", "secret", "张伟");
        // Follows go both ways, so Bob and Carl each appear in Amy's friend picker.
        for (int f : new int[] {bob, carl}) {
            server.follow(amy, f);
            server.follow(f, amy);
        }
        signIn("amy@example.com", "secret");
        final Activity messages = open(MessageActivity.class, new Intent());
        AppRun.click(messages, R.id.tabPrivate);
        AppRun.click(messages, R.id.actionButton);
        final Activity friends = AppRun.next(messages);
        AppRun.waitFor(() -> AppRun.screen(friends).contains("张伟"));
        String shown = AppRun.screen(friends);
        // (?s) lets . cross newlines; the pattern needs the heading line "  B" before Bob and "
        // Z" before 张伟, in that order.
        assertTrue(shown, shown.matches("(?s).*\\n  B\\n.*Bob.*\\n  Z\\n.*张伟.*"));
        AppRun.type(friends, R.id.text_search, "zhang");
        AppRun.settle(200);
        ListView list = (ListView) friends.findViewById(R.id.friend_list);
        // After the filter runs, only Carl's row is left in the adapter.
        assertEquals(1, list.getAdapter().getCount());
        list.getChildAt(0).findViewById(R.id.inner_layout).performClick();
        Activity chat = AppRun.next(friends);
        // Picking the friend opens the chat with Carl's uid as a string and his nickname in the
        // top bar.
        assertEquals(String.valueOf(carl), chat.getIntent().getStringExtra("uid"));
        assertEquals("张伟", text(chat, R.id.tvTopbarCenter).toString());
    }

    @Test
    public void readReplyNotice() throws Exception {
        // The notice is built by hand with id 100, mtype 2 and flag 1; with these values it is
        // listed on the reply tab, where the test looks for it.
        Store.Notice n = new Store.Notice();
        n.id = 100;
        n.toUid = amy;
        n.fromUid = bob;
        n.mtype = 2;
        n.flag = 1;
        n.subject = "Bob replied: nice trip";
        server.store().notices.add(n);
        signIn("amy@example.com", "secret");
        final Activity messages = open(MessageActivity.class, new Intent());
        AppRun.click(messages, R.id.tabReply);
        ListView replies = (ListView) messages.findViewById(R.id.replyList);
        pull(replies);
        AppRun.waitFor(() -> AppRun.screen(messages).contains("nice trip"));
        row(replies, R.id.nickname, "Bob").findViewById(R.id.message_item_container).performClick();
        Activity detail = AppRun.next(messages);
        assertEquals("Bob replied: nice trip", text(detail, R.id.tvContent).toString());
        AppRun.click(detail, R.id.rlProfile);
        Activity other = AppRun.next(detail);
        assertEquals(String.valueOf(bob), other.getIntent().getStringExtra("othersUid"));
        // back while the delete waits (the server held) closes its popup only; the reply tab stays
        // the one acted on
        row(replies, R.id.nickname, "Bob").findViewById(R.id.message_item_container).performLongClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        // While this block holds the store's lock, the confirmed delete cannot finish. Back and
        // the action button are therefore exercised while the delete is still pending.
        synchronized (server.store()) {
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Idling the main looper lets the confirm click run and show its waiting popup before
            // back is pressed.
            shadowOf(android.os.Looper.getMainLooper()).idle();
            messages.onBackPressed();
            messages.findViewById(R.id.actionButton).performClick();
            // Back closed only the popup, and the action button's delete-all-replies confirm shows
            // the reply tab is still the current one.
            assertFalse(messages.isFinishing());
            assertEquals(messages.getString(R.string.wansha_string_msg_delete_all_reply),
                    shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        }
    }

    @Test
    public void noticePollingStoresAndNotifies() throws Exception {
        // Gives Amy one follow reminder, one notice and one letter, so each count below is
        // expected to be 1.
        seedUnread();
        signIn("amy@example.com", "secret");
        MessageActivity.isVisible = false; // static: no message screen shows in this run
        // create() then startCommand(0, 1) runs the service with flags 0 and start id 1, which
        // starts its polling.
        ServiceController<NoticeService> service = Robolectric.buildService(NoticeService.class).create().startCommand(0, 1);
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // A separate helper opens the app's local notice database so the test reads what the
        // service stored.
        final NoticeDataHelper notices = new NoticeDataHelper(RuntimeEnvironment.getApplication());
        notices.openDatabase();
        // Each poll opens a new cursor, and the finally closes it even when the counts do not
        // match yet.
        AppRun.waitFor(() -> {
            Cursor talks = notices.getPrivateMessages();
            try {
                return notices.countUnreadType1() == 1 && notices.countUnreadType2() == 1 && talks.getCount() == 1;
            } finally {
                talks.close();
            }
        });
        AppRun.waitFor(() -> shadowOf(nm).size() > 0);
        // The notification is looked up by id 10, and its content intent must open
        // MessageActivity.
        Notification shown = shadowOf(nm).getNotification(10);
        assertEquals(MessageActivity.class.getName(),
                shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());
        // Closing the database and destroying the service stops the polling before the next test.
        notices.closeDatabase();
        service.destroy();
    }

    @Test
    public void liveBadgesOnOpenMessageCentre() throws Exception {
        seedUnread();
        signIn("amy@example.com", "secret");
        // With the message centre open, the polled results are expected as badges, and no
        // notification is posted.
        final MessageActivity messages = open(MessageActivity.class, new Intent());
        ServiceController<NoticeService> service = Robolectric.buildService(NoticeService.class).create().startCommand(0, 1);
        final TextView reply = (TextView) messages.findViewById(R.id.badgeReply);
        final TextView letters = (TextView) messages.findViewById(R.id.badgePrivate);
        // Each badge reads "1": one reply-tab item from the follow reminder and one letter from
        // Bob.
        AppRun.waitFor(() -> "1".equals(reply.getText().toString()) && "1".equals(letters.getText().toString()));
        assertEquals(View.VISIBLE, reply.getVisibility());
        NotificationManager nm = (NotificationManager) messages.getSystemService(Context.NOTIFICATION_SERVICE);
        // Zero notifications shows the service left the alert to the open screen.
        assertEquals(0, shadowOf(nm).size());
        service.destroy();
    }

    /** one of each kind for Amy: a reminder (Bob follows her), a notice and a letter */
    private void seedUnread() {
        // Bob follows Amy, which gives her a follow reminder.
        server.follow(bob, amy);
        server.addNotice(amy, "Welcome aboard");
        server.sendMessage(bob, amy, "hello");
    }

    /** drags the list down and lets go, as a user pulls to refresh */
    static void pull(ListView list) {
        // The drag presses at y 10 and moves to 20 and then 800 over 30 ms of event time, and
        // lifts at 800. The 790-pixel pull is what asks the list to refresh.
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10, 20, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 10, 800, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 10, 800, 0));
        // Lets the refresh the release started get under way before the caller waits on the
        // screen.
        AppRun.settle(300);
    }

}
