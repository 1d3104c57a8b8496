/*
 * Drives a rental-order form. onCreate wires the rows, reads the pay type, filters the user's
 * coupons, builds 31 days of dates with a default pickup time, and restores the latest saved
 * pickup address for the current city. Row taps open either a three-wheel time popup or one shared
 * single-wheel popup whose labels and OK action depend on pickerMode; confirming writes the choice
 * back to the fields and recomputes the shown price. Submitting checks address, time and duration,
 * then opens an address popup; submitOrder posts request 7, and onResponse saves the address
 * history and goes on to driver choice or a timed success dialog.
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
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evmevik.main.R;
import com.evmevik.main.adapter.ObjectArrayWrapper;
import com.evmevik.main.data.AddOrderResult;
import com.evmevik.main.data.AddressData;
import com.evmevik.main.data.BaseData;
import com.evmevik.main.data.UserCouponData;
import com.evmevik.main.util.DialogUtils;
import com.evmevik.main.util.JsonUtils;
import com.evmevik.main.util.RequestParams;
import com.evmevik.main.util.RequestSender;
import com.evmevik.main.util.ResponseListener;
import com.evmevik.main.util.TextUtil;
import com.evmevik.main.view.WheelView;
import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKBusLineResult;
import com.baidu.mapapi.search.MKDrivingRouteResult;
import com.baidu.mapapi.search.MKPoiResult;
import com.baidu.mapapi.search.MKSearchListener;
import com.baidu.mapapi.search.MKShareUrlResult;
import com.baidu.mapapi.search.MKSuggestionResult;
import com.baidu.mapapi.search.MKTransitRouteResult;
import com.baidu.mapapi.search.MKWalkingRouteResult;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RentActivity extends BaseActivity implements View.OnClickListener, ResponseListener, MKSearchListener {
	
	// 时间选择控制
	WheelView dayWheel;
	WheelView hourWheel;
	WheelView minuteWheel;

	private TextView chargeDetailView;

	private TextView chargeIntroView;

	private View couponDivider;

	private LinearLayout couponLayout;

	private View couponButtonLayout;

	private TextView timeText;

	private LinearLayout payContainer;

	private View payLayout;

	private ImageView payIcon;

	private TextView payTypeText;

	private TextView timeValueText;

	private TextView couponText;

	private TextView durationText;

	private View durationLayout;

	private View rentTimeLayout;

	// 取车地址选择弹出框
	PopupWindow addressPopup;

	private PopupWindow pickerPopup;

	private View departureLayout;

	private TextView inCityText;
	private TextView outCityText;
	private TextView cancelText;

	private Button timeConfirmButton;
	private Button timeCancelButton;
	private TextView headerText;
	private ImageView couponIcon;
	private ImageView rentImage;

	/**
	 * Duration wheel labels: index 0 is the half-day entry and indexes 1 to 30 are whole days, so
	 * the selected index equals the day count except at 0.
	 */
	private String[] durationOptions = new String[31];
	private ProgressDialog progressDialog;
	private Button pickerConfirmButton;
	private Button pickerCancelButton;
	private WheelView pickerWheel;

	/**
	 * Coupon id sent as coupon_data; an empty string when no coupon is selected.
	 */
	private String couponId = "";

	/**
	 * Chooses what the shared single-wheel popup lists and what its OK button does: 1 duration, 2
	 * coupon, 3 payment.
	 */
	private int pickerMode;
	private TextView priceText;
	TextView priceValueText;
	private RadioButton cashPayRadio;
	private RadioButton laterPayRadio;
	private RadioGroup payGroup;
	private String payString;
	private RelativeLayout priceLayout;
	private TextView hiddenPriceText;
	private TextView paymentText;
	// 优惠券选择控制
	private List availableCoupons = null;
	/**
	 * Last confirmed position in the duration wheel, reused as its starting item when the popup
	 * opens again.
	 */
	private int durationIndex = 0;
	/**
	 * Position in the coupon wheel; a value equal to availableCoupons.size() is the trailing
	 * no-coupon entry.
	 */
	private int couponIndex = 0;
	/**
	 * Rent before any coupon, computed when a duration is confirmed from the city's half-day or
	 * per-day price for the current orderRoute; 0 until then.
	 */
	int planePrice;
	private UserCouponData selectedCoupon;
	/**
	 * Payment wheel labels built by updatePayType: index 0 is the account payment text and index 1
	 * is cash; left null when the pay row is hidden.
	 */
	private String[] payOptions;
	/**
	 * yyyy-MM-dd strings for today and the next 30 days, kept parallel to dayLabels so dayIndex
	 * addresses both.
	 */
	private List dateOptions = new ArrayList();
	String[] dayLabels = new String[31];
	private String[] hourLabels = new String[24];
	/**
	 * Quarter-hour labels; minuteIndex indexes this array.
	 */
	private String[] minuteLabels = new String[] { "00", "15", "30", "45" };
	/**
	 * Selected day, hour and minute indexes; initDates sets the defaults, and updateRequestTime
	 * reads these fields rather than the wheels.
	 */
	int dayIndex = 0;
	int hourIndex;
	int minuteIndex;
	
	/**
	 * Default hour and minute indexes from initDates, kept apart from the live selection.
	 */
	int initialHourIndex;
	int initialMinuteIndex;
	private int cityId;
	/**
	 * Pickup time as a string of epoch seconds, or "0" when the chosen date is empty or earlier
	 * than now; null until a time is confirmed.
	 */
	private String requestTime;
	int needChooseDriver;
	
	/**
	 * 0.5 for the half-day option, otherwise the whole number of days; sent as rent_days and
	 * passed to the charge detail screen.
	 */
	double rentDays = 0.0d;
	/**
	 * Payment type sent with the order; starts from app.userInfo.payType, then the payment wheel
	 * sets it to 0 or 1.
	 */
	private int payType = 0;
	private int payIndex = 0;
	
	private AddressData departure = null;
	
	/**
	 * Coupon value truncated to int and subtracted from planePrice for display, with the result
	 * floored at zero.
	 */
	int couponAmount = 0;
	
	/**
	 * 0 selects in-city prices when a duration is confirmed; any other value selects out-city
	 * prices.
	 */
	int orderRoute = 0;
	private int estimatedKm;

	private View submitButton;

	private FrameLayout imageContainer;

	/**
	 * Order matters: payString is read before updatePayType and refreshCoupons because both
	 * compare it, and refreshCoupons runs second so its coupon-divider visibility is the one that
	 * stays. initDates must fill dateOptions and the indexes before any time can be picked.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rent);
		departureLayout = findViewById(R.id.ll_rent_address);
		departureLayout.setOnClickListener(this);

		rentTimeLayout = findViewById(R.id.ll_rent_time);
		rentTimeLayout.setOnClickListener(this);

		durationLayout = findViewById(R.id.ll_rent_duration);
		durationLayout.setOnClickListener(this);

		couponButtonLayout = findViewById(R.id.ll_rent_coupon);
		couponButtonLayout.setOnClickListener(this);

		couponIcon = (ImageView) findViewById(R.id.iv_rent_coupon);
		priceValueText = (TextView) findViewById(R.id.tv_price);
		priceText = (TextView) findViewById(R.id.tv_order_plane_price);// 租金
		durationText = (TextView) findViewById(R.id.tv_rent_select_days);
		couponText = (TextView) findViewById(R.id.tv_rent_coupon);
		timeValueText = (TextView) findViewById(R.id.tv_rent_time);

		payTypeText = (TextView) findViewById(R.id.tv_order_pay_type);
		payLayout = findViewById(R.id.ll_rent_pay);
		payLayout.setOnClickListener(this);

		payContainer = (LinearLayout) findViewById(R.id.ll_rent_pay_container);
		timeText = (TextView) findViewById(R.id.tv_order_plane_info);
		payIcon = (ImageView) findViewById(R.id.iv_rent_pay);
		chargeIntroView = (TextView) findViewById(R.id.tv_charge_intro);
		headerText = (TextView) findViewById(R.id.tv_bar_right);

		couponLayout = (LinearLayout) findViewById(R.id.ll_rent_coupon_panel);
		couponDivider = findViewById(R.id.v_rent_divider2);

		// 费用明细和带车须知
		chargeDetailView = (TextView) findViewById(R.id.tv_bar_charge_detail);
		chargeDetailView.setOnClickListener(this);

		// 图片
		rentImage = (ImageView) findViewById(R.id.iv_useRent);
		imageContainer = (FrameLayout) findViewById(R.id.fl_image);

		cashPayRadio = (RadioButton) findViewById(R.id.rb_rent_cash_pay);

		laterPayRadio = (RadioButton) findViewById(R.id.rb_rent_later_pay);
		// 在不同位置判断隐藏价格信息
		hiddenPriceText = (TextView) findViewById(R.id.tv_order_plane_info);
		priceLayout = (RelativeLayout) findViewById(R.id.rl_rent_price_container);

		payGroup = (RadioGroup) findViewById(R.id.rg_rent_pay);
		payGroup.setOnCheckedChangeListener(new RentTypeCheckedListener(this));
		LayoutParams params = null;
		int screenWidth = app.screenWidth;
		// Banner height is width / 3.4, truncated; a 1080-pixel-wide screen gives 317 pixels.
		int height = (int) (screenWidth * 1.0d / 3.4);
		params = new LinearLayout.LayoutParams(screenWidth, height);
		imageContainer.setLayoutParams(params);
		paymentText = (TextView) findViewById(R.id.tv_payment);
		paymentText.setOnClickListener(this);

		// 更新图片
		String rentImageUrl = prefs.getString("rent_img");
		// Stub, empty-URI and failure all show the same default background; images are cached in
		// memory and on disk and sampled down by powers of two.
		DisplayImageOptions options = new DisplayImageOptions.Builder().showStubImage(R.drawable.bg_img_default)
				.showImageForEmptyUri(R.drawable.bg_img_default).showImageOnFail(R.drawable.bg_img_default)
				.cacheInMemory(true).cacheOnDisc(true).imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.displayer(new SimpleBitmapDisplayer()).build();
		ImageLoader.getInstance().displayImage(rentImageUrl, rentImage, options);

		// 获取支付类型
		payType = app.userInfo.payType;
		payString = prefs.getString("payString");

		// 判断支付类型，及显示内容
		updatePayType(payType);
		// 获取用户优惠券列表，得到可用的优惠券
		refreshCoupons();
		// 生成可供选择的日期列表，时间列表
		initDates();
		// 生成租用天数选项
		loadUserInfo();

		// 加载历史上车地址
		loadHistoryAddress();

		submitButton = findViewById(R.id.btn_submit);
		submitButton.setOnClickListener(this);
	}

	// 生成租用天数选项，第一项为半天
	private void loadUserInfo() {
		// Index 0 holds the half-day label, so the loop starts at 1.
		durationOptions[0] = "半";
		for (int i = 1; i < 31; i++) {
			durationOptions[i] = i + "";
		}

	}

	// 根据支付类型显示支付方式
	void updatePayType(int payType) {
		// The pay row appears only for pay type 0 when the stored pay string is not the postpaid
		// label; otherwise the row and the coupon divider are hidden.
		if (payType == 0 && !payString.equals("后付费")) {
			payLayout.setVisibility(View.VISIBLE);
			payIcon.setVisibility(View.VISIBLE);
			String balance = prefs.getString("balance");
			String payDetail = payString;
			// The balance suffix is added only when the stored balance is non-empty and parses
			// above zero; "50.5" appends (余额￥50.5).
			if (!TextUtil.isEmpty(balance) && Float.parseFloat(balance) > 0)
				payDetail += "(余额￥" + balance + ")";
			payTypeText.setText(payDetail);
			// These two entries feed the payment wheel, and the OK handler maps index 0 to payType
			// 0 and index 1 to payType 1.
			payOptions = new String[2];
			payOptions[0] = payDetail;
			payOptions[1] = "现金支付";

		} else {
			payLayout.setVisibility(View.GONE);
			couponDivider.setVisibility(View.GONE);
		}

	}

	// 获取优惠券信息
	@SuppressWarnings("unchecked")
	private void refreshCoupons() {
		// availableCoupons is rebuilt from scratch on each call, so repeated calls do not
		// accumulate entries.
		List couponList = app.userInfo.couponList;
		availableCoupons = new ArrayList();
		
		if (couponList.size() > 0) {
			// 先找出可用的优惠券
			for (int i = 0; i < couponList.size(); ++i) {
				int serviceType = ((UserCouponData) couponList.get(i)).coupon_service;
				// 筛选服务类型为17或9且已激活的优惠券
				if ((serviceType == 17 || serviceType == 9)
						&& ((UserCouponData) (couponList.get(i))).isActive == 1) {
					availableCoupons.add(((UserCouponData) (couponList.get(i))));
				}
			}

			// The first matching coupon is preselected, which agrees with couponIndex starting at
			// 0 so the coupon wheel opens on it.
			if (availableCoupons.size() > 0) {
				UserCouponData coupon = (UserCouponData) availableCoupons.get(0);
				couponLayout.setVisibility(View.VISIBLE);
				couponButtonLayout.setVisibility(View.VISIBLE);
				couponIcon.setVisibility(View.VISIBLE);
				couponDivider.setVisibility(View.VISIBLE);
				// substring(0, 10) requires availableTime to have at least ten characters.
				couponText.setText(coupon.couponName + "(有效期" + coupon.availableTime.substring(0, 10) + ")");
				couponId = coupon.dataID;
				couponAmount = (int) coupon.amount;
				selectedCoupon = coupon;

			} else {
				// With no usable coupon, the whole coupon panel is hidden only for postpaid users;
				// otherwise just the coupon row and divider are hidden.
				if(app.userInfo.payType ==1 || payString.equals("后付费")){
					couponLayout.setVisibility(View.GONE);
				}
				couponButtonLayout.setVisibility(View.GONE);
				couponDivider.setVisibility(View.GONE);
				couponId = "";
				couponAmount = 0;
				selectedCoupon = null;
			}
		} else {
			if(app.userInfo.payType ==1 || payString.equals("后付费")){
				couponLayout.setVisibility(View.GONE);
			}
			couponButtonLayout.setVisibility(View.GONE);
			couponDivider.setVisibility(View.GONE);
			couponAmount = 0;
			couponId = "";
			selectedCoupon = null;
		}
	}

	// 加载历史上车地址
	private void loadHistoryAddress() {
		// Defaults to the current city, then is replaced by the restored address's city if an
		// entry parses.
		cityId = app.cityInfo.cityID;
		String historyString = prefs.getString("history_address" + app.cityInfo.cityID);

		if (!TextUtil.isEmpty(historyString)) {
			try {
				JSONArray historyArray = new JSONArray(historyString);
				AddressData addressData = null;
				// Entry 0 is the newest, since saveHistoryAddress writes the latest address first;
				// an empty array makes get(0) throw JSONException, which is swallowed and leaves
				// departure null.
				JSONObject historyObject = (JSONObject) historyArray.get(0);
				addressData = new AddressData();
				// A missing key also throws JSONException, so a partial entry restores nothing.
				addressData.address = historyObject.getString("address");
				addressData.city = historyObject.getString("city");
				addressData.cityId = historyObject.getInt("cityId");
				addressData.name = historyObject.getString("name");
				addressData.longitude = historyObject.getDouble("longitude");
				addressData.latitude = historyObject.getDouble("latitude");
				addressData.phoneNum = historyObject.getString("phoneNum");
				
					departure = addressData;
					cityId = departure.cityId;
					// Same text format as the departure parameter built in submitOrder.
					setDepartureText(TextUtil.cityPrefix(departure.city) + "," + departure.name + "(" + departure.address + ")");
				

			} catch (JSONException e) {
			}
		}

	}

	// 上车地址设置
	private void setDepartureText(String address) {
		TextView departureText = (TextView) findViewById(R.id.tv_order_depature);
		departureText.setText(address);
		departureText.setTextColor(getResources().getColor(R.color.black));

	}

	// 保存历史地址，新地址在前，最多保留9条
	private void saveHistoryAddress(String key, AddressData addressData) {
		// The new address goes first so it becomes entry 0 for loadHistoryAddress.
		List<AddressData> addressList = new ArrayList<AddressData>();
		addressList.add(addressData);
		String historyString = prefs.getString(key);

		if (!TextUtil.isEmpty(historyString)) {
			try {
				JSONArray dataArray = new JSONArray(historyString);
				AddressData tmpAddress;
				for (int i = 0; i < dataArray.length(); ++i) {
					JSONObject order = (JSONObject) dataArray.get(i);
					tmpAddress = new AddressData();
					tmpAddress.address = order.getString("address");
					tmpAddress.city = order.getString("city");
					tmpAddress.cityId = order.getInt("cityId");
					tmpAddress.name = order.getString("name");
					tmpAddress.longitude = order.getDouble("longitude");
					tmpAddress.latitude = order.getDouble("latitude");
					tmpAddress.phoneNum = order.getString("phoneNum");
					// Older entries whose address string equals the new one are dropped; entries
					// are compared by the address field only.
					if (!addressData.address.equals(tmpAddress.address)) {
						addressList.add(tmpAddress);
					}
					// Checked after each add, so the loop stops once the list holds 9 entries; a
					// stored list of 12 yields the new address plus the first 8 older ones that
					// differ from it.
					if (addressList.size() > 8)
						break;
				}
			} catch (JSONException e) {
			}
		}
		// A JSON error part-way still writes the entries read before it.
		prefs.putString(key, JsonUtils.toJson(addressList));
	}

	// 点击事件
	@Override
	public void onClick(View v) {
		// One handler serves the form rows and the buttons inside both popups; those buttons exist
		// only after showPicker or showTimePicker inflates them, and all of them close the shared
		// pickerPopup.
		int id = v.getId();
		Intent intent = new Intent();
		switch (id) {
		case R.id.ll_rent_address:
			intent.setClass(getBaseContext(), UserAddressActivity.class);
			// Request code 81 is matched in onActivityResult to take the picked address.
			startActivityForResult(intent, 81);
			break;
		case R.id.ll_rent_coupon:
			pickerMode = 2;
			// With no usable coupons, tapping the coupon row does nothing.
			if (availableCoupons != null && availableCoupons.size() > 0) {
				showPicker();
			}

			break;
		case R.id.ll_rent_pay:
			// Checks app.userInfo.payType rather than the local payType field that the wheel
			// changes.
			if (app.userInfo.payType == 0) {
				pickerMode = 3;
				showPicker();
			}
			break;

		case R.id.ll_rent_time:
			showTimePicker();
			break;
		case R.id.tv_payment:
			Intent intentPay = new Intent(this, PaintIntroActivity.class);
			intentPay.putExtra("type", 3);
			startActivity(intentPay);
			break;
		case R.id.ll_rent_duration:
			pickerMode = 1;
			showPicker();
			break;
		case R.id.btn_picker_cancel:
			pickerPopup.dismiss();
			break;
		case R.id.tv_bar_charge_detail:
			intent.setClass(RentActivity.this, ChargeDetailActivity.class);
			// Sends the same service type as submitOrder together with the current rent and day
			// count; the coupon is added only when one is selected.
			intent.putExtra("service_type", 17);
			intent.putExtra("plane_price", planePrice);
			intent.putExtra("rent_day", rentDays);
			if (selectedCoupon != null)
				intent.putExtra("coupon_data", selectedCoupon);
			startActivity(intent);
			break;
		case R.id.btn_picker_ok:
			// Example: index 3 in-city gives rentDays 3 and planePrice = 3 × newrentInCityPrice;
			// index 0 gives 0.5 days and the half-day price.
			if (pickerMode == 1) {
				durationIndex = pickerWheel.getCurrentItem();
				durationText.setText(pickerWheel.getCurrentItemValue() + "天");
				durationText.setTextColor(getResources().getColor(R.color.black));
				if (durationIndex == 0) {
					rentDays = 0.5d;
					if (orderRoute == 0) {
						planePrice = app.cityInfo.newrentInCityHalfPrice;
					} else {
						planePrice = app.cityInfo.newrentOutCityHalfPrice;
					}
				} else {
					rentDays = durationIndex;
					if (orderRoute == 0) {
						planePrice = app.cityInfo.newrentInCityPrice * (int) rentDays;
					} else {
						planePrice = app.cityInfo.newrentOutCityPrice * (int) rentDays;
					}
				}
				// Once a duration exists, the placeholder text is swapped for the price row.
				hiddenPriceText.setVisibility(View.GONE);
				priceLayout.setVisibility(View.VISIBLE);
				// The shown price never goes below zero: a rent of 300 with a 50 coupon shows
				// ￥250, and with a 400 coupon it shows ￥0.
				int price = planePrice - couponAmount > 0 ? planePrice - couponAmount : 0;
				priceValueText.setText("￥" + price);
				pickerPopup.dismiss();
			} else if (pickerMode == 2) {
				couponIndex = pickerWheel.getCurrentItem();
				// The extra last wheel entry means no coupon, so the coupon fields are cleared.
				if (pickerWheel.getCurrentItem() == availableCoupons.size()) {
					selectedCoupon = null;
					couponId = "";
					couponText.setText(pickerWheel.getCurrentItemValue().trim());
					couponAmount = 0;
				} else {
					selectedCoupon = (UserCouponData) availableCoupons.get(couponIndex);
					couponId = ((UserCouponData) availableCoupons.get(couponIndex)).dataID;
					couponAmount = (int) ((UserCouponData) availableCoupons.get(couponIndex)).amount;
					couponText.setText(selectedCoupon.couponName + "(有效期" + selectedCoupon.availableTime.substring(0, 10) + ")");
				}
				// Recomputed against the planePrice of the last confirmed duration, which is still
				// 0 if no duration has been picked.
				priceValueText.setText("￥" + (planePrice - couponAmount > 0 ? planePrice - couponAmount : 0));
				pickerPopup.dismiss();

			} else if (pickerMode == 3) {
				payIndex = pickerWheel.getCurrentItem();
				payTypeText.setText(payOptions[payIndex]);
				if (payIndex == 0) {
					payType = 0;
					payIcon.setVisibility(View.VISIBLE);
				} else {
					payType = 1;
					payIcon.setVisibility(View.VISIBLE);
				}
				pickerPopup.dismiss();
			}

			break;
		case R.id.btn_submit:
			// Validation runs in order: address, then time, then duration; the first missing item
			// shows its hint and stops.
			if (departure == null) {
				showToast(getString(R.string.hint_select_address));
				return;
			}
			if (TextUtil.isEmpty(requestTime)) {
				showToast(getString(R.string.hint_select_time));
				return;
			}
			// Duration text still equal to its hint string means no duration has been confirmed.
			if(durationText.getText().toString().equals(getResources().getString(R.string.hint_rent_duration))){
				showToast(getString(R.string.hint_rent_duration));
				return;
			}
			// Nothing is sent here; the address popup opens instead, and its entries receive this
			// activity through their listeners.
			showAddressPopup(v);

			break;
		case R.id.btn_time_ok: {
			String day = dayWheel.getCurrentItemValue();
			String hour = hourWheel.getCurrentItemValue();
			String minute = minuteWheel.getCurrentItemValue();
			StringBuilder builder = new StringBuilder();
			// Only the label is built from the wheel values; today at 09:15 shows as "今天 09:15"
			// because trim strips the tabs and spaces.
			builder.append(day.trim()).append(" ").append(hour).append(":").append(minute);
			timeValueText.setText(builder.toString());
			timeValueText.setTextColor(getResources().getColor(R.color.black));
			// requestTime comes from the index fields, not from the label built above.
			updateRequestTime();
			pickerPopup.dismiss();
			break;
		}
		case R.id.btn_time_cancel:
			pickerPopup.dismiss();
			break;

		default:
			break;
		}
	}

	/**
	 * A new popup is built on each submit tap; outside touches and focus let the user close it,
	 * and the cancel, out-city and in-city entries each get a listener holding this activity.
	 */
	private void showAddressPopup(View view) {
		View addressView = LayoutInflater.from(this).inflate(R.layout.rent_select_address,
				null);
		addressPopup = new PopupWindow(addressView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		addressPopup.setBackgroundDrawable(new BitmapDrawable());
		addressPopup.setOutsideTouchable(true);
		addressPopup.setFocusable(true);
		if (addressPopup.isShowing())
			addressPopup.dismiss();

		else {
			addressPopup.showAtLocation(view, Gravity.FILL, 0, 0);
		}
		inCityText = (TextView) addressView.findViewById(R.id.tv_address_incity);
		outCityText = (TextView) addressView.findViewById(R.id.tv_address_outcity);
		
		cancelText = (TextView) addressView.findViewById(R.id.tv_address_cancel);
		cancelText.setOnClickListener(new RentDismissListener(this));
		outCityText.setOnClickListener(new RentOutCityClickListener(this));
		inCityText.setOnClickListener(new RentInCityClickListener(this));

	}

	/**
	 * departure must be set, which onClick checks before the address popup opens; matchEnabled is
	 * sent unchanged as the match parameter, and time, coupon, pay type and day count come from
	 * the fields the form set.
	 */
	void submitOrder(int matchEnabled) {

		// 预约订单
		String preRouteTime = requestTime;
		RequestParams params = new RequestParams();
		params.put("user_id", prefs.getInt("user_id"));
		params.put("user_token", prefs.getString("user_token"));
		params.put("service_type", 17);
		params.put("order_route", orderRoute);
		params.put("request_time", preRouteTime);
		// 出发地
		String depart = TextUtil.cityPrefix(departure.city) + "," + departure.name + "("
				+ departure.address + ")";
		params.put("departure", TextUtil.urlEncode(depart));
		params.put("depart_longitude", departure.longitude);
		params.put("depart_latitude", departure.latitude);

		params.put("driver_num", "1");
		params.put("driver_id", "");
		params.put("coupon_data", couponId);
		params.put("comment", "");
		params.put("pay_type", payType);
		params.put("rent_days", rentDays);
		params.put("match", matchEnabled);
		// The progress dialog and the disabled button apply only when the send was accepted.
		// onResponse cancels the dialog and re-enables the button.
		if (RequestSender.send(7, params, this)) {
			progressDialog = DialogUtils.showProgressDialog(this, getString(R.string.submiting_order),
					null);
			submitButton.setEnabled(false);
		}
	}

	private void showToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Example: day index 1, hour index 14 and minute index 2 parse "<date> 14:30" and store its
	 * epoch seconds; a result before the current second becomes "0".
	 */
	private void updateRequestTime() {
		Calendar calendar = Calendar.getInstance();
		// SimpleDateFormat uses the device's default time zone, so the chosen local wall-clock
		// time is turned into epoch seconds.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		long time = calendar.getTimeInMillis();
		time /= 1000;
		String strDate = (String) dateOptions.get(dayIndex);
		if (TextUtil.isEmpty(strDate)) {
			requestTime = "0";
		} else {
			// 用户选择时间
			strDate += " " + hourLabels[hourIndex] + ":" + minuteLabels[minuteIndex];
			Date date;
			try {
				date = dateFormat.parse(strDate);
				requestTime = date.getTime() / 1000 + "";
			} catch (ParseException e) {
			}

		}
		// 选择的时间早于当前时间时置为0
		if (Long.parseLong(requestTime) < time) {
			requestTime = "0";
		}
	}

	private void showTimePicker() {
		// New popup views and wheels are inflated on each open, and the wheels start from the
		// current index fields.
		View timePickerView = LayoutInflater.from(this).inflate(R.layout.selection_time, null);
		timeConfirmButton = (Button) timePickerView.findViewById(R.id.btn_time_ok);
		timeConfirmButton.setOnClickListener(this);

		timeCancelButton = (Button) timePickerView.findViewById(R.id.btn_time_cancel);
		timeCancelButton.setOnClickListener(this);

		dayWheel = (WheelView) timePickerView.findViewById(R.id.wv_day_selection);
		hourWheel = (WheelView) timePickerView.findViewById(R.id.wv_time_hour_selection);
		minuteWheel = (WheelView) timePickerView.findViewById(R.id.wv_time_minute_selection);
		setupTimeWheels();
		pickerPopup = new PopupWindow(timePickerView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		pickerPopup.setBackgroundDrawable(new BitmapDrawable());
		pickerPopup.setFocusable(true);
		pickerPopup.showAtLocation(timeConfirmButton, Gravity.FILL, 0, 0);

	}

	private void setupTimeWheels() {
		// The day wheel is not cyclic, so it stops at day 30; hour and minute wrap around, and
		// each change listener receives this activity.
		ObjectArrayWrapper adapter = new ObjectArrayWrapper(dayLabels);
		dayWheel.setAdapter(adapter);
		dayWheel.setCurrentItem(dayIndex);
		dayWheel.addChangingListener(new RentDayWheelListener(this));
		adapter = new ObjectArrayWrapper(hourLabels);
		hourWheel.setAdapter(adapter);
		hourWheel.setCurrentItem(hourIndex);
		hourWheel.setCyclic(true);
		hourWheel.addChangingListener(new RentHourWheelListener(this));
		adapter = new ObjectArrayWrapper(minuteLabels);
		minuteWheel.setAdapter(adapter);
		minuteWheel.setCurrentItem(minuteIndex);
		minuteWheel.setCyclic(true);
		minuteWheel.addChangingListener(new RentMinuteWheelListener(this));
	}

	private void showPicker() {
		// pickerMode must be set before this call, since setupPickerAdapter reads it to choose the
		// labels and the starting item.
		View pickerView = LayoutInflater.from(this).inflate(R.layout.selection_30, null);
		pickerConfirmButton = (Button) pickerView.findViewById(R.id.btn_picker_ok);
		pickerConfirmButton.setOnClickListener(this);
		pickerCancelButton = (Button) pickerView.findViewById(R.id.btn_picker_cancel);
		pickerCancelButton.setOnClickListener(this);
		pickerWheel = (WheelView) pickerView.findViewById(R.id.wl_selection_30);
		setupPickerAdapter();
		pickerPopup = new PopupWindow(pickerView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		pickerPopup.setBackgroundDrawable(new BitmapDrawable());
		pickerPopup.setFocusable(true);
		pickerPopup.showAtLocation(pickerConfirmButton, Gravity.FILL, 0, 0);

	}

	private void initDates() {
		// 生成从今天起31天的日期列表，以及默认的时、分
		Calendar calendar = Calendar.getInstance();
		long time = calendar.getTimeInMillis();
		// Each step adds a fixed 24 hours, and only the date fields of the result are used for the
		// label and the date string.
		long dayMilli = 24 * 3600 * 1000;

		String[] arrWeek = new String[] { "周日", "周一", "周二", "周三", "周四", "周五", "周六" };
		dayLabels[0] = "\t\t 今天 \t\t";
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH) + 1;
		int day = calendar.get(Calendar.DATE);
		String current = String.format("%4d-%02d-%02d", year, month, day);
		dateOptions.add(current);
		for (int i = 1; i < 31; i++) {
			time += dayMilli;
			Date date = new Date(time);
			year = 1900 + date.getYear();
			/* 月为0-11，星期为0-6 */
			month = date.getMonth() + 1;
			day = date.getDate();
			int week = date.getDay();
			String xMonth;
			String xDay;
			if (month < 10) {
				xMonth = 0 + "" + month;
			} else {
				xMonth = month + "";
			}
			if (day < 10) {
				xDay = 0 + "" + day;
			} else {
				xDay = day + "";
			}
			// The label shows month, day and weekday; dayLabels[0] is the today label and has no
			// date.
			dayLabels[i] = "\t " + xMonth + "月" + xDay + "日 \t" + arrWeek[week] + " \t";
			current = String.format("%4d-%02d-%02d", year, month, day);
			dateOptions.add(current);
		}

		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		// Examples: at 14:40 minute becomes 70, giving 15:10 and then minute index 1, so 15:15; at
		// 14:20 minute is 50 and rounds to 15:00; at 23:40 the hour reaches 24 and the check below
		// moves to day 1 at 00:15.
		int minute = calendar.get(Calendar.MINUTE) + 30;
		if (minute > 60) {
			minute -= 60;
			hour += 1;
		}
		hourIndex = hour;
		initialHourIndex = hourIndex;
		for (int i = 0; i < 24; i++) {
			hourLabels[i] = i < 10 ? ("0" + i) : (i + "");
		}

		if (dayIndex == 0) {
			// Rounds up to the quarter after minute: 0–14 gives :15, 15–29 gives :30, 30–44 gives
			// :45, and 45 or more gives the next hour at :00.
			if (minute < 15) {
				minuteIndex = 1;
			} else if (minute < 30) {
				minuteIndex = 2;
			} else if (minute < 45) {
				minuteIndex = 3;
			} else {
				minuteIndex = 0;
				// Hour 23 rolls to 0 and the day advances; dayIndex wraps to 0 only if it is
				// already on the last date.
				hourIndex = hourIndex == 23 ? 0 : hourIndex + 1;
				if (hourIndex == 0)
					dayIndex = dayIndex == dateOptions.size() - 1 ? 0 : dayIndex + 1;
				initialHourIndex = hourIndex;
			}
		}
		// 进位到24点时转到次日0点
		if (hourIndex > 23) {
			hourIndex = 0;
			initialHourIndex = hourIndex;
			dayIndex = dayIndex == dateOptions.size() - 1 ? 0 : dayIndex + 1;
		}
		initialMinuteIndex = minuteIndex;

	}

	private void setupPickerAdapter() {
		ObjectArrayWrapper adapter = null;
		if (pickerMode == 1) {// 租用天数
			adapter = new ObjectArrayWrapper(durationOptions);
			pickerWheel.setLabel("天");
		} else if (pickerMode == 2) {// 优惠券
			// One extra slot holds the no-coupon entry at index availableCoupons.size(), which the
			// OK handler tests.
			String[] availableCouponNames = new String[availableCoupons.size() + 1];
			for (int i = 0; i < availableCoupons.size(); ++i) {
				availableCouponNames[i] = ((UserCouponData) availableCoupons.get(i)).couponName + " 有效期" + ((UserCouponData) availableCoupons.get(i)).availableTime.substring(0, 10);
			}
			availableCouponNames[availableCoupons.size()] = "\t\t\t\t 不使用优惠券    \t\t\t\t";
			adapter = new ObjectArrayWrapper(availableCouponNames);
		} else if (pickerMode == 3) {// 支付方式
			adapter = new ObjectArrayWrapper(payOptions);
		}
		pickerWheel.setAdapter(adapter);
		// Each mode restores its own last index, so reopening shows the previous choice.
		if (pickerMode == 1) {
			pickerWheel.setCurrentItem(durationIndex);
		} else if (pickerMode == 2) {
			pickerWheel.setCurrentItem(couponIndex);
		} else if (pickerMode == 3) {
			pickerWheel.setCurrentItem(payIndex);
		}
	}

	/**
	 * The progress dialog is closed first on every reply, and a null result only re-enables the
	 * submit button.
	 */
	@Override
	public void onResponse(int requestCode, BaseData data) {
		if (progressDialog != null) {
			progressDialog.cancel();
			progressDialog = null;
		}
		if (data == null) {
			submitButton.setEnabled(true);
			return;
		}
		switch (requestCode) {
		case 7:
			// Request code 7 is the one submitOrder sends.
			AddOrderResult result = (AddOrderResult) data;
			submitButton.setEnabled(true);
			// A non-zero result is a failure; the server message is shown when present, otherwise
			// a stock string.
			if (result.result != 0) {
				showToast(!TextUtil.isEmpty(result.message) ? result.message : getString(R.string.submit_order_failed));
			} else {
				// Address history is saved only after a successful order, under the current city's
				// key that loadHistoryAddress reads.
				saveHistoryAddress("history_address" + app.cityInfo.cityID, departure);
				// Request code 101 makes onActivityResult finish this screen when driver choice
				// returns RESULT_OK.
				if (needChooseDriver == 1) {
					Intent intent = new Intent();
					intent.setClass(getBaseContext(), ChooseDriverActivity.class);
					intent.putExtra("order_id", result.content.orderId);
					startActivityForResult(intent, 101);
				} else {
					showOrderSuccessDialog();
				}
			}
			break;
		}
	}

	private void showOrderSuccessDialog() {
		View successView = LayoutInflater.from(this).inflate(R.layout.submit_order_success, null);
		// The dialog can't be cancelled, so the back key does not close it; RentFinishRunnable
		// gets the dialog and this activity and runs after 3 seconds.
		Dialog dialog = new Dialog(this, R.style.fullscreendialog);
		dialog.setCancelable(false);
		dialog.setContentView(successView, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT));
		dialog.show();
		new Handler().postDelayed(new RentFinishRunnable(this, dialog), 3 * 1000);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both request codes require RESULT_OK and a non-null intent; a cancelled address picker
		// leaves the current departure untouched.
		if (data != null && resultCode == RESULT_OK) {
			if (requestCode == 81) {
				// Replaces the restored or previous departure and its city.
				departure = (AddressData) data.getSerializableExtra("address");
				cityId = departure.cityId;
				setDepartureText(TextUtil.cityPrefix(departure.city) + "," + departure.name + "(" + departure.address
						+ ")");

			}
			if (requestCode == 101)
				finish();
		}
	}

	/**
	 * Left empty; this screen acts only on driving-route results.
	 */
	@Override
	public void onGetAddrResult(MKAddrInfo arg0, int arg1) {
	}

	@Override
	public void onGetBusDetailResult(MKBusLineResult arg0, int arg1) {
	}

	@Override
	public void onGetDrivingRouteResult(MKDrivingRouteResult result, int error) {
		// 往返里程，按公里向上取整
		if (result != null && error == 0) {
			// Takes the first plan's distance, divides it by 1000, rounds up and doubles it: 12300
			// gives 13, then 26.
			estimatedKm = (int) Math.ceil(result.getPlan(0).getDistance() / 1000.0d);
			estimatedKm *= 2;
		}
	}

	@Override
	public void onGetPoiDetailSearchResult(int arg0, int arg1) {
	}

	@Override
	public void onGetPoiResult(MKPoiResult arg0, int arg1, int arg2) {
	}

	@Override
	public void onGetShareUrlResult(MKShareUrlResult arg0, int arg1, int arg2) {
	}

	@Override
	public void onGetSuggestionResult(MKSuggestionResult arg0, int arg1) {
	}

	@Override
	public void onGetTransitRouteResult(MKTransitRouteResult arg0, int arg1) {
	}

	@Override
	public void onGetWalkingRouteResult(MKWalkingRouteResult arg0, int arg1) {
	}

}
