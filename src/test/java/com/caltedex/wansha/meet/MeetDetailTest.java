/*
 * Drives MeetDetailActivity under Robolectric against a StubServer whose in-memory store each test
 * seeds first and then reads back. setUp creates a member, an organiser and a type 2 meet that
 * starts a day from now, and fills in the fee, quota, phone and one section. Each test reaches the
 * screen through the open overloads, which sign in once per test and reuse that activity as the
 * Intent context. It then picks a tab with tab before reading or tapping anything. Assertions
 * check both the rendered text and the store after each server round trip, with AppRun.settle
 * giving the replies time to land.
 */
package com.caltedex.wansha.meet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.caltedex.wansha.AppRun;
import com.caltedex.wansha.R;
import com.caltedex.wansha.activity.home.CommentActivity;
import com.caltedex.wansha.activity.home.ZoomImageActivity;
import com.caltedex.wansha.activity.login.AuthorizationActivity;
import com.caltedex.wansha.activity.space.OtherSpaceActivity;
import com.caltedex.wansha.activity.wansha.meet.MeetDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store.Meet;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MeetDetailTest {

    /**
     * A new server is started in setUp and stopped in tearDown, so no store data carries from one
     * test to the next.
     */
    private StubServer server;
    /**
     * Ids returned by addUser and addMeet; they are the keys of the store's users and meets maps
     * and the values the screens pass around.
     */
    private int me, owner, party;
    /**
     * Holds the activity reached by the first sign-in of a test. Later open calls skip signing in,
     * so the account given on the first call is the one every later open in that test uses.
     */
    private Activity signedIn;

    @Before
    public void setUp() throws Exception {
        server = AppRun.startServer();
        me = server.addUser("meet@example.com", "secret1", "Meeter");
        owner = server.addUser("boss@example.com", "secret2", "Boss");
        // Times are in seconds, so 86400 is one day: the meet runs from tomorrow to the day after
        // and has not ended when a test joins it.
        long now = System.currentTimeMillis() / 1000;
        party = server.addMeet(owner, 2, "西湖夜游", "杭州", now + 86400, now + 2 * 86400);
        // addMeet does not take these fields, so they are set on the stored meet object for the
        // intro tab to show.
        Meet m = server.store().meets.get(party);
        m.area = "断桥";
        m.price = "50";
        m.quota = 20;
        m.phone = "13800138000";
        m.sections.add(new String[] {"活动", "夜游西湖，赏月"});
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** signs in through LoginActivity, then opens the meet as MeetUtils.openMeetDetail does */
    private MeetDetailActivity open(int aid) throws Exception {
        // Defaults to the member account created in setUp.
        return open(aid, "meet@example.com", "secret1");
    }

    private MeetDetailActivity open(int aid, String account, String password) throws Exception {
        // Type "2" matches the type the meet was created with; event tests pass "3" through the
        // four-argument overload.
        return open(aid, account, password, "2");
    }

    private MeetDetailActivity open(int aid, String account, String password, String type) throws Exception {
        // Only the first call signs in; a different account passed later is ignored.
        if (signedIn == null) {
            signedIn = AppRun.next(AppRun.signIn(account, password));
        }
        // Both extras are strings, so the numeric id is converted with String.valueOf.
        Intent intent = new Intent(signedIn, MeetDetailActivity.class).putExtra("aid", String.valueOf(aid))
                .putExtra("type", type);
        MeetDetailActivity detail = Robolectric.buildActivity(MeetDetailActivity.class, intent).setup().get();
        // Lets the detail request finish before callers read the screen or pick a tab.
        AppRun.settle(1500);
        return detail;
    }

    /** clicks tab button i; Robolectric's TabHost does not select the first tab added, as Android does */
    private Fragment tab(MeetDetailActivity detail, int i) {
        ((ViewGroup) detail.findViewById(R.id.tabbar_item)).getChildAt(i).performClick();
        AppRun.settle(1500);
        // The fragment tag for tab i is entry i of the partys array, so that array must list the
        // tabs in button order.
        return detail.getSupportFragmentManager().findFragmentByTag(detail.getResources().getStringArray(R.array.partys)[i]);
    }

    /** The detail (activity/detail_new) in the intro tab; a deleted meet closes with a toast */
    @Test
    public void detail() throws Exception {
        MeetDetailActivity detail = open(party);
        tab(detail, 0);
        String screen = AppRun.screen(detail);
        // The screen text puts a label and its value on separate lines, the value indented by two
        // spaces, so the fee set in setUp appears as the label, a newline and then "  50".
        assertTrue(screen.contains("费用\n  50") && screen.contains("Boss") && screen.contains("夜游西湖，赏月"));
        assertTrue(screen.contains(detail.getString(R.string.activity_btn_join)));
        // No meet was created with id 9999, so the server reports it missing and the activity
        // finishes with the deleted toast.
        MeetDetailActivity gone = open(9999);
        assertTrue(gone.isFinishing());
        assertEquals("此活动已被删除", ShadowToast.getTextOfLatestToast());
    }

    /** Join through the join card (activity/join), then quit after the confirm dialog (activity/quit) */
    @Test
    public void joinAndQuit() throws Exception {
        MeetDetailActivity detail = open(party);
        tab(detail, 0);
        AppRun.click(detail, R.id.detail_intro_join_main);
        Dialog card = ShadowDialog.getLatestDialog();
        // The first submit has an empty phone field; the card must stay open, and its field hint
        // is then checked.
        card.findViewById(R.id.activity_meeting_detail_submit_id).performClick();
        AppRun.settle(500);
        assertTrue(card.isShowing());
        assertEquals("手机号码", ((EditText) card.findViewById(R.id.activity_meeting_detail_footer_user_edit_id)).getHint());
        ((EditText) card.findViewById(R.id.activity_meeting_detail_footer_user_edit_id)).setText("13912345678");
        ((EditText) card.findViewById(R.id.activity_meeting_detail_content_four)).setText("2");
        // The second submit carries a phone and a count of 2 and goes through.
        card.findViewById(R.id.activity_meeting_detail_submit_id).performClick();
        AppRun.settle(1500);
        assertEquals("您已成功参加该活动", ShadowToast.getTextOfLatestToast());
        // members maps a user id to a string array whose first element is the phone entered on the
        // card.
        assertEquals("13912345678", server.store().meets.get(party).members.get(me)[0]);
        String screen = AppRun.screen(detail);
        assertTrue(screen.contains(detail.getString(R.string.activity_btn_quit)));
        assertTrue(screen.contains("已报名\n  1"));
        // The same button now reads quit; the confirm dialog's positive button sends the quit.
        AppRun.click(detail, R.id.detail_intro_join_main);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.settle(1500);
        assertEquals("您已成功退出该活动", ShadowToast.getTextOfLatestToast());
        assertFalse(server.store().meets.get(party).members.containsKey(me));
    }

    /** Join errors: an ended meet refuses the join; an event (type 3) already joined shows expired and does nothing */
    @Test
    public void joinExpired() throws Exception {
        long now = System.currentTimeMillis() / 1000;
        // Starts two days ago and ends yesterday, so the server refuses the join and adds no
        // member.
        int ended = server.addMeet(owner, 2, "昨日聚会", "杭州", now - 2 * 86400, now - 86400);
        MeetDetailActivity detail = open(ended);
        tab(detail, 0);
        AppRun.click(detail, R.id.detail_intro_join_main);
        Dialog card = ShadowDialog.getLatestDialog();
        ((EditText) card.findViewById(R.id.activity_meeting_detail_footer_user_edit_id)).setText("13912345678");
        card.findViewById(R.id.activity_meeting_detail_submit_id).performClick();
        AppRun.settle(1500);
        assertEquals("该活动已结束", ShadowToast.getTextOfLatestToast());
        assertTrue(server.store().meets.get(ended).members.isEmpty());
        // An event (type 3) that has also ended; the member row is put straight into the store so
        // the screen sees the member as already joined.
        int event = server.addMeet(owner, 3, "线上摄影赛", "", now - 2 * 86400, now - 86400);
        server.store().meets.get(event).members.put(me, new String[] {"13912345678", "", "1", "0"});
        Intent intent = new Intent(signedIn, MeetDetailActivity.class).putExtra("aid", String.valueOf(event))
                .putExtra("type", "3");
        // The activity is built directly with type "3" and the tab button is clicked by hand,
        // reusing the cached sign-in.
        detail = Robolectric.buildActivity(MeetDetailActivity.class, intent).setup().get();
        AppRun.settle(1500);
        ((ViewGroup) detail.findViewById(R.id.tabbar_item)).getChildAt(0).performClick();
        AppRun.settle(1500);
        assertTrue(AppRun.screen(detail).contains(detail.getString(R.string.activity_intro_activity_btn_expired)));
        // The latest dialog is kept so the next check proves the tap opened no new one.
        Dialog before = ShadowDialog.getLatestDialog();
        AppRun.click(detail, R.id.detail_intro_small_btn_next);
        assertEquals(before, ShadowDialog.getLatestDialog());
        assertEquals(1, server.store().meets.get(event).members.size());
    }

    /** The join's share step: the share card (activity/share) for a bound platform; none chosen; an unbound one asks to bind */
    @Test
    public void share() throws Exception {
        // Gives the member a connection under key 3, so exactly one share platform counts as bound
        // and the other does not.
        server.store().users.get(me).connects.put(3, new String[] {"sina1", "token", "secret", "Meeter"});
        MeetDetailActivity detail = open(party);
        tab(detail, 0);
        AppRun.click(detail, R.id.detail_intro_join_share);
        // Confirming the share card with nothing checked only toasts and shares nothing.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.settle(300);
        assertEquals("请选择分享平台", ShadowToast.getTextOfLatestToast());
        AppRun.click(detail, R.id.detail_intro_join_share);
        // The checkbox whose id ends in sina carries the other label shown below; it is the bound
        // platform, so checking it and confirming raises the meet's share count to 1.
        AlertDialog card = ShadowAlertDialog.getLatestAlertDialog();
        CompoundButton qq = (CompoundButton) card.findViewById(R.id.detail_intro_join_checkbox_sina);
        assertEquals("腾讯微博", qq.getText().toString());
        qq.setChecked(true);
        card.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.settle(1500);
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.store().meets.get(party).shares);
        AppRun.click(detail, R.id.detail_intro_join_share);
        card = ShadowAlertDialog.getLatestAlertDialog();
        // The checkbox whose id ends in tencent is the unbound platform; checking it alone at once
        // opens the bind dialog, which becomes the latest alert.
        CompoundButton sina = (CompoundButton) card.findViewById(R.id.detail_intro_join_checkbox_tencent);
        assertEquals("新浪微博", sina.getText().toString());
        sina.setChecked(true);
        AlertDialog bind = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(detail.getString(R.string.dialog_bind_platform_weibo), shadowOf(bind).getMessage().toString());
        bind.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.settle(300);
        // Accepting the bind dialog starts AuthorizationActivity.
        assertEquals(AuthorizationActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent()
                .getClassName());
        // The share card is still open behind the bind dialog, so it is cancelled here.
        card.cancel();
        AppRun.settle(300);
    }

    /** Favourite (activity/favorite op=add, op=cancel), dial the organiser, open his space, zoom a photo */
    @Test
    public void favouriteCallOwner() throws Exception {
        // addPhoto returns a URL ending in ".p.jpg"; the meet stores the base without that ending,
        // and the zoom intent must carry that same base.
        String photo = server.addPhoto(owner, AppRun.image("png", 600, 400)).replace(".p.jpg", "");
        server.store().meets.get(party).images.add(photo);
        MeetDetailActivity detail = open(party);
        tab(detail, 0);
        // Each tap toggles the favourite on the server and rewrites the label with the new count
        // and a trailing space: 1 after the first tap, 0 after the second.
        AppRun.click(detail, R.id.detail_intro_rate);
        assertTrue(server.store().meets.get(party).favs.contains(me));
        assertEquals("取消喜欢(1) ", ((TextView) detail.findViewById(R.id.detail_intro_rate)).getText().toString());
        AppRun.click(detail, R.id.detail_intro_rate);
        assertFalse(server.store().meets.get(party).favs.contains(me));
        assertEquals("喜欢(0) ", ((TextView) detail.findViewById(R.id.detail_intro_rate)).getText().toString());
        // Views looked up by raw id; the test expects one to dial the meet's phone and the other
        // to open the organiser's space.
        detail.findViewById(2006).performClick();
        Intent dial = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800138000", dial.getDataString());
        detail.findViewById(2004).performClick();
        Intent space = shadowOf(detail).getNextStartedActivity();
        assertEquals(OtherSpaceActivity.class.getName(), space.getComponent().getClassName());
        assertEquals(String.valueOf(owner), space.getStringExtra("othersUid"));
        ((ViewGroup) detail.findViewById(R.id.activity_detail_cell_content_layout)).getChildAt(0).performClick();
        Intent zoom = shadowOf(detail).getNextStartedActivity();
        assertEquals(ZoomImageActivity.class.getName(), zoom.getComponent().getClassName());
        assertEquals(photo, zoom.getStringExtra("big_image_url"));
    }

    /** The organiser sees the members (activity/joiner_list) with phones, cannot remove himself, removes one */
    @Test
    public void members() throws Exception {
        Meet m = server.store().meets.get(party);
        // Both rows are put into the store directly, and the test signs in as the organiser so the
        // list shows phones and remove buttons.
        m.members.put(owner, new String[] {"13800138000", "", "1", "0"});
        m.members.put(me, new String[] {"13912345678", "", "2", "0"});
        MeetDetailActivity detail = open(party, "boss@example.com", "secret2");
        tab(detail, 0);
        Fragment f = tab(detail, 2);
        String screen = AppRun.screen(detail);
        assertTrue(screen.contains("Meeter") && screen.contains("13912345678"));
        ListView list = (ListView) f.getView().findViewById(R.id.listview);
        // Row index 1 is the organiser's own, so its remove control only toasts; row index 2 is
        // the member's and asks for confirmation.
        list.getChildAt(1).findViewById(2131100023).performClick();
        AppRun.settle(300);
        assertEquals("无法移除自己", ShadowToast.getTextOfLatestToast());
        list.getChildAt(2).findViewById(2131100023).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.settle(1500);
        // After the confirm, the member is gone from the store and the refreshed list no longer
        // shows the phone.
        assertFalse(m.members.containsKey(me));
        assertFalse(AppRun.screen(detail).contains("13912345678"));
    }

    /** The notes tab lists the notes related to the meet's keyword (feed/activity_related) */
    @Test
    public void notes() throws Exception {
        // The meet's keyword matches the article's keyword, which is how the notes tab finds the
        // article.
        server.store().meets.get(party).keyword = "西湖";
        server.addArticle(owner, "西湖游记", "断桥残雪", "西湖");
        MeetDetailActivity detail = open(party);
        tab(detail, 0);
        tab(detail, 1);
        assertTrue(AppRun.screen(detail).contains("断桥残雪"));
    }

    /** The discussion (feed/comment_list, comment_add, comment_delete with the meet id); empty comment; reply */
    @Test
    public void discussion() throws Exception {
        MeetDetailActivity detail = open(party);
        tab(detail, 0);
        tab(detail, 3);
        // Sending with an empty input only toasts and posts nothing.
        AppRun.click(detail, R.id.send);
        assertEquals(detail.getString(R.string.noedit_comment), ShadowToast.getTextOfLatestToast());
        AppRun.type(detail, R.id.input_comment, "几点集合？");
        AppRun.click(detail, R.id.send);
        AppRun.settle(1500);
        assertTrue(AppRun.screen(detail).contains("几点集合？"));
        // The comment is stored with the meet id as its feedId.
        assertEquals(party, server.store().comments.get(0).feedId);
        // On the member's own comment, the view with id like_button asks to delete; confirming
        // empties the store and removes the text from the list.
        detail.findViewById(R.id.like_button).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.settle(1500);
        assertTrue(server.store().comments.isEmpty());
        assertFalse(AppRun.screen(detail).contains("几点集合？"));
    }

    /** A reply: another member's comment offers reply, which opens CommentActivity and comes back into the list */
    @Test
    public void reply() throws Exception {
        // The comment is by the organiser, not the signed-in member, so its row offers reply.
        server.addComment(owner, party, "七点断桥见");
        MeetDetailActivity detail = open(party);
        tab(detail, 0);
        tab(detail, 3);
        assertTrue(AppRun.screen(detail).contains("七点断桥见"));
        AppRun.click(detail, R.id.reply_button);
        // The reply screen is started for a result and gets the commenter's nickname.
        Intent write = shadowOf(detail).getNextStartedActivityForResult().intent;
        assertEquals("Boss", write.getStringExtra("nicknameOfComment"));
        // CommentActivity is built separately, so its result code and intent are handed back to
        // detail with receiveResult using the original request intent.
        Activity comment = Robolectric.buildActivity(CommentActivity.class, write).setup().get();
        AppRun.type(comment, R.id.comment_content_edit, "好的，准时到");
        AppRun.click(comment, R.id.submit_button);
        AppRun.waitFor(() -> comment.isFinishing());
        shadowOf(detail).receiveResult(write, shadowOf(comment).getResultCode(), shadowOf(comment).getResultIntent());
        AppRun.settle(500);
        assertTrue(AppRun.screen(detail).contains("好的，准时到"));
        // The reply is the second comment and is also tied to the meet.
        assertEquals(party, server.store().comments.get(1).feedId);
    }

    /** The members as a member sees them: the list with follow buttons (user/add_follow, delete_follow); a row opens the space */
    @Test
    public void followMember() throws Exception {
        // The organiser is added as a member with an avatar photo, so the list has one row with a
        // downloadable image.
        server.store().meets.get(party).members.put(owner, new String[] {"13800138000", "", "1", "0"});
        server.store().users.get(owner).avatar = server.addPhoto(owner, AppRun.jpeg(40, 40));
        MeetDetailActivity detail = open(party);
        tab(detail, 0);
        Fragment members = tab(detail, 2);
        String screen = AppRun.screen(detail);
        assertTrue(screen.contains("Boss"));
        // A non-organiser sees names but not phones.
        assertFalse(screen.contains("13800138000"));
        // Each tap on the follow action toggles the follow on the server, first adding and then
        // removing the organiser.
        AppRun.click(detail, R.id.follow_action);
        AppRun.settle(1000);
        assertTrue(server.store().users.get(me).follows.contains(owner));
        AppRun.click(detail, R.id.follow_action);
        AppRun.settle(1000);
        assertFalse(server.store().users.get(me).follows.contains(owner));
        AppRun.click(detail, R.id.follow_list_container);
        Intent space = shadowOf(detail).getNextStartedActivity();
        assertEquals(OtherSpaceActivity.class.getName(), space.getComponent().getClassName());

        // Boss leaves and Cal, who has no avatar, takes his row: it shows the placeholder, not Boss
        ListView list = (ListView) members.getView().findViewById(R.id.listview);
        // Waits until the organiser's row shows the downloaded avatar instead of the placeholder,
        // so the row view holds a real image before it is reused.
        ImageView bossAvatar = (ImageView) AppRun.row(list, R.id.follow_list_name, "Boss").findViewById(R.id.follow_list_avatar);
        AppRun.waitFor(() -> shadowOf(bossAvatar.getDrawable()).getCreatedFromResId() != R.drawable.female_icon);
        // The organiser leaves and a new user with no avatar joins in the store; pulling the list
        // refreshes it.
        server.store().meets.get(party).members.remove(owner);
        server.store().meets.get(party).members.put(server.addUser("cal@example.com", "secret3", "Cal"),
                new String[] {"13700000000", "", "1", "0"});
        AppRun.pull(list);
        AppRun.waitFor(() -> AppRun.screen(detail).contains("Cal"));
        ImageView calAvatar = (ImageView) AppRun.row(list, R.id.follow_list_name, "Cal").findViewById(R.id.follow_list_avatar);
        // The recycled row must show the placeholder, not the previous member's image.
        assertEquals(R.drawable.female_icon, shadowOf(calAvatar.getDrawable()).getCreatedFromResId());
    }

    /** An event's (type 3) photo wall of its keyword (feed/activity_related list_type=photo); a meet without notes */
    @Test
    public void photos() throws Exception {
        long now = System.currentTimeMillis() / 1000;
        // An event that starts tomorrow; its keyword matches the photo feed added next, so the
        // photo tab has one tile.
        int event = server.addMeet(owner, 3, "线上摄影赛", "", now + 86400, now + 2 * 86400);
        server.store().meets.get(event).keyword = "摄影";
        server.addPhotoFeed(owner, "湖边", "摄影", server.addPhoto(owner, AppRun.image("png", 600, 400)));
        // The four-argument overload passes type "3" so the detail shows the event tabs.
        MeetDetailActivity detail = open(event, "meet@example.com", "secret1", "3");
        tab(detail, 0);
        ((ViewGroup) detail.findViewById(R.id.tabbar_item)).getChildAt(1).performClick();
        // Waits for the photo feed and its image before counting the column's children.
        AppRun.settle(2000);
        assertEquals(1, ((ViewGroup) detail.findViewById(R.id.col1)).getChildCount());
        // The meet from setUp has no keyword, so its notes tab finds nothing and toasts.
        detail = open(party);
        tab(detail, 0);
        tab(detail, 1);
        assertEquals("暂无相关游记", ShadowToast.getTextOfLatestToast());
    }
}
