/*
 * Books an airport drop-off: the screen collects an airport, a drop-off time, two 11-digit phone
 * numbers, a car-return address, a pay type and an optional coupon, then sends an order with
 * request code 7. onCreate binds the views and click handlers, restores the last airport and
 * return address saved for the current city, and builds the day, hour and quarter-hour labels for
 * the time wheels. The airport, address and contact pickers all report back through
 * onActivityResult. The time, pay-type and coupon popups share the popupWindow field and the
 * onClick switch. A successful response in onResponse saves both history lists before moving to
 * driver choice or a success dialog.
 */
package com.evmevik.main.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.evmevik.main.R;
import com.evmevik.main.adapter.ObjectArrayWrapper;
import com.evmevik.main.data.AddOrderResult;
import com.evmevik.main.data.AddressData;
import com.evmevik.main.data.BaseData;
import com.evmevik.main.data.TransportData;
import com.evmevik.main.data.UserCouponData;
import com.evmevik.main.util.DialogUtils;
import com.evmevik.main.util.JsonUtils;
import com.evmevik.main.util.RequestParams;
import com.evmevik.main.util.RequestSender;
import com.evmevik.main.util.ResponseListener;
import com.evmevik.main.util.TextDecorator;
import com.evmevik.main.util.TextUtil;
import com.evmevik.main.view.WheelView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 叫送机
 */
public class SendPlaneActivity extends BaseActivity implements View.OnClickListener, ResponseListener {

    /**
     * Opens the contacts picker for the car-return phone field by setting contactTarget to 2.
     */
    private ImageView carPickButton;
    /** 联系人号码按钮 */
    private ImageView contactPickButton;

    /** 选择送机时间的按钮 */
    private View timeRow;
    /** 选择地址按钮 */
    private View addressRow;

    /** 服务详情按钮 */
    private View serviceRow;

    /** 提交按钮  */
    private View submitButton;
    /** 代金券的布局，与优惠券相关的都在该布局下 */
    private LinearLayout couponRow;
    /** 选择优惠券的布局 */
    private View couponRowView;
    /** 优惠券分享 */
    private TextView shareText;

    /**
     * Row that opens TransportActivity to pick the airport, answered under
     * TRANSPORT_ADDRESS_REQUEST_CODE.
     */
    private View transportRow;
    /**
     * Confirm and cancel of the time popup; both are rebound each time showTimePopup inflates a
     * new layout.
     */
    private Button timeConfirmButton;
    private Button timeCancelButton;

    /**
     * Shows the chosen day label, hour and minute once the time popup is confirmed.
     */
    private TextView timeText;

    /** 日期数据 */
    private List<String> dayList = new ArrayList<String>();

    /**
     * Wheel labels for today plus the next 30 days; row i shows the same day that dayList holds at
     * index i as yyyy-MM-dd, which updateRequestTime parses.
     */
    String[] dayLabels = new String[31];

    /**
     * Zero-padded labels filled by initTimeData, so the index equals the hour, e.g. index 9 is
     * "09".
     */
    private String[] hourLabels = new String[24];
    /**
     * Quarter-hour steps picked by minuteIndex, so index 2 means :30.
     */
    private String[] minuteLabels = new String[] { "00", "15", "30", "45" };
    /**
     * Holds whichever popup was shown last, time or pay/coupon; the shared cancel and confirm
     * cases dismiss that window.
     */
    private PopupWindow popupWindow;

    /**
     * Confirm and cancel of the pay/coupon popup, rebound by each showPopup call.
     */
    private Button popupConfirmButton;
    private Button popupCancelButton;
    /**
     * Underlined link that opens UserBalanceActivity.
     */
    private TextView balanceLinkText;
    /**
     * Wheel of the pay/coupon popup; the btn_confirm case reads its current item according to
     * popupType.
     */
    private WheelView popupWheel;
    private TextView payTypeText;

    /**
     * Wheels of the time popup; btn_time_confirm reads their current values to build the label in
     * timeText.
     */
    WheelView dayWheel;
    WheelView hourWheel;
    WheelView minuteWheel;

    /**
     * Shows planePrice minus couponAmount, never below 0.
     */
    private TextView priceText;

    /**
     * 日期wheel view 的当前选择位置
     */
    int dayIndex = 0;

    /**
     * 小时wheel view 的当前选择位置
     */
    int selectedHourIndex;

    /**
     * 分钟wheel view 的当前选择位置
     */
    int minuteIndex;

    /**
     * 小时wheel view 的初始位置
     */
    int initialHourIndex;

    /**
     * 分钟wheel view 的初始位置
     */
    int initialMinuteIndex;

    /**
     * The three choices of the pre-submit popup; each gets its own listener class built with this
     * activity.
     */
    private TextView pickItemOne;
    private TextView pickItemTwo;
    private TextView pickItemThree;
    private TextView chargeDetailText;
    /**
     * Shown when no usable coupon is selected; it is always toggled opposite to couponLayout.
     */
    private LinearLayout couponEmptyLayout;
    /** 优惠券布局 */
    private LinearLayout couponLayout;
    private TextView couponValidText;
    private TextView couponNameText;
    private TextView chargeText;
    private ImageView couponIcon;
    private ImageView payArrow;
    /** popup中中支付方式列表 */
    private String[] payOptions;
    /** 提交前的选择弹出框 */
    PopupWindow pickPopup;
    /**
     * Tapping opens the pay-type popup unless the profile pay type is 1; updatePayView hides it on
     * its post-pay branch.
     */
    private View payPanel;

    /**
     * Shown while an order request is in flight; onResponse cancels it and sets it back to null.
     */
    private ProgressDialog progressDialog;

    /**
     * Contact and car-return numbers; both must be exactly 11 characters to pass the submit checks
     * and can be filled from the contacts picker.
     */
    private EditText contactPhoneEdit;
    private EditText carPhoneEdit;

    /** 为1时下单成功后跳转到选择司机页面 */
    int fromOrder;
    /** 当前选择的送机地址 */
    private TransportData transportData = null;
    /**
     * Chosen car-return address, from UserAddressActivity or the saved history; must be set before
     * submit.
     */
    private AddressData addressData = null;
    /** 当前选择的优惠券id */
    private String couponId = "";

    /**
     * Request codes for the airport picker, the address picker and driver choice; the contacts
     * picker uses 1.
     */
    private static final int TRANSPORT_ADDRESS_REQUEST_CODE = 83;
    private static final int WRITE_ADDRESS_REQUSET_CODE = 81;
    private static final int ORDER_INVITE_REQUEST_CODE = 101;

    /**
     * Sent as pay_type; starts from the profile and then follows the pay popup, where index 0
     * gives 0 and index 1 gives 1.
     */
    private int payType = 0;// 支付方式，0=网上支付，1=现金支付
    /**
     * 1 means the shared popup lists pay options and 2 means coupons; setupPopupAdapter and the
     * btn_confirm case both branch on it.
     */
    private int popupType;
    /**
     * Last confirmed wheel positions, used as the starting item next time; a coupon index equal to
     * couponList.size() is the trailing no-coupon entry.
     */
    private int popupPayIndex = 0;
    private int popupCouponIndex = 0;
    /** 优惠券集合 */
    private List couponList = null;
    /**
     * Placeholder and filled layout for the airport row; a chosen airport hides the first and
     * shows the second.
     */
    private TextView transportEmptyText;
    private LinearLayout transportLayout;

    /** 联系人和还车人标示  1联系人  2 还车人电话*/
    private int contactTarget = 0;

    /**
     * Coupon currently applied, or null; passed to ChargeDetailActivity when set.
     */
    private UserCouponData selectedCoupon;
    /**
     * Drop-off time as Unix seconds in a string, or "0" when the chosen time is already past;
     * until a time is confirmed it is null, which blocks submit.
     */
    private String requestTime;

    /**
     * Airport price parsed from the chosen TransportData.planePrice, so that string must hold an
     * integer.
     */
    private int planePrice;

    /**
     * Amount of the selected coupon truncated to int, e.g. 15.9 becomes 15; 0 when no coupon is
     * used.
     */
    private int couponAmount = 0;

    /**
     * Pay label read from prefs; the value "后付费" sends updatePayView and loadCoupons down their
     * post-pay branches.
     */
    private String payString;

    /**
     * Pay popup index last confirmed; also indexes payOptions for the shown label.
     */
    private int payIndex = 0;

    /**
     * Order matters: loadUserInfo sets couponAmount through loadCoupons before restoreHistory uses
     * it for the price, and initTimeData fills the labels the time popup needs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_plane);
        loadUserInfo();
        restoreHistory();
        initTimeData();
    }

    /**
     * Finds every view, registers this activity as click listener, then reads payString and the
     * profile pay type; updatePayView and loadCoupons run last because both read payString and the
     * views bound here.
     */
    private void loadUserInfo() {
        addressRow = findViewById(R.id.ll_addres);
        addressRow.setOnClickListener(this);
        timeRow = findViewById(R.id.ll_time);
        timeRow.setOnClickListener(this);
        couponRowView = findViewById(R.id.ll_coupon);
        couponRowView.setOnClickListener(this);
        timeText = (TextView) findViewById(R.id.tv_time);
        chargeRow = (TextView) findViewById(R.id.tv_charge);
        chargeRow.setOnClickListener(this);
        submitButton = findViewById(R.id.btn_call);
        submitButton.setOnClickListener(this);
        serviceRow = findViewById(R.id.btn_service_choose);
        serviceRow.setOnClickListener(this);
        transportRow = findViewById(R.id.ll_transport);
        transportRow.setOnClickListener(this);
        contactPhoneEdit = (EditText) findViewById(R.id.et_contacts_phone);
        carPhoneEdit = (EditText) findViewById(R.id.et_car_phone);

        couponNameText = (TextView) findViewById(R.id.tv_coupon_name);
        couponValidText = (TextView) findViewById(R.id.tv_coupon_valid);
        couponEmptyLayout = (LinearLayout) findViewById(R.id.ll_right_coupon);
        couponLayout = (LinearLayout) findViewById(R.id.ll_coupon_name);

        payTypeText = (TextView) findViewById(R.id.tv_pay_type);
        balanceLinkText = (TextView) findViewById(R.id.tv_pay_balance_link);
        balanceLinkText.setOnClickListener(this);
        TextDecorator.underline(balanceLinkText);
        payPanel = findViewById(R.id.ll_pay_panel);
        payPanel.setOnClickListener(this);
        shareText = (TextView) findViewById(R.id.tv_coupon_share);
        shareText.setOnClickListener(this);
        TextDecorator.underline(shareText);
        chargeDetailText = (TextView) findViewById(R.id.tv_charge_detail);
        chargeDetailText.setOnClickListener(this);
        TextDecorator.underline(chargeDetailText);
        couponIcon = (ImageView) findViewById(R.id.iv_coupon_icon);
        priceText = (TextView) findViewById(R.id.tv_price);
        payArrow = (ImageView) findViewById(R.id.iv_pay_arrow);
        chargeText = (TextView) findViewById(R.id.tv_transport_charge);
        transportEmptyText = (TextView) findViewById(R.id.sendplane_et_transport_empty);
        transportLayout = (LinearLayout) findViewById(R.id.ll_transport_address);

        contactPickButton = (ImageView) findViewById(R.id.iv_contact_pick);
        contactPickButton.setOnClickListener(this);
        carPickButton = (ImageView) findViewById(R.id.iv_car_pick);
        carPickButton.setOnClickListener(this);
        // Must be read before updatePayView and loadCoupons, which call equals on it.
        payString = prefs.getString("payString");
        couponRow = (LinearLayout) findViewById(R.id.couponrow);
        payType = app.userInfo.payType;
        updatePayView(payType);
        loadCoupons();
    }

    /**
     * Keeps, in profile order, the coupons with coupon_service 6 and those with coupon_service 9
     * whose isActive is 1. The first kept coupon is preselected: its name, date, id and amount
     * fill the row. With none kept, the coupon state is cleared and, for post-pay users, the whole
     * coupon section is hidden.
     */
    private void loadCoupons() {

        List coupons = app.userInfo.couponList;
        couponList = new ArrayList();
        if (coupons.size() > 0) {

            for (int i = 0; i < coupons.size(); i++) {
                // This int lives only inside the loop and holds the service type; the couponId
                // assignments further down reach the String field.
                int couponId = ((UserCouponData) coupons.get(i)).coupon_service;
                // E.g. service 9 with isActive 0 is skipped, while service 6 is kept whatever its
                // isActive value.
                if (couponId == 6 || (couponId == 9 && ((UserCouponData) coupons.get(i)).isActive == 1)) {
                    couponList.add((UserCouponData) coupons.get(i));
                }
            }
            if (couponList.size() > 0) {
                UserCouponData coupon = (UserCouponData) couponList.get(0);
                couponRow.setVisibility(View.VISIBLE);
                couponRowView.setVisibility(View.VISIBLE);
                couponEmptyLayout.setVisibility(View.GONE);
                couponLayout.setVisibility(View.VISIBLE);
                couponIcon.setVisibility(View.VISIBLE);
                couponNameText.setText(coupon.couponName);
                // Only the first 10 characters of availableTime are shown, so it must be at least
                // that long.
                couponValidText.setText("有效期" + coupon.availableTime.substring(0, 10));
                couponId = coupon.dataID;
                couponAmount = (int) coupon.amount;
                selectedCoupon = coupon;
            } else {
                couponRowView.setVisibility(View.GONE);
                // The section is hidden only for post-pay users, by profile pay type 1 or the
                // post-pay label; others still see the empty coupon row.
                if (app.userInfo.payType == 1 || payString.equals("后付费")) {
                    couponRow.setVisibility(View.GONE);

                }
                couponEmptyLayout.setVisibility(View.VISIBLE);
                couponLayout.setVisibility(View.GONE);
                couponIcon.setVisibility(View.GONE);
                couponNameText.setText("");
                couponValidText.setText("");
                couponId = "";
                couponAmount = 0;
                selectedCoupon = null;
            }
        } else {
            if (app.userInfo.payType == 1 || payString.equals("后付费")) {
                couponRow.setVisibility(View.GONE);
            }
            couponRowView.setVisibility(View.GONE);
            couponEmptyLayout.setVisibility(View.VISIBLE);
            couponLayout.setVisibility(View.GONE);
            couponIcon.setVisibility(View.GONE);
            couponNameText.setText("");
            couponValidText.setText("");
            couponId = "";
            couponAmount = 0;
            selectedCoupon = null;
        }

    }

    /**
     * For online pay (0) without the post-pay label, builds a two-entry payOptions whose indices
     * match the pay popup: the online label, with a balance suffix, at 0 and cash at 1. Any other
     * case hides the pay panel and shows the post-pay text, and payOptions is not built.
     */
    void updatePayView(int payType) {
        if (payType == 0 && !payString.equals("后付费")) {
            couponRowView.setVisibility(View.VISIBLE);
            payArrow.setVisibility(View.VISIBLE);
            String balance = prefs.getString("balance");
            String payText = payString;
            // The suffix is added only when prefs hold a positive balance, e.g. "12.5" turns the
            // label into payString followed by "(余额￥12.5)".
            if (!TextUtil.isEmpty(balance) && Float.parseFloat(balance) > 0) {
                payText += "(余额￥" + balance + ")";
            }
            payTypeText.setText(payText);
            payOptions = new String[2];
            payOptions[0] = payText;
            payOptions[1] = "现金支付";
        } else {
            payPanel.setVisibility(View.GONE);
            payArrow.setVisibility(View.GONE);
            payTypeText.setText(R.string.pay_type_after);
        }
    }

    /**
     * One dispatcher for the screen and for every popup this activity inflates, since each popup
     * button registers this listener. The intent is created up front and used only by the cases
     * that start an activity.
     */
    @Override
    public void onClick(View v) {

        Intent intent = new Intent();

        switch (v.getId()) {
            case R.id.ll_addres:
                intent.setClass(getBaseContext(), UserAddressActivity.class);
                startActivityForResult(intent, WRITE_ADDRESS_REQUSET_CODE);
                break;
            case R.id.ll_time:
                showTimePopup();
                break;
            case R.id.tv_charge:
                intent.setClass(this, ChargeDetailActivity.class);
                intent.putExtra("service_type", 6);
                // plane_price is added only once an airport is chosen; planePrice must parse as an
                // integer.
                if (transportData != null) {
                    intent.putExtra("plane_price", Integer.parseInt(transportData.planePrice));
                }
                if (selectedCoupon != null) {
                    intent.putExtra("coupon_data", selectedCoupon);
                }
                startActivity(intent);
                break;
            // Checks run in this order and stop at the first failure: airport, time, contact phone
            // present and 11 characters long, return address, car phone present and 11 characters
            // long. Only when all pass does the pre-submit popup open; the order is sent by
            // submitOrder, which is not called here.
            case R.id.btn_call:
                if (transportData == null) {
                    showToast(getString(R.string.sendplane_please_choose_start_position));

                } else if (TextUtil.isEmpty(requestTime)) {
                    showToast("请选择送机时间！");
                } else if (TextUtil.isEmpty(contactPhoneEdit.getText().toString())) {
                    showToast("请输入送机人号码！");
                } else if (contactPhoneEdit.getText().toString().length() != 11) {
                    // Only the length is checked here, so any 11 characters pass this step.
                    showToast("请输入正确的送机人号码！");
                } else if (addressData == null) {
                    showToast("请输入还车地址！");
                } else if (TextUtil.isEmpty(carPhoneEdit.getText().toString())) {
                    showToast("请输入还车人号码！");
                } else if (carPhoneEdit.getText().toString().length() != 11) {
                    showToast("请输入正确的还车人号码！");
                } else {
                    showPickPopup(v);
                }
                break;
            case R.id.ll_transport:
                intent.setClass(getBaseContext(), TransportActivity.class);
                startActivityForResult(intent, TRANSPORT_ADDRESS_REQUEST_CODE);
                break;
            // Both contact buttons share request code 1; contactTarget records which field
            // onActivityResult fills.
            case R.id.iv_contact_pick:
                // 启动一个ACTION_PICK的activity去拿联系人的信息
                Intent it = new Intent(Intent.ACTION_PICK);
                it.setType(ContactsContract.Contacts.CONTENT_TYPE);
                startActivityForResult(it, 1);
                // Setting it after the launch is still in time, since the picked contact comes
                // back through onActivityResult after this handler returns.
                contactTarget = 1;
                break;

            case R.id.iv_car_pick:
                // 启动一个ACTION_PICK的activity去拿联系人的信息
                Intent it1 = new Intent(Intent.ACTION_PICK);
                it1.setType(ContactsContract.Contacts.CONTENT_TYPE);
                startActivityForResult(it1, 1);
                contactTarget = 2;
                break;
            case R.id.btn_service_choose:

                intent.putExtra("type", 6);
                intent.setClass(getBaseContext(), ServiceAboutActivity.class);
                startActivity(intent);
                break;
            // Cancel of the pay/coupon popup; dismisses whichever window popupWindow holds.
            case R.id.bnt_cancel:
                popupWindow.dismiss();
                break;
            // Reads the shared wheel by popupType. For pay, the index both selects the payOptions
            // label and sets payType, so index 1 means cash.
            case R.id.btn_confirm:
                if (popupType == 1) {
                    payIndex = popupWheel.getCurrentItem();
                    popupPayIndex = payIndex;
                    payTypeText.setText(payOptions[payIndex]);
                    if (payIndex == 0) {
                        payType = 0;
                        payArrow.setVisibility(View.VISIBLE);
                    } else {
                        payType = 1;
                        payArrow.setVisibility(View.VISIBLE);

                    }
                } else if (popupType == 2) {
                    popupCouponIndex = popupWheel.getCurrentItem();

                    // The last wheel entry, at index couponList.size(), is the no-coupon choice
                    // from setupPopupAdapter; e.g. with 2 coupons, index 2 clears the coupon and
                    // shows the trimmed entry text as the name.
                    if (popupWheel.getCurrentItem() == couponList.size()) {
                        selectedCoupon = null;
                        couponId = "";
                        couponValidText.setVisibility(View.GONE);
                        couponNameText.setText(popupWheel.getCurrentItemValue().trim());
                        couponAmount = 0;
                    } else {
                        selectedCoupon = (UserCouponData) couponList.get(popupCouponIndex);
                        couponId = ((UserCouponData) couponList.get(popupCouponIndex)).dataID;
                        couponAmount = (int) ((UserCouponData) couponList.get(popupCouponIndex)).amount;
                        couponValidText.setVisibility(View.VISIBLE);
                        couponNameText.setText(((UserCouponData) couponList.get(popupCouponIndex)).couponName);
                        couponValidText.setText("有效期" + ((UserCouponData) couponList.get(popupCouponIndex)).availableTime.substring(0, 10));
                    }
                    // The shown price is floored at zero: planePrice 80 with a 100 coupon shows 0,
                    // with a 30 coupon shows 50.
                    priceText.setText(planePrice - couponAmount > 0 ? (planePrice - couponAmount) + "" : "0");
                }

                popupWindow.dismiss();
                break;
            // The label joins the visible wheel values, while the stored time comes from
            // updateRequestTime, which reads dayIndex, selectedHourIndex and minuteIndex instead
            // of the wheels.
            case R.id.btn_time_confirm:
                String day = dayWheel.getCurrentItemValue();
                String hour = hourWheel.getCurrentItemValue();
                String minute = minuteWheel.getCurrentItemValue();
                String time = day.trim() + " " + hour + ":" + minute;
                timeText.setText(time);
                timeText.setTextColor(getResources().getColor(R.color.color_change_value));
                updateRequestTime();
                popupWindow.dismiss();
                break;
            case R.id.btn_time_cancel:
                popupWindow.dismiss();
                break;
            case R.id.tv_pay_balance_link:
                intent.setClass(getBaseContext(), UserBalanceActivity.class);
                startActivity(intent);
                break;
            // Post-pay profiles (pay type 1) get no pay popup.
            case R.id.ll_pay_panel:
                if (app.userInfo.payType != 1) {
                    popupType = 1;
                    showPopup();
                }

                break;
            // popupType is set even when the list is empty and no popup opens.
            case R.id.ll_coupon:
                popupType = 2;
                if (couponList != null) {
                    if (couponList.size() > 0) {
                        showPopup();
                    }
                }
                break;
            case R.id.tv_coupon_share:
                intent.setClass(getBaseContext(), UserShareMenuActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * @Description:显示选择支付方式或优惠券的弹出框
     */
    private void showPopup() {
        // Inflates a fresh layout each time, rebinds the confirm and cancel buttons and the wheel,
        // and replaces popupWindow with the new window. setupPopupAdapter reads popupType, so
        // callers set it first, and it needs popupWheel bound just above.
        View view = LayoutInflater.from(this).inflate(R.layout.date_time_popup, null);
        popupConfirmButton = (Button) view.findViewById(R.id.btn_confirm);
        popupConfirmButton.setOnClickListener(this);
        popupCancelButton = (Button) view.findViewById(R.id.bnt_cancel);
        popupCancelButton.setOnClickListener(this);
        popupWheel = (WheelView) view.findViewById(R.id.popup_wheel);
        setupPopupAdapter();
        popupWindow = new PopupWindow(view, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        popupWindow.showAtLocation(popupConfirmButton, Gravity.FILL, 0, 0);
    }

    /**
     * @Description:设置弹出框中的支付方式或优惠券选择
     */
    private void setupPopupAdapter() {
        ObjectArrayWrapper adapter = null;
        if (popupType == 1) {
            adapter = new ObjectArrayWrapper(payOptions);
        } else if (popupType == 2) {
            String[] coupons = new String[couponList.size() + 1];
            for (int i = 0; i < couponList.size(); i++) {
                coupons[i] = ((UserCouponData) couponList.get(i)).couponName + " 有效期"
                        + ((UserCouponData) couponList.get(i)).availableTime.substring(0, 10);
            }

            // Its padding is trimmed when this entry is confirmed and shown as the coupon name.
            coupons[couponList.size()] = "\t\t\t\t 不使用优惠券    \t\t\t\t";
            adapter = new ObjectArrayWrapper(coupons);
        }
        popupWheel.setAdapter(adapter);
        if (popupType == 1) {
            popupWheel.setCurrentItem(popupPayIndex);
        } else if (popupType == 2) {
            popupWheel.setCurrentItem(popupCouponIndex);
        }
    }

    /**
     * @Description: 显示提交订单前的选择框
     */
    private void showPickPopup(View v) {
        // A new window is built on every call, so isShowing is false right after construction and
        // the else branch always shows it.
        View view = LayoutInflater.from(this).inflate(R.layout.popup_plane_pick, null);
        pickPopup = new PopupWindow(view, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        pickPopup.setBackgroundDrawable(new BitmapDrawable());
        pickPopup.setOutsideTouchable(true);
        pickPopup.setFocusable(true);

        if (pickPopup.isShowing()) {
            pickPopup.dismiss();
        } else {
            pickPopup.showAtLocation(v, Gravity.FILL, 0, 0);
        }

        // Listeners are attached after showing; taps only arrive later, so they still take effect.
        pickItemOne = (TextView) view.findViewById(R.id.sendplane_tv_item_one);
        pickItemTwo = (TextView) view.findViewById(R.id.sendplane_tv_item_two);
        pickItemThree = (TextView) view.findViewById(R.id.sendplane_tv_item_three);
        pickItemThree.setOnClickListener(new SendPlaneCancelClickListener(this));
        pickItemTwo.setOnClickListener(new SendPlaneSelectOneClickListener(this));
        pickItemOne.setOnClickListener(new SendPlaneSelectZeroClickListener(this));
    }

    private void showTimePopup() {
        // Same pattern as showPopup but with three wheels; it also replaces popupWindow, so the
        // shared cancel and confirm cases dismiss this window.
        View view = LayoutInflater.from(this).inflate(R.layout.date_time_popup_plane, null);
        timeConfirmButton = (Button) view.findViewById(R.id.btn_time_confirm);
        timeConfirmButton.setOnClickListener(this);
        timeCancelButton = (Button) view.findViewById(R.id.btn_time_cancel);
        timeCancelButton.setOnClickListener(this);

        dayWheel = (WheelView) view.findViewById(R.id.date_wheel);
        hourWheel = (WheelView) view.findViewById(R.id.hour_wheel);
        minuteWheel = (WheelView) view.findViewById(R.id.minute_wheel);
        setupTimeWheels();

        popupWindow = new PopupWindow(view, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        popupWindow.showAtLocation(timeConfirmButton, Gravity.FILL, 0, 0);
    }

    private void setupTimeWheels() {
        // Starts each wheel at the index fields set by initTimeData or earlier changes and adds a
        // changing listener built with this activity. Only the hour and minute wheels are set
        // cyclic. Each call works on freshly inflated wheels, so listeners do not pile up on one
        // wheel.
        ObjectArrayWrapper dayAdapter = new ObjectArrayWrapper(dayLabels);
        dayWheel.setAdapter(dayAdapter);
        dayWheel.setCurrentItem(dayIndex);
        dayWheel.addChangingListener(new SendPlaneDayWheelListener(this));

        ObjectArrayWrapper hourAdapter = new ObjectArrayWrapper(hourLabels);
        hourWheel.setAdapter(hourAdapter);
        hourWheel.setCurrentItem(selectedHourIndex);
        hourWheel.setCyclic(true);
        hourWheel.addChangingListener(new SendPlaneHourWheelListener(this));

        ObjectArrayWrapper minuteAdapter = new ObjectArrayWrapper(minuteLabels);
        minuteWheel.setAdapter(minuteAdapter);
        minuteWheel.setCurrentItem(minuteIndex);
        minuteWheel.setCyclic(true);
        minuteWheel.addChangingListener(new SendPlaneMinuteWheelListener(this));
    }

    /**
     * Fills dayLabels and dayList for today and the next 30 days, then picks a default about 30
     * minutes ahead, rounded up to the next quarter hour. At 14:05 the minute becomes 35, index 3,
     * giving 14:45; at 14:20 it becomes 50, so index 0 and the hour moves on, giving 15:00.
     */
    private void initTimeData() {

        Calendar cal = Calendar.getInstance();
        long time = cal.getTimeInMillis();
        String[] weekday = { "周日", "周一", "周二", "周三", "周四", "周五", "周六" }; // 星期天
        // 是数组的第一个元素
        dayLabels[0] = "\t\t 今天 \t\t";

        // Row 0 keeps the today label, while dayList holds its machine date for updateRequestTime.
        String day = String.format("%4d-%02d-%02d", cal.get(Calendar.YEAR), (cal.get(Calendar.MONTH) + 1), cal.get(Calendar.DAY_OF_MONTH));
        dayList.add(day);
        // 设置之后30天的日期选择
        for (int i = 1; i < 31; i++) {
            // Steps 24 hours in milliseconds per row; the Date getters used below return years
            // since 1900, a zero-based month and a weekday where 0 is Sunday, matching the weekday
            // array.
            time += 24 * 60 * 60 * 1000;
            Date date = new Date(time);// new Date参数是long型
            int year = date.getYear() + 1900;
            int month = date.getMonth() + 1;
            int d = date.getDate();
            int week = date.getDay();
            String months = "" + month;
            if (month < 10) {
                months = "0" + month;
            }
            String days = "" + d;
            if (d < 10) {
                days = "0" + d;
            }
            // Row label such as month and day followed by the weekday, tab-padded for the wheel.
            String iscurrentday = "\t " + months + "月" + days + "日 " + "\t" + weekday[week] + " \t";
            dayLabels[i] = iscurrentday;
            String day1 = String.format("%4d-%02d-%02d", year, month, d);
            dayList.add(day1);
        }

        // E.g. at 14:40 the minute becomes 70, so it turns into 10 and the hour into 15; rounding
        // then gives index 1, i.e. 15:15.
        int hour = cal.get(Calendar.HOUR_OF_DAY);

        int minute = cal.get(Calendar.MINUTE);
        minute += 30;
        if (minute > 60) {
            minute = minute - 60;
            hour = hour + 1;
        }
        // 跨过午夜时回到0点并顺延到下一天
        if (hour > 23) {
            hour = 0;
            // dayIndex is still 0 here, so the default moves to row 1; e.g. 23:45 gives minute 15
            // and hour 24, reset to 0, then 00:30 on the next day.
            dayIndex = (dayIndex == dayList.size() - 1) ? 0 : dayIndex + 1;
        }
        selectedHourIndex = hour;
        initialHourIndex = hour;

        for (int i = 0; i < 24; i++) {
            String hourString = "";
            if (i < 10) {
                hourString = "0" + i;
            } else {
                hourString = i + "";
            }
            hourLabels[i] = hourString;
        }
        // 在分钟增加30分钟之后确定当前步进的位置
        if (minute < 15) {
            minuteIndex = 1;
        } else if (minute < 30) {
            minuteIndex = 2;
        } else if (minute < 45) {
            minuteIndex = 3;
        } else {
            // 45 or more rolls to :00 of the next hour; when that passes 23 the hour wraps to 0
            // and the day row moves forward as well.
            minuteIndex = 0;
            selectedHourIndex = (selectedHourIndex == 23) ? 0 : selectedHourIndex + 1;
            if (selectedHourIndex == 0) {
                dayIndex = (dayIndex == dayList.size() - 1) ? 0 : dayIndex + 1;
            }
            initialHourIndex = selectedHourIndex;

        }
        initialMinuteIndex = minuteIndex;
    }

    /**
     * Builds "yyyy-MM-dd HH:mm" from dayList, hourLabels and minuteLabels at the selected indices
     * and parses it in the default time zone; e.g. row 1, hour index 9 and minute index 2 give
     * tomorrow at 09:30. The result is kept as whole seconds.
     */
    private void updateRequestTime() {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        long nowTime = cal.getTimeInMillis();
        nowTime = nowTime / 1000;
        String day = dayList.get(dayIndex);
        // An empty date string gives "0" without parsing.
        if (TextUtil.isEmpty(day)) {
            requestTime = "0";
        } else {
            String timeStr = day + " " + hourLabels[selectedHourIndex] + ":" + minuteLabels[minuteIndex];
            Date date;
            try {
                date = format.parse(timeStr);
                requestTime = (date.getTime() / 1000) + "";
            } catch (ParseException e) {
            }

        }

        // Compared with now in seconds; e.g. today's 08:00 picked at 10:00 is stored as "0".
        if (Long.parseLong(requestTime) < nowTime) {
            requestTime = "0";
        }
    }

    /**
     * Charge row that opens ChargeDetailActivity with service type 6, the airport price and the
     * selected coupon.
     */
    private TextView chargeRow;

    /**
     * Writes the text and switches it to the changed-value colour, marking the field as filled.
     */
    private void showAddressText(String address) {
        TextView addressView = (TextView) findViewById(R.id.tv_address);
        addressView.setText(address);
        addressView.setTextColor(getResources().getColor(R.color.color_change_value));
    }

    private void showTransportText(String transport) {
        TextView transportView = (TextView) findViewById(R.id.tv_transport);
        transportView.setText(transport);
        transportView.setTextColor(getResources().getColor(R.color.color_change_value));
    }

    /**
     * 用json格式保存最近使用的还车地址
     */
    private void saveAddressHistory(String key, AddressData data) {
        List<AddressData> addressList = new ArrayList<AddressData>();
        addressList.add(data);
        String address = prefs.getString(key);
        if (!TextUtil.isEmpty(address)) {
            JSONArray array;
            try {
                array = new JSONArray(address);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject obj = (JSONObject) array.get(i);
                    AddressData data1 = new AddressData();
                    data1.address = obj.getString("address");
                    data1.city = obj.getString("city");
                    data1.cityId = obj.getInt("cityId");
                    data1.name = obj.getString("name");
                    data1.longitude = obj.getDouble("longitude");
                    data1.latitude = obj.getDouble("latitude");
                    data1.phoneNum = obj.getString("phoneNum");
                    if (!data.address.equals(data1.address)) {
                        addressList.add(data1);
                    }
                    if (addressList.size() > 8) {
                        break;
                    }
                }
            } catch (JSONException e) {
            }
        }
        // Written back under the same per-city key that restoreHistory reads.
        prefs.putString(key, JsonUtils.toJson(addressList));
    }

    /**
     * 用json格式保存最近使用的送机地址
     */
    private void saveTransportHistory(String key, TransportData transportData) {
        List<TransportData> transportList = new ArrayList<TransportData>();
        transportList.add(transportData);
        String address = prefs.getString(key);
        if (!TextUtil.isEmpty(address)) {
            JSONArray array;
            try {
                array = new JSONArray(address);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject obj = (JSONObject) array.get(i);
                    TransportData data = new TransportData();
                    data.planeAddress = obj.getString("planeAddress");
                    data.latitude = obj.getString("latitude");
                    data.longitude = obj.getString("longitude");
                    data.cityName = obj.getString("cityName");
                    data.cityId = obj.getInt("cityId");
                    data.planePrice = obj.getString("planePrice");
                    data.planeId = obj.getInt("planeId");
                    // E.g. saved A, B plus new B gives B, A.
                    if (!transportData.planeAddress.equals(data.planeAddress)) {
                        transportList.add(data);
                    }
                    if (transportList.size() > 8) {
                        break;
                    }
                }
            } catch (JSONException e) {
            }
        }
        prefs.putString(key, JsonUtils.toJson(transportList));
    }

    /**
     * Restores the first, most recently saved, return address and airport for the current city.
     * The history keys end with app.cityInfo.cityID.
     */
    private void restoreHistory() {
        String address = prefs.getString("history_address" + app.cityInfo.cityID);
        if (!TextUtil.isEmpty(address)) {
            JSONArray array;
            try {
                array = new JSONArray(address);
                // Only element 0 is restored, which the saves keep newest; an empty array or a
                // missing key throws JSONException and leaves addressData null.
                JSONObject obj = (JSONObject) array.get(0);
                AddressData data1 = new AddressData();
                data1.address = obj.getString("address");
                data1.city = obj.getString("city");
                data1.cityId = obj.getInt("cityId");
                data1.name = obj.getString("name");
                data1.longitude = obj.getDouble("longitude");
                data1.latitude = obj.getDouble("latitude");
                data1.phoneNum = obj.getString("phoneNum");
                addressData = data1;

                // The text before "市" is shown (a city without it whole), followed by the name and the
                // address in parentheses. submitOrder sends the same format as return_address.
                showAddressText(TextUtil.cityPrefix(addressData.city) + "," + addressData.name + "(" + addressData.address + ")");
            } catch (JSONException e) {

            }
        }
        String planeaddress = prefs.getString("history_planeaddress" + app.cityInfo.cityID);
        if (!TextUtil.isEmpty(planeaddress)) {
            JSONArray array1;
            try {
                array1 = new JSONArray(planeaddress);

                JSONObject obj1 = (JSONObject) array1.get(0);
                TransportData data = new TransportData();
                data.planeAddress = obj1.getString("planeAddress");
                data.latitude = obj1.getString("latitude");
                data.longitude = obj1.getString("longitude");
                data.cityName = obj1.getString("cityName");
                data.cityId = obj1.getInt("cityId");
                data.planePrice = obj1.getString("planePrice");
                data.planeId = obj1.getInt("planeId");
                transportData = data;
                showTransportText(transportData.planeAddress);

                transportEmptyText.setVisibility(View.GONE);
                transportLayout.setVisibility(View.VISIBLE);
                // Price is shown from the couponAmount already chosen by loadCoupons.
                planePrice = Integer.parseInt(transportData.planePrice);
                priceText.setText(planePrice - couponAmount > 0 ? (planePrice - couponAmount) + "" : "0");
            } catch (JSONException e) {

            }
        }
    }

    private void showToast(String str) {
        Toast.makeText(SendPlaneActivity.this, str, Toast.LENGTH_SHORT).show();
    }

    /*
     * 提交送机订单
     */
    void submitOrder(int isMatch) {

        // Sends service type 6 with isMatch as match; transportData and addressData are
        // dereferenced, so both must be set, as the btn_call checks require. requestTime goes out
        // as the stored seconds string.
        RequestParams params = new RequestParams();
        params.put("user_id", prefs.getInt("user_id"));
        params.put("user_token", prefs.getString("user_token"));
        params.put("service_type", 6);
        params.put("order_route", 0);
        params.put("request_time", requestTime);
        // Text fields are URL-encoded; the coordinates are sent as they are.
        params.put("departure", TextUtil.urlEncode(transportData.planeAddress));
        params.put("depart_longitude", transportData.longitude);
        params.put("depart_latitude", transportData.latitude);
        params.put("driver_num", "1");
        params.put("driver_id", "");
        params.put("coupon_data", couponId);
        params.put("comment", "");
        params.put("pay_type", payType);
        // Same text format as the one shown in the address row.
        params.put("return_address", TextUtil.urlEncode(TextUtil.cityPrefix(addressData.city) + "," + addressData.name + "(" + addressData.address + ")"));
        params.put("return_longitude", addressData.longitude);
        params.put("return_latitude",  addressData.latitude);
        params.put("contacts_mobile", contactPhoneEdit.getText().toString());
        params.put("car_mobile", carPhoneEdit.getText().toString());
        params.put("airport_id", transportData.planeId);
        params.put("match", isMatch);

        // The progress dialog and the disabled button happen only when the request was actually
        // sent; onResponse undoes both.
        if (RequestSender.send(7, params, SendPlaneActivity.this)) {
            progressDialog = DialogUtils.showProgressDialog(this, getString(R.string.submit_order_tips), null);
            submitButton.setEnabled(false);
        }
    }

    /**
     * Acts only on RESULT_OK with non-null data, so a cancelled picker changes nothing. 83 sets
     * the airport and price, 81 the return address, 101 closes this screen after driver choice,
     * and 1 fills a phone field from contacts.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            switch (resultCode) {
                case RESULT_OK:
                    if (requestCode == TRANSPORT_ADDRESS_REQUEST_CODE) {
                        transportData = (TransportData) data.getSerializableExtra("transportData");
                        transportEmptyText.setVisibility(View.GONE);
                        transportLayout.setVisibility(View.VISIBLE);
                        // Recomputed here so a newly chosen airport price respects the current
                        // coupon.
                        planePrice = Integer.parseInt(transportData.planePrice);
                        priceText.setText(planePrice - couponAmount > 0 ? (planePrice - couponAmount) + "" : "0");
                        showTransportText(transportData.planeAddress);
                    }
                    if (requestCode == WRITE_ADDRESS_REQUSET_CODE) {
                        addressData = (AddressData) data.getSerializableExtra("address");
                        showAddressText(TextUtil.cityPrefix(addressData.city) + "," + addressData.name + "(" + addressData.address
                                + ")");
                    }
                    if (requestCode == ORDER_INVITE_REQUEST_CODE) {
                        finish();
                    }
                    // Resolves the picked contact's _ID and then queries all its phone rows. Each
                    // number is cut down to digits; when a contact has several, every pass
                    // overwrites the same field, so the last row wins.
                    if (requestCode == 1) {
                        ContentResolver reContentResolverol = getContentResolver();
                        Uri contactData = data.getData();
                        @SuppressWarnings("deprecation")
                        Cursor cursor = managedQuery(contactData, null, null, null, null);
                        // The picker returns a single contact, so only the first row is read.
                        cursor.moveToFirst();
                        @SuppressWarnings("unused")
                        String username = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                        String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone._ID));
                        Cursor phone = reContentResolverol.query(Phone.CONTENT_URI, null, Phone.CONTACT_ID + " = ?", new String[] { contactId }, null);

                        while (phone.moveToNext()) {
                            String usernumber = phone.getString(phone.getColumnIndex(Phone.NUMBER));
                            // 去掉电话号码中的空格和其他符号
                            String number = usernumber.replaceAll("[^0-9]", "");
                            // Keeps the last 11 digits, so a 13-digit number with a
                            // country prefix becomes the 11-digit local number.
                            if (number.length() > 11) {
                                number = number.substring(number.length() - 11, number.length());
                            }
                            if (contactTarget == 1) {
                                contactPhoneEdit.setText(number);
                            } else if (contactTarget == 2) {
                                carPhoneEdit.setText(number);
                            }
                        }
                        // The phone cursor is closed here.
                        phone.close();
                    }
                    break;
                default:
                    break;
            }

        }

    }

    /**
     * The progress dialog is cleared first in every case. A null result just re-enables submit.
     * For request 7, a nonzero result toasts the server message, or a generic one when it is
     * empty; result 0 saves both histories, then opens driver choice when fromOrder is 1,
     * otherwise the success dialog.
     */
    @Override
    public void onResponse(int requestCode, BaseData result) {

        if (progressDialog != null) {
            progressDialog.cancel();
            progressDialog = null;
        }
        if (result == null) {
            submitButton.setEnabled(true);
        } else if (requestCode == 7) {
            submitButton.setEnabled(true);
            AddOrderResult differentData = (AddOrderResult) result;
            if (differentData.result != 0) {
                String msg = getString(R.string.request_data_error);
                if (!TextUtil.isEmpty(differentData.message)) {
                    msg = differentData.message;
                }
                showToast(msg);
            } else {
                // Histories are saved only on success, under the current city's keys.
                saveTransportHistory("history_planeaddress" + app.cityInfo.cityID, transportData);
                saveAddressHistory("history_address" + app.cityInfo.cityID, addressData);
                if (fromOrder == 1) {
                    Intent intent = new Intent();
                    intent.setClass(getBaseContext(), ChooseDriverActivity.class);
                    intent.putExtra("order_id", differentData.content.orderId);
                    // Started for result with code 101, so an OK return from driver choice also
                    // finishes this screen.
                    startActivityForResult(intent, ORDER_INVITE_REQUEST_CODE);
                } else {
                    showSuccessDialog();

                }

            }
        }
    }

    /**
     * Non-cancelable full-screen dialog; after 3000 ms a runnable built with this activity and the
     * dialog is posted to the Handler of the thread that calls this.
     */
    private void showSuccessDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_send_plane_success, null);
        Dialog dialog = new Dialog(this, R.style.Transparent);
        dialog.setCancelable(false);
        dialog.setContentView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        dialog.show();
        new Handler().postDelayed(new SendPlaneFinishRunnable(this, dialog), 3000L);
    }

}
