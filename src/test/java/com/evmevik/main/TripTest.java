/*
 * Drives the trip-ordering screens end to end under Robolectric and checks the orders that the
 * in-process Backend stores. Each test starts signed in with a cleared set of saved keys and empty
 * user and city data, then reaches a screen from the located home screen or builds it straight
 * from an intent. Row screens are answered by delivering result intents back to the caller, wheel
 * popups are set and confirmed, and the form is submitted. The test then polls the Backend's
 * orders table until the order appears. Stored amounts and types are compared with the server's
 * record for city 1, read under a lock on Backend.class, and home() must finish waiting before any
 * price is read from the app's CityData.
 */
package com.evmevik.main;

import static com.evmevik.main.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evmevik.main.activity.CarBrandActivity;
import com.evmevik.main.activity.CarShopActivity;
import com.evmevik.main.activity.CarShopInfoActivity;
import com.evmevik.main.activity.ChargeDetailActivity;
import com.evmevik.main.activity.ExamineActivity;
import com.evmevik.main.activity.HalfRentActivity;
import com.evmevik.main.activity.MainActivity;
import com.evmevik.main.activity.PickPlaneActivity;
import com.evmevik.main.activity.PumpPitActivity;
import com.evmevik.main.activity.RentActivity;
import com.evmevik.main.activity.RepairMaintainActivity;
import com.evmevik.main.activity.SendPlaneActivity;
import com.evmevik.main.activity.ServiceAboutActivity;
import com.evmevik.main.activity.TransportActivity;
import com.evmevik.main.activity.UserAddressActivity;
import com.evmevik.main.data.AddressData;
import com.evmevik.main.data.CarShopData;
import com.evmevik.main.data.CarExamineData;
import com.evmevik.main.data.CityData;
import com.evmevik.main.data.UserAccountData;
import com.evmevik.main.util.PrefsStore;
import com.evmevik.main.view.WheelView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import backend.Backend;

/** Trips: rent, half-day rent, airport pick-up and drop-off, pump-pit, repair and inspection trips. */
@RunWith(RobolectricTestRunner.class)
public class TripTest {
    /**
     * Store returned by AppTestSupport.freshServer(); tests also write to it mid-run, for example
     * swapping user_token to make the server refuse a request.
     */
    private PrefsStore prefs;
    /**
     * The running application, whose userInfo and cityInfo setUp replaces, so any city or pay data
     * a test sees was loaded during that test.
     */
    private DaijiaApp app;

    /**
     * Runs before each test: fresh server state, sign-in with the number that address() and the
     * pump-pit contact check also use, then removal of saved keys and a reset of the app's user
     * and city objects.
     */
    @Before
    public void setUp() throws Exception {
        prefs = AppTestSupport.freshServer();
        AppTestSupport.signIn(prefs, "13800000008");
        // Removing these keys gives every test no saved balance, no address histories, no service
        // flag and no chosen city; the rent test later checks that history_address1 was written by
        // its own order.
        prefs.remove("balance");
        prefs.remove("history_address1");
        prefs.remove("history_planeaddress1");
        prefs.remove("history_shop_address1");
        prefs.remove("out_drive_service");
        prefs.remove("cur_city_id");
        // Empty UserAccountData and CityData make home() wait for real data (cityID 1, a pay
        // string) instead of passing on leftovers.
        app = (DaijiaApp) RuntimeEnvironment.getApplication();
        app.userInfo = new UserAccountData();
        app.cityInfo = new CityData();
    }

    // ---- helpers ----

    private static AddressData address() {
        // A Beijing address with cityId 1, the city home() locates; screens show it as
        // "city,name(address)", and the rent screen drops the trailing 市 while the pump-pit screen
        // keeps a prefecture's full name, as their assertions show.
        AddressData address = new AddressData();
        address.city = "北京市";
        address.cityId = 1;
        address.name = "国贸大厦";
        address.address = "建国门外大街1号";
        address.phoneNum = "13800000008";
        address.longitude = 116.46;
        address.latitude = 39.91;
        return address;
    }

    /** Taps the row, checks the screen it opens for a result and answers with the extra. */
    private static void pick(Activity screen, int rowId, Class<?> opened, String key, java.io.Serializable value) {
        // The opened screen is never built: only the intent's target class is checked, and the
        // calling screen receives RESULT_OK with the one extra, so only the caller's result
        // handling runs.
        AppTestSupport.tap(screen.findViewById(rowId));
        Intent open = shadowOf(screen).getNextStartedActivity();
        assertEquals(opened.getName(), open.getComponent().getClassName());
        shadowOf(screen).receiveResult(open, Activity.RESULT_OK, new Intent().putExtra(key, value));
    }

    /** The text of the last toast, once the main looper has shown it. */
    private static String toast() {
        // Advancing the main looper by four seconds lets any posted toast show first; inside
        // waitUntil each poll advances the clock again, and the text read is whatever toast came
        // last, possibly one from an earlier step.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(4));
        return ShadowToast.getTextOfLatestToast();
    }

    /** Taps the screen's link and checks the screen it starts (and the type, for the service description). */
    private static Intent opens(Activity screen, int linkId, Class<?> opened, int type) {
        // getIntExtra defaults to -1, so passing -1 as the type asserts that the intent carries no
        // type extra; the intent is returned so a caller can build the opened screen from it.
        AppTestSupport.tap(screen.findViewById(linkId));
        Intent open = shadowOf(screen).getNextStartedActivity();
        assertEquals(opened.getName(), open.getComponent().getClassName());
        assertEquals(type, open.getIntExtra("type", -1));
        return open;
    }

    /**
     * Reads the most recent popup window of the application; tests call this again after each tap
     * because a tap can replace the window that was showing.
     */
    private static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /**
     * Copies the table while holding the Backend.class monitor, so callers get a snapshot that
     * later inserts don't change; polling code calls this again on each check.
     */
    private static List<JSONObject> orders() {
        synchronized (Backend.class) {
            return new java.util.ArrayList<JSONObject>(Backend.store().table("orders"));
        }
    }

    /**
     * EditText extends TextView, so this also reads input fields.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The located home screen, once the server's cities have given it the city in use and the account its pay way. */
    private MainActivity home() throws Exception {
        // Coordinates and address place the home screen in Beijing; the wait makes sure city 1's
        // prices and the account's pay string have arrived before any screen is opened from home.
        MainActivity home = AppTestSupport.locatedHome(prefs, 116.41, 39.92, "北京市", "北京市东城区王府井大街1号");
        waitUntil(() -> app.cityInfo.cityID == 1 && !prefs.getString("payString").isEmpty());
        return home;
    }

    /**
     * The server's own record for city 1; tests compare prices against it instead of fixed
     * numbers, so they follow whatever the backend holds.
     */
    private static JSONObject city() {
        synchronized (Backend.class) {
            return Backend.store().city(1);
        }
    }

    /** Opens the home screen's entry (a view id) and builds the screen it starts. */
    private <T extends Activity> T fromHome(int entryId, Class<T> screen) throws Exception {
        // The started intent is handed to buildActivity unchanged, so its extras reach the new
        // screen; setup() carries it through create, start, resume and becoming visible.
        MainActivity home = home();
        AppTestSupport.tap(home.findViewById(entryId));
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(screen.getName(), open.getComponent().getClassName());
        return Robolectric.buildActivity(screen, open).setup().get();
    }

    /** Opens the n-th service of the home screen's list and builds the screen it starts. */
    private <T extends Activity> T fromHomeList(int position, Class<T> screen) throws Exception {
        // Positions used by the tests: 2 opens half-day rent, 3 airport pick-up, 4 airport
        // drop-off.
        MainActivity home = home();
        tapRow((ListView) home.findViewById(R.id.lv_area), position);
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(screen.getName(), open.getComponent().getClassName());
        return Robolectric.buildActivity(screen, open).setup().get();
    }

    /** Chooses an airport of the city in the airport list the screen opens. */
    private static void pickAirport(Activity screen, int rowId, String airport) throws Exception {
        // Unlike pick, this builds the airport screen for real: it waits until the list holds two
        // airports, matches the row whose text contains the name (the last match wins), taps it,
        // and forwards that screen's own result code and intent to the caller.
        AppTestSupport.tap(screen.findViewById(rowId));
        Intent open = shadowOf(screen).getNextStartedActivity();
        assertEquals(TransportActivity.class.getName(), open.getComponent().getClassName());
        final TransportActivity airports = Robolectric.buildActivity(TransportActivity.class, open).setup().get();
        final ListView list = (ListView) airports.findViewById(R.id.outListView);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        int index = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (rowText(row).contains(airport)) {
                index = i;
            }
        }
        assertTrue(index >= 0);
        tapRow(list, index);
        // Tapping the row must finish the airport screen; only then are its result code and intent
        // final.
        assertTrue(airports.isFinishing());
        shadowOf(screen).receiveResult(open, shadowOf(airports).getResultCode(), shadowOf(airports).getResultIntent());
    }

    /** Taps the list's row at the position as laid out on the screen, once the list shows it. */
    private static void tapRow(android.widget.AbsListView list, int position) {
        // ListView keeps child views only for visible rows, so the list is scrolled to the
        // position, the looper is idled for layout, and the child index is position minus the
        // first visible position; for example position 4 with rows 2 onward shown is child 2.
        list.setSelection(position);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        AppTestSupport.tap(list.getChildAt(position - list.getFirstVisiblePosition()));
    }

    /**
     * Depth-first text of a row: a TextView gives its own text, a ViewGroup joins its children's
     * texts each followed by a space, and any other view gives an empty string; callers match with
     * contains.
     */
    private static String rowText(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder text = new StringBuilder();
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                text.append(rowText(group.getChildAt(i))).append(' ');
            }
        }
        return text.toString();
    }

    // ---- jobs ----

    @Test
    public void rentFromHomeOrdersThreeDaysAtTheCityPrice() throws Exception {
        // Rent is a home-screen entry rather than a list row.
        RentActivity rent = fromHome(R.id.ll_rent, RentActivity.class);
        pick(rent, R.id.ll_rent_address, UserAddressActivity.class, "address", address());
        assertEquals("北京,国贸大厦(建国门外大街1号)", text(rent, R.id.tv_order_depature));
        assertEquals("预付费", text(rent, R.id.tv_order_pay_type));
        // The pay link's page must list the city's in-city day price.
        assertTrue(AppTestSupport.introPage(rent, rent.findViewById(R.id.tv_payment)).contains("北京：市内每天300元"));
        AppTestSupport.tap(rent.findViewById(R.id.ll_rent_time));
        // Confirms the start time popup with the wheels as they open.
        AppTestSupport.tap(popup().findViewById(R.id.btn_time_ok));
        AppTestSupport.tap(rent.findViewById(R.id.ll_rent_duration));
        ((WheelView) popup().findViewById(R.id.wl_selection_30)).setCurrentItem(3);
        AppTestSupport.tap(popup().findViewById(R.id.btn_picker_ok));
        // The screen's estimate: three days at the city's in-city day price.
        assertEquals("￥" + 3 * app.cityInfo.newrentInCityPrice, text(rent, R.id.tv_price));
        // Out of the city and back: the in-city price again.
        View outOfCity = rent.findViewById(R.id.rb_rent_later_pay);
        View inCity = rent.findViewById(R.id.rent_city);
        // The view with id rb_rent_later_pay switches the estimate to the out-of-city day price.
        AppTestSupport.tap(outOfCity);
        assertEquals("￥" + 3 * app.cityInfo.newrentOutCityPrice, text(rent, R.id.tv_price));
        AppTestSupport.tap(inCity);
        assertEquals("￥" + 3 * app.cityInfo.newrentInCityPrice, text(rent, R.id.tv_price));

        // Submit opens a popup; its in-city entry places the order.
        AppTestSupport.tap(rent.findViewById(R.id.btn_submit));
        AppTestSupport.tap(popup().findViewById(R.id.tv_address_incity));
        // The success dialog, not the progress dialog that the submit shows first.
        waitUntil(() -> orders().size() == 1 && !(ShadowDialog.getLatestDialog() instanceof android.app.ProgressDialog));
        JSONObject order = orders().get(0);
        // Rent orders are stored as service type 17, and route 0 marks the in-city choice made in
        // the popup.
        assertEquals(17, order.getInt("service_type"));
        assertEquals(0, order.getInt("order_route"));
        assertEquals(3, order.getInt("rent_days"));
        assertEquals(3 * city().getInt("newrent_incityprice"), order.getInt("amount_cash"));
        // Request time is in seconds and must be later than the current second.
        assertTrue(order.getLong("request_time") > System.currentTimeMillis() / 1000);
        // Placing the order saves the departure in the address history.
        assertTrue(prefs.getString("history_address1").contains("国贸大厦"));
    }

    @Test
    public void rentDayTurnedBackToTodayFromALateHourStaysOnToday() throws Exception {
        // localTimeAt returns the previous default zone, restored in finally so later tests keep
        // their clock.
        java.util.TimeZone zone = AppTestSupport.localTimeAt(8, 0);
        try {
            RentActivity rent = fromHome(R.id.ll_rent, RentActivity.class);
            AppTestSupport.tap(rent.findViewById(R.id.ll_rent_time));
            View times = popup();
            WheelView days = (WheelView) times.findViewById(R.id.wv_day_selection);
            // Day 2 and a late hour first, so turning back to today tests how the day wheel reacts
            // when the hour wheel must change.
            days.setCurrentItem(2);
            ((WheelView) times.findViewById(R.id.wv_time_hour_selection)).setCurrentItem(22);
            // Back on today the hour returns to today's first, 08, and the day stays today.
            days.setCurrentItem(0);
            AppTestSupport.tap(times.findViewById(R.id.btn_time_ok));
            // The hour snaps back and the day wheel remains on today.
            assertEquals("今天 08:45", text(rent, R.id.tv_rent_time));
        } finally {
            java.util.TimeZone.setDefault(zone);
        }
    }

    @Test
    public void halfRentFromHomeGetsTheServerPriceAndOrdersAtIt() throws Exception {
        // Pick-up and end are both set on day item 1, hour items 1 and 16, so the span is long
        // enough to exceed four hours.
        final HalfRentActivity half = fromHomeList(2, HalfRentActivity.class);
        pick(half, R.id.row_address_depart, UserAddressActivity.class, "address", address());
        AppTestSupport.tap(half.findViewById(R.id.row_pick_up_time));
        ((WheelView) popup().findViewById(R.id.wheel_day)).setCurrentItem(1);
        ((WheelView) popup().findViewById(R.id.wheel_hour)).setCurrentItem(1);
        AppTestSupport.tap(popup().findViewById(R.id.button_time_confirm));
        AppTestSupport.tap(half.findViewById(R.id.row_end_time));
        ((WheelView) popup().findViewById(R.id.wheel_day)).setCurrentItem(1);
        ((WheelView) popup().findViewById(R.id.wheel_hour)).setCurrentItem(16);
        AppTestSupport.tap(popup().findViewById(R.id.button_time_confirm));
        // The price row becomes visible only once the server's quote has arrived.
        waitUntil(() -> half.findViewById(R.id.layout_price).getVisibility() == View.VISIBLE);
        String quoted = text(half, R.id.price_value);

        AppTestSupport.tap(half.findViewById(R.id.button_order));
        // The hurry-order choice of the order popup places the order.
        AppTestSupport.tap(popup().findViewById(R.id.button_hurry_order));
        waitUntil(() -> orders().size() == 1);
        JSONObject order = orders().get(0);
        assertEquals(5, order.getInt("service_type"));
        // Both times are in seconds, so dividing their difference by 3600 gives whole hours.
        long hours = (order.getLong("end_time") - order.getLong("request_time")) / 3600;
        assertTrue(hours > 4);
        // Price is charged per started four-hour block: (hours + 3) / 4 rounds up, so 5 hours
        // gives 2 blocks and 8 hours also gives 2; the hours > 4 check above means at least two
        // blocks.
        assertEquals(((hours + 3) / 4) * city().getInt("halfrent_price"), order.getInt("amount_cash"));
        // The quote shown before ordering must equal the stored amount exactly.
        assertEquals(String.valueOf(order.getInt("amount_cash")), quoted);
    }

    @Test
    public void halfRentHurryOrderAfterARefusedChooseDriverOrderShowsTheSuccess() throws Exception {
        // Pick-up on day item 1 and end on day item 2 give a valid span, so the price row appears.
        final HalfRentActivity half = fromHomeList(2, HalfRentActivity.class);
        pick(half, R.id.row_address_depart, UserAddressActivity.class, "address", address());
        AppTestSupport.tap(half.findViewById(R.id.row_pick_up_time));
        ((WheelView) popup().findViewById(R.id.wheel_day)).setCurrentItem(1);
        AppTestSupport.tap(popup().findViewById(R.id.button_time_confirm));
        AppTestSupport.tap(half.findViewById(R.id.row_end_time));
        ((WheelView) popup().findViewById(R.id.wheel_day)).setCurrentItem(2);
        AppTestSupport.tap(popup().findViewById(R.id.button_time_confirm));
        waitUntil(() -> half.findViewById(R.id.layout_price).getVisibility() == View.VISIBLE);

        // The server refuses the choose-driver order of a stale session.
        String token = prefs.getString("user_token");
        // Stores a token the server rejects, so the next request fails while the old one is kept
        // to restore.
        prefs.putString("user_token", "expired");
        AppTestSupport.tap(half.findViewById(R.id.button_order));
        AppTestSupport.tap(popup().findViewById(R.id.button_choose_driver));
        // The refusal surfaces only as a toast; no order is stored.
        waitUntil(() -> "请重新登录".equals(toast()));
        // With the token restored, a second order from the same screen must still work after the
        // failure.
        prefs.putString("user_token", token);
        AppTestSupport.tap(half.findViewById(R.id.button_order));
        AppTestSupport.tap(popup().findViewById(R.id.button_hurry_order));
        // Skipping the ProgressDialog means the latest dialog is the success dialog shown after
        // the request.
        waitUntil(() -> orders().size() == 1 && !(ShadowDialog.getLatestDialog() instanceof android.app.ProgressDialog));
        // The hurry order is stored with match 1.
        assertEquals(1, orders().get(0).getInt("match"));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Success stays on this screen as a dialog; no other screen is started.
        assertEquals(null, shadowOf(half).getNextStartedActivity());
    }

    @Test
    public void halfRentPickUpTodayTurnedBackFromItsFirstHourTakesTheLastHour() throws Exception {
        // A local time of 10:00 fixes which hours today's wheel offers.
        java.util.TimeZone zone = AppTestSupport.localTimeAt(10, 0);
        try {
            HalfRentActivity half = fromHomeList(2, HalfRentActivity.class);
            AppTestSupport.tap(half.findViewById(R.id.row_pick_up_time));
            WheelView days = (WheelView) popup().findViewById(R.id.wheel_day);
            // Turning to day 1 and back to today makes the popup rebuild today's hour list before
            // the hour wheel is turned.
            days.setCurrentItem(1);
            days.setCurrentItem(0);
            // Today's hours run from 10 to 17; the wheel turns round from the first to the last.
            ((WheelView) popup().findViewById(R.id.wheel_hour)).setCurrentItem(-1);
            AppTestSupport.tap(popup().findViewById(R.id.button_time_confirm));
            assertEquals("今天 17:00", text(half, R.id.pick_up_time));
        } finally {
            java.util.TimeZone.setDefault(zone);
        }
    }

    @Test
    public void pickPlaneOrdersFromTheChosenAirportAtItsPrice() throws Exception {
        // Departure and airport must both be set before the screen shows its distance-based price.
        PickPlaneActivity pickUp = fromHomeList(3, PickPlaneActivity.class);
        pick(pickUp, R.id.rl_depart_address, UserAddressActivity.class, "address", address());
        pickAirport(pickUp, R.id.rl_transport_address, "首都国际机场");
        // The city's trip price plus 2 a km beyond 20 km: the airport is 25.6 km out.
        int price = city().getInt("plane_price") + 12;
        assertEquals(String.valueOf(price), text(pickUp, R.id.tv_price));
        AppTestSupport.tap(pickUp.findViewById(R.id.rl_time));
        // The confirm helper moves the day wheel to tomorrow before tapping OK.
        clickTimeConfirm(popup());
        // The car's contact comes from the phone's contacts.
        Robolectric.setupContentProvider(Contacts.class, android.provider.ContactsContract.AUTHORITY);
        AppTestSupport.tap(pickUp.findViewById(R.id.iv_pickup_caller));
        Intent contacts = shadowOf(pickUp).getNextStartedActivity();
        // The caller icon starts a contact picker through ACTION_PICK.
        assertEquals(Intent.ACTION_PICK, contacts.getAction());
        // Answers the picker with contact 5's URI; the provider returns a phone row only for that
        // id.
        shadowOf(pickUp).receiveResult(contacts, Activity.RESULT_OK, new Intent().setData(
                android.net.Uri.withAppendedPath(android.provider.ContactsContract.Contacts.CONTENT_URI, "5")));
        // The provider's number "+86 139 0000 0001" shows as 13900000001, without the country code
        // and spaces.
        assertEquals("13900000001", text(pickUp, R.id.pickplane_caller_phone));
        fill(pickUp, R.id.pickplane_flight_number, "CA1234");
        fill(pickUp, R.id.pickplane_driver_phone, "13900000005");
        AppTestSupport.tap(pickUp.findViewById(R.id.btn_submit_order));
        // The first item of the submit popup places the order.
        AppTestSupport.tap(popup().findViewById(R.id.item_popupwindows_1));
        waitUntil(() -> orders().size() == 1);
        JSONObject order = orders().get(0);
        assertEquals(6, order.getInt("service_type"));
        // Airport id 1 is the one matched by this name; the drop-off test's airport is id 2.
        assertEquals(1, order.getInt("airport_id"));
        assertEquals("CA1234", order.getString("flight_number"));
        assertEquals("13900000001", order.getString("contacts_mobile"));
        assertEquals("13900000005", order.getString("car_mobile"));
        // The stored amount matches the distance price shown on the screen.
        assertEquals(price, order.getInt("amount_cash"));
    }

    @Test
    public void sendPlaneOrdersToTheChosenAirport() throws Exception {
        SendPlaneActivity dropOff = fromHomeList(4, SendPlaneActivity.class);
        // Drop-off starts from the airport, so its price is the plain city plane price with no
        // distance part.
        pickAirport(dropOff, R.id.ll_transport, "南苑机场");
        assertEquals(String.valueOf(city().getInt("plane_price")), text(dropOff, R.id.tv_price));
        // The day wheel turned to its end: the last day offered, 30 days ahead, 12:30.
        AppTestSupport.tap(dropOff.findViewById(R.id.ll_time));
        WheelView days = (WheelView) popup().findViewById(R.id.date_wheel);
        // Steps the day wheel one item at a time up to index 39; steps beyond the last day leave
        // it there, which the request_time check confirms is 30 days ahead.
        for (int i = days.getCurrentItem() + 1; i < 40; i++) {
            days.setCurrentItem(i);
        }
        ((WheelView) popup().findViewById(R.id.hour_wheel)).setCurrentItem(12);
        ((WheelView) popup().findViewById(R.id.minute_wheel)).setCurrentItem(2);
        AppTestSupport.tap(popup().findViewById(R.id.btn_time_confirm));
        assertTrue(text(dropOff, R.id.tv_time).endsWith(" 12:30"));
        // Builds the expected time as 12:30:00 on the date 30 days from now; set() leaves the
        // milliseconds from now in place, and dividing by 1000 drops them for the comparison in
        // seconds.
        java.util.Calendar last = java.util.Calendar.getInstance();
        last.setTimeInMillis(System.currentTimeMillis() + 30 * 86400000L);
        last.set(last.get(java.util.Calendar.YEAR), last.get(java.util.Calendar.MONTH), last.get(java.util.Calendar.DATE), 12, 30, 0);
        pick(dropOff, R.id.ll_addres, UserAddressActivity.class, "address", address());
        fill(dropOff, R.id.et_contacts_phone, "13900000002");
        fill(dropOff, R.id.et_car_phone, "13900000003");
        AppTestSupport.tap(dropOff.findViewById(R.id.btn_call));
        // The first item of the call popup places the order.
        AppTestSupport.tap(popup().findViewById(R.id.sendplane_tv_item_one));
        waitUntil(() -> orders().size() == 1);
        JSONObject order = orders().get(0);
        assertEquals(6, order.getInt("service_type"));
        assertEquals(2, order.getInt("airport_id"));
        assertEquals("13900000002", order.getString("contacts_mobile"));
        assertEquals(city().getInt("plane_price"), order.getInt("amount_cash"));
        // Request time is compared in whole seconds with the 12:30 on the last day.
        assertEquals(last.getTimeInMillis() / 1000, order.getLong("request_time"));
    }

    @Test
    public void pumpPitFromHomePanelOrdersEachRescueAtTheChosenTime() throws Exception {
        // The pit-care tap shows a panel holding the two rescue entries tapped below.
        MainActivity home = home();
        AppTestSupport.tap(home.findViewById(R.id.ll_pit_care));
        // A frame lays out the panel that the tap shows.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        // The three arrays are matched by index: entry, title shown and city price; index i is
        // also the order_route the stored order must carry.
        int[] entries = {R.id.ll_pump, R.id.ll_pit};
        String[] titles = {"搭电救援", "换胎救援"};
        int[] prices = {city().getInt("electric_price"), city().getInt("tire_price")};
        // Tomorrow at 12:30, as the wheels offer it.
        java.util.Calendar tomorrow = java.util.Calendar.getInstance();
        // Built the same way as in the drop-off test so that dividing by 1000 yields the same
        // second the wheels give.
        tomorrow.add(java.util.Calendar.DATE, 1);
        tomorrow.set(tomorrow.get(java.util.Calendar.YEAR), tomorrow.get(java.util.Calendar.MONTH),
                tomorrow.get(java.util.Calendar.DATE), 12, 30, 0);
        for (int i = 0; i < 2; i++) {
            AppTestSupport.tap(home.findViewById(entries[i]));
            Intent open = shadowOf(home).getNextStartedActivity();
            // Each pass builds a new rescue screen from the intent the home entry starts.
            PumpPitActivity pit = Robolectric.buildActivity(PumpPitActivity.class, open).setup().get();
            assertEquals(titles[i], text(pit, R.id.detail_address_text));
            assertEquals(String.valueOf(prices[i]), text(pit, R.id.pay_type_text));
            // The fee detail: the rescue's price, nothing off, to pay.
            AppTestSupport.tap(pit.findViewById(R.id.value_charge_detail));
            Intent feeOpen = shadowOf(pit).getNextStartedActivity();
            assertEquals(ChargeDetailActivity.class.getName(), feeOpen.getComponent().getClassName());
            ChargeDetailActivity fee = Robolectric.buildActivity(ChargeDetailActivity.class, feeOpen).setup().get();
            // With no coupon, repair price and final price are both the rescue's price.
            assertEquals(String.valueOf(prices[i]), text(fee, R.id.text_repair_price));
            assertEquals("0", text(fee, R.id.text_coupon_amount));
            assertEquals(String.valueOf(prices[i]), text(fee, R.id.text_final_price));
            // Type 5 selects the rescue description.
            opens(pit, R.id.value_service_about, ServiceAboutActivity.class, 5);
            pick(pit, R.id.order_address_row, UserAddressActivity.class, "address", address());
            ((EditText) pit.findViewById(R.id.contact_phone_input)).setText("13900000004");
            AppTestSupport.tap(pit.findViewById(R.id.order_time_row));
            ((WheelView) popup().findViewById(R.id.calendar_wheel_day)).setCurrentItem(1);
            ((WheelView) popup().findViewById(R.id.wheel_hour)).setCurrentItem(12);
            ((WheelView) popup().findViewById(R.id.wheel_minute)).setCurrentItem(2);
            AppTestSupport.tap(popup().findViewById(R.id.confirm_date_button));
            assertTrue(text(pit, R.id.order_time_text).endsWith(" 12:30"));
            // The bottom bar opens a dialog, and its right button confirms the order.
            AppTestSupport.tap(pit.findViewById(R.id.order_bottom_bar));
            AppTestSupport.tap(ShadowDialog.getLatestDialog().findViewById(R.id.rightBtn));
            // A final copy of i, since a lambda cannot capture the changing loop variable.
            final int placed = i + 1;
            waitUntil(() -> orders().size() == placed);
            // Reads the i-th stored order, relying on the table keeping insertion order.
            JSONObject order = orders().get(i);
            assertEquals(11, order.getInt("service_type"));
            assertEquals(i, order.getInt("order_route"));
            assertEquals("13900000004", order.getString("contacts_mobile"));
            assertEquals(prices[i], order.getInt("amount_cash"));
            // Day item 1, hour 12, minute item 2 must give tomorrow at 12:30 in seconds.
            assertEquals(tomorrow.getTimeInMillis() / 1000, order.getLong("request_time"));
        }
    }

    @Test
    public void pumpPitOrdersFromAnAddressInAPrefecture() throws Exception {
        // Same route into the rescue screen as the previous test, without the checks along the
        // way.
        MainActivity home = home();
        AppTestSupport.tap(home.findViewById(R.id.ll_pit_care));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        AppTestSupport.tap(home.findViewById(R.id.ll_pump));
        PumpPitActivity pit = Robolectric.buildActivity(PumpPitActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        AddressData there = address();
        // A city name not ending in 市 must be kept whole in the shown and stored departure.
        there.city = "延边朝鲜族自治州";
        pick(pit, R.id.order_address_row, UserAddressActivity.class, "address", there);
        assertEquals("延边朝鲜族自治州,国贸大厦(建国门外大街1号)", text(pit, R.id.order_address_input));
        AppTestSupport.tap(pit.findViewById(R.id.order_bottom_bar));
        AppTestSupport.tap(ShadowDialog.getLatestDialog().findViewById(R.id.rightBtn));
        waitUntil(() -> orders().size() == 1);
        // The departure string reaches the server exactly as shown.
        assertEquals("延边朝鲜族自治州,国贸大厦(建国门外大街1号)", orders().get(0).getString("departure"));
    }

    @Test
    public void repairTripFromHomeTakesTheCarToTheChosenShop() throws Exception {
        // Repair price comes from the city record before any shop is chosen.
        RepairMaintainActivity repair = fromHome(R.id.ll_repair, RepairMaintainActivity.class);
        assertEquals(String.valueOf(city().getInt("repair_price")), text(repair, R.id.price_text));
        // The repair description (type 2) shows its picture.
        ServiceAboutActivity about = Robolectric.buildActivity(ServiceAboutActivity.class,
                opens(repair, R.id.about_view, ServiceAboutActivity.class, 2)).setup().get();
        android.widget.ImageView image = (android.widget.ImageView) about.findViewById(R.id.service_about_img);
        // Checks the drawable by the resource it was made from, so the description screen picked
        // the picture for type 2.
        assertEquals(R.drawable.base_level_daijia_icon, shadowOf(image.getDrawable()).getCreatedFromResId());
        pick(repair, R.id.choose_address_layout, UserAddressActivity.class, "address", address());
        // The shop: the car's brand, then the nearest shop of the city that serves it, then its offers.
        AppTestSupport.tap(repair.findViewById(R.id.select_car_text));
        Intent brandsOpen = shadowOf(repair).getNextStartedActivity();
        assertEquals(CarBrandActivity.class.getName(), brandsOpen.getComponent().getClassName());
        CarBrandActivity brands = Robolectric.buildActivity(CarBrandActivity.class, brandsOpen).setup().get();
        android.widget.ExpandableListView brandList = (android.widget.ExpandableListView) brands.findViewById(R.id.brand_list);
        // The brand list fills after a server reply, so the adapter is polled for.
        waitUntil(() -> brandList.getExpandableListAdapter() != null);
        // Group A's first brand.
        tapRow(brandList, 1);
        Intent shopsOpen = shadowOf(brands).getNextStartedActivity();
        assertEquals(CarShopActivity.class.getName(), shopsOpen.getComponent().getClassName());
        CarShopActivity shops = Robolectric.buildActivity(CarShopActivity.class, shopsOpen).setup().get();
        ListView shopList = (ListView) shops.findViewById(R.id.shop_list);
        // Waits for at least one shop; the first row is tapped.
        waitUntil(() -> shopList.getAdapter() != null && shopList.getAdapter().getCount() > 0);
        tapRow(shopList, 0);
        Intent infoOpen = shadowOf(shops).getNextStartedActivity();
        assertEquals(CarShopInfoActivity.class.getName(), infoOpen.getComponent().getClassName());
        CarShopInfoActivity info = Robolectric.buildActivity(CarShopInfoActivity.class, infoOpen).setup().get();
        assertEquals("工时费九折", text(info, R.id.total_price_num));
        String shopAddress = text(info, R.id.shop_address);
        // The screen's button sets the chosen shop as its result.
        AppTestSupport.tap(info.findViewById(R.id.buttons_view));
        // Each screen hands the chosen shop back to the one that opened it.
        shadowOf(shops).receiveResult(infoOpen, shadowOf(info).getResultCode(), shadowOf(info).getResultIntent());
        shadowOf(brands).receiveResult(shopsOpen, shadowOf(shops).getResultCode(), shadowOf(shops).getResultIntent());
        shadowOf(repair).receiveResult(brandsOpen, shadowOf(brands).getResultCode(), shadowOf(brands).getResultIntent());
        AppTestSupport.tap(repair.findViewById(R.id.time_layout));
        clickTimeConfirm(popup());
        AppTestSupport.tap(repair.findViewById(R.id.submit_view));
        // The confirm popup's OK sends the order.
        AppTestSupport.tap(popup().findViewById(R.id.popupOk));
        waitUntil(() -> orders().size() == 1);
        JSONObject order = orders().get(0);
        assertEquals(2, order.getInt("service_type"));
        assertEquals(city().getInt("repair_price"), order.getInt("amount_cash"));
        // The order stores the address the shop screen showed.
        assertEquals(shopAddress, order.getString("shop_address"));
    }

    @Test
    public void repairConfirmPopupClosesOnceTheOrderIsSent() throws Exception {
        // Here the whole brand and shop chain is skipped: a CarShopData is returned straight to
        // the row as shop_data, as if the brand screen had answered.
        RepairMaintainActivity repair = fromHome(R.id.ll_repair, RepairMaintainActivity.class);
        pick(repair, R.id.choose_address_layout, UserAddressActivity.class, "address", address());
        CarShopData shop = new CarShopData();
        shop.shopName = "朝阳汽车服务中心";
        shop.shopAddress = "朝阳路1号";
        pick(repair, R.id.select_car_text, CarBrandActivity.class, "shop_data", shop);
        AppTestSupport.tap(repair.findViewById(R.id.time_layout));
        clickTimeConfirm(popup());
        AppTestSupport.tap(repair.findViewById(R.id.submit_view));
        // The window is held before tapping OK because popup() would later return whichever window
        // is newest, not this one.
        PopupWindow confirm = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        AppTestSupport.tap(confirm.getContentView().findViewById(R.id.popupOk));
        waitUntil(() -> orders().size() == 1);
        // Closed, so a second tap on OK cannot place the order again.
        assertTrue(!confirm.isShowing());
    }

    @Test
    public void examineTripFromInspectionScreenOrdersWithItsExtras() throws Exception {
        // Only loads city 1 and the account's pay way; the inspection screen is built directly
        // from its intent.
        home();
        // The fees the inspection screen got from /examine/data for an older car in city 1.
        CarExamineData examine = new CarExamineData();
        // With city examine price p the total is (p + 100) + 50 + 100, so p + 250.
        examine.examineFee = city().getInt("examine_price") + 100;
        examine.driverFee = 50;
        examine.proxyFee = 100;
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ExamineActivity.class)
                .putExtra("carYear", 1).putExtra("cityId", 1).putExtra("needProxy", 1)
                .putExtra("examineData", examine);
        ExamineActivity trip = Robolectric.buildActivity(ExamineActivity.class, open).setup().get();
        int total = examine.examineFee + 50 + 100;
        assertEquals("￥" + total, text(trip, R.id.et_request_total_fee));
        // The pay row offers the account's pay way, then cash.
        AppTestSupport.tap(trip.findViewById(R.id.layout_pay_type_row));
        WheelView payWays = (WheelView) popup().findViewById(R.id.wv_data);
        // The wheel opens on the account's pay way, and item 1 is cash.
        assertEquals(app.userInfo.payString, payWays.getCurrentItemValue());
        payWays.setCurrentItem(1);
        AppTestSupport.tap(popup().findViewById(R.id.btn_ok));
        assertEquals("现金支付", text(trip, R.id.et_request_pay_type_select));
        // Back to the account's way, which the order then goes with.
        AppTestSupport.tap(trip.findViewById(R.id.layout_pay_type_row));
        ((WheelView) popup().findViewById(R.id.wv_data)).setCurrentItem(0);
        AppTestSupport.tap(popup().findViewById(R.id.btn_ok));
        // Type 3 selects the inspection description.
        opens(trip, R.id.view_about_withdraw, ServiceAboutActivity.class, 3);
        assertTrue(AppTestSupport.introPage(trip, trip.findViewById(R.id.view_paint_intro)).contains("北京：年检150元"));
        // -1 asserts that the share and balance screens are started without a type extra.
        opens(trip, R.id.view_share, com.evmevik.main.activity.UserShareMenuActivity.class, -1);
        opens(trip, R.id.view_balance, com.evmevik.main.activity.UserBalanceActivity.class, -1);
        // Address and time are set after the links so the order uses the values chosen last.
        pick(trip, R.id.layout_passenger_address, UserAddressActivity.class, "address", address());
        AppTestSupport.tap(trip.findViewById(R.id.layout_request_time));
        clickTimeConfirm(popup());
        AppTestSupport.tap(trip.findViewById(R.id.btn_submit));
        waitUntil(() -> orders().size() == 1);
        JSONObject order = orders().get(0);
        assertEquals(16, order.getInt("service_type"));
        assertEquals(1, order.getInt("examine_year"));
        assertEquals(1, order.getInt("need_proxy"));
        assertEquals(total, order.getInt("amount_cash"));
        // Item 0, the account's pay way, is stored as pay_type 0.
        assertEquals(0, order.getInt("pay_type"));
    }

    @Test
    public void serviceAboutShowsTheDescriptionOfTheScreenThatOpensIt() throws Exception {
        // Half-day rent's description link opens the description screen with this screen's
        // picture.
        HalfRentActivity half = fromHomeList(2, HalfRentActivity.class);
        AppTestSupport.tap(half.findViewById(R.id.service_about));
        Intent open = shadowOf(half).getNextStartedActivity();
        assertEquals(ServiceAboutActivity.class.getName(), open.getComponent().getClassName());
        ServiceAboutActivity about = Robolectric.buildActivity(ServiceAboutActivity.class, open).setup().get();
        android.widget.ImageView image = (android.widget.ImageView) about.findViewById(R.id.service_about_img);
        // The image must come from the drawable resource this screen selects.
        assertEquals(R.drawable.base_level_shouchongdian_icon, shadowOf(image.getDrawable()).getCreatedFromResId());
    }

    // ---- rules and error paths ----

    @Test
    public void rentChecksAddressTimeAndDurationBeforeOrdering() throws Exception {
        // Each submit stops at the first missing field, so address, time and duration are refused
        // one at a time in that order.
        RentActivity rent = fromHome(R.id.ll_rent, RentActivity.class);
        AppTestSupport.tap(rent.findViewById(R.id.btn_submit));
        assertEquals(rent.getString(R.string.hint_select_address), toast());
        pick(rent, R.id.ll_rent_address, UserAddressActivity.class, "address", address());
        AppTestSupport.tap(rent.findViewById(R.id.btn_submit));
        assertEquals(rent.getString(R.string.hint_select_time), toast());
        AppTestSupport.tap(rent.findViewById(R.id.ll_rent_time));
        AppTestSupport.tap(popup().findViewById(R.id.btn_time_ok));
        AppTestSupport.tap(rent.findViewById(R.id.btn_submit));
        assertEquals(rent.getString(R.string.hint_rent_duration), toast());
        // None of the refused submits reached the server.
        assertTrue(orders().isEmpty());
    }

    @Test
    public void halfRentRejectsAnEndBeforeTheStartAndShowsAServerRefusal() throws Exception {
        // End time is chosen first, so the later pick-up set next is checked against it.
        final HalfRentActivity half = fromHomeList(2, HalfRentActivity.class);
        AppTestSupport.tap(half.findViewById(R.id.row_end_time));
        ((WheelView) popup().findViewById(R.id.wheel_day)).setCurrentItem(1);
        ((WheelView) popup().findViewById(R.id.wheel_hour)).setCurrentItem(9);
        AppTestSupport.tap(popup().findViewById(R.id.button_time_confirm));
        AppTestSupport.tap(half.findViewById(R.id.row_pick_up_time));
        ((WheelView) popup().findViewById(R.id.wheel_day)).setCurrentItem(2);
        AppTestSupport.tap(popup().findViewById(R.id.button_time_confirm));
        // The toast text tells that pick-up cannot be after the end time.
        assertEquals("接车时间不能晚于服务结束时间！", toast());

        // A session the server no longer knows: the quote is refused and its message shown.
        prefs.putString("user_token", "expired");
        // The time popup stays open after a rejected choice, so it is cancelled before continuing.
        AppTestSupport.tap(popup().findViewById(R.id.button_time_cancel));
        pick(half, R.id.row_address_depart, UserAddressActivity.class, "address", address());
        // An end three days ahead, so that the pick-up time offered for tomorrow is earlier at any hour.
        AppTestSupport.tap(half.findViewById(R.id.row_end_time));
        ((WheelView) popup().findViewById(R.id.wheel_day)).setCurrentItem(3);
        AppTestSupport.tap(popup().findViewById(R.id.button_time_confirm));
        AppTestSupport.tap(half.findViewById(R.id.row_pick_up_time));
        ((WheelView) popup().findViewById(R.id.wheel_day)).setCurrentItem(1);
        AppTestSupport.tap(popup().findViewById(R.id.button_time_confirm));
        // The refusal's message is shown in the price hint, not as a toast, so that field is
        // polled.
        waitUntil(() -> "请重新登录".equals(text(half, R.id.price_hint)));
    }

    @Test
    public void pickPlaneChecksItsFieldsInOrder() throws Exception {
        // Fields are checked in the order address, caller phone and airport, one refusal per
        // submit.
        PickPlaneActivity pickUp = fromHomeList(3, PickPlaneActivity.class);
        AppTestSupport.tap(pickUp.findViewById(R.id.btn_submit_order));
        assertEquals(pickUp.getString(R.string.pick_up_address), toast());
        pick(pickUp, R.id.rl_depart_address, UserAddressActivity.class, "address", address());
        // A seven-digit caller number is rejected.
        fill(pickUp, R.id.pickplane_caller_phone, "1390000");
        AppTestSupport.tap(pickUp.findViewById(R.id.btn_submit_order));
        assertEquals("请输入正确的取车人号码！", toast());
        fill(pickUp, R.id.pickplane_caller_phone, "13900000001");
        AppTestSupport.tap(pickUp.findViewById(R.id.btn_submit_order));
        assertEquals(pickUp.getString(R.string.chose_transport_tip), toast());
        // None of the refused submits reached the server.
        assertTrue(orders().isEmpty());
    }

    @Test
    public void pumpPitNeedsAContactAndShowsTheServerRefusal() throws Exception {
        // The tire entry is used here; the pump entry is used by the prefecture test.
        MainActivity home = home();
        AppTestSupport.tap(home.findViewById(R.id.ll_pit_care));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        AppTestSupport.tap(home.findViewById(R.id.ll_pit));
        PumpPitActivity pit = Robolectric.buildActivity(PumpPitActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        AppTestSupport.tap(pit.findViewById(R.id.order_bottom_bar));
        // Without an address the submit is refused before the contact is checked.
        assertEquals(pit.getString(R.string.order_lack_location_notice), toast());
        pick(pit, R.id.order_address_row, UserAddressActivity.class, "address", address());
        // The contact starts as the user's own number; emptied, the order is refused.
        EditText contact = (EditText) pit.findViewById(R.id.contact_phone_input);
        // The contact field starts filled with the signed-in number from setUp.
        assertEquals("13800000008", contact.getText().toString());
        contact.setText("");
        AppTestSupport.tap(pit.findViewById(R.id.order_bottom_bar));
        assertEquals("请输入联系人号码", toast());

        // With a valid contact, the request goes out with a token the server rejects.
        prefs.putString("user_token", "expired");
        ((EditText) pit.findViewById(R.id.contact_phone_input)).setText("13900000004");
        AppTestSupport.tap(pit.findViewById(R.id.order_bottom_bar));
        AppTestSupport.tap(ShadowDialog.getLatestDialog().findViewById(R.id.rightBtn));
        waitUntil(() -> "请重新登录".equals(toast()));
        // The refusal leaves the orders table empty.
        assertTrue(orders().isEmpty());
    }

    // ---- screen helpers that depend on the screen's own field ids ----

    private static void clickTimeConfirm(View popup) {
        // Screens use different ids for their time popups, so the first id present in the popup
        // wins; its day wheels, under any of three ids, are moved to item 1, and an AssertionError
        // is thrown when no known button exists.
        for (int id : new int[] {R.id.btn_time_ok, R.id.btn_time_confirm, R.id.button_time_confirm,
                R.id.confirm_date_button, R.id.btn_datetime_ok, R.id.wheel_confirm_time_button, R.id.btn_picker_confirm}) {
            View button = popup.findViewById(id);
            if (button != null) {
                // Tomorrow, so the chosen slot is never in the past.
                for (int wheel : new int[] {R.id.wv_day_selection, R.id.date_wheel, R.id.wheel_day}) {
                    View day = popup.findViewById(wheel);
                    if (day instanceof WheelView) {
                        ((WheelView) day).setCurrentItem(1);
                    }
                }
                AppTestSupport.tap(button);
                return;
            }
        }
        throw new AssertionError("no time confirm button");
    }

    /**
     * Sets the field's text directly, without key events.
     */
    private static void fill(Activity screen, int id, String value) {
        ((EditText) screen.findViewById(id)).setText(value);
    }

    /** The phone's contacts: one person, 王小明 (id 5), with one number written with the country code. */
    public static class Contacts extends android.content.ContentProvider {
        /**
         * Reporting true marks the provider as ready for queries.
         */
        @Override
        public boolean onCreate() {
            return true;
        }

        /**
         * Answers every query with an in-memory cursor: phone queries get number rows and all
         * others get the one contact's id and name, whatever the selection.
         */
        @Override
        public android.database.Cursor query(android.net.Uri uri, String[] projection, String selection,
                String[] selectionArgs, String sortOrder) {
            android.database.MatrixCursor cursor;
            // Matching by prefix covers the phone URI and any path below it.
            if (uri.toString().startsWith(android.provider.ContactsContract.CommonDataKinds.Phone.CONTENT_URI.toString())) {
                cursor = new android.database.MatrixCursor(new String[] {
                        android.provider.ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                        android.provider.ContactsContract.CommonDataKinds.Phone.NUMBER});
                // The number row is returned only for contact id 5 given as the first selection
                // argument; null arguments or another id give an empty cursor.
                if (selectionArgs != null && "5".equals(selectionArgs[0])) {
                    cursor.addRow(new Object[] {5, "+86 139 0000 0001"});
                }
            } else {
                cursor = new android.database.MatrixCursor(new String[] {
                        android.provider.ContactsContract.Contacts._ID,
                        android.provider.ContactsContract.Contacts.DISPLAY_NAME});
                // This cursor holds contact 5 for any non-phone URI, including the contact URI
                // from the picker.
                cursor.addRow(new Object[] {5, "王小明"});
            }
            return cursor;
        }

        @Override
        public String getType(android.net.Uri uri) {
            // No MIME type is reported for any URI.
            return null;
        }

        @Override
        public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) {
            // Insertion is not supported and returns no URI.
            return null;
        }

        @Override
        public int delete(android.net.Uri uri, String selection, String[] selectionArgs) {
            // Deletion changes nothing and reports zero rows.
            return 0;
        }

        @Override
        public int update(android.net.Uri uri, android.content.ContentValues values, String selection, String[] selectionArgs) {
            // Updates change nothing and report zero rows.
            return 0;
        }
    }
}
