/*
 * Robolectric tests drive the maintenance, paint and car-care flows of the app screen by screen
 * and check both what each screen shows and what the in-memory Backend store records. Each screen
 * is built from the intent the previous screen started, so the extras travel as they would on a
 * device. Results are handed back to earlier screens with receiveResult, followed by pause and
 * resume where the earlier screen reloads. Background loads are awaited with waitUntil rather than
 * assumed finished. Every read or write of Backend.store() here holds the Backend class lock, and
 * coupon() must run before home() so the account load sees the new coupon.
 */
package com.evmevik.main;

import static com.evmevik.main.AppTestSupport.shownRow;
import static com.evmevik.main.AppTestSupport.tapRow;
import static com.evmevik.main.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evmevik.main.activity.AddMaintainActivity;
import com.evmevik.main.activity.AddPaintActivity;
import com.evmevik.main.activity.CarCareActivity;
import com.evmevik.main.activity.CarMaintainListActivity;
import com.evmevik.main.activity.CarPaintActivity;
import com.evmevik.main.activity.ConfirmMaintainActivity;
import com.evmevik.main.activity.ConfirmPaintShopActivity;
import com.evmevik.main.activity.MaintainIntroActivity;
import com.evmevik.main.activity.PaintIntroActivity;
import com.evmevik.main.activity.CarEnginesActivity;
import com.evmevik.main.activity.CarMaintainActivity;
import com.evmevik.main.activity.CarMaintainBrandActivity;
import com.evmevik.main.activity.CarMaintainNumInfoActivity;
import com.evmevik.main.activity.CarTypeActivity;
import com.evmevik.main.activity.CarYearActivity;
import com.evmevik.main.activity.MainActivity;
import com.evmevik.main.data.AddressData;
import com.evmevik.main.data.CarMaintainAddData;
import com.evmevik.main.util.PrefsStore;
import com.evmevik.main.view.WheelView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/** Maintenance: the chain that adds a car, its box and shops; car care prices. */
@RunWith(RobolectricTestRunner.class)
public class MaintainTest {
    /**
     * Replaced in every setUp by the store freshServer returns; signIn writes into it and
     * paintWithCar reads paint_url from it.
     */
    private PrefsStore prefs;
    /**
     * The Robolectric application, cast so tests can read the signed-in user's data (payString,
     * maintainCarList, paintCarList) after screens load it.
     */
    private DaijiaApp app;

    @Before
    public void setUp() throws Exception {
        // Resets the server state for each test and yields the prefs store that sign-in and later
        // checks share.
        prefs = AppTestSupport.freshServer();
        app = (DaijiaApp) RuntimeEnvironment.getApplication();
        // The located service city (Beijing, as the server's city list has it).
        app.cityInfo.cityID = 1;
        app.cityInfo.cityName = "北京市";
        // Set in setUp, before any activity is built, so each screen created in a test reads this
        // city and these coordinates.
        app.longitude = 116.41;
        app.latitude = 39.92;
    }

    /**
     * Signs in, builds the home screen through create, start and resume, and then waits until
     * app.userInfo carries the signed-in number, which marks the account load as done. Helpers
     * such as payByCash read userInfo and depend on this wait.
     */
    private MainActivity home() throws Exception {
        AppTestSupport.signIn(prefs, "13800000026");
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(() -> "13800000026".equals(app.userInfo.phone_number));
        return home;
    }

    /** The content of the popup the screen opened last. */
    private static View popup() {
        // Reads the latest popup again on each call, so after a screen opens a newer popup the
        // same helper returns that newer one.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /**
     * Takes the next intent the screen started, asserts that it targets the expected class, and
     * builds that class from the same intent. getNextStartedActivity removes the intent from the
     * queue, so a second call sees the following start. If nothing was started, it returns null
     * and the call to getComponent fails.
     */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent open = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), open.getComponent().getClassName());
        return Robolectric.buildActivity(type, open).setup().get();
    }

    @Test
    public void maintainChainAddsCarThenShowsItsBoxAndShops() throws Exception {
        MainActivity home = home();
        AppTestSupport.tap(home.findViewById(R.id.ll_maintain));
        // The controller is kept instead of the bare activity so the screen can later be paused
        // and resumed to make it reload.
        org.robolectric.android.controller.ActivityController<CarMaintainActivity> maintainScreen = Robolectric
                .buildActivity(CarMaintainActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        CarMaintainActivity maintain = maintainScreen.get();
        AppTestSupport.tap(maintain.findViewById(R.id.car_layout));
        // Kept because receiveResult below must be given the same intent the maintenance screen
        // started.
        Intent brandIntent = shadowOf(maintain).getNextStartedActivity();
        CarMaintainBrandActivity brands = Robolectric.buildActivity(CarMaintainBrandActivity.class, brandIntent).setup().get();
        final ListView open = (ListView) brands.findViewById(R.id.maintain_brand_list);
        // The brand list loads in the background, and its row count of 5 shows the server's list
        // arrived. Row 3 is the brand shown later as 大众帕萨特.
        waitUntil(() -> open.getAdapter() != null && open.getAdapter().getCount() == 5);
        tapRow(open, 3);
        CarTypeActivity types = next(brands, CarTypeActivity.class);
        final ListView models = (ListView) types.findViewById(R.id.car_model_list);
        waitUntil(() -> models.getAdapter() != null && models.getAdapter().getCount() == 2);
        tapRow(models, 0);
        CarYearActivity years = next(types, CarYearActivity.class);
        final ListView yearList = (ListView) years.findViewById(R.id.list);
        waitUntil(() -> yearList.getAdapter() != null && yearList.getAdapter().getCount() == 3);
        // Year row 2 is what the returned car's year of 2014 comes from, and engine row 1 below
        // gives "2.0T".
        tapRow(yearList, 2);
        CarEnginesActivity engines = next(years, CarEnginesActivity.class);
        final ListView engineList = (ListView) engines.findViewById(R.id.car_engine_list);
        waitUntil(() -> engineList.getAdapter() != null && engineList.getAdapter().getCount() == 2);
        tapRow(engineList, 1);
        CarMaintainNumInfoActivity info = next(engines, CarMaintainNumInfoActivity.class);
        assertEquals("大众帕萨特", ((TextView) info.findViewById(R.id.car_brand)).getText().toString());
        // Opens the purchase-time popup and confirms its proposed value unchanged, which is enough
        // to pass the buy-time check on submit.
        AppTestSupport.tap(info.findViewById(R.id.car_maintain_addinfo_buytime));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        AppTestSupport.tap(popup.getContentView().findViewById(R.id.car_maintain_selectbuytime_confirm));
        ((EditText) info.findViewById(R.id.car_maintain_addinfo_distance_edit)).setText("12000");
        AppTestSupport.tap(info.findViewById(R.id.car_maintain_addinfo_submit));
        // Submitting saves the car on the server, and the screen finishes only once that is done,
        // so the test waits for finishing.
        waitUntil(() -> info.isFinishing());
        CarMaintainAddData car = (CarMaintainAddData) shadowOf(info).getResultIntent().getSerializableExtra("carMaintainAdd");
        assertEquals(2014, car.year);
        assertEquals("2.0T", car.engines);
        // The server keeps the mileage as the string "12000", not as a number, and holds exactly
        // one car for this account.
        synchronized (Backend.class) {
            JSONArray cars = Backend.store().usersByMobile.get("13800000026").getJSONArray("maintain_list");
            assertEquals(1, cars.length());
            assertEquals("12000", cars.getJSONObject(0).getString("driver_distance"));
        }

        // Back on the maintenance home: the car's big box (12000 km) and the shops serving its brand.
        shadowOf(maintain).receiveResult(brandIntent, Activity.RESULT_OK, shadowOf(info).getResultIntent());
        // Pausing and resuming makes the maintenance screen run its resume logic again, which
        // shows the car's box and loads the shop list.
        maintainScreen.pause().resume();
        final TextView box = (TextView) maintain.findViewById(R.id.box_name);
        final ListView shops = (ListView) maintain.findViewById(R.id.shop_list);
        waitUntil(() -> "大保养".equals(box.getText().toString()) && shops.getAdapter() != null);
        assertEquals(2, shops.getAdapter().getCount());
        // The distance label must be 距离, digits, a dot, one or two decimals and km. For example,
        // 距离3.45km and 距离3.4km match, while 距离3km does not.
        assertTrue(((TextView) shownRow(shops, 0).findViewById(R.id.shop_distance)).getText().toString().matches("距离\\d+\\.\\d{1,2}km"));
        // The purchase date picked on the car's row goes to the server; the box's items open in a popup and close.
        AppTestSupport.tap(maintain.findViewById(R.id.date_selector));
        WheelView year = (WheelView) popup().findViewById(R.id.year);
        // Moves the year wheel to item 2. The expected label is built the way the row shows it:
        // the trimmed year, 年, a space, the month wheel's value and 月.
        year.setCurrentItem(2);
        String bought = year.getCurrentItemValue().trim() + "年 " + ((WheelView) popup().findViewById(R.id.month)).getCurrentItemValue() + "月";
        AppTestSupport.tap(popup().findViewById(R.id.ok));
        assertEquals(bought, ((TextView) maintain.findViewById(R.id.buy_year)).getText().toString());
        // The purchase date reaches the server asynchronously, so the test waits until the car's
        // buy_year field equals the shown label.
        waitUntil(() -> {
            synchronized (Backend.class) {
                return bought.equals(Backend.store().usersByMobile.get("13800000026").getJSONArray("maintain_list")
                        .getJSONObject(0).optString("buy_year"));
            }
        });
        AppTestSupport.tap(maintain.findViewById(R.id.box_items));
        PopupWindow items = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The popup's item list must be non-empty, and tapping close must dismiss it.
        assertTrue(((ListView) items.getContentView().findViewById(R.id.project_list)).getAdapter().getCount() > 0);
        AppTestSupport.tap(items.getContentView().findViewById(R.id.close));
        assertTrue(!items.isShowing());
    }

    @Test
    public void carCarePriceAddsDriverFeeWhenChecked() throws Exception {
        // The care price starts at ￥300 once loaded, and checking the driver fee adds 50, giving
        // ￥350.
        MainActivity home = home();
        AppTestSupport.tap(home.findViewById(R.id.ll_car_care));
        CarCareActivity care = next(home, CarCareActivity.class);
        final TextView price = (TextView) care.findViewById(R.id.total_price_view);
        waitUntil(() -> "￥300".equals(price.getText().toString()));
        AppTestSupport.tap(care.findViewById(R.id.care_driver_fee));
        assertEquals("￥350", price.getText().toString());
    }

    @Test
    public void maintainCarNeedsBuyTimeAndMileage() throws Exception {
        // The info screen is built without an intent to exercise only validation. An empty submit
        // reports the missing purchase time first. After a time is picked, it reports the missing
        // mileage, and the screen stays open throughout.
        AppTestSupport.signIn(prefs, "13800000026");
        CarMaintainNumInfoActivity info = Robolectric.buildActivity(CarMaintainNumInfoActivity.class).setup().get();
        AppTestSupport.tap(info.findViewById(R.id.car_maintain_addinfo_submit));
        assertEquals("请选择购车时间！", ShadowToast.getTextOfLatestToast());
        AppTestSupport.tap(info.findViewById(R.id.car_maintain_addinfo_buytime));
        AppTestSupport.tap(popup().findViewById(R.id.car_maintain_selectbuytime_confirm));
        AppTestSupport.tap(info.findViewById(R.id.car_maintain_addinfo_submit));
        assertEquals("请输入行驶里程！", ShadowToast.getTextOfLatestToast());
        assertTrue(!info.isFinishing());
    }

    /**
     * A fixed address in the same city id, name and coordinates that setUp gives the application,
     * so the booking address matches the located city.
     */
    private static AddressData address() {
        AddressData address = new AddressData();
        address.city = "北京市";
        address.cityId = 1;
        address.name = "国贸";
        address.address = "建国门外大街1号";
        address.editDetail = "B2停车场";
        address.phoneNum = "13800000026";
        address.longitude = 116.41;
        address.latitude = 39.92;
        return address;
    }

    /** Picks an address on a booking screen through its address row. */
    private static void pickAddress(Activity screen, int row) throws Exception {
        // The tap starts the address picker, but instead of building it, the helper returns
        // RESULT_OK with the address under the "address" extra to the booking screen.
        AppTestSupport.tap(screen.findViewById(row));
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(),
                Activity.RESULT_OK, new Intent().putExtra("address", address()));
    }

    /** Opens a time popup with its row and confirms the time it proposes. */
    private static void pickTime(Activity screen, int row, int confirm) throws Exception {
        // Confirms the popup without moving any wheel, so whatever time the screen proposes first
        // is the one booked.
        AppTestSupport.tap(screen.findViewById(row));
        AppTestSupport.tap(popup().findViewById(confirm));
    }

    /** Taps a booking screen's pay row: it offers the account's pay way, then cash; takes cash. */
    private void payByCash(Activity book, int row, int wheel, int confirm, int shown) {
        // The pay wheel's first item must equal the account's payString, loaded by home(). Item 1
        // is cash, and after confirming, the shown pay text must read 现金支付.
        AppTestSupport.tap(book.findViewById(row));
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        WheelView choices = (WheelView) popup.findViewById(wheel);
        assertEquals(app.userInfo.payString, choices.getCurrentItemValue());
        choices.setCurrentItem(1);
        AppTestSupport.tap(popup.findViewById(confirm));
        assertEquals("现金支付", text(book, shown));
    }

    /**
     * Throws ClassCastException if the id names a view that is not a TextView.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Adds a maintenance car (大众帕萨特 2014, 12000 km) from the maintenance home, as the user does. */
    private org.robolectric.android.controller.ActivityController<CarMaintainActivity> maintainWithCar() throws Exception {
        // Repeats the chain of the first test with the same rows, but waits only for each adapter
        // to exist instead of exact row counts. It returns the controller so callers can still
        // drive the screen's lifecycle.
        MainActivity home = home();
        AppTestSupport.tap(home.findViewById(R.id.ll_maintain));
        org.robolectric.android.controller.ActivityController<CarMaintainActivity> screen = Robolectric
                .buildActivity(CarMaintainActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        AppTestSupport.tap(screen.get().findViewById(R.id.car_layout));
        Intent brandIntent = shadowOf(screen.get()).getNextStartedActivity();
        CarMaintainBrandActivity brands = Robolectric.buildActivity(CarMaintainBrandActivity.class, brandIntent).setup().get();
        final ListView open = (ListView) brands.findViewById(R.id.maintain_brand_list);
        waitUntil(() -> open.getAdapter() != null);
        tapRow(open, 3);
        CarTypeActivity types = next(brands, CarTypeActivity.class);
        final ListView models = (ListView) types.findViewById(R.id.car_model_list);
        waitUntil(() -> models.getAdapter() != null);
        tapRow(models, 0);
        CarYearActivity years = next(types, CarYearActivity.class);
        final ListView yearList = (ListView) years.findViewById(R.id.list);
        waitUntil(() -> yearList.getAdapter() != null);
        tapRow(yearList, 2);
        CarEnginesActivity engines = next(years, CarEnginesActivity.class);
        final ListView engineList = (ListView) engines.findViewById(R.id.car_engine_list);
        waitUntil(() -> engineList.getAdapter() != null);
        tapRow(engineList, 1);
        CarMaintainNumInfoActivity info = next(engines, CarMaintainNumInfoActivity.class);
        pickTime(info, R.id.car_maintain_addinfo_buytime, R.id.car_maintain_selectbuytime_confirm);
        ((EditText) info.findViewById(R.id.car_maintain_addinfo_distance_edit)).setText("12000");
        AppTestSupport.tap(info.findViewById(R.id.car_maintain_addinfo_submit));
        waitUntil(() -> info.isFinishing());
        shadowOf(screen.get()).receiveResult(brandIntent, Activity.RESULT_OK, shadowOf(info).getResultIntent());
        // Resumes so the maintenance screen reloads with the new car, and then waits for the shop
        // list that callers tap into.
        screen.pause().resume();
        final ListView shops = (ListView) screen.get().findViewById(R.id.shop_list);
        waitUntil(() -> shops.getAdapter() != null);
        return screen;
    }

    /** Gives the user, before the home screen loads the account, a coupon of a service. */
    private void coupon(int service, int amount) throws Exception {
        // Appends a coupon to the account's coupon_list for the given service, with one use,
        // active flag 1 and an expiry far ahead. Only accounts loaded after this call can see it,
        // which is why it runs before home().
        synchronized (Backend.class) {
            Backend.store().signIn("13800000026").getJSONArray("coupon_list").put(new JSONObject().put("data_id", "81")
                    .put("coupon_name", amount + "元券").put("coupon_service", service).put("coupon_amount", amount)
                    .put("available_time", "2099-12-31").put("active", 1).put("times", 1));
        }
    }

    /** The order paid from the pay prompt, back on the booking screen and placed on the server with the coupon used. */
    private static void paidAndBack(org.robolectric.android.controller.ActivityController<? extends Activity> book,
            JSONObject order, int amount, int successText) throws Exception {
        // Pays from the screen's pay prompt and expects the returned intent to reopen the same
        // booking class. newIntent delivers it to the existing activity rather than building a new
        // one.
        Intent back = AppTestSupport.payFromPrompt(book.get(), amount);
        assertEquals(book.get().getClass().getName(), back.getComponent().getClassName());
        book.newIntent(back);
        // The dialog's success text must be 支付成功. On the server, the order must then be marked
        // paid with state 0, and the account's coupon_list must be empty, since the coupon was
        // spent.
        assertEquals("支付成功", ((TextView) org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(successText))
                .getText().toString());
        synchronized (Backend.class) {
            assertEquals(1, order.getInt("pay"));
            assertEquals(0, order.getInt("order_state"));
            assertEquals(0, Backend.store().usersByMobile.get("13800000026").getJSONArray("coupon_list").length());
        }
    }

    @Test
    public void maintainBookingThroughConfirmKeepsOrderAtTheShownPrice() throws Exception {
        // Service 12 is the one this order's service_type has below, so the coupon applies to this
        // booking.
        coupon(12, 10);
        CarMaintainActivity maintain = maintainWithCar().get();
        ListView shops = (ListView) maintain.findViewById(R.id.shop_list);
        tapRow(shops, 0);
        ConfirmMaintainActivity confirm = next(maintain, ConfirmMaintainActivity.class);
        final TextView total = (TextView) confirm.findViewById(R.id.total_price_text);
        // The big box: four items' labour 240, 220 at the shop, 20 saved.
        waitUntil(() -> "￥220".equals(total.getText().toString()));
        // The pay_price_text view shows the ￥20 saving, 240 minus 220.
        assertEquals("￥20", text(confirm, R.id.pay_price_text));
        // The big box's items link lists its four items in a popup.
        ListView boxes = (ListView) confirm.findViewById(R.id.lv_maintain_plan);
        // Finds the row named 大保养 among the rows laid out. If several match, the last wins, and if
        // none matches, bigBox stays null and the tap fails.
        View bigBox = null;
        for (int i = 0; i < boxes.getChildCount(); i++) {
            if ("大保养".equals(((TextView) boxes.getChildAt(i).findViewById(R.id.maintain_info_name)).getText().toString())) {
                bigBox = boxes.getChildAt(i);
            }
        }
        AppTestSupport.tap(bigBox.findViewById(R.id.shopbox_maintain_items));
        PopupWindow boxItems = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView items = (ListView) boxItems.getContentView().findViewById(R.id.listview);
        // getChildCount counts the laid-out rows, so all four items must be on screen at once,
        // from 机油 first to 汽油滤清器 with its 原厂汽滤 comment last.
        assertEquals(4, items.getChildCount());
        assertEquals("机油", ((TextView) items.getChildAt(0).findViewById(R.id.item_name)).getText().toString());
        assertEquals("汽油滤清器", ((TextView) items.getChildAt(3).findViewById(R.id.item_name)).getText().toString());
        assertEquals("原厂汽滤", ((TextView) items.getChildAt(3).findViewById(R.id.comment)).getText().toString());
        AppTestSupport.tap(boxItems.getContentView().findViewById(R.id.close_button));
        assertTrue(!boxItems.isShowing());
        // Checking the driver fee adds 50 to the shop price of 220, giving ￥270.
        AppTestSupport.tap(confirm.findViewById(R.id.driver_fee_check));
        assertEquals("￥270", total.getText().toString());
        AppTestSupport.tap(confirm.findViewById(R.id.submit_layout));
        org.robolectric.android.controller.ActivityController<AddMaintainActivity> bookScreen = Robolectric.buildActivity(
                AddMaintainActivity.class, shadowOf(confirm).getNextStartedActivity()).setup();
        AddMaintainActivity book = bookScreen.get();
        assertEquals("大保养", text(book, R.id.order_detail_service_content));
        // An item's parts open in a popup named after it, which 取消 closes with the parts kept.
        AppTestSupport.tap(shownRow((ListView) book.findViewById(R.id.order_item_view), 0).findViewById(R.id.maintain_item_icon));
        PopupWindow parts = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals("机油", ((TextView) parts.getContentView().findViewById(R.id.item_title_textView)).getText().toString());
        assertEquals(2, ((ListView) parts.getContentView().findViewById(R.id.item_info_list)).getAdapter().getCount());
        AppTestSupport.tap(parts.getContentView().findViewById(R.id.option_button_intro));
        assertTrue(!parts.isShowing());
        pickAddress(book, R.id.address_view);
        AppTestSupport.tap(book.findViewById(R.id.order_pay_submit_button));
        // With the address already picked, the missing service time is what blocks the submit, and
        // its toast is the screen's own string resource.
        assertEquals(book.getString(R.string.toast_no_select_service_time), ShadowToast.getTextOfLatestToast());
        pickTime(book, R.id.left_arrow_view, R.id.date_time_confirm_button);
        // Labour 220, parts 180 + 40 + 60 + 80, pick-up driver 50, less the coupon of 10.
        assertEquals("￥620", text(book, R.id.order_pay_total));
        AppTestSupport.tap(book.findViewById(R.id.order_pay_submit_button));
        JSONObject order = AppTestSupport.onlyOrder();
        assertEquals(12, order.getInt("service_type"));
        assertEquals(0, order.getInt("maintain_only"));
        assertEquals(620, order.getInt("amount_cash"));
        // Paid the account's way, as the pay row offers first.
        assertEquals(0, order.getInt("pay_type"));
        // The order must carry the single maintenance car's id. If the account holds a different
        // number of cars, the expected value falls back to −1.
        assertEquals(app.userInfo.maintainCarList.size() == 1 ? ((CarMaintainAddData) app.userInfo.maintainCarList.get(0)).carId : -1,
                order.getInt("car_id"));
        // The amount paid from the prompt must equal the 620 the order was placed at.
        paidAndBack(bookScreen, order, 620, R.id.success_text);
    }

    @Test
    public void maintainIntroPagesOpenFromMaintainHome() throws Exception {
        // The intro shows four pages, with its no-show button hidden on the third page and visible
        // on the fourth. Clicking the fourth page's button finishes the intro.
        MainActivity home = home();
        AppTestSupport.tap(home.findViewById(R.id.ll_maintain));
        CarMaintainActivity maintain = next(home, CarMaintainActivity.class);
        AppTestSupport.tap(maintain.findViewById(R.id.maintain_intro));
        MaintainIntroActivity intro = next(maintain, MaintainIntroActivity.class);
        android.view.ViewGroup pages = (android.view.ViewGroup) intro.findViewById(R.id.s_intro);
        assertEquals(4, pages.getChildCount());
        assertEquals(View.GONE, pages.getChildAt(2).findViewById(R.id.no_show_btn).getVisibility());
        View last = pages.getChildAt(3).findViewById(R.id.no_show_btn);
        assertEquals(View.VISIBLE, last.getVisibility());
        last.performClick();
        assertTrue(intro.isFinishing());
    }

    /** Opens paint from home's services list and adds a paint car (大众帕萨特) as the user does. */
    private org.robolectric.android.controller.ActivityController<CarPaintActivity> paintWithCar() throws Exception {
        MainActivity home = home();
        // The home screen's load stores paint_url in prefs, and the intro's page must equal it, so
        // the test waits for it before opening paint.
        waitUntil(() -> !prefs.getString("paint_url").isEmpty());
        tapRow((ListView) home.findViewById(R.id.lv_area), 1);
        PaintIntroActivity intro = next(home, PaintIntroActivity.class);
        // The intro loads the paint page the server data names, and the server serves it.
        String page = shadowOf((android.webkit.WebView) intro.findViewById(R.id.webView)).getLastLoadedUrl();
        assertEquals(prefs.getString("paint_url"), page);
        // The served page must contain the per-face price of 320 that the paint booking later
        // charges.
        assertTrue(AppTestSupport.served(page).contains("每个面320元"));
        // The next button finishes the intro and starts the paint screen, whose car name shows the
        // 请选择车辆品牌 placeholder until a car is picked.
        AppTestSupport.tap(intro.findViewById(R.id.nextButton));
        assertTrue(intro.isFinishing());
        Intent open = shadowOf(intro).getNextStartedActivity();
        assertEquals(CarPaintActivity.class.getName(), open.getComponent().getClassName());
        org.robolectric.android.controller.ActivityController<CarPaintActivity> screen = Robolectric
                .buildActivity(CarPaintActivity.class, open).setup();
        assertEquals("请选择车辆品牌", text(screen.get(), R.id.car_name));
        AppTestSupport.tap(screen.get().findViewById(R.id.car_photo_id));
        Intent brandIntent = shadowOf(screen.get()).getNextStartedActivity();
        CarMaintainBrandActivity brands = Robolectric.buildActivity(CarMaintainBrandActivity.class, brandIntent).setup().get();
        final ListView brandList = (ListView) brands.findViewById(R.id.maintain_brand_list);
        waitUntil(() -> brandList.getAdapter() != null);
        tapRow(brandList, 3);
        Intent typeIntent = shadowOf(brands).getNextStartedActivity();
        CarTypeActivity types = Robolectric.buildActivity(CarTypeActivity.class, typeIntent).setup().get();
        final ListView models = (ListView) types.findViewById(R.id.car_model_list);
        waitUntil(() -> models.getAdapter() != null);
        tapRow(models, 0);
        // Unlike the maintenance chain, picking a model finishes the type screen with a result.
        // The results are passed back in order, from type to brands and from brands to paint, each
        // with the intent that started it.
        waitUntil(() -> types.isFinishing());
        shadowOf(brands).receiveResult(typeIntent, Activity.RESULT_OK, shadowOf(types).getResultIntent());
        shadowOf(screen.get()).receiveResult(brandIntent, Activity.RESULT_OK, shadowOf(brands).getResultIntent());
        screen.pause().resume();
        assertEquals("大众帕萨特", text(screen.get(), R.id.car_name));
        return screen;
    }

    @Test
    public void paintBookingFromHomeKeepsOrderAtTheShownPrice() throws Exception {
        // Service 14 matches the paint order's service_type below, and 80 is the discount that
        // appears per face.
        coupon(14, 80);
        CarPaintActivity paint = paintWithCar().get();
        final ListView faces = (ListView) paint.findViewById(R.id.face_list);
        // The face list is loaded when it holds 12 rows, and row 11 is the last face.
        waitUntil(() -> faces.getAdapter() != null && faces.getAdapter().getCount() == 12);
        AppTestSupport.tap(paint.findViewById(R.id.face_part));
        // The first face and the last, below the screen's edge, reached by scrolling.
        AppTestSupport.tap(shownRow(faces, 0).findViewById(R.id.check_image));
        AppTestSupport.tap(shownRow(faces, 11).findViewById(R.id.check_image));
        // Two faces at 320 each, the total the booking charges, 80 each saved.
        assertEquals("￥640", text(paint, R.id.total_disc_num));
        assertEquals("￥160", text(paint, R.id.total_price_num));
        AppTestSupport.tap(paint.findViewById(R.id.confirm_order));
        ConfirmPaintShopActivity confirm = next(paint, ConfirmPaintShopActivity.class);
        ListView shops = (ListView) confirm.findViewById(R.id.box_listview);
        AppTestSupport.tap(shownRow(shops, 0).findViewById(R.id.shop_check));
        AppTestSupport.tap(confirm.findViewById(R.id.cb_paint_only));
        // With a shop checked and the paint-only box toggled, the total of ￥690 exceeds the faces'
        // 640 by 50, the same 50 the coupon is capped at on the booking screen.
        assertEquals("￥690", text(confirm, R.id.tv_price));
        AppTestSupport.tap(confirm.findViewById(R.id.btn_confirm));
        org.robolectric.android.controller.ActivityController<AddPaintActivity> bookScreen = Robolectric.buildActivity(
                AddPaintActivity.class, shadowOf(confirm).getNextStartedActivity()).setup();
        AddPaintActivity book = bookScreen.get();
        assertEquals("2个面", text(book, R.id.tv_total_faces));
        // 690 less the coupon of 80, which takes off at most the pick-up driver's 50.
        assertEquals("￥640", text(book, R.id.order_price));
        pickAddress(book, R.id.user_confirm_address);
        // This screen's time row is the view with id coupon_row, and its popup confirms with
        // timepicker_set_btn.
        pickTime(book, R.id.coupon_row, R.id.timepicker_set_btn);
        AppTestSupport.tap(book.findViewById(R.id.auto_order_submit));
        JSONObject order = AppTestSupport.onlyOrder();
        assertEquals(14, order.getInt("service_type"));
        // The order must record the two faces, the capped price of 640 and pay type 0, the
        // account's own way.
        assertEquals(2, order.getInt("paint_count"));
        assertEquals(640, order.getInt("amount_cash"));
        assertEquals(0, order.getInt("pay_type"));
        // The car id must be that of the first paint car the account now holds.
        assertEquals(((CarMaintainAddData) app.userInfo.paintCarList.get(0)).carId, order.getInt("car_id"));
        paidAndBack(bookScreen, order, 640, R.id.auto_order_waiting_text);
    }

    @Test
    public void carCareSubmitBooksCareOrderAtTheShop() throws Exception {
        MainActivity home = home();
        AppTestSupport.tap(home.findViewById(R.id.ll_car_care));
        CarCareActivity care = next(home, CarCareActivity.class);
        final TextView price = (TextView) care.findViewById(R.id.total_price_view);
        waitUntil(() -> "￥300".equals(price.getText().toString()));
        AppTestSupport.tap(care.findViewById(R.id.care_seven_seats));
        assertEquals("￥380", price.getText().toString());
        ListView shops = (ListView) care.findViewById(R.id.care_shops_list);
        AppTestSupport.tap(shownRow(shops, 1).findViewById(R.id.shop_check));
        AppTestSupport.tap(care.findViewById(R.id.care_btn_submit));
        AddPaintActivity book = next(care, AddPaintActivity.class);
        // The care order reuses the paint booking screen, whose faces field shows the seat count,
        // 7座.
        assertEquals("7座", text(book, R.id.tv_total_faces));
        payByCash(book, R.id.pay_type_paint_row, R.id.address_layer, R.id.picker_confirm_btn, R.id.tv_pay_type);
        AppTestSupport.tap(book.findViewById(R.id.auto_order_submit));
        // No time has been picked yet, so submitting shows the missing-time toast instead of
        // placing an order.
        assertEquals("请选择去往时间！", ShadowToast.getTextOfLatestToast());
        pickTime(book, R.id.coupon_row, R.id.timepicker_set_btn);
        AppTestSupport.tap(book.findViewById(R.id.auto_order_submit));
        JSONObject order = AppTestSupport.onlyOrder();
        assertEquals(15, order.getInt("service_type"));
        assertEquals(7, order.getInt("car_seat"));
        // The care order records seven seats, the maintain_only flag set and the ￥380 price.
        assertEquals(1, order.getInt("maintain_only"));
        assertEquals(380, order.getInt("amount_cash"));
        // In cash: placed without waiting for a payment.
        assertEquals(1, order.getInt("pay_type"));
        // Cash is pay type 1, and such an order stays at state 0 without any payment step.
        assertEquals(0, order.getInt("order_state"));
    }

    /** The booking screen for the added car at the first shop, its price loaded. */
    private AddMaintainActivity bookingAtTheFirstShop() throws Exception {
        // Waits only for the total to start with ￥, so this helper works whatever price the shop's
        // box has.
        CarMaintainActivity maintain = maintainWithCar().get();
        tapRow((ListView) maintain.findViewById(R.id.shop_list), 0);
        ConfirmMaintainActivity confirm = next(maintain, ConfirmMaintainActivity.class);
        final TextView total = (TextView) confirm.findViewById(R.id.total_price_text);
        waitUntil(() -> total.getText().toString().startsWith("￥"));
        AppTestSupport.tap(confirm.findViewById(R.id.submit_layout));
        return next(confirm, AddMaintainActivity.class);
    }

    @Test
    public void maintainDayTurnedBackToTodayFromALateHourStaysOnToday() throws Exception {
        // localTimeAt returns the zone in force before, and the finally block restores it, so
        // later tests see the usual clock.
        java.util.TimeZone zone = AppTestSupport.localTimeAt(8, 0);
        try {
            AddMaintainActivity book = bookingAtTheFirstShop();
            AppTestSupport.tap(book.findViewById(R.id.left_arrow_view));
            View times = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
            WheelView days = (WheelView) times.findViewById(R.id.day);
            // Moves to day 2, picks hour 22, and then goes back to day 0. After confirming, the
            // shown time must still be today in the 08 hour, the current local hour.
            days.setCurrentItem(2);
            ((WheelView) times.findViewById(R.id.hour)).setCurrentItem(22);
            days.setCurrentItem(0);
            AppTestSupport.tap(times.findViewById(R.id.date_time_confirm_button));
            assertTrue(text(book, R.id.order_detail_amount).startsWith("今天 08:"));
        } finally {
            java.util.TimeZone.setDefault(zone);
        }
    }

    /** At twenty to midnight the half-hour lead runs past midnight: tomorrow's 00:15 is offered. */
    @Test
    public void bookingsAtTwentyToMidnightOfferTomorrowAtQuarterPast() throws Exception {
        // At 23:40, 23:40 plus thirty minutes is 00:10 on the next day, and both booking screens
        // must offer 00:15.
        java.util.TimeZone zone = AppTestSupport.localTimeAt(23, 40);
        try {
            AddMaintainActivity maintainBook = bookingAtTheFirstShop();
            pickTime(maintainBook, R.id.left_arrow_view, R.id.date_time_confirm_button);
            assertTrue(text(maintainBook, R.id.order_detail_amount).endsWith(" 00:15"));

            // A second sign-in and home screen within the same test, used to reach car care.
            MainActivity home = home();
            AppTestSupport.tap(home.findViewById(R.id.ll_car_care));
            CarCareActivity care = next(home, CarCareActivity.class);
            final ListView shops = (ListView) care.findViewById(R.id.care_shops_list);
            waitUntil(() -> shops.getAdapter() != null && shops.getAdapter().getCount() > 0);
            AppTestSupport.tap(shownRow(shops, 0).findViewById(R.id.shop_check));
            AppTestSupport.tap(care.findViewById(R.id.care_btn_submit));
            AddPaintActivity book = next(care, AddPaintActivity.class);
            pickTime(book, R.id.coupon_row, R.id.timepicker_set_btn);
            assertTrue(text(book, R.id.auto_order_times).endsWith(" 00:15"));
            AppTestSupport.tap(book.findViewById(R.id.auto_order_submit));
            // request_time is in seconds. The 00:15 slot is 35 minutes, or 2100 seconds, after
            // 23:40, and the bounds of 1740 to 2760 seconds leave slack for the time the test
            // itself takes.
            long ahead = AppTestSupport.onlyOrder().getLong("request_time") - System.currentTimeMillis() / 1000;
            assertTrue(ahead > 29 * 60 && ahead <= 46 * 60);
        } finally {
            java.util.TimeZone.setDefault(zone);
        }
    }

    @Test
    public void paintCarRemovedFromTheCarList() throws Exception {
        // With one paint car, tapping the car photo opens the car list rather than the brand
        // picker.
        CarPaintActivity paint = paintWithCar().get();
        AppTestSupport.tap(paint.findViewById(R.id.car_photo_id));
        CarMaintainListActivity list = next(paint, CarMaintainListActivity.class);
        ListView cars = (ListView) list.findViewById(R.id.project_list);
        assertEquals(1, cars.getAdapter().getCount());
        // Calls the long-click listener directly with a freshly made row view for position 0.
        // Removal is asynchronous, so the test waits for the 删除成功！ toast.
        cars.getOnItemLongClickListener().onItemLongClick(cars, cars.getAdapter().getView(0, null, cars), 0, 0);
        waitUntil(() -> "删除成功！".equals(ShadowToast.getTextOfLatestToast()));
        // After the delete, the list, the account's paintCarList and the server's paint_list must
        // all be empty.
        assertEquals(0, cars.getAdapter().getCount());
        assertTrue(app.userInfo.paintCarList.isEmpty());
        synchronized (Backend.class) {
            assertEquals(0, Backend.store().usersByMobile.get("13800000026").getJSONArray("paint_list").length());
        }
    }
}
