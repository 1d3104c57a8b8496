/*
 * Collects a booking's address, time, driver count and comment, then passes them as extras to
 * OrderDetailActivity. The address comes from OrderBookAddressActivity through a result under
 * request code 6, which sets the coordinates, the departure text and the city. On each resume, a
 * logged-in user's submit button is disabled and a coupon request goes out under code 6.
 * onResponse re-enables the button when the reply arrives. Submitting with no coordinates reopens
 * the address picker instead, and submitting with no stored user id asks the user to log in first.
 */
package com.evmevik.main.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.evmevik.main.R;
import com.evmevik.main.data.BaseData;
import com.evmevik.main.data.UserCouponListData;
import com.evmevik.main.listener.OnTimeSelectedListener;
import com.evmevik.main.util.ChoiceDialogs;
import com.evmevik.main.util.DialogUtils;
import com.evmevik.main.util.RequestParams;
import com.evmevik.main.util.RequestSender;
import com.evmevik.main.util.ResponseListener;
import com.evmevik.main.widget.PickerDialog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class OrderBookActivity extends BaseActivity implements View.OnClickListener,
		OnTimeSelectedListener, ResponseListener {
	private AlertDialog driverNumDialog;
	private EditText addressEdit;
	private TextView timeText;
	private TextView driverNumText;
	private TextView descriptionText;
	private EditText commentEdit;
	private Button addressButton;
	private TextView timeSelector;
	private TextView driverNumSelector;
	private TextView registerButton;
	private Button submitButton;

	/**
	 * Holds the coupon list from the last status-6 reply, replaced on each resume of a logged-in
	 * user.
	 */
	private List coupons;

	/**
	 * Latitude and longitude stay 0.0 until the address picker returns. onSubmitClicked reads
	 * either being 0.0 as no address chosen yet.
	 */
	private double latitude;
	private double longitude;
	/**
	 * The full address from the picker. submitOrder appends it after the edited address name.
	 */
	private String departure;
	private String userCity;
	private PickerDialog timePickerDialog;

	/**
	 * The request uses code 6. onResponse treats status 6 as this coupon reply.
	 */
	private void loadCoupons() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("user_id",
				app.userId + ""));
		sendRequest(6, params);
	}

	private void openAddressPicker() {
		// The typed text travels as "address_key" so the picker can search with it at once.
		// Request code 6 must match the check in onActivityResult.
		String address = addressEdit.getText().toString();
		Intent intent = new Intent();
		intent.putExtra("address_key", address);
		intent.setClass(OrderBookActivity.this, OrderBookAddressActivity.class);
		startActivityForResult(intent, 6);
	}

	private void showTimePicker() {
		timePickerDialog.show();
		// The width is applied to the dialog's window after show(), stretching it to the full
		// display width.
		Display display = getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams params = timePickerDialog.getWindow().getAttributes();
		params.width = display.getWidth();
		timePickerDialog.getWindow().setAttributes(params);
	}

	private void initDriverNumDialog() {
		String[] choices = new String[5];
		// Builds five labels for counts 1 to 5. For example, i = 2 gives " 3" followed by the
		// driver-count suffix.
		for (int i = 0; i < 5; i++) {
			choices[i] = " " + (i + 1) + getString(R.string.title_driver_num);
		}
		driverNumDialog = ChoiceDialogs.create(this, choices, driverNumText, getString(R.string.prompt_driver_num));
	}

	private void showDriverNumDialog() {
		driverNumDialog.show();
	}

	private void openRegister() {
		Intent intent = new Intent();
		intent.setClass(this, UserRegisterActivity.class);
		startActivity(intent);
	}

	private void onSubmitClicked() {
		// The address check comes before the login check, so a user with no address is sent to the
		// picker whether or not they are logged in.
		if (longitude == 0.0 || latitude == 0.0) {
			openAddressPicker();
		} else {
			// Login here is read from the stored "user_id" preference, while onResume checks
			// app.userId.
			if (prefs.getInt("user_id") > 0) {
				submitOrder();
			} else {
				DialogUtils.showConfirmDialog(this,
						getString(R.string.confirm_login_before_submit_order),
						new LoginPromptListener(this));
			}
		}
	}

	@Override
	public void onResponse(int status, BaseData data) {
		// A null reply re-enables submit so a failed coupon request does not leave the form
		// locked. A non-null reply with a status other than 6 leaves the button as it is.
		if (data == null) {
			submitButton.setEnabled(true);
		} else if (status == 6) {
			coupons = ((UserCouponListData) data).couponList;
			submitButton.setEnabled(true);
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_book);
		addressEdit = (EditText) this.findViewById(R.id.edit_address);
		addressButton = (Button) this.findViewById(R.id.button_address);
		addressButton.setOnClickListener(this);
		timeText = (TextView) this.findViewById(R.id.text_time);
		timeSelector = (TextView) this.findViewById(R.id.selector_time);
		timeSelector.setOnClickListener(this);
		driverNumText = (TextView) this.findViewById(R.id.text_driver_num);
		driverNumSelector = (TextView) this.findViewById(R.id.selector_driver_num);
		driverNumSelector.setOnClickListener(this);
		descriptionText = (TextView) this.findViewById(R.id.text_agreement);
		registerButton = (TextView) this.findViewById(R.id.text_reg);
		registerButton.setOnClickListener(this);
		commentEdit = (EditText) this.findViewById(R.id.edit_comment);
		submitButton = (Button) this.findViewById(R.id.button_submit);
		submitButton.setOnClickListener(this);
		timePickerDialog = new PickerDialog(this, this);
		initDriverNumDialog();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// For a logged-in user, submit stays disabled until the coupon request completes.
		if (app.userId > 0) {
			submitButton.setEnabled(false);
			loadCoupons();
		}
		// The agreement text is refreshed from the application on every resume.
		descriptionText.setText(app.description);
	}

	@Override
	public void onTimeSelected(int controlID, String timeStr) {
		// Only the control with id picker_time updates the time text.
		if (controlID == R.id.picker_time) {
			timeText.setText(timeStr);
		}
	}

	public void submitOrder() {
		// The time text must have the form hour:minute. It is split at its first colon, so "14:30"
		// gives order_hour 14 and order_minute 30.
		String time = timeText.getText() + "";
		// Joins the edited address name and the picker's address with a hyphen. For example, "Gate
		// 2" and "North Road" give "Gate 2-North Road".
		String departure = addressEdit.getText().toString() + "-"
				+ this.departure;
		String comment = commentEdit.getText().toString();
		// The driver-count text is parsed with Integer.parseInt below, so it must hold only a
		// number.
		String driverNum = driverNumText.getText().toString();

		Intent intent = new Intent();
		intent.setClass(this, OrderDetailActivity.class);
		// No specific driver is chosen and voice is off (order_voice 0) for orders from this
		// screen.
		intent.putExtra("driver_id", "");
		intent.putExtra("driver_num", Integer.parseInt(driverNum));
		intent.putExtra("order_hour",
				Integer.parseInt(time.substring(0, time.indexOf(":"))));
		intent.putExtra("order_minute",
				Integer.parseInt(time.substring(time.indexOf(":") + 1)));
		intent.putExtra("order_longitude", longitude);
		intent.putExtra("order_latitude", latitude);
		intent.putExtra("departure", departure);
		intent.putExtra("user_city", userCity);
		intent.putExtra("comment", comment);
		intent.putExtra("order_voice", 0);
		startActivity(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a reply to request 6 that also carries result code 6 updates the address. Any other
		// result keeps the earlier values.
		if (requestCode == 6 && resultCode == 6) {
			String addressName = data.getStringExtra("address_name");
			addressEdit.setText(addressName);
			departure = data.getStringExtra("address");
			userCity = data.getStringExtra("address_city");
			// Missing coordinates default to 0, which onSubmitClicked treats as no address.
			longitude = data.getDoubleExtra("address_log", 0);
			latitude = data.getDoubleExtra("address_lat", 0);
		}
	}

	/** Sends the name/value pairs as one request; this screen receives the reply. */
	private void sendRequest(int code, List<NameValuePair> pairs) {
		RequestSender.send(code, new RequestParams(pairs), this);
	}

	public void onBack(View view) {
		finish();
	}

	@Override
	public void onClick(View view) {
		int controlID = view.getId();
		if (controlID == R.id.button_address) {
			openAddressPicker();
		} else if (controlID == R.id.selector_time) {
			showTimePicker();
		} else if (controlID == R.id.selector_driver_num) {
			showDriverNumDialog();
		} else if (controlID == R.id.text_reg) {
			openRegister();
		} else if (controlID == R.id.button_submit) {
			onSubmitClicked();
		}
	}
}
