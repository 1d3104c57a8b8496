/*
 * Final order step: reads the order details from intent extras, then shows the user's coupons and,
 * when the stored pay type is 0, a cash-or-online choice. submitOrder sends the order under code
 * 7. onResponse handles the reply: on success it either uploads a voice file under code 8 or goes
 * straight back to MainActivity. The submit button's enabled state guards against duplicate sends.
 * It is disabled when a request is accepted and re-enabled by every reply.
 */
package com.evmevik.main.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evmevik.main.R;
import com.evmevik.main.adapter.OrderCouponAdapter;
import com.evmevik.main.data.AddOrderData;
import com.evmevik.main.data.AddOrderResult;
import com.evmevik.main.data.BaseData;
import com.evmevik.main.data.UserCouponData;
import com.evmevik.main.util.DialogUtils;
import com.evmevik.main.util.RequestParams;
import com.evmevik.main.util.RequestSender;
import com.evmevik.main.util.ResponseListener;
import com.evmevik.main.util.StringUtils;


import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class OrderCouponActivity extends BaseActivity implements
		View.OnClickListener, ResponseListener {
	/**
	 * The coupons from the "user_coupon" extra, shown through the adapter.
	 */
	private List userCoupons;
	/**
	 * Shared with the adapter. submitOrder reads each entry as a UserCouponData.
	 */
	public List selectedCoupons;
	private String driverId;
	private ProgressDialog progressDialog;
	private String departure;
	private String userCity;
	private int driverNum;
	private String comment;
	private double longitude;
	private double latitude;
	private int orderHour;
	private int orderMinute;

	private ExpandableListView couponList;
	private CheckBox cashCheckBox;
	private CheckBox onlineCheckBox;
	private Button submitButton;
	private TextView hintText;

	/**
	 * The voice file always comes from external storage at evmevik/record.mp3. The progress
	 * dialog opens only if the upload request was accepted. The reply arrives as status 8.
	 */
	private void uploadVoice(String orderIds) {
		String recordDir = Environment.getExternalStorageDirectory().getPath()
				+ "/evmevik";
		String voicePath = recordDir + "/record.mp3";

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("user_id",
				app.userId + ""));
		params.add(new BasicNameValuePair("user_token",
				app.userToken));
		params.add(new BasicNameValuePair("order_id", orderIds));

		List<NameValuePair> files = new ArrayList<NameValuePair>();
		// The "file:" prefix marks this pair as a file path for RequestParams.putFiles.
		files.add(new BasicNameValuePair("voice", "file:" + voicePath));

		if (uploadFiles(8, params, files)) {
			progressDialog = DialogUtils.showProgressDialog(this,
					getString(R.string.prompt_voice_loading), null);
		} else {
			returnToMain();
		}

	}

	private void returnToMain() {
		Toast.makeText(this.getBaseContext(),
				R.string.alert_order_success, Toast.LENGTH_SHORT)
				.show();
		Intent intent = new Intent();
		intent.setClass(OrderCouponActivity.this, MainActivity.class);
		// FLAG_ACTIVITY_CLEAR_TOP closes any activities above an existing MainActivity, and
		// finish() closes this one too.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}

	@Override
	public void onResponse(int status, BaseData data) {
		// Every reply, even a null one, closes the progress dialog and re-enables submit.
		submitButton.setEnabled(true);
		if (progressDialog != null) {
			progressDialog.cancel();
			progressDialog = null;
		}
		if (data != null) {
			if (status == 7) {
				AddOrderResult reply = (AddOrderResult) data;
				AddOrderData order = reply.content;
				// Success needs result 0 and non-null content. Anything else shows the
				// driver-not-available message.
				if (reply.result == 0 && order != null) {
					// A single id comes back in orderId, several in ordersId.
					if (order.ordersId.isEmpty() && order.orderId != null) {
						order.ordersId.add(order.orderId);
					}
					// Joins the ids with commas. For example, "11" and "12" become "11,12".
					String orderIds = "";
					for (int i = 0; i < order.ordersId.size(); i++) {
						if (i == 0) {
							orderIds += (String) order.ordersId.get(i);
						} else {
							orderIds += "," + (String) order.ordersId.get(i);
						}
					}
					// With voice on, the return to main waits until the upload reply, status 8,
					// unless the upload cannot be sent.
					if (voiceEnabled == 1) {
						uploadVoice(orderIds);
					} else {
						returnToMain();
					}
				} else {
					DialogUtils.showMessageDialog(this,
							getString(R.string.prompt_driver_not_available),
							new OrderFailedListener(this));
				}
			} else if (status == 8) {
				// A status-8 reply with data goes back to main. A null status-8 reply leaves the
				// user here with submit enabled.
				submitButton.setEnabled(true);
				returnToMain();
			}
		}
	}

	/**
	 * The pay type is 0 for cash and 1 for online, as set in onClick. It stays 0 when the pay-type
	 * choice is hidden.
	 */
	private int payType = 0;
	/**
	 * Comes from the "order_voice" extra, default 0. A value of 1 makes a successful order upload
	 * the voice file.
	 */
	private int voiceEnabled;

	public void submitOrder() {
		String orderCoupon = "";
		// Joins the selected coupons' ids with commas. With no selection the string is empty.
		for (int i = 0; i < selectedCoupons.size(); i++) {
			UserCouponData coupon = (UserCouponData) selectedCoupons.get(i);
			if (orderCoupon.length() > 0) {
				orderCoupon += ",";
			}
			orderCoupon += coupon.dataID;
		}
		// The lock and the enabled check let only one request go out per enabled period. Submit is
		// disabled right after an accepted send until onResponse re-enables it.
		synchronized (this) {
			if (submitButton.isEnabled()) {
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("user_id",
						app.userId + ""));
				params.add(new BasicNameValuePair("user_token",
						app.userToken));
				params.add(new BasicNameValuePair("city", StringUtils
						.toParam(userCity)));
				params.add(new BasicNameValuePair("district", StringUtils
						.toParam(app.district)));
				params.add(new BasicNameValuePair("departure", StringUtils
						.toParam(departure)));
				params.add(new BasicNameValuePair("depart_longitude", longitude
						+ ""));
				params.add(new BasicNameValuePair("depart_latitude", latitude
						+ ""));
				params.add(new BasicNameValuePair("driver_num", driverNum + ""));
				params.add(new BasicNameValuePair("driver_id", driverId));
				params.add(new BasicNameValuePair("request_hour", orderHour
						+ ""));
				params.add(new BasicNameValuePair("request_minute", orderMinute
						+ ""));
				params.add(new BasicNameValuePair("coupon_data", orderCoupon));
				params.add(new BasicNameValuePair("comment", comment));
				params.add(new BasicNameValuePair("pay_type", payType + ""));
				params.add(new BasicNameValuePair("voice", voiceEnabled + ""));

				// If the send is refused, no dialog opens and the button stays enabled for another
				// try.
				if (sendRequest(7, params)) {
					progressDialog = DialogUtils.showProgressDialog(this,
							getString(R.string.prompt_driver_order_submitting),
							null);
					submitButton.setEnabled(false);
				}
			}
		}
	}

	public void onBack(View view) {
		finish();
	}

	@Override
	public void onClick(View view) {
		int controlID = view.getId();
		if (controlID == R.id.button_coupon_submit) {
			submitOrder();
		} else if (controlID == R.id.card_cash) {
			// The two boxes act as a pair: unchecking one checks the other, and payType follows
			// whichever box ends up checked.
			if (cashCheckBox.isChecked()) {
				onlineCheckBox.setChecked(false);
				payType = 0;
			} else {
				onlineCheckBox.setChecked(true);
				payType = 1;
			}
		} else if (controlID == R.id.card_online) {
			if (onlineCheckBox.isChecked()) {
				cashCheckBox.setChecked(false);
				payType = 1;
			} else {
				cashCheckBox.setChecked(true);
				payType = 0;
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		driverNum = intent.getIntExtra("driver_num", 0);
		driverId = intent.getStringExtra("driver_id");
		// A missing hour or minute defaults to -1.
		orderHour = intent.getIntExtra("order_hour", -1);
		orderMinute = intent.getIntExtra("order_minute", -1);
		longitude = intent.getDoubleExtra("order_longitude", 0);
		latitude = intent.getDoubleExtra("order_latitude", 0);
		voiceEnabled = intent.getIntExtra("order_voice", 0);
		// Departure and city fall back to the application's address and city when the caller did
		// not supply them.
		if (intent.hasExtra("departure")) {
			departure = intent.getStringExtra("departure");
		} else {
			departure = app.address;
		}
		if (intent.hasExtra("user_city")) {
			userCity = intent.getStringExtra("user_city");
		} else {
			userCity = app.city;
		}
		if (intent.hasExtra("comment")) {
			comment = intent.getStringExtra("comment");
		} else {
			comment = "";
		}
		userCoupons = (List) intent.getSerializableExtra("user_coupon");
		setContentView(R.layout.activity_order_coupon);
		hintText = (TextView) this.findViewById(R.id.text_payhint);
		submitButton = (Button) this.findViewById(R.id.button_coupon_submit);
		submitButton.setOnClickListener(this);
		couponList = (ExpandableListView) this.findViewById(R.id.layout_coupon);
		selectedCoupons = new ArrayList();
		OrderCouponAdapter adapter = new OrderCouponAdapter(OrderCouponActivity.this,
				userCoupons, selectedCoupons);
		couponList.setAdapter(adapter);
		// The "payType" preference decides whether the pay-type choice appears at all.
		int paymentType = prefs.getInt("payType");
		LinearLayout payTypeLayout = (LinearLayout) this.findViewById(R.id.layout_paytype);
		if (paymentType == 0) {
			String payString = prefs.getString("payString");
			payTypeLayout.setVisibility(LinearLayout.VISIBLE);
			cashCheckBox = (CheckBox) payTypeLayout.findViewById(R.id.card_cash);
			onlineCheckBox = (CheckBox) payTypeLayout
					.findViewById(R.id.card_online);
			cashCheckBox.setOnClickListener(this);
			onlineCheckBox.setOnClickListener(this);
			if (!StringUtils.isEmpty(payString)) {
				hintText.setText(payString);
			}
			// performClick toggles the cash box and runs onClick, so the two boxes and payType
			// agree from the start.
			cashCheckBox.performClick();
		} else {
			payTypeLayout.setVisibility(LinearLayout.GONE);
		}
		// Opens the first group so the coupons show without a tap.
		couponList.expandGroup(0);
	}

	/** Sends the name/value pairs as one request; this screen receives the reply. */
	private boolean sendRequest(int code, List<NameValuePair> pairs) {
		return RequestSender.send(code, new RequestParams(pairs), this);
	}

	/** Sends the pairs and the files' content; a file that cannot be read fails the send. */
	private boolean uploadFiles(int code, List<NameValuePair> pairs, List<NameValuePair> files) {
		RequestParams params = new RequestParams(pairs);
		// The && short-circuits, so nothing is sent when putFiles fails.
		return params.putFiles(files) && RequestSender.send(code, params, this);
	}
}
