/*
 * Walks a new user and a returning user through start-up under Robolectric: the welcome screen
 * that prepares the city database and base URL, the intro pager, the home screen's server-fed
 * content, its two menus, notification taps, network loss, and the hotline and exit dialogs. Each
 * test starts from a reset fake backend with no user id or token in prefs, and tests that need an
 * account sign in themselves. Timed steps are driven by idling the main looper, and asynchronous
 * server replies are awaited with waitUntil before anything is asserted.
 */
package com.evmevik.main;

import static com.evmevik.main.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.evmevik.main.activity.DriverActivity;
import com.evmevik.main.data.CityData;
import com.evmevik.main.activity.MainActivity;
import com.evmevik.main.activity.MenuActivity;
import com.evmevik.main.activity.UserOrderActivity;
import com.evmevik.main.activity.WelcomeActivity;
import com.evmevik.main.activity.WelcomePageActivity;
import com.evmevik.main.util.PrefsStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.time.Duration;

/** The first jobs a user meets: the start, the intro pages, the home screen and its menu. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * Prefs store of the reset backend; tests read back what the app saved and seed flags such as
     * is_read.
     */
    private PrefsStore prefs;

    @Before
    public void setUp() throws Exception {
        // Dropping the user id and token leaves every test signed out unless it calls signIn.
        prefs = AppTestSupport.freshServer();
        prefs.remove("user_id");
        prefs.remove("user_token");
    }

    /**
     * Class name of the next activity the given one started; the intent is consumed, so a second
     * call sees the start after it.
     */
    private static String started(android.app.Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void firstStartCopiesCitiesAndShowsIntroBeforeHome() throws Exception {
        // city.db is read directly once the welcome screen is set up, so the copy must be complete
        // by the end of setup.
        File db = RuntimeEnvironment.getApplication().getDatabasePath("city.db");
        prefs.remove("is_read");
        // An empty base_url is replaced on first start by the default server address checked
        // below.
        prefs.putString("base_url", "");
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();

        SQLiteDatabase cities = SQLiteDatabase.openDatabase(db.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        Cursor c = cities.rawQuery("SELECT name FROM region WHERE region_id = 1", null);
        assertTrue(c.moveToFirst());
        assertEquals("北京", c.getString(0));
        c.close();
        cities.close();
        assertEquals("http://user.carservice.example", prefs.getString("base_url"));

        // The welcome screen moves on after a delay, and one second of looper time covers it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(WelcomePageActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(welcome.isFinishing());

        WelcomePageActivity intro = Robolectric.buildActivity(WelcomePageActivity.class, next).setup().get();
        ViewPager pages = (ViewPager) intro.findViewById(R.id.welcome_view_pager);
        assertEquals(4, pages.getAdapter().getCount());
        // Jumps to the last of the four pages without smooth scrolling; idling lets that page's
        // view, which holds the start button, be created.
        pages.setCurrentItem(3, false);
        shadowOf(Looper.getMainLooper()).idle();
        intro.findViewById(R.id.page4_start_button).performClick();
        // The start button records that the intro was read, so later starts skip it, and it opens
        // home.
        assertTrue(prefs.getBoolean("is_read"));
        assertEquals(MainActivity.class.getName(), started(intro));
    }

    @Test
    public void laterStartGoesStraightHome() throws Exception {
        prefs.putBoolean("is_read", true);
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // With is_read set, the same delay leads to home instead of to the intro.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(MainActivity.class.getName(), started(welcome));
    }

    @Test
    public void startLeftAndReturnedToWithinASecondOpensHomeOnce() throws Exception {
        prefs.putBoolean("is_read", true);
        org.robolectric.android.controller.ActivityController<WelcomeActivity> start = Robolectric.buildActivity(WelcomeActivity.class).setup();
        // Pausing and resuming within the delay must not schedule a second start: there is exactly
        // one home intent, then none.
        start.pause().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(MainActivity.class.getName(), started(start.get()));
        assertNull(shadowOf(start.get()).getNextStartedActivity());
    }

    @Test
    public void homeShowsServerDataAdvertsDriversAndAccount() throws Exception {
        AppTestSupport.signIn(prefs, "13800000001");
        synchronized (backend.Backend.class) {
            // service_times and one message row are seeded before home loads; the level of 2 in
            // prefs and the unread badge of 1 are checked once home has loaded.
            backend.Backend.store().usersByMobile.get("13800000001").put("service_times", 6);
            backend.Backend.store().table("messages").add(new org.json.JSONObject().put("advert_id", 1).put("title", "新功能上线").put("user_id", 0));
        }
        DaijiaApp app = (DaijiaApp) RuntimeEnvironment.getApplication();
        // A location is set before home is built, so its nearby-driver request has coordinates to
        // send.
        app.longitude = 116.41;
        app.latitude = 39.92;
        final MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        final TextView near = (TextView) home.findViewById(R.id.tv_near_driver);
        final TextView phone = (TextView) home.getSlideMenu().findViewById(R.id.phone);
        // Three independent replies are awaited together: the nearby-driver count, the account's
        // phone in the slide menu and a non-empty static_url.
        waitUntil(() -> near.getText().toString().startsWith("附近有2名司机")
                && "13800000001".equals(phone.getText().toString())
                && !prefs.getString("static_url").isEmpty());
        // The served cities are cached in prefs as a JSON array, with 北京 first.
        assertEquals(2, prefs.getJsonArray("on_service_citys").length());
        assertEquals("北京", prefs.getJsonArray("on_service_citys").getJSONObject(0).getString("cityName"));
        // The unread message's badge, from the account reply.
        TextView badge = (TextView) home.findViewById(R.id.unread_num);
        waitUntil(() -> badge.getVisibility() == android.view.View.VISIBLE);
        assertEquals("1", badge.getText().toString());
        // The banner pager is the advert wrapper's first child; it fills once the adverts arrive.
        ViewPager banners = (ViewPager) ((android.view.ViewGroup) home.findViewById(R.id.advert_wrapper)).getChildAt(0);
        waitUntil(() -> banners.getAdapter() != null && banners.getAdapter().getCount() == 2);
        assertEquals("0", ((TextView) home.findViewById(R.id.order_count)).getText().toString());
        home.findViewById(R.id.ll_driver).performClick();
        assertEquals(DriverActivity.class.getName(), started(home));

        // Level 2 in prefs shows as 银卡会员 on the account menu.
        assertEquals(2, prefs.getInt("level"));
        home.findViewById(R.id.main_menu_btn_right).performClick();
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        assertEquals("13800000001", ((TextView) menu.findViewById(R.id.control_account_username)).getText().toString());
        assertEquals("银卡会员", ((TextView) menu.findViewById(R.id.control_account_level)).getText().toString());
        assertEquals("0", ((TextView) menu.findViewById(R.id.control_score_tv)).getText().toString());
    }

    @Test
    public void chosenCityBecomesTheServiceCityInUse() throws Exception {
        // With no saved city id, the home screen settles on city 1.
        prefs.remove("cur_city_id");
        DaijiaApp app = (DaijiaApp) RuntimeEnvironment.getApplication();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(() -> app.cityInfo.cityID == 1);
        home.findViewById(R.id.btn_chooseCity).performClick();
        Intent choose = shadowOf(home).getNextStartedActivity();
        assertEquals(com.evmevik.main.activity.ChooseCityActivity.class.getName(), choose.getComponent().getClassName());
        CityData shanghai = new CityData();
        shanghai.cityID = 321;
        // The chosen city carries only its id; the app fills the name and wash price from the
        // server, so the wait is on cityID before those fields are checked.
        shadowOf(home).receiveResult(choose, android.app.Activity.RESULT_OK, new Intent().putExtra("choose_city", shanghai));
        waitUntil(() -> app.cityInfo.cityID == 321);
        assertEquals("上海", app.cityInfo.cityName);
        assertEquals(29, app.cityInfo.washPrice);
    }

    @Test
    public void locatedStartShowsTheDriversNearTheFixAndItsCity() throws Exception {
        // locatedHome supplies the fix and its city; the address text comes from the fix, and the
        // city name is saved to prefs as user_city.
        MainActivity home = AppTestSupport.locatedHome(prefs, 116.41, 39.92, "北京市", "北京市东城区王府井大街1号");
        DaijiaApp app = (DaijiaApp) RuntimeEnvironment.getApplication();
        waitUntil(() -> app.cityInfo.cityID == 1);
        assertTrue(((TextView) home.findViewById(R.id.tv_near_driver)).getText().toString().startsWith("附近有2名司机"));
        assertEquals("北京市东城区王府井大街1号", ((TextView) home.findViewById(R.id.tv_main_location)).getText().toString());
        assertEquals("北京", app.currentCity.cityName);
        assertEquals("北京市", prefs.getString("user_city"));
    }

    @Test
    public void notificationTappedWhileTheAppIsClosedOpensItsScreen() throws Exception {
        DaijiaApp app = (DaijiaApp) RuntimeEnvironment.getApplication();
        // Each entry pairs a push payload, told apart by its type, with the screen its
        // notification should open once home starts from the tap.
        String[][] pushes = {
            {"{\"type\":1,\"extras\":{\"order_id\":12,\"order_state\":2}}", UserOrderActivity.class.getName()},
            {"{\"type\":3,\"title\":\"消息\"}", com.evmevik.main.activity.MessageNoticeActivity.class.getName()},
            {"{\"type\":2,\"extras\":{\"pop\":\"http://p/1.png\",\"close\":\"http://p/2.png\"}}",
                    com.evmevik.main.activity.PromotionDialogActivity.class.getName()},
        };
        for (String[] push : pushes) {
            // Action 10001 carries the payload bytes; the receiver posts a notification with id 0,
            // whose content intent is sent next.
            new com.evmevik.main.receiver.GeTuiPushReceiver().onReceive(app, new Intent()
                    .putExtra("action", 10001).putExtra("payload", push[0].getBytes("UTF-8")));
            android.app.NotificationManager notices = (android.app.NotificationManager)
                    app.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
            android.app.PendingIntent tap = shadowOf(notices).getNotification(0).contentIntent;
            tap.send();
            // A device replaces the extras of an updated PendingIntent, Robolectric merges them: the next push starts afresh.
            tap.cancel();
            // The tap starts the home screen, which forwards to the screen named by the push.
            Intent tapped = shadowOf(app).getNextStartedActivity();
            org.robolectric.android.controller.ActivityController<MainActivity> home =
                    Robolectric.buildActivity(MainActivity.class, tapped).setup();
            Intent open = shadowOf(home.get()).getNextStartedActivity();
            assertEquals(push[1], open.getComponent().getClassName());
            if (push[1].equals(UserOrderActivity.class.getName())) {
                // The numeric order_id in the payload arrives as the string 12.
                assertEquals("12", open.getStringExtra("order_id"));
            }
            // Home is torn down so that the next push starts from a fresh activity.
            home.pause().stop().destroy();
        }
    }

    @Test
    public void nearDriverCountdownPlacesAnOrderOrAsksToSignIn() throws Exception {
        int userId = AppTestSupport.signIn(prefs, "13800000002");
        DaijiaApp app = (DaijiaApp) RuntimeEnvironment.getApplication();
        app.address = "北京市东城区王府井大街1号";
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With a user signed in, tapping the near-driver count ends in a dialog and an order from
        // the app's address for one driver.
        home.findViewById(R.id.tv_near_driver).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        synchronized (backend.Backend.class) {
            org.json.JSONObject order = backend.Backend.store().rowsOf("orders", userId).get(0);
            assertEquals("北京市东城区王府井大街1号", order.getString("departure"));
            assertEquals(1, order.getInt("driver_num"));
        }

        // Both the saved and the in-memory user id are cleared, so the second home screen runs
        // signed out.
        prefs.remove("user_id");
        app.userId = 0;
        MainActivity signedOut = Robolectric.buildActivity(MainActivity.class).setup().get();
        signedOut.findViewById(R.id.tv_near_driver).performClick();
        // peek waits without consuming the intent, which started() then reads.
        waitUntil(() -> shadowOf(signedOut).peekNextStartedActivity() != null);
        assertEquals(com.evmevik.main.activity.UserRegisterActivity.class.getName(), started(signedOut));
    }

    @Test
    public void slideMenuOpensFromHomeAndListsItsEntries() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertFalse(home.getSlideMenu().isOpen());
        AppTestSupport.tap(home.findViewById(R.id.main_menu_btn_left));
        // 1000 ms of frames let the slide menu finish opening.
        AppTestSupport.drawFrames(home, 1000);
        assertTrue(home.getSlideMenu().isOpen());
        GridView grid = (GridView) home.getSlideMenu().findViewById(R.id.grid_view);
        // The grid holds nine entries, and the first opens the user's orders.
        assertEquals(9, grid.getAdapter().getCount());
        AppTestSupport.tap(grid.getChildAt(0));
        assertEquals(UserOrderActivity.class.getName(), started(home));

        // The account menu opens from the home's other corner.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppTestSupport.tap(again.findViewById(R.id.main_menu_btn_right));
        Intent open = shadowOf(again).getNextStartedActivity();
        assertEquals(MenuActivity.class.getName(), open.getComponent().getClassName());
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class, open).setup().get();
        // The account menu's lists hold two rows and one row.
        assertEquals(2, ((ListView) menu.findViewById(R.id.primaryListView)).getAdapter().getCount());
        assertEquals(1, ((ListView) menu.findViewById(R.id.tertiaryListView)).getAdapter().getCount());
        AppTestSupport.tap(menu.findViewById(R.id.control_level_layout));
        assertEquals(com.evmevik.main.activity.UserLevelActivity.class.getName(), started(menu));
        AppTestSupport.tap(menu.findViewById(R.id.mineMore));
        // With no user signed in, as setUp leaves it, mineMore opens the register screen.
        assertEquals(com.evmevik.main.activity.UserRegisterActivity.class.getName(), started(menu));
    }

    @Test
    public void lostNetworkStopsSignInUntilItComesBack() throws Exception {
        DaijiaApp app = (DaijiaApp) RuntimeEnvironment.getApplication();
        android.net.ConnectivityManager manager = (android.net.ConnectivityManager)
                app.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // Network type 0 is the mobile network in ConnectivityManager.
        android.net.NetworkInfo mobile = manager.getNetworkInfo(0);
        shadowOf(mobile).setConnectionStatus(android.net.NetworkInfo.State.DISCONNECTED);
        // The active network is cleared and the connectivity change is broadcast; idling lets the
        // app's receiver set networkAvailable to false.
        shadowOf(manager).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(app.networkAvailable);
        com.evmevik.main.activity.UserRegisterActivity register =
                Robolectric.buildActivity(com.evmevik.main.activity.UserRegisterActivity.class).setup().get();
        ((android.widget.EditText) register.findViewById(R.id.edittext_user_register_phone)).setText("13800000003");
        // Asking for a code while offline only shows a toast.
        register.findViewById(R.id.button_user_register_code).performClick();
        assertEquals("网络设备关闭，请打开网络设备", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

        shadowOf(mobile).setConnectionStatus(android.net.NetworkInfo.State.CONNECTED);
        shadowOf(manager).setActiveNetworkInfo(mobile);
        // Restoring the mobile network and broadcasting again sets networkAvailable back to true.
        app.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(app.networkAvailable);
    }

    @Test
    public void hotlineConfirmCallsAndExitConfirmEndsTheApp() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("我的", ((TextView) home.findViewById(R.id.main_menu_btn_right_inner)).getText().toString());
        // ll_empty opens the hotline confirmation, and its right button starts a direct call
        // intent.
        AppTestSupport.tap(home.findViewById(R.id.ll_empty));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertEquals("确认拨打客服热线？", ((TextView) dialog.findViewById(R.id.message)).getText().toString());
        dialog.findViewById(R.id.rightBtn).performClick();
        Intent call = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:4000000000", call.getDataString());

        // Back on home asks to exit; confirming finishes the activity and kills the process, which
        // ShadowProcess records.
        home.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.rightBtn).performClick();
        assertTrue(home.isFinishing());
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }
}
