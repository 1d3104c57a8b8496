/*
 * Exercises the designated-driver screens under Robolectric against an in-process backend: the
 * nearby-driver map and list, a driver's own page, the order form, the family driver's order and
 * cancel, and the charge price page. setUp signs a user in and pins the app's location; most tests
 * then walk from the home screen as a user would. open takes the next started intent, checks its
 * target class and builds that screen from it, so each step relies on the one before having
 * started exactly that screen. driversFromHome waits until both seeded drivers have loaded. orders
 * reads the stored orders under the backend's class lock, and dialogText gathers every text a
 * dialog shows.
 */
package com.evmevik.main;

import static com.evmevik.main.AppTestSupport.shownRow;
import static com.evmevik.main.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import backend.Backend;

import com.evmevik.main.activity.ChooseDriverActivity;
import com.evmevik.main.activity.DriverActivity;
import com.evmevik.main.activity.DriverInfoActivity;
import com.evmevik.main.activity.FamilyActivity;
import com.evmevik.main.activity.HelpPriceActivity;
import com.evmevik.main.activity.MainActivity;
import com.evmevik.main.activity.ShakeOrderActivity;
import com.evmevik.main.activity.UserBalanceActivity;
import com.evmevik.main.data.AddressData;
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

import java.util.ArrayList;
import java.util.List;

/** The designated-driver service: drivers near me, one driver's page, ordering, the family driver and prices. */
@RunWith(RobolectricTestRunner.class)
public class DriverTest {
    private PrefsStore prefs;
    private DaijiaApp app;
    private int userId;

    @Before
    public void setUp() throws Exception {
        prefs = AppTestSupport.freshServer();
        userId = AppTestSupport.signIn(prefs, "13800000007");
        // These keys are removed so each test starts without them.
        prefs.remove("out_drive_service");
        prefs.remove("history_address0");
        app = (DaijiaApp) RuntimeEnvironment.getApplication();
        app.longitude = 116.41;
        app.latitude = 39.92;
        app.address = "东城区王府井大街1号";
        // The screens here are run as if the network were up.
        app.networkAvailable = true;
    }

    /**
     * Fails the test unless the last screen started something, and started exactly the expected
     * screen, before that screen is built from the same intent and its extras.
     */
    private static <T extends Activity> T open(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /** The driver map of a fresh start located at the user's point; it takes the device's fix too. */
    private DriverActivity driversFromHome() throws Exception {
        // locatedHome gives a home screen already placed at this point and address; the driver
        // button opens the driver map from it.
        MainActivity home = AppTestSupport.locatedHome(prefs, 116.41, 39.92, "北京市", app.address);
        AppTestSupport.tap(home.findViewById(R.id.ll_driver));
        DriverActivity drivers = open(home, DriverActivity.class);
        ListView list = (ListView) drivers.findViewById(R.id.driver_list_id);
        // The wait requires row 0 to carry a positive driver id as well as a count of two, so a
        // list holding two rows without a loaded driver does not pass.
        waitUntil(() -> list.getAdapter().getCount() == 2 && ((com.evmevik.main.data.DriverData) list.getAdapter().getItem(0)).driverID > 0);
        // For a city given as 北京市 the label shows 北京 followed by the address; the region test
        // below shows a prefecture name kept whole.
        assertEquals("北京," + app.address, ((TextView) drivers.findViewById(R.id.address_text)).getText().toString());
        // The list shows beside the map, each with its share of the screen.
        View map = drivers.findViewById(R.id.map);
        // Runs layout so the map and the list have measured heights before the size check.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertTrue(map.isShown() && map.getHeight() > 100 && list.isShown() && list.getHeight() > 100);
        return drivers;
    }

    private static View row(ListView list, int position) {
        // Builds an unattached row for reading its text; taps go to shownRow, which returns a row
        // that is on screen.
        return list.getAdapter().getView(position, null, list);
    }

    private List<JSONObject> orders() {
        synchronized (Backend.class) {
            return new ArrayList<JSONObject>(Backend.store().rowsOf("orders", userId));
        }
    }

    @Test
    public void homeListsNearbyDriversNearestFirst() throws Exception {
        DriverActivity drivers = driversFromHome();
        ListView list = (ListView) drivers.findViewById(R.id.driver_list_id);
        View first = row(list, 0);
        assertEquals("张师傅", ((TextView) first.findViewById(R.id.nameText)).getText().toString());
        assertEquals("李师傅", ((TextView) row(list, 1).findViewById(R.id.nameText)).getText().toString());
        // 张师傅 is about 760 m from the user: the tip shows his distance and his minutes to arrive.
        com.evmevik.main.data.DriverData nearest = (com.evmevik.main.data.DriverData) list.getAdapter().getItem(0);
        // The tip shows the distance in metres and the time in whole minutes: for example, a
        // remainingTime of 600 seconds shows as 10.
        assertTrue(nearest.distance > 700 && nearest.distance < 800);
        String tip = ((TextView) drivers.findViewById(R.id.tip_text)).getText().toString();
        assertTrue(tip, tip.contains(nearest.distance + "") && tip.contains((nearest.remainingTime / 60) + ""));

        // Each tap on refresh loads the list again: a driver who came on duty since shows.
        for (int more = 1; more <= 2; more++) {
            synchronized (Backend.class) {
                Backend.store().drivers.add(new JSONObject().put("driver_id", 10 + more).put("driver_name", "赵师傅")
                        .put("longitude", 116.41).put("latitude", 39.93));
            }
            Thread.sleep(800); // taps closer than 800 ms are ignored
            AppTestSupport.tap(drivers.findViewById(R.id.refresh_button));
            // A final copy, because the lambda cannot capture the changing loop variable.
            final int count = 2 + more;
            waitUntil(() -> list.getAdapter().getCount() == count);
        }

        // The toggle shows the list alone, then the map alone.
        android.view.ViewGroup toggle = (android.view.ViewGroup) drivers.findViewById(R.id.choose_layout);
        View map = drivers.findViewById(R.id.map);
        // Child 1 of the toggle shows only the list, and child 0 shows only the map.
        AppTestSupport.tap(toggle.getChildAt(1));
        assertTrue(list.isShown() && !map.isShown());
        AppTestSupport.tap(toggle.getChildAt(0));
        assertTrue(map.isShown() && !list.isShown());
    }

    @Test
    public void driverMapOpensWhereTheLocatedCityIsARegion() throws Exception {
        // A prefecture's name, as the location service gives it, has no 市.
        MainActivity home = AppTestSupport.locatedHome(prefs, 129.51, 42.90, "延边朝鲜族自治州", "延吉市人民路1号");
        AppTestSupport.tap(home.findViewById(R.id.ll_driver));
        DriverActivity drivers = open(home, DriverActivity.class);
        assertEquals("延边朝鲜族自治州,延吉市人民路1号", ((TextView) drivers.findViewById(R.id.address_text)).getText().toString());
    }

    @Test
    public void driverPageShowsTheDriversComments() throws Exception {
        // One comment is stored for each of drivers 2 and 1; the page of the row-0 driver lists
        // one, so only that driver's comments are shown.
        synchronized (Backend.class) {
            Backend.store().table("driver_comments").add(new JSONObject().put("driver_id", 2).put("user_mobile", "13900000001")
                    .put("driver_comment", "开得很稳").put("comment_level", 5).put("create_time", "2015-03-01 10:00:00"));
            Backend.store().table("driver_comments").add(new JSONObject().put("driver_id", 1).put("user_mobile", "13900000002")
                    .put("driver_comment", "准时").put("comment_level", 4).put("create_time", "2015-03-02 10:00:00"));
        }
        DriverActivity drivers = driversFromHome();
        ListView list = (ListView) drivers.findViewById(R.id.driver_list_id);
        // The tap goes to a row that is on screen, since a row built by getView is not attached
        // and would not start anything.
        AppTestSupport.tap(shownRow(list, 0).findViewById(R.id.driverInfoLayout));
        DriverInfoActivity info = open(drivers, DriverInfoActivity.class);
        ListView comments = (ListView) info.findViewById(R.id.lv_comment);
        waitUntil(() -> comments.getAdapter().getCount() == 1);
        // 选择该司机 opens the order form with this driver alone.
        AppTestSupport.tap(info.findViewById(R.id.action_layout));
        ShakeOrderActivity order = open(info, ShakeOrderActivity.class);
        assertTrue(order.findViewById(R.id.driverInfoLayout).isShown() && !order.findViewById(R.id.noDriverSelectedLayout).isShown());
        // A driver chosen from his own page reaches the form as a list of one, and the form shows
        // that driver's details instead of the no-driver panel.
        assertEquals(1, ((List<?>) order.getIntent().getSerializableExtra("drivers")).size());
    }

    @Test
    public void chosenDriverIsOrderedAndTheServerKeepsTheOrder() throws Exception {
        DriverActivity drivers = driversFromHome();
        // With no driver ticked, the form's count says how many drivers are called: 2.
        AppTestSupport.tap(drivers.findViewById(R.id.shake_layout));
        ShakeOrderActivity byCount = open(drivers, ShakeOrderActivity.class);
        // With nothing ticked, child 1 of the count selector asks for two drivers, and the order
        // goes out with driver id "0".
        AppTestSupport.tap(((android.view.ViewGroup) byCount.findViewById(R.id.driverCounSelector)).getChildAt(1));
        AppTestSupport.tap(byCount.findViewById(R.id.submitButton));
        // Submit first asks for confirmation; rightBtn confirms it.
        AppTestSupport.tap(ShadowDialog.getLatestDialog().findViewById(R.id.rightBtn));
        waitUntil(() -> orders().size() == 1);
        assertEquals(2, orders().get(0).getInt("driver_num"));
        assertEquals("0", orders().get(0).getString("driver_id"));

        ListView list = (ListView) drivers.findViewById(R.id.driver_list_id);
        // Ticking row 0, the nearest driver, sends his id "1" with a count of 1 in the second
        // order.
        CheckBox check = (CheckBox) shownRow(list, 0).findViewById(R.id.driverCheck);
        AppTestSupport.tap(check);
        assertTrue(check.isChecked());
        AppTestSupport.tap(drivers.findViewById(R.id.shake_layout));
        ShakeOrderActivity order = open(drivers, ShakeOrderActivity.class);
        assertEquals("13800000007", ((TextView) order.findViewById(R.id.linkmanMobileInput)).getText().toString());
        AppTestSupport.tap(order.findViewById(R.id.submitButton));
        assertEquals("确认提交订单？", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString());
        AppTestSupport.tap(ShadowDialog.getLatestDialog().findViewById(R.id.rightBtn));
        waitUntil(() -> orders().size() == 2);
        // The first order already sits at index 0, so this order is the second row.
        JSONObject placed = orders().get(1);
        assertEquals("1", placed.getString("driver_id"));
        assertEquals(1, placed.getInt("driver_num"));
        assertEquals(116.41, placed.getDouble("depart_longitude"), 1e-6);
        // After a placed order the submit button is disabled and the dialog shown has no confirm
        // button.
        waitUntil(() -> !order.findViewById(R.id.submitButton).isEnabled() && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.rightBtn) == null);
    }

    @Test
    public void familyDriverOrderWaitsForDriversAndCanBeCancelled() throws Exception {
        // Built directly rather than located: reaching the family driver screen does not depend on
        // a located home.
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView services = (ListView) home.findViewById(R.id.lv_area);
        // The sixth of the more-services rows is the family driver.
        services.getAdapter().getView(5, null, services).performClick();
        FamilyActivity family = open(home, FamilyActivity.class);
        // Its links: the price page and the balance.
        AppTestSupport.tap(family.findViewById(R.id.tv_price_order));
        assertEquals(HelpPriceActivity.class.getName(), shadowOf(family).getNextStartedActivity().getComponent().getClassName());
        AppTestSupport.tap(family.findViewById(R.id.order_pay_info));
        assertEquals(UserBalanceActivity.class.getName(), shadowOf(family).getNextStartedActivity().getComponent().getClassName());

        AppTestSupport.tap(family.findViewById(R.id.label_address));
        Intent pick = shadowOf(family).getNextStartedActivity();
        AddressData address = new AddressData();
        address.city = "北京市";
        address.cityId = 1;
        address.name = "家";
        address.address = "朝阳区建国路88号";
        address.longitude = 116.405;
        address.latitude = 39.916;
        address.phoneNum = "13800000007";
        // Hands the address screen's answer back as RESULT_OK, since Robolectric does not run the
        // address screen itself.
        shadowOf(family).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("address", address));

        AppTestSupport.tap(family.findViewById(R.id.label_time));
        PopupWindow time = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Confirms the time picker's preset time without changing it.
        time.getContentView().findViewById(R.id.btn_datetime_ok).performClick();
        AppTestSupport.tap(family.findViewById(R.id.order_btn_sub));
        PopupWindow actions = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        AppTestSupport.tap(actions.getContentView().findViewById(R.id.self_choose));
        // The progress word that the family driver shares with three other screens.
        assertEquals("正在提交…", ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());

        // Waits for both the stored order and the next screen; peek leaves that start queued so
        // open can take it next.
        waitUntil(() -> orders().size() == 1 && shadowOf(family).peekNextStartedActivity() != null);
        JSONObject placed = orders().get(0);
        // The stored order carries the service type and match values the family form sends.
        assertEquals(7, placed.getInt("service_type"));
        assertEquals(0, placed.getInt("match"));

        ChooseDriverActivity choose = open(family, ChooseDriverActivity.class);
        ListView found = (ListView) choose.findViewById(R.id.driver_listview);
        waitUntil(() -> found.getAdapter() != null && found.getAdapter().getCount() == 2);
        // Going back from the driver-choosing screen asks whether to cancel the order; rightBtn
        // confirms.
        choose.onBack(null);
        assertEquals("确定", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.rightBtn)).getText().toString());
        assertEquals("取消", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.leftBtn)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.rightBtn).performClick();
        waitUntil(() -> choose.isFinishing());
        // The cancel rewrites the stored order's state to 4 and closes the screen.
        assertEquals(4, orders().get(0).getInt("order_state"));
        assertEquals("取消订单成功！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void orderFormChecksThePhoneAndShowsTheServersRefusal() throws Exception {
        // A session the server no longer knows.
        prefs.putString("user_token", "stale");
        // The form is built directly with only an address; the contact number is then typed in by
        // the test.
        Intent intent = new Intent(app, ShakeOrderActivity.class).putExtra("address", app.address);
        ShakeOrderActivity order = Robolectric.buildActivity(ShakeOrderActivity.class, intent).setup().get();
        TextView mobile = (TextView) order.findViewById(R.id.linkmanMobileInput);
        mobile.setText("");
        order.findViewById(R.id.submitButton).performClick();
        assertEquals("请输入联系电话！", ShadowToast.getTextOfLatestToast());
        // Ten digits fail the phone format check, which runs before any request is sent.
        mobile.setText("1380000000");
        order.findViewById(R.id.submitButton).performClick();
        assertEquals("联系电话格式不正确！", ShadowToast.getTextOfLatestToast());

        // The server refuses the order of a stale session and its message is shown.
        mobile.setText("13800000007");
        order.findViewById(R.id.submitButton).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.rightBtn).performClick();
        // The refusal text is looked for anywhere in the dialog through dialogText, not in one
        // view, and only once the submit button has turned disabled.
        waitUntil(() -> order.findViewById(R.id.submitButton).isEnabled() == false
                && ShadowDialog.getLatestDialog().toString() != null && dialogText(ShadowDialog.getLatestDialog()).contains("请重新登录"));
        assertEquals(0, orders().size());
    }

    @Test
    public void chargeDetailShowsThePriceAndTheCitysPricePage() throws Exception {
        int electric;
        int tire;
        // Both prices are read under the backend lock so the expected values match what the server
        // will serve.
        synchronized (Backend.class) {
            electric = Backend.store().city(1).getInt("electric_price");
            tire = Backend.store().city(1).getInt("tire_price");
        }
        com.evmevik.main.data.CityData city = new com.evmevik.main.data.CityData();
        city.cityID = 1;
        city.cityName = "北京市";
        city.electricPrice = electric;
        // The home screen reads the city info when it is built, so the electric price is set
        // before that.
        app.cityInfo = city;
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Opening the pit-care panel first makes the pump entry reachable.
        home.findViewById(R.id.ll_pit_care).performClick();
        home.findViewById(R.id.ll_pump).performClick();
        com.evmevik.main.activity.PumpPitActivity pit = open(home, com.evmevik.main.activity.PumpPitActivity.class);
        pit.findViewById(R.id.value_charge_detail).performClick();
        com.evmevik.main.activity.ChargeDetailActivity detail = open(pit, com.evmevik.main.activity.ChargeDetailActivity.class);
        // The jump start costs the city's electric price, no coupon taken off.
        assertEquals(electric + "", ((TextView) detail.findViewById(R.id.text_total_price)).getText().toString());
        assertEquals("0", ((TextView) detail.findViewById(R.id.text_coupon_amount)).getText().toString());
        assertEquals(electric + "", ((TextView) detail.findViewById(R.id.text_final_price)).getText().toString());
        // The page is the price template with the city's jump start and tire prices from request 43.
        android.webkit.WebView web = (android.webkit.WebView) detail.findViewById(R.id.webview);
        waitUntil(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        // Whitespace next to tags is removed so that each table cell can be matched as one
        // unbroken string.
        String page = shadowOf(web).getLastLoadDataWithBaseURL().data.replaceAll(">\\s+", ">").replaceAll("\\s+<", "<");
        assertTrue(page, page.contains("搭电换胎服务价格") && page.contains("<td>" + electric + "元</td><td>搭电服务</td>")
                && page.contains("<td>" + tire + "元</td><td>换胎服务</td>"));
    }

    /** All the text a dialog shows. */
    private static String dialogText(Dialog dialog) {
        // Starts at the dialog window's root view so the title, message and any button labels are
        // all collected.
        StringBuilder text = new StringBuilder();
        collect(dialog.getWindow().getDecorView(), text);
        return text.toString();
    }

    /**
     * Walks the view tree depth-first, adding each TextView's text on its own line; buttons and
     * edit fields are TextViews too, so their text is included.
     */
    private static void collect(View view, StringBuilder text) {
        if (view instanceof TextView) {
            text.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                collect(((android.view.ViewGroup) view).getChildAt(i), text);
            }
        }
    }
}
