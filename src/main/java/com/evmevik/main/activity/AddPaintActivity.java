/*
 * Builds and submits an order for one of two services, chosen by the "type" extra, collecting an
 * optional pickup address, a time, a coupon and a pay option. onCreate reads the order details
 * from the launching Intent. loadUserInfo then filters coupons, initTimeOptions fills the day,
 * hour and minute lists, and refreshSummary computes payAmount and renders the summary. One
 * PopupWindow field is reused for the time picker and for the coupon or pay picker, and pickerMode
 * tells the shared confirm handler which list is showing. submitOrder sends request 7, and
 * onResponse shows an error, a pay prompt or a success dialog.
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
import com.evmevik.main.data.MyOrderData;
import com.evmevik.main.data.ShopListData;
import com.evmevik.main.data.UserCouponData;
import com.evmevik.main.util.DialogUtils;
import com.evmevik.main.util.JsonUtils;
import com.evmevik.main.util.RequestParams;
import com.evmevik.main.util.RequestSender;
import com.evmevik.main.util.ResponseListener;
import com.evmevik.main.util.TextDecorator;
import com.evmevik.main.util.TextUtil;
import com.evmevik.main.view.ConfirmDialog;
import com.evmevik.main.view.WheelView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddPaintActivity extends BaseActivity implements View.OnClickListener,
		ResponseListener {
	private ArrayList addressHistory = new ArrayList();
	private HashMap historyCache = new HashMap();
	private Button payCancelButton;
	/**
	 * Coupons from the user's list that apply to this order; loadUserInfo fills it, and a wheel
	 * position equal to its size means no coupon.
	 */
	private List coupons;
	/**
	 * Coupon currently applied, or null when none is chosen; couponId and couponAmount are kept in
	 * step with it.
	 */
	private UserCouponData selectedCoupon;
	private int serviceType;
	private ProgressDialog progressDialog;
	private PopupWindow popupWindow;
	private Button payConfirmButton;
	private View addressView;
	private View couponView;
	private View shopRow;
	private View couponArrow;
	private View couponDivider;
	private View submitButton;
	private View carMaintainView;
	private View payTypeView;
	private TextView noticeText;
	private TextView titleText;
	private TextView seatLabelText;
	private TextView shopLabelText;
	private TextView timeText;
	private TextView payTypeText;
	private TextView priceText;
	private View carMaintainButton;
	private TextView shopNameText;
	private TextView shopAddressText;
	private TextView countText;
	private TextView discountText;
	private TextView savingText;
	private TextView couponNameText;
	private TextView timeSelectText;
	private LinearLayout couponRow;
	private ImageView payTypeCheck;
	private ImageView couponIcon;
	private ShopListData shopData;
	private AddressData selectedAddress;
	private ConfirmDialog orderDialog;
	private int orderType;
	/**
	 * Selects what the shared picker popup shows and what its confirm button does: 2 means the
	 * coupon list, 3 means the pay options.
	 */
	private int pickerMode;
	private int pendingCount;
	/**
	 * Amount before the coupon: price plus driverFee when maintainOnly is 0, otherwise price
	 * alone.
	 */
	private int payAmount;
	/**
	 * Coupon value actually deducted, never more than driverFee; for example, a 50 coupon with
	 * driverFee 30 gives 30.
	 */
	private int couponAmount;
	private int price;
	private int discount;
	private int faceNum;
	private int carSeat;
	private int carId;
	private int cityId;
	/**
	 * When 0, the order includes an address and a driver fee; any other value hides the address
	 * row and omits the departure fields.
	 */
	private int maintainOnly;
	private int driverFee;
	/**
	 * Pay mode sent as pay_type: 0 for the first pay option, 1 for any other.
	 */
	private int payMode;
	/**
	 * Wheel position last confirmed in the coupon picker, restored when the picker reopens.
	 */
	private int pickerIndex;
	private String financeTitle;
	private String payTypeName;
	private String noticeString;
	private String careContent;
	private String couponId;
	private String requestTime;
	private String[] hourOptions;
	private String[] minuteOptions;
	private String[] payOptions;
	/**
	 * Date strings in yyyy-MM-dd form, parallel to dayLabels; computeRequestTime parses the entry
	 * at currentDay.
	 */
	private List dayValues;
	/**
	 * 31 wheel labels: index 0 is today and indexes 1 to 30 are the following days.
	 */
	String[] dayLabels;
	/**
	 * currentDay, currentHour and currentMinute index into dayValues, hourOptions and
	 * minuteOptions; computeRequestTime reads these fields rather than the wheel positions.
	 */
	int currentHour;
	int currentMinute;
	int selectedHour;
	int selectedMinute;
	int selectedDay;
	int currentDay;
	private WheelView pickerWheel;
	private Button timeConfirmButton;
	private Button timeCancelButton;
	WheelView dayWheel;
	WheelView hourWheel;
	WheelView minuteWheel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_paint);
		// Resets the per-screen state before the Intent extras are read; any extra that is missing
		// defaults to 0.
		this.couponId = "";
		this.coupons = null;
		this.pickerIndex = 0;
		this.dayValues = new ArrayList();
		this.dayLabels = new String[31];
		this.hourOptions = new String[24];
		this.minuteOptions = new String[] { "00", "15", "30", "45" };
		this.currentDay = 0;
		this.payMode = 0;
		this.payTypeIndex = 0;
		this.selectedAddress = null;
		this.couponAmount = 0;
		this.orderType = getIntent().getIntExtra("type", 0);
		this.carSeat = getIntent().getIntExtra("carSet", 0);
		this.carId = getIntent().getIntExtra("carId", 0);
		this.maintainOnly = getIntent().getIntExtra("paintOnly", 0);
		this.faceNum = getIntent().getIntExtra("faceNum", 0);
		this.price = getIntent().getIntExtra("price", 0);
		this.discount = getIntent().getIntExtra("dis", 0);
		this.driverFee = getIntent().getIntExtra("driverFee", 0);
		// refreshSummary and submitOrder read shopData without a null check, so callers are
		// expected to pass this extra.
		if (getIntent().hasExtra("shopData"))
			this.shopData = ((ShopListData) getIntent().getSerializableExtra(
					"shopData"));
		if (getIntent().hasExtra("invoiceTitle")) {
			this.financeTitle = getIntent().getStringExtra("invoiceTitle");
		}
		if (getIntent().hasExtra("driverNotice"))
			this.noticeString = getIntent().getStringExtra("driverNotice");
		if (getIntent().hasExtra("careContent"))
			this.careContent = getIntent().getStringExtra("careContent");
		this.addressView = findViewById(R.id.user_confirm_address);
		this.addressView.setOnClickListener(this);
		this.couponView = findViewById(R.id.coupon_row);
		this.couponView.setOnClickListener(this);
		this.timeSelectText = ((TextView) findViewById(R.id.tv_user_time_select));
		this.timeSelectText.setOnClickListener(this);
		TextDecorator.underline(this.timeSelectText);
		this.carMaintainView = findViewById(R.id.tv_car_maintain);
		this.carMaintainView.setOnClickListener(this);
		this.couponIcon = ((ImageView) findViewById(R.id.coupon_arrow_icon));
		this.priceText = ((TextView) findViewById(R.id.order_price));
		this.timeText = ((TextView) findViewById(R.id.auto_order_times));
		this.payTypeText = ((TextView) findViewById(R.id.tv_pay_type));
		this.couponArrow = findViewById(R.id.coupon_arrow);
		this.couponArrow.setOnClickListener(this);
		this.payTypeView = findViewById(R.id.pay_type_paint_row);
		this.payTypeView.setOnClickListener(this);
		this.couponNameText = ((TextView) findViewById(R.id.order_coupon_name));
		this.couponDivider = findViewById(R.id.pay_type_bottom_divider);
		this.payTypeCheck = ((ImageView) findViewById(R.id.pay_check_benefit_radio));
		// Stored pay label; the pay row opens its picker only when this label differs from the
		// literal checked in onClick.
		this.payTypeName = prefs.getString("payString");
		// payOptions index 0 is shown by default and corresponds to payMode 0 and payTypeIndex 0.
		this.payOptions = payChoices();
		this.payTypeText.setText(this.payOptions[0]);
		this.titleText = ((TextView) findViewById(R.id.tv_highlight_title));
		this.couponRow = ((LinearLayout) findViewById(R.id.coupon_row_linearlayout));
		this.carMaintainButton = findViewById(R.id.tv_car_maintain);
		this.carMaintainButton.setOnClickListener(this);
		this.shopRow = findViewById(R.id.paint_shop_row);
		this.shopNameText = ((TextView) findViewById(R.id.tv_paint_name));
		this.shopAddressText = ((TextView) findViewById(R.id.tv_paint_address));
		this.discountText = ((TextView) findViewById(R.id.tv_discount_money));
		this.noticeText = ((TextView) findViewById(R.id.tv_paint_driver_fee));
		this.countText = ((TextView) findViewById(R.id.tv_total_faces));
		this.savingText = ((TextView) findViewById(R.id.tv_saving_money));
		this.shopLabelText = ((TextView) findViewById(R.id.tv_paint_name_label));
		this.seatLabelText = ((TextView) findViewById(R.id.tv_total_faces_label));
		// serviceType must be set before loadUserInfo, because the coupon filter compares each
		// coupon_service against it.
		if (this.orderType == 0) {
			this.serviceType = 14;
			this.titleText.setText("钣金喷漆");
		} else {
			this.serviceType = 15;
			this.titleText.setText("车内精护");
		}
		// Order matters: loadUserInfo sets couponAmount, which refreshSummary subtracts, and
		// initTimeOptions must fill dayValues before any time can be computed.
		loadUserInfo();
		initTimeOptions();
		refreshSummary();
		this.submitButton = findViewById(R.id.auto_order_submit);
		this.submitButton.setOnClickListener(this);
	}

	/**
	 * Keeps a coupon only when its coupon_service is serviceType or 9, its isActive is 1 and
	 * maintainOnly is 0, and preselects the first match. With no match the coupon row is hidden
	 * and couponId is reset to an empty string.
	 */
	private void loadUserInfo() {
		// Assumes app.userInfo.couponList is non-null; an empty list goes straight to the
		// hidden-row branch.
		List couponList = app.userInfo.couponList;
		this.coupons = new ArrayList();
		if (couponList.size() > 0) {
			for (int i = 0; i < couponList.size(); i++) {
				int type = ((UserCouponData) couponList.get(i)).coupon_service;
				if (((type == this.serviceType) || (type == 9))
						&& (((UserCouponData) couponList.get(i)).isActive == 1)
						&& (this.maintainOnly == 0)) {
					this.coupons.add((UserCouponData) couponList.get(i));
				}
			}
			if (this.coupons.size() > 0) {
				UserCouponData data = (UserCouponData) this.coupons.get(0);
				this.couponRow.setVisibility(View.VISIBLE);
				this.couponArrow.setVisibility(View.VISIBLE);
				this.couponIcon.setVisibility(View.VISIBLE);
				// availableTime must hold at least 10 characters, because only that prefix is
				// shown as the validity date.
				this.couponNameText.setText(data.couponName + "(有效期"
						+ data.availableTime.substring(0, 10) + ")");
				this.couponId = data.dataID;
				// The coupon covers at most the driver fee
				int tempAmount = (int) data.amount;
				// Caps the deduction at driverFee; for example, driverFee 30 and a coupon amount
				// of 20 gives 20, while a coupon amount of 45 gives 30.
				this.couponAmount = (tempAmount > this.driverFee ? this.driverFee
						: (int) data.amount);
				this.selectedCoupon = data;
			} else {
				this.couponRow.setVisibility(View.GONE);
				this.couponArrow.setVisibility(View.GONE);
				this.couponDivider.setVisibility(View.GONE);
				this.couponId = "";
				this.selectedCoupon = null;
			}
		} else {
			this.couponRow.setVisibility(View.GONE);
			this.couponArrow.setVisibility(View.GONE);
			this.couponId = "";
			this.selectedCoupon = null;
		}
	}

	/**
	 * Computes payAmount, restores the last used address for the current city and fills the
	 * summary labels for the order type. The shown price is payAmount minus couponAmount, floored
	 * at 0.
	 */
	private void refreshSummary() {
		if (this.maintainOnly == 0) {
			this.addressView.setVisibility(View.VISIBLE);
			this.noticeText.setVisibility(View.VISIBLE);
			this.noticeText.setText("(" + this.noticeString + ")");
			// For example, price 200 and driverFee 30 give payAmount 230; with couponAmount 30 the
			// label shows ￥200.
			this.payAmount = (this.price + this.driverFee);
			this.cityId = app.cityInfo.cityID;
			// History is stored per city under a key ending in the city id. Entry 0 is the most
			// recent address, because saveAddressHistory writes the new address first.
			String addrJson = prefs
					.getString("maintain_history_address" + app.cityInfo.cityID);
			AddressData tempAddress;
			if (!TextUtil.isEmpty(addrJson)) {
				try {
					JSONArray addrList = new JSONArray(addrJson);
					JSONObject obj = (JSONObject) addrList.get(0);
					tempAddress = new AddressData();
					tempAddress.address = obj.getString("address");
					tempAddress.city = obj.getString("city");
					tempAddress.cityId = obj.getInt("cityId");
					tempAddress.name = obj.getString("name");
					tempAddress.longitude = obj.getDouble("longitude");
					tempAddress.latitude = obj.getDouble("latitude");
					tempAddress.phoneNum = obj.getString("phoneNum");
					tempAddress.editDetail = obj.getString("editDetail");
					this.selectedAddress = tempAddress;
					// A restored address replaces the city id taken from app.cityInfo.
					this.cityId = this.selectedAddress.cityId;
					String addrText = TextUtil.cityPrefix(this.selectedAddress.city)
							+ "," + this.selectedAddress.name + "("
							+ this.selectedAddress.address
							+ this.selectedAddress.editDetail + ")";
					showAddress(addrText);
				} catch (JSONException e) {
				}
			}
		} else {
			this.addressView.setVisibility(View.GONE);
			this.noticeText.setVisibility(View.GONE);
			this.timeText.setText("请选择去往时间");
			this.payAmount = this.price;
		}
		this.shopNameText.setText(this.shopData.shopName);
		this.shopAddressText.setText(this.shopData.shopAddress);
		if (this.orderType == 0) {
			this.shopLabelText.setText("已选择喷漆店面:");
			this.seatLabelText.setText("已选择喷漆面数:");
			this.countText.setText(this.faceNum + "个面");
			this.savingText.setText("已为您节省");
			this.discountText.setVisibility(View.VISIBLE);
			this.discountText.setText("￥" + this.discount);
		} else {
			this.shopLabelText.setText("已选择服务店面:");
			this.seatLabelText.setText("已选择车辆座数:");
			this.discountText.setVisibility(View.GONE);
			this.countText.setText(this.carSeat + "座");
			this.savingText.setText(this.careContent);
		}
		// Flooring at 0 keeps a coupon worth more than the total from showing a negative price.
		this.priceText.setText("￥"
				+ (this.payAmount - this.couponAmount > 0 ? this.payAmount
						- this.couponAmount : 0));
	}

	private void showAddress(String address) {
		TextView addrLabel = (TextView) findViewById(R.id.address_content);
		addrLabel.setText(address);
		addrLabel.setTextColor(getResources().getColor(
				R.color.umeng_common_title_bar_bg));
	}

	/**
	 * Rewrites the history with addr first, followed by the older entries whose address or
	 * editDetail differs from it. The list holds at most 9 entries: the loop stops as soon as the
	 * size passes 8.
	 */
	private void saveAddressHistory(String key, AddressData addr) {
		List addrList = new ArrayList();
		addrList.add(addr);
		String addrJson = prefs.getString(key);
		if (!TextUtil.isEmpty(addrJson))
			try {
				JSONArray tempArray = new JSONArray(addrJson);
				for (int idx = 0; idx < tempArray.length(); idx++) {
					JSONObject obj = (JSONObject) tempArray.get(idx);
					AddressData tempAddress = new AddressData();
					tempAddress.address = obj.getString("address");
					tempAddress.city = obj.getString("city");
					tempAddress.cityId = obj.getInt("cityId");
					tempAddress.name = obj.getString("name");
					tempAddress.longitude = obj.getDouble("longitude");
					tempAddress.latitude = obj.getDouble("latitude");
					tempAddress.phoneNum = obj.getString("phoneNum");
					tempAddress.editDetail = obj.getString("editDetail");
					if ((!addr.address.equals(tempAddress.address))
							|| (!addr.editDetail.equals(tempAddress.editDetail)))
						addrList.add(tempAddress);
					if (addrList.size() > 8)
						break;
				}
			} catch (JSONException e) {
			}
		prefs.putString(key, JsonUtils.toJson(addrList));
	}

	/**
	 * A single handler serves the main screen and both popups, because every popup button is given
	 * this as its listener.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		Intent intent = new Intent();
		switch (id) {
		case R.id.tv_car_maintain:
			intent.setClass(this, CarMaintainActivity.class);
			startActivity(intent);
			// Finishing removes this screen from the back stack before the other screen is shown.
			finish();
			break;
		case R.id.user_confirm_address:
			intent.setClass(getBaseContext(), UserAddressActivity.class);
			intent.putExtra("startOrFinish", 3);
			// Request code 81 is matched in onActivityResult to take the picked address.
			startActivityForResult(intent, 81);
			break;
		case R.id.coupon_row:
			// The coupon_row view opens the time picker, not the coupon list; the coupon list
			// opens from coupon_arrow.
			showTimePicker();
			break;
		case R.id.auto_order_submit:
			// Checks run in order: address first, only when maintainOnly is 0, then requestTime.
			// requestTime is null until a time is confirmed; a time in the past becomes "0", which
			// still passes this check.
			if ((this.maintainOnly == 0) && (this.selectedAddress == null)) {
				showToast(getString(R.string.user_order_empty_toast));
			} else if (TextUtil.isEmpty(this.requestTime)) {
				if (this.maintainOnly == 0) {
					showToast(getString(R.string.auto_order_time_error));
				} else {
					showToast("请选择去往时间！");
				}
			} else {
				submitOrder();
			}
			break;
		case R.id.coupon_arrow:
			// pickerMode must be set before showSelectPopup, because bindSelectAdapter reads it to
			// build the wheel.
			this.pickerMode = 2;
			if ((this.coupons != null) && (this.coupons.size() > 0)) {
				showSelectPopup();
			}
			break;
		case R.id.pay_type_paint_row:
			// The pay picker opens only when the user's payType is 0 and the stored pay label is
			// not the one checked here.
			if ((app.userInfo.payType == 0)
					&& (!this.payTypeName.equals("后付费"))) {
				this.pickerMode = 3;
				showSelectPopup();
			}
			break;
		case R.id.picker_confirm_btn:
			// The break inside this branch stops the pay-type branch below from also running on
			// the same click.
			if (this.pickerMode == 2) {
				this.pickerIndex = this.pickerWheel.getCurrentItem();
				// The last wheel item is the no-coupon entry appended by bindSelectAdapter, so its
				// position equals coupons.size().
				if (this.pickerWheel.getCurrentItem() == this.coupons.size()) {
					this.selectedCoupon = null;
					this.couponId = "";
					this.couponNameText.setText(this.pickerWheel
							.getCurrentItemValue().trim());
					this.couponAmount = 0;
				} else {
					this.selectedCoupon = ((UserCouponData) this.coupons
							.get(this.pickerIndex));
					this.couponNameText.setText(this.selectedCoupon.couponName
							+ "(有效期"
							+ this.selectedCoupon.availableTime.substring(0, 10)
							+ ")");
					this.couponId = this.selectedCoupon.dataID;
					int tempAmount = (int) this.selectedCoupon.amount;
					this.couponAmount = (tempAmount > this.driverFee ? this.driverFee
							: (int) this.selectedCoupon.amount);
				}
				// The price is recomputed with the same floor at 0 as in refreshSummary, because
				// couponAmount has just changed.
				this.priceText.setText("￥"
						+ (this.payAmount - this.couponAmount > 0 ? this.payAmount
								- this.couponAmount : 0));
				this.discountText.setText("￥" + this.discount);
				this.popupWindow.dismiss();
				break;
			}
			if (this.pickerMode == 3) {
				this.payTypeIndex = this.pickerWheel.getCurrentItem();
				this.payTypeText.setText(this.payOptions[this.payTypeIndex]);
				if (this.payTypeIndex == 0) {
					this.payMode = 0;
					this.payTypeCheck.setVisibility(View.VISIBLE);
				} else {
					this.payMode = 1;
					this.payTypeCheck.setVisibility(View.VISIBLE);
				}
				this.popupWindow.dismiss();
			}
			break;
		case R.id.picker_cancel_btn:
			this.popupWindow.dismiss();
			break;
		// The label is built from the wheel texts, but requestTime is computed from the current*
		// index fields.
		case R.id.timepicker_set_btn:
			String dayText = this.dayWheel.getCurrentItemValue();
			String hourText = this.hourWheel.getCurrentItemValue();
			String minuteText = this.minuteWheel.getCurrentItemValue();
			String timeText = dayText.trim() + " " + hourText + ":"
					+ minuteText;
			this.timeText.setText(timeText);
			this.timeText.setTextColor(getResources().getColor(
					R.color.umeng_common_title_bar_bg));
			computeRequestTime();
			this.popupWindow.dismiss();
			break;
		case R.id.timepicker_cancel_btn:
			this.popupWindow.dismiss();
			break;
		case R.id.estimate_fee_text:
			intent.setClass(getBaseContext(), UserBalanceActivity.class);
			startActivity(intent);
			break;
		case R.id.activity_button:
			intent.setClass(getBaseContext(), UserShareMenuActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * Sends the order as request 7. Departure fields, and the invoice fields, are added only when
	 * maintainOnly is 0, and the invoice fields also need a non-empty financeTitle. car_id and
	 * paint_count go only with orderType 0; car_seat goes otherwise.
	 */
	private void submitOrder() {
		int isInvoice = 0;
		if ((this.maintainOnly == 0) && (!TextUtil.isEmpty(this.financeTitle))) {
			isInvoice = 1;
		}
		RequestParams params = new RequestParams();
		params.put("user_id", prefs.getInt("user_id"));
		params.put("user_token", prefs.getString("user_token"));
		params.put("service_type", this.serviceType);
		params.put("request_time", this.requestTime);
		if (this.maintainOnly == 0) {
			// Unlike the address shown on screen, the departure text leaves out editDetail.
			String detailAddress = TextUtil.cityPrefix(this.selectedAddress.city)
					+ "," + this.selectedAddress.name + "("
					+ this.selectedAddress.address + ")";
			params.put("departure", TextUtil.urlEncode(detailAddress));
			params.put("depart_longitude", this.selectedAddress.longitude);
			params.put("depart_latitude", this.selectedAddress.latitude);
		}
		params.put("shop_address", TextUtil.urlEncode(this.shopData.shopAddress));
		params.put("shop_longitude", this.shopData.shopLongitude);
		params.put("shop_latitude", this.shopData.shopLatitude);
		params.put("driver_num", "1");
		params.put("driver_id", "");
		params.put("coupon_data", this.couponId);
		params.put("comment", "");
		params.put("pay_type", this.payMode);
		if (this.orderType == 0)
			params.put("car_id", this.carId);
		params.put("maintain_only", this.maintainOnly);
		params.put("is_invoice", isInvoice);
		if ((this.maintainOnly == 0) && (!TextUtil.isEmpty(this.financeTitle))) {
			params.put("invoice_name", TextUtil.urlEncode(this.financeTitle));
		}
		params.put("shop_id", this.shopData.shopId);
		if (this.orderType == 0)
			params.put("paint_count", this.faceNum);
		else
			params.put("car_seat", this.carSeat);
		// The progress dialog and the disabled button appear only when send reports success;
		// onResponse cancels the dialog and re-enables the button.
		if (RequestSender.send(7, params, this)) {
			this.progressDialog = DialogUtils.showProgressDialog(this,
					getString(R.string.user_order_submit_progress),
					null);
			this.submitButton.setEnabled(false);
		}
	}

	private void showToast(String message) {
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Stores the chosen slot as Unix seconds in a string, parsed with SimpleDateFormat in the
	 * device's default time zone. An empty date string or a slot earlier than now yields "0".
	 */
	private void computeRequestTime() {
		Calendar now = Calendar.getInstance();
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		long currentTime = now.getTimeInMillis() / 1000L;
		String date = (String) this.dayValues.get(this.currentDay);
		if (TextUtil.isEmpty(date)) {
			this.requestTime = "0";
		} else {
			String dateTimeText = date + " " + this.hourOptions[this.currentHour]
					+ ":" + this.minuteOptions[this.currentMinute];
			try {
				// On a ParseException, requestTime keeps whatever value it held before.
				Date dateObj = format.parse(dateTimeText);
				long selectTime = dateObj.getTime() / 1000L;
				this.requestTime = String.valueOf(selectTime);
			} catch (ParseException e) {
			}
		}
		// A time in the past means "as soon as possible"
		if (Long.parseLong(this.requestTime) < currentTime)
			this.requestTime = "0";
	}

	/**
	 * Wheels are bound to their adapters and starting positions before the popup is shown.
	 * Gravity.FILL places the wrap-content popup over the whole window.
	 */
	private void showTimePicker() {
		View timeView = LayoutInflater.from(this).inflate(
				R.layout.timepicker_layout, null);
		this.timeConfirmButton = ((Button) timeView
				.findViewById(R.id.timepicker_set_btn));
		this.timeConfirmButton.setOnClickListener(this);
		this.timeCancelButton = ((Button) timeView
				.findViewById(R.id.timepicker_cancel_btn));
		this.timeCancelButton.setOnClickListener(this);
		this.dayWheel = ((WheelView) timeView.findViewById(R.id.day_picker));
		this.hourWheel = ((WheelView) timeView
				.findViewById(R.id.hour_picker_start));
		this.minuteWheel = ((WheelView) timeView
				.findViewById(R.id.minute_picker_start));
		bindTimeWheels();
		// A background drawable is set so the focusable popup can be dismissed by outside touches
		// and Back.
		this.popupWindow = new PopupWindow(timeView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		this.popupWindow.setBackgroundDrawable(new BitmapDrawable());
		this.popupWindow.setFocusable(true);
		this.popupWindow.showAtLocation(this.timeConfirmButton, Gravity.FILL, 0, 0);
	}

	/**
	 * The day wheel is not cyclic, so it stops at today and at day 30, while the hour and minute
	 * wheels wrap around. Each wheel starts at the matching current* index.
	 */
	private void bindTimeWheels() {
		ObjectArrayWrapper dayAdapter = new ObjectArrayWrapper(this.dayLabels);
		this.dayWheel.setAdapter(dayAdapter);
		this.dayWheel.setCurrentItem(this.currentDay);
		this.dayWheel
				.addChangingListener(new AddPaintWheelListener(this));
		ObjectArrayWrapper primaryAdapter = new ObjectArrayWrapper(this.hourOptions);
		this.hourWheel.setAdapter(primaryAdapter);
		this.hourWheel.setCurrentItem(this.currentHour);
		this.hourWheel.setCyclic(true);
		this.hourWheel
				.addChangingListener(new AddPaintWheelListenerPrimary(this));
		ObjectArrayWrapper secondaryAdapter = new ObjectArrayWrapper(this.minuteOptions);
		this.minuteWheel.setAdapter(secondaryAdapter);
		this.minuteWheel.setCurrentItem(this.currentMinute);
		this.minuteWheel.setCyclic(true);
		this.minuteWheel
				.addChangingListener(new AddPaintWheelListenerSecondary(this));
	}

	/**
	 * Reuses the popupWindow field that the time picker also uses, so only the most recently
	 * opened popup can be dismissed through it.
	 */
	private void showSelectPopup() {
		View pickerView = LayoutInflater.from(this).inflate(
				R.layout.address_layer, null);
		this.payConfirmButton = ((Button) pickerView
				.findViewById(R.id.picker_confirm_btn));
		this.payConfirmButton.setOnClickListener(this);
		this.payCancelButton = ((Button) pickerView
				.findViewById(R.id.picker_cancel_btn));
		this.payCancelButton.setOnClickListener(this);
		this.pickerWheel = ((WheelView) pickerView
				.findViewById(R.id.address_layer));
		bindSelectAdapter();
		this.popupWindow = new PopupWindow(pickerView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		this.popupWindow.setBackgroundDrawable(new BitmapDrawable());
		this.popupWindow.setFocusable(true);
		this.popupWindow.showAtLocation(this.payConfirmButton, Gravity.FILL, 0, 0);
	}

	/**
	 * Builds 31 day entries by adding 86,400,000 ms per step from now and reading them through the
	 * local-time Date getters. Then it picks a default slot at least 30 minutes away, rounded up
	 * to the next quarter hour.
	 */
	private void initTimeOptions() {
		Calendar now = Calendar.getInstance();
		long currentMillis = now.getTimeInMillis();
		String[] weekNames = { "周日", "周一", "周二", "周三", "周四", "周五", "周六" };
		this.dayLabels[0] = "\t\t 今天 \t\t";
		// Calendar fields 1, 2 and 5 are YEAR, zero-based MONTH and DAY_OF_MONTH, hence the +1 on
		// the month.
		String todayText = String.format("%4d-%02d-%02d", Integer.valueOf(now.get(1)), Integer.valueOf(now.get(2) + 1), Integer.valueOf(now.get(5)));
		this.dayValues.add(todayText);
		for (int i = 1; i < 31; i++) {
			currentMillis = (long) (currentMillis + 86400000.0D);
			Date currentDate = new Date(currentMillis);
			int year = currentDate.getYear() + 1900;
			int month = currentDate.getMonth() + 1;
			int dayOfMonth = currentDate.getDate();
			int dayOfWeek = currentDate.getDay();

			String monthLabel = month < 10 ? "0" + month
					: new StringBuilder(String.valueOf(month)).toString();
			String dayLabel = dayOfMonth < 10 ? "0" + dayOfMonth
					: new StringBuilder(String.valueOf(dayOfMonth)).toString();
			this.dayLabels[i] = ("\t " + monthLabel + "月" + dayLabel + "日 \t"
					+ weekNames[dayOfWeek] + " \t");
			String dateValue = String.format("%4d-%02d-%02d", Integer.valueOf(year), Integer.valueOf(month), Integer.valueOf(dayOfMonth));
			this.dayValues.add(dateValue);
		}
		// Earliest selectable time is half an hour from now
		int startHour = now.get(11);
		int startMinute = now.get(12) + 30;
		if (startMinute > 60) {
			startMinute -= 60;
			startHour++;
		}
		this.selectedHour = (this.currentHour = startHour);
		for (int j = 0; j < 24; j++) {
			String hourLabel = j < 10 ? "0" + j : j + "";
			this.hourOptions[j] = hourLabel;
		}
		// currentDay is still 0 from onCreate, so this rounding always runs on the first call.
		if (this.currentDay == 0)
			if (startMinute < 15) {
				this.selectedMinute = (this.currentMinute = 1);
			} else if (startMinute < 30) {
				this.selectedMinute = (this.currentMinute = 2);
			} else if (startMinute < 45) {
				this.selectedMinute = (this.currentMinute = 3);
			} else {
				this.selectedMinute = (this.currentMinute = 0);
				// Hour 23 wraps to 0 and the default day moves forward by one.
				startHour = startHour == 23 ? 0 : startHour + 1;
				if (startHour == 0) {
					this.currentDay = (this.currentDay == this.dayValues.size() - 1 ? 0
							: this.currentDay + 1);
				}
				this.selectedHour = (this.currentHour = startHour);
			}
		// A lead past 23:59 moves the default to hour 0 of the next day.
		if (this.currentHour > 23) {
			// For example, at 23:40 startMinute is 70, so the slot is hour 24 with minute index 1;
			// this step makes it 00:15 of day index 1.
			this.selectedHour = (this.currentHour = 0);
			this.currentDay = (this.currentDay == this.dayValues.size() - 1 ? 0 : this.currentDay + 1);
		}
	}

	/**
	 * Builds the wheel for pickerMode. For coupons it lists "name validity-date" followed by the
	 * no-coupon entry; for pay it lists payOptions. It then restores the last confirmed position.
	 */
	private void bindSelectAdapter() {
		ObjectArrayWrapper adapter = null;
		if (this.pickerMode == 2) {
			String[] couponNames = new String[this.coupons.size() + 1];
			for (int i = 0; i < this.coupons.size(); i++) {
				couponNames[i] = (((UserCouponData) this.coupons.get(i)).couponName
						+ " 有效期" + ((UserCouponData) this.coupons.get(i)).availableTime
						.substring(0, 10));
			}
			couponNames[this.coupons.size()] = "\t\t\t\t 不使用优惠券    \t\t\t\t";
			adapter = new ObjectArrayWrapper(couponNames);
		} else if (this.pickerMode == 3)
			adapter = new ObjectArrayWrapper(this.payOptions);
		this.pickerWheel.setAdapter(adapter);
		if (this.pickerMode == 2)
			this.pickerWheel.setCurrentItem(this.pickerIndex);
		else if (this.pickerMode == 3)
			this.pickerWheel.setCurrentItem(this.payTypeIndex);
	}

	/**
	 * failCode carries the request id: 7 matches submitOrder and 15 matches cancelOrder. A null
	 * response only re-enables the submit button.
	 */
	@Override
	public void onResponse(int failCode, BaseData response) {
		if (this.progressDialog != null) {
			this.progressDialog.cancel();
			this.progressDialog = null;
		}
		if (response == null) {
			this.submitButton.setEnabled(true);
		} else if (failCode == 7) {
			AddOrderResult orderResult = (AddOrderResult) response;
			this.submitButton.setEnabled(true);
			// A non-zero result shows the server message, or the fallback string when the message
			// is empty.
			if (orderResult.result != 0) {
				String errorMsg = !TextUtil.isEmpty(orderResult.message) ? orderResult.message
						: getString(R.string.user_add_order_fail);
				showToast(errorMsg);
			} else {
				// Address history is updated only after a successful order, and only when an
				// address was part of it.
				if (this.maintainOnly == 0)
					saveAddressHistory("maintain_history_address"
							+ app.cityInfo.cityID, this.selectedAddress);
				// For orderState 95, a MyOrderData is built from the result and a prompt is shown
				// whose listeners receive that order; the hint text depends on maintainOnly being
				// 1.
				if (orderResult.content.orderState == 95) {
					String hint = this.maintainOnly == 1 ? "您好，自行前往服务店面需要完成订单支付，您将获得购买凭证码，到达服务店面出示即可。"
							: "您好，完成支付后系统会帮您安排师傅在您预约的时间前来取车。";
					MyOrderData order = new MyOrderData();
					order.order_id = orderResult.content.orderId;
					order.service_type = orderResult.content.serviceType;
					order.amount_cash = orderResult.content.amountCash;
					order.order_state = orderResult.content.orderState;
					this.orderDialog = DialogUtils.showConfirmDialog(this, "提醒", hint,
							new AddPaintPayListener(this, order),
							new AddPaintCancelListener(this, order), "前去支付", "不下单了", 1);
				} else {
					showSuccessDialog("下单成功");
				}
			}
		} else if (failCode == 15) {
			startActivity(new Intent(this, MainActivity.class));
			finish();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Bundle extras = intent.getExtras();
		if ((extras.containsKey("payOk")) && (extras.getBoolean("payOk")))
			showSuccessDialog("支付成功");
	}

	/**
	 * The response comes back through onResponse with id 15, which starts MainActivity and
	 * finishes this screen.
	 */
	final void cancelOrder(String orderId) {
		RequestParams params = new RequestParams();
		params.put("user_id", prefs.getInt("user_id"));
		params.put("user_token", prefs.getString("user_token"));
		params.put("order_id", orderId);
		RequestSender.send(15, params, this);
	}

	void startOrderPay(MyOrderData order) {
		Intent intent = new Intent(getBaseContext(), OrderPayActivity.class);
		intent.putExtra("order", order);
		startActivity(intent);
	}

	/**
	 * Dismisses any pay prompt still showing, then shows a non-cancelable full-size dialog with
	 * statusText. After 3000 ms, AddPaintFinishRunnable is run with that dialog.
	 */
	private void showSuccessDialog(String statusText) {
		if (this.orderDialog != null) {
			this.orderDialog.dismiss();
		}
		View revealView = LayoutInflater.from(this).inflate(
				R.layout.popup_waiting, null);
		TextView statusLabel = (TextView) revealView
				.findViewById(R.id.auto_order_waiting_text);
		statusLabel.setText(statusText);
		Dialog revealDialog = new Dialog(this, R.style.BaseMassDialog);
		revealDialog.setCancelable(false);
		revealDialog.setContentView(
				revealView,
				new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.MATCH_PARENT));
		revealDialog.show();
		Handler closeHandler = new Handler();
		closeHandler
				.postDelayed(new AddPaintFinishRunnable(this, revealDialog), 3000L);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 81 is the address picker opened from the address row. The picked address's city
		// replaces cityId.
		if ((data != null) && (resultCode == RESULT_OK) && (requestCode == 81)) {

			this.selectedAddress = ((AddressData) data.getSerializableExtra("address"));
			this.cityId = this.selectedAddress.cityId;
			String showAddress = TextUtil.cityPrefix(this.selectedAddress.city)
					+ "," + this.selectedAddress.name + "("
					+ this.selectedAddress.address
					+ this.selectedAddress.editDetail + ")";
			showAddress(showAddress);
		}
	}
	/**
	 * Position confirmed in the pay picker: index 0 sets payMode 0 and any other index sets
	 * payMode 1.
	 */
	private int payTypeIndex;
}
