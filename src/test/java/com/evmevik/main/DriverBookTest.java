package com.evmevik.main;

import static com.evmevik.main.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import backend.Backend;

import com.evmevik.main.activity.MainActivity;
import com.evmevik.main.activity.OrderDetailActivity;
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

/**
 * The older booking's order form (OrderDetailActivity). No screen of this version opens it (its
 * openers OrderBookActivity and OrderMoreActivity stay out of the build), so it is started with the
 * extras OrderMoreActivity puts for two picked drivers.
 */
@RunWith(RobolectricTestRunner.class)
public class DriverBookTest {
    private PrefsStore prefs;
    private DaijiaApp app;
    private int userId;

    @Before
    public void setUp() throws Exception {
        prefs = AppTestSupport.freshServer();
        userId = AppTestSupport.signIn(prefs, "13800000017");
        prefs.putInt("payType", 1);
        app = (DaijiaApp) RuntimeEnvironment.getApplication();
        app.longitude = 116.41;
        app.latitude = 39.92;
        app.userCity = "北京市";
        app.district = "东城区";
        app.address = "王府井大街1号";
        app.pendingDriverCount = 0;
    }

    private OrderDetailActivity orderForm() throws Exception {
        Intent intent = new Intent(app, OrderDetailActivity.class)
                .putExtra("driver_num", 2).putExtra("driver_id", "1,2")
                .putExtra("order_hour", -1).putExtra("order_minute", -1)
                .putExtra("order_longitude", app.longitude).putExtra("order_latitude", app.latitude)
                .putExtra("order_voice", 0);
        OrderDetailActivity form = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
        // Submit waits for the user's coupon list.
        waitUntil(() -> form.findViewById(R.id.submit_button).isEnabled());
        return form;
    }

    private List<JSONObject> orders() {
        synchronized (Backend.class) {
            return new ArrayList<JSONObject>(Backend.store().rowsOf("orders", userId));
        }
    }

    @Test
    public void orderFormSendsTheChosenDriversAndReturnsHome() throws Exception {
        OrderDetailActivity form = orderForm();
        assertEquals("王府井大街1号", ((TextView) form.findViewById(R.id.departure)).getText().toString());
        assertEquals("立即出发", ((TextView) form.findViewById(R.id.time)).getText().toString());
        assertEquals("13800000017", ((TextView) form.findViewById(R.id.user_mobile)).getText().toString());
        form.findViewById(R.id.submit_button).performClick();
        waitUntil(() -> form.isFinishing());
        JSONObject placed = orders().get(0);
        assertEquals("1,2", placed.getString("driver_id"));
        assertEquals(2, placed.getInt("driver_num"));
        assertEquals("王府井大街1号", placed.getString("departure"));
        assertEquals("下单成功", ShadowToast.getTextOfLatestToast());
        assertEquals(MainActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void refusedOrderIsReportedAndCalledDriversAreAskedAbout() throws Exception {
        // Drivers already called: the form asks first, and a yes goes on to order.
        app.pendingDriverCount = 1;
        OrderDetailActivity form = orderForm();
        // A session the server no longer knows: the order is refused.
        prefs.putString("user_token", "stale");
        app.userToken = "stale";
        form.findViewById(R.id.submit_button).performClick();
        assertTrue(messageOf(ShadowDialog.getLatestDialog()).contains("您已成功召唤了1名司机"));
        ShadowDialog.getLatestDialog().findViewById(R.id.rightBtn).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog().isShowing()
                && messageOf(ShadowDialog.getLatestDialog()).equals("司机暂时无法接单，请稍后再试"));
        assertEquals(0, orders().size());
        // Reading the message closes the form.
        ShadowDialog.getLatestDialog().findViewById(R.id.rightBtn).performClick();
        assertTrue(form.isFinishing());
    }

    private static String messageOf(android.app.Dialog dialog) {
        TextView message = (TextView) dialog.findViewById(R.id.message);
        return message == null ? "" : message.getText().toString();
    }
}
