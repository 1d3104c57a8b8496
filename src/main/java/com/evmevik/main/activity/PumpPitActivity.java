/*
 * Builds an order form for one of two services, chosen by the intent's type extra. The form
 * collects a departure address, a service time, a coupon, a payment method and a contact phone.
 * onCreate binds views, reads the pay type, filters the user's coupons, sets titles and price, and
 * precomputes the date and hour options. Rows open other activities, whose results return through
 * onActivityResult, or a shared PopupWindow whose confirm buttons come back through onClick. The
 * bottom bar validates and shows a confirm dialog; submitOrder sends request 7, and onResponse
 * either opens ChooseDriverActivity or shows a timed success dialog.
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
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.evmevik.main.data.UserCouponData;
import com.evmevik.main.util.DialogUtils;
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

public class PumpPitActivity extends BaseActivity implements View.OnClickListener,
		ResponseListener {
	private View addressRow;
	private View serviceRow;
	private View couponRow;
	private View balanceRow;
	private View submitButton;
	private TextView shareButton;
	private TextView chargeDetailLink;
	private TextView paymentText;
	private TextView balanceLink;
	private ImageView paymentArrow;
	private LinearLayout extraRow;
	private TextView extraText;
	private LinearLayout paymentRow;
	private String orderTime;

	private EditText contactPhoneInput;
	private ImageView contactPickButton;

	private boolean isDefault = true;
	private TextView couponName;
	private TextView couponValidity;
	private TextView timeText;
	private TextView priceText;

	private PopupWindow popupWindow;
	private WheelView paymentWheel;
	private Button paymentConfirmButton;
	private Button cancelPaymentButton;

	/**
	 * Coupons from app.userInfo.couponList that loadUserInfo kept; it becomes a new list on each
	 * call. Its order sets the coupon wheel's items, with one extra no-coupon item after them.
	 */
	private List availableCoupons = null;
	/** indexes */
	private int paymentIndex = 0;
	/**
	 * Position on the coupon wheel. A value equal to availableCoupons.size() means the trailing
	 * no-coupon entry was chosen.
	 */
	private int couponIndex = 0;
	private int spareIndex = 0;

	/**
	 * 0 when the first payment option is chosen and 1 for the second; sent as pay_type. It starts
	 * from app.userInfo.payType in onCreate.
	 */
	private int payType = 0;
	/** select date */
	WheelView dateWheel;
	WheelView hourWheel;

	/**
	 * yyyy-MM-dd strings parallel to dayOptions, filled by initDates. computeOrderTime looks up
	 * dateIndex here rather than parsing the displayed label.
	 */
	private List dateList = new ArrayList();

	/** select time */
	WheelView minuteWheel;
	/**
	 * Labels for the date wheel: 31 entries, one per day from today. The first is a fixed label
	 * and the rest show month, day and weekday.
	 */
	String[] dayOptions = new String[31];
	private String[] hourOptions = new String[24];
	private String[] minuteOptions = new String[] { "00", "15", "30", "45" };
	private String payTypeLabel;
	int dateIndex = 0;
	int hourIndex = 0;
	int spareTimeIndex;
	int minuteIndex = 0;
	int wheelIndex;

	private Button confirmTimeButton;
	private Button cancelTimeButton;
	/**
	 * Which list the shared payment wheel shows: 1 for payment methods, 2 for coupons. It is set
	 * before showPaymentPopup and read again by the confirm button, so both see the same value.
	 */
	private int pickerType;

	private TextView titleText = null;
	private TextView subtitleText = null;
	private ImageView couponIcon = null;
	private ImageView couponArrow = null;
	private AddressData departureAddress = null;
	private LinearLayout couponInfoLayout;
	private TextView hintText;
	/**
	 * City price for the chosen service, set by updatePrice. The shown price is this minus
	 * couponAmount, floored at 0.
	 */
	private int basePrice;
	private int couponAmount = 0;
	/**
	 * dataID of the chosen coupon, sent as coupon_data; empty when no coupon applies.
	 */
	private String couponId = "";
	private ProgressDialog progressDialog;
	private int serviceType = 0;
	private LinearLayout noCouponRow = null;
	private UserCouponData selectedCoupon;
	/**
	 * Decides what a successful order does in onResponse: 1 opens driver selection, and any other
	 * value shows the success dialog.
	 */
	private int orderMode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pum_pit);
		// Without a type extra serviceType stays 0, which setTitles and updatePrice treat as the
		// first of the two services.
		if (getIntent().hasExtra("type")) {
			this.serviceType = getIntent().getIntExtra("type", 0);
		}

		addressRow = findViewById(R.id.order_address_row);
		addressRow.setOnClickListener(this);

		serviceRow = findViewById(R.id.order_time_row);
		serviceRow.setOnClickListener(this);

		couponRow = findViewById(R.id.order_coupon_row);
		couponRow.setOnClickListener(this);

		balanceRow = findViewById(R.id.order_payment_row);
		balanceRow.setOnClickListener(this);

		shareButton = (TextView) findViewById(R.id.value_share);
		shareButton.setOnClickListener(this);
		TextDecorator.underline(shareButton);

		priceText = (TextView) findViewById(R.id.pay_type_text);
		couponName = (TextView) findViewById(R.id.coupon_name);
		couponValidity = (TextView) findViewById(R.id.coupon_validity);

		noCouponRow = (LinearLayout) findViewById(R.id.no_coupon_info_row);

		timeText = (TextView) findViewById(R.id.order_time_text);

		couponInfoLayout = (LinearLayout) findViewById(R.id.order_coupon_info_layout);
		couponArrow = (ImageView) findViewById(R.id.order_coupon_arrow_image);

		paymentText = (TextView) findViewById(R.id.address_content);
		balanceLink = (TextView) findViewById(R.id.value_payment);
		balanceLink.setOnClickListener(this);
		TextDecorator.underline(balanceLink);

		chargeDetailLink = (TextView) findViewById(R.id.value_charge_detail);
		chargeDetailLink.setOnClickListener(this);

		titleText = (TextView) findViewById(R.id.detail_address_text);
		subtitleText = (TextView) findViewById(R.id.subtitle_text);

		paymentArrow = (ImageView) findViewById(R.id.payment_arrow_image);

		titleText.setText(R.string.pump_pit_title);

		extraRow = (LinearLayout) findViewById(R.id.order_extra_row);
		extraText = (TextView) findViewById(R.id.pay_type);

		paymentRow = (LinearLayout) findViewById(R.id.order_address_content_info_layout);

		contactPhoneInput = (EditText) findViewById(R.id.contact_phone_input);
		contactPickButton = (ImageView) findViewById(R.id.address_contact_pick_button);
		contactPickButton.setOnClickListener(this);

		hintText = (TextView) findViewById(R.id.order_extra_text);

		// payTypeLabel is read before setPayType because setPayType compares it and builds
		// paymentOptions from it.
		payType = app.userInfo.payType;
		this.payTypeLabel = prefs.getString("payString");
		setPayType(payType);

		// loadUserInfo runs before setTitles because setTitles ends in updatePrice. updatePrice
		// subtracts the couponAmount that loadUserInfo sets for the default coupon.
		loadUserInfo();
		setTitles();
		initDates();

		submitButton = findViewById(R.id.order_bottom_bar);
		submitButton.setOnClickListener(this);
	}

	/**
	 * Filters the user's coupons to those this form accepts and shows the first as the default, or
	 * hides the coupon views when none remain. In both no-coupon branches the payment row is also
	 * hidden when the user's pay type is 1 or the label is 后付费.
	 */
	private void loadUserInfo() {
		List coupons = app.userInfo.couponList;
		this.availableCoupons = new ArrayList();
		if (coupons.size() > 0) {
			for (int i = 0; i < coupons.size(); i++) {
				int service = ((UserCouponData) coupons.get(i)).coupon_service;
				// Service 11 coupons always qualify; service 9 coupons qualify only when isActive
				// is 1. Example: coupons with services 11, 9 (isActive 0) and 9 (isActive 1) leave
				// two.
				if (service == 11
						|| (service == 9 && ((UserCouponData) coupons.get(i)).isActive == 1)) {
					this.availableCoupons.add((UserCouponData) coupons.get(i));
				}
			}
			// The first kept coupon becomes the default, so couponId, couponAmount and
			// selectedCoupon are set even if the coupon wheel is never opened. couponIndex stays 0
			// to match it.
			if (this.availableCoupons.size() > 0) {
				UserCouponData coupon = (UserCouponData) this.availableCoupons
						.get(0);
				paymentRow.setVisibility(View.VISIBLE);
				couponRow.setVisibility(View.VISIBLE);
				noCouponRow.setVisibility(View.GONE);
				couponInfoLayout.setVisibility(View.VISIBLE);
				couponArrow.setVisibility(View.VISIBLE);
				couponName.setText(coupon.couponName);
				// Only the first ten characters of availableTime follow the 有效期 label.
				couponValidity.setText("有效期"
						+ coupon.availableTime.substring(0, 10));
				this.couponId = coupon.dataID;
				this.couponAmount = (int) coupon.amount;
				this.selectedCoupon = coupon;
			} else {
				couponRow.setVisibility(View.GONE);
				couponArrow.setVisibility(View.GONE);
				noCouponRow.setVisibility(View.VISIBLE);
				couponInfoLayout.setVisibility(View.GONE);
				couponName.setText("");
				couponValidity.setText("");
				this.couponId = "";
				this.selectedCoupon = null;
				if ((app.userInfo.payType == 1)
						|| (this.payTypeLabel
								.equals("后付费"))) {
					paymentRow.setVisibility(View.GONE);
				}
			}
		} else {
			couponRow.setVisibility(View.GONE);
			if ((app.userInfo.payType == 1)
					|| (this.payTypeLabel
							.equals("后付费"))) {
				paymentRow.setVisibility(View.GONE);
			}
			couponArrow.setVisibility(View.GONE);
			noCouponRow.setVisibility(View.VISIBLE);
			couponInfoLayout.setVisibility(View.GONE);
			couponName.setText("");
			couponValidity.setText("");
			this.couponId = "";
			this.selectedCoupon = null;
		}
	}

	void setPayType(int payType) {
		// Only pay type 0 with a label other than 后付费 lets the user choose. That case shows the
		// payment row and arrow and fills paymentOptions with the label and 现金支付. Any other case
		// hides both, shows the pay-to-driver text and leaves paymentOptions as it was.
		if ((payType == 0) && (!this.payTypeLabel.equals("后付费"))) {
			balanceRow.setVisibility(View.VISIBLE);
			paymentArrow.setVisibility(View.VISIBLE);

			String balance = prefs.getString("balance");
			String payType1 = this.payTypeLabel;
			// The balance is appended only when the stored string is non-empty and parses above
			// zero. Example: label L and balance "12.5" give L(余额￥12.5), which also becomes the
			// first wheel option.
			if ((!TextUtil.isEmpty(balance))
					&& (Float.parseFloat(balance) > 0.0F)) {
				payType1 = payType1 + "(余额" + "￥" + balance + ")";
			}
			this.paymentText.setText(payType1);

			this.paymentOptions = new String[] { payType1, "现金支付" };
		} else {
			balanceRow.setVisibility(View.GONE);
			paymentArrow.setVisibility(View.GONE);
			paymentText.setText(R.string.pay_to_driver_txt);
		}
	}

	private void setTitles() {
		// serviceType 0 picks the first set of title, hint and subtitle; every other value picks
		// the second.
		if (this.serviceType == 0) {
			this.titleText.setText("搭电救援");
			this.hintText.setText("该费用为搭电救援，您可查看");
			this.subtitleText.setText(getString(R.string.pump_pit_replace));
		} else {
			this.titleText.setText("换胎救援");
			this.hintText.setText("该费用为换胎救援，您可查看");
			this.subtitleText.setText(getString(R.string.pump_pit_tire));
		}
		// The contact phone starts as the user's stored mobile, so the phone check at submission
		// passes unless the user clears it.
		this.contactPhoneInput.setText(prefs.getString("user_mobile"));
		updatePrice();
	}

	/**
	 * serviceType 0 uses cityInfo.electricPrice and any other value uses tirePrice. Example: a
	 * price of 50 shows 0 with a 60 coupon and 30 with a 20 coupon.
	 */
	private void updatePrice() {
		if (this.serviceType == 0) {
			basePrice = app.cityInfo.electricPrice;
		} else
			basePrice = app.cityInfo.tirePrice;
		int price = basePrice - couponAmount;
		this.priceText.setText("" + (price > 0 ? price : 0));
	}

	private void setDepartureText(String result) {
		TextView textView = (TextView) findViewById(R.id.order_address_input);
		textView.setText(result);
		textView.setTextColor(getResources().getColor(
				R.color.color_input_text));
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		Intent intent = new Intent();
		switch (id) {
		// Request code 1; the chosen contact is read back in onActivityResult.
		case R.id.address_contact_pick_button:
			Intent intent2 = new Intent(Intent.ACTION_PICK);
			intent2.setType("vnd.android.cursor.dir/contact");
			startActivityForResult(intent2, 1);

			break;
		case R.id.value_payment:
			intent.setClass(getBaseContext(), UserBalanceActivity.class);
			startActivity(intent);
			break;
		case R.id.order_address_row:
			// Request code 81; the returned AddressData becomes departureAddress, which submission
			// requires.
			intent.setClass(getBaseContext(), UserAddressActivity.class);
			intent.putExtra("address_type", 3);
			startActivityForResult(intent, 81);
			break;

		case R.id.order_time_row:
			showServicePopup();
			break;

		case R.id.order_coupon_row:
			this.pickerType = 2;
			// The coupon wheel opens only when at least one coupon passed the filter.
			if ((this.availableCoupons != null)
					&& (this.availableCoupons.size() > 0)) {
				showPaymentPopup();
			}
			break;
		case R.id.order_payment_row:
			// Users whose stored pay type is 1 cannot open the payment wheel.
			if (app.userInfo.payType != 1) {
				this.pickerType = 1;
				showPaymentPopup();
			}
			break;
		case R.id.value_share:
			intent.setClass(getBaseContext(), UserShareMenuActivity.class);
			startActivity(intent);
			break;
		case R.id.cancel_payment_button:
			popupWindow.dismiss();
			break;

		case R.id.confirm_payment_button:
			// One confirm button serves both wheels, so pickerType decides how the current item is
			// read. For payments, item 0 sets payType 0 and any other item sets 1.
			if (this.pickerType == 1) {
				this.paymentIndex = this.paymentWheel.getCurrentItem();
				this.paymentText.setText(this.paymentOptions[this.paymentIndex]);
				if (this.paymentIndex == 0) {
					this.payType = 0;
					this.paymentArrow.setVisibility(View.VISIBLE);
				} else {
					this.payType = 1;
					this.paymentArrow.setVisibility(View.VISIBLE);
				}
			} else if (this.pickerType == 2) {
				this.couponIndex = this.paymentWheel.getCurrentItem();
				// The wheel has one more item than availableCoupons, so an index equal to the size
				// is the no-coupon entry. Choosing it clears the coupon, shows the trimmed entry
				// text as the name and drops the amount to 0.
				if (this.paymentWheel.getCurrentItem() == this.availableCoupons
						.size()) {
					this.selectedCoupon = null;
					this.couponId = "";
					this.couponValidity.setVisibility(View.GONE);
					this.couponName.setText(this.paymentWheel
							.getCurrentItemValue().trim());
					this.couponAmount = 0;
				} else {
					this.selectedCoupon = (UserCouponData) this.availableCoupons
							.get(this.couponIndex);
					this.couponId = ((UserCouponData) this.availableCoupons
							.get(this.couponIndex)).dataID;
					this.couponAmount = (int) ((UserCouponData) this.availableCoupons
							.get(this.couponIndex)).amount;
					this.couponValidity.setVisibility(View.VISIBLE);
					this.couponName
							.setText(((UserCouponData) this.availableCoupons
									.get(this.couponIndex)).couponName);
					this.couponValidity
							.setText("有效期"
									+ ((UserCouponData) this.availableCoupons
											.get(this.couponIndex)).availableTime
											.substring(0, 10));
				}
				// Recomputes the price from the stored basePrice instead of calling updatePrice,
				// with the same floor at 0.
				int price = this.basePrice - this.couponAmount;
				this.priceText.setText("" + (price > 0 ? price : 0));
			}
			popupWindow.dismiss();
			break;
		case R.id.confirm_date_button:
			String day = dateWheel.getCurrentItemValue();
			String hour = hourWheel.getCurrentItemValue();
			String min = minuteWheel.getCurrentItemValue();
			// The shown text comes from the wheels' current labels. computeOrderTime builds the
			// timestamp from dateIndex, hourIndex and minuteIndex instead.
			String time = day.trim() + " " + hour + ":" + min;
			timeText.setText(time);
			timeText.setTextColor(getResources()
					.getColor(R.color.color_input_text));
			computeOrderTime();
			popupWindow.dismiss();
			break;

		case R.id.cancel_date_button:
			popupWindow.dismiss();
			break;

		case R.id.value_charge_detail:
			intent.setClass(this, ChargeDetailActivity.class);
			intent.putExtra("service_type", 11);
			// plane_price is added only for a positive base price, and coupon_data only when a
			// coupon is selected.
			if (basePrice > 0) {
				intent.putExtra("plane_price", basePrice);
			}
			if (selectedCoupon != null) {
				intent.putExtra("coupon_data", selectedCoupon);
			}
			startActivity(intent);
			break;
		case R.id.value_service_about:
			intent.putExtra("type", 5);
			intent.setClass(getBaseContext(), ServiceAboutActivity.class);
			startActivity(intent);
			break;
		// 提交
		case R.id.order_bottom_bar:
			// Submission needs a departure address from the address picker and a non-empty phone.
			// Only then is the confirm dialog shown; submitOrder is not called from here.
			if (this.departureAddress == null) {
				showToast(getString(R.string.order_lack_location_notice));
			} else {
				if (TextUtil.isEmpty(this.contactPhoneInput.getText()
						.toString())) {
					showToast("请输入联系人号码");
				} else {
					showConfirmDialog();
				}
			}
			break;
		}
	}

	private void showConfirmDialog() {
		// The confirm action is a PumpPitCallback holding this activity; the cancel action is
		// null.
		DialogUtils
				.showConfirmDialog(
						this,
						"提醒",
						"您好，本服务仅针对七座以下车辆，您确定要下单吗？",
						new PumpPitCallback(this), null, "确认下单", "不，算了");
	}

	/**
	 * Turns the stored date and time indexes into Unix seconds in orderTime. Example: a dateList
	 * entry with hour index 14 and minute index 2 parses as that day at 14:30. An empty day string
	 * gives "0".
	 */
	private void computeOrderTime() {
		Calendar rightNow = Calendar.getInstance();
		SimpleDateFormat simpleDate = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		long current = rightNow.getTimeInMillis() / 1000;
		String day = (String) this.dateList.get(this.dateIndex);
		if (TextUtil.isEmpty(day)) {
			this.orderTime = "0";
		} else {
			String dateTimeText = day + " " + this.hourOptions[this.hourIndex] + ":"
					+ this.minuteOptions[this.minuteIndex];
			try {
				// On a ParseException orderTime keeps whatever it held before.
				Date date = simpleDate.parse(dateTimeText);
				long time = date.getTime() / 1000;
			
				this.orderTime = "" + time;
			} catch (ParseException e) {
			}
		}
		// A time earlier than now, compared in whole seconds, becomes "0".
		if (Long.parseLong(this.orderTime) < current) {
			this.orderTime = "0";
		}
	}

	/** The 31 days from today and the hours, with the first slot half an hour ahead, as RentActivity.initDates. */
	private void initDates() {
		Calendar calendar = Calendar.getInstance();
		String[] arrWeek = new String[] { "周日", "周一", "周二", "周三", "周四", "周五", "周六" };
		for (int i = 0; i < 31; i++, calendar.add(Calendar.DATE, 1)) {
			dateList.add(new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime()));
			dayOptions[i] = i == 0 ? "\t\t 今天 \t\t" : "\t " + new SimpleDateFormat("MM月dd日").format(calendar.getTime())
					+ " \t" + arrWeek[calendar.get(Calendar.DAY_OF_WEEK) - 1] + " \t";
		}
		for (int i = 0; i < 24; i++) {
			hourOptions[i] = i < 10 ? ("0" + i) : (i + "");
		}
		calendar = Calendar.getInstance();
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		// The first slot comes from now plus 30 minutes, pushed forward to a quarter hour.
		// Example: at 10:20 minute becomes 50, giving minuteIndex 0 and hourIndex 11, so 11:00. At
		// 10:50 minute becomes 80, wraps to 20 with hour 11, giving minuteIndex 2, so 11:30.
		int minute = calendar.get(Calendar.MINUTE) + 30;
		if (minute > 60) {
			minute -= 60;
			hour += 1;
		}
		minuteIndex = minute < 15 ? 1 : minute < 30 ? 2 : minute < 45 ? 3 : 0;
		hourIndex = minute < 45 ? hour : hour + 1;
		// 进位到24点时转到次日0点
		if (hourIndex > 23) {
			hourIndex = 0;
			dateIndex = 1;
		}
		spareTimeIndex = hourIndex;
		wheelIndex = minuteIndex;
	}

	/**
	 * Sends request 7 with the order, with type sent as match. request_time is whatever
	 * computeOrderTime last stored. departureAddress is non-null here only because the bottom-bar
	 * check requires it.
	 */
	void submitOrder(int type) {
		RequestParams params = new RequestParams();
		params.put("user_id", prefs.getInt("user_id"));
		params.put("user_token", prefs.getString("user_token"));
		// service_type is fixed at 11 for both services; serviceType itself goes out as
		// order_route.
		params.put("service_type", 11);
		params.put("order_route", serviceType);
		params.put("request_time", orderTime);

		// The city is cut just before its first 市; a city without 市 is sent whole. The departure
		// is sent URL-encoded in the form city,name(address).
		String city = TextUtil.cityPrefix(this.departureAddress.city);
		params.put("departure", TextUtil.urlEncode(city + ","
				+ this.departureAddress.name + "(" + this.departureAddress.address
				+ ")"));
		params.put("depart_longitude", this.departureAddress.longitude);
		params.put("depart_latitude", this.departureAddress.latitude);

		// One driver is requested, and driver_id and comment are sent empty.
		params.put("driver_num", "1");
		params.put("driver_id", "");
		params.put("coupon_data", this.couponId);
		params.put("comment", "");
		params.put("pay_type", payType);
		params.put("contacts_mobile", this.contactPhoneInput.getText()
				.toString().trim());
		params.put("match", type);
		// The progress dialog and the disabled submit button appear only when the send is
		// accepted. onResponse re-enables the button, so only one order request is in flight
		// at a time.
		if (RequestSender.send(7, params, this)) {
			this.progressDialog = DialogUtils.showProgressDialog(this,
					getString(R.string.order_waiting_for_order), null);
			this.submitButton.setEnabled(false);
		}
	}

	private void showToast(String message) {
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}

	private void showServicePopup() {
		// Each call inflates a new time picker and replaces popupWindow. The wheels start from the
		// stored indexes, so reopening shows whatever those indexes hold.
		LayoutInflater factory = LayoutInflater.from(this);

		final View calendarView = factory.inflate(
				R.layout.customize_calendar_popup, null);
		confirmTimeButton = (Button) calendarView
				.findViewById(R.id.confirm_date_button);
		confirmTimeButton.setOnClickListener(this);
		cancelTimeButton = (Button) calendarView
				.findViewById(R.id.cancel_date_button);
		cancelTimeButton.setOnClickListener(this);
		dateWheel = ((WheelView) calendarView
				.findViewById(R.id.calendar_wheel_day));
		hourWheel = ((WheelView) calendarView.findViewById(R.id.wheel_hour));
		minuteWheel = ((WheelView) calendarView
				.findViewById(R.id.wheel_minute));
		setupTimeWheels();
		// The background drawable is set together with setFocusable so that a touch outside the
		// popup dismisses it.
		popupWindow = new PopupWindow(calendarView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setFocusable(true);
		popupWindow.showAtLocation(confirmTimeButton, Gravity.FILL, 0, 0);
	}

	/**
	 * The hour and minute wheels wrap around, while the date wheel does not. Each wheel gets its
	 * own listener object given this activity.
	 */
	private void setupTimeWheels() {
		ObjectArrayWrapper adapterDate = new ObjectArrayWrapper(dayOptions);
		dateWheel.setAdapter(adapterDate);
		dateWheel.setCurrentItem(this.dateIndex);
		dateWheel.addChangingListener(new PumpPitDateWheelListener(this));
		ObjectArrayWrapper adapterHour = new ObjectArrayWrapper(hourOptions);
		hourWheel.setAdapter(adapterHour);
		hourWheel.setCurrentItem(this.hourIndex);
		hourWheel.setCyclic(true);
		hourWheel.addChangingListener(new PumpPitCityWheelListener(this));
		ObjectArrayWrapper adapterMinute = new ObjectArrayWrapper(minuteOptions);
		minuteWheel.setAdapter(adapterMinute);
		minuteWheel.setCurrentItem(this.minuteIndex);
		minuteWheel.setCyclic(true);
		minuteWheel.addChangingListener(new PumpPitHourWheelListener(this));
	}

	/** payment wheel */
	private String[] paymentOptions;

	/**
	 * Shares popupWindow with the time picker. pickerType must already be set, because
	 * setupPaymentWheel reads it.
	 */
	private void showPaymentPopup() {
		LayoutInflater factory = LayoutInflater.from(this);
		final View payView = factory.inflate(R.layout.order_payment_popup,
				null);
		paymentConfirmButton = (Button) payView
				.findViewById(R.id.confirm_payment_button);
		paymentConfirmButton.setOnClickListener(this);
		cancelPaymentButton = (Button) payView
				.findViewById(R.id.cancel_payment_button);
		cancelPaymentButton.setOnClickListener(this);
		paymentWheel = ((WheelView) payView
				.findViewById(R.id.calendar_wheel_hour));
		setupPaymentWheel();

		popupWindow = new PopupWindow(payView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setFocusable(true);
		popupWindow.showAtLocation(paymentConfirmButton, Gravity.FILL, 0, 0);
	}

	private void setupPaymentWheel() {
		ObjectArrayWrapper adapterPayType = null;
		String coupons[];
		if (this.pickerType == 1) {
			adapterPayType = new ObjectArrayWrapper(this.paymentOptions);
		} else if (this.pickerType == 2) {
			coupons = new String[this.availableCoupons.size() + 1];
			for (int i = 0; i < this.availableCoupons.size(); i++) {
				coupons[i] = (((UserCouponData) this.availableCoupons.get(i)).couponName
						+ " 有效期" + ((UserCouponData) this.availableCoupons
						.get(i)).availableTime.substring(0, 10));
			}
			// The trailing no-coupon entry sits at index availableCoupons.size(), which the
			// confirm handler tests for.
			coupons[this.availableCoupons.size()] = "\t\t\t\t 不使用优惠券    \t\t\t\t";
			adapterPayType = new ObjectArrayWrapper(coupons);
		}
		// With a pickerType other than 1 or 2 the adapter stays null.
		paymentWheel.setAdapter(adapterPayType);
		if (this.pickerType == 1) {
			paymentWheel.setCurrentItem(this.paymentIndex);
		} else if (this.pickerType == 2) {
			paymentWheel.setCurrentItem(this.couponIndex);
		}
	}

	@Override
	public void onResponse(int reqCode, BaseData data) {
		if (progressDialog != null) {
			progressDialog.cancel();
			progressDialog = null;
		}
		if (data == null) {
			this.submitButton.setEnabled(true);
		} else {
			if (reqCode == 7) {
				AddOrderResult result = (AddOrderResult) data;
				this.submitButton.setEnabled(true);
				// A non-zero result shows the server's message, or the default failure text when
				// the message is empty.
				if (result.result != 0) {
					showToast(TextUtil.isEmpty(result.message) ? getString(R.string.text_order_failed)
							: result.message);
				} else {
					// With orderMode 1 the new order id goes to ChooseDriverActivity under request
					// code 101; an OK result for that code closes this activity.
					if (orderMode == 1) {
						Intent intent = new Intent();
						intent.setClass(getBaseContext(),
								ChooseDriverActivity.class);
						intent.putExtra("order_id", result.content.orderId);
						startActivityForResult(intent, 101);
					} else {
						showSuccessDialog();
					}
				}
			}
		}
	}

	/**
	 * The dialog fills the screen and cannot be dismissed with back. A PumpPitFinishTask given
	 * this activity and the dialog is posted to run after 3000 ms.
	 */
	private void showSuccessDialog() {
		View dialogView = LayoutInflater.from(this).inflate(
				R.layout.order_success_dialog, null);
		final Dialog dialog = new Dialog(this, R.style.DialogAnimatorTheme);
		dialog.setCancelable(false);
		dialog.setContentView(dialogView, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		dialog.show();
		new Handler().postDelayed(new PumpPitFinishTask(this, dialog), 3000);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 81 is the address picker, 101 is driver selection and 1 is the contact
		// picker.
		if ((data != null) && (resultCode == RESULT_OK)) {
			if (requestCode == 81) {
				this.departureAddress = ((AddressData) data
						.getSerializableExtra("address"));
				// The address text uses the same city,name(address) form that submitOrder encodes.
				setDepartureText(TextUtil.cityPrefix(this.departureAddress.city)
						+ ","
						+ this.departureAddress.name
						+ "("
						+ this.departureAddress.address + ")");
			}
			if (requestCode == 101) {
				this.finish();
			}
			if (requestCode == 1) {
				// managedQuery reads the picked contact's _id, which then selects that contact's
				// rows from the phone table.
				ContentResolver reContentResolverol = getContentResolver();

				Uri contactData = data.getData();
				Cursor cursor = managedQuery(contactData, null, null, null,
						null);
				cursor.moveToFirst();

				String name = cursor.getString(cursor
						.getColumnIndex("display_name"));

				String ve = cursor.getString(cursor
						.getColumnIndex("_id"));

				Cursor phone = reContentResolverol.query(
						ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
						null,
						"contact_id = ?",
						new String[] { ve }, null);
				// Every phone row overwrites the input, so a contact with several numbers leaves
				// the last one shown.
				while (phone.moveToNext()) {
					String usernumber = phone
							.getString(phone
									.getColumnIndex("data1"));

					String pho = usernumber.replaceAll("[^0-9]", "");

					// All but digits are removed first, and then only the last 11 are kept. For
					// example, "+86 123 4567 8901" becomes "8612345678901", and that becomes
					// "12345678901".
					if (pho.length() > 11) {
						pho = pho.substring(pho.length() - 11, pho.length());

						this.contactPhoneInput.setText(pho);
					} else {

						this.contactPhoneInput.setText(pho);
					}
				}
				phone.close();

			}
		}
	}
}
