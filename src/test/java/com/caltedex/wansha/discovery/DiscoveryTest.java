/*
 * Exercises the discovery, search, contacts, expert hall and nearby-people screens against a fresh
 * StubServer for each test, each test signing in as Fay through the real login flow. The device
 * address book comes from Book, a ContentProvider registered under the ContactsContract authority
 * and filled from a static row list that start() clears. Positions come from two places: users'
 * stored coordinates written straight into the server store, and a last-known GPS fix set on the
 * shadow LocationManager. The assertions read shown texts, toasts, started intents and the server
 * store, which shows follows, uploaded contacts and reported positions.
 */
package com.caltedex.wansha.discovery;

import static com.caltedex.wansha.AppRun.jpeg;
import static com.caltedex.wansha.AppRun.menu;
import static com.caltedex.wansha.AppRun.row;
import static com.caltedex.wansha.AppRun.shown;
import static com.caltedex.wansha.AppRun.travelsTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.caltedex.wansha.AppRun;
import com.caltedex.wansha.R;
import com.caltedex.wansha.activity.MainTabActivity;
import com.caltedex.wansha.activity.home.BlogDetailActivity;
import com.caltedex.wansha.activity.home.HomeActivity;
import com.caltedex.wansha.activity.space.OtherSpaceActivity;
import com.caltedex.wansha.activity.wansha.ContactStartActivity;
import com.caltedex.wansha.activity.wansha.ContactsActivity;
import com.caltedex.wansha.activity.wansha.NearbyFriendListActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class DiscoveryTest {

    /**
     * A new server for each test, built in start() and stopped in stop().
     */
    private StubServer server;
    /**
     * Fay's uid, the account every test signs in as.
     */
    private int uid;

    @Before
    public void start() throws Exception {
        server = AppRun.startServer();
        uid = server.addUser("fay@example.com", "secret1", "Fay");
        // ROWS is static and outlives a test, so it is emptied before the provider is registered
        // again.
        Book.ROWS.clear();
        // Registers Book under the ContactsContract authority, so the app's contact and phone
        // queries reach its rows.
        Robolectric.setupContentProvider(Book.class, ContactsContract.AUTHORITY);
    }

    @After
    public void stop() {
        server.stop();
    }

    /** signs in through LoginActivity and opens the main screen it leads to */
    private MainTabActivity signIn() throws Exception {
        return AppRun.signInToMain("fay@example.com", "secret1");
    }

    @Test
    public void discoveryWall() throws Exception {
        int lake = server.addPhotoFeed(uid, "lake", "湖泊", server.addPhoto(uid, jpeg(480, 600)));
        server.addPhotoFeed(uid, "hill", "山峰", server.addPhoto(uid, jpeg(480, 480)), server.addPhoto(uid, jpeg(40, 40)));
        // An article without photos puts nothing on the wall, and neither does the 40 px photo.
        server.addArticle(uid, "words", "no photo", "山峰");
        Activity discovery = travelsTab(signIn(), 2);
        ViewGroup[] columns = {discovery.findViewById(R.id.first_column), discovery.findViewById(R.id.second_column),
                discovery.findViewById(R.id.third_column)};
        AppRun.waitFor(() -> columns[1].getChildCount() > 0);
        AppRun.settle(1000);
        // Two photos are placed, 480x600 in the first column and 480x480 in the second; the third
        // column stays empty.
        assertEquals("1 1 0", columns[0].getChildCount() + " " + columns[1].getChildCount() + " " + columns[2].getChildCount());
        columns[1].getChildAt(0).performClick();
        // Here the tap is followed through next, so the started blog screen's own intent is read.
        Intent blog = AppRun.next(discovery).getIntent();
        assertEquals(BlogDetailActivity.class.getName(), blog.getComponent().getClassName());
        assertEquals(String.valueOf(lake), blog.getStringExtra("feed_id"));
    }

    @Test
    public void emptyDiscovery() throws Exception {
        Activity discovery = travelsTab(signIn(), 2);
        // With no feeds at all, the discovery tab shows toast_content_is_empty.
        AppRun.waitFor(() -> discovery.getString(R.string.toast_content_is_empty).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void searchBlogs() throws Exception {
        server.addArticle(server.addUser("sam@example.com", "secret2", "Sam"), "Lake swim", "a swim in the lake (north)", "湖泊");
        server.addArticle(uid, "Lake walk", "a walk round the lake (north)", "湖泊");
        server.addArticle(uid, "Hills", "up the hill", "山峰");
        Activity discovery = travelsTab(signIn(), 2);
        AppRun.click(discovery, R.id.findBlogButton);
        Activity find = AppRun.next(discovery);
        // An empty search bar gives no_keyword_specified at once.
        AppRun.click(find, R.id.b_search);
        assertEquals(find.getString(R.string.no_keyword_specified), ShadowToast.getTextOfLatestToast());
        AppRun.type(find, R.id.search_bar, "沙漠");
        AppRun.click(find, R.id.b_search);
        // A keyword that matches no feed gives err_feed_pull_nodata.
        AppRun.waitFor(() -> find.getString(R.string.err_feed_pull_nodata).equals(ShadowToast.getTextOfLatestToast()));
        // the searched text is matched as typed, an open bracket too
        AppRun.type(find, R.id.search_bar, "lake (");
        AppRun.click(find, R.id.b_search);
        AppRun.waitFor(() -> shown(find).contains("round the lake") && shown(find).contains("a swim in the lake"));
        // The hill article does not contain the searched text, so it is absent.
        assertTrue(!shown(find).contains("up the hill"));

        // at the next start the home screen shows the following feed: my blogs, not the search's
        Activity home = AppRun.open(HomeActivity.class, new Intent());
        // HomeActivity is built with a blank intent, as at a fresh start.
        AppRun.waitFor(() -> AppRun.screen(home).contains("up the hill"));
        assertTrue(!AppRun.screen(home).contains("a swim in the lake"));

        // without the server a search says so
        server.stop();
        // The bar still holds "lake (", so the same search is sent again, and with the server down
        // it fails with err_network.
        AppRun.click(find, R.id.b_search);
        AppRun.waitFor(() -> find.getString(R.string.err_network).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void searchUsers() throws Exception {
        int gus = server.addUser("gus@example.com", "secret2", "Gus");
        // Ann does not match "Gus", so she is absent from the keyword results.
        server.addUser("ann@example.com", "secret3", "Ann");
        // Row 2 of the slide menu opens the user search screen.
        Activity search = menu(signIn(), 2);
        AppRun.type(search, R.id.edittext, "Gus");
        AppRun.click(search, R.id.btn_search);
        Activity result = AppRun.next(search);
        AppRun.waitFor(() -> shown(result).contains("Gus"));
        assertTrue(!shown(result).contains("Ann"));
        View row = row((ListView) result.findViewById(R.id.blogs_list), R.id.title, "Gus");
        row.findViewById(R.id.button_subscribe).performClick();
        // The follow shows up on the server as Gus in Fay's follows.
        AppRun.waitFor(() -> server.store().users.get(uid).follows.contains(gus));
        // the row takes taps again once the reply has rebound it
        ListView list = (ListView) result.findViewById(R.id.blogs_list);
        AppRun.waitFor(() -> !((TextView) row(list, R.id.title, "Gus").findViewById(R.id.button_subscribe)).getText()
                .toString().equals(result.getString(R.string.space_attent_cel_doing)));
        row(list, R.id.title, "Gus").findViewById(R.id.list_item_attention_friend_layout).performClick();
        Intent space = shadowOf(result).getNextStartedActivity();
        assertEquals(OtherSpaceActivity.class.getName(), space.getComponent().getClassName());
        // no keyword: the people the server recommends (all but those followed)
        AppRun.type(result, R.id.edittext, "");
        AppRun.click(result, R.id.btn_search);
        // Gus is followed by now, so only Ann is recommended.
        AppRun.waitFor(() -> shown(result).contains("Ann"));
        assertTrue(!shown(result).contains("Gus"));
    }

    @Test
    public void findFriendsFromContacts() throws Exception {
        // Gus's account name is his phone number as digits only, while the address book writes it
        // with dashes.
        int gus = server.addUser("13800000001", "secret2", "Gus");
        Book.add("Gus", "138-0000-0001");
        Book.add("Ann", "139 0000 0002");
        Activity search = menu(signIn(), 2);
        AppRun.click(search, R.id.search_contacts_button);
        // The search button's screen is asked for only after a later step, so the test waits until
        // an activity has been requested.
        AppRun.waitFor(() -> shadowOf(search).peekNextStartedActivity() != null);
        Activity start = AppRun.next(search);
        assertEquals(ContactStartActivity.class, start.getClass());
        AppRun.click(start, R.id.search_btn);
        // The confirm dialog's positive button lets the app go on and upload the address book.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.settle(300);
        Activity contacts = AppRun.next(start);
        AppRun.waitFor(() -> shown(contacts).contains("Ann"));
        // Both address book entries are uploaded as Fay's contacts.
        assertEquals(2, server.store().users.get(uid).contacts.size());
        View gusRow = row((ListView) contacts.findViewById(R.id.lstvContacts), R.id.name, "Gus");
        View annRow = row((ListView) contacts.findViewById(R.id.lstvContacts), R.id.name, "Ann");
        // Ann has no account, so her row offers to invite her rather than to follow.
        assertEquals(contacts.getString(R.string.follow_action_invite), ((TextView) annRow.findViewById(R.id.follow)).getText());
        gusRow.findViewById(R.id.follow).performClick();
        AppRun.waitFor(() -> server.store().users.get(uid).follows.contains(gus));
        annRow.findViewById(R.id.follow).performClick();
        Intent sms = shadowOf(contacts).getNextStartedActivity();
        // The spaces are stripped from 139 0000 0002, which gives smsto:13900000002.
        assertEquals("smsto:13900000002", sms.getDataString());
    }

    @Test
    public void noContactsToSync() throws Exception {
        signIn();
        // With the sync extra set and an empty address book, the app toasts that there is nothing
        // to sync.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ContactsActivity.class).putExtra("sync", true);
        Activity contacts = Robolectric.buildActivity(ContactsActivity.class, open).setup().get();
        AppRun.waitFor(() -> "目前没有需要同步的联系人".equals(ShadowToast.getTextOfLatestToast()));
        // The latest dialog, the one shown during the sync, has been closed again.
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void famousHall() throws Exception {
        int gus = server.addUser("gus@example.com", "secret2", "Gus");
        server.addUser("ann@example.com", "secret3", "Ann");
        // Only Gus and Fay have articles, so the hall lists them and leaves Ann out.
        server.addArticle(gus, "Trip", "by the lake", "湖泊");
        server.addArticle(uid, "Mine", "my own", "湖泊");
        Activity search = menu(signIn(), 2);
        AppRun.click(search, R.id.search_famous_button);
        Activity hall = AppRun.next(search);
        ListView list = (ListView) hall.findViewById(R.id.user_list);
        AppRun.waitFor(() -> shown(hall).contains("Gus"));
        assertTrue(!shown(hall).contains("Ann"));
        // Following oneself is refused with the tip_attend_self toast.
        row(list, R.id.famous_list_item_text, "Fay").findViewById(R.id.famous_list_item_attention_bt).performClick();
        assertEquals(hall.getString(R.string.tip_attend_self), ShadowToast.getTextOfLatestToast());
        View gusRow = row(list, R.id.famous_list_item_text, "Gus");
        gusRow.findViewById(R.id.famous_list_item_attention_bt).performClick();
        AppRun.waitFor(() -> server.store().users.get(uid).follows.contains(gus));
        gusRow.findViewById(R.id.famous_list_item).performClick();
        assertEquals(String.valueOf(gus), shadowOf(hall).getNextStartedActivity().getStringExtra("uid"));
        // the grid: rows of three experts
        AppRun.click(hall, R.id.listmode_button);
        // Besides Gus's name, row 1 must contain item_label, which shows that the grid's row
        // layout has replaced the list rows.
        AppRun.waitFor(() -> shown(hall).contains("Gus") && list.getChildAt(1).findViewById(R.id.item_label) != null);
        // Gus first: he now has a fan
        row(list, R.id.item_label, "Gus").findViewById(R.id.famous_item_1_layout).performClick();
        assertEquals(String.valueOf(gus), shadowOf(hall).getNextStartedActivity().getStringExtra("uid"));
    }

    @Test
    public void nearbyPeople() throws Exception {
        int gus = server.addUser("gus@example.com", "secret2", "Gus");
        int ann = server.addUser("ann@example.com", "secret3", "Ann");
        // Gus is placed a hundredth of a degree from the fix in each direction, and Ann about nine
        // degrees away, so Gus is listed first.
        place(gus, 30.26, 120.17);
        place(ann, 39.90, 116.40);
        // the fix the main screen's locator reports, uploaded by the app (near/upload_site)
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.25);
        fix.setLongitude(120.16);
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // The main screen's locator reads this last known GPS fix and uploads it.
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        MainTabActivity main = signIn();
        // locTime turns nonzero once the upload reaches the server.
        AppRun.waitFor(() -> server.store().users.get(uid).locTime > 0);
        assertEquals(30.25, server.store().users.get(uid).lat, 1e-9);
        Activity search = menu(main, 2);
        AppRun.click(search, R.id.search_nearby_button);
        Activity nearby = AppRun.next(search);
        AppRun.waitFor(() -> shown(nearby).contains("Ann"));
        String screen = shown(nearby);
        // Nearer people come first in the list: Gus is above Ann.
        assertTrue(screen, screen.indexOf("Gus") < screen.indexOf("Ann"));
        ListView list = (ListView) nearby.findViewById(R.id.listview);
        row(list, R.id.nickname_text, "Gus").findViewById(R.id.favor_button).performClick();
        AppRun.waitFor(() -> server.store().users.get(uid).follows.contains(gus));
        // A tap on a row's container opens that person's space.
        row(list, R.id.nickname_text, "Ann").findViewById(R.id.container).performClick();
        Intent space = shadowOf(nearby).getNextStartedActivity();
        assertEquals(OtherSpaceActivity.class.getName(), space.getComponent().getClassName());
    }

    @Test
    public void noOneNearby() throws Exception {
        // Fay is the only user with a position, so the list is expected to be empty and to show
        // tip_nearfriend_empty.
        place(uid, 30.25, 120.16);
        signIn();
        Activity nearby = Robolectric.buildActivity(NearbyFriendListActivity.class).setup().get();
        AppRun.waitFor(() -> nearby.getString(R.string.tip_nearfriend_empty).equals(ShadowToast.getTextOfLatestToast()));
    }

    /** a position the user reported earlier (near/upload_site) */
    private void place(int who, double lat, double lon) {
        server.store().users.get(who).lat = lat;
        server.store().users.get(who).lon = lon;
        // locTime is in seconds since the epoch; a nonzero value marks the position as reported.
        server.store().users.get(who).locTime = System.currentTimeMillis() / 1000;
    }

    /** the device's address book (ContactsContract), for the run's own entries */
    public static class Book extends ContentProvider {
        /**
         * Each row holds an id, a display name and a phone number, in that order.
         */
        private static final List<String[]> ROWS = new ArrayList<String[]>();

        static void add(String name, String phone) {
            // The id is the row's 1-based position, so the first entry gets "1"; phone queries
            // match on it.
            ROWS.add(new String[] {String.valueOf(ROWS.size() + 1), name, phone});
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Two kinds of query are answered: phone rows for the Phone content URI, and contact
            // rows for every other URI.
            boolean phones = uri.equals(ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
            MatrixCursor c = new MatrixCursor(phones ? new String[] {"contact_id", "data1"}
                    : new String[] {"_id", "display_name", "has_phone_number"});
            for (String[] r : ROWS) {
                if (!phones) {
                    // Every contact row says it has a phone number, so the app goes on to query
                    // its phones.
                    c.addRow(new Object[] {r[0], r[1], 1});
                } else if (args == null || args[0].equals(r[0])) {
                    c.addRow(new Object[] {r[0], r[2]});
                }
            }
            return c;
        }

        @Override
        public boolean onCreate() {
            // Returning true tells the platform that the provider has loaded.
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
