/*
 * Exercises the coupon, coupon-code, order-coupon, promotion and invoice screens against the
 * Backend server under Robolectric. setUp resets the server and preferences and removes the
 * session keys, so each test is signed out until it calls signIn. Screens are reached in one of
 * two ways: by clicking and building the activity from the intent the previous screen started
 * (open, openFromGrid), or by building them directly. Server rows are seeded and checked through
 * Backend.store() under the Backend class lock, the same lock AppTestSupport takes. Outcomes are
 * read from toasts, list adapters, finishing state and server tables, after waitUntil has run the
 * main looper.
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
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.evmevik.main.activity.AddInvoiceActivity;
import com.evmevik.main.activity.InvoiceActivity;
import com.evmevik.main.activity.InvoiceChooseActivity;
import com.evmevik.main.activity.InvoiceHistoryActivity;
import com.evmevik.main.activity.MainActivity;
import com.evmevik.main.activity.OrderCouponActivity;
import com.evmevik.main.activity.PromotionDialogActivity;
import com.evmevik.main.activity.UserCouponActiveActivity;
import com.evmevik.main.activity.UserCouponActivity;
import com.evmevik.main.activity.UserCouponExchangeActivity;
import com.evmevik.main.activity.UserCouponRegisterActivity;
import com.evmevik.main.activity.UserLevelActivity;
import com.evmevik.main.activity.UserRegisterActivity;
import com.evmevik.main.data.UserCouponData;
import com.evmevik.main.util.PrefsStore;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import backend.Backend;

/** The user's coupons, coupon codes, a coupon picked for an order, the promotion page, invoices. */
@RunWith(RobolectricTestRunner.class)
public class CouponTest {
    /**
     * The store returned by freshServer. Tests use it for signIn and for other keys such as
     * payType.
     */
    private PrefsStore prefs;

    @Before
    public void setUp() throws Exception {
        prefs = AppTestSupport.freshServer();
        // freshServer leaves base_url set. Dropping user_id and user_token means any screen built
        // before signIn sees no session, which the signed-out invoice check relies on.
        prefs.remove("user_id");
        prefs.remove("user_token");
    }

    /**
     * performClick skips the reachability checks that tap makes. The started intent is checked
     * against the expected class and then passed to the build, so the new screen gets its extras.
     */
    private static <T extends Activity> T open(Activity from, View click, Class<T> expected) {
        click.performClick();
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** Opens an entry of the home's slide menu grid, the menu opened by its button. */
    private static <T extends Activity> T openFromGrid(int item, Class<T> expected) {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppTestSupport.tap(home.findViewById(R.id.main_menu_btn_left));
        // A second of 16 ms frames lets the slide menu's opening run, so the grid has laid-out
        // children to tap.
        AppTestSupport.drawFrames(home, 1000);
        GridView grid = (GridView) home.getSlideMenu().findViewById(R.id.grid_view);
        // item is an adapter position, and subtracting the first visible position turns it into a
        // child index. With nothing scrolled, item 5 is child 5.
        AppTestSupport.tap(grid.getChildAt(item - grid.getFirstVisiblePosition()));
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /**
     * org.json returns the stored array itself, so a put on the result changes the user's server
     * row directly. addCoupon depends on that.
     */
    private static JSONArray coupons(int userId) throws Exception {
        synchronized (Backend.class) {
            return Backend.store().usersById.get(userId).getJSONArray("coupon_list");
        }
    }

    /**
     * service goes to coupon_service and active to active. The amount is fixed at 20 and the
     * expiry at 2030, so every seeded coupon is still valid.
     */
    private static void addCoupon(int userId, String id, String name, int service, int active) throws Exception {
        coupons(userId).put(new JSONObject().put("data_id", id).put("coupon_name", name).put("coupon_service", service)
                .put("service_name", "").put("coupon_amount", 20).put("coupon_distance", 0)
                .put("available_time", "2030-01-01 00:00:00").put("active", active).put("times", 1).put("comment", ""));
    }

    /**
     * The new row has order_state 3, its amount in amount_cash and an id from nextId("orders").
     * Two such rows of 80 and 50 give the invoice test its 130.
     */
    private static void addFinishedOrder(int userId, String address, int amount) throws Exception {
        synchronized (Backend.class) {
            String id = String.valueOf(Backend.store().nextId("orders"));
            Backend.store().table("orders").add(new JSONObject().put("order_id", id).put("user_id", userId)
                    .put("service_type", 1).put("order_state", 3).put("amount_cash", amount)
                    .put("departure", address).put("request_time", "2026-12-01 10:00"));
        }
    }

    @Test
    public void couponsAreListedByServiceAndAnInactiveOneLinksToActivation() throws Exception {
        // Coupon 7 (service 12, active) is added before coupon 8 (service 0, inactive), yet row 0
        // below is coupon 8, so the list does not keep the server's insertion order.
        int userId = AppTestSupport.signIn(prefs, "13800000031");
        addCoupon(userId, "7", "20元保养券", 12, 1);
        addCoupon(userId, "8", "20元代驾券", 0, 0);
        // Grid position 2 is the entry that must open the coupon list.
        UserCouponActivity list = openFromGrid(2, UserCouponActivity.class);
        ListView coupons = (ListView) list.findViewById(R.id.user_coupon_list);
        waitUntil(() -> coupons.getAdapter().getCount() == 2);
        // getView builds a detached row only to read its texts; it cannot be tapped.
        View first = coupons.getAdapter().getView(0, null, coupons);
        assertEquals("20元代驾券", ((TextView) first.findViewById(R.id.account_balance)).getText().toString());
        assertEquals("代驾优惠券", ((TextView) first.findViewById(R.id.driver_tag)).getText().toString());
        View second = coupons.getAdapter().getView(1, null, coupons);
        assertEquals("代保养优惠券", ((TextView) second.findViewById(R.id.driver_tag)).getText().toString());
        // The active coupon hides charge_amount, while the inactive one at row 0 shows it as 激活.
        assertEquals(View.GONE, second.findViewById(R.id.charge_amount).getVisibility());
        // Idling lets the ListView lay out real children, so getChildAt(0) exists and tap can
        // reach it.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        TextView activate = (TextView) coupons.getChildAt(0).findViewById(R.id.charge_amount);
        assertEquals("激活", activate.getText().toString());
        AppTestSupport.tap(activate);
        assertEquals(UserCouponActiveActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aKnownCodeAddsItsCouponOnceFromTheLevelScreen() throws Exception {
        int userId = AppTestSupport.signIn(prefs, "13800000032");
        UserLevelActivity level = Robolectric.buildActivity(UserLevelActivity.class).setup().get();
        UserCouponRegisterActivity activate = open(level, level.findViewById(R.id.activate_coupon_entry), UserCouponRegisterActivity.class);
        EditText code = (EditText) activate.findViewById(R.id.code);
        // care2015 is a code the server knows. A success shows the toast, empties the field and
        // adds one coupon named 15元保养券.
        code.setText("care2015");
        AppTestSupport.tap(activate.findViewById(R.id.activate_coupon_do));
        waitUntil(() -> "激活成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", code.getText().toString());
        assertEquals(1, coupons(userId).length());
        assertEquals("15元保养券", coupons(userId).getJSONObject(0).getString("coupon_name"));

        // The list is reached from the register screen's own entry and loads from the server, so
        // it shows the one coupon just added.
        UserCouponActivity list = open(activate, activate.findViewById(R.id.coupon_entry), UserCouponActivity.class);
        ListView rows = (ListView) list.findViewById(R.id.user_coupon_list);
        waitUntil(() -> rows.getAdapter().getCount() == 1);
    }

    @Test
    public void anEmptyUsedOrUnknownCodeIsRefused() throws Exception {
        int other = AppTestSupport.signIn(prefs, "13800000033");
        UserCouponRegisterActivity first = Robolectric.buildActivity(UserCouponRegisterActivity.class).setup().get();
        ((EditText) first.findViewById(R.id.code)).setText("DRIVE30");
        first.findViewById(R.id.activate_coupon_do).performClick();
        // The test waits on the server row rather than a toast, because this screen is left
        // behind.
        waitUntil(() -> coupons(other).length() == 1);

        int userId = AppTestSupport.signIn(prefs, "13800000034");
        UserCouponRegisterActivity activate = Robolectric.buildActivity(UserCouponRegisterActivity.class).setup().get();
        EditText code = (EditText) activate.findViewById(R.id.code);
        View button = activate.findViewById(R.id.activate_coupon_do);
        // A code of spaces counts as empty and is refused at once, since the toast is asserted
        // without any wait.
        code.setText("  ");
        button.performClick();
        assertEquals("激活码不能为空！", ShadowToast.getTextOfLatestToast());
        code.setText("DRIVE30");
        button.performClick();
        waitUntil(() -> "该券码已被使用".equals(ShadowToast.getTextOfLatestToast()));
        // A refused code stays in the field, whereas the success above cleared it.
        assertEquals("DRIVE30", code.getText().toString());
        code.setText("NOSUCH1");
        button.performClick();
        waitUntil(() -> "券码不存在".equals(ShadowToast.getTextOfLatestToast()));
        // None of the three attempts adds a coupon for this user.
        assertEquals(0, coupons(userId).length());
    }

    @Test
    public void redeemingACodeOnTheExchangeScreenReloadsItsList() throws Exception {
        int userId = AppTestSupport.signIn(prefs, "13800000035");
        addCoupon(userId, "9", "20元保养券", 12, 1);
        // No screen of the app opens the exchange screen; it is built as it stands.
        UserCouponExchangeActivity exchange = Robolectric.buildActivity(UserCouponExchangeActivity.class).setup().get();
        ListView list = (ListView) exchange.findViewById(R.id.exchange_coupon_list);
        waitUntil(() -> list.getAdapter().getCount() == 1);
        ((EditText) exchange.findViewById(R.id.code)).setText("DRIVE30");
        exchange.findViewById(R.id.exchange_coupon_do).performClick();
        waitUntil(() -> list.getAdapter().getCount() == 2);
        assertEquals("兑换成功！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aCouponPickedForAnOrderIsSentWithIt() throws Exception {
        int userId = AppTestSupport.signIn(prefs, "13800000036");
        // payType 0 is stored before the screen submits the order.
        prefs.putInt("payType", 0);
        UserCouponData coupon = new UserCouponData();
        coupon.dataID = "5";
        coupon.couponName = "20元代驾券";
        coupon.availableTime = "2030-01-01";
        coupon.coupon_service = 0;
        coupon.isActive = 1;
        ArrayList<UserCouponData> offered = new ArrayList<UserCouponData>();
        offered.add(coupon);
        // The order screens that open this one (OrderDetailActivity) are left out of the build; the
        // extras are the ones that screen puts.
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), OrderCouponActivity.class)
                .putExtra("driver_num", 1).putExtra("departure", "北京市东城区")
                .putExtra("order_longitude", 116.41).putExtra("order_latitude", 39.92).putExtra("user_coupon", offered);
        OrderCouponActivity screen = Robolectric.buildActivity(OrderCouponActivity.class, intent).setup().get();
        ExpandableListView groups = (ExpandableListView) screen.findViewById(R.id.layout_coupon);
        // Group 0, child 0 is the one offered coupon. Checking its box is what makes the submitted
        // order carry coupon_data "5", the coupon's dataID.
        View child = groups.getExpandableListAdapter().getChildView(0, 0, true, null, groups);
        ((CheckBox) child.findViewById(R.id.coupon_child_check)).setChecked(true);
        screen.findViewById(R.id.button_coupon_submit).performClick();
        // Submitting finishes the screen and starts MainActivity. The order row is checked only
        // after that, so the request has already been answered.
        waitUntil(() -> screen.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        synchronized (Backend.class) {
            List<JSONObject> orders = Backend.store().rowsOf("orders", userId);
            assertEquals(1, orders.size());
            assertEquals("5", orders.get(0).getString("coupon_data"));
        }
    }

    @Test
    public void thePromotionPageAPushOpensShowsItsPageAndCloses() throws Exception {
        AppTestSupport.signIn(prefs, "13800000037");
        // A home screen is built before the push broadcast is sent.
        Robolectric.buildActivity(MainActivity.class).setup();
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        Intent push = new Intent(cn.jpush.android.api.JPushInterface.ACTION_NOTIFICATION_OPENED).setPackage(app.getPackageName())
                .putExtra(cn.jpush.android.api.JPushInterface.EXTRA_TITLE, "新春活动").putExtra(cn.jpush.android.api.JPushInterface.EXTRA_MESSAGE, "洗车五折")
                .putExtra(cn.jpush.android.api.JPushInterface.EXTRA_EXTRA, "{\"pop\":\"http://user.carservice.example/advert/1\","
                        + "\"close\":\"http://user.carservice.example/advert/close?advert_id=1\"}");
        // The broadcast is delivered when the looper idles, and the activity it starts is recorded
        // on the application, so it is read through shadowOf(app).
        app.sendBroadcast(push);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(PromotionDialogActivity.class.getName(), intent.getComponent().getClassName());
        PromotionDialogActivity promotion = Robolectric.buildActivity(PromotionDialogActivity.class, intent).setup().get();
        // isVisible is static, and freshServer sets it false, so true here comes from this screen.
        assertTrue(PromotionDialogActivity.isVisible);
        WebView web = (WebView) promotion.findViewById(R.id.web_view);
        // The page loaded is the pop address from the push's extra JSON.
        assertEquals("http://user.carservice.example/advert/1", shadowOf(web).getLastLoadedUrl());
        AppTestSupport.tap(promotion.findViewById(R.id.close_button));
        assertTrue(promotion.isFinishing());
    }

    @Test
    public void invoiceForChosenOrdersIsAskedForAndListed() throws Exception {
        int userId = AppTestSupport.signIn(prefs, "13800000038");
        addFinishedOrder(userId, "北京市朝阳区", 80);
        addFinishedOrder(userId, "北京市海淀区", 50);
        // Grid position 5 is the entry that must open the invoice screen.
        InvoiceActivity invoice = openFromGrid(5, InvoiceActivity.class);
        TextView amount = (TextView) invoice.findViewById(R.id.invoice_amount);
        // The invoiceable amount is the sum of the two finished orders: 80 + 50 = 130.
        waitUntil(() -> "130".equals(amount.getText().toString()));

        InvoiceChooseActivity choose = open(invoice, invoice.findViewById(R.id.invoice_choose_layout), InvoiceChooseActivity.class);
        ListView rows = (ListView) choose.findViewById(R.id.invoice_list);
        assertEquals(2, rows.getAdapter().getCount());
        View row = rows.getAdapter().getView(0, null, rows);
        // Checking only the first row selects the 80 order, so the selected amount reads 80.
        row.findViewById(R.id.CheckBox01).performClick();
        assertEquals("80", ((TextView) choose.findViewById(R.id.invoice_selected_amount)).getText().toString());

        AddInvoiceActivity form = open(choose, choose.findViewById(R.id.invoice_choose_confirm_layout), AddInvoiceActivity.class);
        // The mobile field is prefilled from the user_mobile key that signIn stored.
        assertEquals("13800000038", ((EditText) form.findViewById(R.id.mobile_edit)).getText().toString());
        ((EditText) form.findViewById(R.id.contact_name)).setText("张三");
        ((EditText) form.findViewById(R.id.address_edit)).setText("北京市朝阳区建国路1号");
        form.findViewById(R.id.submit_button).performClick();
        waitUntil(() -> form.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        synchronized (Backend.class) {
            List<JSONObject> invoices = Backend.store().rowsOf("invoices", userId);
            assertEquals(1, invoices.size());
            assertEquals(80, invoices.get(0).getInt("amount"));
            // 80 reaches the server's free-post threshold (invoice_post_fee 10), so it ships free.
            assertEquals(2, invoices.get(0).getInt("post_type"));
            assertEquals("张三", invoices.get(0).getString("invoice_receiver"));
        }

        InvoiceHistoryActivity history = open(invoice, invoice.findViewById(R.id.invoice_history), InvoiceHistoryActivity.class);
        ListView issued = (ListView) history.findViewById(R.id.historyListView);
        // The adapter can still be null until the history has loaded, so it is checked first.
        waitUntil(() -> issued.getAdapter() != null && issued.getAdapter().getCount() == 1);
        InvoiceActivity again = Robolectric.buildActivity(InvoiceActivity.class).setup().get();
        TextView left = (TextView) again.findViewById(R.id.invoice_amount);
        // After 80 has been invoiced, a new invoice screen shows 130 - 80 = 50 left.
        waitUntil(() -> "50".equals(left.getText().toString()));
    }

    @Test
    public void invoiceRulesSignInNothingToInvoiceMissingFieldsAndEmptyHistory() throws Exception {
        InvoiceActivity signedOut = Robolectric.buildActivity(InvoiceActivity.class).setup().get();
        // Signed out, the invoice screen starts the register screen and finishes itself.
        assertEquals(UserRegisterActivity.class.getName(), shadowOf(signedOut).getNextStartedActivity().getComponent().getClassName());
        assertTrue(signedOut.isFinishing());

        AppTestSupport.signIn(prefs, "13800000039");
        InvoiceActivity invoice = Robolectric.buildActivity(InvoiceActivity.class).setup().get();
        TextView amount = (TextView) invoice.findViewById(R.id.invoice_amount);
        // With no finished orders the amount is 0, and choosing orders is refused with a toast.
        waitUntil(() -> "0".equals(amount.getText().toString()));
        invoice.findViewById(R.id.invoice_choose_layout).performClick();
        assertEquals("暂无可开发票金额！", ShadowToast.getTextOfLatestToast());

        // The form is built directly with no orders chosen. Its checks run in order: empty name,
        // then a 7-digit mobile refused for format, then, once both pass, the waited-for message
        // asking to choose orders.
        AddInvoiceActivity form = Robolectric.buildActivity(AddInvoiceActivity.class).setup().get();
        ((EditText) form.findViewById(R.id.contact_name)).setText("");
        form.findViewById(R.id.submit_button).performClick();
        assertEquals("请填写邮寄联系人姓名!", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.contact_name)).setText("张三");
        ((EditText) form.findViewById(R.id.address_edit)).setText("北京市");
        ((EditText) form.findViewById(R.id.mobile_edit)).setText("1380000");
        form.findViewById(R.id.submit_button).performClick();
        assertEquals("邮寄联系人电话格式不正确!", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.mobile_edit)).setText("13800000039");
        form.findViewById(R.id.submit_button).performClick();
        waitUntil(() -> "请选择需要开票的订单".equals(ShadowToast.getTextOfLatestToast()));

        InvoiceHistoryActivity history = open(invoice, invoice.findViewById(R.id.invoice_history), InvoiceHistoryActivity.class);
        View empty = history.findViewById(R.id.invoice_empty_view);
        // With no invoices the history shows its empty view and keeps the list GONE.
        waitUntil(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, history.findViewById(R.id.historyListView).getVisibility());
        assertNotNull(empty);
    }
}
