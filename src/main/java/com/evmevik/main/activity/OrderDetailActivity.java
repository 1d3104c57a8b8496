/*
 * Shows a pending driver order built from the launching intent and lets the user confirm it.
 * onCreate reads the order extras and fills the views. It keeps submit disabled and requests the
 * user's coupons (request 6); that reply stores the list and enables submit. Submitting does one
 * of three things: it asks whether more drivers are wanted, passes every order value on to
 * OrderCouponActivity, or sends the order directly (request 7). A successful order reply uploads
 * the recorded voice file (request 8) when voiceFlag is 1, and then, or right away otherwise,
 * returns to MainActivity. Every reply first cancels whatever progress dialog progressDialog
 * holds.
 */
package com.evmevik.main.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.evmevik.main.R;
import com.evmevik.main.data.AddOrderData;
import com.evmevik.main.data.AddOrderResult;
import com.evmevik.main.data.BaseData;
import com.evmevik.main.data.UserCouponListData;
import com.evmevik.main.listener.DriverCountListener;
import com.evmevik.main.util.ChoiceDialogs;
import com.evmevik.main.util.DialogUtils;
import com.evmevik.main.util.RequestParams;
import com.evmevik.main.util.RequestSender;
import com.evmevik.main.util.ResponseListener;
import com.evmevik.main.util.StringUtils;


import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 订单详情页
 */
public class OrderDetailActivity extends BaseActivity implements
        View.OnClickListener, DriverCountListener, ResponseListener {

    private TextView departureView;
    private TextView driverNumView;
    private TextView mobileView;
    private TextView registerView;
    private TextView timeView;
    private Button playButton;
    private Button closeButton;
    private Button submitButton;
    private TextView driverPickerView;
    private AlertDialog driverPickerDialog;
    private ProgressDialog progressDialog;
    private MediaPlayer player;
    /**
     * Coupons from the request 6 reply; null until that reply arrives, and the submit button stays
     * disabled until then.
     */
    private List couponList;

    /**
     * Copied from app.pendingDriverCount in onCreate; when above zero, submitting asks for
     * confirmation instead of ordering.
     */
    int calledDriverCount;
    /**
     * Number of drivers to order; it comes from the intent (default 0) and is later replaced by
     * the count parsed in onDriverNumberSet.
     */
    private int driverNum;
    /**
     * Requested hour and minute; both -1, the intent default, mean an immediate order, shown with
     * the order-now text.
     */
    private int orderHour;
    private int orderMinute;
    /**
     * 1 when a voice recording goes with the order. In that case the play and close buttons are
     * active and the recording is uploaded after the order is placed.
     */
    private int voiceFlag;
    private double longitude;
    private double latitude;
    /**
     * Comma-joined ids of the chosen drivers, as passed by the caller.
     */
    private String driverId;
    private String departure;// 出发地
    private String userCity;// 出发城市
    private String comment;

    /**
     * 上传语音文件
     *
     * @param orderId
     */
    private void uploadRecording(String orderId) {
        // Must match the path OrderMoreActivity records to and playRecording reads:
        // evmevik/record.mp3 on external storage.
        String sdCard = Environment.getExternalStorageDirectory().getPath();
        String dirStr = sdCard + "/evmevik";
        String fileName = dirStr + "/record.mp3";

        // The order ids and credentials go as plain pairs; the recording goes as the voice file
        // pair, whose value is the path prefixed with file:.
        List headerParams = new ArrayList();
        headerParams.add(new BasicNameValuePair("user_id", "" + app.userId));
        headerParams.add(new BasicNameValuePair("user_token",
                app.userToken));
        // orderId may hold several ids joined by commas, as built in onResponse for request 7.
        headerParams.add(new BasicNameValuePair("order_id", orderId));
        List files = new ArrayList();
        files.add(new BasicNameValuePair("voice", "file:" + fileName));

        // If the upload cannot be sent, the order already exists, so the screen goes home without
        // the recording instead of waiting for a code 8 reply.
        if (request(8, headerParams, files)) {
            progressDialog = DialogUtils.showProgressDialog(OrderDetailActivity.this,
                    getString(R.string.prompt_voice_loading), null);
        } else {
            goHomeAfterOrder();
        }

    }

    /**
     * 显示选择司机数量
     */
    private void showDriverNumberPicker() {
        // Five entries for one to five drivers, each a space, the number and the title_driver_num
        // text. The dialog is built once here and shown when the picker view is tapped.
        String[] items = new String[5];
        for (int i = 0; i < 5; i++) {
            items[i] = " " + (i + 1) + getString(R.string.title_driver_num);
        }

        // 创建选择对话框
        driverPickerDialog = ChoiceDialogs.create(this, items, driverNumView,
                getString(R.string.prompt_driver_num));
    }

    /**
     * 更新用户优惠券列表
     */
    private void loadCouponList() {
        // Only the user id is sent; the code 6 reply sets couponList and enables the submit
        // button.
        List headerParams = new ArrayList();
        headerParams.add(new BasicNameValuePair("user_id", ""
                + app.userId));
        this.request(6, headerParams);
    }

    /**
     * 提交订单
     */
    final void submitOrder() {
        // Drivers already summoned in this session come first: the user must confirm before
        // anything else, and the answer goes to MoreDriverDialogListener.
        if (calledDriverCount > 0) {
            DialogUtils.showConfirmDialog(
                    OrderDetailActivity.this,
                    "您已成功召唤了" + calledDriverCount
                            + "名司机，您确定是否还需要更多的司机？",
                    new MoreDriverDialogListener(this));
        } else if (couponList.size() > 0
                || prefs.getInt("payType") == 0) {
            // 去优惠券页面
            Intent intent = new Intent();
            // Any coupon, or a cached payType of 0 written by UserAccountActivity, routes through
            // the coupon page, which receives every order value gathered here; this screen stays
            // open.
            intent.setClass(OrderDetailActivity.this,
                    OrderCouponActivity.class);
            intent.putExtra("driver_num", driverNum);// 司机数量
            intent.putExtra("driver_id", driverId);// 附近司机ID
            intent.putExtra("order_hour", orderHour);// 订单时间
            intent.putExtra("order_minute", orderMinute);
            intent.putExtra("order_longitude", longitude);// 经度
            intent.putExtra("order_latitude", latitude);// 纬度
            intent.putExtra("order_voice", voiceFlag);// 是否语音
            intent.putExtra("departure", departure);// 出发地
            intent.putExtra("user_city", userCity);// 出发城市
            intent.putExtra("comment", comment);
            intent.putExtra("user_coupon", (Serializable) couponList);// 优惠券列表
            OrderDetailActivity.this.startActivity(intent);

        } else {
            // 提交订单
            synchronized (this) {
                // The enabled state doubles as a sent flag: it is cleared once the order request
                // goes out, so a second tap under the lock sends nothing.
                if (submitButton.isEnabled()) {
                    // Place and city come from the app session fields rather than departure and
                    // userCity; coupon_data and comment are sent empty and pay_type is fixed at 0.
                    List headerParams = new ArrayList();
                    headerParams.add(new BasicNameValuePair("user_id", ""
                            + app.userId));
                    headerParams.add(new BasicNameValuePair("user_token",
                            app.userToken));
                    headerParams.add(new BasicNameValuePair("city",
                            StringUtils.toParam(app.userCity)));// 订单城市
                    headerParams.add(new BasicNameValuePair("district",
                            StringUtils.toParam(app.district)));// 行政区域
                    headerParams.add(new BasicNameValuePair("departure",
                            StringUtils.toParam(app.address)));// 出发地
                    headerParams.add(new BasicNameValuePair("depart_longitude",
                            "" + longitude));// 出发地经度
                    headerParams.add(new BasicNameValuePair("depart_latitude", ""
                            + latitude));// 出发地纬度
                    headerParams.add(new BasicNameValuePair("driver_num", ""
                            + driverNum));// 司机数量
                    headerParams.add(new BasicNameValuePair("driver_id",
                            driverId));// 附近司机ID
                    headerParams.add(new BasicNameValuePair("request_hour", ""
                            + orderHour));
                    headerParams.add(new BasicNameValuePair("request_minute",
                            "" + orderMinute));
                    headerParams.add(new BasicNameValuePair("coupon_data", ""));// 优惠券
                    headerParams.add(new BasicNameValuePair("comment", ""));// 备注说明
                    headerParams.add(new BasicNameValuePair("pay_type", "0"));// 支付方式
                    headerParams.add(new BasicNameValuePair("voice", ""
                            + voiceFlag));// 是否录音
                    // Submit is disabled only after a successful send, so the user can tap again
                    // when the send fails.
                    if (request(7, headerParams)) {
                        progressDialog = DialogUtils.showProgressDialog(this,
                                getString(R.string.prompt_driver_order_submitting), null);
                        submitButton.setEnabled(false);
                    }
                }
            }
        }
    }

    /**
     * 尝试跳转回首页
     */
    private void goHomeAfterOrder() {
        // Reached after a successful order, with or without the voice upload.
        // FLAG_ACTIVITY_CLEAR_TOP removes the activities above an existing MainActivity in the
        // task, and finish closes this one too.
        Toast.makeText(getBaseContext(), R.string.alert_order_success,
                Toast.LENGTH_SHORT).show();
        Intent intent = new Intent();
        intent.setClass(OrderDetailActivity.this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        OrderDetailActivity.this.startActivity(intent);
        finish();
    }

    /**
     * 播放录音
     */
    private void playRecording() {
        // Reads the same record.mp3 that OrderMoreActivity writes.
        String sdCard = Environment.getExternalStorageDirectory().getPath();
        String dirStr = sdCard + "/evmevik";
        String fileName = dirStr + "/record.mp3";

        // Stops and releases any previous player, so repeated taps restart playback instead of
        // layering players.
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
        // Any exception from creating or starting the player is printed and playback is skipped.
        try {
            player = MediaPlayer.create(OrderDetailActivity.this,
                    Uri.parse("file://" + fileName));
            player.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void closeActivity() {
        finish();
    }

    @Override
    public void onResponse(int requestCode, BaseData data) {

        // Every reply ends the current wait, so the progress dialog is closed before the code is
        // checked.
        if (progressDialog != null) {
            progressDialog.cancel();
            progressDialog = null;
        }
        // A null reply only closes the dialog.
        if (data != null) {

            if (requestCode == 6) {
                UserCouponListData userCouponListData = (UserCouponListData) data;
                this.couponList = userCouponListData.couponList;
                // Submit becomes usable only now, once couponList is set for the branch choice in
                // submitOrder.
                this.submitButton.setEnabled(true);
            } else if (requestCode == 7) {

                AddOrderResult addOrderResult = (AddOrderResult) data;
                AddOrderData addOrderData = addOrderResult.content;
                // Success needs result 0 and a content object; anything else shows the
                // driver-not-available message.
                if (addOrderResult.result == 0 && addOrderData != null) {
                    // A single id comes back in orderId, several in ordersId.
                    if (addOrderData.ordersId.isEmpty() && addOrderData.orderId != null) {
                        addOrderData.ordersId.add(addOrderData.orderId);
                    }

                    // Joins the ids with commas: ids 12 and 15 give "12,15", and a single orderId
                    // 12 with an empty ordersId gives "12".
                    String orderIds = "";
                    for (int i = 0; i < addOrderData.ordersId.size(); i++) {
                        if (i == 0) {
                            orderIds += addOrderData.ordersId.get(i);
                        } else {
                            orderIds += "," + addOrderData.ordersId.get(i);
                        }
                    }
                    // With a recording, the home screen is reached only after the upload reply
                    // (code 8), unless the upload cannot be sent.
                    if (voiceFlag == 1) {
                        this.uploadRecording(orderIds);
                    } else {
                        goHomeAfterOrder();// 尝试跳转回首页
                    }
                } else {
                    DialogUtils.showMessageDialog(this,
                            getString(R.string.prompt_driver_not_available),
                            new OrderFailedListener(OrderDetailActivity.this));
                }
            } else if (requestCode == 8) {
                // 上传文件
                submitButton.setEnabled(true);
                // Any non-null upload reply leads home, whatever its content.
                goHomeAfterOrder();// 尝试跳转回首页
            }
        }
    }

    @Override
    public void onDriverNumberSet(int position, String item) {
        // The item text is shown as is. For the count to update, its trimmed form must be a plain
        // integer; a null or empty item leaves driverNum unchanged.
        driverNumView.setText(item);
        if (item != null && !"".equals(item)) {
            driverNum = Integer.parseInt(item.trim());
        }

    }

    /** Sends the name/value pairs as one request; this screen receives the reply. */
    private boolean request(int code, List pairs) {
        return RequestSender.send(code, new RequestParams(pairs), this);
    }

    /** Sends the pairs and the files' content; a file that cannot be read fails the send. */
    private boolean request(int code, List pairs, List files) {
        RequestParams params = new RequestParams(pairs);
        return params.putFiles(files) && RequestSender.send(code, params, this);
    }

    public void onBack(View view) {
        finish();
    }

    public void onClick(View view) {
        // Routes taps from the views registered in onCreate; the picker dialog is built in
        // onCreate before any tap can reach here.
        switch (view.getId()) {
            case R.id.driver_picker:
                driverPickerDialog.show();
                break;
            case R.id.user_register:
                this.startActivity(new Intent(this, UserRegisterActivity.class));
                break;
            case R.id.play_button:
                playRecording();
                break;
            case R.id.close_button:
                closeActivity();
                break;
            case R.id.submit_button:
                submitOrder();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // Defaults: 0 drivers, time -1/-1 (order now), coordinates 0 and no voice.
        driverNum = intent.getIntExtra("driver_num", 0);// 司机数量
        driverId = intent.getStringExtra("driver_id");// 附近司机ID
        orderHour = intent.getIntExtra("order_hour", -1);// 订单时间
        orderMinute = intent.getIntExtra("order_minute", -1);// 订单时间
        longitude = intent.getDoubleExtra("order_longitude", 0);// 经度
        latitude = intent.getDoubleExtra("order_latitude", 0);// 纬度
        voiceFlag = intent.getIntExtra("order_voice", 0);// 是否语音
        // Departure and city fall back to the app session values, and the comment to an empty
        // string, when the caller does not send them, as OrderMoreActivity does not.
        if (intent.hasExtra("departure")) {
            departure = intent.getStringExtra("departure");
        } else {
            departure = app.address;
        }
        if (intent.hasExtra("user_city")) {
            userCity = intent.getStringExtra("user_city");
        } else {
            userCity = app.userCity;
        }
        if (intent.hasExtra("comment")) {
            comment = intent.getStringExtra("comment");
        } else {
            comment = "";
        }

        setContentView(R.layout.activity_order_detail);

        departureView = (TextView) this.findViewById(R.id.departure);
        timeView = (TextView) this.findViewById(R.id.time);
        driverNumView = (TextView) this.findViewById(R.id.driver_num);// 选择司机数量
        mobileView = (TextView) this.findViewById(R.id.user_mobile);// 联系电话
        registerView = (TextView) this.findViewById(R.id.user_register);// 注册
        registerView.setOnClickListener(this);
        driverPickerView = (TextView) this.findViewById(R.id.driver_picker);// 选择司机数量
        driverPickerView.setOnClickListener(this);
        playButton = (Button) this.findViewById(R.id.play_button);// 播放语音
        playButton.setOnClickListener(this);
        closeButton = (Button) this.findViewById(R.id.close_button);// 取消
        closeButton.setOnClickListener(this);
        submitButton = (Button) this.findViewById(R.id.submit_button);// 提交订单
        submitButton.setOnClickListener(this);
        // Kept disabled until the coupon list reply arrives; see onResponse.
        submitButton.setEnabled(false);

        // 设置司机数量选择框
        this.showDriverNumberPicker();

        // A snapshot of the app-wide count taken at creation; submitOrder does not see later
        // changes to app.pendingDriverCount.
        this.calledDriverCount = app.pendingDriverCount;

        departureView.setText(departure);
        driverNumView.setText("" + driverNum);
        // Both parts must be -1 to show order-now text; otherwise, for example, 9 and 5 format as
        // "09:05" through DecimalFormat("00").
        if (orderHour == -1 && orderMinute == -1) {
            timeView.setText(R.string.text_order_now);
        } else {
            DecimalFormat df = new DecimalFormat("00");
            String dateString = df.format(orderHour) + ":"
                    + df.format(orderMinute);
            timeView.setText(dateString);
        }

        // 请求优惠券
        this.loadCouponList();

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Full opacity on pause; onResume sets the final look each time the screen returns.
        closeButton.getBackground().setAlpha(255);
        playButton.getBackground().setAlpha(255);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Play and close stay active only with a recording; without one they are faded to alpha
        // 150 of 255 and made unclickable.
        if (voiceFlag > 0) {
            closeButton.getBackground().setAlpha(255);
            playButton.getBackground().setAlpha(255);
        } else {
            closeButton.getBackground().setAlpha(150);
            playButton.getBackground().setAlpha(150);
            playButton.setClickable(false);
            closeButton.setClickable(false);
        }
        // The mobile number is read again from prefs on each resume, so a change made on another
        // screen shows on return.
        mobileView.setText(prefs.getString("user_mobile"));

    }

    @Override
    protected void onDestroy() {
        // Releases the player so its media resources are freed when the screen closes.
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
        super.onDestroy();
    }
}
