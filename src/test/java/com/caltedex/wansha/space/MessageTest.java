package com.caltedex.wansha.space;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.caltedex.wansha.AppRun;
import com.caltedex.wansha.R;
import com.caltedex.wansha.activity.space.MessageActivity;
import com.caltedex.wansha.activity.space.PrivateMessageChatActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;
import stubserver.StubServer;

/** G7-G11, K2, K7: private messages, live chat, the message centre, notice polling and badges. */
@RunWith(RobolectricTestRunner.class)
public class MessageTest {

    private StubServer server;
    private int amy, bob;

    @Before
    public void setUp() throws Exception {
        server = AppRun.startServer();
        amy = server.addUser("amy@example.com", "secret", "Amy");
        bob = server.addUser("bob@example.com", "secret", "Bob");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void liveChatReceivesAndSends() throws Exception {
        server.sendMessage(bob, amy, "hi Amy");
        SpaceTest.signIn("amy@example.com");
        final Activity messages = SpaceTest.open(MessageActivity.class, new Intent());
        AppRun.click(messages, R.id.tabPrivate);
        pull((ListView) messages.findViewById(R.id.privateList));
        AppRun.waitFor(() -> AppRun.screen(messages).contains("hi Amy"));
        row((ListView) messages.findViewById(R.id.privateList), "Bob").findViewById(R.id.message_item_container).performClick();
        final Activity chat = AppRun.next(messages);
        AppRun.waitFor(() -> AppRun.screen(chat).contains("hi Amy"));
        // Bob writes while the chat is open: the push brings it in
        AppRun.waitFor(() -> server.listening(amy));
        server.sendMessage(bob, amy, "are you there?");
        AppRun.waitFor(() -> AppRun.screen(chat).contains("are you there?"));
        AppRun.type(chat, R.id.etContent, "yes, here");
        AppRun.click(chat, R.id.ibSend);
        AppRun.waitFor(() -> AppRun.screen(chat).contains("yes, here"));
        Store.Letter last = server.store().letters.get(server.store().letters.size() - 1);
        assertEquals(amy, last.uid);
        assertEquals("yes, here", last.text);
    }

    @Test
    public void chatWhenPushFailsStillListsAndSends() throws Exception {
        server.sendMessage(bob, amy, "hi Amy");
        server.setPush("http://www.host.example:1/cometd", server.store().push);
        SpaceTest.signIn("amy@example.com");
        Intent intent = new Intent().putExtra("nickname", "Bob").putExtra("uid", String.valueOf(bob)).putExtra("tid", "0");
        final Activity chat = SpaceTest.open(PrivateMessageChatActivity.class, intent);
        AppRun.waitFor(() -> AppRun.screen(chat).contains("hi Amy"));
        AppRun.settle(8000);
        assertTrue(!server.listening(amy));
        AppRun.click(chat, R.id.ibSend);
        AppRun.type(chat, R.id.etContent, "still here");
        AppRun.click(chat, R.id.ibSend);
        AppRun.waitFor(() -> AppRun.screen(chat).contains("still here"));
        assertEquals(2, server.store().letters.size());
    }

    /** drags the list down and lets go, as a user pulls to refresh */
    static void pull(ListView list) {
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10, 20, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 10, 800, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 10, 800, 0));
        AppRun.settle(300);
    }

    /** the shown list row that holds text */
    static View row(ListView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View v = list.getChildAt(i);
            TextView name = (TextView) v.findViewById(R.id.nickname);
            if (name != null && text.equals(name.getText().toString())) {
                return v;
            }
        }
        throw new AssertionError("no row " + text);
    }
}
