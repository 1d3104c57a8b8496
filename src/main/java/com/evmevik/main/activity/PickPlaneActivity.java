/*
 * Builds and submits an airport order (service type 6). The user picks a departure address and an
 * airport in other activities, enters two 11-digit phone numbers and a flight number, and chooses
 * a quarter-hour time, a payment method and an optional coupon in wheel popups. onCreate runs
 * initViews (payment row and coupons), loadHistory (last address and airport for the city) and
 * initTimeData (31-day date and time tables) in that order, because loadHistory prices with the
 * coupon amount that initCoupons sets. onClick validates the form and shows a three-item popup;
 * submitOrder sends request 7, and onResponse saves history and moves on when it succeeds. One
 * popupWindow field is shared by the time picker and the pay/coupon picker, and all their buttons
 * route back through onClick.
 */
package com.evmevik.main.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.util.Log;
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
 * 机场单
 */
public class PickPlaneActivity extends BaseActivity implements View.OnClickListener,
		ResponseListener {

	
	private TextView balanceView;
	/**
	 * Wheel entries for the payment picker, built only by updatePayType for a user who is not
	 * post-paid: index 0 is the stored payment label and index 1 is cash. The confirm handler maps
	 * index 0 to payType 0 and any other index to 1.
	 */
	private String[] payOptions;// 支付方式

	// 选择优惠券 时间 支付方式
	private PopupWindow popupWindow;
	private Button confirmButton, cancelButton;
	private WheelView pickerWheel;
	/**
	 * Tells the shared confirm button and setupPickerAdapter which list the common wheel holds;
	 * onClick sets it just before showPayOrCouponPicker.
	 */
	private int pickerMode; // 1:支付方式; 2:优惠券
	private TextView timeView;
	private View payRow;
	private ImageView payArrow;

	// 预约时间
	WheelView dateWheel, hourWheel, minuteWheel;
	/**
	 * selectedHour indexes hourLabels and feeds computeRequestTime; both fields start at the
	 * default pickup hour that initTimeData computes.
	 */
	int selectedHour, displayHour;
	/**
	 * Indexes into minuteLabels, so 0 to 3 stand for 00, 15, 30 and 45 minutes.
	 */
	int selectedMinuteIndex, defaultMinuteIndex;
	private Button timeCancelButton;
	private Button timeConfirmButton;
	/**
	 * Pickup time sent as request_time: Unix seconds as a string, or "0" when the chosen slot is
	 * already past. It stays empty until the time picker is confirmed, and while empty it blocks
	 * submission.
	 */
	private String requestTime;

	private TextView departAddressView;
	private int cityId;

	private TextView detailView;
	private TextView priceDetailView;
	private TextView priceView;
	/**
	 * Airport price parsed from TransportData.planePrice; the shown price is this minus
	 * couponAmount, floored at 0.
	 */
	private int planePrice;
	private LinearLayout couponLayout, couponSelectedLayout;
	private LinearLayout couponEmptyLayout;

	private ImageView callerPickButton;
	private ImageView carPickButton;

	private View couponRow;
	private View transportRow;

	private EditText callerPhoneEdit;

	private EditText driverPhoneEdit;

	private EditText flightNumberEdit;

	private ProgressDialog progressDialog;
	private View submitButton;

	private AddressData departAddress = null;
	private TransportData returnTransport = null;
	/**
	 * An empty string means no coupon; the value is sent unchanged as coupon_data.
	 */
	private String couponId = "";

	/**
	 * 0 for the stored payment method, 1 for cash when chosen in the picker; it starts from the
	 * user profile and is sent as pay_type.
	 */
	private int payType = 0;// 支付方式

	private TextView payTypeView;
	private String payString;// 支付文字
	private TextView couponNameView;
	private TextView couponValidView;

	private ImageView couponClearIcon;

	private View addressRow;

	private TextView tipView;

	PopupWindow calloutPopup;
	private TextView popupFirstItem;
	private TextView popupSecondItem;
	private TextView popupThirdItem;

	private TextView emptyHintView;
	private LinearLayout planeInfoLayout;
	/**
	 * Coupons usable for this order, as filtered by initCoupons. The coupon wheel lists them in
	 * this order, followed by one extra no-coupon entry at index size().
	 */
	private List availableCoupons = null;

	int orderType; // 1 立即用车 2预约用车
	private View aboutRow;

	// 支付方式给初始值
	private int payTypeIndex = 0;
	/**
	 * payIndex and couponIndex hold the last confirmed wheel positions and are restored as the
	 * current item when a picker reopens.
	 */
	private int payIndex = 0; // 选择程度
	private int couponIndex = 0; // 选择程度

	// 日历选择器 日期 小时 分钟
	private List dateList = new ArrayList(); // 日期
	private String[] hourLabels = new String[24]; // 24小时
	private String[] minuteLabels = new String[] { "00", "15", "30", "45" }; // 分钟
																				// 15分，30分
	String[] dateLabels = new String[31]; // 31天
	// 日期的索引值， 如果用dateList.get(dateIndex) 得到的就是时间字符串
	int dateIndex = 0;

	private int contactTarget = 0; // 0 default, 1 caller phone, 2 driver phone

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dj_pickplane_activity);

		initViews();
		// Runs after initViews because it subtracts the couponAmount chosen by initCoupons when
		// pricing a saved airport. initTimeData then builds the date list that the time picker and
		// computeRequestTime index into.
		loadHistory();
		initTimeData();

	}

	// 初始化控件
	private void initViews() {

		addressRow = findViewById(R.id.rl_depart_address);
		addressRow.setOnClickListener(this);
		couponRow = findViewById(R.id.rl_coupons);
		couponRow.setOnClickListener(this);
		transportRow = findViewById(R.id.rl_transport_address);
		transportRow.setOnClickListener(this);
		callerPhoneEdit = (EditText) findViewById(R.id.pickplane_caller_phone);
		timeRow = findViewById(R.id.rl_time);
		timeRow.setOnClickListener(this);
		timeView = (TextView) findViewById(R.id.tv_time);
		driverPhoneEdit = (EditText) findViewById(R.id.pickplane_driver_phone);
		flightNumberEdit = (EditText) findViewById(R.id.pickplane_flight_number);
		submitButton = findViewById(R.id.btn_submit_order);
		submitButton.setOnClickListener(this);

		aboutRow = findViewById(R.id.rl_about);
		aboutRow.setOnClickListener(this);

		// 价格明细
		priceDetailView = (TextView) findViewById(R.id.rl_price_detail);
		priceDetailView.setOnClickListener(this);

		// 优惠券
		couponNameView = (TextView) findViewById(R.id.pick_plane_coupon);
		couponValidView = (TextView) findViewById(R.id.pick_plane_coupon_valid);
		couponEmptyLayout = (LinearLayout) findViewById(R.id.ll_coupon_empty);
		couponLayout = (LinearLayout) findViewById(R.id.ll_coupon_layout);

		// 支付方式
		payTypeView = (TextView) findViewById(R.id.pick_plane_pay_type);
		balanceView = (TextView) findViewById(R.id.tv_balance);
		balanceView.setOnClickListener(this);
		TextDecorator.underline(balanceView);
		payRow = findViewById(R.id.rl_pay);
		payRow.setOnClickListener(this);

		// 分享
		detailView = (TextView) findViewById(R.id.tv_detail);
		detailView.setOnClickListener(this);
		TextDecorator.underline(detailView);

		departAddressView = (TextView) findViewById(R.id.tv_depart_address);
		departAddressView.setOnClickListener(this);
		TextDecorator.underline(departAddressView);

		// 优惠券图标
		couponClearIcon = (ImageView) findViewById(R.id.iv_coupon_clear);

		priceView = (TextView) findViewById(R.id.tv_price);
		payArrow = (ImageView) findViewById(R.id.iv_pay_arrow);
		tipView = (TextView) findViewById(R.id.tv_tip);
		emptyHintView = (TextView) findViewById(R.id.tv_empty_hint);
		planeInfoLayout = (LinearLayout) findViewById(R.id.ll_plane_info);

		callerPickButton = (ImageView) findViewById(R.id.iv_pickup_caller);
		carPickButton = (ImageView) findViewById(R.id.iv_pick_up_car);

		couponSelectedLayout = (LinearLayout) findViewById(R.id.ll_coupon_selected);

		// 选择电话
		callerPickButton.setOnClickListener(this);
		carPickButton.setOnClickListener(this);

		// payString must be read before updatePayType and initCoupons, since both call equals on
		// it.
		payType = app.userInfo.payType;
		payString = prefs.getString("payString");

		updatePayType(payType);

		// 当期的优惠券列表
		initCoupons();

	}

	// 两种情况： 1 没优惠券 2 能用的优惠券为零
	private void initCoupons() {
		List couponList = app.userInfo.couponList;
		availableCoupons = new ArrayList();
		if (couponList.size() > 0) {
			for (int i = 0; i < couponList.size(); i++) {
				int coupon_service = ((UserCouponData) couponList.get(i)).coupon_service;
				// Because && binds tighter than ||, a coupon is kept when its service is 6
				// whatever isActive holds, or when its service is 9 and isActive is 1.
				if (coupon_service == 6
						|| coupon_service == 9
						&& ((UserCouponData) couponList.get(i)).isActive == 1) {
					availableCoupons.add(couponList.get(i));
				}
			}
			// The first usable coupon is preselected, so a new order starts with it applied and
			// couponAmount set.
			if (availableCoupons.size() > 0) {
				UserCouponData data = (UserCouponData) availableCoupons.get(0);
				couponLayout.setVisibility(View.VISIBLE);
				couponRow.setVisibility(View.VISIBLE);
				couponEmptyLayout.setVisibility(View.GONE);
				couponSelectedLayout.setVisibility(View.VISIBLE);

				couponClearIcon.setVisibility(View.VISIBLE);
				couponNameView.setText(data.couponName);
				// availableTime needs at least 10 characters; only the first 10 are shown.
				couponValidView.setText("有效期" + data.availableTime.substring(0, 10));
				couponId = data.dataID;
				couponAmount = (int) data.amount; // 优惠金额
				selectedCoupon = data;
			} else {
				// With no usable coupon, the row is hidden and all coupon state is reset to none;
				// for post-paid users the whole coupon section is hidden as well.
				couponRow.setVisibility(View.GONE);

				if (app.userInfo.payType == 1
						|| payString.equals("后付费")) {
					couponLayout.setVisibility(View.GONE);
				}

				couponEmptyLayout.setVisibility(View.VISIBLE);
				couponSelectedLayout.setVisibility(View.GONE);

				couponClearIcon.setVisibility(View.GONE);
				couponNameView.setText("");
				couponValidView.setText("");
				couponId = "";
				selectedCoupon = null;
			}
		} else {
			// Same reset as above, for a user with no coupons at all.
			couponRow.setVisibility(View.GONE);

			if (app.userInfo.payType == 1 || payString.equals("后付费")) {
				couponLayout.setVisibility(View.GONE);
			}

			couponEmptyLayout.setVisibility(View.VISIBLE);
			couponSelectedLayout.setVisibility(View.GONE);

			couponClearIcon.setVisibility(View.GONE);
			couponNameView.setText("");
			couponValidView.setText("");
			couponId = "";
			selectedCoupon = null;
		}

	}

	// 一次性完成机场快送的相关跳转
	@Override
	public void onClick(View v) {
		// One Intent is prepared up front; only the branches that open another screen use it.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.rl_coupons: // 选择优惠券
			// pickerMode is set even when there is nothing to pick; the popup opens only when
			// there is at least one usable coupon.
			pickerMode = 2;
			if (availableCoupons != null && availableCoupons.size() > 0)
				showPayOrCouponPicker();
			break;
		case R.id.rl_depart_address: // 处理出发地点
			intent.setClass(getBaseContext(), UserAddressActivity.class);
			startActivityForResult(intent, 81);// 81对应TextView出发处，
			break;
		case R.id.rl_transport_address: // 机场地点
			intent.setClass(getBaseContext(), TransportActivity.class);
			// Request code 83 returns a TransportData under "transportData" to onActivityResult.
			startActivityForResult(intent, 83);
			break;
		case R.id.rl_time: // 时间选择
			showTimePicker();
			break;
		case R.id.rl_about: // 关于
			intent.putExtra("type", 6);
			intent.setClass(getBaseContext(), ServiceAboutActivity.class);
			startActivity(intent);
			break;
		case R.id.iv_pickup_caller: // 拾取联系人的电话

			// Both contact buttons use request code 1; contactTarget records which field
			// onActivityResult fills with the picked number.
			Intent pickContentIntent_caller = new Intent(Intent.ACTION_PICK);
			pickContentIntent_caller.setType(ContactsContract.Contacts.CONTENT_TYPE); // 选择联系人
			startActivityForResult(pickContentIntent_caller, 1);
			contactTarget = 1; // 给取车人选择联系人
			break;
		case R.id.iv_pick_up_car:

			Intent pickContentIntent_car = new Intent(Intent.ACTION_PICK); // 返回联系人列表，然后选择联系人，然后返回选择好的联系人信息
			pickContentIntent_car.setType(ContactsContract.Contacts.CONTENT_TYPE); // 选择联系人
			startActivityForResult(pickContentIntent_car, 1);
			contactTarget = 2; // 给接机人选择联系人
			break;
		case R.id.rl_pay: // 支付方式
			if (app.userInfo.payType != 1) { // 不是后付费
				pickerMode = 1;
				showPayOrCouponPicker();
			}
			break;
		case R.id.tv_balance: // 充值
			intent.setClass(getBaseContext(), UserBalanceActivity.class);
			startActivity(intent);
			break;
		case R.id.btn_submit_order: // 提交订单
			// 机场的上车地点缺失
			if (departAddress == null) {
				showToast(getString(R.string.pick_up_address));
				return;
			}

			// Checks run in screen order and stop at the first failure with a toast. Each of the
			// two phone fields must be non-empty and exactly 11 characters long.
			if (TextUtil.isEmpty(callerPhoneEdit.getText().toString())) {
				showToast("请输入取车人号码！");
				return;
			}
			if (callerPhoneEdit.getText().toString().length() != 11) {
				showToast("请输入正确的取车人号码！");
				return;
			}
			// 机场地点为空
			if (returnTransport == null) {
				showToast(getString(R.string.chose_transport_tip));
				return;
			}

			// 提交的时间为空
			if (TextUtil.isEmpty(requestTime)) {
				showToast("请选择接机时间！");
				return;
			}
			// 航班号...为空
			if (TextUtil.isEmpty(flightNumberEdit.getText().toString())) {
				showToast(getString(R.string.flight_number_tip));
				return;
			}
			if (TextUtil.isEmpty(driverPhoneEdit.getText().toString())) {
				showToast("请输入接机人号码！");
				return;
			}
			if (driverPhoneEdit.getText().toString().length() != 11) {
				showToast("请输入正确的接机人号码！");
				return;
			}
			// Every field has passed here. Instead of sending, a three-item popup is shown, and
			// its item listeners receive this activity.
			showCallerPopup(v);

			break;
		case R.id.rl_price_detail:// 价格明细
			intent.setClass(this, ChargeDetailActivity.class);
			intent.putExtra("service_type", 6);
			// Extras are added only when present, so ChargeDetailActivity may receive neither a
			// price nor a coupon.
			if (returnTransport != null) {
				intent.putExtra("plane_price", Integer.parseInt(returnTransport.planePrice)); // 机场费用
			}
			if (selectedCoupon != null) {
				intent.putExtra("coupon_data", selectedCoupon); // 传送选择的优惠券数据
			}
			startActivity(intent);
			break;
		case R.id.tv_detail:
			intent.setClass(getBaseContext(), UserShareMenuActivity.class);
			startActivity(intent);

			break;
		// 选择优惠券 支付方式的 popup
		case R.id.common_popup_cancel:
			// Cancel and both confirm buttons dismiss whatever popup is in popupWindow, which is
			// the one shown most recently.
			popupWindow.dismiss();
			break;
		// 确定 选择好的数据 选择优惠券和支付方式只有一个有效
		// 所以 选择优惠券和支付方式，相关组件相同
		case R.id.common_popup_confirm:
			if (pickerMode == 1) { // 支付方式
				// The wheel index maps directly onto payOptions: 0 keeps the stored method
				// (payType 0) and 1 is cash (payType 1).
				payTypeIndex = pickerWheel.getCurrentItem();
				payIndex = payTypeIndex;
				payTypeView.setText(payOptions[payTypeIndex]);

				if (payTypeIndex == 0) {
					payType = 0;
					payArrow.setVisibility(View.VISIBLE);
				} else {
					payType = 1;
					payArrow.setVisibility(View.VISIBLE);
				}
			} else if (pickerMode == 2) { // 优惠券信息
				couponIndex = pickerWheel.getCurrentItem();
				// Index availableCoupons.size() is the extra no-coupon entry appended by
				// setupPickerAdapter. For example, with 2 coupons, item 2 clears the coupon.
				if (pickerWheel.getCurrentItem() == availableCoupons.size()) { // 不使用优惠券
																				// 这个条目
					selectedCoupon = null;
					couponId = "";
					couponValidView.setVisibility(View.GONE); // 有效期隐藏
					String str = pickerWheel.getCurrentItemValue();
					couponNameView.setText(str.trim()); // 去除前后空格
					couponAmount = 0; // 不使用优惠券

				} else { // 使用优惠券
					selectedCoupon = (UserCouponData) availableCoupons.get(couponIndex);
					couponId = ((UserCouponData) availableCoupons.get(couponIndex)).dataID;
					couponAmount = (int) ((UserCouponData) availableCoupons.get(couponIndex)).amount; // 优惠金额

					couponValidView.setVisibility(View.VISIBLE);
					couponNameView.setText(((UserCouponData) availableCoupons.get(couponIndex)).couponName);
					couponValidView.setText("有效期" + ((UserCouponData) availableCoupons.get(couponIndex)).availableTime.substring(0, 10));

				}
				// Price after discount, floored at 0: a plane price of 120 with a coupon of 30
				// gives 90, and a coupon of 150 gives 0. The price is recomputed only after a
				// coupon choice, not after a payment choice.
				int tempPrice = planePrice - couponAmount > 0 ? planePrice - couponAmount : 0;
				priceView.setText(tempPrice + "");

			}

			popupWindow.dismiss();

			break;
		// 时间的取消和确定
		case R.id.btn_picker_cancel:
			popupWindow.dismiss();
			break;
		// 这个按钮同时完成了：1 向时间单元格写值 2 计算请求时间
		case R.id.btn_picker_confirm:

			// Only the label shown in timeView comes from the wheel texts. requestTime is rebuilt
			// by computeRequestTime from dateIndex, selectedHour and selectedMinuteIndex, so those
			// fields must match the wheels.
			String dateResult = dateWheel.getCurrentItemValue();
			String hourResult = hourWheel.getCurrentItemValue();
			String minuteResult = minuteWheel.getCurrentItemValue();
			// Date labels carry tabs and spaces for centring, so they are trimmed first, giving
			// text such as "今天 09:15".
			String time = dateResult.trim() + " " + hourResult + ":"
					+ minuteResult;
			timeView.setText(time);
			timeView.setTextColor(getResources().getColor(R.color.white));

			computeRequestTime(); // 计算需要提交给后台的时间 requestTime
			popupWindow.dismiss();

			break;

		}
	}

	/**
	 * Fills dateList (31 yyyy-MM-dd strings starting today) and dateLabels (display texts at the
	 * same indices), plus the 24 hour labels. It also sets the default pickup slot in dateIndex,
	 * selectedHour and selectedMinuteIndex: now plus 30 minutes, rounded up to the next quarter
	 * hour.
	 */
	private void initTimeData() {
		int i, len = 0;
		Calendar ca = Calendar.getInstance();
		long today = ca.getTimeInMillis();
		String[] weekLabel = new String[] { "周日", "周一", "周二", "周三", "周四", "周五",
				"周六" };
		// Index 0 is labelled as today instead of with a date.
		dateLabels[0] = "\t\t " + "今天" + " \t\t";
		int year = ca.get(Calendar.YEAR);
		int month = ca.get(Calendar.MONTH) + 1;
		int day = ca.get(Calendar.DAY_OF_MONTH);
		String dateStr = String.format("%4d-%02d-%02d", year, month, day);

		dateList.add(dateStr);

		for (i = 1; i < 31; ++i) {
			// Each step adds 86,400,000 ms (24 × 60 × 60 × 1000) to the previous instant. The Date
			// getters then give the local year, the 0-based month, the day and the weekday (0 =
			// Sunday, matching weekLabel).
			long dayLater = today + 24 * 60 * 60 * 1000;
			today = dayLater;
			Date d = new Date(dayLater);
			year = d.getYear() + 1900;
			month = d.getMonth() + 1;
			day = d.getDate();
			int week = d.getDay();
			String monthStr = (month < 10) ? ("0" + month) : ("" + month);
			String dayStr = (day < 10) ? ("0" + day) : ("" + day);
			dateLabels[i] = "\t " + monthStr + "月" + dayStr + "日 " + "\t"
					+ weekLabel[week] + " " + "\t";
			dateStr = String.format("%4d-%02d-%02d", year, month, day);
			dateList.add(dateStr);
		}

		int hour = ca.get(Calendar.HOUR_OF_DAY);
		int minute = ca.get(Calendar.MINUTE);
		minute += 30; // 强制选择半个小时后
		// Example: 10:40 gives minute 70, which becomes 11:10. Only values above 60 roll over
		// here, so 10:30 stays as 10:60 and the last branch below turns it into 11:00.
		if (minute > 60) {
			minute -= 60;
			hour += 1;
			if (hour == 24) { // 跨过零点，到第二天
				hour = 0;
				dateIndex++;
			}
		}
		selectedHour = hour;
		displayHour = hour;

		len = 24;
		for (int hourIndex = 0; hourIndex < len; ++hourIndex) {
			String hs = (hourIndex < 10) ? ("0" + hourIndex)
					: ("" + hourIndex);
			hourLabels[hourIndex] = hs;
		}

		// 设置默认的分钟，一个单位为 15
		if (minute < 15) {
			// Rounds up to the next quarter strictly after the minute: 11:10 picks index 1 (15),
			// 11:15 picks index 2 (30), and 45 or more moves to 00 of the next hour.
			selectedMinuteIndex = 1;
		} else if (minute < 30) {
			selectedMinuteIndex = 2;
		} else if (minute < 45) {
			selectedMinuteIndex = 3;
		} else {
			selectedMinuteIndex = 0;
			// Hour 23 wraps to 0, and the date then moves on one day; it wraps to index 0 only
			// from the last entry.
			selectedHour = (selectedHour == 23) ? 0 : selectedHour + 1; // hour

			if (selectedHour == 0) { // 新的一天了
				dateIndex = (dateIndex == dateList.size() - 1) ? 0
						: dateIndex + 1;

			}

			displayHour = selectedHour;
		}
		defaultMinuteIndex = selectedMinuteIndex;
	}

	/**
	 * 
	 * 计算发送给后台的时间格式
	 */
	private void computeRequestTime() {
		Calendar ca = Calendar.getInstance(); // 系统当前时间
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		long currentTime = ca.getTimeInMillis() / 1000; // 系统当前时间

		String dateStr = (String) dateList.get(dateIndex); // 自定义时间 日期
		if (TextUtil.isEmpty(dateStr))
			requestTime = "0"; // 无指定的时刻
		else {
			String timeStr = dateStr + " " + hourLabels[selectedHour] + ":"
					+ minuteLabels[selectedMinuteIndex];
			try {
				Date date = format.parse(timeStr);
				// Milliseconds divided by 1000 give Unix seconds, kept as a string.
				requestTime = date.getTime() / 1000 + "";
			} catch (ParseException e) {

			}

		}
		// A slot already in the past becomes "0", the same value used when no date is set. If
		// parsing fails, requestTime keeps its previous value.
		if (Long.parseLong(requestTime) < currentTime)
			requestTime = "0";

	}

	private void showTimePicker() {
		// A new layout and PopupWindow are created on every open and stored in the shared
		// popupWindow field. The wheels therefore start from the stored indices, not from the last
		// popup.
		View view = LayoutInflater.from(this).inflate(
				R.layout.dj_datepicker_popup, null);
		timeConfirmButton = (Button) view.findViewById(R.id.btn_picker_confirm);
		timeConfirmButton.setOnClickListener(this);
		timeCancelButton = (Button) view.findViewById(R.id.btn_picker_cancel);
		timeCancelButton.setOnClickListener(this);

		dateWheel = (WheelView) view.findViewById(R.id.date);
		hourWheel = (WheelView) view.findViewById(R.id.hour);
		minuteWheel = (WheelView) view.findViewById(R.id.minute);

		setupTimeWheels();

		popupWindow = new PopupWindow(view, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		// A non-null background is set so that the focusable popup can be closed by touching
		// outside it or pressing Back.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setFocusable(true);
		popupWindow.showAtLocation(timeConfirmButton, Gravity.FILL, 0, 0);
	}

	private void setupTimeWheels() {
		ObjectArrayWrapper adapter;

		// Wheel positions come from dateIndex, selectedHour and selectedMinuteIndex. Hours and
		// minutes wrap cyclically but dates do not, and each wheel gets its own listener object
		// holding this activity.
		adapter = new ObjectArrayWrapper(dateLabels);
		dateWheel.setAdapter(adapter);
		dateWheel.setCurrentItem(dateIndex);
		dateWheel.addChangingListener(new PickPlaneDateWheelListener(this));

		adapter = new ObjectArrayWrapper(hourLabels);
		hourWheel.setAdapter(adapter);
		hourWheel.setCurrentItem(selectedHour);
		hourWheel.setCyclic(true);
		hourWheel.addChangingListener(new PickPlaneCityWheelListener(this));

		adapter = new ObjectArrayWrapper(minuteLabels);
		minuteWheel.setAdapter(adapter);
		minuteWheel.setCurrentItem(selectedMinuteIndex);
		minuteWheel.setCyclic(true);
		minuteWheel.addChangingListener(new PickPlaneHourWheelListener(this));
	}

	/***
	 * 显示支付方式或优惠券的选择框
	 */
	private void showPayOrCouponPicker() {
		View view = LayoutInflater.from(this).inflate(
				R.layout.dj_common_picker_popup, null);
		confirmButton = (Button) view.findViewById(R.id.common_popup_confirm);
		confirmButton.setOnClickListener(this);
		cancelButton = (Button) view.findViewById(R.id.common_popup_cancel);
		cancelButton.setOnClickListener(this);
		pickerWheel = (WheelView) view.findViewById(R.id.common_wheel);
		setupPickerAdapter(); // 选择优惠券 支付方式
		popupWindow = new PopupWindow(view, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setFocusable(true);
		popupWindow.showAtLocation(confirmButton, Gravity.FILL, 0, 0);

	}

	/***
	 * adapter的包装器ObjectArrayWrapper的使用
	 */
	private void setupPickerAdapter() {
		ObjectArrayWrapper adapter = null;

		if (pickerMode == 1) // 支付方式
			adapter = new ObjectArrayWrapper(payOptions);
		else if (pickerMode == 2) { // 显示没有优惠券使用
			// The array has one slot more than the coupon count, for the trailing no-coupon entry.
			// Every other entry is the name, " 有效期" and the first 10 characters of availableTime.
			String[] str = new String[availableCoupons.size() + 1];
			for (int i = 0; i < availableCoupons.size(); i++) {
				str[i] = ((UserCouponData) availableCoupons.get(i)).couponName
						+ " 有效期"
						+ ((UserCouponData) availableCoupons.get(i)).availableTime
								.substring(0, 10);
			}
			str[availableCoupons.size()] = "\t\t\t\t 不使用优惠券    \t\t\t\t";
			adapter = new ObjectArrayWrapper(str);
		}

		pickerWheel.setAdapter(adapter); // setAdapter 重要

		// Restores the last confirmed position, so reopening the picker shows the current choice.
		if (pickerMode == 1)
			pickerWheel.setCurrentItem(payIndex);
		else if (pickerMode == 2)
			pickerWheel.setCurrentItem(couponIndex);
	}

	/***
	 * 初始化时更新支付方式
	 * 
	 * @param payType
	 *            支付方式
	 * 
	 */
	void updatePayType(int payType) {
		String str;
		// Only a user with payType 0 and a payString other than the post-paid label gets a visible
		// payment row and a payOptions array. Everyone else sees the post-paid text, and the row
		// is hidden.
		if (payType == 0 && !this.payString.equals("后付费")) {
			payRow.setVisibility(View.VISIBLE);
			payArrow.setVisibility(View.VISIBLE);
			str = this.payString;
			String balance = prefs.getString("balance"); // 初始化的时候余额
			// The balance is appended only when it parses above zero; for example, balance "12.5"
			// turns label L into "L(余额￥12.5)".
			if (!TextUtil.isEmpty(balance)
					&& Float.parseFloat(balance) > 0)// 余额大于零
				str += ("(余额￥" + balance + ")");
			payTypeView.setText(str);
			payOptions = new String[2];
			// The decorated label is reused as wheel entry 0, so picking it again restores the
			// same text.
			payOptions[0] = str;
			payOptions[1] = "现金支付";
		} else { // 后付费
			payRow.setVisibility(View.GONE);
			payArrow.setVisibility(View.GONE);
			payTypeView.setText(R.string.behindpay);
		}
	}

	private void showCallerPopup(View v) {
		View view = LayoutInflater.from(this).inflate(
				R.layout.caller_popup_layout, null);

		// A fresh popup is built on each submit press; touching outside it can close it.
		calloutPopup = new PopupWindow(view, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		calloutPopup.setBackgroundDrawable(new BitmapDrawable());
		calloutPopup.setOutsideTouchable(true);
		calloutPopup.setFocusable(true);

		if (calloutPopup.isShowing())
			calloutPopup.dismiss();
		else
			calloutPopup.showAtLocation(v, Gravity.FILL, 0, 0);
		popupFirstItem = (TextView) view.findViewById(R.id.item_popupwindows_1);
		popupSecondItem = (TextView) view
				.findViewById(R.id.item_popupwindows_2);
		popupThirdItem = (TextView) view.findViewById(R.id.item_popupwindows_3);

		// Each of the three items gets its own listener object holding this activity.
		popupThirdItem.setOnClickListener(new PickPlaneDismissListener(this));
		popupSecondItem.setOnClickListener(new PickPlaneAcceptListener(this));
		popupFirstItem.setOnClickListener(new PickPlaneRejectListener(this));

	}

	/*****
	 * 
	 * 设置textview的数据
	 */
	// 出发地点
	private void setDepartureText(String info) {
		TextView textView = (TextView) findViewById(R.id.tv_depart_select);
		textView.setText(info);
		textView.setTextColor(getResources().getColor(R.color.white));
	}

	private void setReturnText(String info) {
		TextView textView = (TextView) findViewById(R.id.tv_transport_select);
		textView.setText(info);
		textView.setTextColor(getResources().getColor(R.color.white));
	}

	/*****
	 * 实现存储存储机场送人历史记录的功能
	 * 
	 * @param historyKey
	 *            hitory_address+cityId
	 * @param newAddress
	 *            Address
	 */
	private void saveAddressHistory(String historyKey, AddressData newAddress) {
		// Rebuilds the history with newAddress first, then the stored entries in their old order,
		// skipping any whose address equals the new one. Because loadHistory reads entry 0, the
		// latest order becomes the default.
		final int MAX_HISTORY_ITEMS = 8;
		// 将 AddressData对象添加数组中
		List historyList = new ArrayList();
		historyList.add(newAddress);

		// 获得 historyKey下的所有数据，然后将这些数据依次填充到 AddressData对象中
		String historyString = prefs.getString(historyKey); // string
		if (!TextUtil.isEmpty(historyString)) {
			try {
				JSONArray array = new JSONArray(historyString);
				for (int i = 0; i < array.length(); i++) {
					JSONObject object = (JSONObject) array.get(i);
					AddressData data = new AddressData();

					data.address = object.getString("address");
					data.city = object.getString("city");
					data.cityId = object.getInt("cityId");
					data.name = object.getString("name");
					data.longitude = object.getDouble("longitude");
					data.latitude = object.getDouble("latitude");

					data.phoneNum = object.getString("phoneNum");

					// 如果histroyKey 下不历史数据 存在新数据，那么就将新数据放入历史数据中
					if (!newAddress.address.equals(data.address)) {
						historyList.add(data);
					}

					// The check runs after each addition, so the list stops at 9 entries: with 10
					// different stored addresses, the new one plus 8 old ones are written.
					if (historyList.size() > MAX_HISTORY_ITEMS) { // 超过八个就停止
						break;
					}
				}
			} catch (JSONException e) {
				// Do nothing.
			}

		}
		// After a JSON error, the entries parsed before it are still written and the rest are
		// dropped.
		prefs.putString(historyKey, JsonUtils.toJson(historyList)); // 重新写入一个新的数据
	}

	/****
	 * 实现存储乘客送达历史记录的功能
	 * 
	 * @param historyKey
	 *            hitory_planeaddress+cityId
	 * @param newTransport
	 *            机场 TransportData
	 */
	private void saveTransportHistory(String historyKey,
			TransportData newTransport) {

		// Follows the same newest-first rule as saveAddressHistory, matching duplicates by
		// planeAddress and keeping at most 9 entries.
		final int MAX_HISTORY_ITEMS = 8;

		List historyList = new ArrayList();
		historyList.add(newTransport);

		// 获得 historyKey下的所有数据，然后将这些数据依次填充到 TransportData对象中
		String historyStr = prefs.getString(historyKey);
		if (!TextUtil.isEmpty(historyStr)) {
			try {
				JSONArray array = new JSONArray(historyStr);
				for (int i = 0; i < array.length(); i++) {
					JSONObject object = (JSONObject) array.get(i);
					TransportData data = new TransportData();
					data.planeAddress = object.getString("planeAddress");
					data.latitude = object.getString("latitude");
					data.longitude = object.getString("longitude");
					data.cityName = object.getString("cityName");
					data.cityId = object.getInt("cityId");
					data.planePrice = object.getString("planePrice");
					data.planeId = object.getInt("planeId");

					// 如果histroyKey 下不历史数据 存在新数据，那么就将新数据放入历史数据中
					if (!newTransport.planeAddress.equals(data.planeAddress))
						historyList.add(data);

					if (historyList.size() > MAX_HISTORY_ITEMS) { // 超过八个就停止
						break;
					}
				}
			} catch (JSONException e) {
				// The JSON error is only logged; as above, the entries read so far are still
				// saved.
				Log.v("tracer====", e.getMessage());
			}

		}
		prefs.putString(historyKey, JsonUtils.toJson(historyList)); // 重新写入一个新的历史数据
	}

	/******
	 * 初始化
	 */
	private void loadHistory() {
		// Restores only the newest saved address and airport for the current city. It reads the
		// same keys onResponse saves under, both built from app.cityInfo.cityID.
		cityId = app.cityInfo.cityID;

		// 初始化出发地点的参数
		String addressStr = prefs.getString("history_address" + app.cityInfo.cityID);
		if (!TextUtil.isEmpty(addressStr)) {
			try {
				JSONArray array = new JSONArray(addressStr);
				// Entry 0 is the most recent, because the save methods put the new item first.
				JSONObject object = (JSONObject) array.get(0);
				AddressData data = new AddressData();
				data.address = object.getString("address");
				data.city = object.getString("city");
				data.cityId = object.getInt("cityId");
				data.name = object.getString("name");
				data.longitude = object.getDouble("longitude");
				data.latitude = object.getDouble("latitude");
				data.phoneNum = object.getString("phoneNum");

				departAddress = data;

				// The city is cut before "市" (kept whole without it). For example,
				// city "北京市", name "A" and address "B" give "北京,A(B)". The same rule applies in
				// submitOrder and onActivityResult.
				String tmpStr = TextUtil.cityPrefix(departAddress.city)
						+ ","
						+ departAddress.name
						+ "("
						+ departAddress.address
						+ ")";
				setDepartureText(tmpStr);
			} catch (JSONException e) {
			}
		}

		// 初始化机场地点的参数
		String addressStr1 = prefs.getString("history_planeaddress"
				+ app.cityInfo.cityID);
		if (!TextUtil.isEmpty(addressStr1)) {
			try {
				JSONArray array = new JSONArray(addressStr1);
				JSONObject object = (JSONObject) array.get(0);
				TransportData data = new TransportData();
				data.planeAddress = object.getString("planeAddress");
				data.latitude = object.getString("latitude");
				data.longitude = object.getString("longitude");
				data.cityName = object.getString("cityName");
				data.cityId = object.getInt("cityId");
				data.planePrice = object.getString("planePrice");
				data.planeId = object.getInt("planeId");

				returnTransport = data;
				// cityId is replaced by the saved airport's city.
				cityId = returnTransport.cityId;

				setReturnText(data.planeAddress);

				emptyHintView.setVisibility(View.GONE);
				planeInfoLayout.setVisibility(View.VISIBLE);

				// The price uses the couponAmount set by initCoupons, which ran earlier in
				// onCreate.
				planePrice = Integer.parseInt(data.planePrice) ;
				int tempPrice = planePrice - couponAmount > 0 ? planePrice -couponAmount : 0;
				priceView.setText(tempPrice+ "");

			} catch (JSONException e) {
			}
		}
	}

	/******
	 * 显示提示
	 * 
	 * @param message
	 */
	private void showToast(String message) {
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}

	/******
	 * 提交数据
	 * 
	 */
	void submitOrder(int match) {
		// Depends on onClick's checks having passed, since it dereferences departAddress and
		// returnTransport and sends requestTime unchanged. match is passed through as given.
		RequestParams params = new RequestParams();
		// Common data.
		params.put("user_id", prefs.getInt("user_id"));
		params.put("user_token", prefs.getString("user_token"));
		params.put("service_type", 6);
		params.put("order_route", 1);

		params.put("request_time", requestTime);
		// The same city, name and address text shown on screen, URL-encoded before sending.
		String tmpStr = TextUtil.cityPrefix(departAddress.city)
				+ ","
				+ departAddress.name
				+ "("
				+ departAddress.address
				+ ")";
		params.put("departure", TextUtil.urlEncode(tmpStr));
		params.put("depart_longitude", departAddress.longitude);
		params.put("depart_latitude", departAddress.latitude);

		params.put("driver_num", "1");
		params.put("driver_id", "");
		params.put("coupon_data", couponId);
		params.put("comment", "");
		params.put("pay_type", payType);

		// Plane data.
		params.put("return_address",
				TextUtil.urlEncode(returnTransport.planeAddress));
		params.put("return_longitude", returnTransport.longitude);
		params.put("return_latitude", returnTransport.latitude);
		params.put("contacts_mobile", callerPhoneEdit.getText().toString());
		params.put("car_mobile", driverPhoneEdit.getText().toString());
		params.put("flight_number", flightNumberEdit.getText().toString());
		params.put("airport_id", returnTransport.planeId);

		params.put("match", match);

		// The progress dialog appears and the button is disabled only when send returns true;
		// onResponse undoes both.
		if (RequestSender.send(7, params, this)) {// 处理返回的数据
			progressDialog = DialogUtils.showProgressDialog(this, getString(R.string.adding),
					null);
			submitButton.setEnabled(false);
		}
	}

	// 有tool.XXXActivity跳转回来的，有选择AddressData和TransportData
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled picks and empty results leave every field unchanged.
		if (data == null || resultCode != RESULT_OK)
			return;

		if (requestCode == 83) {
			returnTransport = (TransportData) data
					.getSerializableExtra("transportData"); // 接机的目的地
			setReturnText(returnTransport.planeAddress);

			emptyHintView.setVisibility(View.GONE);
			planeInfoLayout.setVisibility(View.VISIBLE);

			// 选择一个 飞机送达地点，因此价格也确定了下来

			planePrice = Integer.parseInt(returnTransport.planePrice);
			// Recomputed with the current couponAmount, so the shown price matches the coupon
			// already selected.
			int tempPrice = planePrice - couponAmount > 0 ? planePrice -couponAmount : 0;
			priceView.setText( tempPrice+ "");

		}
		
		if (requestCode == 81) {
			departAddress = (AddressData) data.getSerializableExtra("address"); // 上车地点信息
			String tmpStr = TextUtil.cityPrefix(departAddress.city)
					+ ","
					+ departAddress.name
					+ "("
					+ departAddress.address
					+ ")";
			setDepartureText(tmpStr);
		}

		if (requestCode == 101) { // 选择司机页面返回
			finish();
		}
		// 联系人
		if (requestCode == 1) {
			// The picked contact URI is first resolved to a display name and _ID, then every phone
			// row with that CONTACT_ID is queried.
			ContentResolver reContentResolverol = getContentResolver();

			// 联系人数据库中找
			Cursor contactData = managedQuery(data.getData(), null, null, null,
					null);
			contactData.moveToFirst();
			// 联系人名字
			String username = contactData.getString(contactData
					.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
			// 联系人号吗
			String contactId = contactData.getString(contactData
					.getColumnIndex(ContactsContract.Contacts._ID)); // 联系人信息的
																		// id
			Cursor phones = reContentResolverol.query(
					ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
					ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
					new String[] { contactId }, null);

			// Each number overwrites the target field, so the contact's last phone in cursor order
			// is the one kept.
			while (phones.moveToNext()) {

				String phoneNumber = phones.getString(phones
						.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
				// Everything but digits is removed and only the last 11 characters are kept. For
				// example, "+86 100 0000 0000" becomes "8610000000000", then "10000000000".
				phoneNumber = phoneNumber.replaceAll("[^0-9]", "");
				// 例如：－00000003029 的处理
				if (phoneNumber.length() > 11) {
					phoneNumber = phoneNumber.substring(phoneNumber.length()
							- 11, phoneNumber.length());

				}
				// 填写电话号码
				if (contactTarget == 1) { // 取车电话号码
					callerPhoneEdit.setText(phoneNumber);

				} else if (contactTarget == 2) { // 接机人电话号码
					driverPhoneEdit.setText(phoneNumber);
				}

			}
			phones.close();
		}
	}

	// ResponseListener的实现
	@Override
	public void onResponse(int tag, BaseData data) {
		// 关闭对话框
		if (progressDialog != null) {
			progressDialog.cancel();
			progressDialog = null;
		}

		// A null result re-enables the button so the user can retry.
		if (data == null) { // 数据为空
			submitButton.setEnabled(true);
			return;
		}

		// 提交订单问题
		if (tag == 7) {
			submitButton.setEnabled(true);
			AddOrderResult result = (AddOrderResult) data; // 返回的数据
			// A non-zero result shows the server message, or a network error text when that
			// message is empty.
			if (result.result != 0) { // 处理错误情况
				String message = (!TextUtil.isEmpty(result.message)) ? result.message
						: getString(R.string.network_error);
				showToast(message);

			} else { // 成功情况
					// 保存最后一个TransportData对象
					// 保存最后一个AddressData对象
				saveTransportHistory("history_planeaddress" + app.cityInfo.cityID,
						returnTransport);
				saveAddressHistory("history_address" + app.cityInfo.cityID,
						departAddress);

				// History is saved only on success, under the current city's keys. orderType 1
				// then opens driver selection with request code 101, whose return finishes this
				// activity; any other value shows a success dialog.
				if (orderType == 1) { // 立即用车
					Intent intent = new Intent();
					intent.setClass(getBaseContext(), ChooseDriverActivity.class);
					intent.putExtra("order_id", result.content.orderId);
					startActivityForResult(intent, 101);

				} else { // 预约用车
					showSuccessDialog();
				}
			}
		}
	}

	private View timeRow;
	/**
	 * Discount of the selected coupon truncated to int, or 0 when none; it is subtracted from
	 * planePrice wherever the price is shown.
	 */
	private int couponAmount;
	/**
	 * The coupon currently applied, also passed to the charge detail screen; null when none.
	 */
	private UserCouponData selectedCoupon;

	/**
	 * 提交订单成功后显示提示框
	 */
	private void showSuccessDialog() {
		View view = LayoutInflater.from(this).inflate(R.layout.single_btn_alert,
				null);

		Dialog alertDialog = new Dialog(this, R.style.dialog);
		// The dialog cannot be cancelled, so it stays until the task posted below runs 3000 ms
		// later through a Handler on this thread.
		alertDialog.setCancelable(false);

		alertDialog.setContentView(view, new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		alertDialog.show();

		new Handler().postDelayed(new PickPlaneFinishTask(this, alertDialog), 3000);
	}

}
