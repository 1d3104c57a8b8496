/*
 * Exercises the older booking screens under Robolectric against an in-process backend that each
 * test gets fresh from freshServer. setUp signs a user in, pins the app's location, city and
 * address fields, and seeds the map search with one place. Helpers build each screen, wait for its
 * background loads, and read the intents it starts. Tests tap through the screens and then check
 * the rows stored in the backend's orders table for this user. The app fields and prefs a screen
 * reads are set before that screen is built, except where a test changes the session afterwards on
 * purpose.
 */
package com.evmevik.main;

import static com.evmevik.main.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import backend.Backend;

import com.baidu.mapapi.search.MKPoiInfo;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.evmevik.main.activity.MainActivity;
import com.evmevik.main.activity.OrderBookActivity;
import com.evmevik.main.activity.OrderBookAddressActivity;
import com.evmevik.main.activity.OrderDetailActivity;
import com.evmevik.main.activity.OrderMoreActivity;
import com.evmevik.main.activity.UserRegisterActivity;
import com.evmevik.main.util.PrefsStore;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * The older booking: its order form (OrderDetailActivity), the screen that calls more drivers
 * (OrderMoreActivity) and the book-ahead form with its address search (OrderBookActivity,
 * OrderBookAddressActivity). No screen of this version opens OrderMoreActivity or
 * OrderBookActivity, so they are started directly; the order form is started with the extras
 * OrderMoreActivity puts for two picked drivers.
 */
@RunWith(RobolectricTestRunner.class)
public class DriverBookTest {
    /**
     * Prefs bound to the fresh backend; tests remove keys from it to turn the signed-in user into
     * a guest.
     */
    private PrefsStore prefs;
    private DaijiaApp app;
    /**
     * Id returned by signIn, used to read this user's rows from the orders table.
     */
    private int userId;

    @Before
    public void setUp() throws Exception {
        prefs = AppTestSupport.freshServer();
        // Signing in first means every screen starts with a known user; the order form later shows
        // this mobile number as the contact.
        userId = AppTestSupport.signIn(prefs, "13800000017");
        prefs.putInt("payType", 1);
        app = (DaijiaApp) RuntimeEnvironment.getApplication();
        // The order form takes the departure and its coordinates from these app fields, so the
        // asserted departure text and stored longitude come from here.
        app.longitude = 116.41;
        app.latitude = 39.92;
        app.userCity = "北京市";
        app.district = "东城区";
        app.address = "王府井大街1号";
        // With zero drivers already called, submit goes straight to ordering; one test sets 1 to
        // get the confirm dialog instead.
        app.pendingDriverCount = 0;
        app.city = "北京市";
        // Clearing first means the search holds only the place added next: "国贸" finds one result
        // and any other keyword finds none.
        MKSearch.clearPlaces();
        MKSearch.addPlace(place("国贸大厦", "朝阳区建国门外大街1号", "北京市", 116.459, 39.909));
    }

    /**
     * Builds a search result at the given point. GeoPoint takes latitude first, in millionths of a
     * degree, truncated by the int cast: 39.909 and 116.459 become about 39909000 and 116459000.
     */
    private static MKPoiInfo place(String name, String address, String city, double lng, double lat) {
        MKPoiInfo info = new MKPoiInfo();
        info.name = name;
        info.address = address;
        info.city = city;
        info.pt = new GeoPoint((int) (lat * 1E6), (int) (lng * 1E6));
        return info;
    }

    private static Intent started(Activity activity) {
        // Takes the next queued start off the activity's shadow, or returns null when nothing was
        // started, so a second call sees the next start.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The screen that calls more drivers, once the nearby drivers are listed. */
    private OrderMoreActivity moreDrivers() throws Exception {
        // setup() runs the create, start and resume steps, which starts the nearby-driver load.
        OrderMoreActivity more = Robolectric.buildActivity(OrderMoreActivity.class).setup().get();
        ListView list = (ListView) more.findViewById(R.id.driver_list);
        // The pull-to-refresh header, then the two drivers within reach of the user.
        waitUntil(() -> list.getAdapter().getCount() == 3);
        return more;
    }

    /** Ticks the box of the driver in list row i (after the header). */
    private static void pick(OrderMoreActivity more, int i) {
        ListView list = (ListView) more.findViewById(R.id.driver_list);
        // Runs pending main-thread work so the list has laid out its rows before getChildAt reads
        // them.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        // getChildAt counts only rows on screen, so the adapter position (i + 1, past the header)
        // is shifted by the first visible position. For example, i = 0 with the header shown gives
        // child 1.
        View row = list.getChildAt(i + 1 - list.getFirstVisiblePosition());
        AppTestSupport.tap(row.findViewById(R.id.driverCheck));
    }

    /** The book-ahead address screen opened from the form with the typed keyword. */
    private OrderBookAddressActivity addressSearch(OrderBookActivity book, String keyword) {
        ((EditText) book.findViewById(R.id.edit_address)).setText(keyword);
        // The address button starts the search screen; its intent carries the typed keyword, so
        // the search screen is built from that same intent.
        book.findViewById(R.id.button_address).performClick();
        Intent open = started(book);
        assertEquals(OrderBookAddressActivity.class.getName(), open.getComponent().getClassName());
        return Robolectric.buildActivity(OrderBookAddressActivity.class, open).setup().get();
    }

    private OrderDetailActivity orderForm() throws Exception {
        // The extras OrderMoreActivity would send for two picked drivers: ids joined by commas and
        // a count of 2. Hour and minute of -1 make the form show its leave-now label.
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
        // The backend can be written from other threads. Copying the rows under its class lock
        // gives the test a list that later writes cannot change.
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
        // setUp starts from a fresh server, so the first stored row is the order this test placed.
        JSONObject placed = orders().get(0);
        assertEquals("1,2", placed.getString("driver_id"));
        assertEquals(2, placed.getInt("driver_num"));
        assertEquals("王府井大街1号", placed.getString("departure"));
        assertEquals("下单成功", ShadowToast.getTextOfLatestToast());
        // After a successful order the form starts the home screen and finishes itself.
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
        // rightBtn is the confirming button; it goes on to send the order.
        ShadowDialog.getLatestDialog().findViewById(R.id.rightBtn).performClick();
        // The refusal arrives from a background request, so the test waits for the dialog that
        // shows the server's refusal text.
        waitUntil(() -> ShadowDialog.getLatestDialog().isShowing()
                && messageOf(ShadowDialog.getLatestDialog()).equals("司机暂时无法接单，请稍后再试"));
        // Nothing is stored for a refused order.
        assertEquals(0, orders().size());
        // Reading the message closes the form.
        ShadowDialog.getLatestDialog().findViewById(R.id.rightBtn).performClick();
        assertTrue(form.isFinishing());
    }

    @Test
    public void moreDriversOrdersThePickedNearbyDriver() throws Exception {
        OrderMoreActivity more = moreDrivers();
        ListView list = (ListView) more.findViewById(R.id.driver_list);
        // Position 0 is the header, so position 1 is the nearest driver; getView builds a fresh
        // row only to read its name.
        View first = list.getAdapter().getView(1, null, list);
        assertEquals("张师傅", ((TextView) first.findViewById(R.id.nameText)).getText().toString());
        pick(more, 0);
        more.findViewById(R.id.order_button).performClick();
        Intent open = started(more);
        // One picked driver gives a single id with no comma and a count of 1; a text order sends
        // order_voice 0.
        assertEquals("1", open.getStringExtra("driver_id"));
        assertEquals(1, open.getIntExtra("driver_num", 0));
        assertEquals(0, open.getIntExtra("order_voice", -1));
        // The order form is built from the very intent the list screen started, so its extras
        // reach the server unchanged.
        OrderDetailActivity form = Robolectric.buildActivity(OrderDetailActivity.class, open).setup().get();
        waitUntil(() -> form.findViewById(R.id.submit_button).isEnabled());
        form.findViewById(R.id.submit_button).performClick();
        waitUntil(() -> form.isFinishing());
        assertEquals("1", orders().get(0).getString("driver_id"));
    }

    @Test
    public void moreDriversRecordsAVoiceOrderWhileTheButtonIsHeld() throws Exception {
        OrderMoreActivity more = moreDrivers();
        pick(more, 0);
        pick(more, 1);
        View button = more.findViewById(R.id.order_button);
        // A long press starts recording and shows the recording dialog; performLongClick returns
        // true only when a listener consumed it.
        assertTrue(button.performLongClick());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Lifting the finger closes the dialog and sends the order form a voice order (order_voice
        // 1) with both ids in the order they were picked.
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
        Intent open = started(more);
        assertEquals(OrderDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("1,2", open.getStringExtra("driver_id"));
        assertEquals(1, open.getIntExtra("order_voice", 0));
    }

    @Test
    public void driverScreenRecordsAVoiceNoteWhileTheButtonIsHeld() throws Exception {
        // The driver page needs only the driver passed in its intent; no list load comes before
        // it.
        com.evmevik.main.data.DriverData driver = new com.evmevik.main.data.DriverData();
        driver.driverID = 1;
        driver.driverName = "张师傅";
        driver.driverLevel = 3;
        Activity screen = Robolectric.buildActivity(com.evmevik.main.activity.OrderDriverActivity.class,
                new Intent(app, com.evmevik.main.activity.OrderDriverActivity.class).putExtra("driverData", driver)).setup().get();
        // A finger held on the voice button: past the long press the note records, lifting it ends the note.
        View button = screen.findViewById(R.id.voiceButton);
        // A plain tap is shorter than the recording needs, so only the too-short toast appears.
        AppTestSupport.tap(button);
        assertEquals("您的录音时间过短，请按住按钮开始录音", ShadowToast.getTextOfLatestToast());
        // The touch events go to the root view, so they are placed at the button's centre in
        // window coordinates, where the root view will route them to the button.
        int[] at = new int[2];
        button.getLocationInWindow(at);
        float x = at[0] + button.getWidth() / 2f;
        float y = at[1] + button.getHeight() / 2f;
        long t = android.os.SystemClock.uptimeMillis();
        button.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Advances the main looper's clock past the long-press delay while the finger is still
        // down, so the recording starts.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1500));
        // The dialog times the note by the wall clock.
        Thread.sleep(600);
        android.app.Dialog recorder = ShadowDialog.getLatestDialog();
        assertTrue(recorder.isShowing());
        android.widget.ImageView animation = (android.widget.ImageView) recorder.findViewById(R.id.audio_animation);
        assertTrue(((android.graphics.drawable.AnimationDrawable) animation.getDrawable()).isRunning());
        long up = android.os.SystemClock.uptimeMillis();
        // The up event keeps the down time t and is stamped with the current uptime, so the
        // event's own times reflect how long the button was held.
        button.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, up, MotionEvent.ACTION_UP, x, y, 0));
        // Runs the work the up event posted before the dialog is checked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The note is kept: the dialog offers to send it, and sending orders by voice.
        assertTrue(recorder.isShowing());
        AppTestSupport.tap(recorder.findViewById(R.id.button_confirm));
        Intent open = started(screen);
        assertEquals(com.evmevik.main.activity.ShakeOrderActivity.class.getName(), open.getComponent().getClassName());
        // Sending from the dialog opens the order form with voice set to 1.
        assertEquals(1, open.getIntExtra("voice", 0));
    }

    @Test
    public void moreDriversNeedsAPickAndASignedInUser() throws Exception {
        OrderMoreActivity more = moreDrivers();
        // With no driver ticked, the order button only toasts and starts nothing, so started
        // returns null.
        more.findViewById(R.id.order_button).performClick();
        assertEquals("请选择司机", ShadowToast.getTextOfLatestToast());
        assertEquals(null, started(more));
        // A guest picks a driver: the text order sends him to sign in.
        prefs.remove("user_id");
        prefs.remove("user_token");
        // A new list screen is built after the sign-in keys are removed, so this screen runs as a
        // guest.
        OrderMoreActivity guest = moreDrivers();
        // Row 1 is the second driver; any pick gets past the no-pick check and reaches the sign-in
        // check.
        pick(guest, 1);
        guest.findViewById(R.id.order_button).performClick();
        assertEquals("请先注册登录", ShadowToast.getTextOfLatestToast());
        assertEquals(UserRegisterActivity.class.getName(), started(guest).getComponent().getClassName());
    }

    @Test
    public void bookAheadTakesTheFoundAddressTimeAndCountToTheOrderForm() throws Exception {
        // Set before the screen is built; the form shows this text as its agreement line.
        app.description = "预约需提前30分钟";
        OrderBookActivity book = Robolectric.buildActivity(OrderBookActivity.class).setup().get();
        waitUntil(() -> book.findViewById(R.id.button_submit).isEnabled());
        assertEquals("预约需提前30分钟", ((TextView) book.findViewById(R.id.text_agreement)).getText().toString());
        // The keyword is searched for in the user's city a moment after the screen opens.
        OrderBookAddressActivity search = addressSearch(book, "国贸");
        ListView results = (ListView) search.findViewById(R.id.text_list);
        waitUntil(() -> results.getAdapter().getCount() == 1);
        // Picking row 0 finishes the search screen with result code 6 and the place in its result
        // intent.
        results.performItemClick(results.getAdapter().getView(0, null, results), 0, 0);
        assertTrue(search.isFinishing());
        assertEquals(6, shadowOf(search).getResultCode());
        // Robolectric does not carry a result from one built activity to another, so the search's
        // result intent is handed to the form by hand under the same code.
        shadowOf(book).receiveResult(new Intent(book, OrderBookAddressActivity.class), 6, shadowOf(search).getResultIntent());
        assertEquals("国贸大厦", ((EditText) book.findViewById(R.id.edit_address)).getText().toString());

        book.findViewById(R.id.selector_time).performClick();
        android.app.Dialog picker = ShadowDialog.getLatestDialog();
        TimePicker time = (TimePicker) picker.findViewById(R.id.picker_time);
        time.setCurrentHour(21);
        time.setCurrentMinute(5);
        picker.findViewById(R.id.button_confirm).performClick();
        assertEquals("21:05", ((TextView) book.findViewById(R.id.text_time)).getText().toString());
        book.findViewById(R.id.selector_driver_num).performClick();
        // Item 1 of the count list is the second choice, which the form shows as 2.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals("2", ((TextView) book.findViewById(R.id.text_driver_num)).getText().toString());

        book.findViewById(R.id.button_submit).performClick();
        Intent open = started(book);
        // The departure sent on is the place's name and address joined by a hyphen.
        assertEquals("国贸大厦-朝阳区建国门外大街1号", open.getStringExtra("departure"));
        OrderDetailActivity form = Robolectric.buildActivity(OrderDetailActivity.class, open).setup().get();
        waitUntil(() -> form.findViewById(R.id.submit_button).isEnabled());
        form.findViewById(R.id.submit_button).performClick();
        waitUntil(() -> form.isFinishing());
        JSONObject placed = orders().get(0);
        // The stored order keeps the chosen count, the picked 21:05 split into hour and minute,
        // and the found place's longitude rather than the user's own.
        assertEquals(2, placed.getInt("driver_num"));
        assertEquals(21, placed.getInt("request_hour"));
        assertEquals(5, placed.getInt("request_minute"));
        assertEquals(116.459, placed.getDouble("depart_longitude"), 1e-6);
    }

    @Test
    public void bookAheadNeedsAnAddressAndAsksAGuestToSignIn() throws Exception {
        prefs.remove("user_id");
        prefs.remove("user_token");
        OrderBookActivity book = Robolectric.buildActivity(OrderBookActivity.class).setup().get();
        // No address yet: submitting opens the address search.
        book.findViewById(R.id.button_submit).performClick();
        // started() takes this intent off the queue, so the next call in addressSearch sees only
        // the start from the address button.
        assertEquals(OrderBookAddressActivity.class.getName(), started(book).getComponent().getClassName());
        // An empty keyword opens the search screen with nothing to look up, so its own search
        // button is tapped below.
        OrderBookAddressActivity search = addressSearch(book, "");
        search.findViewById(R.id.button_address).performClick();
        assertEquals("请输入地址", ShadowToast.getTextOfLatestToast());
        ((EditText) search.findViewById(R.id.edit_address)).setText("不存在的地方");
        search.findViewById(R.id.button_address).performClick();
        // The lookup runs in the background, so the test waits for the no-result toast instead of
        // reading it at once.
        waitUntil(() -> "抱歉，未找到结果!".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) search.findViewById(R.id.edit_address)).setText("国贸");
        search.findViewById(R.id.button_address).performClick();
        ListView results = (ListView) search.findViewById(R.id.text_list);
        waitUntil(() -> results.getAdapter().getCount() == 1);
        results.performItemClick(results.getAdapter().getView(0, null, results), 0, 0);
        shadowOf(book).receiveResult(new Intent(book, OrderBookAddressActivity.class), 6, shadowOf(search).getResultIntent());
        // With an address, a guest is asked to sign in first.
        book.findViewById(R.id.button_submit).performClick();
        // With an address chosen but no signed-in user, submitting asks the guest to register
        // before ordering.
        assertEquals("请先注册登录后再下单，现在去注册吗？", messageOf(ShadowDialog.getLatestDialog()));
        ShadowDialog.getLatestDialog().findViewById(R.id.rightBtn).performClick();
        assertEquals(UserRegisterActivity.class.getName(), started(book).getComponent().getClassName());
    }

    private static String messageOf(android.app.Dialog dialog) {
        TextView message = (TextView) dialog.findViewById(R.id.message);
        // Returns an empty string when the dialog has no message view, so callers can call
        // contains or equals on the result without a null check.
        return message == null ? "" : message.getText().toString();
    }
}
