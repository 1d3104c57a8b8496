/*
 * Drives the car wash screens end to end under Robolectric against the in-process Backend store.
 * Each test signs a user in and builds each next screen from the intent the previous one started.
 * It hands results back with receiveResult, as a device would. Store rows are seeded or read
 * inside synchronized(Backend.class) blocks, so these reads and writes are serialized with other
 * code that locks the same class. waitUntil polls for asynchronous replies before anything is
 * asserted. setUp resets the server and fixes the app's city, prices and coordinates, and the
 * price and estimate checks below depend on those values.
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
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.evmevik.main.activity.AddCleanActivity;
import com.evmevik.main.activity.CarBrandActivity;
import com.evmevik.main.activity.CarNumInformationActivity;
import com.evmevik.main.activity.CarShopActivity;
import com.evmevik.main.activity.CarShopInfoActivity;
import com.evmevik.main.activity.CarTypeActivity;
import com.evmevik.main.activity.CarWashActivity;
import com.evmevik.main.activity.ChooseWorkerActivity;
import com.evmevik.main.activity.ImageDetailsActivity;
import com.evmevik.main.activity.JobSelectionActivity;
import com.evmevik.main.activity.MainActivity;
import com.evmevik.main.activity.RepairMaintainActivity;
import com.evmevik.main.activity.WashIntroActivity;
import com.evmevik.main.data.AddressData;
import com.evmevik.main.data.CarAddData;
import com.evmevik.main.data.DriverData;
import com.evmevik.main.util.PrefsStore;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import backend.Backend;

/** The car wash: its home screen, adding a car and booking a wash. */
@RunWith(RobolectricTestRunner.class)
public class WashTest {
    /**
     * Preference store returned by freshServer and passed to signIn. Tests poll keys such as
     * static_url and clean_history_address1 to tell when an asynchronous reply has been stored.
     */
    private PrefsStore prefs;
    /**
     * Running application whose cityInfo, coordinates and userInfo the tests set and poll.
     */
    private DaijiaApp app;

    /**
     * freshServer runs first in every test, so each test starts from the server's seed data rather
     * than rows left by an earlier test.
     */
    @Before
    public void setUp() throws Exception {
        prefs = AppTestSupport.freshServer();
        app = (DaijiaApp) RuntimeEnvironment.getApplication();
        // The located service city (Beijing, as the server's city list has it).
        app.cityInfo.cityID = 1;
        app.cityInfo.cityName = "北京市";
        // These prices feed the booking totals. Wash 29 plus deep clean 99 gives the 128 asserted
        // after the deep clean box is ticked. 29 is also the price the wash home is expected to
        // show.
        app.cityInfo.washPrice = 29;
        app.cityInfo.waxPrice = 59;
        app.cityInfo.deepCleanPrice = 99;
        // address() uses this same point. The test that needs an address with no estimate moves
        // the coordinates away from it.
        app.longitude = 116.41;
        app.latitude = 39.92;
    }

    /**
     * Returns only the activity. Tests that must pause, stop or restart the wash screen use
     * washScreenFromHome for its controller.
     */
    private CarWashActivity openWashFromHome() throws Exception {
        return washScreenFromHome().get();
    }

    /**
     * Signs in and builds the home screen. It waits until the account reply has set the phone
     * number and the static_url preference, then taps the home list's first row. It checks that
     * the tap started CarWashActivity and returns that activity's controller after setup. The tap
     * comes only after both values are in, so the wash screen opens for the signed-in account.
     */
    private org.robolectric.android.controller.ActivityController<CarWashActivity> washScreenFromHome() throws Exception {
        AppTestSupport.signIn(prefs, "13800000016");
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(() -> "13800000016".equals(app.userInfo.phone_number) && !prefs.getString("static_url").isEmpty());
        // Row 0 of the home area list is the wash entry, as the class check below asserts.
        tapRow((ListView) home.findViewById(R.id.lv_area), 0);
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(CarWashActivity.class.getName(), open.getComponent().getClassName());
        return Robolectric.buildActivity(CarWashActivity.class, open).setup();
    }

    /**
     * Beijing address with city id 1 at setUp's coordinates. Tests copy it and change the city or
     * coordinates to reach other places.
     */
    private static AddressData address() {
        AddressData address = new AddressData();
        address.city = "北京市";
        address.cityId = 1;
        address.name = "国贸";
        address.address = "建国门外大街1号";
        address.editDetail = "B2停车场";
        address.phoneNum = "13800000016";
        address.longitude = 116.41;
        address.latitude = 39.92;
        return address;
    }

    @Test
    public void washHomeShowsWeatherLastOrdersAndExamples() throws Exception {
        // Seeds an order for a different user straight into the store. Its service_type 8 is the
        // same value the booked wash order is later asserted to carry.
        synchronized (Backend.class) {
            JSONObject user = Backend.store().signIn("13900000001");
            Backend.store().table("orders").add(new JSONObject().put("order_id", "9").put("user_id", user.getInt("user_id"))
                    .put("service_type", 8).put("order_route", 1).put("order_state", 0));
        }
        final CarWashActivity wash = openWashFromHome();
        final TextView weather = (TextView) wash.findViewById(R.id.weatherText);
        final ListView lastOrders = (ListView) wash.findViewById(R.id.list);
        // Three independent async results must all be in: the weather text, the last-orders
        // adapter, and three entries in ListRegistry.
        waitUntil(() -> "晴".equals(weather.getText().toString()) && lastOrders.getAdapter() != null
                && ListRegistry.entries.size() == 3);
        assertEquals("气温：18℃", ((TextView) wash.findViewById(R.id.temperatureText)).getText().toString());
        // The seeded order's phone is shown masked, with its middle four digits replaced. For
        // example, 13900000001 becomes 139****0001.
        assertEquals("139****0001 预约了洗车打蜡", lastOrders.getAdapter().getItem(0));
        assertEquals("29", ((TextView) wash.findViewById(R.id.washPriceText)).getText().toString());
    }

    /**
     * Fills the plate screen's form by taps (a province of its popup, the brand row, then a brand and its
     * first model on the brand and model screens) and saves it; returns the intent the screen closes with.
     */
    private Intent saveCar(CarNumInformationActivity plate, int province, String number, int brandRow, String color)
            throws Exception {
        // Tapping the province field opens a popup grid. Child index province picks the cell, and
        // that cell's text becomes the expected plate prefix.
        AppTestSupport.tap(plate.findViewById(R.id.car_plate_city));
        View cell = ((android.view.ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.province_grid)).getChildAt(province);
        String prefix = ((TextView) cell.findViewById(R.id.string_text)).getText().toString();
        AppTestSupport.tap(cell);
        // The tapped cell's text is written into the province field.
        assertEquals(prefix, ((TextView) plate.findViewById(R.id.car_plate_city)).getText().toString());
        ((EditText) plate.findViewById(R.id.car_plate_number)).setText(number);
        AppTestSupport.tap(plate.findViewById(R.id.car_brand_layout));
        Intent brandIntent = shadowOf(plate).getNextStartedActivity();
        CarBrandActivity brands = Robolectric.buildActivity(CarBrandActivity.class, brandIntent).setup().get();
        ExpandableListView brandList = (ExpandableListView) brands.findViewById(R.id.brand_list);
        // The brand list fills asynchronously, so the index text and rows are read only after its
        // adapter is set.
        waitUntil(() -> brandList.getExpandableListAdapter() != null);
        assertEquals("A\nB\nD\nF\n", ((TextView) brands.findViewById(R.id.brand_index_view)).getText().toString());
        // brandRow is a visible row of the expandable list. The callers' comments name which brand
        // rows 3 and 6 are in this data.
        tapRow(brandList, brandRow);
        Intent typeIntent = shadowOf(brands).getNextStartedActivity();
        CarTypeActivity types = Robolectric.buildActivity(CarTypeActivity.class, typeIntent).setup().get();
        ListView models = (ListView) types.findViewById(R.id.car_model_list);
        waitUntil(() -> models.getAdapter() != null && models.getAdapter().getCount() > 0);
        tapRow(models, 0);
        // The brand screen receives the model screen's result first. Only after that is its own
        // result intent read and handed to the plate screen, innermost screen first.
        shadowOf(brands).receiveResult(typeIntent, Activity.RESULT_OK, shadowOf(types).getResultIntent());
        shadowOf(plate).receiveResult(brandIntent, Activity.RESULT_OK, shadowOf(brands).getResultIntent());
        ((EditText) plate.findViewById(R.id.car_color)).setText(color);
        AppTestSupport.tap(plate.findViewById(R.id.car_submit));
        // Submit sends the car to the server. The plate screen finishing is taken as the sign that
        // the reply was handled.
        waitUntil(() -> plate.isFinishing());
        CarAddData car = (CarAddData) shadowOf(plate).getResultIntent().getSerializableExtra("cardata");
        // The saved plate is the prefix plus the typed number in upper case. For example, "a12345"
        // is stored as the cell text followed by "A12345".
        assertEquals(prefix + number.toUpperCase(), car.carNumber);
        assertEquals(color, car.color);
        return shadowOf(plate).getResultIntent();
    }

    @Test
    public void addCarThenBookWashKeepsOrderOnServer() throws Exception {
        CarWashActivity wash = openWashFromHome();
        AppTestSupport.tap(wash.findViewById(R.id.plateImage));
        Intent open = shadowOf(wash).getNextStartedActivity();
        CarNumInformationActivity plate = Robolectric.buildActivity(CarNumInformationActivity.class, open).setup().get();
        // 大众 帕萨特: group D's brand, the first model.
        Intent result = saveCar(plate, 0, "a12345", 6, "白色");
        CarAddData car = (CarAddData) result.getSerializableExtra("cardata");
        assertEquals("大众", car.brandName);
        assertEquals("帕萨特", car.modelName);

        // Feeding the plate screen's result back adds the new car to the wash screen's car pager,
        // giving one page.
        shadowOf(wash).receiveResult(open, Activity.RESULT_OK, result);
        ViewPager pager = (ViewPager) wash.findViewById(R.id.carPager);
        assertEquals(1, pager.getAdapter().getCount());
        // A second car, added from the car page's link through the plate list.
        AppTestSupport.tap(pager.getChildAt(0).findViewById(R.id.defaultLayout));
        open = shadowOf(wash).getNextStartedActivity();
        CarNumInformationActivity cars = Robolectric.buildActivity(CarNumInformationActivity.class, open).setup().get();
        // The continue-add button switches the plate list screen to its empty form, so saveCar can
        // fill it.
        AppTestSupport.tap(cars.findViewById(R.id.car_continue_add));
        // 津 B67890, 宝马 3系 (group B's first brand), 黑色.
        result = saveCar(cars, 1, "B67890", 3, "黑色");
        assertEquals("3系", ((CarAddData) result.getSerializableExtra("cardata")).modelName);
        shadowOf(wash).receiveResult(open, Activity.RESULT_OK, result);
        // The second result adds a second page.
        assertEquals(2, pager.getAdapter().getCount());
        // The wash row starts the booking screen, AddCleanActivity, with the cars now known to the
        // wash screen.
        AppTestSupport.tap(wash.findViewById(R.id.washLayout));
        Intent book = shadowOf(wash).getNextStartedActivity();
        assertEquals(AddCleanActivity.class.getName(), book.getComponent().getClassName());
        AddCleanActivity clean = Robolectric.buildActivity(AddCleanActivity.class, book).setup().get();
        // The account's pay way, as the home stored it from the account reply.
        assertEquals("预付费", ((TextView) clean.findViewById(R.id.txt_payment)).getText().toString());
        // The first car chosen from the booking's car row.
        AppTestSupport.tap(clean.findViewById(R.id.viewCar));
        open = shadowOf(clean).getNextStartedActivity();
        CarNumInformationActivity choice = Robolectric.buildActivity(CarNumInformationActivity.class, open).setup().get();
        // Tapping a row of the car list picks that car and finishes the choice screen at once. Row
        // 0 is the first car added.
        tapRow((ListView) choice.findViewById(R.id.car_listview), 0);
        assertTrue(choice.isFinishing());
        shadowOf(clean).receiveResult(open, Activity.RESULT_OK, shadowOf(choice).getResultIntent());
        // Only the start is checked because the text may continue after the model.
        assertTrue(((TextView) clean.findViewById(R.id.txt_car)).getText().toString().startsWith(car.carNumber + " 大众 帕萨特"));
        AppTestSupport.tap(clean.findViewById(R.id.chkDeepClean));
        // Ticking deep clean adds its 99 to the 29 wash price, so 29 + 99 = 128.
        assertEquals("128", ((TextView) clean.findViewById(R.id.txt_money)).getText().toString());
        AppTestSupport.tap(clean.findViewById(R.id.viewAddress));
        // The intent the address row started is answered directly with address(), without building
        // the picker screen.
        shadowOf(clean).receiveResult(shadowOf(clean).getNextStartedActivity(),
                Activity.RESULT_OK, new Intent().putExtra("address", address()));
        final TextView estimate = (TextView) clean.findViewById(R.id.txtEstimate);
        // The estimate text starts with "约" once the estimate for the chosen address has arrived.
        waitUntil(() -> estimate.getText().toString().startsWith("约"));
        AppTestSupport.tap(clean.findViewById(R.id.btnSubmitOrder));
        JSONObject order = AppTestSupport.onlyOrder();
        // The app has its reply: it keeps the address (a reply left pending would reach the next test).
        waitUntil(() -> !prefs.getString("clean_history_address1").isEmpty());
        assertEquals(8, order.getInt("service_type"));
        assertEquals(car.carId, order.getInt("car_id"));
        // The cash amount matches the shown total, wash plus deep clean.
        assertEquals(29 + 99, order.getInt("amount_cash"));
        assertEquals("13800000016", order.getString("contacts_mobile"));
    }

    /**
     * Each submit fills one more field, and the check stops at the next field still wrong. An
     * empty number is rejected first. A five-character number is rejected as a bad format. Six
     * characters pass, and the missing brand is reported next.
     */
    @Test
    public void plateFormCheckedBeforeSending() throws Exception {
        AppTestSupport.signIn(prefs, "13800000016");
        CarNumInformationActivity plate = Robolectric.buildActivity(CarNumInformationActivity.class).setup().get();
        ((TextView) plate.findViewById(R.id.car_plate_city)).setText("京");
        AppTestSupport.tap(plate.findViewById(R.id.car_submit));
        assertEquals("请输入车牌号！", ShadowToast.getTextOfLatestToast());
        ((EditText) plate.findViewById(R.id.car_plate_number)).setText("a1234");
        AppTestSupport.tap(plate.findViewById(R.id.car_submit));
        assertEquals("车牌号格式不正确！", ShadowToast.getTextOfLatestToast());
        ((EditText) plate.findViewById(R.id.car_plate_number)).setText("a12345");
        AppTestSupport.tap(plate.findViewById(R.id.car_submit));
        assertEquals("请选择车辆品牌！", ShadowToast.getTextOfLatestToast());
        // No check passed, so the form stays open and nothing is returned.
        assertTrue(!plate.isFinishing());
    }

    @Test
    public void washBookingNeedsAddressAndCarAndAServedPlace() throws Exception {
        AppTestSupport.signIn(prefs, "13800000016");
        // Built with no intent, so the screen starts with no car and no address.
        AddCleanActivity clean = Robolectric.buildActivity(AddCleanActivity.class).setup().get();
        AppTestSupport.tap(clean.findViewById(R.id.btnSubmitOrder));
        assertEquals(clean.getString(R.string.prompt_choose_address), ShadowToast.getTextOfLatestToast());
        AddressData far = address();
        // Moves the address well away from setUp's point, keeping the address itself.
        far.longitude = 113.26;
        far.latitude = 23.13;
        AppTestSupport.tap(clean.findViewById(R.id.viewAddress));
        shadowOf(clean).receiveResult(shadowOf(clean).getNextStartedActivity(),
                Activity.RESULT_OK, new Intent().putExtra("address", far));
        AppTestSupport.tap(clean.findViewById(R.id.btnSubmitOrder));
        // With an address set, the next missing item reported is the car.
        assertEquals(clean.getString(R.string.prompt_choose_car), ShadowToast.getTextOfLatestToast());
        final TextView estimate = (TextView) clean.findViewById(R.id.txtEstimate);
        // Waits for the estimate to leave its initial placeholder text. It must not then start
        // with "约", meaning no estimate was given for that place.
        waitUntil(() -> !estimate.getText().toString().startsWith("订单信息完整后"));
        assertTrue(!estimate.getText().toString().startsWith("约"));
        synchronized (Backend.class) {
            // None of the rejected submits reached the store.
            assertTrue(Backend.store().table("orders").isEmpty());
        }
    }

    /** A car the signed-in user already has on the server, as the account reply lists it. */
    private void serverCar() throws Exception {
        // signIn comes first so that usersByMobile holds the user entry the car is appended to.
        AppTestSupport.signIn(prefs, "13800000016");
        synchronized (Backend.class) {
            // Car 501 is added to the user's car_list, so the home's account reply lists it. Later
            // tests assert 501 as the order's car_id.
            Backend.store().usersByMobile.get("13800000016").getJSONArray("car_list").put(new JSONObject()
                    .put("car_id", 501).put("brand_id", 4).put("brand_name", "大众").put("model_id", 41)
                    .put("model_name", "帕萨特").put("car_number", "京A12345").put("color", "白色"));
        }
    }

    @Test
    public void washInASecondCityWithACouponIsKeptAtTheShownPriceAndPaidBeforeItIsPlaced() throws Exception {
        serverCar();
        JSONObject city;
        synchronized (Backend.class) {
            // Sets the wash price of the store's city at list index 1 to 35. Its real city_id and
            // name are read back from the same object below, not assumed.
            city = Backend.store().cities.get(1).put("wash_price", 35);
            // A coupon worth 10 for service type 8, with times 1, is added to the user's coupons.
            Backend.store().usersByMobile.get("13800000016").getJSONArray("coupon_list").put(new JSONObject()
                    .put("data_id", "71").put("coupon_name", "10元洗车券").put("coupon_service", 8).put("coupon_amount", 10)
                    .put("available_time", "2099-12-31").put("active", 1).put("times", 1));
        }
        CarWashActivity wash = openWashFromHome();
        // Switches the app to that city after the wash home has loaded. With washPrice 35, the
        // booking opens already showing 35 - 10 = 25.
        app.cityInfo.cityID = city.getInt("city_id");
        app.cityInfo.cityName = city.getString("name");
        app.cityInfo.washPrice = 35;
        AppTestSupport.tap(wash.findViewById(R.id.washLayout));
        org.robolectric.android.controller.ActivityController<AddCleanActivity> screen = Robolectric.buildActivity(
                AddCleanActivity.class, shadowOf(wash).getNextStartedActivity()).setup();
        AddCleanActivity clean = screen.get();
        assertEquals("25", ((TextView) clean.findViewById(R.id.txt_money)).getText().toString());
        // The coupon row's picker offers the coupon first; it is kept.
        AppTestSupport.tap(clean.findViewById(R.id.viewCoupon));
        View picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertTrue(((com.evmevik.main.view.WheelView) picker.findViewById(R.id.wheel_view_wv)).getCurrentItemValue().contains("10元洗车券"));
        AppTestSupport.tap(picker.findViewById(R.id.btnPickerDone));
        assertEquals("10元洗车券(有效期2099-12-31)", ((TextView) clean.findViewById(R.id.txt_coupon)).getText().toString());
        // Keeping the offered coupon leaves the total unchanged at 25.
        assertEquals("25", ((TextView) clean.findViewById(R.id.txt_money)).getText().toString());
        AddressData there = address();
        // Adds a trailing "市" unless the store's name already ends with one. For example, a name
        // "X" becomes "X市" and "X市" stays as it is.
        there.city = city.getString("name").endsWith("市") ? city.getString("name") : city.getString("name") + "市";
        there.cityId = city.getInt("city_id");
        // A point away from setUp's, inside the switched city.
        there.longitude = 121.47;
        there.latitude = 31.23;
        AppTestSupport.tap(clean.findViewById(R.id.viewAddress));
        shadowOf(clean).receiveResult(shadowOf(clean).getNextStartedActivity(),
                Activity.RESULT_OK, new Intent().putExtra("address", there));
        final TextView estimate = (TextView) clean.findViewById(R.id.txtEstimate);
        waitUntil(() -> estimate.getText().toString().startsWith("约"));
        AppTestSupport.tap(clean.findViewById(R.id.btnSubmitOrder));
        JSONObject order = AppTestSupport.onlyOrder();
        synchronized (Backend.class) {
            // The order keeps the shown price of 25. The coupon list is now empty, its single use
            // spent.
            assertEquals(25, order.getInt("amount_cash"));
            assertEquals(0, Backend.store().usersByMobile.get("13800000016").getJSONArray("coupon_list").length());
        }
        // payFromPrompt pays 25 and returns the intent that leads back to the booking screen.
        // newIntent delivers it to the live screen, which then shows a dialog.
        Intent back = AppTestSupport.payFromPrompt(clean, 25);
        assertEquals(AddCleanActivity.class.getName(), back.getComponent().getClassName());
        screen.newIntent(back);
        TextView message = (TextView) org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.message);
        assertTrue(message.getText().toString().contains("您已完成支付"));
        synchronized (Backend.class) {
            // After payment, pay is 1 while order_state stays 0.
            assertEquals(1, order.getInt("pay"));
            assertEquals(0, order.getInt("order_state"));
        }
    }

    /** The adapter a list shows, unwrapped from its header wrapper. */
    private static android.widget.ListAdapter adapterOf(ListView list) {
        // A list with header views wraps its adapter in a HeaderViewListAdapter, whose positions
        // include the headers. Unwrapping makes getCount and getItem count data rows only, which
        // is why view positions below add getHeaderViewsCount.
        android.widget.ListAdapter adapter = list.getAdapter();
        return adapter instanceof android.widget.HeaderViewListAdapter
                ? ((android.widget.HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    @Test
    public void chosenWasherGoesWithTheWashOrder() throws Exception {
        // Booking needs a car, so the server car is added before the home loads.
        serverCar();
        CarWashActivity wash = openWashFromHome();
        AppTestSupport.tap(wash.findViewById(R.id.washLayout));
        AddCleanActivity clean = Robolectric.buildActivity(AddCleanActivity.class,
                shadowOf(wash).getNextStartedActivity()).setup().get();
        AppTestSupport.tap(clean.findViewById(R.id.viewAddress));
        shadowOf(clean).receiveResult(shadowOf(clean).getNextStartedActivity(),
                Activity.RESULT_OK, new Intent().putExtra("address", address()));
        // The washer row shows once the estimate names washers near the address.
        final TextView estimate = (TextView) clean.findViewById(R.id.txtEstimate);
        waitUntil(() -> estimate.getText().toString().startsWith("约"));
        // The washer row opens ChooseWorkerActivity once an estimate is shown.
        AppTestSupport.tap(clean.findViewById(R.id.chooseWorker));
        Intent open = shadowOf(clean).getNextStartedActivity();
        assertEquals(ChooseWorkerActivity.class.getName(), open.getComponent().getClassName());
        // Each washer has finished one wash; the rows count each washer's own.
        List<JSONObject> washes = new ArrayList<>();
        synchronized (Backend.class) {
            for (JSONObject driver : Backend.store().drivers) {
                // One finished order per driver. nextId gives each order an id that no other order
                // in the store holds.
                washes.add(new JSONObject().put("order_id", String.valueOf(Backend.store().nextId("orders")))
                        .put("service_type", 8).put("order_state", 3).put("driver_id", driver.getInt("driver_id")));
            }
            // Added before the washer screen is built, so its per-washer counts include them.
            Backend.store().table("orders").addAll(washes);
        }
        ChooseWorkerActivity workers = Robolectric.buildActivity(ChooseWorkerActivity.class, open).setup().get();
        final ListView list = (ListView) workers.findViewById(R.id.worker_listview);
        // Waits until more than one washer row is listed, so data row 1 exists.
        waitUntil(() -> list.getAdapter() != null && adapterOf(list).getCount() > 1);
        AppTestSupport.tap(workers.findViewById(R.id.confirm_button));
        // Confirming with no washer picked only shows a prompt.
        assertEquals("请选择一个洗车工！", ShadowToast.getTextOfLatestToast());
        DriverData washer = (DriverData) adapterOf(list).getItem(1);
        // Data item 1 sits at view position 1 plus the header count.
        View row = shownRow(list, 1 + list.getHeaderViewsCount());
        assertEquals("籍贯: 北京", ((TextView) row.findViewById(R.id.driver_hometown)).getText().toString());
        assertEquals("好评: 100%", ((TextView) row.findViewById(R.id.driver_rating)).getText().toString());
        assertEquals("洗车: 1次", ((TextView) row.findViewById(R.id.order_no)).getText().toString());
        synchronized (Backend.class) {
            // Removes the seeded orders, so the store's orders table holds only the wash booked
            // below when it is read.
            Backend.store().table("orders").removeAll(washes);
        }
        // Tapping the row's description selects that washer before confirming.
        AppTestSupport.tap(row.findViewById(R.id.delivery_description));
        AppTestSupport.tap(workers.findViewById(R.id.confirm_button));
        assertTrue(workers.isFinishing());
        shadowOf(clean).receiveResult(open, Activity.RESULT_OK, shadowOf(workers).getResultIntent());
        assertEquals(washer.driverName, ((TextView) clean.findViewById(R.id.txt_driver_name)).getText().toString());
        // Waits again for the estimate after the washer is chosen.
        waitUntil(() -> estimate.getText().toString().startsWith("约"));
        AppTestSupport.tap(clean.findViewById(R.id.btnSubmitOrder));
        JSONObject order = AppTestSupport.onlyOrder();
        waitUntil(() -> !prefs.getString("clean_history_address1").isEmpty());
        // The driver id goes into the order as a string.
        assertEquals(String.valueOf(washer.driverID), order.getString("driver_id"));
        assertEquals(501, order.getInt("car_id"));
    }

    @Test
    public void jobSelectionAndIntroOpenFromWashHome() throws Exception {
        CarWashActivity wash = openWashFromHome();
        // The job screen is opened only after the wash home has its three ListRegistry entries.
        waitUntil(() -> ListRegistry.entries.size() == 3);
        AppTestSupport.tap(wash.findViewById(R.id.jobLayout));
        Intent job = shadowOf(wash).getNextStartedActivity();
        assertEquals(JobSelectionActivity.class.getName(), job.getComponent().getClassName());
        JobSelectionActivity jobs = Robolectric.buildActivity(JobSelectionActivity.class, job).setup().get();
        // The server's three example pictures, in two columns; a tap on the second opens it full screen.
        android.view.ViewGroup root = (android.view.ViewGroup) ((android.view.ViewGroup) jobs.findViewById(android.R.id.content)).getChildAt(0);
        // Layout path: content view, its first child, then that view's first child. The row
        // reached this way holds the two picture columns.
        final android.view.ViewGroup row = (android.view.ViewGroup) ((android.view.ViewGroup) root.getChildAt(0)).getChildAt(0);
        final android.view.ViewGroup left = (android.view.ViewGroup) row.getChildAt(0);
        final android.view.ViewGroup right = (android.view.ViewGroup) row.getChildAt(1);
        // Three pictures split as two in the left column and one in the right.
        waitUntil(() -> left.getChildCount() == 2 && right.getChildCount() == 1);
        android.widget.ImageView second = (android.widget.ImageView) right.getChildAt(0);
        // The server's small picture, twice as wide as high, fills the column's width.
        assertTrue(second.getDrawable() != null && Math.abs(second.getWidth() - 2 * second.getHeight()) <= 2);
        AppTestSupport.tap(second);
        Intent details = shadowOf(jobs).getNextStartedActivity();
        assertEquals(ImageDetailsActivity.class.getName(), details.getComponent().getClassName());
        // The tapped picture's index must be 0 to 2. The indicator shows it 1-based over the
        // total, so index 1 shows "2/3".
        int position = details.getIntExtra("image_position", -1);
        assertTrue(position >= 0 && position < 3);
        ImageDetailsActivity full = Robolectric.buildActivity(ImageDetailsActivity.class, details).setup().get();
        assertEquals(position + 1 + "/3", ((TextView) full.findViewById(R.id.pager_indicator)).getText().toString());
        AppTestSupport.tap(wash.findViewById(R.id.introLayout));
        Intent intro = shadowOf(wash).getNextStartedActivity();
        assertEquals(WashIntroActivity.class.getName(), intro.getComponent().getClassName());
        WashIntroActivity pages = Robolectric.buildActivity(WashIntroActivity.class, intro).setup().get();
        android.view.ViewGroup pager = (android.view.ViewGroup) pages.findViewById(R.id.pager_view);
        // Six intro pages. Only visibility on the first and last pages is checked: the entry
        // button is hidden on the first and shown on the last. Clicking it finishes the intro.
        assertEquals(6, pager.getChildCount());
        View last = ((android.view.ViewGroup) pager.getChildAt(5)).getChildAt(0).findViewById(R.id.entry_btn);
        assertEquals(View.GONE, ((android.view.ViewGroup) pager.getChildAt(0)).getChildAt(0)
                .findViewById(R.id.entry_btn).getVisibility());
        assertEquals(View.VISIBLE, last.getVisibility());
        last.performClick();
        assertTrue(pages.isFinishing());
    }

    @Test
    public void repairShopPickedThroughBrandsShopsAndShopInfo() throws Exception {
        AppTestSupport.signIn(prefs, "13800000016");
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Only the phone number is awaited here, because the repair flow does not use static_url.
        waitUntil(() -> "13800000016".equals(app.userInfo.phone_number));
        AppTestSupport.tap(home.findViewById(R.id.ll_repair));
        RepairMaintainActivity repair = Robolectric.buildActivity(RepairMaintainActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        // The address row's picker is answered directly with address().
        AppTestSupport.tap(repair.findViewById(R.id.choose_address_layout));
        shadowOf(repair).receiveResult(shadowOf(repair).getNextStartedActivity(),
                Activity.RESULT_OK, new Intent().putExtra("address", address()));
        AppTestSupport.tap(repair.findViewById(R.id.select_car_layout));
        Intent brandIntent = shadowOf(repair).getNextStartedActivity();
        CarBrandActivity brands = Robolectric.buildActivity(CarBrandActivity.class, brandIntent).setup().get();
        final ExpandableListView groups = (ExpandableListView) brands.findViewById(R.id.brand_list);
        waitUntil(() -> groups.getExpandableListAdapter() != null);
        // 宝马, group B's first brand.
        tapRow(groups, 3);
        Intent shopIntent = shadowOf(brands).getNextStartedActivity();
        assertEquals(CarShopActivity.class.getName(), shopIntent.getComponent().getClassName());
        CarShopActivity shops = Robolectric.buildActivity(CarShopActivity.class, shopIntent).setup().get();
        final ListView shopList = (ListView) shops.findViewById(R.id.shop_list);
        // The shop list fills asynchronously, so rows are counted only after its adapter is set.
        waitUntil(() -> shopList.getAdapter() != null);
        // Brand 2 (宝马) is served in Beijing by the Chaoyang shop only.
        assertEquals(1, shopList.getAdapter().getCount());
        tapRow(shopList, 0);
        Intent infoIntent = shadowOf(shops).getNextStartedActivity();
        CarShopInfoActivity info = Robolectric.buildActivity(CarShopInfoActivity.class, infoIntent).setup().get();
        assertEquals("朝阳汽车服务中心", ((TextView) info.findViewById(R.id.shop_name)).getText().toString());
        assertEquals("工时费九折", ((TextView) info.findViewById(R.id.total_price_num)).getText().toString());
        // The buttons view confirms the shop and sets the info screen's result.
        AppTestSupport.tap(info.findViewById(R.id.buttons_view));
        // Results go back innermost first: shop info to shop list, then shop list to brands, then
        // brands to the repair screen.
        shadowOf(shops).receiveResult(infoIntent, Activity.RESULT_OK, shadowOf(info).getResultIntent());
        shadowOf(brands).receiveResult(shopIntent, Activity.RESULT_OK, shadowOf(shops).getResultIntent());
        shadowOf(repair).receiveResult(brandIntent, Activity.RESULT_OK, shadowOf(brands).getResultIntent());
        // The picked shop's name ends up on the repair screen.
        assertEquals("朝阳汽车服务中心", ((TextView) repair.findViewById(R.id.logo_text_view)).getText().toString());
    }

    @Test
    public void carRemovedFromThePlateListByLongPress() throws Exception {
        serverCar();
        CarWashActivity wash = openWashFromHome();
        // The first car page's default layout opens the plate list screen.
        AppTestSupport.tap(((ViewPager) wash.findViewById(R.id.carPager)).getChildAt(0).findViewById(R.id.defaultLayout));
        CarNumInformationActivity plate = Robolectric.buildActivity(CarNumInformationActivity.class,
                shadowOf(wash).getNextStartedActivity()).setup().get();
        ListView cars = (ListView) plate.findViewById(R.id.car_listview);
        assertEquals(1, cars.getAdapter().getCount());
        // The row view is built from the adapter and the long-press listener is called directly,
        // so no layout pass is needed.
        View row = cars.getAdapter().getView(0, null, cars);
        cars.getOnItemLongClickListener().onItemLongClick(cars, row, 0, 0);
        // The removal goes to the server, and the success toast marks its reply.
        waitUntil(() -> "删除成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, cars.getAdapter().getCount());
        // With no car left, the submit button is visible.
        assertEquals(View.VISIBLE, plate.findViewById(R.id.car_submit).getVisibility());
        synchronized (Backend.class) {
            assertEquals(0, Backend.store().usersByMobile.get("13800000016").getJSONArray("car_list").length());
        }
    }

    @Test
    public void washAfterTheShownCarIsRemovedGoesWithTheCarLeft() throws Exception {
        serverCar();
        synchronized (Backend.class) {
            // A second car, 502, so the wash screen starts with two pages.
            Backend.store().usersByMobile.get("13800000016").getJSONArray("car_list").put(new JSONObject()
                    .put("car_id", 502).put("brand_id", 4).put("brand_name", "大众").put("model_id", 41)
                    .put("model_name", "帕萨特").put("car_number", "京B67890").put("color", "黑色"));
        }
        org.robolectric.android.controller.ActivityController<CarWashActivity> screen = washScreenFromHome();
        CarWashActivity wash = screen.get();
        ViewPager pager = (ViewPager) wash.findViewById(R.id.carPager);
        // Shows page 1 without animation. Idling the main looper lets the pager lay out that page.
        pager.setCurrentItem(1, false);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View page = null;
        // Pages are found by their tagged car number, because the pager's child order need not
        // match its adapter positions.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if ("京B67890".equals(((CarAddData) pager.getChildAt(i).getTag()).carNumber)) {
                page = pager.getChildAt(i);
            }
        }
        AppTestSupport.tap(page.findViewById(R.id.defaultLayout));
        // Pauses and stops the wash screen while the plate list is open. Its restart below then
        // runs the same lifecycle steps as a real return.
        screen.pause().stop();
        CarNumInformationActivity plate = Robolectric.buildActivity(CarNumInformationActivity.class,
                shadowOf(wash).getNextStartedActivity()).setup().get();
        ListView cars = (ListView) plate.findViewById(R.id.car_listview);
        // Long-presses row 1, the second car in the list, to remove it.
        cars.getOnItemLongClickListener().onItemLongClick(cars, cars.getAdapter().getView(1, null, cars), 1, 1);
        waitUntil(() -> "删除成功！".equals(ShadowToast.getTextOfLatestToast()));
        screen.restart().start().resume();
        AppTestSupport.tap(wash.findViewById(R.id.washLayout));
        Intent open = shadowOf(wash).getNextStartedActivity();
        assertEquals(AddCleanActivity.class.getName(), open.getComponent().getClassName());
        // After the return, the booking carries the remaining car, 京A12345, not the removed one
        // that was on screen.
        assertEquals("京A12345", ((CarAddData) open.getSerializableExtra("cardata")).carNumber);
    }
}
