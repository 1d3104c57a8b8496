/*
 * Shows the bill for an order passed in the launching intent and takes payment for it through
 * Alipay, WeChat Pay or UnionPay. onCreate registers the WeChat API and two broadcast receivers,
 * and initViews then either shows the order's fixed cash amount or asks the server for a fee
 * breakdown. Every server call goes through RequestSender with an integer request code and comes
 * back to onResponse, which closes the progress dialog and dispatches on that code. While the
 * screen is resumed, a Timer runs PayPollTask every 30 seconds; refreshOrder moves on through
 * goNextPage once the server reports the order paid. exitPage, onPause and onDestroy share the
 * teardown of the timer and the receivers.
 */
package com.evmevik.main.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evmevik.main.R;
import com.evmevik.main.data.AccountSignData;
import com.evmevik.main.data.AccountVerifyData;
import com.evmevik.main.data.BaseData;
import com.evmevik.main.data.BillDetailDataResult;
import com.evmevik.main.data.MyOrderData;
import com.evmevik.main.data.MyOrderDataResult;
import com.evmevik.main.data.OrderCashData;
import com.evmevik.main.data.UpPayTnData;
import com.evmevik.main.data.UserCancleMyOrderData;
import com.evmevik.main.data.UserSubmitSuggestionData;
import com.evmevik.main.data.WechatSignData;
import com.evmevik.main.data.WechatSignResult;
import com.evmevik.main.util.DialogUtils;
import com.evmevik.main.util.PaymentStarter;
import com.evmevik.main.util.RequestParams;
import com.evmevik.main.util.RequestSender;
import com.evmevik.main.util.ResponseListener;
import com.evmevik.main.util.TextUtil;
import com.evmevik.main.util.WechatInstallChecker;
import com.evmevik.main.view.ClickCallback;
import com.evmevik.main.view.MyRadioGroup;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Timer;

public class OrderPayActivity extends BaseActivity implements View.OnClickListener, ResponseListener {
    /**
     * Request codes passed to RequestSender and matched again in onResponse to route each reply;
     * the cancel and suggestion replies use the bare codes 15 and 11.
     */
    private static final int REQ_BILL_DETAIL = 42;

    private static final int REQ_REFRESH_ORDER = 19;

    private static final int REQ_LOAD_USER_INFO = 27;

    private static final int REQ_USER_CASH = 29;

    private static final int REQ_ALIPAY_SIGN = 30;

    private static final int REQ_ALIPAY_VERIFY = 31;

    private static final int REQ_UNIONPAY_TN = 58;

    /**
     * The same app id is passed to both createWXAPI and registerApp in onCreate.
     */
    private static final String WX_APP_ID = "YOUR_WECHAT_APP_ID";

    /**
     * Both action strings are added to the filter of payReceiver in registerPayReceiver.
     */
    private static final String MESSAGE_RECEIVED_ACTION = "com.anshifu.main.OrderPayActivity.WXP_MESSAGE_RECEIVED_ACTION";

    private static final String MY_ORDER_MESSAGE_RECEIVED_ACTION = "com.anshifu.main.MyOrderDetailActivity.ACT_MESSAGE_RECEIVED_ACTION";

    private MyRadioGroup payTypeGroup = null;

    LinearLayout payButton = null;

    /**
     * Holds whichever progress dialog is showing, so onResponse, onPause and onDestroy can cancel
     * it; each new request overwrites it.
     */
    private ProgressDialog progressDialog = null;

    private TextView priceLabel;

    private EditText amountInput;

    private View confirmButton;

    private IWXAPI wxApi;

    private PayMessageReceiver payReceiver;

    private boolean receiverRegistered;

    /**
     * The order being paid; refreshOrder replaces it with the server's copy when the ids match.
     */
    MyOrderData order;

    /**
     * Set in onClick to the chosen method: 0 for Alipay, 1 for WeChat, 2 for UnionPay.
     */
    private int payType = 0;

    /**
     * Static, so it is shared by every instance of this activity; it is true between onResume and
     * onPause.
     */
    public static boolean visible;

    /**
     * Null whenever no polling is scheduled; startPolling relies on this to avoid scheduling
     * twice.
     */
    private Timer pollTimer;

    /**
     * 订单各项费用的视图
     */
    private LinearLayout totalLayout, baseFeeLayout, timeFeeLayout, hotelFeeLayout, returnFeeLayout, distFeeLayout,
            couponLayout, nightFeeLayout, amountLayout, payableLayout;

    /**
     * 订单各项费用的显示文字视图
     */
    private TextView totalText, baseFeeText, timeFeeText, hotelFeeText, returnFeeText, distFeeText, couponText,
            nightFeeText, amountText, payableText;

    /**
     * 订单各项费用理由的显示视图
     */
    private TextView baseReasonText, timeReasonText, hotelReasonText, returnReasonText, distReasonText,
            nightReasonText;

    private LinearLayout cashInputLayout, cashAmountLayout;

    private RelativeLayout amountInputLayout;

    private ImageView adviceIcon;

    private TextView adviceLabelText, adviceTitleText, adviceHintText, cashAmountText;

    private EditText adviceInput;

    RatingBar ratingBar;

    private RelativeLayout unionPayLayout, alipayLayout, wechatPayLayout;

    private TextView unionPayText, alipayText, wechatPayText;

    /**
     * Read from the intent extra "comeType"; the value 1 changes where goNextPage goes and makes
     * exitPage ask about cancelling.
     */
    private int comeType = 0;

    // 银联支付模式
    private String payMode = "00";

    /**
     * Without an "order" extra, exitPage runs while order is still null, so askCancel is false and
     * the activity simply finishes with nothing registered.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().hasExtra("order")) {
            Serializable order = getIntent().getSerializableExtra("order");
            if (order instanceof MyOrderData) {
                this.order = (MyOrderData) order;
            }
            if (getIntent().hasExtra("comeType")) {
                comeType = getIntent().getIntExtra("comeType", 0);
            }
            // The WeChat API is created before the views so that the WeChat branch of onClick can
            // query it.
            wxApi = WXAPIFactory.createWXAPI(this, WX_APP_ID);
            wxApi.registerApp(WX_APP_ID);
            setContentView(R.layout.activity_order_pay);
            initViews();
            registerPayReceiver();
        } else {
            Toast.makeText(getApplicationContext(), R.string.id_error, Toast.LENGTH_SHORT).show();
            exitPage();
        }
    }

    private void initViews() {
        payTypeGroup = (MyRadioGroup) findViewById(R.id.radioGroup);
        // setupListeners is called here, right after the group is found and before any button is
        // read.
        payTypeGroup.setupListeners();
        payButton = (LinearLayout) findViewById(R.id.confirmButton);
        priceLabel = (TextView) findViewById(R.id.priceTotalText);
        amountInput = (EditText) findViewById(R.id.amountEdit);
        confirmButton = findViewById(R.id.confirmView);
        payButton.setOnClickListener(this);
        baseFeeLayout = (LinearLayout) findViewById(R.id.baseLayout);
        baseFeeText = (TextView) findViewById(R.id.baseText);
        baseReasonText = (TextView) findViewById(R.id.baseReasonText);
        timeFeeLayout = (LinearLayout) findViewById(R.id.timeLayout);
        timeFeeText = (TextView) findViewById(R.id.timeText);
        timeReasonText = (TextView) findViewById(R.id.timeReasonText);
        hotelFeeLayout = (LinearLayout) findViewById(R.id.tollLayout);
        hotelFeeText = (TextView) findViewById(R.id.tollText);
        hotelReasonText = (TextView) findViewById(R.id.tollReasonText);
        distFeeLayout = (LinearLayout) findViewById(R.id.distanceLayout);
        distFeeText = (TextView) findViewById(R.id.distanceText);
        distReasonText = (TextView) findViewById(R.id.distanceReasonText);
        returnFeeLayout = (LinearLayout) findViewById(R.id.returnLayout);
        returnFeeText = (TextView) findViewById(R.id.returnFeeText);
        returnReasonText = (TextView) findViewById(R.id.returnReasonText);
        amountLayout = (LinearLayout) findViewById(R.id.amountLayout);
        amountText = (TextView) findViewById(R.id.amountText);
        nightFeeLayout = (LinearLayout) findViewById(R.id.nightLayout);
        nightFeeText = (TextView) findViewById(R.id.nightText);
        nightReasonText = (TextView) findViewById(R.id.nightReasonText);
        couponLayout = (LinearLayout) findViewById(R.id.couponLayout);
        couponText = (TextView) findViewById(R.id.couponText);
        totalLayout = (LinearLayout) findViewById(R.id.totalLayout);
        totalText = (TextView) findViewById(R.id.totalText);
        payableLayout = (LinearLayout) findViewById(R.id.payableLayout);
        payableText = (TextView) findViewById(R.id.payableText);
        cashInputLayout = (LinearLayout) findViewById(R.id.cashLayout);
        cashAmountLayout = (LinearLayout) findViewById(R.id.cashAmountLayout);
        amountInputLayout = (RelativeLayout) findViewById(R.id.amountInputLayout);
        cashAmountText = (TextView) findViewById(R.id.cashAmountText);
        adviceLabelText = (TextView) findViewById(R.id.adviceLabelText);
        adviceTitleText = (TextView) findViewById(R.id.adviceTitleText);
        adviceIcon = (ImageView) findViewById(R.id.adviceIcon);
        adviceInput = (EditText) findViewById(R.id.adviceEditText);
        adviceHintText = (TextView) findViewById(R.id.adviceText);
        wechatPayLayout = (RelativeLayout) findViewById(R.id.wechatLayout);
        wechatPayLayout.setOnClickListener(this);
        alipayLayout = (RelativeLayout) findViewById(R.id.alipayLayout);
        alipayLayout.setOnClickListener(this);
        unionPayLayout = (RelativeLayout) findViewById(R.id.unionPayLayout);
        unionPayLayout.setOnClickListener(this);
        wechatPayText = (TextView) findViewById(R.id.wechatPayText);
        alipayText = (TextView) findViewById(R.id.alipayText);
        unionPayText = (TextView) findViewById(R.id.unionPayText);
        ratingBar = (RatingBar) findViewById(R.id.adviceStarBar);
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // The rating is mapped to a label in whole-star bands: 0.5 gives the first label,
                // 2.5 gives "一般", and 4 or more gives the last.
                if (rating < 1) {
                    adviceLabelText.setText("非常不满意");
                } else if (rating < 2) {
                    adviceLabelText.setText("不满意");
                } else if (rating < 3) {
                    adviceLabelText.setText("一般");
                } else if (rating < 4) {
                    adviceLabelText.setText("满意");
                } else {
                    adviceLabelText.setText("非常满意");
                }
            }
        });
        // For service types 8, 12, 14 and 15 the amount is fixed by order.amount_cash and shown
        // read-only; for every other type the user types the amount and the fee breakdown is
        // fetched.
        if (order.service_type == 8 || order.service_type == 12
                || order.service_type == 14 || order.service_type == 15) {
            amountInputLayout.setVisibility(View.GONE);
            cashAmountText.setVisibility(View.VISIBLE);
            cashInputLayout.setVisibility(View.GONE);
            cashAmountText.setText(order.amount_cash + "");
        } else {
            amountInputLayout.setVisibility(View.VISIBLE);
            cashAmountText.setVisibility(View.GONE);
            cashInputLayout.setVisibility(View.VISIBLE);
            cashAmountLayout.setVisibility(View.GONE);
            requestBillDetail();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        visible = true;
        startPolling();
    }

    /**
     * Starts with no delay and then repeats every 30000 ms; the null check keeps repeated onResume
     * calls from stacking timers.
     */
    private void startPolling() {
        if (pollTimer == null) {
            pollTimer = new Timer();
            pollTimer.schedule(new PayPollTask(this), 0, 30000);
        }
    }

    /**
     * Reloads the order under REQ_REFRESH_ORDER; showProgress is false for the silent refresh
     * after a cash payment.
     */
    protected void refreshOrder(boolean showProgress) {
        RequestParams p = new RequestParams();
        p.put("user_id", prefs.getInt("user_id"));
        p.put("user_token", prefs.getString("user_token"));
        p.put("order_id", order.order_id);
        if (RequestSender.send(REQ_REFRESH_ORDER, p, this)) {
            if (showProgress) {
                progressDialog = DialogUtils.showProgressDialog(this, getString(R.string.adding), null);
            }
        }
    }

    /**
     * The reply comes back as REQ_BILL_DETAIL and is drawn by showBillDetail.
     */
    private void requestBillDetail() {
        RequestParams p = new RequestParams();
        p.put("user_id", prefs.getInt("user_id"));
        p.put("user_token", app.userToken);
        p.put("order_id", order.order_id);
        if (RequestSender.send(REQ_BILL_DETAIL, p, this)) {
            progressDialog = DialogUtils.showProgressDialog(this, getString(R.string.adding), null);
        }
    }

    /**
     * Despite its name, this requests the WeChat Pay parameters: its reply under
     * REQ_LOAD_USER_INFO is read as a WechatSignResult and handed to sendWechatPay.
     */
    protected void loadUserInfo() {
        String amount = "";
        // This amount rule is repeated in requestUnionPay and requestAccountSign: fixed service
        // types use amount_cash and the rest use the typed text.
        if (order.service_type == 8 || order.service_type == 12
                || order.service_type == 14 || order.service_type == 15) {
            amount = order.amount_cash + "";
        } else {
            amount = amountInput.getText().toString();
        }
        if (TextUtil.isEmpty(amount)) {
            Toast.makeText(this, R.string.empty_amount, Toast.LENGTH_SHORT).show();
        } else if (amount.equals("0")) {
            Toast.makeText(this, R.string.empty_amount1, Toast.LENGTH_SHORT).show();
        } else {
            RequestParams p = new RequestParams();
            p.put("user_id", app.userId);
            p.put("user_token", app.userToken);
            p.put("order_id", order.order_id);
            p.put("amount", amount);
            if (RequestSender.send(REQ_LOAD_USER_INFO, p, this)) {
                // The button stays disabled until onResponse answers this code, whether the reply
                // is a result or null.
                payButton.setEnabled(false);
                progressDialog = DialogUtils.showProgressDialog(this, getString(R.string.loading_info), null);
            }
        }
    }

    /**
     * The next screen depends on this.order.service_type, while the parameter is only what gets
     * passed to the order detail page; whatever the branch, the page then exits through exitPage.
     */
    void goNextPage(MyOrderData order) {
        if (this.order.service_type == 8) {
            Intent i = new Intent(OrderPayActivity.this, AddCleanActivity.class);
            i.putExtra("payOk", true);
            startActivity(i);
        } else if (this.order.service_type == 12 || this.order.service_type == 14
                || this.order.service_type == 15) {
            // When comeType is 1, types 12, 14 and 15 return to MainActivity instead of their add
            // screens.
            if (comeType == 1) {
                startActivity(new Intent(this, MainActivity.class));
            } else {
                Intent i = new Intent();
                if (this.order.service_type == 12) {
                    i.setClass(OrderPayActivity.this, AddMaintainActivity.class);
                } else {
                    i.setClass(OrderPayActivity.this, AddPaintActivity.class);
                }
                i.putExtra("payOk", true);
                startActivity(i);
            }
        } else {
            Intent i = new Intent(OrderPayActivity.this, MyOrderDetailActivity.class);
            i.putExtra("order", order);
            startActivity(i);
        }
        exitPage();
    }

    @Override
    public void onResponse(int n, BaseData data) {
        // The dialog is closed first, so it is dismissed even when the reply is null or has an
        // unknown code.
        if (progressDialog != null) {
            progressDialog.cancel();
            progressDialog = null;
        }
        // A null reply means the request failed; for the payment codes the button is re-enabled so
        // the user can try again, and no other handling follows.
        if (data == null) {
            switch (n) {
            case REQ_LOAD_USER_INFO:
                // 微信支付请求失败
                payButton.setEnabled(true);
                break;
            case REQ_ALIPAY_SIGN:
                // 支付宝签名请求失败
                payButton.setEnabled(true);
                break;
            case REQ_ALIPAY_VERIFY:
                // 支付宝验签请求失败
                payButton.setEnabled(true);
                break;
            // 银联支付
            case REQ_UNIONPAY_TN:
                payButton.setEnabled(true);
                break;
            }
            return;
        }
        if (n == REQ_REFRESH_ORDER) {
            MyOrderDataResult result = (MyOrderDataResult) data;
            if (result.result == 0) {
                MyOrderData order = result.content;
                // A reply for another order id is ignored; pay equal to 1 is the only value that
                // leaves the page.
                if (this.order.order_id.equals(order.order_id)) {
                    this.order = order;
                    if (order.pay == 1) {
                        goNextPage(order);
                    }
                }
            }
        } else if (n == REQ_LOAD_USER_INFO) {
            WechatSignResult result = (WechatSignResult) data;
            // The button is re-enabled before status is checked, so both success and server
            // refusal leave it usable.
            payButton.setEnabled(true);
            if (result.result == 0) {
                // An outer result of 0 only means the request itself succeeded; content.status
                // must also be 0 before the WeChat client is opened.
                if (result.content.status == 0) {
                    sendWechatPay(result.content);
                } else {
                    Toast.makeText(this, result.content.message, Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(this, result.message, Toast.LENGTH_SHORT).show();
            }
        } else if (n == REQ_UNIONPAY_TN) {
            handleUnionPayTn(data);
        } else if (n == REQ_USER_CASH) {
            OrderCashData result = (OrderCashData) data;
            payButton.setEnabled(true);
            // A cash payment is confirmed by reloading the order without a dialog; goNextPage then
            // runs from that refresh if the order comes back paid.
            if (result.status == 0) {
                refreshOrder(false);
            } else {
                Toast.makeText(getApplicationContext(), result.message, Toast.LENGTH_SHORT).show();
            }
        } else if (n == REQ_ALIPAY_SIGN) {
            handleAccountSign(data);
        } else if (n == REQ_ALIPAY_VERIFY) {
            handleAccountVerify(data);
        } else if (n == REQ_BILL_DETAIL) {// 账单详情
            showBillDetail((BillDetailDataResult) data);
        } else if (n == 11) {
            UserSubmitSuggestionData result = (UserSubmitSuggestionData) data;
            if (result.result == 0) {
                // On a successful suggestion submit, the current rating and text are copied into
                // the local order, and driver_score is set to 1.
                order.driver_score = 1;
                order.advice_star = (int) ratingBar.getRating();
                order.advice_content = adviceInput.getText().toString();
            }
        } else if (n == 15) {// 取消订单
            UserCancleMyOrderData result = (UserCancleMyOrderData) data;
            if (result.result == 0) {
                finish();
            } else {
                Toast.makeText(getApplicationContext(), R.string.serve_error, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * A fee row is only made visible when its value is non-zero; this method never hides rows, so
     * rows keep whatever state the layout gave them.
     */
    private void showBillDetail(BillDetailDataResult result) {
        if (result.content == null) {
            return;
        }
        totalText.setText(result.content.amountCash + "");
        if (result.content.baseFee != 0) {
            baseFeeLayout.setVisibility(View.VISIBLE);
            baseReasonText.setText("(" + result.content.baseReason + ")");
            baseFeeText.setText(result.content.baseFee + "元");
        }
        if (result.content.distFee != 0) {
            distFeeLayout.setVisibility(View.VISIBLE);
            distFeeText.setText(result.content.distFee + "元");
            distReasonText.setText("(" + result.content.distReason + ")");
        }
        if (result.content.timeFee != 0) {
            timeFeeLayout.setVisibility(View.VISIBLE);
            timeFeeText.setText(result.content.timeFee + "元");
            timeReasonText.setText("(" + result.content.timeReason + ")");
        }
        if (result.content.hotelFee != 0) {
            hotelFeeLayout.setVisibility(View.VISIBLE);
            hotelReasonText.setText("(" + result.content.hotelReason + ")");
            hotelFeeText.setText(result.content.hotelFee + "元");
        }
        if (result.content.returnFee != 0) {
            returnFeeLayout.setVisibility(View.VISIBLE);
            returnReasonText.setText("(" + result.content.returnReason + ")");
            returnFeeText.setText(result.content.returnFee + "元");
        }
        if (result.content.nightFee != 0) {
            nightFeeLayout.setVisibility(View.VISIBLE);
            nightReasonText.setText("(" + result.content.nightReason + ")");
            nightFeeText.setText(result.content.nightFee + "元");
        }
        if (result.content.amountCoupon != 0) {
            couponLayout.setVisibility(View.VISIBLE);
            couponText.setText(result.content.amountCoupon + "元");
        }
        if (result.content.amount != 0) {
            amountLayout.setVisibility(View.VISIBLE);
            amountText.setText(result.content.amount + "元");
        }

        // The payable line shows the first non-zero of receivable, balance and cash; for example,
        // receivable 0, balance 30 and cash 20 shows "储值卡-30元", and all zeros hide the row.
        if (result.content.amountReceivable != 0) {
            payableLayout.setVisibility(View.VISIBLE);
            payableText.setText("后付费-" + result.content.amountReceivable + "元");
        } else if (result.content.amountBalance != 0) {
            payableLayout.setVisibility(View.VISIBLE);
            payableText.setText("储值卡-" + result.content.amountBalance + "元");
        } else if (result.content.amountCash != 0) {
            payableLayout.setVisibility(View.VISIBLE);
            payableText.setText("现金-" + result.content.amountCash + "元");
        } else {
            payableLayout.setVisibility(View.GONE);
        }
    }

    /**
     * With comeType 1 and service type 12, 14 or 15, the receivers and timer are left running
     * while the dialog asks whether to cancel the order; "否" finishes directly, and onDestroy then
     * does the teardown.
     */
    private void exitPage() {
        boolean askCancel = order != null && (order.service_type == 12 || order.service_type == 14
                || order.service_type == 15)
                && comeType == 1;
        // receiverRegistered keeps the pair from being unregistered twice, since both exitPage and
        // onDestroy perform this step.
        if (receiverRegistered && !askCancel) {
            unregisterReceiver(payReceiver);
            unregisterReceiver(statusReceiver);
            receiverRegistered = false;
        }
        if (pollTimer != null && !askCancel) {
            pollTimer.cancel();
            pollTimer = null;
        }
        if (askCancel) {

            DialogUtils.showConfirmDialog(this, "提示", "是否取消该订单", new ClickCallback() {
                @Override
                public void onConfirm() {
                    requestCancelOrder();
                }

            }, new ClickCallback() {
                @Override
                public void onConfirm() {
                    finish();
                }

            }, "是", "否");

        } else {
            finish();
        }
    }

    /**
     * The reply arrives under code 15, and onResponse finishes the activity when its result is 0.
     */
    final void requestCancelOrder() {
        RequestParams p = new RequestParams();
        p.put("user_id", prefs.getInt("user_id"));
        p.put("user_token", prefs.getString("user_token"));
        p.put("order_id", order.order_id);
        if (RequestSender.send(15, p, OrderPayActivity.this)) {
            progressDialog = DialogUtils.showProgressDialog(OrderPayActivity.this, getString(R.string.canceling_my_order), null);
        }
    }

    /**
     * Polling stops here and is restarted by onResume through startPolling, so no refresh runs
     * while the page is in the background.
     */
    @Override
    protected void onPause() {
        super.onPause();
        visible = false;
        if (progressDialog != null) {
            progressDialog.cancel();
            progressDialog = null;
        }
        if (pollTimer != null) {
            pollTimer.cancel();
            pollTimer = null;
        }
    }

    @Override
    public void onBack(View view) {
        exitPage();
    }

    /**
     * The hardware back key is consumed and routed through exitPage, so it gets the same cancel
     * prompt as the on-screen back.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitPage();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.confirmButton: {
            // Any checked id other than the Alipay and WeChat radios, including none at all, falls
            // through to UnionPay.
            int id = payTypeGroup.getCheckedRadioButtonId();
            if (id == R.id.alipayRadio) {
                // 支付宝支付
                payType = 0;
                // For Alipay the button is disabled before the auth check, which is why
                // requestAccountSign re-enables it when it rejects the amount.
                payButton.setEnabled(false);
                PaymentStarter.startAuthCheck(this, payHandler);
            } else if (id == R.id.wechatRadio) {
                // 微信支付
                payType = 1;
                // The installed WeChat client's API level must be at least this constant; if it is
                // lower, a message dialog is shown and no request is sent.
                boolean supported = wxApi.getWXAppSupportAPI() >= 0x22000001;
                if (supported) {
                    loadUserInfo();
                } else {
                    DialogUtils.showMessageDialog(OrderPayActivity.this, getString(R.string.wchat_support), null);
                }
            } else {
                // 银联支付
                payType = 2;
                requestUnionPay();
            }
            break;
        }
        default:
            break;
        }
    }

    /**
     * Both receivers are registered together and flagged by a single boolean, so they must also be
     * unregistered together.
     */
    public void registerPayReceiver() {
        payReceiver = new PayMessageReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.setPriority(1000);
        filter.addAction(MESSAGE_RECEIVED_ACTION);
        filter.addAction(MY_ORDER_MESSAGE_RECEIVED_ACTION);
        registerReceiver(payReceiver, filter);
        // Package broadcasts carry a "package:" data URI, so without addDataScheme this filter
        // would not match ACTION_PACKAGE_ADDED.
        IntentFilter installFilter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        installFilter.addDataScheme("package");
        registerReceiver(statusReceiver, installFilter);
        receiverRegistered = true;
    }

    /**
     * 处理获取银联支付TN码请求结果
     */
    private void handleUnionPayTn(BaseData data) {
        // The button is re-enabled first; only a result of 0 goes on to open the UnionPay screen
        // with the returned tn.
        UpPayTnData result = (UpPayTnData) data;
        payButton.setEnabled(true);
        if (result.result == 0) {
            startUnionPay(result.tn);
        } else {
            Toast.makeText(this, result.message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 请求获取银联支付TN码
     */
    private void requestUnionPay() {
        // Follows the same amount rule and checks as loadUserInfo, but sends under
        // REQ_UNIONPAY_TN.
        String amount = "";
        if (order.service_type == 8 || order.service_type == 12
                || order.service_type == 14 || order.service_type == 15) {
            amount = order.amount_cash + "";
        } else {
            amount = amountInput.getText().toString();
        }
        if (TextUtil.isEmpty(amount)) {
            Toast.makeText(this, R.string.empty_amount, Toast.LENGTH_SHORT).show();
        } else if (amount.equals("0")) {
            Toast.makeText(this, R.string.empty_amount1, Toast.LENGTH_SHORT).show();
        } else {
            RequestParams p = new RequestParams();
            p.put("user_id", app.userId);
            p.put("user_token", app.userToken);
            p.put("order_id", order.order_id);
            p.put("amount", amount);
            if (RequestSender.send(REQ_UNIONPAY_TN, p, this)) {
                payButton.setEnabled(false);
                progressDialog = DialogUtils.showProgressDialog(this, getString(R.string.loading_info), null);
            }
        }
    }

    /**
     * 启动银联支付流程
     */
    private void startUnionPay(String tn) {
        // payMode goes unchanged to UPPayAssistEx; the outcome comes back through
        // onActivityResult.
        UPPayAssistEx.startPayByJAR(this, PayActivity.class, null, null, tn, payMode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null result intent is ignored, so a return without data shows no dialog.
        if (data == null) {
            return;
        }
        // A pay_result other than success, fail or cancel leaves the message empty, but the dialog
        // still appears.
        String payResult = "";
        String str = data.getExtras().getString("pay_result");
        if (str.equalsIgnoreCase("success")) {
            payResult = "支付成功！";
        } else if (str.equalsIgnoreCase("fail")) {
            payResult = "支付失败！";
        } else if (str.equalsIgnoreCase("cancel")) {
            payResult = "用户取消了支付";
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("支付结果通知");
        builder.setMessage(payResult);
        builder.setInverseBackgroundForced(true);
        // The raw result string goes to PayConfirmListener, which receives it when the dialog's
        // button is pressed.
        builder.setNegativeButton("确定", new PayConfirmListener(this, str));
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * The final teardown: the dialog, the receivers and the timer are each released here if still
     * present.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (progressDialog != null) {
            progressDialog.cancel();
            progressDialog = null;
        }
        if (receiverRegistered) {
            unregisterReceiver(payReceiver);
            unregisterReceiver(statusReceiver);
            receiverRegistered = false;
        }
        if (pollTimer != null) {
            pollTimer.cancel();
            pollTimer = null;
        }
    }

    /**
     * Reset to 0 in handleAccountSign before each Alipay payment starts.
     */
    private int signState = 0;

    /**
     * Created at field initialization with this activity, so it already exists when onClick passes
     * it to PaymentStarter.
     */
    Handler payHandler = new OrderPayResultHandler(this);

    /**
     * Copies the server's signed fields one-to-one into a PayReq and attaches the order id as
     * extData before sending it to the WeChat client.
     */
    private void sendWechatPay(WechatSignData data) {
        PayReq req = new PayReq();
        req.appId = data.appid;
        req.partnerId = data.partnerid;
        req.prepayId = data.prepayid;
        req.nonceStr = data.noncestr;
        req.timeStamp = data.timestamp;
        req.packageValue = data.packagevalue;
        req.sign = data.sign;
        req.extData = order.order_id;
        wxApi.sendReq(req);
    }

    /**
     * The sign request goes out only when WechatInstallChecker.check returns true; otherwise
     * nothing is sent.
     */
    final void checkThenPay() {
        WechatInstallChecker checker = new WechatInstallChecker(OrderPayActivity.this);
        boolean installed = checker.check();
        if (installed) {
            requestAccountSign();
        }
    }

    final void requestAccountSign() {
        String amount = "";
        if (order.service_type == 8 || order.service_type == 12
                || order.service_type == 14 || order.service_type == 15) {
            amount = order.amount_cash + "";
        } else {
            amount = amountInput.getText().toString();
        }
        // The button is re-enabled on both invalid-amount branches, undoing the disable done in
        // onClick for Alipay.
        if (TextUtil.isEmpty(amount)) {
            Toast.makeText(this, R.string.empty_amount, Toast.LENGTH_SHORT).show();
            payButton.setEnabled(true);
        } else if (amount.equals("0")) {
            Toast.makeText(this, R.string.empty_amount1, Toast.LENGTH_SHORT).show();
            payButton.setEnabled(true);
        } else {
            RequestParams p = new RequestParams();
            p.put("user_id", app.userId);
            p.put("user_token", app.userToken);
            p.put("order_id", order.order_id);
            p.put("amount", amount);
            if (RequestSender.send(REQ_ALIPAY_SIGN, p, this)) {
                payButton.setEnabled(false);
                progressDialog = DialogUtils.showProgressDialog(this, getString(R.string.loading_info), null);
            }
        }
    }

    private void handleAccountSign(BaseData data) {
        AccountSignData result = (AccountSignData) data;
        payButton.setEnabled(true);
        if (result.result == 0) {
            // After a successful sign reply, result.info is handed to PaymentStarter with
            // payHandler, which receives the outcome of the payment.
            signState = 0;
            PaymentStarter.startPayment(this, result.info, payHandler);
        } else {
            Toast.makeText(this, result.message, Toast.LENGTH_SHORT).show();
        }
    }

    private void handleAccountVerify(BaseData data) {
        AccountVerifyData result = (AccountVerifyData) data;
        payButton.setEnabled(true);
        // A result of 0 shows the verification_failed dialog. For any other result, success
        // requires resultCode to be "9000" and goes on to goNextPage.
        if (result.result == 0) {
            DialogUtils.showMessageDialog(this, getString(R.string.verification_failed), null);
        } else {
            // resultCode is package-visible and is not assigned in this class, so it has to be set
            // before this reply arrives.
            if (resultCode.equals("9000")) {
                Toast.makeText(getApplicationContext(), R.string.verification_success, Toast.LENGTH_SHORT).show();
                goNextPage(order);
            } else {
                DialogUtils.showMessageDialog(this, getString(R.string.verification_no_success), null);
            }
        }
    }

    /**
     * Package-visible so that other classes in the package can set them; of the three, only
     * resultCode is read in this class.
     */
    String resultCode, payNote, payReference;

    /**
     * The data is URL-encoded as UTF-8 before sending; every Java platform must support UTF-8, so
     * the catch is not reached in practice.
     */
    void requestAccountVerify(String data, String sign) {
        try {
            data = URLEncoder.encode(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        RequestParams p = new RequestParams();
        p.put("user_id", app.userId);
        p.put("user_token", app.userToken);
        p.put("data", data);
        p.put("sign", sign);
        // The parameters go in the extra-params slot, and an empty RequestParams fills the first
        // slot.
        if (RequestSender.sendWithExtraParams(REQ_ALIPAY_VERIFY, new RequestParams(), p, this)) {
            payButton.setEnabled(false);
            progressDialog = DialogUtils.showProgressDialog(this, getString(R.string.verifying_payment), null);
        }
    }

    /**
     * Created at field initialization so it already exists when registerPayReceiver registers it
     * for package-install broadcasts.
     */
    private BroadcastReceiver statusReceiver = new AlipayInstallReceiver(this);
}
