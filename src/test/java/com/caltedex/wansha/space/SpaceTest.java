/*
 * Robolectric tests drive the user-space screens against a fresh StubServer, adding users and data
 * to its Store before signing in. Each test acts through AppRun helpers and Robolectric shadows,
 * then checks either the screen or the Store's user records to confirm that an edit or follow
 * reached the server. Activities started for a result get their results fed back by hand through
 * the shadows. fansOf opens a space's fans list and waits for a name to appear in it, and row
 * picks a row out of that list by title.
 */
package com.caltedex.wansha.space;

import static com.caltedex.wansha.AppRun.open;
import static com.caltedex.wansha.AppRun.text;
import static com.caltedex.wansha.AppRun.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.ListView;

import com.caltedex.wansha.AppRun;
import com.caltedex.wansha.R;
import com.caltedex.wansha.activity.space.MySpaceActivity;
import com.caltedex.wansha.data.cache.AccountDataHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;
import stubserver.StubServer;

/** My space, meets, fans/following, edit profile, tags, another user's space. */
@RunWith(RobolectricTestRunner.class)
public class SpaceTest {

    /**
     * Replaced before every test by setUp; each test adds the users it needs.
     */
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
    public void mySpaceShowsProfileFromServer() throws Exception {
        int me = server.addUser("amy@example.com", "secret", "Amy");
        int bob = server.addUser("bob@example.com", "secret", "Bob");
        server.follow(bob, me);
        // The sign and city are written into the store before sign-in, so the first profile load
        // returns them.
        server.store().users.get(me).sign = "hello there";
        server.store().users.get(me).city = "杭州";
        signIn("amy@example.com", "secret");
        final MySpaceActivity space = open(MySpaceActivity.class, new Intent());
        AppRun.waitFor(() -> "hello there".equals(text(space, R.id.tv_my_intro).toString()));
        assertEquals("Amy", text(space, R.id.tv_nickname).toString());
        // With one follow from Bob to Amy and none from her, R.id.tv_count_bq is expected to read
        // 1 and R.id.tv_count_gz 0.
        assertEquals("1", text(space, R.id.tv_count_bq).toString());
        assertEquals("0", text(space, R.id.tv_count_gz).toString());
        assertEquals("杭州", text(space, R.id.tv_country_city).toString());
    }

    @Test
    public void meetsOfUserFromMySpace() throws Exception {
        int me = server.addUser("amy@example.com", "secret", "Amy");
        // The meet's two times are 86400 seconds apart, 1900000000 and 1900086400.
        server.addMeet(me, 2, "Hike the hills", "Beijing", 1900000000L, 1900086400L);
        signIn("amy@example.com", "secret");
        final MySpaceActivity space = open(MySpaceActivity.class, new Intent());
        // The count shows the profile has loaded; only then is R.id.btn_left1 clicked to open the
        // meets list.
        AppRun.waitFor(() -> "1".equals(text(space, R.id.tv_count_wm).toString()));
        AppRun.click(space, R.id.btn_left1);
        final Activity meets = AppRun.next(space);
        AppRun.waitFor(() -> AppRun.screen(meets).contains("Hike the hills"));
    }

    @Test
    public void fansListFollowBack() throws Exception {
        int me = server.addUser("amy@example.com", "secret", "Amy");
        int bob = server.addUser("bob@example.com", "secret", "Bob");
        server.follow(bob, me);
        signIn("amy@example.com", "secret");
        Activity fans = fansOf(open(MySpaceActivity.class, new Intent()), "Bob");
        // The follow button on Bob's row must add Bob to Amy's follows in the store.
        row(fans, "Bob").findViewById(R.id.button_subscribe).performClick();
        AppRun.waitFor(() -> server.store().users.get(me).follows.contains(bob));
    }

    @Test
    public void otherSpaceFollowUnfollowAndNotSelf() throws Exception {
        int me = server.addUser("amy@example.com", "secret", "Amy");
        int bob = server.addUser("bob@example.com", "secret", "Bob");
        server.follow(bob, me);
        // Because the follow is mutual, the first click on the follow button unfollows and the
        // second follows again.
        server.follow(me, bob);
        server.store().users.get(bob).city = "杭州";
        server.store().users.get(bob).sign = "Hi";
        signIn("amy@example.com", "secret");
        Activity fans = fansOf(open(MySpaceActivity.class, new Intent()), "Bob");
        row(fans, "Bob").findViewById(R.id.list_item_attention_friend_layout).performClick();
        final Activity other = AppRun.next(fans);
        AppRun.waitFor(() -> "Bob".equals(text(other, R.id.tv_other_nickname).toString()));
        // the location line shows the city; the sign is shown once, below
        assertEquals("杭州", text(other, R.id.tv_other_country_city).toString());
        assertEquals("Hi", text(other, R.id.tv_other_profile_intro2).toString());
        AppRun.click(other, R.id.btn_other_profile_guanzhu);
        AppRun.waitFor(() -> !server.store().users.get(me).follows.contains(bob));
        // Gives the first toggle time to finish on screen before the second click.
        AppRun.settle(500);
        AppRun.click(other, R.id.btn_other_profile_guanzhu);
        AppRun.waitFor(() -> server.store().users.get(me).follows.contains(bob));
        // Bob's fans list holds me; the follow button on my own row refuses
        Activity bobsFans = fansOf(other, "Amy");
        row(bobsFans, "Amy").findViewById(R.id.button_subscribe).performClick();
        // Following yourself is refused locally with a toast.
        assertEquals(bobsFans.getString(R.string.space_attent_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void editProfileWithAvatarAndCity() throws Exception {
        int me = server.addUser("amy@example.com", "secret", "Amy");
        // Sex 1 makes the edit screen open with R.id.rb_man checked.
        server.store().users.get(me).sex = 1;
        signIn("amy@example.com", "secret");
        MySpaceActivity space = open(MySpaceActivity.class, new Intent());
        AppRun.click(space, R.id.btn_edit_info);
        final Activity edit = AppRun.next(space);
        // avatar: gallery, then the crop returns the picture
        while (shadowOf(edit).getNextStartedActivityForResult() != null) {
            // only what this screen starts from here on
        }
        AppRun.click(edit, R.id.btn_head_portrait);
        // External storage is marked mounted before the dialog's second item is chosen; that
        // choice starts the gallery pick with request code 4.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ShadowActivity.IntentForResult gallery = shadowOf(edit).getNextStartedActivityForResult();
        // The gallery result holds a content URI; handling it starts a crop with request code 5.
        shadowOf(edit).receiveResult(gallery.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/1")));
        assertEquals(4, gallery.requestCode);
        ShadowActivity.IntentForResult crop = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals(5, crop.requestCode);
        Bitmap picture = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        // The crop returns a 200×200 bitmap in the "data" extra; this becomes the avatar.
        shadowOf(edit).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", picture));
        // city: the picker's second province, its first city
        AppRun.click(edit, R.id.btn_city);
        Activity city = AppRun.next(edit);
        // R.id.diyCityBtn fills the province and city lists, which are then clicked in turn.
        AppRun.click(city, R.id.diyCityBtn);
        ((ListView) city.findViewById(R.id.pList)).getChildAt(1).performClick();
        // Lets the city list fill after the province click, before its first row is clicked.
        AppRun.settle(300);
        ((ListView) city.findViewById(R.id.cList)).getChildAt(0).performClick();
        AppRun.click(city, R.id.diyCitySelectSure);
        assertTrue(city.isFinishing());
        // The city screen's result is passed back to the edit screen by hand with receiveResult.
        shadowOf(edit).receiveResult(city.getIntent(), shadowOf(city).getResultCode(), shadowOf(city).getResultIntent());
        // The test reads the chosen city from the result instead of hard-coding it, so it does not
        // depend on the picker's data.
        String chosen = shadowOf(city).getResultIntent().getStringExtra("city");
        assertEquals(chosen, text(edit, R.id.tv_city).toString());
        // The nickname goes into R.id.et_height and the sign into R.id.et_weight, as the store
        // checks below show.
        AppRun.type(edit, R.id.et_height, "AmyLee");
        AppRun.type(edit, R.id.et_weight, "on the road");
        // sex 1 opens with 男 ticked; 女 is the change
        assertTrue(((RadioButton) edit.findViewById(R.id.rb_man)).isChecked());
        AppRun.click(edit, R.id.rb_woman);
        AppRun.click(edit, R.id.btn_save);
        AppRun.waitFor(() -> edit.isFinishing());
        Store.User u = server.store().users.get(me);
        // Choosing R.id.rb_woman saves sex as 0.
        assertEquals(0, u.sex);
        assertEquals("AmyLee", u.nickname);
        assertEquals("on the road", u.sign);
        assertEquals(chosen, u.city);
        // The avatar field must now contain "/files/", meaning the cropped picture was uploaded.
        assertTrue(u.avatar.contains("/files/"));
        assertEquals(edit.getString(R.string.edit_profile_ok), ShadowToast.getTextOfLatestToast());
        // the stored account, found by its uid, takes the new nickname
        AccountDataHelper accounts = new AccountDataHelper(edit);
        accounts.open();
        assertEquals("AmyLee", accounts.getCurrentAccount()[2]);
        accounts.close();
    }

    @Test
    public void editProfileRefusesLongOrTakenNickname() throws Exception {
        server.addUser("amy@example.com", "secret", "Amy");
        server.addUser("bob@example.com", "secret", "Bobby");
        signIn("amy@example.com", "secret");
        MySpaceActivity space = open(MySpaceActivity.class, new Intent());
        AppRun.click(space, R.id.btn_edit_info);
        final Activity edit = AppRun.next(space);
        // Seventeen characters typed; the field keeps the first 16 and shows the length-limit
        // toast.
        AppRun.type(edit, R.id.et_height, "abcdefghijklmnopq");
        assertEquals(edit.getString(R.string.xiaohubanzhuangi16gezi), ShadowToast.getTextOfLatestToast());
        assertEquals("abcdefghijklmnop", text(edit, R.id.et_height).toString());
        // Bobby already belongs to the other user, so the save is refused with the server's
        // message and the stored nickname does not change.
        AppRun.type(edit, R.id.et_height, "Bobby");
        AppRun.click(edit, R.id.btn_save);
        AppRun.waitFor(() -> "昵称已被使用".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Amy", server.store().users.get(1).nickname);
    }

    @Test
    public void manageTags() throws Exception {
        int me = server.addUser("amy@example.com", "secret", "Amy");
        // The stored tag "hiking" must come back in the first tag field.
        server.store().users.get(me).tags = "hiking";
        signIn("amy@example.com", "secret");
        MySpaceActivity space = open(MySpaceActivity.class, new Intent());
        AppRun.click(space, R.id.tv_mytag);
        final Activity tags = AppRun.next(space);
        assertEquals("hiking", ((EditText) tags.findViewById(R.id.tag_edit1)).getText().toString());
        // Typing the same tag again is refused with a toast, and the screen stays open.
        AppRun.type(tags, R.id.tag_edit2, "hiking");
        AppRun.click(tags, R.id.save_tag_btn);
        assertEquals(tags.getString(2131296409), ShadowToast.getTextOfLatestToast());
        // A distinct tag is accepted; after saving, the screen closes and the store holds both
        // tags joined by a comma.
        AppRun.type(tags, R.id.tag_edit2, "food");
        AppRun.click(tags, R.id.save_tag_btn);
        AppRun.waitFor(() -> tags.isFinishing());
        assertEquals("hiking,food", server.store().users.get(me).tags);
    }

    /** clicks a space's fans counter and waits for the list it opens to show name */
    private static Activity fansOf(final Activity space, String name) throws Exception {
        // The click is repeated inside waitFor until the space has started an activity, so the
        // loop ends on the first click that opens the list.
        AppRun.waitFor(() -> {
            AppRun.click(space, R.id.btn_left2);
            return shadowOf(space).peekNextStartedActivity() != null;
        });
        final Activity fans = AppRun.next(space);
        AppRun.waitFor(() -> AppRun.screen(fans).contains(name));
        return fans;
    }

    /** the shown list row whose title is name */
    private static View row(Activity a, String name) {
        // Searches R.id.friendListView for the row whose R.id.title view reads name.
        return AppRun.row((ListView) a.findViewById(R.id.friendListView), R.id.title, name);
    }

}
