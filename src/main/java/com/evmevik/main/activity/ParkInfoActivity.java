/*
 * Shows one parking order, fetched by its order number, and lets the user call the pickup phone,
 * cancel the order, or enter flight details for the return trip. onCreate reads the orderNo extra,
 * binds the views, builds a 31-day date table with the earliest bookable quarter hour, and then
 * sends the order query. Every server reply arrives in onResponse, which closes the shared
 * progress dialog and dispatches on the request code. Flight details come from three sources: an
 * EditText, a terminal chosen in MeiBoTerminalActivity and returned through onActivityResult, and
 * a date wheel in a popup. onClick checks all three before submitting, and a successful submit
 * reloads the order.
 */
package com.evmevik.main.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.evmevik.main.data.BaseData;
import com.evmevik.main.listener.OnWheelChangedListener;
import com.evmevik.main.data.MeiBoOrderData;
import com.evmevik.main.data.MeiBoOrderListResult;
import com.evmevik.main.data.MeiBoTerminalData;
import com.evmevik.main.util.DialogUtils;
import com.evmevik.main.util.PhoneUtils;
import com.evmevik.main.util.RequestParams;
import com.evmevik.main.util.RequestSender;
import com.evmevik.main.util.ResponseListener;
import com.evmevik.main.util.TextDecorator;
import com.evmevik.main.util.TextUtil;
import com.evmevik.main.view.ClickCallback;
import com.evmevik.main.view.WheelView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ParkInfoActivity extends BaseActivity implements
		OnClickListener, ResponseListener {

	/**
	 * Order shown on screen; it stays null until the first successful query, so phone and airport
	 * clicks before then do nothing.
	 */
	private MeiBoOrderData orderData;
	private TextView carNoText;
	private TextView carInfoText;
	private ImageView carImage;
	private TextView statusText;
	private TextView parkTimeText;
	private TextView parkTerminalText;
	private TextView pickMeetLocationText;
	private TextView pickTelephoneText;
	private TextView interestingText;
	private TextView portDateText;
	private TextView pickTerminalText;
	private Button setPortButton;
	private LinearLayout portInfoLayout;
	private LinearLayout terminalLayout;

	/**
	 * Shared by all three requests; onResponse cancels and clears it before handling any reply.
	 */
	private ProgressDialog progressDialog;

	private String orderNo;
	private EditText flightNoEdit;
	private TextView airportText;
	private TextView bookingTimeText;
	private LinearLayout portSetLayout;
	private Button modifyButton;
	/**
	 * Terminal picked in MeiBoTerminalActivity; submitting is refused while it is null, and its
	 * AirPortCode becomes PickTMCode.
	 */
	private MeiBoTerminalData terminalData;
	private Button cancelButton;
	private Button confirmButton;
	private WheelView dateWheel;
	/**
	 * hourIndex and minuteIndex are set once in initTimeData and are not changed elsewhere in this
	 * class, because the hour and minute wheels stay hidden; they index hourLabels and
	 * minuteLabels.
	 */
	private int hourIndex;
	private int minuteIndex;
	/**
	 * Holds yyyy-MM-dd strings that run parallel to dateLabels: entry i is today plus i days, so
	 * one wheel index selects both the label shown and the date parsed.
	 */
	private List dateList = new ArrayList();
	private String[] dateLabels = new String[31];
	private String[] hourLabels = new String[24];
	/**
	 * Quarter-hour steps; minuteIndex 0 to 3 selects one.
	 */
	private String[] minuteLabels = new String[] { "00", "15", "30", "45" };
	/**
	 * Epoch milliseconds of the confirmed pick, or 0 when nothing is confirmed or the pick lay in
	 * the past; the submit check refuses 0.
	 */
	private long bookingTime;
	private Button cancelOrderButton;
	private LinearLayout actionLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wash_park_info);

		if (getIntent().hasExtra("orderNo"))
			orderNo = getIntent().getStringExtra("orderNo");

		initViews();

		initTimeData();

		queryOrder(true);
	}

	/**
	 * Sends request 74 for this order, and its reply fills the screen through showOrder. The
	 * spinner appears only when the send call returns true and showProgress is set, so the reload
	 * after a submit passes false and runs without one.
	 */
	private void queryOrder(boolean showProgress) {
		RequestParams params = new RequestParams();
		params.add("OrderNo", orderNo);

		if (RequestSender.send(74, params, this)
				&& showProgress) {
			progressDialog = DialogUtils.showProgressDialog(this, "加载中...", null);
		}
	}

	/**
	 * Sent from the cancel confirmation; on a success reply onResponse shows a toast and finishes
	 * the activity.
	 */
	final void loadUserInfo() {
		RequestParams params = new RequestParams();
		params.add("OrderNo", orderNo);

		if (RequestSender.send(75, params, this)) {
			progressDialog = DialogUtils.showProgressDialog(this, "加载中...", null);
		}
	}

	private void submitPortOrder(int isNowPick) {
		String portNo = "";
		String portDate = "";
		String pickTMCode = "";
		// Mode 0 reads the user's input, so terminalData must be non-null and bookingTime set,
		// which the action_layout click checks first. Only the day part of bookingTime is sent: a
		// 15:30 pick goes out as its yyyy-MM-dd date alone.
		if (isNowPick == 0) {
			portNo = flightNoEdit.getText().toString().trim();
			portDate = TextUtil.formatTime(bookingTime, "yyyy-MM-dd");
			pickTMCode = terminalData.AirPortCode;
		} else {
			portNo = orderData.PortNo;
			portDate = orderData.PortDate;
		}

		RequestParams params = new RequestParams();
		params.add("OrderNo", orderNo);
		params.add("PortNo", portNo);
		params.add("PortDate", portDate);
		params.add("PickTMCode", pickTMCode);
		params.add("IsNowPick", isNowPick);

		if (RequestSender.send(76, params,
				this)) {
			progressDialog = DialogUtils.showProgressDialog(this, "加载中...", null);
		}
	}

	/**
	 * Looks up each view in wash_park_info and sends clicks on the interactive ones to this
	 * activity's onClick.
	 */
	private void initViews() {
		carImage = (ImageView) findViewById(R.id.car_info_image);
		carNoText = (TextView) findViewById(R.id.car_info_no);
		carInfoText = (TextView) findViewById(R.id.car_info);
		statusText = (TextView) findViewById(R.id.status);
		parkTimeText = (TextView) findViewById(R.id.park_time);
		parkTerminalText = (TextView) findViewById(R.id.park_terminal);
		pickMeetLocationText = (TextView) findViewById(R.id.pick_meet_location);
		pickupTimeText = (TextView) findViewById(R.id.pickup_time);

		pickTelephoneText = (TextView) findViewById(R.id.pick_telephone);
		pickTelephoneText.setOnClickListener(this);
		interestingText = (TextView) findViewById(R.id.interesting);
		portDateText = (TextView) findViewById(R.id.port_date);
		pickTerminalText = (TextView) findViewById(R.id.pick_terminal);
		airportText = (TextView) findViewById(R.id.airport);
		airportText.setOnClickListener(this);
		bookingTimeText = (TextView) findViewById(R.id.booking_time);
		bookingTimeText.setOnClickListener(this);

		setPortButton = (Button) findViewById(R.id.set_port_button);
		setPortButton.setOnClickListener(this);

		actionLayout = (LinearLayout) findViewById(R.id.action_layout);
		actionLayout.setOnClickListener(this);

		cancelOrderButton = (Button) findViewById(R.id.cancel_order_button);
		cancelOrderButton.setOnClickListener(this);
		changeButton = (Button) findViewById(R.id.change_button);
		changeButton.setOnClickListener(this);

		modifyButton = (Button) findViewById(R.id.modify_button);
		modifyButton.setOnClickListener(this);

		portInfoLayout = (LinearLayout) findViewById(R.id.port_info_layout);
		portSetLayout = (LinearLayout) findViewById(R.id.port_set_layout);
		flightNoEdit = (EditText) findViewById(R.id.flight_no);

		terminalLayout = (LinearLayout) findViewById(R.id.terminal_layout);
	}

	/**
	 * Fills dateLabels and dateList with 31 days starting today, then sets hourIndex, minuteIndex
	 * and dayIndex to the earliest bookable slot: at least 30 minutes ahead, rounded up to a
	 * quarter hour.
	 */
	private void initTimeData() {
		Calendar calendar = Calendar.getInstance();
		long currentTimeMs = calendar.getTimeInMillis();
		String todayDateString = "";

		String[] weekLabel = new String[] { "周日", "周一", "周二", "周三", "周四", "周五",
				"周六" };

		// Index 0 is labelled today, and its date string comes straight from the Calendar rather
		// than from the loop.
		dateLabels[0] = "\t\t 今天 \t\t";
		todayDateString = String.format("%4d-%02d-%02d",
				calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
				calendar.get(Calendar.DAY_OF_MONTH));
		dateList.add(todayDateString);

		for (int i = 1; i < 31; i++) {
			// Each step adds one whole day in milliseconds. The deprecated Date getters read the
			// result in the default time zone, and getDay() counts from 0 for Sunday, which
			// matches the order of weekLabel.
			currentTimeMs += 24 * 60 * 60 * 1000;
			Date newDate = new Date(currentTimeMs);
			int year = newDate.getYear() + 1900;
			int month = newDate.getMonth() + 1;
			int date = newDate.getDate();
			int day = newDate.getDay();

			String monthTag = month < 10 ? "0" + month : month + "";
			String dateTag = date < 10 ? "0" + date : date + "";

			dateLabels[i] = "\t " + monthTag + "月" + dateTag + "日 \t"
					+ weekLabel[day] + " \t";
			String dateString = String.format("%4d-%02d-%02d", year, month,
					date);
			dateList.add(dateString);
		}

		// Earliest selectable time is half an hour from now
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		// Example: at 14:50 the minute becomes 80, which rolls over to 15:20. At 23:40 it becomes
		// 00:10 and dayIndex moves to tomorrow. A sum of exactly 60 stays in the current hour and
		// is handled by the last rounding branch.
		int minute = calendar.get(Calendar.MINUTE) + 30;
		if (minute > 60) {
			minute -= 60;
			hour += 1;
			if (hour == 24) {
				hour = 0;
				dayIndex++;
			}
		}
		hourIndex = hour;
		displayHour = hour;
		for (int i = 0; i < 24; i++) {
			String hourLabel = "";
			if (i < 10)
				hourLabel = "0" + i;
			else
				hourLabel = "" + i;
			hourLabels[i] = hourLabel;
		}
		// Round up to the next quarter hour, also when the lead rolled into hour 0 of the next day
		if (dayIndex == 0 || hour == 0) {
			// Example: 15:20 gives minuteIndex 2, which is 15:30. At 14:30 the minute is 60, so
			// the else branch gives 15:00; at 23:30 that branch steps the hour to 0 and dayIndex
			// to the next day.
			if (minute < 15) {
				minuteIndex = 1;
			} else if (minute < 30) {
				minuteIndex = 2;
			} else if (minute < 45) {
				minuteIndex = 3;
			} else {
				minuteIndex = 0;
				hourIndex = hourIndex == 23 ? 0 : hourIndex + 1;
				if (hourIndex == 0) {
					dayIndex = dayIndex == dateList.size() - 1 ? 0 : dayIndex + 1;
				}
				displayHour = hourIndex;
			}
		}

		displayMinuteIndex = minuteIndex;
	}

	/**
	 * Opens a popup with only the date wheel visible, so the user picks a day while the hour and
	 * minute come from initTimeData. Confirm and cancel are handled in onClick through
	 * popupWindow, a field that showCancelPopup also reassigns.
	 */
	private void showTimePicker() {
		View parent = LayoutInflater.from(this).inflate(
				R.layout.time_picker_layout, null);
		confirmButton = (Button) parent.findViewById(R.id.confirm_button);
		confirmButton.setOnClickListener(this);
		cancelButton = (Button) parent.findViewById(R.id.cancel_button);
		cancelButton.setOnClickListener(this);
		dateWheel = (WheelView) parent.findViewById(R.id.date_wheel);
		hourWheel = (WheelView) parent.findViewById(R.id.hour_wheel);
		minuteWheel = (WheelView) parent.findViewById(R.id.minute_wheel);
		hourWheel.setVisibility(View.GONE);
		minuteWheel.setVisibility(View.GONE);

		setupDateWheel();

		popupWindow = new PopupWindow(parent, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setFocusable(true);
		popupWindow.showAtLocation(confirmButton, Gravity.FILL, 0, 0);
	}

	/**
	 * Starts the wheel at dayIndex and writes every change back into it, so computeBookingTime
	 * sees the last wheel position when confirm is pressed.
	 */
	private void setupDateWheel() {
		ObjectArrayWrapper dateAdapter = new ObjectArrayWrapper(
				dateLabels);
		dateWheel.setAdapter(dateAdapter);
		dateWheel.setCurrentItem(dayIndex);
		dateWheel.addChangingListener(new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				dayIndex = newValue;
			}
		});
	}

	/**
	 * Index into dateList and dateLabels, shared by initTimeData, the date wheel listener and
	 * computeBookingTime.
	 */
	int dayIndex = 0;
	private boolean isNowPick = true;
	private TextView pickupTimeText;
	private Button changeButton;
	/**
	 * Holds whichever popup was opened last, either the time picker or the change popup.
	 */
	PopupWindow popupWindow;
	int displayHour;
	int displayMinuteIndex;
	WheelView hourWheel;
	WheelView minuteWheel;

	// Returns 0 when no date is selected or the selected time is already past
	private long computeBookingTime() {
		// Example: dayIndex 1 with hourIndex 15 and minuteIndex 2 parses tomorrow's date at 15:30.
		// If the screen opened at 14:50 and today is confirmed after 15:30, the parsed time is
		// earlier than now. A ParseException leaves 0 as well.
		Calendar calendar = Calendar.getInstance();
		SimpleDateFormat formatter = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm");
		long currentTimeMs = calendar.getTimeInMillis();
		String date = (String) dateList.get(dayIndex);
		if (TextUtil.isEmpty(date)) {
			return 0;
		}

		String dateString = date + " " + hourLabels[hourIndex] + ":"
				+ minuteLabels[minuteIndex];
		long bookingTime = 0l;
		try {
			bookingTime = formatter.parse(dateString).getTime();
		} catch (ParseException e) {

		}

		return bookingTime < currentTimeMs ? 0 : bookingTime;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Checks the terminal, then the flight number, then the time, and toasts the first one
		// missing; only when all three are present is mode 0 submitted.
		case R.id.action_layout:
			if (terminalData == null) {
				Toast.makeText(ParkInfoActivity.this, "请选择航站楼！", Toast.LENGTH_SHORT).show();
			} else if (TextUtil.isEmpty(flightNoEdit.getText().toString().trim())) {
				Toast.makeText(ParkInfoActivity.this, "请输入航班号！", Toast.LENGTH_SHORT).show();
			} else if (bookingTime == 0) {
				Toast.makeText(ParkInfoActivity.this, "请选择飞机起飞时间！", Toast.LENGTH_SHORT).show();
			} else {
				submitPortOrder(0);
			}
			break;
		// Dials the order's pickup number; does nothing until the order has loaded.
		case R.id.pick_telephone:
			if (orderData == null)
				break;
			PhoneUtils.callPhone(ParkInfoActivity.this, orderData.PickTelephone);
			break;
		case R.id.cancel_order_button:
			// Callback implements both the dialog button listener and ClickCallback, so whichever
			// one the helper uses, confirming sends the cancel request.
			DialogUtils.showConfirmDialog(ParkInfoActivity.this, "提示", "是否需要取消订单？",
					new Callback(), null, "是", "否");
			break;
		case R.id.change_button:
			showCancelPopup();
			break;
		// Dismisses whichever popup popupWindow currently holds.
		case R.id.cancel_button:
			popupWindow.dismiss();
			break;
		case R.id.confirm_button:
			// Stores the pick in the field read by both the action_layout check and
			// submitPortOrder; the label shows only the date.
			bookingTime = computeBookingTime();
			String timeString = TextUtil.formatTime(bookingTime,
					"yyyy-MM-dd");
			bookingTimeText.setText(timeString);
			bookingTimeText.setTextColor(getResources().getColor(
					R.color.app_color));

			popupWindow.dismiss();
			break;
		case R.id.booking_time:
			showTimePicker();
			break;
		case R.id.airport:
			if (orderData == null)
				break;
			// Passes the order's Branch as ddCode; the chosen terminal comes back to
			// onActivityResult under request code 1.
			Intent intent = new Intent(ParkInfoActivity.this,
					MeiBoTerminalActivity.class);
			intent.putExtra("ddCode", orderData.Branch);
			startActivityForResult(intent, 1);
			break;
		case R.id.set_port_button:
			// set_port_button and modify_button both open the input section and the submit area;
			// they differ only in which block they hide and in the isNowPick value they set.
			setPortButton.setVisibility(View.GONE);
			portSetLayout.setVisibility(View.VISIBLE);
			actionLayout.setVisibility(View.VISIBLE);
			isNowPick = false;
			break;
		case R.id.modify_button:
			portInfoLayout.setVisibility(View.GONE);
			portSetLayout.setVisibility(View.VISIBLE);
			actionLayout.setVisibility(View.VISIBLE);
			isNowPick = true;
			break;
		default:
			break;
		}
	}

	/**
	 * Fills the screen from a loaded order and shows or hides controls to match its status.
	 * OrderStatus must be non-null because equals is called on it; an unknown code keeps the
	 * default label and changes no visibility.
	 */
	private void showOrder(MeiBoOrderData data) {
		carNoText.setText(data.CarNo);
		carInfoText.setText(data.CarBrand + " " + data.CarColor);

		String statusString = "已受理";
		// By their labels the codes are 01 accepted, 07 parked, 10 taken out, 12 completed and 99
		// cancelled. Only 10 shows the terminal section. The cancel and modify buttons are hidden
		// here and never shown again in this class, so a reload keeps them hidden.
		if (data.OrderStatus.equals("01")) {
			statusString = "已受理";
		} else if (data.OrderStatus.equals("07")) {
			statusString = "已入库";
			cancelOrderButton.setVisibility(View.GONE);
			terminalLayout.setVisibility(View.GONE);
		} else if (data.OrderStatus.equals("10")) {
			statusString = "已出库";
			cancelOrderButton.setVisibility(View.GONE);
			terminalLayout.setVisibility(View.VISIBLE);
		} else if (data.OrderStatus.equals("12")) {
			statusString = "已完结";
			cancelOrderButton.setVisibility(View.GONE);
			terminalLayout.setVisibility(View.GONE);
			modifyButton.setVisibility(View.GONE);
		} else if (data.OrderStatus.equals("99")) {
			statusString = "已取消";
			cancelOrderButton.setVisibility(View.GONE);
			terminalLayout.setVisibility(View.GONE);
			modifyButton.setVisibility(View.GONE);
		}
		statusText.setText(statusString);

		// Server times arrive as yyyy-MM-dd HH:mm:ss and are shown as MM-dd HH:mm.
		parkTimeText.setText(TextUtil.reformatDate(data.ParkTime,
				"yyyy-MM-dd HH:mm:ss", "MM-dd HH:mm"));
		parkTerminalText.setText(data.ParkTerminal);

		pickMeetLocationText.setText(data.PickMeetLocation);
		pickTelephoneText.setText(data.PickTelephone);
		TextDecorator.underline(pickTelephoneText);
		interestingText.setText(data.InterestingValue);

		// Each load closes the input section again, so after a successful submit the reloaded
		// order shows its saved flight details instead.
		portSetLayout.setVisibility(View.GONE);
		actionLayout.setVisibility(View.GONE);
		// An empty PortDate means no flight details yet, so the set button is offered; otherwise
		// the date and flight number are shown together.
		if (TextUtil.isEmpty(data.PortDate)) {
			portInfoLayout.setVisibility(View.GONE);
			setPortButton.setVisibility(View.VISIBLE);
		} else {
			setPortButton.setVisibility(View.GONE);
			portInfoLayout.setVisibility(View.VISIBLE);
			portDateText.setText(TextUtil.reformatDate(data.PortDate,
					"yyyy-MM-dd HH:mm:ss", "MM-dd HH:mm") + " " + data.PortNo);

			pickTerminalText.setText(data.PickTerminal);
		}
	}

	/**
	 * Opens a full-screen popup from dialog_change_layout whose two buttons only dismiss it. Its
	 * cancel_order_button shares an id with the activity's button but is a separate view with its
	 * own listener, so a click on it never reaches onClick or the cancel request.
	 */
	private void showCancelPopup() {
		View parent = LayoutInflater.from(this).inflate(
				R.layout.dialog_change_layout, null);
		final Button button = (Button) parent.findViewById(R.id.cancel_order_button);
		final Button upButton = (Button) parent.findViewById(R.id.up_button);
		popupWindow = new PopupWindow(parent, ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		if (popupWindow.isShowing()) {
			popupWindow.dismiss();
		} else {
			popupWindow.showAtLocation(upButton, Gravity.FILL, 0, 0);
		}

		button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}

		});
		upButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}

		});
	}

	/**
	 * Sends the cancel request on confirmation, whichever of its two interfaces the dialog helper
	 * calls.
	 */
	class Callback implements DialogInterface.OnClickListener, ClickCallback {

		@Override
		public void onConfirm() {
			loadUserInfo();
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// -1 is DialogInterface.BUTTON_POSITIVE, the 是 (yes) button; any button dismisses the
			// dialog.
			if (which == -1) {
				loadUserInfo();
			}
			dialog.dismiss();
		}
	}

	@Override
	public void onResponse(int requestCode, BaseData object) {
		// Runs before the null check, so the spinner closes even when a request yields no data.
		if (progressDialog != null) {
			progressDialog.cancel();
			progressDialog = null;
		}
		if (object == null) {
			return;
		}

		if (requestCode == 74) {
			MeiBoOrderListResult result = (MeiBoOrderListResult) object;
			if (result.ResultFlag == 1) {
				// Takes the first entry of the list, so a success reply must hold at least one
				// order.
				orderData = (MeiBoOrderData) result.Data.OrderList.get(0);
				showOrder(orderData);
			} else {
				Toast.makeText(this, result.ResultMessage, Toast.LENGTH_SHORT)
						.show();
			}

		} else if (requestCode == 75) {
			MeiBoOrderListResult result = (MeiBoOrderListResult) object;
			if (result.ResultFlag == 1) {
				Toast.makeText(this, "取消成功", Toast.LENGTH_SHORT).show();
				finish();
			} else {
				Toast.makeText(this, result.ResultMessage, Toast.LENGTH_SHORT)
						.show();
			}

		} else if (requestCode == 76) {
			MeiBoOrderListResult result = (MeiBoOrderListResult) object;
			if (result.ResultFlag == 1) {
				// A saved submit reloads the order without a spinner, and showOrder then collapses
				// the input section.
				queryOrder(false);
			} else {
				Toast.makeText(this, result.ResultMessage, Toast.LENGTH_SHORT)
						.show();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent result) {
		super.onActivityResult(requestCode, resultCode, result);

		// A cancelled pick or missing data leaves the current terminal in place.
		if (result == null || resultCode != Activity.RESULT_OK)
			return;

		if (requestCode == 1) {
			// Keeps the whole terminal object so submitPortOrder can read AirPortCode, while the
			// label shows AirPortVal in the app colour.
			terminalData = (MeiBoTerminalData) result.getSerializableExtra("terminalData");
			airportText.setText(terminalData.AirPortVal);
			airportText.setTextColor(getResources().getColor(R.color.app_color));
		}
	}
}
