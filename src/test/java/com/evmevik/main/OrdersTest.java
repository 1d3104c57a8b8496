/*
 * Robolectric tests that drive the app's order list, order info, rating, purchase-code, message,
 * push, help and more screens against the in-process backend store. Each test gets a fresh server
 * and a signed-in user in setUp, then seeds rows straight into Backend.store() while holding the
 * Backend.class lock. It reaches a screen by tapping a view and turning the intent that tap
 * started into a running activity, and checks view text or the stored rows. Seeded rows are the
 * same JSONObjects the backend keeps, so the tests read and change them under that lock after the
 * app has acted.
 */
package com.evmevik.main;

import static com.evmevik.main.AppTestSupport.shownRow;
import static com.evmevik.main.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.evmevik.main.activity.BuyProofActivity;
import com.evmevik.main.activity.HelpAboutActivity;
import com.evmevik.main.activity.HelpMenuActivity;
import com.evmevik.main.activity.HelpSuggestionActivity;
import com.evmevik.main.activity.MainActivity;
import com.evmevik.main.activity.MessageDetailActivity;
import com.evmevik.main.activity.MessageNoticeActivity;
import com.evmevik.main.activity.MoreActivity;
import com.evmevik.main.activity.MyOrderDetailActivity;
import com.evmevik.main.activity.OrderCommentActivity;
import com.evmevik.main.activity.OrderInfoActivity;
import com.evmevik.main.activity.UserOrderActivity;
import com.evmevik.main.activity.UserRegisterActivity;
import com.evmevik.main.activity.HelpAgreementActivity;
import com.evmevik.main.activity.HelpQuestionActivity;
import com.evmevik.main.activity.ImageDetailsActivity;
import com.evmevik.main.data.JobSelectionData;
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

import backend.Backend;

/** The user's orders, rating, the bought-service code, messages and push, help and more. */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {
    /**
     * Preference store returned by freshServer; signIn writes the session into it, place reads
     * user_token from it, and ordersNeedASignedInUser removes keys from it.
     */
    private PrefsStore prefs;
    /**
     * Id of the signed-in user; order() and place() tag new rows with it, and rowsOf queries
     * filter by it.
     */
    private int userId;

    @Before
    public void setUp() throws Exception {
        // Every test signs in with the same phone number, so userId names the same kind of user in
        // each test, each on a newly set-up server.
        prefs = AppTestSupport.freshServer();
        userId = AppTestSupport.signIn(prefs, "13800000018");
    }

    /** Stores an order of the signed-in user as /order/add and a driver would leave it. */
    private JSONObject order(int serviceType, int state, int cash) throws Exception {
        // nextId and the add run under one lock, so no other store access can see the id as taken
        // before its row is in the table.
        synchronized (Backend.class) {
            int id = Backend.store().nextId("orders");
            // amount_cash and amount both get the same cash value, and the driver fields make the
            // row look like a driver has taken it. request_time is kept as a plain string that the
            // list shows as it is, which the first test checks.
            JSONObject order = new JSONObject().put("order_id", String.valueOf(id)).put("user_id", userId)
                    .put("service_type", serviceType).put("order_state", state).put("amount_cash", cash)
                    .put("amount", cash).put("departure", "北京市东城区天安门").put("request_time", "2026-12-20 09:00:00")
                    .put("driver_id", "1").put("driver_name", "张师傅").put("driver_no", "BJ001");
            // The stored object itself is returned, so a test can later read fields the app
            // changes (ignored, order_state, driver_score) or change the row behind a screen's
            // back.
            Backend.store().table("orders").add(order);
            return order;
        }
    }

    /**
     * getNextStartedActivity also consumes the intent, so two calls on the same activity see two
     * starts in turn. If nothing was started, next is null and the assert line throws. setup()
     * runs the activity through create, start and resume with that intent.
     */
    private static <T extends Activity> T open(Class<T> type, Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /** Opens an entry of the home screen's slide menu grid. */
    private <T extends Activity> T fromMenu(int index, Class<T> type) {
        // Each call builds a new home screen, so no menu state carries over between calls.
        MainActivity home = slideMenu();
        GridView grid = (GridView) home.getSlideMenu().findViewById(R.id.grid_view);
        // getChildAt counts only laid-out children, so the adapter index is shifted by the first
        // visible position. With the grid scrolled to the top, index 7 is child 7.
        AppTestSupport.tap(grid.getChildAt(index - grid.getFirstVisiblePosition()));
        return open(type, home);
    }

    /** The home with its slide menu opened by its button. */
    private static MainActivity slideMenu() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The menu is opened by its own button, as a user would, and then frames are drawn so its
        // grid is laid out before it is read.
        AppTestSupport.tap(home.findViewById(R.id.main_menu_btn_left));
        AppTestSupport.drawFrames(home, 1000);
        return home;
    }

    /**
     * Builds a new row from the adapter with no convertView, so it reflects the adapter's data but
     * is never attached. Text checks use this view, while isShown checks use shownRow, which works
     * on a laid-out list.
     */
    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /**
     * The adapter holds one more entry than there are orders, and order rows start at position 1.
     * Two orders therefore mean waiting for a count of 3.
     */
    private UserOrderActivity ordersScreen(int count) throws Exception {
        final UserOrderActivity orders = fromMenu(0, UserOrderActivity.class);
        final ListView list = (ListView) orders.findViewById(R.id.order_list);
        // The list loads asynchronously, so this waits until it is visible and the count matches,
        // not just until an adapter exists.
        waitUntil(() -> list.getVisibility() == View.VISIBLE && list.getAdapter().getCount() == count + 1);
        return orders;
    }

    @Test
    public void ordersListShowsTheUsersOrdersNewestFirst() throws Exception {
        // The second order stored is the newest, so it is row 1 (finished: "已完成" with a rating
        // action), and this one is row 2 (still dispatching).
        order(17, 0, 300);
        order(8, 3, 0);
        UserOrderActivity orders = ordersScreen(2);
        ListView list = (ListView) orders.findViewById(R.id.order_list);
        View first = row(list, 1);
        assertEquals("已完成", ((TextView) first.findViewById(R.id.TextView02)).getText().toString());
        assertEquals("服务评价", ((TextView) first.findViewById(R.id.textView4)).getText().toString());
        View second = row(list, 2);
        assertEquals("派单中", ((TextView) second.findViewById(R.id.TextView02)).getText().toString());
        assertEquals("2026-12-20 09:00:00", ((TextView) second.findViewById(R.id.TextView01)).getText().toString());
        // A laid-out row is needed here because isShown is false on the detached views that row()
        // builds.
        View shown = shownRow(list, 2);
        assertTrue(shown.findViewById(R.id.TextView02).isShown());
        assertFalse(shown.findViewById(R.id.CarNo).isShown());
        // The left part of a row opens the order info. The other tests tap the right part, which
        // opens the rating, detail or proof screen, depending on the order.
        AppTestSupport.tap(shown.findViewById(R.id.shopping_item_left));
        OrderInfoActivity info = open(OrderInfoActivity.class, orders);
        TextView address = (TextView) info.findViewById(R.id.text_address);
        waitUntil(() -> "北京市东城区天安门".equals(address.getText().toString()));
        assertTrue(address.isShown());
        // Service type 17 shows its service kind, while car info and shop name stay hidden for
        // this kind of order.
        assertEquals("市内服务", ((TextView) info.findViewById(R.id.text_service)).getText().toString());
        assertTrue(info.findViewById(R.id.text_service).isShown());
        assertFalse(info.findViewById(R.id.text_car_info).isShown());
        assertFalse(info.findViewById(R.id.text_shop_name).isShown());

        // A third order is added, and the list is pulled down 400 px (y 10 to 410) with a down,
        // move and up sequence. The list must reload to 4 entries: 3 orders plus the extra entry.
        order(6, 0, 120);
        long t = android.os.SystemClock.uptimeMillis();
        list.onTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 100, 10, 0));
        list.onTouchEvent(android.view.MotionEvent.obtain(t, t + 100, android.view.MotionEvent.ACTION_MOVE, 100, 410, 0));
        list.onTouchEvent(android.view.MotionEvent.obtain(t, t + 200, android.view.MotionEvent.ACTION_UP, 100, 410, 0));
        waitUntil(() -> list.getAdapter().getCount() == 4);
    }

    /** Places an order through /order/add with the fields its booking screen sends (texts URL-encoded, times in epoch seconds). */
    private void place(Object... fields) throws Exception {
        // The table size is read under the lock before the request, so the wait below can spot
        // exactly one new row.
        int before;
        synchronized (Backend.class) {
            before = Backend.store().table("orders").size();
        }
        // user_id and token go first, then the varargs are read as key/value pairs: an even index
        // is a String key and the odd index after it is the value. An odd count would throw
        // ArrayIndexOutOfBoundsException.
        com.evmevik.main.util.RequestParams params = new com.evmevik.main.util.RequestParams();
        params.put("user_id", userId);
        params.put("user_token", prefs.getString("user_token"));
        for (int i = 0; i < fields.length; i += 2) {
            params.put((String) fields[i], fields[i + 1]);
        }
        // No callback is passed, so the stored row itself is the only sign of success. A request
        // the backend refuses leaves waitUntil below to run out.
        com.evmevik.main.util.RequestSender.send(7, params, null);
        waitUntil(() -> {
            synchronized (Backend.class) {
                return Backend.store().table("orders").size() == before + 1;
            }
        });
    }

    @Test
    public void orderInfoShowsEachKindOfOrderWithItsOwnFields() throws Exception {
        synchronized (Backend.class) {
            Backend.store().usersById.get(userId).getJSONArray("car_list").put(new JSONObject().put("car_id", 501)
                    .put("brand_name", "大众").put("model_name", "帕萨特").put("car_number", "京A12345").put("color", "白色"));
        }
        // Two hours ahead in epoch seconds. It is multiplied back to milliseconds for Date and
        // formatted to the minute, which is the form the info screen is expected to show.
        long at = System.currentTimeMillis() / 1000 + 7200;
        String time = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm", java.util.Locale.CHINA).format(new java.util.Date(at * 1000));
        // Texts are sent URL-encoded, and the expected values below are the decoded text, so the
        // info screen must decode them.
        String departure = com.evmevik.main.util.TextUtil.urlEncode("北京,国贸(建国门外大街1号)");
        String shop = com.evmevik.main.util.TextUtil.urlEncode("北京市朝阳区建国路88号");
        // Five orders are placed in turn, with service types 8, 17, 15, 14 and 12. Because the
        // list is newest first, the shown table below runs in reverse and starts with type 12.
        place("service_type", 8, "order_route", 0, "departure", departure, "car_id", 501, "deep_clean", 1,
                "pay_type", 1, "estimate_time", "2026-12-20 11:30:00");
        place("service_type", 17, "order_route", 0, "departure", departure, "request_time", at, "rent_days", 3.0);
        place("service_type", 15, "request_time", at, "shop_address", shop, "shop_id", 1, "car_seat", 7, "maintain_only", 1);
        place("service_type", 14, "request_time", at, "departure", departure, "shop_address", shop, "shop_id", 1,
                "paint_count", 2, "maintain_only", 0);
        place("service_type", 12, "request_time", at, "departure", departure, "shop_address", shop, "shop_box_id", 12,
                "info_ids", "12,21", "maintain_only", 0);
        // Newest first as the list shows them: the views each kind fills, and their text.
        Object[][] shown = {
            {R.id.text_maintain_box, "大保养", R.id.text_amount, "￥530", R.id.text_address, "北京,国贸(建国门外大街1号)", R.id.text_time, time},
            {R.id.text_paint_count, "2个面", R.id.text_shop_name, "朝阳汽车服务中心", R.id.text_shop_address_detail, "北京市朝阳区建国路88号"},
            {R.id.text_paint_count, "7座", R.id.text_shop_name, "朝阳汽车服务中心", R.id.text_time, time},
            {R.id.text_rent_days, "3天", R.id.text_service, "市内服务", R.id.text_time, time, R.id.text_pay_amount, "900元"},
            {R.id.text_car_info, "京A12345 大众 帕萨特 白色", R.id.text_deep_clean, "是", R.id.text_estimated_return_time,
                "2026-12-20 11:30", R.id.text_pay_amount, "128元", R.id.text_coupon, "0元"},
        };
        // Waits for 6 adapter entries: the 5 orders plus the extra entry.
        UserOrderActivity orders = ordersScreen(shown.length);
        ListView list = (ListView) orders.findViewById(R.id.order_list);
        for (int i = 0; i < shown.length; i++) {
            // performClick works on the detached row because the click listener is set by the
            // adapter when it builds the view.
            row(list, i + 1).findViewById(R.id.shopping_item_left).performClick();
            OrderInfoActivity info = open(OrderInfoActivity.class, orders);
            Object[] views = shown[i];
            // The info screen fills in asynchronously, so the wait uses only the first pair. The
            // remaining pairs, at v = 2, 4 and so on, are checked once that first text has
            // arrived.
            waitUntil(() -> views[1].equals(((TextView) info.findViewById((Integer) views[0])).getText().toString()));
            for (int v = 2; v < views.length; v += 2) {
                assertEquals(views[v + 1], ((TextView) info.findViewById((Integer) views[v])).getText().toString());
            }
            // Row 0 of the table is the type 12 order booked with info_ids "12,21".
            if (i == 0) {
                // The maintenance order's details list the items it was booked with, each with its chosen part.
                AppTestSupport.tap(info.findViewById(R.id.text_action_detail));
                // The item list is shown in a popup window, not in the activity, so it is looked
                // up through the application's latest popup.
                ListView items = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                        .findViewById(R.id.fragment_popup_list);
                // One entry for each of the two ids in info_ids.
                assertEquals(2, items.getAdapter().getCount());
                assertEquals("嘉实多 4L", ((TextView) shownRow(items, 0).findViewById(R.id.maintain_mileage)).getText().toString());
                assertEquals("机油滤清器", ((TextView) shownRow(items, 1).findViewById(R.id.maintain_name)).getText().toString());
            }
        }
    }

    @Test
    public void longPressDeletesAFinishedPaidOrder() throws Exception {
        // A finished order (state 3) with no cash is the kind that can be deleted.
        JSONObject done = order(1, 3, 0);
        UserOrderActivity orders = ordersScreen(1);
        ListView list = (ListView) orders.findViewById(R.id.order_list);
        // The long-press handler is called directly with position 1 and id 1 instead of through a
        // touch.
        orders.onItemLongClick(list, row(list, 1), 1, 1);
        // rightBtn is the confirm button of the dialog that the long press opened.
        ShadowDialog.getLatestDialog().findViewById(R.id.rightBtn).performClick();
        // Both must hold: the toast shows, and the rebuilt row at position 1 carries no tag once
        // the list no longer holds the order.
        waitUntil(() -> orders.getString(R.string.tips_order_deleted).equals(String.valueOf(ShadowToast.getTextOfLatestToast()))
                && row(list, 1).getTag() == null);
        synchronized (Backend.class) {
            // Deleting sets ignored to 1 on the row rather than removing it from the table.
            assertEquals(1, done.getInt("ignored"));
        }
    }

    @Test
    public void detailCancelsAWaitingOrder() throws Exception {
        // A driver's accepted trip, not priced until it ends: its row opens the detail, not the rating.
        JSONObject waiting = order(1, 1, 0);
        UserOrderActivity orders = ordersScreen(1);
        ListView list = (ListView) orders.findViewById(R.id.order_list);
        AppTestSupport.tap(shownRow(list, 1).findViewById(R.id.shopping_item_right));
        MyOrderDetailActivity detail = open(MyOrderDetailActivity.class, orders);
        // firstLoad turns false once the detail screen has loaded its data, and the call button is
        // tapped only after that.
        waitUntil(() -> !detail.firstLoad);
        AppTestSupport.tap(detail.findViewById(R.id.call_button));
        ShadowDialog.getLatestDialog().findViewById(R.id.rightBtn).performClick();
        waitUntil(() -> detail.isFinishing());
        synchronized (Backend.class) {
            // A confirmed cancel sets the state to 4, and the screen finishes with flag true in
            // its result for the orders screen.
            assertEquals(4, waiting.getInt("order_state"));
        }
        assertTrue(shadowOf(detail).getResultIntent().getBooleanExtra("flag", false));
    }

    @Test
    public void commentRatesAFinishedOrder() throws Exception {
        // The same finished order is used both for the rating and then for the delete-after-rating
        // flow.
        JSONObject done = order(1, 3, 0);
        UserOrderActivity orders = ordersScreen(1);
        ListView list = (ListView) orders.findViewById(R.id.order_list);
        AppTestSupport.tap(shownRow(list, 1).findViewById(R.id.shopping_item_right));
        OrderCommentActivity comment = open(OrderCommentActivity.class, orders);
        ((RatingBar) comment.findViewById(R.id.ratingBar)).setRating(4);
        ((EditText) comment.findViewById(R.id.advice_input)).setText("司机很准时");
        TextView submit = (TextView) comment.findViewById(R.id.action_text);
        // The action reads as a submit while no rating is stored yet. The advice and pay layouts
        // stay hidden on an unrated order.
        assertEquals("提交评价", submit.getText().toString());
        assertFalse(comment.findViewById(R.id.advice_layout).isShown() || comment.findViewById(R.id.pay_layout).isShown());
        AppTestSupport.tap(submit);
        waitUntil(() -> comment.isFinishing());
        synchronized (Backend.class) {
            // The rating bar's value and the typed advice are both stored on the same order row.
            assertEquals(4, done.getInt("driver_score"));
            assertEquals("司机很准时", done.getString("advice_content"));
        }

        // Rated, the order's rating screen deletes it.
        UserOrderActivity again = ordersScreen(1);
        // The same right-side tap now opens the rating screen in its rated form, with a delete
        // action and the stored advice shown.
        AppTestSupport.tap(shownRow((ListView) again.findViewById(R.id.order_list), 1).findViewById(R.id.shopping_item_right));
        OrderCommentActivity rated = open(OrderCommentActivity.class, again);
        TextView delete = (TextView) rated.findViewById(R.id.action_text);
        assertEquals("删除订单", delete.getText().toString());
        assertEquals("司机很准时", ((TextView) rated.findViewById(R.id.advice_content)).getText().toString());
        assertTrue(rated.findViewById(R.id.advice_content).isShown());
        AppTestSupport.tap(delete);
        // Confirming the dialog deletes the order, which again sets ignored to 1.
        AppTestSupport.tap(ShadowDialog.getLatestDialog().findViewById(R.id.rightBtn));
        waitUntil(() -> rated.isFinishing());
        synchronized (Backend.class) {
            assertEquals(1, done.getInt("ignored"));
        }
    }

    @Test
    public void boughtServiceShowsItsRedemptionCode() throws Exception {
        // The row is the stored object, so adding maintain_only after storing still changes the
        // table. Type 12 with maintain_only makes the row offer the purchase proof.
        JSONObject bought = order(12, 0, 0).put("maintain_only", 1);
        UserOrderActivity orders = ordersScreen(1);
        ListView list = (ListView) orders.findViewById(R.id.order_list);
        View row = row(list, 1);
        assertEquals("购买凭证", ((TextView) row.findViewById(R.id.textView4)).getText().toString());
        AppTestSupport.tap(shownRow(list, 1).findViewById(R.id.shopping_item_right));
        BuyProofActivity proof = open(BuyProofActivity.class, orders);
        String code;
        synchronized (Backend.class) {
            // maintain_code is assigned by the backend, so the expected value is read from the row
            // under the lock rather than written in the test.
            code = bought.getString("maintain_code");
        }
        assertEquals(code, ((TextView) proof.findViewById(R.id.maintain_code_prompt)).getText().toString());
        assertEquals("(待使用...)", ((TextView) proof.findViewById(R.id.status_prompt)).getText().toString());
    }

    @Test
    public void messagesListAndDetailFromTheMenuHeader() throws Exception {
        synchronized (Backend.class) {
            // The message row carries user_id 0, not the signed-in user's id, and the list is
            // still expected to show it.
            Backend.store().table("messages").add(new JSONObject().put("advert_id", 7).put("user_id", 0)
                    .put("title", "周末洗车五折").put("comment", "本周末上门洗车一律五折").put("create_time", "2026-12-15 10:00:00"));
        }
        MainActivity home = slideMenu();
        AppTestSupport.tap(home.getSlideMenu().findViewById(R.id.menu_item_msg));
        MessageNoticeActivity notices = open(MessageNoticeActivity.class, home);
        ListView list = (ListView) notices.findViewById(R.id.listView);
        // The adapter may not exist yet while the list loads, so the null check comes first.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        assertFalse(notices.findViewById(R.id.data_none_layout).isShown());
        AppTestSupport.tap(shownRow(list, 0));
        // The list runs its item click once the row's pressed state has shown.
        org.robolectric.shadows.ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS);
        MessageDetailActivity detail = open(MessageDetailActivity.class, notices);
        TextView comment = (TextView) detail.findViewById(R.id.comment);
        waitUntil(() -> "本周末上门洗车一律五折".equals(comment.getText().toString()));
        synchronized (Backend.class) {
            // Opening the detail records exactly one read for this user.
            assertEquals(1, Backend.store().rowsOf("message_reads", userId).size());
        }
    }

    @Test
    public void pushForAnOrderOpensTheOrdersScreenOnIt() throws Exception {
        JSONObject waiting = order(17, 0, 300);
        // The main screen is set up before the broadcast goes out, so the push receiver acts with
        // the app running.
        Robolectric.buildActivity(MainActivity.class).setup();
        Intent push = new Intent(cn.jpush.android.api.JPushInterface.ACTION_NOTIFICATION_OPENED);
        push.putExtra(cn.jpush.android.api.JPushInterface.EXTRA_TITLE, "安师傅");
        // The extra is JSON carrying the order id as a string, which the receiver uses to pick the
        // order.
        push.putExtra(cn.jpush.android.api.JPushInterface.EXTRA_EXTRA, "{\"order_id\":\"" + waiting.getString("order_id") + "\"}");
        RuntimeEnvironment.getApplication().sendBroadcast(push);
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(UserOrderActivity.class.getName(), next.getComponent().getClassName());
        UserOrderActivity orders = Robolectric.buildActivity(UserOrderActivity.class, next).setup().get();
        // The orders screen opens the order's detail by itself once loaded, so this waits for that
        // start instead of tapping anything.
        waitUntil(() -> shadowOf(orders).peekNextStartedActivity() != null);
        Intent detail = shadowOf(orders).getNextStartedActivity();
        assertEquals(MyOrderDetailActivity.class.getName(), detail.getComponent().getClassName());
    }

    /** Sends the push service's message broadcast with the main screen up; the notification it posts. */
    private static android.app.Notification shownPush(String payload) throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        Intent push = new Intent("com.igexin.sdk.action.com.evmevik.main");
        push.putExtra("action", 10001);
        push.putExtra("taskid", "t1");
        push.putExtra("messageid", "m1");
        push.putExtra("payload", payload.getBytes("UTF-8"));
        RuntimeEnvironment.getApplication().sendBroadcast(push);
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        android.app.NotificationManager manager = (android.app.NotificationManager)
                RuntimeEnvironment.getApplication().getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getNotification(0);
    }

    @Test
    public void messagePushPostsANotificationThatOpensTheMessages() throws Exception {
        android.app.Notification shown = shownPush("{\"type\":3,\"title\":\"新消息\",\"content\":\"周末洗车五折\",\"extras\":{}}");
        assertNotNull(shown);
        assertEquals("新消息", shadowOf(shown).getContentTitle().toString());
        assertEquals("周末洗车五折", shadowOf(shown).getContentText().toString());
        Intent opens = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(MessageNoticeActivity.class.getName(), opens.getComponent().getClassName());
        // The push manager must have recorded feedback built from the task id, the message id and
        // 90001.
        assertTrue(com.igexin.sdk.PushManager.getInstance().getFeedback().contains("t1:m1:90001"));
    }

    @Test
    public void messagePushAboutAnOrderPostsItsNotification() throws Exception {
        // Even with an order id in extras, a type 3 push opens the messages list, not the orders
        // screen.
        android.app.Notification shown = shownPush("{\"type\":3,\"title\":\"新消息\",\"content\":\"订单已完成\",\"extras\":{\"order_id\":12}}");
        assertNotNull(shown);
        assertEquals("订单已完成", shadowOf(shown).getContentText().toString());
        Intent opens = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(MessageNoticeActivity.class.getName(), opens.getComponent().getClassName());
    }

    @Test
    public void helpQuestionsAgreementAndPhotoPager() throws Exception {
        // Index 7 of the menu grid opens help, and its first two rows lead to the questions and
        // the agreement.
        HelpMenuActivity help = fromMenu(7, HelpMenuActivity.class);
        ListView list = (ListView) help.findViewById(R.id.help_list);
        AppTestSupport.tap(shownRow(list, 0));
        HelpQuestionActivity questions = open(HelpQuestionActivity.class, help);
        assertEquals(15, ((ListView) questions.findViewById(R.id.question_list)).getAdapter().getCount());
        AppTestSupport.tap(shownRow(list, 1));
        HelpAgreementActivity agreement = open(HelpAgreementActivity.class, help);
        java.util.ArrayList<View> terms = new java.util.ArrayList<>();
        agreement.getWindow().getDecorView().findViewsWithText(terms, "订单", View.FIND_VIEWS_WITH_TEXT);
        // The agreement must contain exactly one view with that text, and it must be visible with
        // a real height, so the text is laid out and not just present.
        assertTrue(terms.size() == 1 && terms.get(0).isShown() && terms.get(0).getHeight() > 0);

        // ListRegistry.entries is static and outlives a test, so it is cleared first so the viewer
        // sees only these three photos.
        com.evmevik.main.ListRegistry.entries.clear();
        for (int i = 0; i < 3; i++) {
            JobSelectionData photo = new JobSelectionData();
            photo.comment = "洗车照片" + i;
            com.evmevik.main.ListRegistry.entries.add(photo);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageDetailsActivity.class);
        // Position 1 is zero-based, while the indicator counts from 1 over the list size, giving
        // 2/3.
        intent.putExtra("image_position", 1);
        ImageDetailsActivity photos = Robolectric.buildActivity(ImageDetailsActivity.class, intent).setup().get();
        TextView indicator = (TextView) photos.findViewById(R.id.pager_indicator);
        assertEquals("2/3", indicator.getText().toString());
        ((android.support.v4.view.ViewPager) photos.findViewById(R.id.pager)).setCurrentItem(2);
        // The page change listener runs once the main looper drains, and then the indicator reads
        // 3/3.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertEquals("3/3", indicator.getText().toString());
        // A tap on the shown photo, once the pager has scrolled to it, closes the viewer.
        AppTestSupport.drawFrames(photos, 1000);
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) photos.findViewById(R.id.pager);
        // The pager keeps several pages laid out, so the shown page is found by its comment text
        // rather than by its child index.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if ("洗车照片2".equals(((TextView) page.findViewById(R.id.image_comment)).getText().toString())) {
                AppTestSupport.tap(page.findViewById(R.id.image_content));
            }
        }
        assertTrue(photos.isFinishing());
    }

    @Test
    public void helpMenuSendsFeedbackAndShowsAbout() throws Exception {
        HelpMenuActivity help = fromMenu(7, HelpMenuActivity.class);
        ListView list = (ListView) help.findViewById(R.id.help_list);
        // The help list has 5 rows, and rows 2 and 3 lead to about and feedback.
        assertEquals(5, list.getAdapter().getCount());
        AppTestSupport.tap(shownRow(list, 2));
        HelpAboutActivity about = open(HelpAboutActivity.class, help);
        // Resource ids are given here as raw numbers and compared as they stand.
        assertEquals(about.getString(2131296782), ((TextView) about.findViewById(2131099948)).getText().toString());
        AppTestSupport.tap(about.findViewById(R.id.call_server));
        // The call button starts an intent whose data is tel: followed by the service number
        // string.
        assertEquals("tel:" + about.getString(0x7f090001), shadowOf(about).getNextStartedActivity().getDataString());

        AppTestSupport.tap(shownRow(list, 3));
        HelpSuggestionActivity suggestion = open(HelpSuggestionActivity.class, help);
        ((EditText) suggestion.findViewById(R.id.advice_input)).setText("希望增加夜间服务");
        AppTestSupport.tap(suggestion.findViewById(R.id.advice_submit_button));
        waitUntil(() -> suggestion.isFinishing());
        synchronized (Backend.class) {
            // The first stored suggestion for this user holds the typed text.
            assertEquals("希望增加夜间服务", Backend.store().rowsOf("suggestions", userId).get(0).getString("advice"));
        }
    }

    @Test
    public void moreListsItsEntries() throws Exception {
        // Index 8 of the menu grid opens More, with two lists of 3 and 2 entries.
        MoreActivity more = fromMenu(8, MoreActivity.class);
        ListView first = (ListView) more.findViewById(R.id.firstListView);
        assertEquals(3, first.getAdapter().getCount());
        assertEquals(2, ((ListView) more.findViewById(R.id.secondListView)).getAdapter().getCount());
        // Row 2 of the first list is clicked on a detached view and starts the about screen.
        row(first, 2).performClick();
        assertEquals(HelpAboutActivity.class.getName(), shadowOf(more).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void ordersNeedASignedInUser() throws Exception {
        // Without user_id and token, the orders screen finishes at once, starts registration and
        // shows the need-login toast.
        prefs.remove("user_id");
        prefs.remove("user_token");
        UserOrderActivity orders = fromMenu(0, UserOrderActivity.class);
        assertTrue(orders.isFinishing());
        assertEquals(UserRegisterActivity.class.getName(), shadowOf(orders).getNextStartedActivity().getComponent().getClassName());
        assertEquals(orders.getString(R.string.tips_need_login), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void onlyFinishedPaidOrdersCanBeDeletedAndRatedOnce() throws Exception {
        // Row 1 is the finished order and row 2 the dispatching one; only row 1 can be deleted.
        order(17, 0, 300);
        JSONObject done = order(1, 3, 0);
        UserOrderActivity orders = ordersScreen(2);
        ListView list = (ListView) orders.findViewById(R.id.order_list);
        // Clearing earlier dialogs makes the null check below prove that this long press opened
        // none.
        ShadowDialog.reset();
        orders.onItemLongClick(list, row(list, 2), 2, 2);
        assertNull(ShadowDialog.getLatestDialog());

        AppTestSupport.tap(shownRow(list, 1).findViewById(R.id.shopping_item_right));
        OrderCommentActivity comment = open(OrderCommentActivity.class, orders);
        synchronized (Backend.class) {
            // The order is rated behind the open screen's back, so the submit that follows is
            // refused by the backend with a toast, and the screen stays open.
            done.put("driver_score", 5);
        }
        AppTestSupport.tap(comment.findViewById(R.id.action_text));
        waitUntil(() -> "该订单不能评价".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertFalse(comment.isFinishing());
    }

    @Test
    public void feedbackMustNotBeEmpty() throws Exception {
        // The screen is built directly rather than from the help menu, and dialogs are reset so
        // the null check covers only this tap.
        ShadowDialog.reset();
        HelpSuggestionActivity suggestion = Robolectric.buildActivity(HelpSuggestionActivity.class).setup().get();
        AppTestSupport.tap(suggestion.findViewById(R.id.advice_submit_button));
        // An empty submit is caught before any request: it shows a toast, opens no dialog, keeps
        // the screen and stores no suggestion.
        assertEquals(suggestion.getString(0x7f09013a), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(suggestion.isFinishing());
        synchronized (Backend.class) {
            assertTrue(Backend.store().rowsOf("suggestions", userId).isEmpty());
        }
    }

    /** The order's detail screen, opened as its row opens it, once loaded. */
    private static MyOrderDetailActivity detailOf(JSONObject order) throws Exception {
        // Only order_id is passed, matching what the row's tap sends, and the screen loads the
        // rest itself.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyOrderDetailActivity.class);
        intent.putExtra("order_id", order.getString("order_id"));
        MyOrderDetailActivity detail = Robolectric.buildActivity(MyOrderDetailActivity.class, intent).setup().get();
        waitUntil(() -> !detail.firstLoad);
        return detail;
    }

    @Test
    public void billPictureTakesAPinchStartedWithTheFingersTogether() throws Exception {
        // State 5 with cash 300 gives a state list with a bill entry.
        JSONObject billed = order(1, 5, 300);
        MyOrderDetailActivity detail = detailOf(billed);
        ListView states = (ListView) detail.findViewById(R.id.list_view);
        int bill = 0;
        // Scans for the first state entry whose btnShow is 2, the one whose action opens the bill
        // picture. There is no bound, so a list without such an entry ends in an exception from
        // getItem.
        while (((com.evmevik.main.data.OrderStateData) states.getAdapter().getItem(bill)).btnShow != 2) {
            bill++;
        }
        AppTestSupport.tap(shownRow(states, bill).findViewById(R.id.order_action));
        // The dialog is shown through the main looper, so it is drained before the dialog is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View picture = ShadowDialog.getLatestDialog().findViewById(R.id.dia_image);
        picture.dispatchTouchEvent(touch(android.view.MotionEvent.ACTION_DOWN, 0));
        // The second finger lands 5 px from the first, then they spread.
        picture.dispatchTouchEvent(touch(android.view.MotionEvent.ACTION_POINTER_DOWN
                | 1 << android.view.MotionEvent.ACTION_POINTER_INDEX_SHIFT, 105));
        // The second finger moves to y 200, 100 px from the first after starting 5 px away. The
        // dialog must still be showing after that spread.
        picture.dispatchTouchEvent(touch(android.view.MotionEvent.ACTION_MOVE, 200));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /** A touch of a finger at (100, 100), with a second at (100, y2) from the pointer-down on. */
    private static android.view.MotionEvent touch(int action, float y2) {
        // ACTION_DOWN carries one pointer; every other action passed in carries two, with ids 0
        // and 1.
        int fingers = action == android.view.MotionEvent.ACTION_DOWN ? 1 : 2;
        android.view.MotionEvent.PointerProperties[] ids = new android.view.MotionEvent.PointerProperties[fingers];
        android.view.MotionEvent.PointerCoords[] places = new android.view.MotionEvent.PointerCoords[fingers];
        for (int i = 0; i < fingers; i++) {
            ids[i] = new android.view.MotionEvent.PointerProperties();
            ids[i].id = i;
            places[i] = new android.view.MotionEvent.PointerCoords();
            places[i].x = 100;
            places[i].y = i == 0 ? 100 : y2;
        }
        // Arguments after the coords: meta state 0, button state 0, x and y precision 1, device 0,
        // edge flags 0, source 0, flags 0. Down and event times are both 0.
        return android.view.MotionEvent.obtain(0, 0, action, fingers, ids, places, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void cancellingAnOrderAlreadyFinishedIsRefused() throws Exception {
        JSONObject waiting = order(17, 0, 300);
        MyOrderDetailActivity detail = detailOf(waiting);
        // The cancel dialog is opened while the order is still dispatching.
        AppTestSupport.tap(detail.findViewById(R.id.call_button));
        synchronized (Backend.class) {
            // The order is finished on the backend between opening the dialog and confirming it,
            // so the cancel request meets a finished order.
            waiting.put("order_state", 3);
        }
        ShadowDialog.getLatestDialog().findViewById(R.id.rightBtn).performClick();
        // The refusal toast text comes from a raw resource id, and the detail screen stays open.
        waitUntil(() -> detail.getString(2131296549).equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertFalse(detail.isFinishing());
    }
}
