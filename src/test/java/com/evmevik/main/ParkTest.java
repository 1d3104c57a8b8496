/*
 * Drives the inspection, insurance and airport-parking screens under Robolectric against the fake
 * backend that AppTestSupport.freshServer resets before each test, with one mobile signed in.
 * Screens are chained by hand: a helper reads the intent an activity has just started, checks its
 * target class and builds that activity from the same intent, and results travel back through
 * receiveResult in the order the app would deliver them. Parking orders are seeded into and read
 * from the backend's meibo_orders table while holding the Backend class lock. Server replies
 * arrive asynchronously, so assertions wait with waitUntil and idle the main looper before any
 * list row is touched.
 */
package com.evmevik.main;

import static com.evmevik.main.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evmevik.main.activity.AddParkActivity;
import com.evmevik.main.activity.CarBrandActivity;
import com.evmevik.main.activity.CarExamineActivity;
import com.evmevik.main.activity.CarInsuranceActivity;
import com.evmevik.main.activity.ExamineActivity;
import com.evmevik.main.activity.MainActivity;
import com.evmevik.main.activity.MeiBoAreaActivity;
import com.evmevik.main.activity.MeiBoTerminalActivity;
import com.evmevik.main.activity.ParkActivity;
import com.evmevik.main.activity.ParkInfoActivity;
import com.evmevik.main.activity.ParkListActivity;
import com.evmevik.main.activity.ProvinceActivity;
import com.evmevik.main.data.CarExamineData;
import com.evmevik.main.data.CityData;
import com.evmevik.main.data.MeiBoTerminalData;
import com.evmevik.main.util.PrefsStore;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import backend.Backend;

/** Annual inspection, insurance and airport parking: booked, listed, shown, changed and cancelled. */
@RunWith(RobolectricTestRunner.class)
public class ParkTest {
    /**
     * Mobile the test user signs in with; the add-parking form prefills it as the contact phone,
     * and stored orders carry it as CtmName, which is how the list screens keep only this user's
     * orders.
     */
    private static final String MOBILE = "13800000017";
    private PrefsStore prefs;
    /**
     * Id the backend gives the signed-in user; the insurance page URL must end with it.
     */
    private int userId;

    @Before
    public void setUp() throws Exception {
        // The two image keys are dropped before sign-in, so each test begins with neither of them
        // set.
        prefs = AppTestSupport.freshServer();
        prefs.remove("meibo_img");
        prefs.remove("examine_img");
        userId = AppTestSupport.signIn(prefs, MOBILE);
    }

    /** Clicks a home entry and builds the screen it opens. */
    private static <T extends Activity> T openFromHome(int entry, Class<T> screen) {
        // A fresh home screen is built on each call, so intents started by an earlier home cannot
        // be mistaken for the intent from this click.
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(entry).performClick();
        // The click only records the intent. The target class is checked first, and the screen is
        // then built from that same intent so its extras reach the new activity as they would on a
        // device.
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Same chaining as openFromHome for a screen that is already open; if that screen started
     * nothing, the intent is null and the call fails.
     */
    private static <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static PopupWindow popup() {
        // Latest popup window shown anywhere in the application, which lets the code reach pickers
        // opened by a tap without holding a handle on them.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Taps a row of a list screen, as laid out, once the server's rows are in; returns the row count. */
    private static int tapRow(Activity activity, int listId, int row, int targetId) throws Exception {
        final ListView list = (ListView) activity.findViewById(listId);
        // Rows come from the server asynchronously, so the code waits for a non-empty adapter;
        // idling the main looper then lets the ListView lay out its child views.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        shadowOf(Looper.getMainLooper()).idle();
        // getChildAt counts visible children, so the adapter position is shifted by the first
        // visible position: with the first row on top, row 1 is child 1. Only rows on screen can
        // be tapped this way.
        AppTestSupport.tap(list.getChildAt(row - list.getFirstVisiblePosition()).findViewById(targetId));
        // Returning the count lets callers assert how many rows the server sent, as pickTerminal
        // does for the two areas.
        return list.getAdapter().getCount();
    }

    private static void tap(Activity activity, int id) {
        AppTestSupport.tap(activity.findViewById(id));
    }

    private static void tapInPopup(int id) {
        AppTestSupport.tap(popup().getContentView().findViewById(id));
    }

    /** Picks a terminal the way the user does: the opener's intent, then an area, then a terminal. */
    private static Intent pickTerminal(Activity opener, int areaRow, int terminalRow) throws Exception {
        // The opener must already have started the area screen; its request intent is kept so that
        // the area's result can be delivered back against it.
        Intent areaIntent = shadowOf(opener).getNextStartedActivity();
        MeiBoAreaActivity area = Robolectric.buildActivity(MeiBoAreaActivity.class, areaIntent).setup().get();
        // The area list must hold exactly two rows before the chosen one is tapped.
        assertEquals(2, tapRow(area, R.id.areaListView, areaRow, R.id.area_main));
        Intent terminalIntent = shadowOf(area).getNextStartedActivity();
        MeiBoTerminalActivity terminal = Robolectric.buildActivity(MeiBoTerminalActivity.class, terminalIntent).setup().get();
        // Tapping a terminal row finishes the terminal screen, with its choice as the result.
        tapRow(terminal, R.id.terminalListView, terminalRow, R.id.area_main);
        assertTrue(terminal.isFinishing());
        // Results are handed back innermost first: the terminal's result reaches the area, which
        // then finishes with its own result for the opener. Reversing these calls would leave the
        // area with no terminal to pass on.
        shadowOf(area).receiveResult(terminalIntent, Activity.RESULT_OK, shadowOf(terminal).getResultIntent());
        assertTrue(area.isFinishing());
        shadowOf(opener).receiveResult(areaIntent, Activity.RESULT_OK, shadowOf(area).getResultIntent());
        // Returned so that callers can inspect the request the opener made.
        return areaIntent;
    }

    /** A parking order as the partner keeps it. */
    private static JSONObject storeOrder(String orderNo, String mobile, String carNo, String status, String portDate) throws Exception {
        // An empty portDate stands for an order with no return flight, so PortNo and PickTerminal
        // are left empty as well. Status codes are stored as the screens read them: 01 shows as
        // 已受理 and 07 as 已入库.
        JSONObject order = new JSONObject().put("OrderNo", orderNo).put("CtmName", mobile).put("CName", "张三")
                .put("Branch", "PEK").put("ParkAirPort", "北京首都机场").put("ParkTerminal", "T3航站楼")
                .put("ParkTime", "2031-05-06 10:45:00").put("PortNo", portDate.isEmpty() ? "" : "CA1234")
                .put("PortDate", portDate).put("PickTerminal", portDate.isEmpty() ? "" : "T3航站楼")
                .put("CarNo", carNo).put("CarBrand", "大众").put("CarColor", "白色").put("OrderStatus", status)
                .put("PickTelephone", "4000000103").put("PickMeetLocation", "T3航站楼出发层5号门")
                .put("InterestingValue", "首次泊车免洗车费");
        // Holds the Backend class lock, as every other store access in these tests does.
        synchronized (Backend.class) {
            Backend.store().table("meibo_orders").add(order);
        }
        return order;
    }

    /**
     * Rows are read by insertion index; index 0 is the first order stored or booked in the test.
     */
    private static JSONObject storedOrder(int index) {
        synchronized (Backend.class) {
            return Backend.store().table("meibo_orders").get(index);
        }
    }

    @Test
    public void examineShowsTheCityFeesAndGoesOnToTheOrder() throws Exception {
        // Opening the inspection screen shows a popup after a short delay; it is confirmed away
        // before a city is chosen.
        CarExamineActivity examine = openFromHome(R.id.ll_examine, CarExamineActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        popup().getContentView().findViewById(R.id.load_btn_ensure).performClick();

        examine.findViewById(R.id.examine_province).performClick();
        Intent province = shadowOf(examine).getNextStartedActivity();
        assertEquals(ProvinceActivity.class.getName(), province.getComponent().getClassName());
        // Only the cityId extra is returned, as the province picker would return it; the screen
        // then loads that city's fees from the server.
        shadowOf(examine).receiveResult(province, Activity.RESULT_OK, new Intent().putExtra("cityId", 1));
        // 北京 examines at 150 and the driver costs 50; the proxy adds 100.
        waitUntil(() -> "￥200".equals(text(examine, R.id.total_price_view)));
        assertEquals("北京", text(examine, R.id.examine_car_belong));
        // The proxy option appears only once a city is loaded; clicking it raises the total from
        // 200 to 300.
        assertEquals(View.VISIBLE, examine.findViewById(R.id.examine_layout_proxy).getVisibility());
        examine.findViewById(R.id.examine_need_proxy).performClick();
        assertEquals("￥300", text(examine, R.id.total_price_view));

        // A car over six years pays 100 more for the inspection; the proxy stays chosen.
        examine.findViewById(R.id.examine_year_picker).performClick();
        // Choosing the older-car option and confirming recalculates through the server, so the
        // wait covers both the label and the new total of 400.
        popup().getContentView().findViewById(R.id.examine_older_car).performClick();
        popup().getContentView().findViewById(R.id.load_btn_ensure).performClick();
        waitUntil(() -> "6年以上车辆".equals(text(examine, R.id.examine_year_type))
                && "￥400".equals(text(examine, R.id.total_price_view)));

        examine.findViewById(R.id.care_btn_submit).performClick();
        Intent order = shadowOf(examine).getNextStartedActivity();
        assertEquals(ExamineActivity.class.getName(), order.getComponent().getClassName());
        // carYear 1 is the older-car choice; the default of -1 would show that the extra was
        // missing.
        assertEquals(1, order.getIntExtra("carYear", -1));
        assertEquals(1, order.getIntExtra("cityId", 0));
        assertEquals(1, order.getIntExtra("needProxy", 0));
        // examineFee carries only the inspection part: 150 base plus 100 for an older car gives
        // 250, without the 50 driver fee or the 100 proxy fee.
        assertEquals(250, ((CarExamineData) order.getSerializableExtra("examineData")).examineFee);
    }

    @Test
    public void examineWantsACityItServesAndASignedInUser() throws Exception {
        // Built without the home screen and before any city is chosen, so submit has nothing to
        // send and only shows a toast.
        CarExamineActivity examine = Robolectric.buildActivity(CarExamineActivity.class).setup().get();
        examine.findViewById(R.id.care_btn_submit).performClick();
        assertEquals("请输入完整订单信息！", ShadowToast.getTextOfLatestToast());

        examine.findViewById(R.id.examine_province).performClick();
        Intent province = shadowOf(examine).getNextStartedActivity();
        // City 99 is not a city the server serves; the code only waits for the loading dialog to
        // close.
        shadowOf(examine).receiveResult(province, Activity.RESULT_OK, new Intent().putExtra("cityId", 99));
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        // With a stale token in place, the reply for the served city 1 leaves the empty layout
        // showing and the info layout hidden, and submit then starts no screen.
        prefs.putString("user_token", "stale");
        examine.findViewById(R.id.examine_province).performClick();
        province = shadowOf(examine).getNextStartedActivity();
        shadowOf(examine).receiveResult(province, Activity.RESULT_OK, new Intent().putExtra("cityId", 1));
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        examine.findViewById(R.id.care_btn_submit).performClick();
        assertNull(shadowOf(examine).getNextStartedActivity());
        assertEquals(View.VISIBLE, examine.findViewById(R.id.examine_layout_empty).getVisibility());
        assertEquals(View.GONE, examine.findViewById(R.id.examine_layout_info).getVisibility());
    }

    @Test
    public void insuranceLoadsTheUsersPage() throws Exception {
        // The insurance screen is a WebView; the URL it last loaded must carry the signed-in
        // user's id as its id parameter.
        CarInsuranceActivity insurance = openFromHome(R.id.ll_carinsurance, CarInsuranceActivity.class);
        WebView web = (WebView) insurance.findViewById(R.id.load_web_view);
        assertEquals("https://m.carservice.example/insurance/index?id=" + userId, shadowOf(web).getLastLoadedUrl());
    }

    /** At twenty to midnight the first time offered is tomorrow's 00:15, half an hour ahead. */
    @Test
    public void parkTimeAtTwentyToMidnightIsTomorrowAtQuarterPast() throws Exception {
        DaijiaApp app = (DaijiaApp) RuntimeEnvironment.getApplication();
        // A current city is set by hand because no location fix is made here; city 1 is served, as
        // the inspection tests show.
        app.currentCity = new CityData();
        app.currentCity.cityID = 1;
        // localTimeAt returns a zone that the finally block sets back as the default, so the
        // shifted clock reading 23:40 does not outlive this test, whatever its outcome.
        java.util.TimeZone zone = AppTestSupport.localTimeAt(23, 40);
        try {
            ParkActivity park = openFromHome(R.id.ll_park, ParkActivity.class);
            tap(park, R.id.terminalRow);
            // Area row 0, then terminal row 1, which is the T3 terminal in the booking test.
            pickTerminal(park, 0, 1);
            // Confirming the park-time picker without moving it accepts the first time offered.
            tap(park, R.id.parkRow);
            tapInPopup(R.id.pick_city_positive);
            tap(park, R.id.submitButton);
            String parkTime = next(park, AddParkActivity.class).getIntent().getStringExtra("parkTime");
            // 23:40 plus the half-hour minimum is 00:10, and the next quarter hour after that is
            // 00:15 on the following day, 35 minutes ahead.
            assertTrue(parkTime.endsWith(" 00:15:00"));
            long ahead = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(parkTime).getTime() - System.currentTimeMillis();
            // The window allows for the clock moving while the test runs. The time is at least 30
            // minutes ahead less some slack, and at most just under 45 minutes when the minimum
            // falls just past a quarter hour, plus some slack.
            assertTrue(ahead > 29 * 60000L && ahead <= 46 * 60000L);
        } finally {
            java.util.TimeZone.setDefault(zone);
        }
    }

    @Test
    public void parkBooksAtAChosenTerminalAndShowsTheOrder() throws Exception {
        // locatedHome gives a home screen with a location fix at these coordinates in 北京市; the
        // brand picker later receives that city's id.
        MainActivity home = AppTestSupport.locatedHome(prefs, 116.41, 39.92, "北京市", "北京市东城区王府井大街1号");
        AppTestSupport.tap(home.findViewById(R.id.ll_park));
        ParkActivity park = next(home, ParkActivity.class);
        // The intro page opened from the paint link lists each terminal with its meeting point.
        assertTrue(AppTestSupport.introPage(park, park.findViewById(R.id.paint_link)).contains("T3航站楼：T3航站楼出发层5号门"));
        tap(park, R.id.terminalRow);
        pickTerminal(park, 0, 1);
        // The chosen terminal's name shows only after both results have been delivered.
        assertEquals("T3航站楼", text(park, R.id.terminal));
        tap(park, R.id.parkRow);
        tapInPopup(R.id.pick_city_positive);
        tap(park, R.id.submitButton);

        AddParkActivity add = next(park, AddParkActivity.class);
        // The contact phone is prefilled from the signed-in mobile.
        assertEquals(MOBILE, text(add, R.id.contact_phone));
        type(add, R.id.contact_name, "张三");
        tap(add, R.id.province_prompt);
        GridView provinces = (GridView) popup().getContentView().findViewById(R.id.province_grid);
        // The grid's children exist only after the looper has run its layout pass.
        shadowOf(Looper.getMainLooper()).idle();
        AppTestSupport.tap(provinces.getChildAt(0));
        assertEquals("京", text(add, R.id.province_prompt));
        // Typed in lowercase; the stored plate below is 京A12345, uppercased and prefixed with the
        // chosen province.
        type(add, R.id.car_plate_number_edit, "a12345");
        tap(add, R.id.car_brand_layout);
        Intent brand = shadowOf(add).getNextStartedActivity();
        assertEquals(CarBrandActivity.class.getName(), brand.getComponent().getClassName());
        // The brands of the located city.
        assertEquals(1, brand.getIntExtra("city_id", 0));
        CarBrandActivity brands = Robolectric.buildActivity(CarBrandActivity.class, brand).setup().get();
        android.widget.ExpandableListView brandList = (android.widget.ExpandableListView) brands.findViewById(R.id.brand_list);
        waitUntil(() -> brandList.getExpandableListAdapter() != null);
        // A, 奥迪, B, 宝马, 本田, D, 大众: the brand's row hands it back.
        brandList.setSelection(6);
        shadowOf(Looper.getMainLooper()).idle();
        AppTestSupport.tap(brandList.getChildAt(6 - brandList.getFirstVisiblePosition()));
        assertTrue(brands.isFinishing());
        // The brand screen's own result code is forwarded rather than RESULT_OK being assumed.
        shadowOf(add).receiveResult(brand, shadowOf(brands).getResultCode(), shadowOf(brands).getResultIntent());
        assertEquals("大众", text(add, R.id.car_brand_prompt));
        type(add, R.id.car_color_edit, "白色");
        tap(add, R.id.submit_layout);
        // The result dialog, not the progress dialog that the submit shows first.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.content) != null);
        assertEquals("下单成功", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.content)).getText().toString());

        JSONObject order = storedOrder(0);
        assertEquals("京A12345", order.getString("CarNo"));
        assertEquals("PEK", order.getString("Branch"));
        assertEquals("T3航站楼", order.getString("ParkTerminal"));
        assertEquals(MOBILE, order.getString("CtmName"));
        // No return flight was entered, so PortDate is empty.
        assertEquals("", order.getString("PortDate"));
        // The first time offered is the first quarter hour at least half an hour ahead.
        long parkAt = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(order.getString("ParkTime")).getTime();
        long ahead = parkAt - System.currentTimeMillis();
        assertTrue(ahead > 29 * 60000L && ahead <= 46 * 60000L);
        // The minutes must fall on a quarter hour, with zero seconds.
        assertTrue(order.getString("ParkTime").matches(".* \\d\\d:(00|15|30|45):00"));

        // Three seconds of looper time let the success dialog run its course; the form then
        // finishes and has started the order list.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(add.isFinishing());
        ParkListActivity list = next(add, ParkListActivity.class);
        // The only order opens at once.
        waitUntil(() -> list.isFinishing());
        ParkInfoActivity info = next(list, ParkInfoActivity.class);
        waitUntil(() -> "已受理".equals(text(info, R.id.status)));
        assertEquals("京A12345", text(info, R.id.car_info_no));
        assertEquals("大众 白色", text(info, R.id.car_info));
        assertEquals("T3航站楼", text(info, R.id.park_terminal));
        // The return-flight button shows because the order has no PortDate yet.
        assertEquals(View.VISIBLE, info.findViewById(R.id.set_port_button).getVisibility());

        // The order in 我的订单, from the home's slide menu, as a parking row that opens its info.
        AppTestSupport.tap(home.findViewById(R.id.main_menu_btn_left));
        // drawFrames runs 1000 ms of frames so that the slide menu has finished opening before its
        // grid is tapped.
        AppTestSupport.drawFrames(home, 1000);
        AppTestSupport.tap(((GridView) home.getSlideMenu().findViewById(R.id.grid_view)).getChildAt(0));
        com.evmevik.main.activity.UserOrderActivity orders = next(home, com.evmevik.main.activity.UserOrderActivity.class);
        ListView rows = (ListView) orders.findViewById(R.id.order_list);
        // The order list must be visible and hold two rows; the parking order is checked at
        // position 1.
        waitUntil(() -> rows.getVisibility() == View.VISIBLE && rows.getAdapter().getCount() == 2);
        // getView builds a fresh row for position 1, so its texts are read whatever the list's
        // scroll position.
        View row = rows.getAdapter().getView(1, null, rows);
        assertEquals("京A12345", ((TextView) row.findViewById(R.id.CarNo)).getText().toString());
        // The colour line joins the terminal and the colour with a dash and adds the 车 suffix.
        assertEquals("T3航站楼-白色车", ((TextView) row.findViewById(R.id.CarColor)).getText().toString());
        assertEquals(2, tapRow(orders, R.id.order_list, 1, R.id.ParkInfoLayout));
        ParkInfoActivity fromOrders = next(orders, ParkInfoActivity.class);
        waitUntil(() -> "已受理".equals(text(fromOrders, R.id.status)));
        assertEquals("京A12345", text(fromOrders, R.id.car_info_no));
    }

    @Test
    public void parkListShowsTheUsersOrdersAndOpensOne() throws Exception {
        // Three orders, one of them under another mobile; only MB3 has a return date, which the
        // second listed row shows.
        storeOrder("MB1", MOBILE, "京A11111", "01", "");
        storeOrder("MB2", "13900000000", "京B22222", "01", "");
        storeOrder("MB3", MOBILE, "京C33333", "07", "2031-05-10 00:00:00");
        ParkListActivity list = Robolectric.buildActivity(ParkListActivity.class).setup().get();
        // Only the two orders under MOBILE are listed, so row 1 is MB3.
        assertEquals(2, tapRow(list, R.id.order_list, 1, R.id.park_layout));
        ListView rows = (ListView) list.findViewById(R.id.order_list);
        View row = rows.getAdapter().getView(1, null, rows);
        assertEquals("京C33333", ((TextView) row.findViewById(R.id.car_no)).getText().toString());
        // The return date shows as month-day and hour-minute: 2031-05-10 00:00:00 becomes 05-10
        // 00:00.
        assertEquals("05-10 00:00", ((TextView) row.findViewById(R.id.port_date)).getText().toString());
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(ParkInfoActivity.class.getName(), open.getComponent().getClassName());
        // The info screen receives the order number, not a list index.
        assertEquals("MB3", open.getStringExtra("orderNo"));
    }

    @Test
    public void parkInfoSetsTheReturnFlight() throws Exception {
        storeOrder("MB1", MOBILE, "京A11111", "01", "");
        // The order number is the only extra; the screen loads the order from the backend.
        ParkInfoActivity info = Robolectric.buildActivity(ParkInfoActivity.class,
                new Intent().putExtra("orderNo", "MB1")).setup().get();
        waitUntil(() -> "已受理".equals(text(info, R.id.status)));
        // The return-flight form opens, and its airport field starts the terminal picker.
        tap(info, R.id.set_port_button);
        tap(info, R.id.airport);
        Intent terminalIntent = shadowOf(info).getNextStartedActivity();
        // The picker is asked for the terminals of the order's Branch, PEK, without going through
        // the area step.
        assertEquals("PEK", terminalIntent.getStringExtra("ddCode"));
        MeiBoTerminalActivity terminal = Robolectric.buildActivity(MeiBoTerminalActivity.class, terminalIntent).setup().get();
        // Terminal row 0 is T2航站楼.
        tapRow(terminal, R.id.terminalListView, 0, R.id.area_main);
        shadowOf(info).receiveResult(terminalIntent, Activity.RESULT_OK, shadowOf(terminal).getResultIntent());
        assertEquals("T2航站楼", text(info, R.id.airport));
        type(info, R.id.flight_no, "CA1234");
        tap(info, R.id.booking_time);
        // The date picker is confirmed as it opened; the chosen day, in yyyy-MM-dd form, is read
        // back from the field.
        tapInPopup(R.id.confirm_button);
        String day = text(info, R.id.booking_time);
        tap(info, R.id.action_layout);

        waitUntil(() -> text(info, R.id.port_date).endsWith("CA1234"));
        // substring(5) drops the year and its dash, and no time was picked, so a day of 2031-05-10
        // shows as 05-10 00:00 CA1234.
        assertEquals(day.substring(5) + " 00:00 CA1234", text(info, R.id.port_date));
        assertEquals("T2航站楼", text(info, R.id.pick_terminal));
        JSONObject order = storedOrder(0);
        assertEquals("CA1234", order.getString("PortNo"));
        assertEquals(day + " 00:00:00", order.getString("PortDate"));
        // The pick-up phone is replaced by the number of the chosen T2 terminal.
        assertEquals("4000000102", order.getString("PickTelephone"));
    }

    @Test
    public void parkInfoCancelsABookedOrderOnly() throws Exception {
        storeOrder("MB1", MOBILE, "京A11111", "01", "");
        ParkInfoActivity info = Robolectric.buildActivity(ParkInfoActivity.class,
                new Intent().putExtra("orderNo", "MB1")).setup().get();
        waitUntil(() -> "已受理".equals(text(info, R.id.status)));
        // Cancelling asks for confirmation; the dialog's right button confirms it.
        tap(info, R.id.cancel_order_button);
        AppTestSupport.tap(ShadowDialog.getLatestDialog().findViewById(R.id.rightBtn));
        waitUntil(() -> info.isFinishing());
        assertEquals("取消成功", ShadowToast.getTextOfLatestToast());
        // The backend marks a cancelled order with status 99.
        assertEquals("99", storedOrder(0).getString("OrderStatus"));

        // A parked car's order shows no cancel button; an unknown order shows the partner's message.
        storeOrder("MB2", MOBILE, "京B22222", "07", "");
        ParkInfoActivity parked = Robolectric.buildActivity(ParkInfoActivity.class,
                new Intent().putExtra("orderNo", "MB2")).setup().get();
        waitUntil(() -> "已入库".equals(text(parked, R.id.status)));
        assertEquals(View.GONE, parked.findViewById(R.id.cancel_order_button).getVisibility());
        // MB9 was never stored; the activity is not kept, and only the partner's toast is checked.
        Robolectric.buildActivity(ParkInfoActivity.class, new Intent().putExtra("orderNo", "MB9")).setup();
        waitUntil(() -> "订单不存在".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void parkFormsCheckTheirFieldsInOrder() throws Exception {
        ParkActivity park = Robolectric.buildActivity(ParkActivity.class).setup().get();
        // Each submit shows a toast for the first missing field, so the fields are filled one at a
        // time in the order the form checks them.
        tap(park, R.id.submitButton);
        assertEquals("请选择泊车航站楼！", ShadowToast.getTextOfLatestToast());
        tap(park, R.id.terminalRow);
        // The terminal result is delivered directly with a MeiBoTerminalData built here, without
        // the area and terminal screens.
        MeiBoTerminalData terminal = new MeiBoTerminalData();
        terminal.AirPortCode = "PEK-T3";
        terminal.AirPortVal = "T3航站楼";
        shadowOf(park).receiveResult(shadowOf(park).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("terminalData", terminal));
        tap(park, R.id.submitButton);
        assertEquals("请选择泊车时间！", ShadowToast.getTextOfLatestToast());
        tap(park, R.id.parkRow);
        tapInPopup(R.id.pick_city_positive);
        // Once a return time is also chosen, a return flight number becomes required, so the third
        // toast asks for it.
        tap(park, R.id.backRow);
        tapInPopup(R.id.pick_city_positive);
        tap(park, R.id.submitButton);
        assertEquals("请输入回程航班号！", ShadowToast.getTextOfLatestToast());
        // No submit got past its checks, so no screen was started.
        assertNull(shadowOf(park).getNextStartedActivity());

        // With the name filled, the plate still fails its format check until A12345 is typed.
        AddParkActivity add = Robolectric.buildActivity(AddParkActivity.class, new Intent()
                .putExtra("tData", terminal).putExtra("parkTime", "2031-05-06 10:45:00")
                .putExtra("carNum", "A1234").putExtra("platesymbol", "京")).setup().get();
        tap(add, R.id.submit_layout);
        assertEquals("请输入联系人姓名！", ShadowToast.getTextOfLatestToast());
        type(add, R.id.contact_name, "张三");
        tap(add, R.id.submit_layout);
        assertEquals("车牌号格式不正确！", ShadowToast.getTextOfLatestToast());
        type(add, R.id.car_plate_number_edit, "A12345");
        tap(add, R.id.submit_layout);
        assertEquals("请选择车辆品牌！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void partnerRefusalsShowTheirMessages() throws Exception {
        MeiBoTerminalData terminal = new MeiBoTerminalData();
        terminal.AirPortCode = "PEK-T3";
        // A park time in the past reaches the partner, which refuses it with its own message.
        AddParkActivity add = Robolectric.buildActivity(AddParkActivity.class, new Intent()
                .putExtra("tData", terminal).putExtra("parkTime", "2020-01-01 10:00:00")
                .putExtra("carNum", "A12345").putExtra("platesymbol", "京")).setup().get();
        type(add, R.id.contact_name, "张三");
        ((TextView) add.findViewById(R.id.car_brand_prompt)).setText("大众");
        type(add, R.id.car_color_edit, "白色");
        tap(add, R.id.submit_layout);
        waitUntil(() -> "泊车时间不正确".equals(ShadowToast.getTextOfLatestToast()));
        // A refused booking stores no order and leaves the form open.
        assertTrue(storedOrders().isEmpty());
        assertTrue(!add.isFinishing());

        // XXX is a branch code the partner does not know; the terminal screen shows its message as
        // a toast and never sets an adapter.
        MeiBoTerminalActivity terminals = Robolectric.buildActivity(MeiBoTerminalActivity.class,
                new Intent().putExtra("ddCode", "XXX")).setup().get();
        waitUntil(() -> "网点不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(((ListView) terminals.findViewById(R.id.terminalListView)).getAdapter());
    }

    private static List<JSONObject> storedOrders() {
        synchronized (Backend.class) {
            return Backend.store().table("meibo_orders");
        }
    }
}
