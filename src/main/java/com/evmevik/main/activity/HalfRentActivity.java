/*
 * Runs a booking screen where the user picks a departure address, a start time and an end time, a
 * payment method and a coupon, sees a quoted price, and submits an order. onCreate wires the
 * views, fills the coupon list and payment row, and restores the last used address for the current
 * city. Each address or time change calls requestOrderPrice (request 39) once all three values are
 * set, and the order button leads through an options popup to submitOrder (request 7). onResponse
 * handles both replies. The pickers share the popupWindow field, and pickerType or timeMode tells
 * onClick what a confirm press should apply.
 */
package com.evmevik.main.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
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
import com.evmevik.main.data.OrderPriceResult;
import com.evmevik.main.data.UserCouponData;
import com.evmevik.main.util.DialogUtils;
import com.evmevik.main.util.JsonUtils;
import com.evmevik.main.util.RequestParams;
import com.evmevik.main.util.RequestSender;
import com.evmevik.main.util.ResponseListener;
import com.evmevik.main.util.TextDecorator;
import com.evmevik.main.util.TextUtil;
import com.evmevik.main.listener.OnWheelChangedListener;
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

public class HalfRentActivity extends BaseActivity implements
		OnClickListener, ResponseListener {

	private View addressRow; // 出发地点入口
	/**
	 * Full-screen popup offering the two order choices. A new one is built on every press of the
	 * order button.
	 */
	PopupWindow orderOptionsPopup;
	private View pickupTimeRow; // 预约接车时间入口
	private View couponRow; // 优惠券入口
	private View paymentRow; // 支付方式入口
	private View orderButton;
	private View serviceAboutRow;
	private View endTimeRow;

	private TextView startTimeView;
	private TextView endTimeView;
	private TextView optionOneView;
	private TextView optionThreeView;
	private TextView optionTwoView;

	int currentHour;

	private TextView addressTextView;

	private UserCouponData selectedCoupon;

	private TextView priceView;
	private LinearLayout payTypeLayout;

	private TextView shareRow;
	private ProgressDialog progressDialog;

	private String startTimestamp; // 接车时间
	private String endTimestamp; // 服务结束时间戳

	/**
	 * Tells the shared confirm handler which wheel is open: 1 means payment options, 2 means
	 * coupons.
	 */
	private int pickerType;

	private TextView priceHintView;

	/**
	 * Only ever assigned here.
	 */
	private boolean initialized = true;

	private String couponId = ""; // 优惠券ID

	/**
	 * Holds whichever time, payment or coupon popup was shown last, so each cancel or confirm
	 * button dismisses that one.
	 */
	private PopupWindow popupWindow; // 弹出窗口

	private LinearLayout priceLayout;

	/**
	 * Holds the user's coupons that pass the filter in loadUserInfo. Their order matches the
	 * coupon wheel's items, so couponIndex indexes both.
	 */
	private List availableCoupons = null; // 可用的优惠券
	private LinearLayout noCouponLayout = null;
	private LinearLayout couponInfoLayout;

	private TextView couponNameView;
	private TextView couponValidView;
	private TextView chargeDetailRow;

	private TextView balanceRow;

	private TextView paymentText;
	private ImageView paymentArrow;

	/**
	 * Has two entries when payType is 0: the stored payment label, then cash. paymentIndex selects
	 * from it.
	 */
	private String[] paymentOptions;

	/**
	 * These keep the last confirmed wheel positions, so a picker reopens on the previous choice.
	 */
	private int paymentIndex = 0;
	private int couponIndex = 0;

	private Button pickerConfirmButton;
	private Button pickerCancelButton;
	private WheelView optionWheel;

	/**
	 * Sent as pay_type. Picking wheel item 0 sets it to 0 and item 1 sets it to 1.
	 */
	private int payType = 0; // 支付方式

	// 时间选择器
	WheelView dayWheel;
	WheelView hourWheel;
	WheelView minuteWheel;
	private Button timeConfirmButton;
	private Button timeCancelButton;
	/**
	 * 0 while picking the start time and 1 while picking the end time. It changes how the hour and
	 * minute lists are built.
	 */
	int timeMode = 0;
	/**
	 * Current positions on the day, hour and minute wheels. getSelectedTimestamp reads these
	 * fields rather than the wheels.
	 */
	int dayIndex = 0;
	int hourIndex;
	/**
	 * Positions computed by initTimeOptions. The day-wheel listener restores them when the list it
	 * rebuilds starts at the same place as the original one.
	 */
	int initialHourIndex;
	int minuteIndex;
	int initialMinuteIndex;
	/**
	 * Holds "yyyy-MM-dd" strings that run in parallel with dayOptions, so index i of either list
	 * refers to the same day.
	 */
	private List dateOptions = new ArrayList();
	private String[] hourOptions = null;
	/**
	 * Holds the 31 day labels shown on the day wheel. Index 0 is today.
	 */
	String[] dayOptions = new String[31];
	private String[] minuteOptions = { "00", "15", "30", "45" };
	private String selectedTimestamp;

	private TextView titleView = null; // 标题文字
	private TextView subtitleView = null;
	private ImageView paymentArrow1 = null;
	private ImageView couponIcon = null;

	private AddressData selectedAddress = null;
	/**
	 * Holds the selected coupon's amount truncated to an int, or 0 when no coupon is used. It is
	 * subtracted from orderPrice for display.
	 */
	private int couponAmount = 0; // 优惠券金额
	int chooseDriverAfterOrder; // 是否需要下单后选择代驾员
	/**
	 * Holds the last quoted price. It stays 0 until a price reply succeeds, so a coupon change
	 * before that shows 0.
	 */
	private int orderPrice;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Every findViewById below must come after setContentView, or the lookups return null.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.halfrent);

		addressRow = findViewById(R.id.row_address_depart);
		addressRow.setOnClickListener(this);

		pickupTimeRow = findViewById(R.id.row_pick_up_time);
		pickupTimeRow.setOnClickListener(this);

		couponRow = findViewById(R.id.row_coupon);
		couponRow.setOnClickListener(this);

		paymentRow = findViewById(R.id.row_pay);
		paymentRow.setOnClickListener(this);

		addressTextView = (TextView) findViewById(R.id.address_text);
		addressTextView.setOnClickListener(this);

		shareRow = (TextView) findViewById(R.id.row_share); // 一键分享
		shareRow.setOnClickListener(this);
		TextDecorator.underline(shareRow);

		priceView = (TextView) findViewById(R.id.price_value);
		couponNameView = (TextView) findViewById(R.id.coupon_name);
		couponValidView = (TextView) findViewById(R.id.coupon_valid_time);

		noCouponLayout = (LinearLayout) findViewById(R.id.layout_nocoupon); // 没有可用的优惠券
		startTimeView = (TextView) findViewById(R.id.pick_up_time); // 预计接车时间
		couponInfoLayout = (LinearLayout) findViewById(R.id.layout_coupon);

		couponIcon = (ImageView) findViewById(R.id.coupon_icon);
		paymentText = (TextView) findViewById(R.id.payment_text); // 支付方式
		balanceRow = (TextView) findViewById(R.id.row_balance); // 我的余额
		balanceRow.setOnClickListener(this);
		TextDecorator.underline(balanceRow);

		chargeDetailRow = (TextView) findViewById(R.id.row_fee_detail);
		chargeDetailRow.setOnClickListener(this);

		titleView = (TextView) findViewById(R.id.current_driver_text); // 标题
		subtitleView = (TextView) findViewById(R.id.row_interval);
		paymentArrow = (ImageView) findViewById(R.id.payment_arrow);
		endTimeRow = findViewById(R.id.row_end_time);
		endTimeRow.setOnClickListener(this);
		endTimeView = (TextView) findViewById(R.id.end_time);

		titleView.setText(R.string.half_title);
		addressTextView.setText(R.string.depart_address_half);
		TextDecorator.underline(addressTextView);
		priceLayout = (LinearLayout) findViewById(R.id.layout_price);
		priceHintView = (TextView) findViewById(R.id.price_hint);

		payTypeLayout = (LinearLayout) findViewById(R.id.layout_pay_type);
		// showPaymentType and loadUserInfo must run after paymentRow, paymentArrow, paymentText,
		// payTypeLayout and the coupon views are bound, because both of them touch those views.
		payType = app.userInfo.payType;
		showPaymentType(payType);
		loadUserInfo();
		// Restoring the address happens before orderButton is bound. The restore can start a price
		// request, but only when both timestamps are set, and at startup they are still empty.
		restoreLastAddress();
		orderButton = findViewById(R.id.button_order);
		orderButton.setOnClickListener(this);

		serviceAboutRow = findViewById(R.id.service_about);
		serviceAboutRow.setOnClickListener(this);
	}

	/**
	 * Keeps the user's coupons whose coupon_service is 5 (the same service_type these requests
	 * send), plus those with coupon_service 9 and isActive 1. The first kept coupon is
	 * preselected. With none kept, the coupon row is hidden, couponId is emptied, and the pay type
	 * block is also hidden when the user's payType is 1.
	 */
	private void loadUserInfo() {
		List couponList = app.userInfo.couponList;
		availableCoupons = new ArrayList();
		if (couponList.size() > 0) {
			for (int i = 0; i < couponList.size(); i++) {
				int coupon_service = ((UserCouponData) couponList.get(i)).coupon_service;
				if(coupon_service == 5){
					availableCoupons.add((UserCouponData) couponList.get(i));
				}else if (coupon_service == 9 && ((UserCouponData) couponList.get(i)).isActive == 1){
					availableCoupons.add((UserCouponData) couponList.get(i));
				}
			}

			if (availableCoupons.size() > 0) {
				UserCouponData coupon = (UserCouponData) availableCoupons.get(0);
				couponRow.setVisibility(View.VISIBLE);
				noCouponLayout.setVisibility(View.GONE);
				couponInfoLayout.setVisibility(View.VISIBLE);
				couponIcon.setVisibility(View.VISIBLE);
				couponNameView.setText(coupon.couponName);
				// Shows the first 10 characters of availableTime, so that string must be at least
				// 10 characters long.
				couponValidView.setText("有效期" + coupon.availableTime.substring(0, 10));

				couponId = coupon.dataID;
				couponAmount = (int) coupon.amount;
				selectedCoupon = coupon;
			} else {
				couponRow.setVisibility(View.GONE);
				couponIcon.setVisibility(View.GONE);
				noCouponLayout.setVisibility(View.VISIBLE);
				couponInfoLayout.setVisibility(View.GONE);
				couponNameView.setText("");
				couponValidView.setText("");
				couponId = "";
				selectedCoupon = null;

				if (app.userInfo.payType == 1) {
					payTypeLayout.setVisibility(View.GONE);
				}
			}
		} else {
			couponRow.setVisibility(View.GONE);
			if (app.userInfo.payType == 1) {
				payTypeLayout.setVisibility(View.GONE);
			}
			couponIcon.setVisibility(View.GONE);
			noCouponLayout.setVisibility(View.VISIBLE);
			couponInfoLayout.setVisibility(View.GONE);
			couponNameView.setText("");
			couponValidView.setText("");
			couponId = "";
			selectedCoupon = null;
		}
	}

	/**
	 * With payType 0 the payment row can be tapped and offers the stored label or cash. Any other
	 * value hides the row and shows the cash label, and paymentOptions is then left unset.
	 */
	void showPaymentType(int payType) {
		if (payType == 0) {
			paymentRow.setVisibility(View.VISIBLE);
			paymentArrow.setVisibility(View.VISIBLE);

			String payString = prefs.getString("payString");
			String balance = prefs.getString("balance");
			// The balance is appended only when it is a positive number and the label is not the
			// postpaid one. For example, label "X" and balance "12.5" become "X(余额￥12.5)".
			if(!TextUtil.isEmpty(balance) && Float.parseFloat(balance) > 0 && !payString.equals("后付费")){
				payString +="(余额￥" + balance +")";
			}
			paymentText.setText(payString);

			paymentOptions = new String[2];
			paymentOptions[0] = payString;
			paymentOptions[1] = "现金支付";
		} else {
			paymentRow.setVisibility(View.GONE);
			paymentArrow.setVisibility(View.GONE);
			paymentText.setText(R.string.cash_payment);
		}
	}

	/**
	 * Reads the address history for the current city and takes entry 0, which saveAddressHistory
	 * always writes as the newest. If the array is empty, a key is missing or the JSON is
	 * malformed, JSONException is caught and selectedAddress stays null.
	 */
	private void restoreLastAddress() {
		String addressString = prefs.getString("history_address"
				+ app.cityInfo.cityID);
		if (!TextUtil.isEmpty(addressString)) {
			try {
				JSONArray array = new JSONArray(addressString);
				JSONObject jsonObj = (JSONObject) array.get(0);
				AddressData lastAddress = new AddressData();
				lastAddress.address = jsonObj.getString("address");
				lastAddress.city = jsonObj.getString("city");
				lastAddress.cityId = jsonObj.getInt("cityId");
				lastAddress.name = jsonObj.getString("name");
				lastAddress.longitude = jsonObj.getDouble("longitude");
				lastAddress.latitude = jsonObj.getDouble("latitude");
				lastAddress.phoneNum = jsonObj.getString("phoneNum");
				selectedAddress = lastAddress;
				// The label is "<city up to 市>,<name>(<address>)". A city without "市" is shown
				// whole.
				String addressLabel = TextUtil.cityPrefix(selectedAddress.city)
						+ ","
						+ selectedAddress.name
						+ "("
						+ selectedAddress.address + ")";
				showDepartureAddress(addressLabel);

			} catch (JSONException e) {
			}
		}
	}

	/**
	 * Asks the server for a price for this departure and time range. The reply comes back to
	 * onResponse under request 39, which hides the "calculating" hint again.
	 */
	private void requestOrderPrice() {
		priceHintView.setVisibility(View.VISIBLE);
		priceHintView.setText(getResources().getString(
				R.string.price_calculating));
		priceLayout.setVisibility(View.GONE);
		RequestParams params = new RequestParams();
		params.put("user_id", prefs.getInt("user_id"));
		params.put("user_token", prefs.getString("user_token"));
		params.put("service_type", 5);
		params.put("depart_cityid", selectedAddress.cityId);
		params.put("depart_longitude", selectedAddress.longitude);
		params.put("depart_latitude", selectedAddress.latitude);
		// Both times are sent as strings of whole seconds since the epoch, as built by
		// getSelectedTimestamp.
		params.put("start_time", startTimestamp);
		params.put("end_time", endTimestamp);
		RequestSender.send(39, params, this);
	}

	/**
	 * Shows the address label and requests a price as soon as an address and both times are known.
	 */
	private void showDepartureAddress(String text) {
		TextView displayView = (TextView) findViewById(R.id.row_address_depart_value);
		displayView.setText(text);
		displayView.setTextColor(getResources().getColor(R.color.half_green));
		if (selectedAddress != null && !TextUtil.isEmpty(startTimestamp)
				&& !TextUtil.isEmpty(endTimestamp)) {
			requestOrderPrice();
		}
	}

	/**
	 * Writes the new address first, then adds stored entries whose address text differs. It stops
	 * once the list holds more than 8 entries, so at most 9 are saved. If parsing fails partway,
	 * the entries read so far are still saved.
	 */
	private void saveAddressHistory(String key, AddressData address) {
		List addressList = new ArrayList();
		addressList.add(address);
		String addressString = prefs.getString(key);
		if (!TextUtil.isEmpty(addressString)) {
			try {
				JSONArray array = new JSONArray(addressString);
				for (int i = 0; i < array.length(); i++) {
					JSONObject jsonObj = (JSONObject) array.get(i);
					AddressData history = new AddressData();
					history.address = jsonObj.getString("address");
					history.city = jsonObj.getString("city");
					history.cityId = jsonObj.getInt("cityId");
					history.name = jsonObj.getString("name");
					history.longitude = jsonObj.getDouble("longitude");
					history.latitude = jsonObj.getDouble("latitude");
					history.phoneNum = jsonObj.getString("phoneNum");
					// The duplicate check compares only the address field, so the same text under
					// another name is still dropped.
					if (!address.address.equals(history.address)) {
						addressList.add(history);
					}

					int numAddress = 8;
					if (addressList.size() > numAddress) {
						break;
					}
				}
			} catch (JSONException e) {
			}
		}
		prefs.putString(key, JsonUtils.toJson(addressList));
	}

	@Override
	public void onClick(View v) {
		int vId = v.getId();
		// One Intent is created for every click and filled only by the cases that start an
		// activity.
		Intent intent = new Intent();
		switch (vId) {
		case R.id.text_cancel:
			popupWindow.dismiss();
			break;

		case R.id.text_confirm:
			// Payment confirm: wheel item 0 selects the stored method (payType 0) and item 1
			// selects cash (payType 1).
			if (pickerType == 1) {
				paymentIndex = optionWheel.getCurrentItem();
				paymentText.setText(paymentOptions[paymentIndex]);
				if (paymentIndex == 0) {
					payType = 0;
					paymentArrow.setVisibility(View.VISIBLE);
				} else {
					payType = 1;
					paymentArrow.setVisibility(View.VISIBLE);
				}
			} else if (pickerType == 2) {
				couponIndex = optionWheel.getCurrentItem();

				// The coupon wheel has one extra last item at index availableCoupons.size(), which
				// means no coupon. Choosing it clears the id and the amount.
				if (optionWheel.getCurrentItem() == availableCoupons.size()) {
					selectedCoupon = null;
					couponId = "";
					couponValidView.setVisibility(View.GONE);
					couponNameView.setText(optionWheel.getCurrentItemValue()
							.trim());
					couponAmount = 0;
				} else {
					selectedCoupon = (UserCouponData) availableCoupons
							.get(couponIndex);
					couponId = ((UserCouponData) availableCoupons
							.get(couponIndex)).dataID;
					couponAmount = (int) ((UserCouponData) availableCoupons
							.get(couponIndex)).amount;
					couponValidView.setVisibility(View.VISIBLE);
					couponNameView
							.setText(((UserCouponData) availableCoupons
									.get(couponIndex)).couponName);
					couponValidView.setText("有效期"
							+ ((UserCouponData) availableCoupons
									.get(couponIndex)).availableTime
									.substring(0, 10));
				}
				// Price shown = orderPrice minus couponAmount, floored at 0. For example, 120 − 20
				// shows 100, and 120 − 150 shows 0.
				int finalPrice = 0;
				int priceCouponDeducted = orderPrice - couponAmount;
				if (priceCouponDeducted > 0) {
					finalPrice = priceCouponDeducted;
				}
				priceView.setText(finalPrice + "");
			}
			popupWindow.dismiss();
			break;

		case R.id.row_address_depart:
			intent.setClass(getBaseContext(), UserAddressActivity.class);
			startActivityForResult(intent, 81);
			break;

		case R.id.row_pick_up_time:
			// Start times use an 11-entry hour list (07 to 17). initTimeOptions fills the array
			// and computes the indices, and it must run before showTimePicker reads them.
			timeMode = 0;
			dayIndex = 0;
			hourOptions = new String[11];
			initTimeOptions();
			showTimePicker();
			break;

		case R.id.row_end_time:
			timeMode = 1;
			dayIndex = 0;
			// End times use all 24 hours.
			hourOptions = new String[24];
			initTimeOptions();
			showTimePicker();
			break;

		case R.id.row_share:
			intent.setClass(getBaseContext(), UserShareMenuActivity.class);
			startActivity(intent);
			break;

		case R.id.row_balance:
			intent.setClass(getBaseContext(), UserBalanceActivity.class);
			startActivity(intent);
			break;

		case R.id.row_pay:
			// Users whose payType is 1 cannot change the payment method.
			if (app.userInfo.payType != 1) {
				pickerType = 1;
				showPaymentPicker();
			}
			break;

		case R.id.row_coupon:
			pickerType = 2;
			// pickerType is set even when no coupons exist, but the picker opens only if there is
			// at least one coupon.
			if (availableCoupons != null && availableCoupons.size() > 0) {
				showPaymentPicker();
			}
			break;

		case R.id.service_about:
			intent.putExtra("type", 5);
			intent.setClass(getBaseContext(), ServiceAboutActivity.class);
			startActivity(intent);
			break;

		case R.id.row_fee_detail:
			intent.setClass(this, ChargeDetailActivity.class);
			intent.putExtra("service_type", 5);
			if (!TextUtil.isEmpty(startTimestamp)) {
				// Times are passed as longs of seconds, parsed from the stored strings.
				intent.putExtra("get_time",Long.parseLong(startTimestamp));
			}

			if (!TextUtil.isEmpty(endTimestamp)) {
				intent.putExtra("finish_time",Long.parseLong(endTimestamp));
			}

			if (selectedCoupon != null) {
				intent.putExtra("coupon_data", selectedCoupon);
			}
			startActivity(intent);
			break;

		case R.id.button_order:
			// An order needs an address, a start time and an end time. Each missing one shows its
			// own hint and stops here.
			if (selectedAddress == null) {
				showToast(getString(R.string.hint_depart_null));
				return;
			}

			if (TextUtil.isEmpty(startTimestamp)) {
				showToast(getString(R.string.hint_start_time_null));
				return;
			}

			if (TextUtil.isEmpty(endTimestamp)) {
				showToast(getString(R.string.hint_end_time_null));
				return;
			}

			showOrderOptions(v);
			break;

		case R.id.button_time_confirm:
			String day = dayWheel.getCurrentItemValue();
			String hour = hourWheel.getCurrentItemValue();
			String minute = minuteWheel.getCurrentItemValue();
			String dayMonth = day.trim();
			// The label is built from the visible wheel texts, while the stored timestamp comes
			// from the index fields through getSelectedTimestamp.
			String timeString = dayMonth + " " + hour + ":" + minute;
			String timestamp = this.getSelectedTimestamp();
			if (timeMode == 0) {
				// A start time must be strictly earlier than an existing end time. On a conflict,
				// break leaves the popup open so the user can pick again.
				if (!TextUtil.isEmpty(endTimestamp)) {
					long sTime = Long.parseLong(endTimestamp);
					long eTime = Long.parseLong(timestamp);
					if (sTime <= eTime) {
						Toast.makeText(this, "接车时间不能晚于服务结束时间！",
								Toast.LENGTH_SHORT).show();
						break;
					}
				}
				startTimeView.setText(timeString);
				startTimeView.setTextColor(getResources().getColor(
						R.color.half_green));
				this.startTimestamp = timestamp;
				popupWindow.dismiss();
			} else {
				// An end time must be strictly later than an existing start time.
				if (!TextUtil.isEmpty(startTimestamp)) {
					long sTime = Long.parseLong(startTimestamp);
					long eTime = Long.parseLong(timestamp);
					if (eTime <= sTime) {
						Toast.makeText(this, "服务结束时间不能早于接车时间！",
								Toast.LENGTH_SHORT).show();
						break;
					}
				}
				endTimeView.setText(timeString);
				endTimeView.setTextColor(getResources().getColor(
						R.color.half_green));
				this.endTimestamp = timestamp;
				popupWindow.dismiss();
			}

			// Re-quotes the price after either time is accepted, once the address and both times
			// are set.
			if (selectedAddress != null && !TextUtil.isEmpty(startTimestamp)
					&& !TextUtil.isEmpty(endTimestamp)) {
				requestOrderPrice();
			}
			break;
		case R.id.button_time_cancel:
			popupWindow.dismiss();
			break;
		}
	}

	/**
	 * Shows the order choices full screen, anchored to the order button. "Hurry" submits with
	 * match 1 and then shows the success dialog. "Choose driver" submits with match 0 and later
	 * opens the driver chooser. Cancel only closes the popup.
	 */
	private void showOrderOptions(View orderButton) {
		View orderOptionLayout = LayoutInflater.from(this).inflate(
				R.layout.order_tips, null);
		orderOptionsPopup = new PopupWindow(orderOptionLayout,
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		orderOptionsPopup.setBackgroundDrawable(new BitmapDrawable());
		orderOptionsPopup.setOutsideTouchable(true);
		orderOptionsPopup.setFocusable(true);
		if (orderOptionsPopup.isShowing()) {
			orderOptionsPopup.dismiss();
		} else {
			orderOptionsPopup.showAtLocation(orderButton,
					Gravity.FILL, 0, 0);
		}

		optionOneView = (TextView) orderOptionLayout
				.findViewById(R.id.button_cancel);
		optionThreeView = (TextView) orderOptionLayout.findViewById(R.id.button_choose_driver);
		optionTwoView = (TextView) orderOptionLayout.findViewById(R.id.button_hurry_order);
		optionTwoView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				orderOptionsPopup.dismiss();
				// This flag is read in onResponse after request 7 to decide between the driver
				// chooser and the success dialog.
				chooseDriverAfterOrder = 0;
				submitOrder(1);

			}
		});

		optionThreeView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				orderOptionsPopup.dismiss();
				chooseDriverAfterOrder = 1;
				submitOrder(0);
			}
		});

		optionOneView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				orderOptionsPopup.dismiss();

			}
		});
	}

	/**
	 * Sends the order as request 7. matchOption is passed through as the match parameter, and
	 * couponId is an empty string when no coupon is used.
	 */
	private void submitOrder(int matchOption) {
		RequestParams params = new RequestParams();
		params.put("user_id", prefs.getInt("user_id"));
		params.put("user_token", prefs.getString("user_token"));
		params.put("service_type", 5);
		params.put("request_time", startTimestamp);
		String addressLabel = TextUtil.cityPrefix(selectedAddress.city)
				+ ","
				+ selectedAddress.name
				+ "("
				+ selectedAddress.address
				+ ")";
		// The departure label uses the same format as the displayed address and is URL-encoded
		// before sending.
		params.put("departure", TextUtil.urlEncode(addressLabel));
		params.put("depart_longitude", selectedAddress.longitude);
		params.put("depart_latitude", selectedAddress.latitude);
		params.put("driver_num", "1");
		params.put("driver_id", "");
		params.put("coupon_data", couponId);
		params.put("comment", "");
		params.put("pay_type", payType);
		params.put("end_time", endTimestamp);
		params.put("match", matchOption);
		// The button is disabled and the spinner shown only when the request was actually sent.
		// onResponse undoes both.
		boolean sent = RequestSender.send(7, params, this);
		if (sent) {
			progressDialog = DialogUtils.showProgressDialog(this,
					getString(R.string.please_wait), null);
			orderButton.setEnabled(false);
		}

	}

	private void showToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Joins dateOptions[dayIndex], hourOptions[hourIndex] and minuteOptions[minuteIndex] into
	 * "yyyy-MM-dd HH:mm" and parses it in the device's default time zone. The result is returned
	 * as whole seconds since the epoch, in string form. For example, "2030-01-05 09:15" becomes
	 * that instant in milliseconds divided by 1000.
	 */
	private String getSelectedTimestamp() {
		Calendar cal = Calendar.getInstance();
		final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		long now = cal.getTimeInMillis() / 1000;
		String selectedDay = (String) dateOptions.get(dayIndex);
		// An empty day string, a parse failure, or a time earlier than now each yield the string
		// "0".
		if (TextUtil.isEmpty(selectedDay)) {
			selectedTimestamp = "0";
		} else {
			String selectedDate = selectedDay + " " + hourOptions[hourIndex]
					+ ":" + minuteOptions[minuteIndex];
			try {
				Date selectedTime = format.parse(selectedDate);
				selectedTimestamp = (selectedTime.getTime() / 1000) + "";
			} catch (ParseException e) {
				selectedTimestamp = "0";
			}
		}

		long selectedTime = Long.parseLong(selectedTimestamp);
		if (selectedTime < now) {
			selectedTimestamp = "0";
		}

		return selectedTimestamp;
	}

	/**
	 * Builds the three-wheel time popup. Its buttons route to this activity's onClick
	 * (button_time_confirm and button_time_cancel). The wheels must be set up from the index
	 * fields before the popup is shown.
	 */
	private void showTimePicker() {
		View timePickerLayout = LayoutInflater.from(this).inflate(
				R.layout.wheelview_time, null);

		timeConfirmButton = (Button) timePickerLayout
				.findViewById(R.id.button_time_confirm);
		timeConfirmButton.setOnClickListener(this);

		timeCancelButton = (Button) timePickerLayout
				.findViewById(R.id.button_time_cancel);
		timeCancelButton.setOnClickListener(this);

		dayWheel = (WheelView) timePickerLayout.findViewById(R.id.wheel_day);
		hourWheel = (WheelView) timePickerLayout.findViewById(R.id.wheel_hour);
		minuteWheel = (WheelView) timePickerLayout
				.findViewById(R.id.wheel_minute);
		setupTimeWheels();
		popupWindow = new PopupWindow(timePickerLayout,
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setFocusable(true);
		popupWindow.showAtLocation(timeConfirmButton, Gravity.FILL, 0, 0);
	}

	private void setupTimeWheels() {
		// dayOptions, hourOptions and minuteOptions are set by initTimeOptions or earlier
		// listeners, and the wheels start at dayIndex, hourIndex and minuteIndex.
		ObjectArrayWrapper dayAdapter = new ObjectArrayWrapper(dayOptions);
		dayWheel.setAdapter(dayAdapter);
		dayWheel.setCurrentItem(dayIndex);
		dayWheel.addChangingListener(new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// Picking a day rebuilds the hour list, because the hours open on today differ
				// from those on later days and between start and end mode.
				dayIndex = newValue;
				if (newValue == 0 && timeMode == 0) {
					int totalMinute = 0;
					if (dayIndex == 0) {
						// For start mode on today, this estimates the earliest minute of the day.
						// For example, currentHour 17 with minuteIndex 2 gives 1020 + 30 + 30 =
						// 1080, which reaches 18 × 60 and selects the night list.
						totalMinute = currentHour * 60 + minuteIndex * 15 + 30;
					}

					if (totalMinute >= 18 * 60) {
						// The night list has 13 entries: 18 to 23, then 00 to 06, wrapped by
						// subtracting 24.
						hourOptions = new String[24 - 18 + 7];
						int index = 0;
						for (int hour = 18; hour < 24 + 7; hour++) {
							String label = hour < 10 ? "0" + hour : hour + "";
							if (hour >= 24) {
								int nextDayHour = hour - 24;
								label = nextDayHour < 10 ? "0" + nextDayHour : nextDayHour + "";
							}
							hourOptions[index] = label;
							index++;
						}

						hourIndex = 0;

					} else if (totalMinute <= 7 * 60) {
						hourOptions = new String[11];
						int index = 0;
						for (int hour = 7; hour < 18; hour++) {
							hourOptions[index] = hour < 10 ? "0" + hour : hour + "";
							index++;
						}

						hourIndex = 0;
						minuteIndex = 0;
					} else {
						// Today's list starts at the later of the current hour and 07. For
						// example, currentHour 10 gives the 8 entries 10 to 17.
						int firstHour = Math.max(currentHour, 7);
						hourOptions = new String[18 - firstHour];
						int index = 0;
						for (int hour = firstHour; hour < 18; hour++) {
							hourOptions[index] = hour < 10 ? "0" + hour : hour + "";
							index++;
						}

						hourIndex = 0;
						minuteIndex = 0;
					}

					ObjectArrayWrapper hourAdapter = new ObjectArrayWrapper(
							hourOptions);
					hourWheel.setAdapter(hourAdapter);
					hourWheel.setCurrentItem(hourIndex);
				} else if (newValue == 0 && timeMode == 1) {
					hourOptions = new String[24];
					for (int hour = 0; hour < 24; hour++) {
						hourOptions[hour] = hour < 10 ? "0" + hour : hour + "";
					}

					ObjectArrayWrapper hourAdapter = new ObjectArrayWrapper(
							hourOptions);
					hourWheel.setAdapter(hourAdapter);
					hourWheel.setCurrentItem(hourIndex);
				} else if (timeMode == 0 && currentHour >= 18
						&& minuteIndex >= 1) {
					hourOptions = new String[24 - 18 + 7];
					int index = 0;
					for (int hour = 18; hour < 24 + 7; hour++) {
						String label = hour < 10 ? "0" + hour : hour + "";
						if (hour >= 24) {
							int nextDayHour = hour - 24;
							label = nextDayHour < 10 ? "0" + nextDayHour : nextDayHour + "";
						}

						hourOptions[index] = label;
						index++;
					}

					hourIndex = 0;
					minuteIndex = 0;
				} else if (timeMode == 0 && currentHour >= 18) {
					hourOptions = new String[24 - 18 + 7];
					int index = 0;
					for (int hour = 18; hour < 24 + 7; hour++) {
						String label = hour < 10 ? "0" + hour : hour + "";
						if (hour >= 24) {
							int nextDayHour = hour - 24;
							label = nextDayHour < 10 ? "0" + nextDayHour : nextDayHour + "";
						}

						hourOptions[index] = label;
						index++;
					}

					ObjectArrayWrapper hourAdapter = new ObjectArrayWrapper(
							hourOptions);
					hourWheel.setAdapter(hourAdapter);
					hourWheel.setCurrentItem(initialHourIndex);
					hourIndex = initialHourIndex;
					minuteIndex = initialMinuteIndex;
				} else if (timeMode == 0 && currentHour < 7) {
					hourOptions = new String[11];
					int index = 0;
					for (int hour = 7; hour < 18; hour++) {
						hourOptions[index] = hour < 10 ? "0" + hour : hour + "";
						index++;
					}

					ObjectArrayWrapper hourAdapter = new ObjectArrayWrapper(
							hourOptions);
					hourWheel.setAdapter(hourAdapter);
					hourWheel.setCurrentItem(0);
					hourIndex = 0;
					minuteIndex = 0;
				} else if (timeMode == 0) {
					hourOptions = new String[11];
					int index = 0;
					for (int hour = 7; hour < 18; hour++) {
						hourOptions[index] = hour < 10 ? "0" + hour : hour + "";
						index++;
					}

					ObjectArrayWrapper hourAdapter = new ObjectArrayWrapper(
							hourOptions);
					hourWheel.setAdapter(hourAdapter);
					hourWheel.setCurrentItem(initialHourIndex);
					hourIndex = initialHourIndex;
					minuteIndex = initialMinuteIndex;
				} else if (timeMode == 1) {
					hourOptions = new String[24];
					for (int hour = 0; hour < 24; hour++) {
						hourOptions[hour] = hour < 10 ? "0" + hour : hour + "";
					}

					ObjectArrayWrapper hourAdapter = new ObjectArrayWrapper(
							hourOptions);
					hourWheel.setAdapter(hourAdapter);
					hourWheel.setCurrentItem(initialHourIndex);
					hourIndex = initialHourIndex;
					minuteIndex = initialMinuteIndex;
				}
			}
		});

		// These calls load the hour wheel that initTimeOptions prepared. The wheel is cyclic, so
		// scrolling past the last hour returns to the first.
		ObjectArrayWrapper adapter3 = new ObjectArrayWrapper(hourOptions);
		hourWheel.setAdapter(adapter3);
		hourWheel.setCurrentItem(hourIndex);
		hourWheel.setCyclic(true);
		hourWheel.addChangingListener(new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// Changing the hour rebuilds the minute list. The first hour can have a shorter
				// list, and the list is always recreated, so leaving the first hour restores all
				// four quarters.
				hourIndex = newValue;
				if (timeMode == 0 && newValue == 0
						&& (currentHour >= 18 || currentHour < 7)) {
					minuteOptions = new String[3];
					minuteOptions[0] = "00";
					minuteOptions[1] = "30";
					minuteOptions[2] = "45";
				} else if (timeMode == 0 && newValue == 0 && currentHour >= 7
						&& currentHour < 17) {
					// In start mode, on the first hour during the day, this lists the quarters
					// after minuteIndex and then "00". For example, minuteIndex 1 gives
					// ["30","45","00"], and minuteIndex 0 gives ["15","30","45","00"].
					String[] options = new String[4];
					int index = 0;
					if (minuteIndex < 1) {
						options[index] = "15";
						index++;
					}

					if (minuteIndex < 2) {
						options[index] = "30";
						index++;
					}

					if (minuteIndex < 3) {
						options[index] = "45";
						index++;
					}

					options[index] = "00";
					index++;
					minuteOptions = new String[index];
					for (int i = 0; i < index; i++) {
						minuteOptions[i] = options[i];
					}
				} else if (timeMode == 1 && newValue == 0
						&& (currentHour >= 18 || currentHour < 7)) {
					minuteOptions = new String[3];
					minuteOptions[0] = "00";
					minuteOptions[1] = "30";
					minuteOptions[2] = "45";
				} else {
					minuteOptions = new String[4];
					minuteOptions[0] = "00";
					minuteOptions[1] = "15";
					minuteOptions[2] = "30";
					minuteOptions[3] = "45";
				}

				ObjectArrayWrapper minuteAdapter = new ObjectArrayWrapper(
						minuteOptions);
				minuteWheel.setAdapter(minuteAdapter);
				// minuteIndex is kept as is, so it now refers to a position in the new list.
				minuteWheel.setCurrentItem(minuteIndex);
			}
		});

		ObjectArrayWrapper adapter4 = new ObjectArrayWrapper(minuteOptions);
		minuteWheel.setAdapter(adapter4);
		minuteWheel.setCurrentItem(minuteIndex);
		minuteWheel.setCyclic(true);
		minuteWheel.addChangingListener(new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				minuteIndex = newValue;
			}
		});

	}

	/**
	 * One picker serves both payment and coupons. pickerType must be set before the call, because
	 * setupPickerAdapter reads it to choose the items. Its buttons route to the text_confirm and
	 * text_cancel cases.
	 */
	private void showPaymentPicker() {
		View pickerLayout = LayoutInflater.from(this).inflate(
				R.layout.wheelview, null);

		pickerConfirmButton = (Button) pickerLayout
				.findViewById(R.id.text_confirm);
		pickerConfirmButton.setOnClickListener(this);

		pickerCancelButton = (Button) pickerLayout
				.findViewById(R.id.text_cancel);
		pickerCancelButton.setOnClickListener(this);

		optionWheel = (WheelView) pickerLayout.findViewById(R.id.wheel_picker);

		setupPickerAdapter();

		popupWindow = new PopupWindow(pickerLayout,
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setFocusable(true);
		popupWindow.showAtLocation(pickerConfirmButton, Gravity.FILL, 0, 0);
	}

	/**
	 * Fills the 31 day labels and their parallel dates, then computes the initial hour, minute and
	 * day indices from the current time. The caller must first size hourOptions: 11 entries for
	 * start mode or 24 for end mode.
	 */
	private void initTimeOptions() {
		Calendar cal = Calendar.getInstance();
		long timeNow = cal.getTimeInMillis();
		String oneDay = (1000) * 3600 * 24 + "";
		String[] weekdays = { "周日", "周一", "周二", "周三", "周四", "周五", "周六" };
		// Entry 0 is today. Each later entry adds 24 hours in milliseconds to the running time and
		// is formatted from that Date's local fields.
		dayOptions[0] = "\t\t " + "今天" + " \t\t";
		String dateString = String.format("%4d-%02d-%02d",
				cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1,
				cal.get(Calendar.DATE));
		dateOptions.clear();
		dateOptions.add(dateString);
		for (int i = 1; i < dayOptions.length; i++) {
			timeNow += Double.parseDouble(oneDay);
			Date afterDate = new Date(timeNow);
			int year = afterDate.getYear() + 1900;
			int month1 = afterDate.getMonth() + 1;
			int date = afterDate.getDate();
			int day = afterDate.getDay();
			String month1String = month1 < 10 ? "0" + month1 : month1 + "";
			String dateString1 = date < 10 ? "0" + date : date + "";
			String dayString1 = "\t " + month1String + "月" + dateString1 + "日"
					+ " \t" + weekdays[day] + " \t";
			dayOptions[i] = dayString1;

			String dateString2 = String.format("%4d-%02d-%02d", year, month1,
					date);
			dateOptions.add(dateString2);
		}

		currentHour = cal.get(Calendar.HOUR_OF_DAY);
		int currentMinute = cal.get(Calendar.MINUTE);
		int i = 0;
		// This local variable shadows the field and becomes the hour index. In end mode it stays
		// the raw hour of day, which indexes the 00 to 23 list directly.
		int currentHour = this.currentHour;
		if (timeMode == 0) {
			// Start mode adds 30 minutes of lead time. For example, 10:40 becomes 11:10. At 17:xx,
			// a result of 45 or more moves to 18:00 and anything less keeps hour 17, so 17:10
			// becomes 17:40.
			currentMinute += 30;
			if (this.currentHour == 17) {
				if (currentMinute >= 45) {
					this.currentHour++;
					currentMinute = 0;
				}
			} else if (currentMinute >= 60) {
				this.currentHour++;
				currentMinute -= 60;
			}

			// 选择开始时间
			currentHour = this.currentHour - 7;
			// A lead-adjusted hour outside 07 to 17 moves the default to the next day at 07, the
			// first entry. Otherwise the hour index is the hour minus 7, so 11 gives index 4.
			if (this.currentHour >= 18 || this.currentHour < 7) {
				dayIndex = 1;
				currentHour = 0;
			} else {
				dayIndex = 0;
			}

		}

		hourIndex = currentHour;
		initialHourIndex = currentHour;
		int startHour = 0;
		int endHour = 24;
		if (timeMode == 0) {
			startHour = 7;
			endHour = 18;
		}

		for (int hour = startHour; hour < endHour; hour++) {
			String hourString = hour < 10 ? "0" + hour : hour + "";
			hourOptions[i] = hourString;
			i++;
		}

		// In start mode on today, the minute rounds up to the next quarter. For example, 11:10
		// gives minuteIndex 1 (":15"), and a minute of 45 or more moves to ":00" of the next hour.
		// End mode keeps the previous minuteIndex.
		if (timeMode == 0 && dayIndex == 0) {
			if (currentMinute < 15) {
				minuteIndex = 1;
			} else if (currentMinute < 30) {
				minuteIndex = 2;
			} else if (currentMinute < 45) {
				minuteIndex = 3;
			} else {
				minuteIndex = 0;
				if (timeMode == 0) {
					hourIndex = hourIndex == 11 ? 0 : hourIndex + 1;
				} else {
					hourIndex = hourIndex == 23 ? 0 : hourIndex + 1;
				}

				if (hourIndex == 0) {
					dayIndex = dayIndex == dateOptions.size() - 1 ? 0
							: dayIndex + 1;
				}

				initialHourIndex = hourIndex;
			}
		}

		initialMinuteIndex = minuteIndex;
	}

	private void setupPickerAdapter() {
		ObjectArrayWrapper adapter = null;
		if (pickerType == 1) {
			adapter = new ObjectArrayWrapper(paymentOptions);
		} else if (pickerType == 2) {
			// The coupon list has one entry per available coupon plus a trailing "no coupon"
			// entry, whose index equals availableCoupons.size().
			String[] couponOptionArray = new String[availableCoupons.size() + 1];
			for (int i = 0; i < availableCoupons.size(); i++) {
				couponOptionArray[i] = ((UserCouponData) availableCoupons
						.get(i)).couponName
						+ " 有效期"
						+ ((UserCouponData) availableCoupons.get(i)).availableTime
								.substring(0, 10);
			}

			couponOptionArray[availableCoupons.size()] = "\t\t\t\t 不使用优惠券    \t\t\t\t";
			adapter = new ObjectArrayWrapper(couponOptionArray);
		}

		optionWheel.setAdapter(adapter);
		if (pickerType == 1) {
			optionWheel.setCurrentItem(paymentIndex);
		} else if (pickerType == 2) {
			optionWheel.setCurrentItem(couponIndex);
		}
	}

	@Override
	public void onResponse(int request, BaseData result) {
		// The progress dialog exists only after an order request was sent. Closing it here pairs
		// with submitOrder.
		if (progressDialog != null) {
			progressDialog.cancel();
			progressDialog = null;
		}

		// A null result re-enables the order button and ends here, leaving a pending price
		// request's hint on screen.
		if (result == null) {
			orderButton.setEnabled(true);
			return;
		}

		if (request == 7) {
			AddOrderResult submitOrderResult = (AddOrderResult) result;
			orderButton.setEnabled(true);
			if (submitOrderResult.result == 0) {
				// The address is stored in the city's history only after the server accepts the
				// order, so the next visit preselects it.
				saveAddressHistory("history_address"
						+ app.cityInfo.cityID, selectedAddress);
				if (chooseDriverAfterOrder == 1) {
					Intent intent = new Intent();
					intent.setClass(getBaseContext(),
							ChooseDriverActivity.class);
					intent.putExtra("order_id",
							submitOrderResult.content.orderId);
					// The driver chooser is started for result 101, and onActivityResult finishes
					// this screen when it returns RESULT_OK.
					startActivityForResult(intent, 101);
				} else {
					showOrderSuccess();
				}
			} else {
				String message = submitOrderResult.message;
				if (TextUtil.isEmpty(message)) {
					message = getString(R.string.order_submit_fail);
				}
				showToast(message);
			}
		} else if (request == 39) {
			OrderPriceResult priceResult = (OrderPriceResult) result;
			if (priceResult.result == 0) {
				priceHintView.setVisibility(View.GONE);
				priceLayout.setVisibility(View.VISIBLE);
				// content.price must be an integer string. Otherwise Integer.parseInt throws.
				orderPrice = Integer.parseInt(priceResult.content.price);

				int finalPrice = 0;
				int priceCouponDeducted = orderPrice - couponAmount;
				if (priceCouponDeducted > 0) {
					finalPrice = priceCouponDeducted;
				}

				priceView.setText(finalPrice + "");
			} else {
				priceHintView.setText(priceResult.message);
			}
		}

	}

	/**
	 * Shows a non-cancelable success dialog, then dismisses it and closes this screen 3000 ms
	 * later on the main thread.
	 */
	private void showOrderSuccess() {
		View successDialogLayout = LayoutInflater.from(this).inflate(
				R.layout.dialog_order_success, null);
		final Dialog dialog = new Dialog(this, R.style.NormalDialogStyle);
		dialog.setCancelable(false);
		dialog.setContentView(successDialogLayout,
				new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.FILL_PARENT,
						ViewGroup.LayoutParams.FILL_PARENT));
		dialog.show();
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
                finish();
            }
        }, 3000);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A null data Intent returns before any request code is checked, so a result from the
		// driver chooser without data does not finish this screen.
		if (data == null) {
			return;
		}

		if (resultCode == RESULT_OK) {
			if (requestCode == 81) {
				// The chosen address comes back as a Serializable extra named "address". The label
				// is rebuilt and may start a price request.
				selectedAddress = (AddressData) data.getSerializableExtra("address");
				String addressLabel = TextUtil.cityPrefix(selectedAddress.city)
						+ ","
						+ selectedAddress.name
						+ "("
						+ selectedAddress.address
						+ ")";
				showDepartureAddress(addressLabel);
			}
			if (requestCode == 101) {
				this.finish();
			}
		}
	}

}
