/*
 * Drives the wallet, recharge and order-payment screens under Robolectric and checks their effect
 * on the backend store that runs in the same JVM. Each test starts from setUp's fresh server and
 * signed-in user, taps views to move between screens, and follows each started intent with open()
 * so a new screen is built from exactly what the previous one sent. The pay SDK classes keep
 * static settings that carry from one test to the next, so setUp and tearDown reset them. Every
 * store access takes the Backend.class lock, and asynchronous work is awaited with waitUntil, or
 * with a short sleep plus idling the main looper.
 */
package com.evmevik.main;

import static com.evmevik.main.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.evmevik.main.activity.AddCleanActivity;
import com.evmevik.main.activity.MainActivity;
import com.evmevik.main.activity.MyOrderDetailActivity;
import com.evmevik.main.activity.OrderCommentActivity;
import com.evmevik.main.activity.OrderPayActivity;
import com.evmevik.main.activity.UserBalanceActivity;
import com.evmevik.main.activity.UserBalanceDetailActivity;
import com.evmevik.main.activity.UserBalanceRechargeActivity;
import com.evmevik.main.activity.UserBalanceRechargeInfoActivity;
import com.evmevik.main.activity.UserRegisterActivity;
import com.evmevik.main.activity.UserWalletActivity;
import com.evmevik.main.activity.WaitForPayActivity;
import com.evmevik.main.data.MyOrderData;
import com.evmevik.main.util.PrefsStore;
import com.evmevik.main.view.WheelView;
import com.evmevik.main.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.unionpay.uppay.PayActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import backend.WalletApi;

/** The wallet: balance, its history, recharge through the pay channels and paying an order. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {
    /**
     * Preference store of the fresh server session; tests read cached values such as the balance
     * from it and remove the sign-in keys to simulate a signed-out user.
     */
    private PrefsStore prefs;
    /**
     * Server id of the user signed in by setUp, used to seed and read rows that belong to that
     * user.
     */
    private int userId;

    /**
     * Runs before each test so every test starts signed in with a zero cached balance and with the
     * pay SDK classes in known states.
     */
    @Before
    public void setUp() throws Exception {
        prefs = AppTestSupport.freshServer();
        userId = AppTestSupport.signIn(prefs, "13800000002");
        // Sets the cached balance to zero so screens that show the balance start from a known
        // value.
        prefs.putString("balance", "0.0");
        // The card-payment path needs an account to exist before it pays; the test that covers the
        // missing-account message turns this off itself.
        PayTask.setAccountExists(true);
        // A null pay result leaves a payment unfinished; tests that need a paid trade set one with
        // paidResult before tapping submit.
        PayTask.setPayResult(null);
        WXAPIFactory.setInstalledApp(0);
        // The sent-request list is static, so it is cleared here; otherwise tests that count sent
        // requests would see earlier ones.
        WXAPIFactory.getSentRequests().clear();
        PayActivity.setPayResult(null);
    }

    /**
     * Puts the static pay settings back after each test so a later test class cannot inherit a
     * paid result or an installed chat app.
     */
    @After
    public void tearDown() {
        PayTask.setAccountExists(false);
        PayTask.setPayResult(null);
        WXAPIFactory.setInstalledApp(0);
        WXAPIFactory.setPaySucceeds(false);
        PayActivity.setPayResult(null);
    }

    /** What the payment provider hands back for a paid trade, signed with the key it shares with the server. */
    private static String paidResult(int tradeNo, int amount) {
        // Only this data part is signed, so it must match exactly what the server verifies; for
        // trade 1 and 1000 it reads out_trade_no="1"&total_fee="1000"&success="true".
        String data = "out_trade_no=\"" + tradeNo + "\"&total_fee=\"" + amount + "\"&success=\"true\"";
        // Wraps the data in the result format that PayTask returns, with status 9000, and appends
        // the RSA signature that WalletApi.sign computes over the data alone.
        return "resultStatus={9000};memo={};result={" + data + "&sign_type=\"RSA\"&sign=\"" + WalletApi.sign(data) + "\"}";
    }

    /**
     * Takes the next intent the given screen started, which removes it from that screen's queue,
     * checks it targets the expected class, and builds that activity from it through create, start
     * and resume.
     */
    private static <T extends Activity> T open(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /**
     * Reads the balance straight from the server's user row rather than the app's cache, so
     * recharges are checked at their source.
     */
    private static double serverBalance(int userId) throws Exception {
        synchronized (Backend.class) {
            return Backend.store().usersById.get(userId).getDouble("balance");
        }
    }

    /**
     * Starts from a new balance screen and uses its recharge link.
     */
    private UserBalanceRechargeActivity rechargeScreen(int tier) throws Exception {
        UserBalanceActivity balance = Robolectric.buildActivity(UserBalanceActivity.class).setup().get();
        return rechargeScreen(balance, balance.findViewById(R.id.recharge_layout), tier);
    }

    /** Taps the screen's recharge link, then picks the tier's amount on the recharge screen. */
    private static UserBalanceRechargeActivity rechargeScreen(Activity from, android.view.View link, int tier) {
        // The link must start the recharge screen, which open then checks and builds.
        AppTestSupport.tap(link);
        UserBalanceRechargeActivity recharge = open(from, UserBalanceRechargeActivity.class);
        // Tapping the amount option opens a popup wheel; the wheel's items are the server's tiers,
        // so tier 0 gives 500, tier 1 gives 1000 and tier 2 gives 3000 in these tests.
        AppTestSupport.tap(recharge.findViewById(R.id.user_balance_recharge_option_recharge));
        // The popup is not reachable through the activity's views, so it is fetched from the
        // application shadow as the most recent one shown.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((WheelView) popup.getContentView().findViewById(R.id.wheel_picker_wheelview)).setCurrentItem(tier);
        // Confirming writes the picked amount into the recharge screen and must close the popup,
        // which the next line checks.
        AppTestSupport.tap(popup.getContentView().findViewById(R.id.wheel_picker_confirm_button));
        assertFalse(popup.isShowing());
        return recharge;
    }

    /**
     * Service type 8 is what most pay tests use; the driver-order tests pass 1 explicitly.
     */
    private OrderPayActivity payScreen(int amount) throws Exception {
        return payScreen(amount, 8);
    }

    /**
     * Stores the order on the server and opens the pay screen on it directly, skipping the order
     * detail screen.
     */
    private OrderPayActivity payScreen(int amount, int serviceType) throws Exception {
        return Robolectric.buildActivity(OrderPayActivity.class, payIntent(amount, serviceType)).setup().get();
    }

    /** Stores the user's unpaid order 7 and gives the intent its opener puts. */
    private Intent payIntent(int amount, int serviceType) throws Exception {
        // The server row must exist before the screen loads, because the pay screen asks the
        // server for the order; order_state 0 marks it unpaid.
        synchronized (Backend.class) {
            Backend.store().table("orders").add(new JSONObject().put("order_id", "7").put("user_id", userId)
                    .put("service_type", serviceType).put("amount_cash", amount).put("order_state", 0));
        }
        // The intent carries its own copy of the order with the same id, type and amount as the
        // server row, as the screen's opener would pass it.
        MyOrderData order = new MyOrderData();
        order.order_id = "7";
        order.service_type = serviceType;
        order.amount_cash = amount;
        return new Intent(RuntimeEnvironment.getApplication(), OrderPayActivity.class).putExtra("order", order);
    }

    /**
     * Fills every invoice field except the receiver's mobile, which the screen prefills with the
     * signed-in phone number.
     */
    private static void fillInvoice(UserBalanceRechargeActivity recharge, String title) {
        // Picks the invoice option, which makes the invoice fields usable.
        AppTestSupport.tap(recharge.findViewById(R.id.user_balance_recharge_option_invoice2));
        ((EditText) recharge.findViewById(R.id.user_balance_recharge_invoice_inner)).setText(title);
        ((EditText) recharge.findViewById(R.id.user_balance_recharge_invoice_receiver)).setText("张三");
        ((EditText) recharge.findViewById(R.id.user_balance_recharge_invoice_address)).setText("上海市浦东新区世纪大道1号");
        ((EditText) recharge.findViewById(R.id.user_balance_recharge_invoice_post)).setText("200120");
    }

    /**
     * Checks the wallet reached from the home menu, then its coupon exchange and a recharge
     * started from it.
     */
    @Test
    public void walletFromHomeMenuShowsBalanceAndItsLinks() throws Exception {
        // Seeds the balance on the server only, so the wallet's figure can only come from the home
        // screen's fetch.
        synchronized (Backend.class) {
            Backend.store().usersById.get(userId).put("balance", 88.0);
        }
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Home must first cache both the balance and the recharge configuration; the wallet reads
        // these cached values, so opening it earlier would show stale text.
        waitUntil(() -> "88".equals(prefs.getString("balance")) && !prefs.getString("recharge_config").isEmpty());
        // Opens the slide menu; the frames drawn next let its animation finish so the grid's items
        // exist and are visible.
        AppTestSupport.tap(home.findViewById(R.id.main_menu_btn_left));
        AppTestSupport.drawFrames(home, 1000);
        GridView grid = (GridView) home.getSlideMenu().findViewById(R.id.grid_view);
        // Grid children are indexed from the first visible position, so subtracting it reaches
        // adapter item 1 wherever the grid is scrolled.
        AppTestSupport.tap(grid.getChildAt(1 - grid.getFirstVisiblePosition()));
        UserWalletActivity wallet = open(home, UserWalletActivity.class);
        assertTrue(wallet.findViewById(R.id.balance).isShown());
        // The cached "88" is shown with the currency sign and three spaces.
        assertEquals("￥   88", ((TextView) wallet.findViewById(R.id.balance)).getText().toString());
        // The payback text includes 3000, a tier amount that only the cached recharge
        // configuration can supply.
        assertTrue(((TextView) wallet.findViewById(R.id.payback)).getText().toString().contains("3000"));
        AppTestSupport.tap(wallet.findViewById(R.id.balance_detail));
        assertEquals(UserBalanceDetailActivity.class.getName(),
                shadowOf(wallet).getNextStartedActivity().getComponent().getClassName());

        // The exchange tab's code adds a coupon to the list of the coupon tab.
        ListView coupons = (ListView) wallet.findViewById(R.id.coupon_listview);
        // Switches to the exchange tab, which shows the code field and the submit button.
        AppTestSupport.tap(wallet.findViewById(R.id.tv_exchange));
        ((EditText) wallet.findViewById(R.id.coupon_code_input)).setText("DRIVE30");
        AppTestSupport.tap(wallet.findViewById(R.id.submit));
        // Waits for both the success toast and the new coupon in the coupon tab's list, since the
        // list is filled after the exchange response arrives.
        waitUntil(() -> "兑换成功！".equals(ShadowToast.getTextOfLatestToast()) && coupons.getAdapter().getCount() == 1);
        AppTestSupport.tap(wallet.findViewById(R.id.tv_coupon));
        assertTrue(coupons.isShown() && !wallet.findViewById(R.id.submit).isShown());

        // A recharge from the wallet: the picked amount, paid by card payment, is credited with its payback.
        PayTask.setPayResult(paidResult(1, 1000));
        // Tier 1 is 1000, which matches the amount in the paid result set above.
        UserBalanceRechargeActivity recharge = rechargeScreen(wallet, wallet.findViewById(R.id.recharge_parent), 1);
        assertEquals("1000元", ((TextView) recharge.findViewById(R.id.user_balance_recharge_valuetext)).getText().toString());
        // This field shows the signed-in phone number.
        assertEquals("13800000002", ((TextView) recharge.findViewById(R.id.user_balance_recharge_balance2)).getText().toString());
        AppTestSupport.tap(recharge.findViewById(R.id.user_balance_recharge_alipay));
        AppTestSupport.tap(recharge.findViewById(R.id.user_balance_recharge_submit_button));
        waitUntil(() -> recharge.isFinishing());
        // The server adds the 100 payback for the 1000 tier to the earlier 88, so 88 + 1000 + 100
        // = 1188.
        assertEquals(88.0 + 1000 + 100, serverBalance(userId), 0.001);
    }

    /**
     * Checks that the history list is filled from the server's balance log with the newest change
     * first.
     */
    @Test
    public void balanceHistoryComesFromServerNewestFirst() throws Exception {
        synchronized (Backend.class) {
            // Two log rows: a credit of 1100 and, a day later, a debit of 29 that leaves 1071.
            Backend.store().table("balance_log").add(new JSONObject().put("user_id", userId)
                    .put("time", "2024-05-01 10:00:00").put("change", 1100.0).put("balance", 1100.0));
            Backend.store().table("balance_log").add(new JSONObject().put("user_id", userId)
                    .put("time", "2024-05-02 11:00:00").put("change", -29.0).put("balance", 1071.0));
        }
        UserBalanceActivity balance = Robolectric.buildActivity(UserBalanceActivity.class).setup().get();
        AppTestSupport.tap(balance.findViewById(R.id.detail_layout));
        UserBalanceDetailActivity detail = open(balance, UserBalanceDetailActivity.class);
        ListView list = (ListView) detail.findViewById(R.id.recharge_history_list);
        // The adapter is expected to report four items for the two log rows, so waiting for that
        // count waits for the full list.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4);
        // Item 1 is where the newest change is expected, so it must be the -29 row, not the older
        // credit.
        TextView newest = (TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.history_item);
        assertEquals("-29.0", newest.getText().toString());
        // Loading the history also overwrites the cached balance with the newest log balance,
        // formatted with two decimals.
        assertEquals("1071.00", prefs.getString("balance"));
        assertTrue(((TextView) detail.findViewById(R.id.balance_text)).getText().toString().endsWith("￥1071.00"));
    }

    /**
     * The info screen's text is built from the server's tiers; waiting for the 1000-tier line
     * proves the fetch completed.
     */
    @Test
    public void rechargeInfoShowsTheServersTiers() throws Exception {
        UserBalanceActivity balance = Robolectric.buildActivity(UserBalanceActivity.class).setup().get();
        AppTestSupport.tap(balance.findViewById(R.id.recharge_info_text));
        UserBalanceRechargeInfoActivity info = open(balance, UserBalanceRechargeInfoActivity.class);
        TextView comment = (TextView) info.findViewById(R.id.user_balance_recharge_info_comment);
        waitUntil(() -> comment.getText().toString().contains("充值1000元，送100元"));
    }

    /**
     * The balance rises only after the server verifies the signed result, so it is checked on the
     * server, not in the cache.
     */
    @Test
    public void rechargeByCardPaymentCreditsAmountAndPaybackOnceVerified() throws Exception {
        PayTask.setPayResult(paidResult(1, 1000));
        UserBalanceRechargeActivity recharge = rechargeScreen(1);
        AppTestSupport.tap(recharge.findViewById(R.id.user_balance_recharge_alipay));
        AppTestSupport.tap(recharge.findViewById(R.id.user_balance_recharge_submit_button));
        // The screen finishes after a verified payment and goes to the home screen.
        waitUntil(() -> recharge.isFinishing());
        assertEquals(MainActivity.class.getName(),
                shadowOf(recharge).getNextStartedActivity().getComponent().getClassName());
        // 1000 paid plus the tier's 100 payback gives 1100 from a zero balance.
        assertEquals(1100.0, serverBalance(userId), 0.001);
    }

    /**
     * Checks that the chat-app recharge sends the prepay the server made for the trade and goes
     * home once the pay result arrives.
     */
    @Test
    public void rechargeByChatAppSendsServersPrepayAndPayResultGoesHome() throws Exception {
        // Tests that pay through the chat app set this value; setUp and tearDown put back 0.
        WXAPIFactory.setInstalledApp(570425345);
        UserBalanceRechargeActivity recharge = rechargeScreen(0);
        AppTestSupport.tap(recharge.findViewById(R.id.user_balance_recharge_wxpay));
        AppTestSupport.tap(recharge.findViewById(R.id.user_balance_recharge_submit_button));
        // The request is sent after the server returns the prepay, so the test waits for it
        // instead of checking at once.
        waitUntil(() -> WXAPIFactory.getSentRequests().size() == 1);
        PayReq req = (PayReq) WXAPIFactory.getSentRequests().get(0);
        synchronized (Backend.class) {
            JSONObject trade = Backend.store().table("trades").get(0);
            // The prepay id is "wx" followed by the trade number the server stored, tying the
            // request to that trade row.
            assertEquals("wx" + trade.getString("out_trade_no"), req.prepayId);
            // Tier 0 is 500.
            assertEquals(500, trade.getInt("amount"));
        }
        // A recharge carries "0" as its extra data; order payments carry the order id instead.
        assertEquals("0", req.extData);

        // The result arrives through the entry activity; handing it a success with the same extra
        // data sends the recharge screen home.
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        PayResp resp = new PayResp();
        resp.errCode = 0;
        resp.extData = req.extData;
        entry.onResp(resp);
        waitUntil(() -> recharge.isFinishing());
        assertEquals(MainActivity.class.getName(),
                shadowOf(recharge).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Checks that each provider's payment notice credits the server balance before the app
     * receives its result.
     */
    @Test
    public void rechargesByChatAppPayAndByUnionPayCreditTheBalanceOnTheProvidersNotice() throws Exception {
        WXAPIFactory.setInstalledApp(570425345);
        // With pay success on, the chat app pays immediately and starts the entry activity.
        WXAPIFactory.setPaySucceeds(true);
        UserBalanceRechargeActivity byChat = rechargeScreen(0);
        AppTestSupport.tap(byChat.findViewById(R.id.user_balance_recharge_wxpay));
        AppTestSupport.tap(byChat.findViewById(R.id.user_balance_recharge_submit_button));
        waitUntil(() -> shadowOf(byChat).peekNextStartedActivity() != null);
        // The 500 is credited before the entry screen runs, so the credit comes from the
        // provider's notice and not from the app.
        assertEquals(500.0, serverBalance(userId), 0.001);
        // The entry screen built from the intent the recharge screen started is what sends that
        // screen home.
        Robolectric.buildActivity(WXPayEntryActivity.class, open(byChat, WXPayEntryActivity.class).getIntent()).setup();
        waitUntil(() -> byChat.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(byChat).getNextStartedActivity().getComponent().getClassName());

        // The provider activity will report success as its result.
        PayActivity.setPayResult("success");
        UserBalanceRechargeActivity byCard = rechargeScreen(1);
        // Child 2 of the pay-method group selects the third method, the one that starts the
        // provider activity for a result.
        AppTestSupport.tap(((android.view.ViewGroup) byCard.findViewById(R.id.user_balance_recharge_paymethod)).getChildAt(2));
        AppTestSupport.tap(byCard.findViewById(R.id.user_balance_recharge_submit_button));
        waitUntil(() -> shadowOf(byCard).peekNextStartedActivityForResult() != null);
        Intent started = shadowOf(byCard).getNextStartedActivityForResult().intent;
        // Building the provider activity completes the payment, which triggers the server notice.
        PayActivity provider = Robolectric.buildActivity(PayActivity.class, started).setup().get();
        // The notice adds 1000 plus 100 payback to the earlier 500: 500 + 1000 + 100 = 1600.
        assertEquals(500.0 + 1000 + 100, serverBalance(userId), 0.001);
        // Passes the provider's own result code and intent back to the recharge screen, which then
        // shows its result dialog.
        shadowOf(byCard).receiveResult(started, shadowOf(provider).getResultCode(), shadowOf(provider).getResultIntent());
        // The negative button is the dialog's confirm; tapping it finishes the screen.
        AppTestSupport.tap(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE));
        assertTrue(byCard.isFinishing());
    }

    /**
     * Checks that paying from the order detail screen marks the order paid on the server and moves
     * on to the next screen.
     */
    @Test
    public void orderPaidByCardPaymentFromItsDetailIsMarkedPaidAndMovesOn() throws Exception {
        // Trade 1 for 29 matches the order amount.
        PayTask.setPayResult(paidResult(1, 29));
        // Called only for its side effect of storing order 7; the detail screen loads it from the
        // server by id.
        payIntent(29, 8);
        MyOrderDetailActivity detail = Robolectric.buildActivity(MyOrderDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyOrderDetailActivity.class).putExtra("order_id", "7")).setup().get();
        // The pay button is wired only after the first load completes.
        waitUntil(() -> !detail.firstLoad);
        // The zoom button reveals the panel that holds the pay button.
        AppTestSupport.tap(detail.findViewById(R.id.zoom_button));
        AppTestSupport.tap(detail.findViewById(R.id.pay_button));
        // The detail screen starts the pay screen for a result, so it appears in the for-result
        // queue.
        Intent opened = shadowOf(detail).getNextStartedActivityForResult().intent;
        assertEquals(OrderPayActivity.class.getName(), opened.getComponent().getClassName());
        OrderPayActivity pay = Robolectric.buildActivity(OrderPayActivity.class, opened).setup().get();
        AppTestSupport.tap(pay.findViewById(R.id.alipayText));
        AppTestSupport.tap(pay.findViewById(R.id.confirmButton));
        waitUntil(() -> pay.isFinishing());
        assertEquals(AddCleanActivity.class.getName(),
                shadowOf(pay).getNextStartedActivity().getComponent().getClassName());
        synchronized (Backend.class) {
            // The server sets pay to 1 once the signed result is verified.
            assertEquals(1, Backend.store().table("orders").get(0).getInt("pay"));
        }
    }

    /**
     * Checks the server's bill for a driver order and the message when the amount is refused.
     */
    @Test
    public void driverOrderPayShowsServersBillAndRefusesEmptyAmount() throws Exception {
        OrderPayActivity pay = payScreen(120, 1);
        TextView total = (TextView) pay.findViewById(R.id.totalText);
        // The total is filled from the server's bill for the order, so the test waits for it.
        waitUntil(() -> "120".equals(total.getText().toString()));
        assertEquals("120元", ((TextView) pay.findViewById(R.id.baseText)).getText().toString());
        AppTestSupport.tap(pay.findViewById(R.id.unionPayText));
        AppTestSupport.tap(pay.findViewById(R.id.confirmButton));
        // With the union method chosen and confirm tapped, the test expects the empty-amount toast
        // rather than a payment.
        assertEquals(pay.getString(R.string.empty_amount), ShadowToast.getTextOfLatestToast());
    }

    /**
     * The intent is built, which stores the order, and then the server's orders are removed, so
     * the screen's lookup finds nothing.
     */
    @Test
    public void driverOrderPayForAnOrderTheServerNoLongerHasStaysOpen() throws Exception {
        Intent intent = payIntent(120, 1);
        synchronized (Backend.class) {
            Backend.store().table("orders").clear();
        }
        OrderPayActivity pay = Robolectric.buildActivity(OrderPayActivity.class, intent).setup().get();
        // Waits until the loading dialog closes, meaning the lookup returned, before checking that
        // the screen did not close itself.
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(pay.isFinishing());
    }

    /**
     * Checks the trade-number payment: the screen starts the provider with a server trade number
     * and moves on after the success dialog.
     */
    @Test
    public void orderPaidByCardTradeNumberShowsResultAndMovesOn() throws Exception {
        PayActivity.setPayResult("success");
        OrderPayActivity pay = payScreen(29);
        AppTestSupport.tap(pay.findViewById(R.id.unionPayText));
        AppTestSupport.tap(pay.findViewById(R.id.confirmButton));
        waitUntil(() -> shadowOf(pay).peekNextStartedActivityForResult() != null);
        Intent started = shadowOf(pay).getNextStartedActivityForResult().intent;
        // Drops the next plain started intent so that the check after the dialog sees only the
        // start the dialog makes.
        shadowOf(pay).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), started.getComponent().getClassName());
        // The server's trade numbers start with TN.
        assertTrue(started.getStringExtra("tn").startsWith("TN"));
        // Returns the provider's success directly instead of building the provider activity.
        shadowOf(pay).receiveResult(started, Activity.RESULT_OK, new Intent().putExtra("pay_result", "success"));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("支付成功！", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // The button's click posts work to the main looper; idling runs it so the next screen has
        // been started.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(AddCleanActivity.class.getName(),
                shadowOf(pay).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Checks four refusals in turn: no amount picked, no payment account, a payment that returns
     * nothing, and a result with a forged signature.
     */
    @Test
    public void rechargeRefusesMissingAmountMissingAppCancelledAndForgedPayments() throws Exception {
        UserBalanceActivity balance = Robolectric.buildActivity(UserBalanceActivity.class).setup().get();
        AppTestSupport.tap(balance.findViewById(R.id.recharge_layout));
        UserBalanceRechargeActivity recharge = open(balance, UserBalanceRechargeActivity.class);
        // Submitting before a tier is picked is stopped on the screen with a toast.
        AppTestSupport.tap(recharge.findViewById(R.id.user_balance_recharge_submit_button));
        assertEquals("请选择充值金额！", ShadowToast.getTextOfLatestToast());

        // Without an account the screen shows an install message instead of paying.
        PayTask.setAccountExists(false);
        UserBalanceRechargeActivity noApp = rechargeScreen(0);
        AppTestSupport.tap(noApp.findViewById(R.id.user_balance_recharge_alipay));
        AppTestSupport.tap(noApp.findViewById(R.id.user_balance_recharge_submit_button));
        waitUntil(() -> "请先安装支付宝，然后再充值！".equals(ShadowToast.getTextOfLatestToast()));

        // With the account back and the null result from setUp, the payment returns nothing.
        PayTask.setAccountExists(true);
        UserBalanceRechargeActivity cancelled = rechargeScreen(0);
        AppTestSupport.tap(cancelled.findViewById(R.id.user_balance_recharge_alipay));
        AppTestSupport.tap(cancelled.findViewById(R.id.user_balance_recharge_submit_button));
        // The trade is created on the server before the payment is attempted, so one trade row
        // means the attempt was made.
        waitUntil(() -> { synchronized (Backend.class) { return Backend.store().table("trades").size() == 1; } });
        // Gives the payment thread time to return before idling the looper, so a wrong finish
        // would show up before the assertion.
        Thread.sleep(300);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(cancelled.isFinishing());

        // Keeps the data intact but replaces the signature with "00"; the pattern only matches a
        // signature made of lowercase hex digits.
        String forged = paidResult(2, 3000).replaceAll("sign=\"[0-9a-f]+\"", "sign=\"00\"");
        PayTask.setPayResult(forged);
        UserBalanceRechargeActivity forger = rechargeScreen(2);
        AppTestSupport.tap(forger.findViewById(R.id.user_balance_recharge_alipay));
        AppTestSupport.tap(forger.findViewById(R.id.user_balance_recharge_submit_button));
        // Verification failure is shown in a dialog's message view, so the test waits for a dialog
        // with that text.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.message) != null
                && ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString()
                        .equals(forger.getString(R.string.str_alipay_verify_fail)));
        assertFalse(forger.isFinishing());
        // Neither the cancelled attempt nor the forged one changed the server balance.
        assertEquals(0.0, serverBalance(userId), 0.001);
    }

    /**
     * Checks that the wallet sends a signed-out user to registration, and that a pay screen
     * refuses an order the server already shows as paid.
     */
    @Test
    public void walletAsksForSignInAndPaidOrderIsRefused() throws Exception {
        // Removing both the id and the token makes the app treat the user as signed out.
        prefs.remove("user_id");
        prefs.remove("user_token");
        UserWalletActivity wallet = Robolectric.buildActivity(UserWalletActivity.class).setup().get();
        assertEquals(UserRegisterActivity.class.getName(),
                shadowOf(wallet).getNextStartedActivity().getComponent().getClassName());
        // The wallet closes itself after starting registration.
        assertTrue(wallet.isFinishing());

        AppTestSupport.signIn(prefs, "13800000002");
        WXAPIFactory.setInstalledApp(570425345);
        OrderPayActivity pay = payScreen(29);
        // The order is marked paid after the screen loaded, so only a check at confirm time can
        // catch it.
        synchronized (Backend.class) {
            Backend.store().table("orders").get(0).put("pay", 1);
        }
        AppTestSupport.tap(pay.findViewById(R.id.wechatRadio));
        AppTestSupport.tap(pay.findViewById(R.id.confirmButton));
        waitUntil(() -> "订单已支付".equals(ShadowToast.getTextOfLatestToast()));
        // No chat-app request is sent for an order that is already paid.
        assertTrue(WXAPIFactory.getSentRequests().isEmpty());
    }

    /**
     * Checks that a finished, paid wash goes to the waiting screen, then to rating, and that the
     * waiting screen closes only after it sees the rating.
     */
    @Test
    public void finishedWashOpensTheWaitScreenWhichLeadsToRatingAndClosesOnceRated() throws Exception {
        synchronized (Backend.class) {
            // Order state 3 with pay 1 is the case where the detail screen sends the user to the
            // waiting screen.
            Backend.store().table("orders").add(new JSONObject().put("order_id", "7").put("user_id", userId)
                    .put("service_type", 8).put("amount_cash", 29).put("order_state", 3).put("pay", 1)
                    .put("departure", "北京市东城区天安门").put("request_time", "2026-12-20 09:00:00")
                    .put("driver_id", "1").put("driver_name", "张师傅").put("driver_no", "BJ001"));
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyOrderDetailActivity.class).putExtra("order_id", "7");
        MyOrderDetailActivity detail = Robolectric.buildActivity(MyOrderDetailActivity.class, intent).setup().get();
        // The detail screen loads the order and then starts the next screen, so the test waits for
        // that start.
        waitUntil(() -> shadowOf(detail).peekNextStartedActivity() != null);
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(WaitForPayActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<WaitForPayActivity> screen = Robolectric.buildActivity(WaitForPayActivity.class, next).setup();
        WaitForPayActivity wait = screen.get();
        Button comment = (Button) wait.findViewById(R.id.comment_btn);
        assertEquals("前往评价", comment.getText().toString());
        comment.performClick();
        OrderCommentActivity rate = open(wait, OrderCommentActivity.class);
        ((RatingBar) rate.findViewById(R.id.ratingBar)).setRating(5);
        // The action text submits the rating; the rating screen closes after the server accepts
        // it.
        AppTestSupport.tap(rate.findViewById(R.id.action_text));
        waitUntil(() -> rate.isFinishing());
        // The waiting screen does not close when the rating screen does.
        assertFalse(wait.isFinishing());
        // Pausing and resuming makes the waiting screen check the order again, and that check
        // closes it now the order is rated.
        screen.pause().resume();
        waitUntil(() -> wait.isFinishing());
    }

    /**
     * Checks that a chat-app result is matched to the shown order by the extra data and that one
     * for another order is ignored.
     */
    @Test
    public void chatAppPayResultForTheShownOrderMovesOnAndOneForAnotherOrderIsIgnored() throws Exception {
        WXAPIFactory.setInstalledApp(570425345);
        OrderPayActivity pay = payScreen(29);
        AppTestSupport.tap(pay.findViewById(R.id.wechatRadio));
        AppTestSupport.tap(pay.findViewById(R.id.confirmButton));
        waitUntil(() -> WXAPIFactory.getSentRequests().size() == 1);
        PayReq req = (PayReq) WXAPIFactory.getSentRequests().get(0);
        // Order payments carry the order id as extra data.
        assertEquals("7", req.extData);

        PayResp other = new PayResp();
        other.errCode = 0;
        other.extData = "8";
        Robolectric.buildActivity(WXPayEntryActivity.class).setup().get().onResp(other);
        // Runs any posted work so a wrong reaction to order 8 would be visible before the
        // assertion.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(pay.isFinishing());

        PayResp resp = new PayResp();
        resp.errCode = 0;
        resp.extData = req.extData;
        // Each result arrives in a new entry activity, as it would from the chat app.
        Robolectric.buildActivity(WXPayEntryActivity.class).setup().get().onResp(resp);
        waitUntil(() -> pay.isFinishing());
        assertEquals(pay.getString(R.string.order_pay_success), ShadowToast.getTextOfLatestToast());
        assertEquals(AddCleanActivity.class.getName(),
                shadowOf(pay).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Checks that installing the pay client while the pay screen is open pays the order without
     * another tap.
     */
    @Test
    public void installingThePayClientOnThePayScreenPaysTheOrder() throws Exception {
        PayTask.setPayResult(paidResult(1, 29));
        OrderPayActivity pay = payScreen(29);
        PackageInfo client = new PackageInfo();
        client.packageName = "com.alipay.android.app";
        // The package must be installed in the package manager before the broadcast, so the screen
        // can find it when it reacts.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(client);
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.alipay.android.app")));
        // The added-package broadcast starts the payment with the paid result set above, and the
        // screen finishes once it is verified.
        waitUntil(() -> pay.isFinishing());
        assertEquals(AddCleanActivity.class.getName(),
                shadowOf(pay).getNextStartedActivity().getComponent().getClassName());
        synchronized (Backend.class) {
            assertEquals(1, Backend.store().table("orders").get(0).getInt("pay"));
        }
    }

    /**
     * Checks that the pay screen asks the server about the order again on each resume and moves on
     * once the server reports it paid.
     */
    @Test
    public void payScreenPollsTheOrderAgainOnReturnAndMovesOnOnceTheServerHasItPaid() throws Exception {
        ActivityController<OrderPayActivity> screen =
                Robolectric.buildActivity(OrderPayActivity.class, payIntent(29, 8)).setup();
        OrderPayActivity pay = screen.get();
        // Gives the first order check time to finish so the screen is known to stay open while the
        // order is unpaid.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(pay.isFinishing());
        // The order is marked paid while the screen is paused, so only the check on resume can see
        // it.
        screen.pause();
        synchronized (Backend.class) {
            Backend.store().table("orders").get(0).put("pay", 1);
        }
        screen.resume();
        waitUntil(() -> pay.isFinishing());
        assertEquals(AddCleanActivity.class.getName(),
                shadowOf(pay).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Checks that a paid recharge with an invoice stores the invoice on the server with the
     * payment's details.
     */
    @Test
    public void rechargeWithInvoiceAsksTheServerForItOncePaid() throws Exception {
        PayTask.setPayResult(paidResult(1, 1000));
        UserBalanceRechargeActivity recharge = rechargeScreen(1);
        AppTestSupport.tap(recharge.findViewById(R.id.user_balance_recharge_alipay));
        fillInvoice(recharge, "上海某某科技有限公司");
        // The receiver's mobile is prefilled with the signed-in phone number, which fillInvoice
        // does not touch.
        assertEquals("13800000002", ((EditText) recharge.findViewById(
                R.id.user_balance_recharge_invoice_receiver_mobile)).getText().toString());
        AppTestSupport.tap(recharge.findViewById(R.id.user_balance_recharge_submit_button));
        waitUntil(() -> recharge.isFinishing());
        assertEquals(MainActivity.class.getName(),
                shadowOf(recharge).getNextStartedActivity().getComponent().getClassName());
        // The invoice does not change the credit: 1000 plus the 100 payback.
        assertEquals(1100.0, serverBalance(userId), 0.001);
        synchronized (Backend.class) {
            // The invoice row for this user, written after the payment was verified.
            JSONObject invoice = Backend.store().rowsOf("invoices", userId).get(0);
            // The invoice amount is the paid 1000, not 1100 with payback.
            assertEquals(1000, invoice.getInt("amount"));
            assertEquals("上海某某科技有限公司", invoice.getString("title"));
            assertEquals("上海市浦东新区世纪大道1号", invoice.getString("invoice_address"));
            assertEquals("13800000002", invoice.getString("invoice_mobile"));
            // The trade number is the one inside the paid result, 1.
            assertEquals("1", invoice.getString("out_trade_no"));
            // Every recharge invoice in these tests has this fixed content.
            assertEquals("预付服务费", invoice.getString("content"));
        }
    }

    /**
     * Checks that a blank invoice title stops the recharge before any trade is created.
     */
    @Test
    public void invoiceWithAnEmptyTitleIsRefusedBeforePaying() throws Exception {
        UserBalanceRechargeActivity recharge = rechargeScreen(1);
        AppTestSupport.tap(recharge.findViewById(R.id.user_balance_recharge_alipay));
        // A title of one space counts as empty, so the title check ignores surrounding whitespace.
        fillInvoice(recharge, " ");
        AppTestSupport.tap(recharge.findViewById(R.id.user_balance_recharge_submit_button));
        // The refusal is shown at once in a dialog, so no waiting is needed.
        TextView message = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message);
        assertEquals(recharge.getString(R.string.str_invoice_error), message.getText().toString());
        // Gives any background request time to reach the server before the test checks that no
        // trade row exists.
        Thread.sleep(300);
        synchronized (Backend.class) {
            assertTrue(Backend.store().table("trades").isEmpty());
        }
    }
}
