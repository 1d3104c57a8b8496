package com.evmevik.main;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import backend.Backend;

import com.evmevik.main.util.PrefsStore;

import java.util.concurrent.Callable;

/** Starts the server stand-in and waits for the app's requests to come back. */
public final class AppTestSupport {
    private AppTestSupport() {
    }

    /**
     * A fresh server, and the app as on a new install but for the server address that WelcomeActivity
     * stores: no preferences, no screen flagged as shown.
     */
    public static PrefsStore freshServer() throws Exception {
        Backend.start();
        Backend.reset();
        // Replies to the last test's requests must not reach this test's screens.
        com.evmevik.main.util.RequestSender.cancelAll();
        java.lang.reflect.Field instance = PrefsStore.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        RuntimeEnvironment.getApplication().getSharedPreferences("andaija_client", 0).edit().clear().commit();
        com.evmevik.main.activity.BaseActivity.resumed = false;
        com.evmevik.main.activity.PromotionDialogActivity.isVisible = false;
        com.evmevik.main.activity.DriverInfoActivity.isDriverSelecting = false;
        com.evmevik.main.activity.ChooseDriverActivity.isForeground = false;
        com.evmevik.main.activity.MyOrderDetailActivity.visible = false;
        com.evmevik.main.activity.OrderPayActivity.visible = false;
        // Each test's app has its own database folder, and the device no fix.
        com.evmevik.main.db.CityDbHelper.instance = null;
        com.baidu.location.LocationClient.setDeviceLocation(null);
        PrefsStore prefs = PrefsStore.getInstance(RuntimeEnvironment.getApplication());
        prefs.putString("base_url", "http://user.carservice.example");
        return prefs;
    }

    /** Signs a user in on the server and stores the session where the screens read it. */
    public static int signIn(PrefsStore prefs, String mobile) throws Exception {
        org.json.JSONObject user;
        synchronized (Backend.class) {
            user = Backend.store().signIn(mobile);
        }
        prefs.putInt("user_id", user.getInt("user_id"));
        prefs.putString("user_token", user.getString("user_token"));
        prefs.putString("user_mobile", mobile);
        return user.getInt("user_id");
    }

    /**
     * A later start from WelcomeActivity on a device located at the point (the city named as the
     * location service names it), once the home has asked for the drivers near and stored the server's cities.
     */
    public static com.evmevik.main.activity.MainActivity locatedHome(PrefsStore prefs, double longitude, double latitude,
            String city, String address) throws Exception {
        com.baidu.location.BDLocation fix = new com.baidu.location.BDLocation();
        fix.setLongitude(longitude);
        fix.setLatitude(latitude);
        fix.setCity(city);
        fix.setAddrStr(address);
        com.baidu.location.LocationClient.setDeviceLocation(fix);
        prefs.putBoolean("is_read", true);
        android.app.Activity welcome = org.robolectric.Robolectric.buildActivity(
                com.evmevik.main.activity.WelcomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        com.evmevik.main.activity.MainActivity home = org.robolectric.Robolectric.buildActivity(
                com.evmevik.main.activity.MainActivity.class, shadowOf(welcome).getNextStartedActivity()).setup().get();
        android.widget.TextView near = (android.widget.TextView) home.findViewById(R.id.tv_near_driver);
        waitUntil(() -> near.getText().toString().startsWith("附近有") && !prefs.getString("on_service_citys").isEmpty());
        return home;
    }

    /** Lets time pass frame by frame, drawing the window as a device would, so scroll animations run. */
    public static void drawFrames(android.app.Activity activity, int millis) {
        android.view.View decor = activity.getWindow().getDecorView();
        android.graphics.Canvas canvas = new android.graphics.Canvas(
                android.graphics.Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), android.graphics.Bitmap.Config.ARGB_8888));
        for (int t = 0; t < millis; t += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16));
            decor.draw(canvas);
        }
    }

    /** Sets the default zone so that the local time now is hour:minute; returns the zone it replaces. */
    public static java.util.TimeZone localTimeAt(int hour, int minute) {
        java.util.TimeZone before = java.util.TimeZone.getDefault();
        java.util.Calendar utc = java.util.Calendar.getInstance(java.util.TimeZone.getTimeZone("UTC"));
        int offset = Math.floorMod(hour * 60 + minute - utc.get(java.util.Calendar.HOUR_OF_DAY) * 60
                - utc.get(java.util.Calendar.MINUTE) + 720, 1440) - 720;
        java.util.TimeZone.setDefault(java.util.TimeZone.getTimeZone(String.format("GMT%s%02d:%02d",
                offset < 0 ? "-" : "+", Math.abs(offset) / 60, Math.abs(offset) % 60)));
        return before;
    }

    /** The only order on the server, once the app has placed it; fails after ten seconds. */
    public static org.json.JSONObject onlyOrder() throws Exception {
        waitUntil(() -> {
            synchronized (Backend.class) {
                return Backend.store().table("orders").size() == 1;
            }
        });
        synchronized (Backend.class) {
            return Backend.store().table("orders").get(0);
        }
    }

    /**
     * Taps the middle of a laid-out view as a finger would, once its screen is scrolled to it: the touch
     * goes to its window's root at that point, so it reaches the view only if the layout gives it a size,
     * its middle lies inside the window and nothing covers it; fails where a finger can't reach it.
     */
    public static void tap(android.view.View view) {
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("not shown or no size: " + view, view.isShown() && view.getWidth() > 0 && view.getHeight() > 0);
        view.requestRectangleOnScreen(new android.graphics.Rect(0, 0, view.getWidth(), view.getHeight()), true);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        android.graphics.Rect shown = new android.graphics.Rect();
        assertTrue("out of a finger's reach: " + view, view.getGlobalVisibleRect(shown) && shown.contains((int) x, (int) y)
                && x < view.getRootView().getWidth() && y < view.getRootView().getHeight());
        long t = android.os.SystemClock.uptimeMillis();
        android.view.View root = view.getRootView();
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps an intro link, builds the intro screen it starts and reads the page that screen loads from the server. */
    public static String introPage(android.app.Activity from, android.view.View link) throws Exception {
        tap(link);
        android.content.Intent open = shadowOf(from).getNextStartedActivity();
        com.evmevik.main.activity.PaintIntroActivity intro = org.robolectric.Robolectric
                .buildActivity(com.evmevik.main.activity.PaintIntroActivity.class, open).setup().get();
        return served(shadowOf((android.webkit.WebView) intro.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    /** The page the server serves at a web view's address. */
    public static String served(String url) throws Exception {
        try (java.util.Scanner in = new java.util.Scanner(new java.net.URL(url).openStream(), "UTF-8")) {
            return in.useDelimiter("\\A").next();
        }
    }

    /** Row i of a laid-out list, scrolled into the list's sight. */
    public static android.view.View shownRow(android.widget.ListView list, int i) throws Exception {
        waitUntil(() -> list.getChildCount() > 0);
        if (i < list.getFirstVisiblePosition() || i > list.getLastVisiblePosition()) {
            list.setSelection(i);
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
        }
        return list.getChildAt(i - list.getFirstVisiblePosition());
    }

    /** Taps row i of a laid-out list as a finger does; the list clicks it once the row's pressed time has passed. */
    public static void tapRow(android.widget.ListView list, int i) throws Exception {
        tap(shownRow(list, i));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
    }

    /**
     * Pays, from the booking screen's pay prompt, the order it just placed: taps 前去支付, then pays the
     * amount by card payment on the pay screen. Returns the intent the pay screen goes back with.
     */
    public static android.content.Intent payFromPrompt(android.app.Activity booking, int amount) throws Exception {
        waitUntil(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
                && org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(com.evmevik.main.R.id.rightBtn) != null);
        android.widget.TextView pay = (android.widget.TextView) org.robolectric.shadows.ShadowDialog.getLatestDialog()
                .findViewById(com.evmevik.main.R.id.rightBtn);
        org.junit.Assert.assertEquals("前去支付", pay.getText().toString());
        int trade;
        synchronized (Backend.class) {
            trade = Backend.store().table("trades").size() + 1;
        }
        String data = "out_trade_no=\"" + trade + "\"&total_fee=\"" + amount + "\"&success=\"true\"";
        com.alipay.sdk.app.PayTask.setAccountExists(true);
        com.alipay.sdk.app.PayTask.setPayResult("resultStatus={9000};memo={};result={" + data
                + "&sign_type=\"RSA\"&sign=\"" + backend.WalletApi.sign(data) + "\"}");
        try {
            tap(pay);
            com.evmevik.main.activity.OrderPayActivity screen = org.robolectric.Robolectric.buildActivity(
                    com.evmevik.main.activity.OrderPayActivity.class, shadowOf(booking).getNextStartedActivity()).setup().get();
            tap(screen.findViewById(com.evmevik.main.R.id.alipayRadio));
            tap(screen.findViewById(com.evmevik.main.R.id.confirmButton));
            waitUntil(() -> screen.isFinishing());
            return shadowOf(screen).getNextStartedActivity();
        } finally {
            com.alipay.sdk.app.PayTask.setPayResult(null);
            com.alipay.sdk.app.PayTask.setAccountExists(false);
        }
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        assertTrue("timed out waiting", condition.call());
    }
}
