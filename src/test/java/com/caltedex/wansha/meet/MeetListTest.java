/*
 * Drives the meet screens reached from the main tab under Robolectric against a StubServer seeded
 * in setUp. The server holds one user whose profile city is Hangzhou, three meets starting
 * tomorrow (two in Hangzhou, one in Beijing) and two destinations with coordinates. Tests sign in
 * with openMeet, pick a tab with tab, then compare screen text and started intents with those
 * seeds. The city the meet screen shows decides which meets each list holds, which is why
 * chooseCity clears the profile city and walks through the picker. guideTab drives the tabs of the
 * destination guide.
 */
package com.caltedex.wansha.meet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.Fragment;
import android.app.Dialog;
import android.app.LocalActivityManager;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.caltedex.wansha.AppRun;
import com.caltedex.wansha.R;
import com.caltedex.wansha.activity.MainTabActivity;
import com.caltedex.wansha.activity.space.EditCityActivity;
import com.caltedex.wansha.activity.wansha.meet.MeetActivity;
import com.caltedex.wansha.activity.wansha.meet.MeetDetailActivity;
import com.caltedex.wansha.activity.wansha.meet.TravelGuideActivity;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.Store;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MeetListTest {

    /**
     * A new server per test, stopped in tearDown.
     */
    private StubServer server;
    /**
     * Ids from addUser, addMeet and addDestination, checked against the extras of started intents.
     */
    private int uid, lake, dest;

    @Before
    public void setUp() throws Exception {
        server = AppRun.startServer();
        uid = server.addUser("meet@example.com", "secret1", "Meeter");
        // The recommended and city tabs take this profile city, so the Beijing meet must stay
        // hidden.
        server.store().users.get(uid).city = "杭州";
        long now = System.currentTimeMillis() / 1000;
        // The only type 2 meet in Hangzhou; both recommended and filter expect it, and the filter
        // expects it without the type 1 meet.
        lake = server.addMeet(uid, 2, "西湖夜游", "杭州", now + 86400, now + 2 * 86400);
        server.addMeet(uid, 1, "西溪湿地一日游", "杭州", now + 86400, now + 2 * 86400);
        server.addMeet(uid, 2, "长城徒步", "北京", now + 86400, now + 2 * 86400);
        // The second destination is not kept, as only the first is opened by id.
        dest = server.addDestination("西湖", "浙江杭州", 30.25, 120.15);
        server.addDestination("黄山", "安徽黄山", 30.13, 118.17);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** signs in through LoginActivity, enters MainTabActivity as the guide's last page does, picks Menu 1 */
    private MeetActivity openMeet() throws Exception {
        // Menu 1 of the main tab is the meet screen, so the cast holds.
        return (MeetActivity) AppRun.menu(AppRun.signInToMain("meet@example.com", "secret1"), 1);
    }

    /** clicks tab button i; Robolectric's TabHost does not select the first tab added, as Android does */
    private Fragment tab(MeetActivity meet, int i) {
        ((ViewGroup) meet.findViewById(R.id.tabbar_item)).getChildAt(i).performClick();
        AppRun.settle(1500);
        // Tab tags come from the tabs array in button order.
        return meet.getSupportFragmentManager().findFragmentByTag(meet.getResources().getStringArray(R.array.tabs)[i]);
    }

    /** The city comes from the profile (user/get_profile); tab 0 shows that city's recommended meets */
    @Test
    public void recommended() throws Exception {
        MeetActivity meet = openMeet();
        Fragment f = tab(meet, 0);
        String screen = AppRun.screen(meet);
        assertTrue(screen.contains("杭州"));
        assertTrue(screen.contains("西湖夜游"));
        assertFalse(screen.contains("长城徒步"));
        // The first recommended item opens the detail of the lake meet, passing its id as the aid
        // string extra.
        f.getView().findViewById(R.id.inner_part).performClick();
        Intent detail = shadowOf(meet).getNextStartedActivity();
        assertEquals(MeetDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(String.valueOf(lake), detail.getStringExtra("aid"));
    }

    /** With no city in the profile the user picks one: the city button opens EditCityActivity (request 15) */
    @Test
    public void chooseCity() throws Exception {
        Store.User me = server.store().users.get(uid);
        // With no profile city, the screen must locate or ask for one.
        me.city = "";
        openMeet();
        // left while it locates, then back: no city, so the city list has the meets of every city
        AppRun.menu(MainTabActivity.getInstance(), 0);
        MeetActivity meet = (MeetActivity) AppRun.menu(MainTabActivity.getInstance(), 1);
        tab(meet, 1);
        // The screen text is the failure message, so a failed check shows what was listed.
        assertTrue(AppRun.screen(meet), AppRun.screen(meet).contains("长城徒步"));
        Fragment f = tab(meet, 0);
        f.getView().findViewById(R.id.btnCity).performClick();
        // The picker is started for a result, and its intent is reused to build EditCityActivity.
        Intent pick = shadowOf(meet).getNextStartedActivityForResult().intent;
        assertEquals(EditCityActivity.class.getName(), pick.getComponent().getClassName());
        // The last known GPS fix is set to the same coordinates that the Chengdu city gets below,
        // so the geocoder can match it once that city exists.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.67);
        fix.setLongitude(104.07);
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        // the geocoder knows no city yet: its empty reply is a failure
        Activity failed = Robolectric.buildActivity(EditCityActivity.class, pick).setup().get();
        AppRun.waitFor(() -> "定位失败".equals(AppRun.text(failed, R.id.current_city).toString()));
        // Now Chengdu exists at the fix, and a meet there gives the list something to show after
        // the switch.
        server.addCity("北京", "北京", 39.90, 116.40);
        server.addCity("成都", "四川", 30.67, 104.07);
        long now = System.currentTimeMillis() / 1000;
        server.addMeet(uid, 2, "宽窄巷子", "成都", now + 86400, now + 2 * 86400);
        Activity edit = Robolectric.buildActivity(EditCityActivity.class, pick).setup().get();
        // the picker reports the fix as the shell does (near/upload_site), and shows the geocoder's city
        AppRun.waitFor(() -> me.locTime > 0 && "成都".equals(AppRun.text(edit, R.id.current_city).toString()));
        // Confirming puts the chosen city in the result intent's city extra.
        AppRun.click(edit, R.id.makesureBtn);
        assertEquals("成都", shadowOf(edit).getResultIntent().getStringExtra("city"));
        // back from the picker: the result, then the embedded screens resume
        LocalActivityManager screens = MainTabActivity.getInstance().getLocalActivityManager();
        // Pausing, delivering the result, then resuming follows Android's order, where
        // onActivityResult runs before onResume.
        screens.dispatchPause(false);
        shadowOf(meet).receiveResult(pick, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        screens.dispatchResume();
        AppRun.settle(1500);
        String screen = AppRun.screen(meet);
        // Only the chosen city's meet may remain; both Hangzhou and Beijing meets are gone.
        assertTrue(screen.contains("成都") && screen.contains("宽窄巷子"));
        assertFalse(screen.contains("西湖夜游") || screen.contains("长城徒步"));
    }

    /** Tab 1 lists the meets of the shown city (activity/list_all) */
    @Test
    public void cityList() throws Exception {
        MeetActivity meet = openMeet();
        tab(meet, 1);
        String screen = AppRun.screen(meet);
        assertTrue(screen.contains("西湖夜游") && screen.contains("西溪湿地一日游"));
        assertFalse(screen.contains("长城徒步"));
    }

    /** Scrolling to the end of the city list loads its second page below the first */
    @Test
    public void cityListLoadsMore() throws Exception {
        long now = System.currentTimeMillis() / 1000;
        // Ten more Hangzhou meets plus the two from setUp make twelve; the first page holds ten of
        // them.
        for (int i = 1; i <= 10; i++) {
            server.addMeet(uid, 1, "茶园 " + i, "杭州", now + 86400, now + 2 * 86400);
        }
        ListView list = (ListView) tab(openMeet(), 1).getView().findViewById(R.id.list);
        // The list's adapter is wrapped by HeaderViewListAdapter, so counts come from the wrapped
        // adapter and leave header and footer views out.
        AppRun.waitFor(() -> ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() == 10);
        // Selecting position 11 scrolls past the ten loaded rows, which loads the next page,
        // bringing the count to twelve.
        list.setSelection(11);
        AppRun.waitFor(() -> ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() == 12);
    }

    /** Search by keyword opens MeetSearchResultActivity (activity/list_search); empty keyword; no result */
    @Test
    public void search() throws Exception {
        MeetActivity meet = openMeet();
        Fragment f = tab(meet, 1);
        AppRun.click(meet, R.id.search_btn);
        // An empty keyword only toasts and starts nothing.
        assertEquals(meet.getString(R.string.keyword_empty), ShadowToast.getTextOfLatestToast());
        AppRun.type(meet, R.id.keyword_edit, "西湖");
        AppRun.click(meet, R.id.search_btn);
        Activity result = AppRun.next(meet);
        AppRun.settle(1500);
        String screen = AppRun.screen(result);
        assertTrue(screen.contains("西湖夜游"));
        assertFalse(screen.contains("西溪湿地一日游"));
        // No meet matches this keyword, so the result screen stays empty and toasts.
        AppRun.type(meet, R.id.keyword_edit, "沙漠");
        AppRun.click(meet, R.id.search_btn);
        result = AppRun.next(meet);
        AppRun.settle(1500);
        assertFalse(AppRun.screen(result).contains("西湖夜游"));
        assertEquals(meet.getString(R.string.no_serach_meet_data), ShadowToast.getTextOfLatestToast());
    }

    /** The filter dialog's type choice; its cancel button runs activity/list_advance_search */
    @Test
    public void filter() throws Exception {
        MeetActivity meet = openMeet();
        tab(meet, 1);
        AppRun.click(meet, R.id.filter_btn);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((RadioButton) dialog.findViewById(R.id.rdPriceLatest)).setChecked(true);
        dialog.findViewById(R.id.cancel_btn).performClick();
        Activity result = AppRun.next(meet);
        AppRun.settle(1500);
        String screen = AppRun.screen(result);
        // Only the type 2 Hangzhou meet is expected in the result.
        assertTrue(screen.contains("西湖夜游"));
        assertFalse(screen.contains("西溪湿地一日游"));
    }

    /** Tab 2 shows the destinations (tourism/list_all) two to a row; a tile opens its guide */
    @Test
    public void destinations() throws Exception {
        MeetActivity meet = openMeet();
        Fragment f = tab(meet, 2);
        String screen = AppRun.screen(meet);
        assertTrue(screen.contains("西湖") && screen.contains("黄山"));
        ((ViewGroup) ((ListView) f.getView().findViewById(R.id.lvGuides)).getChildAt(1)).findViewById(R.id.layout_one)
                .performClick();
        // The tile in row index 1 opens the guide of the first destination, with its id as a
        // string extra.
        Intent guide = shadowOf(meet).getNextStartedActivity();
        assertEquals(TravelGuideActivity.class.getName(), guide.getComponent().getClassName());
        assertEquals(String.valueOf(dest), guide.getStringExtra("id"));
    }

    /** Destination search (tourism/search), and an empty keyword */
    @Test
    public void searchDestinations() throws Exception {
        MeetActivity meet = openMeet();
        tab(meet, 2);
        AppRun.click(meet, R.id.btnSearch);
        assertEquals(meet.getString(R.string.toast_search_keywords_empty), ShadowToast.getTextOfLatestToast());
        // A one-character keyword matches one destination and not the other.
        AppRun.type(meet, R.id.search, "黄");
        AppRun.click(meet, R.id.btnSearch);
        Activity result = AppRun.next(meet);
        AppRun.settle(1500);
        String screen = AppRun.screen(result);
        assertTrue(screen.contains("黄山"));
        assertFalse(screen.contains("西湖"));
    }

    /** A destination's guide (tourism/detail), its notes (feed/tourism_related) and related meets */
    @Test
    public void guide() throws Exception {
        // Guide texts map a section key to a list of title and body pairs; the summary section
        // gives the first tab its text.
        server.store().dests.get(dest).texts.put("summary", Arrays.asList(new String[][] {{"概况", "人间天堂的湖"}}));
        server.addArticle(uid, "西湖游记", "断桥残雪", "西湖");
        // Signs in first; the guide is then built directly rather than reached through a tile.
        openMeet();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TravelGuideActivity.class)
                .putExtra("id", String.valueOf(dest)).putExtra("name", "西湖");
        TravelGuideActivity guide = Robolectric.buildActivity(TravelGuideActivity.class, intent).setup().get();
        assertTrue(guideTab(guide, 0, "攻略").contains("人间天堂的湖"));
        // people nearby (tourism/near_people)
        Store.User near = server.store().users.get(server.addUser("near@example.com", "secret3", "Walker"));
        // Placed near the destination's coordinates with a fresh locTime, so the nearby-people
        // list includes this user.
        near.lat = 30.26;
        near.lon = 120.16;
        near.locTime = System.currentTimeMillis() / 1000;
        // The view with this raw id opens the nearby-people screen.
        guide.findViewById(2131099858).performClick();
        Activity people = AppRun.next(guide);
        AppRun.settle(1500);
        assertTrue(AppRun.screen(people).contains("Walker"));
        // The photo tab is clicked only to check its label; its content is not asserted.
        guideTab(guide, 1, "照片");
        assertTrue(guideTab(guide, 2, "游记").contains("断桥残雪"));
        assertTrue(guideTab(guide, 3, "活动").contains("西湖夜游"));
    }

    /**
     * Checks the tab's label before clicking, so a reordered tab bar fails here rather than on a
     * content check; returns the screen text after the tab loads.
     */
    private String guideTab(Activity guide, int i, String label) {
        RadioButton tab = (RadioButton) ((ViewGroup) guide.findViewById(R.id.tabbar_item)).getChildAt(i);
        assertEquals(label, tab.getText().toString());
        tab.performClick();
        AppRun.settle(1500);
        return AppRun.screen(guide);
    }
}
