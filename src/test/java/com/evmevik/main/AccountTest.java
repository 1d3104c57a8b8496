/*
 * Drives the account screens end to end under Robolectric against the in-process Backend. Each
 * test starts from AppTestSupport.freshServer, signs in or stays signed out, clicks through real
 * activities, then checks both the PrefsStore session values and the rows in Backend.store().
 * Navigation goes through open, which clicks a view, takes the Intent the shadow recorded and
 * builds the target activity from it, so every step also asserts which screen the app really
 * started. Backend data is only touched inside synchronized (Backend.class) blocks, and replies
 * that arrive later are awaited with waitUntil rather than assumed. WXAPIFactory's installed-app
 * value and sent-request list are static and shared between tests, so setUp and tearDown reset
 * them.
 */
package com.evmevik.main;

import static com.evmevik.main.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.evmevik.main.activity.MainActivity;
import com.evmevik.main.activity.MenuActivity;
import com.evmevik.main.activity.MyInfoActivity;
import com.evmevik.main.activity.UserAccountActivity;
import com.evmevik.main.activity.UserLevelActivity;
import com.evmevik.main.activity.UserLevelDetailActivity;
import com.evmevik.main.activity.UserRegisterActivity;
import com.evmevik.main.activity.UserScoreActivity;
import com.evmevik.main.activity.UserScoreExchangeActivity;
import com.evmevik.main.activity.UserScoreExchangeDetailActivity;
import com.evmevik.main.activity.UserShareMenuActivity;
import com.evmevik.main.util.PrefsStore;
import com.evmevik.main.wxapi.WXEntryActivity;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/** Signing in, the profile and level screens, the score and its exchange for coupons, sharing. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * The app's preference store as returned by freshServer; after screens act, tests read the
     * session (user_id, user_token, user_mobile), level and score from it.
     */
    private PrefsStore prefs;

    @Before
    public void setUp() throws Exception {
        prefs = AppTestSupport.freshServer();
        // Removing the session, level and score keys makes each test begin signed out with nothing
        // cached, whatever an earlier test stored; getInt then reads 0 for user_id, which later
        // waits and asserts rely on.
        prefs.remove("user_id");
        prefs.remove("user_token");
        prefs.remove("user_mobile");
        prefs.remove("level");
        prefs.remove("score");
        // Installed value 0 is the state noChatAppOrACancelledShareReportsNothing depends on. The
        // sent-request list is emptied so the sharing test's expected count of 1 starts from zero.
        WXAPIFactory.setInstalledApp(0);
        WXAPIFactory.getSentRequests().clear();
    }

    @After
    public void tearDown() {
        // The install value is static, so it is put back to 0 here and does not carry into later
        // tests run in the same process.
        WXAPIFactory.setInstalledApp(0);
    }

    /** Clicks the view and builds the screen it started. */
    private static <T extends Activity> T open(Activity from, View click, Class<T> expected) {
        // performClick runs the listener at once. The shadow then holds the Intent it started, and
        // getNextStartedActivity consumes it, so a second call would see only a later start.
        click.performClick();
        Intent intent = shadowOf(from).getNextStartedActivity();
        // If the click started nothing, intent is null and this line throws NullPointerException
        // rather than failing the equality.
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        // Building from the captured intent keeps its extras, so the new screen sees exactly what
        // the clicked screen passed.
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    private static <T extends Activity> T openFromGrid(MainActivity home, int item, Class<T> expected) {
        // The grid sits in the home screen's slide menu, not its content view. getView with a null
        // convertView inflates a fresh cell whose click listener open then fires. In the tests
        // below, item 3 opens the score history, 4 the share menu and 6 the price page.
        GridView grid = (GridView) home.getSlideMenu().findViewById(R.id.grid_view);
        return open(home, grid.getAdapter().getView(item, null, grid), expected);
    }

    private static JSONObject user(int userId) {
        // User records are mutable JSONObjects held by the backend store. Callers keep using the
        // returned object inside their own synchronized (Backend.class) block when reading or
        // writing it.
        synchronized (Backend.class) {
            return Backend.store().usersById.get(userId);
        }
    }

    private UserRegisterActivity openRegister() {
        // Reaches the sign-in screen the way a user does: home, then the right menu button, then
        // the account entry.
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        MenuActivity menu = open(home, home.findViewById(R.id.main_menu_btn_right), MenuActivity.class);
        return open(menu, menu.findViewById(R.id.control_account_more), UserRegisterActivity.class);
    }

    @Test
    public void signInWithTheCodeTheServerSentStoresTheSessionAndGoesHome() throws Exception {
        UserRegisterActivity register = openRegister();
        ((EditText) register.findViewById(R.id.edittext_user_register_phone)).setText("13800000021");
        AppTestSupport.tap(register.findViewById(R.id.button_user_register_code));
        // The backend records the code it issued for each mobile. Polling until it appears means
        // the send request has been served.
        waitUntil(() -> {
            synchronized (Backend.class) {
                return Backend.store().codes.containsKey("13800000021");
            }
        });
        String code;
        synchronized (Backend.class) {
            code = Backend.store().codes.get("13800000021");
        }
        // The screen checks the typed code against the one the server's reply carried.
        java.lang.reflect.Field expected = UserRegisterActivity.class.getDeclaredField("expectedCode");
        expected.setAccessible(true);
        // Wait until the reply has also reached the screen's field, otherwise the typed code would
        // be compared with whatever the field held before.
        waitUntil(() -> code.equals(expected.get(register)));
        ((EditText) register.findViewById(R.id.edittext_user_register_code)).setText(code);
        TextView signIn = (TextView) register.findViewById(R.id.text_operation);
        // For this flow the operation button reads 登录.
        assertEquals("登录", signIn.getText().toString());
        AppTestSupport.tap(signIn);
        // user_id only becomes positive once the sign-in reply has been stored in prefs.
        waitUntil(() -> prefs.getInt("user_id") > 0);

        JSONObject user;
        synchronized (Backend.class) {
            user = Backend.store().usersByMobile.get("13800000021");
        }
        // The session stored locally must be exactly the server's row for this mobile, which the
        // sign-in created.
        assertEquals(user.getInt("user_id"), prefs.getInt("user_id"));
        assertEquals(user.getString("user_token"), prefs.getString("user_token"));
        assertEquals("13800000021", prefs.getString("user_mobile"));
        assertEquals(MainActivity.class.getName(), shadowOf(register).getNextStartedActivity().getComponent().getClassName());
        // Sign-in starts home and finishes the register screen, so back does not return to it.
        assertTrue(register.isFinishing());
    }

    @Test
    public void theCodeInAnIncomingSmsFillsTheCodeField() throws Exception {
        UserRegisterActivity register = openRegister();
        // An SMS from 13800000021 reading "您的验证码是4821，请勿告诉他人" (GSM deliver PDU, UCS-2 text).
        byte[] pdu = hex("00040B913108000020F10008622116100000002260A876849A8C8BC17801662F0034003800320031FF0C8BF752FF544A8BC94ED64EBA");
        Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED").putExtra("pdus", new Object[] {pdu})
                .putExtra("format", "3gpp");
        // Sending the broadcast through the application reaches the SMS receiver the screen
        // registered. Idling the main looper delivers it before the assertion.
        RuntimeEnvironment.getApplication().sendBroadcast(sms);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Only the digits of the message end up in the code field.
        assertEquals("4821", ((EditText) register.findViewById(R.id.edittext_user_register_code)).getText().toString());
    }

    /**
     * Turns each pair of hex characters into one byte, so "F1" becomes 241, stored as (byte) -15.
     * An odd-length string drops its last character, and a non-hex pair throws
     * NumberFormatException.
     */
    private static byte[] hex(String text) {
        byte[] bytes = new byte[text.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(text.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    @Test
    public void signInChecksThePhoneTheAgreementAndTheCode() throws Exception {
        UserRegisterActivity register = openRegister();
        EditText phone = (EditText) register.findViewById(R.id.edittext_user_register_phone);
        View send = register.findViewById(R.id.button_user_register_code);
        // With no phone typed, the send button only shows a toast and no request is made.
        send.performClick();
        assertEquals(register.getString(R.string.user_register_phone_null), ShadowToast.getTextOfLatestToast());
        // A mobile starting with 2 gets the wrong-number message, not the empty one.
        phone.setText("23800000021");
        send.performClick();
        assertEquals(register.getString(R.string.user_register_phone_wrong), ShadowToast.getTextOfLatestToast());

        View agree = register.findViewById(R.id.tv_agree_item);
        View next = register.findViewById(R.id.text_operation);
        // The agreement label toggles the checkbox, and the sign-in button is enabled only while
        // it is checked. The box starts checked, so the first tap unchecks it and the second
        // checks it again.
        agree.performClick();
        assertFalse(((android.widget.CheckBox) register.findViewById(R.id.cb_agree_item)).isChecked());
        assertFalse(next.isEnabled());
        agree.performClick();
        assertTrue(next.isEnabled());

        phone.setText("13800000022");
        send.performClick();
        waitUntil(() -> {
            synchronized (Backend.class) {
                return Backend.store().codes.containsKey("13800000022");
            }
        });
        String code;
        synchronized (Backend.class) {
            code = Backend.store().codes.get("13800000022");
        }
        java.lang.reflect.Field expected = UserRegisterActivity.class.getDeclaredField("expectedCode");
        expected.setAccessible(true);
        waitUntil(() -> code.equals(expected.get(register)));
        ((EditText) register.findViewById(R.id.edittext_user_register_code)).setText(code.equals("1111") ? "2222" : "1111");
        // The typed code is chosen to differ from the issued one: 2222 when the server issued
        // 1111, otherwise 1111.
        register.findViewById(R.id.text_operation).performClick();
        // The mismatch is caught on the screen. After idling the main looper, no user row exists
        // for this mobile and no session was stored.
        assertEquals(register.getString(R.string.user_invite_varify_code_unsame), ShadowToast.getTextOfLatestToast());
        shadowOf(android.os.Looper.getMainLooper()).idle();
        synchronized (Backend.class) {
            assertNull(Backend.store().usersByMobile.get("13800000022"));
        }
        assertEquals(0, prefs.getInt("user_id"));
    }

    @Test
    public void accountLevelAndNextLevelFollowTheServiceTimes() throws Exception {
        int userId = AppTestSupport.signIn(prefs, "13800000023");
        synchronized (Backend.class) {
            // Gives this user six completed services on the server before the account screen asks
            // for them.
            user(userId).put("service_times", 6);
        }
        // No screen of the app opens the account screen; it is built as it stands.
        UserAccountActivity account = Robolectric.buildActivity(UserAccountActivity.class).setup().get();
        ListView rows = (ListView) account.findViewById(R.id.list_view);
        // The adapter is set only after the account reply arrives, and by then the screen has
        // written the level and the remaining count to prefs.
        waitUntil(() -> rows.getAdapter() != null);
        // With 6 services the reply gives level 2 and 14 more transactions to the next level (6 +
        // 14 = 20 in all). The detail screen below shows the same 14.
        assertEquals(2, prefs.getInt("level"));
        assertEquals(14, prefs.getInt("needTransactionTimes"));

        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        MyInfoActivity info = open(home, home.getSlideMenu().findViewById(R.id.userInfoContainer), MyInfoActivity.class);
        UserLevelActivity level = open(info, info.findViewById(R.id.level_layout), UserLevelActivity.class);
        assertEquals("白银会员", ((TextView) level.findViewById(R.id.level_name)).getText().toString());
        UserLevelDetailActivity detail = open(level, level.findViewById(R.id.level_detail), UserLevelDetailActivity.class);
        assertEquals("您还差  14  次升级为", ((TextView) detail.findViewById(R.id.level_goal_count)).getText().toString());
        assertEquals("黄金会员", ((TextView) detail.findViewById(R.id.level_next)).getText().toString());
        // Calling the focus callback by hand makes the detail screen size its progress bar against
        // the container that has now been laid out.
        detail.onWindowFocusChanged(true);
        View container = detail.findViewById(R.id.progress_container);
        // A zero width would make the expected bar width 0 as well, so the next check would prove
        // nothing.
        assertTrue(container.getWidth() > 0);
        // Six services: 18 + 3 * 3 of the bar's 54 units, past the first badge only.
        assertEquals(27 * container.getWidth() / 54, detail.findViewById(R.id.progress_bar).getLayoutParams().width);
        // Only the first badge is drawn as received; the second has no drawable at all.
        assertEquals(R.drawable.ic_level_detail_badge_recieved, shadowOf(((android.widget.ImageView) detail.findViewById(R.id.level_badge_1)).getDrawable()).getCreatedFromResId());
        assertEquals(null, ((android.widget.ImageView) detail.findViewById(R.id.level_badge_2)).getDrawable());
    }

    @Test
    public void levelScreensSendASignedOutUserToSignIn() throws Exception {
        // With no user_id, the profile screen sends the user to sign-in and finishes, whether
        // opened from the slide menu or built directly like the level screen below.
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        MyInfoActivity info = open(home, home.getSlideMenu().findViewById(R.id.userInfoContainer), MyInfoActivity.class);
        assertEquals(UserRegisterActivity.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());
        assertTrue(info.isFinishing());
        UserLevelActivity level = Robolectric.buildActivity(UserLevelActivity.class).setup().get();
        assertEquals(UserRegisterActivity.class.getName(), shadowOf(level).getNextStartedActivity().getComponent().getClassName());
        assertTrue(level.isFinishing());
    }

    @Test
    public void scoreBuysACouponAndTheHistoryShowsTheChange() throws Exception {
        int userId = AppTestSupport.signIn(prefs, "13800000024");
        synchronized (Backend.class) {
            // The server row and the local cache are seeded with the same score, 250, so they
            // agree before the exchange. Level 1 is cached for the level screen.
            user(userId).put("score", 250);
        }
        prefs.putInt("score", 250);
        prefs.putInt("level", 1);
        UserLevelActivity level = Robolectric.buildActivity(UserLevelActivity.class).setup().get();
        UserScoreExchangeActivity exchange = open(level, level.findViewById(R.id.btn_exchange_score), UserScoreExchangeActivity.class);
        ListView list = (ListView) exchange.findViewById(R.id.listview_exchange_coupon);
        // Waits for the coupon list reply, which holds two offers.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("10元保养券", ((TextView) row.findViewById(R.id.driver_tag)).getText().toString());
        UserScoreExchangeDetailActivity detail = open(exchange, row.findViewById(R.id.exchange_button), UserScoreExchangeDetailActivity.class);
        detail.findViewById(R.id.button_exchange_coupon).performClick();
        // The cached score only changes once the server accepts the exchange, so this wait also
        // covers the reply. 250 to 150 means the first offer costs 100.
        waitUntil(() -> prefs.getInt("score") == 150);
        assertEquals(detail.getString(R.string.user_score_exchange_success), ShadowToast.getTextOfLatestToast());
        synchronized (Backend.class) {
            assertEquals(150, user(userId).getInt("score"));
            // The server both took the score and added exactly one coupon, named like the offer
            // that was chosen.
            assertEquals(1, user(userId).getJSONArray("coupon_list").length());
            assertEquals("10元保养券", user(userId).getJSONArray("coupon_list").getJSONObject(0).getString("coupon_name"));
        }

        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        UserScoreActivity history = openFromGrid(home, 3, UserScoreActivity.class);
        ListView scores = (ListView) history.findViewById(R.id.listView1);
        // The history adapter adds a header and a legend row to the entries.
        waitUntil(() -> scores.getAdapter() != null && scores.getAdapter().getCount() == 3);
        // Index 0 is the single history entry this exchange made: a change of -100, matching 250
        // to 150.
        assertEquals("-100", ((com.evmevik.main.data.UserScoreHistoryData) scores.getAdapter().getItem(0)).changeScore + "");
        // The header text ends with the new total.
        assertTrue(((TextView) history.findViewById(R.id.textview_userscore_score)).getText().toString().endsWith("150"));
    }

    @Test
    public void exchangeWithTooLittleScoreShowsTheServersMessage() throws Exception {
        int userId = AppTestSupport.signIn(prefs, "13800000025");
        synchronized (Backend.class) {
            user(userId).put("score", 150);
        }
        prefs.putInt("score", 150);
        UserScoreExchangeActivity exchange = Robolectric.buildActivity(UserScoreExchangeActivity.class).setup().get();
        ListView list = (ListView) exchange.findViewById(R.id.listview_exchange_coupon);
        waitUntil(() -> list.getAdapter() != null);
        // Row 1 is the second offer; at 150 the user cannot afford it.
        View row = list.getAdapter().getView(1, null, list);
        UserScoreExchangeDetailActivity detail = open(exchange, row.findViewById(R.id.exchange_button), UserScoreExchangeDetailActivity.class);
        detail.findViewById(R.id.button_exchange_coupon).performClick();
        // The refusal text comes back in the server's reply, so the test waits for the toast
        // rather than checking right after the click.
        waitUntil(() -> "里程不足，无法兑换".equals(ShadowToast.getTextOfLatestToast()));
        // A refused exchange leaves the cached score and the server score unchanged, and adds no
        // coupon.
        assertEquals(150, prefs.getInt("score"));
        synchronized (Backend.class) {
            assertEquals(150, user(userId).getInt("score"));
            assertEquals(0, user(userId).getJSONArray("coupon_list").length());
        }
    }

    @Test
    public void sharingThroughTheChatAppIsReportedToTheServer() throws Exception {
        int userId = AppTestSupport.signIn(prefs, "13800000026");
        // A nonzero installed value is set for this test only; tearDown restores 0.
        WXAPIFactory.setInstalledApp(0x21020001);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        UserShareMenuActivity share = openFromGrid(home, 4, UserShareMenuActivity.class);
        AppTestSupport.tap(share.findViewById(R.id.btn_share_wechat));
        // The tap hands exactly one request to the chat SDK, and its web page link contains this
        // user's id.
        assertEquals(1, WXAPIFactory.getSentRequests().size());
        SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.getSentRequests().get(0);
        assertTrue(((com.tencent.mm.sdk.modelmsg.WXWebpageObject) req.message.mediaObject).webpageUrl.contains(String.valueOf(userId)));

        // Replays the chat app's answer with errcode 0. The entry screen finishes at once,
        // is_share is set, and the report reaches the server.
        Intent answer = new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class).putExtra("wx_errcode", 0);
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, answer).setup().get();
        assertTrue(entry.isFinishing());
        assertTrue(prefs.getBoolean("is_share"));
        // The share screen shows the success toast once the server replies, so the rows are only
        // counted after it appears.
        waitUntil(() -> share.getString(R.string.share_request_success).equals(ShadowToast.getTextOfLatestToast()));
        synchronized (Backend.class) {
            // Exactly one shares row for this user shows the report was sent once.
            assertEquals(1, Backend.store().rowsOf("shares", userId).size());
        }
    }

    @Test
    public void noChatAppOrACancelledShareReportsNothing() throws Exception {
        int userId = AppTestSupport.signIn(prefs, "13800000027");
        UserShareMenuActivity share = Robolectric.buildActivity(UserShareMenuActivity.class).setup().get();
        // With the install value still 0, the moment button passes nothing to the chat SDK.
        share.findViewById(R.id.btn_share_moment).performClick();
        assertEquals(0, WXAPIFactory.getSentRequests().size());

        // Errcode -1 is answered with the cancel toast only: is_share stays unset and no report is
        // made.
        Intent answer = new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class).putExtra("wx_errcode", -1);
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, answer).setup().get();
        assertEquals(entry.getString(R.string.errcode_cancel), ShadowToast.getTextOfLatestToast());
        assertFalse(prefs.getBoolean("is_share"));
        // Here there is no reply to wait for. A short sleep followed by draining the main looper
        // gives any report that was sent time to land before the test checks that none exists.
        Thread.sleep(200);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        synchronized (Backend.class) {
            assertEquals(0, Backend.store().rowsOf("shares", userId).size());
        }
    }
}
