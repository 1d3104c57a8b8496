/*
 * Collects the details of a driver order (departure address, contact mobile, driver count or
 * preselected drivers, coupon and pay type), checks them and sends them as request 7 through
 * RequestSender, with the reply arriving in onResponse. onCreate must call loadUserInfo right
 * after setContentView, because every later step uses the views it looks up. The form's choices
 * are kept in shared fields (couponDataId, payType, driverCount, pickedAddress), and submitOrder
 * reads them into the request. One popup wheel serves both coupon and pay-type selection, and
 * showingCoupons decides how it is filled and how a confirm is read. A successful order also saves
 * the picked address into a per-city history in prefs.
 */
package com.evmevik.main.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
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
import com.evmevik.main.data.DriverData;
import com.evmevik.main.data.UserCouponData;
import com.evmevik.main.util.BitmapUtil;
import com.evmevik.main.util.DialogUtils;
import com.evmevik.main.util.JsonUtils;
import com.evmevik.main.util.RequestParams;
import com.evmevik.main.util.RequestSender;
import com.evmevik.main.util.ResponseListener;
import com.evmevik.main.util.TextDecorator;
import com.evmevik.main.util.TextUtil;
import com.evmevik.main.view.OnIndexChangedListener;
import com.evmevik.main.view.ScrollChoiceView;
import com.evmevik.main.view.WheelView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements three listener interfaces so the activity itself receives view clicks, network
 * replies and driver-count changes from the chooser.
 */
public class ShakeOrderActivity extends BaseActivity implements
		View.OnClickListener, ResponseListener, OnIndexChangedListener {
	private View driverRow1;
	private View driverRow2;
	private View driverInfoLayout;
	private LinearLayout noDriverLayout;
	private TextView couponNameView;
	private TextView couponTimeView;
	private LinearLayout payTypeLayout;
	private String[] payOptions;

	private View couponRow;
	private View noCouponView;
	private View couponArea;
	private View payTypeRow;
	private TextView addressView;
	private View addressClickArea;
	private EditText mobileInput;
	private ImageView contactPickButton;
	private TextView payTypeText;
	private TextView balanceButton;
	private TextView helpPriceButton;
	private TextView helpPriceTextView;
	private ImageView payArrow;
	private ScrollChoiceView driverCountChooser;
	private View submitButton;

	private PopupWindow couponPopup;
	private WheelView popupWheel;
	private Button popupConfirmButton;
	private Button popupCancelButton;
	/**
	 * True while the shared popup lists coupons and false while it lists pay options; set before
	 * each showCouponPopup call and read again on confirm.
	 */
	private boolean showingCoupons;

	private ProgressDialog loadingDialog;

	/**
	 * Holds only usable coupons, filtered by loadCoupons; in the wheel, position couponList.size()
	 * stands for the extra "no coupon" entry.
	 */
	private List couponList;
	/**
	 * Drivers handed in through the "drivers" extra; when non-empty, their count replaces
	 * driverCount and the address picker is disabled.
	 */
	private ArrayList selectedDrivers;
	private String departureAddress;
	private String staticUrl;
	/**
	 * Sent as pay_type: 0 for the account option and 1 for cash, matching the two payOptions
	 * positions.
	 */
	private int payType = 0;
	/**
	 * One-based driver count; onIndexChanged turns the chooser's zero-based index into it, so the
	 * default is one driver.
	 */
	private int driverCount = 1;
	/**
	 * Last confirmed coupon wheel position, reused to preselect the wheel; 0 matches the first
	 * coupon that loadCoupons shows.
	 */
	private int couponIndex = 0;
	/**
	 * Sent as coupon_data; stays empty when the user has no usable coupon or picks the "no coupon"
	 * entry.
	 */
	private String couponDataId = "";
	private int payIndex = 0;
	private int maxDriverNum = 3;
	/**
	 * Set only when the address picker returns; null makes submitOrder use the app's current
	 * location, and non-null makes a successful order save it to history.
	 */
	private AddressData pickedAddress = null;
	private int smallDimenPx;
	private int largeDimenPx;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Base URL later used by TextUtil.getDriverThumbUrl to build driver thumbnail addresses.
		this.staticUrl = prefs.getString("static_url");
		this.departureAddress = getIntent().getStringExtra("address");
		// Without the extra an empty list is used, so the size checks in the rest of the class
		// read zero drivers instead of failing on null.
		if (!getIntent().hasExtra("drivers")) {
			selectedDrivers = new ArrayList<DriverData>();
		} else {
			selectedDrivers = (ArrayList) getIntent().getSerializableExtra(
					"drivers");
		}
		setContentView(R.layout.order_info);
		loadUserInfo();

		addressView.setText(departureAddress);
		addressView.setTextColor(getResources()
				.getColor(R.color.textColorGray));
		mobileInput.setText(prefs.getString("user_mobile"));
		payType = app.userInfo.payType;
		// updatePayType also builds payOptions, which the pay popup needs later.
		updatePayType(payType);

		refreshDriverViews();
		// loadCoupons can hide the pay layout, so it runs after updatePayType has set up that
		// area.
		loadCoupons();
		initDriverChooser();
		smallDimenPx = BitmapUtil.dpToPx(this, 46.0F);
		largeDimenPx = BitmapUtil.dpToPx(this, 68.0F);
	}

	/**
	 * find the views and set the click listeners
	 */
	private void loadUserInfo() {
		addressView = (TextView) findViewById(R.id.departureAddresstTextView);
		addressClickArea = findViewById(R.id.addressClickArea);
		addressClickArea.setOnClickListener(this);

		couponArea = findViewById(R.id.couponRightArrowWrapper);
		couponArea.setOnClickListener(this);

		couponRow = findViewById(R.id.couponRow);
		noCouponView = findViewById(R.id.noCouponView);
		balanceButton = (TextView) findViewById(R.id.balanceButton);
		// A click here opens UserShareMenuActivity through openShareMenu.
		balanceButton.setOnClickListener(this);
		TextDecorator.underline(balanceButton);

		payTypeRow = findViewById(R.id.payTypeRow);
		payTypeRow.setOnClickListener(this);

		payTypeText = (TextView) findViewById(R.id.payTypeText);

		helpPriceButton = (TextView) findViewById(R.id.helpPriceButton);
		// A click here opens UserBalanceActivity through openBalance.
		helpPriceButton.setOnClickListener(this);
		TextDecorator.underline(helpPriceButton);

		submitButton = findViewById(R.id.submitButton);
		submitButton.setOnClickListener(this);
		driverCountChooser = ((ScrollChoiceView) findViewById(R.id.driverCounSelector));

		driverInfoLayout = findViewById(R.id.driverInfoLayout);
		driverRow1 = findViewById(R.id.driverRow1);
		driverRow2 = findViewById(R.id.driverRow2);
		couponNameView = (TextView) findViewById(R.id.couponNameView);
		couponTimeView = (TextView) findViewById(R.id.couponTimeView);
		noDriverLayout = (LinearLayout) findViewById(R.id.noDriverSelectedLayout);
		helpPriceTextView = (TextView) findViewById(R.id.helpPriceTextView);
		helpPriceTextView.setOnClickListener(this);

		payArrow = (ImageView) findViewById(R.id.payRightArrowWrapper);
		payTypeLayout = (LinearLayout) findViewById(R.id.payTypeLayout);
		mobileInput = (EditText) findViewById(R.id.linkmanMobileInput);
		contactPickButton = (ImageView) findViewById(R.id.contactButton);
		contactPickButton.setOnClickListener(this);
	}

	/**
	 * initial the drivers chooser
	 */
	private void initDriverChooser() {
		// One light and one gray image for each of the five choices; choice index 0 means one
		// driver.
		int[] lightIds = new int[] { R.drawable.num1, R.drawable.num2,
				R.drawable.num3, R.drawable.num4, R.drawable.num5 };
		int[] grayIds = new int[] { R.drawable.gray_num1, R.drawable.gray_num2,
				R.drawable.gray_num3, R.drawable.gray_num4, R.drawable.gray_num5 };

		driverCountChooser.setListener(this);
		driverCountChooser.setBitmaps(lightIds, grayIds);
		driverCountChooser.setChoice(0); // default first driver
	}

	/**
	 * Builds a fresh popup on every call and rebinds its confirm and cancel buttons to this
	 * activity; fillPopupList must run first so the wheel has an adapter when the popup appears.
	 */
	private void showCouponPopup() {
		LayoutInflater inflater = LayoutInflater.from(this);
		View popupView = inflater.inflate(R.layout.coupon_choice, null);
		popupConfirmButton = (Button) popupView
				.findViewById(R.id.popupConfirmBtn);
		popupConfirmButton.setOnClickListener(this);
		popupCancelButton = (Button) popupView
				.findViewById(R.id.popupCancelBtn);
		popupCancelButton.setOnClickListener(this);
		popupWheel = (WheelView) popupView.findViewById(R.id.popupWheel);

		fillPopupList();
		couponPopup = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// Gives the popup a background drawable so that, together with focus, touches outside it
		// and the back key dismiss it.
		couponPopup.setBackgroundDrawable(new BitmapDrawable());
		couponPopup.setFocusable(true);
		couponPopup.showAtLocation(popupConfirmButton, Gravity.FILL, 0, 0);
	}

	private void fillPopupList() {
		String[] items = null;
		ObjectArrayWrapper adapter = null;

		if (showingCoupons) {
			// One extra slot holds the "no coupon" entry; with 2 coupons the array has 3 items and
			// index 2 means no coupon.
			items = new String[couponList.size() + 1];
			for (int i = 0; i < couponList.size(); i++) {
				// substring(0, 10) keeps the first ten characters of availableTime, so every
				// usable coupon's time must be at least that long or a
				// StringIndexOutOfBoundsException is thrown.
				items[i] = ((UserCouponData) couponList.get(i)).couponName
						+ " 有效期"
						+ ((UserCouponData) couponList.get(i)).availableTime
								.substring(0, 10);
			}
			// The label is padded with tabs and spaces to centre it in the wheel; the confirm
			// handler trims it before showing it as the coupon name.
			items[couponList.size()] = "\t\t\t\t 不使用优惠券    \t\t\t\t";

			adapter = new ObjectArrayWrapper(items);
			popupWheel.setAdapter(adapter);
			popupWheel.setCurrentItem(couponIndex); // same as last selected
		} else {
			// payOptions exists only after updatePayType ran with type 0, and onClick opens this
			// mode only when the user's pay type is 0.
			adapter = new ObjectArrayWrapper(payOptions);
			popupWheel.setAdapter(adapter);
			popupWheel.setCurrentItem(payIndex); // same as last selected
		}
	}

	private void refreshDriverViews() {
		// With preselected drivers the address icon is removed, matching onClick, which ignores
		// address clicks in that case.
		if (selectedDrivers.size() > 0) {
			this.addressView.setCompoundDrawables(null, null, null, null);
			this.driverInfoLayout.setVisibility(View.VISIBLE);
			this.noDriverLayout.setVisibility(View.GONE);
			// Every slot is hidden first, so slots left over from a larger earlier list do not
			// stay visible.
			hideDriverRows();
			showDriverAvatars(this.staticUrl, this.selectedDrivers);
		} else {
			Drawable addressDrawable = this.getResources().getDrawable(
					R.drawable.address);
			// setCompoundDrawables draws a drawable only inside the bounds set on it, so the
			// bounds are set to its minimum size first.
			addressDrawable.setBounds(0, 0,
					addressDrawable.getMinimumWidth(),
					addressDrawable.getMinimumHeight());
			this.addressView.setCompoundDrawables(null, null,
					addressDrawable, null);
			this.noDriverLayout.setVisibility(View.VISIBLE);
			this.driverInfoLayout.setVisibility(View.GONE);
			hideDriverRows();
		}
	}

	/*
	 * load the coupon info and shows on the page
	 */
	private void loadCoupons() {
		List appCoupons = app.userInfo.couponList;
		couponList = new ArrayList();

		// if user has coupons
		if (appCoupons.size() > 0) {

			// pick valid coupons = (1. all users coupons 2. active coupons when
			// type is 9)
			for (int key = 0; key < appCoupons.size(); key++) {
				// Coupons with coupon_service 0 are always kept, those with 9 only when isActive
				// is 1, and every other service value is dropped.
				if (((UserCouponData) appCoupons.get(key)).coupon_service == 0)
					couponList.add(appCoupons.get(key));
				else if ((((UserCouponData) appCoupons.get(key)).coupon_service == 9)
						&& (((UserCouponData) appCoupons.get(key)).isActive == 1)) {
					couponList.add(appCoupons.get(key));
				}
			}

			// if user has available coupons then display the first one
			if (couponList.size() > 0) {
				couponArea.setVisibility(View.VISIBLE);
				couponRow.setVisibility(View.VISIBLE);
				noCouponView.setVisibility(View.GONE);
				// The first usable coupon is preselected, which agrees with couponIndex starting
				// at 0.
				UserCouponData userCoupon = (UserCouponData) couponList.get(0);

				this.couponDataId = userCoupon.dataID;
				couponNameView.setText(userCoupon.couponName);
				couponTimeView.setText("有效期"
						+ userCoupon.availableTime.substring(0, 10));
			}
			// else if available coupons not existed
			else {
				couponArea.setVisibility(View.GONE);
				// When there is no usable coupon and the user's pay type is 1, the whole pay area
				// is hidden as well.
				if (app.userInfo.payType == 1) {
					payTypeLayout.setVisibility(View.GONE);
				}
				couponRow.setVisibility(View.GONE);
				noCouponView.setVisibility(View.VISIBLE);

				// set no coupon situation
				couponDataId = "";
				couponNameView.setText("");
				couponTimeView.setText("");
			}
		}
		// if user has't any coupon ,set coupon nil
		else {
			couponArea.setVisibility(View.GONE);
			if (app.userInfo.payType == 1) {
				payTypeLayout.setVisibility(View.GONE);
			}
			couponRow.setVisibility(View.GONE);
			noCouponView.setVisibility(View.VISIBLE);

			// set no coupon situation
			couponDataId = "";
			couponNameView.setText("");
			couponTimeView.setText("");
		}
	}

	private void updatePayType(int type) {
		if (type == 0) {
			payTypeRow.setVisibility(View.VISIBLE);
			payArrow.setVisibility(View.VISIBLE);

			String payText = prefs.getString("payString");
			String balanceText = prefs.getString("balance");

			// The balance is added only when it parses as a number above 0 and the pay text is not
			// "后付费"; for example, text "X" and balance "12.5" give "X(余额￥12.5)". A balance string
			// that is not numeric makes parseFloat throw.
			if (!TextUtil.isEmpty(balanceText)
					&& Float.parseFloat(balanceText) > 0
					&& !payText.equals("后付费")) {
				payText = payText + "(余额￥" + balanceText + ")";
			}

			payTypeText.setText(payText);

			// Position 0 is the account option (payType 0) and position 1 is cash (payType 1), the
			// mapping the confirm handler uses.
			payOptions = new String[2];
			payOptions[0] = payText;
			payOptions[1] = "现金支付";
		} else {
			// For any other type, the row and arrow are hidden and payOptions is not built.
			payTypeRow.setVisibility(View.GONE);
			payTypeText.setText(2131296381);
			payArrow.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.balanceButton: {
			openShareMenu();
			break;
		}

		case R.id.helpPriceButton: {
			openBalance();
			break;
		}

		case R.id.couponRightArrowWrapper: {
			showingCoupons = true;
			this.showCouponPopup();
			break;
		}

		case R.id.payTypeRow: {
			// The pay popup opens only for pay type 0, the only case in which payOptions has been
			// filled.
			if (app.userInfo.payType == 0) {
				showingCoupons = false;
				this.showCouponPopup();
			}
			break;
		}

		case R.id.popupCancelBtn: {
			couponPopup.dismiss();
			break;
		}

		case R.id.popupConfirmBtn: {
			if (showingCoupons) {
				// Confirming the last position (couponList.size()) clears couponDataId and hides
				// the time. Any other index, such as 1, takes couponList.get(1)'s id, name and
				// ten-character time.
				couponIndex = popupWheel.getCurrentItem();
				if (popupWheel.getCurrentItem() == couponList.size()) {
					this.couponDataId = "";
					couponTimeView.setVisibility(View.GONE);
					couponNameView.setText(popupWheel.getCurrentItemValue()
							.trim());
				} else {
					this.couponDataId = ((UserCouponData) couponList
							.get(couponIndex)).dataID;
					couponTimeView.setVisibility(View.VISIBLE);
					couponNameView
							.setText(((UserCouponData) couponList
									.get(couponIndex)).couponName);
					couponTimeView.setText("有效期"
							+ ((UserCouponData) couponList.get(couponIndex)).availableTime
									.substring(0, 10));
				}
			} else {
				// Index 0 sets payType 0 and index 1 sets payType 1; the arrow stays visible in
				// both cases.
				payIndex = popupWheel.getCurrentItem();
				payTypeText.setText(payOptions[payIndex]);
				if (payIndex == 0) {
					this.payType = 0;
					payArrow.setVisibility(View.VISIBLE);
				} else {
					this.payType = 1;
					payArrow.setVisibility(View.VISIBLE);
				}
			}
			// The popup is closed after a confirm in either mode.
			couponPopup.dismiss();
			break;
		}

		case R.id.contactButton: {
			// Opens the contact picker with request code 1; onActivityResult reads the chosen
			// contact's phone number.
			Intent intent = new Intent("android.intent.action.PICK");
			intent.setType("vnd.android.cursor.dir/contact");
			startActivityForResult(intent, 1);
			break;
		}

		case R.id.submitButton: {
			// The mobile number must be non-empty and exactly 11 characters after trimming; only
			// its length is checked. A passing number leads to a confirmation dialog, not straight
			// to submission.
			String mobile = mobileInput.getText().toString().trim();
			if (TextUtil.isEmpty(mobile)) {
				Toast.makeText(this, "请输入联系电话！", Toast.LENGTH_SHORT).show();
			} else if (mobile.length() != 11) {
				Toast.makeText(this, "联系电话格式不正确！", Toast.LENGTH_SHORT).show();
			} else {
				this.confirmCall();
			}
			break;
		}

		case R.id.addressClickArea: {
			// The address picker opens only when no drivers were preselected; its result returns
			// under request code 81.
			if (selectedDrivers.size() <= 0) {
				Intent intent = new Intent(this, UserAddressActivity.class);
				intent.putExtra("address_type", 2);
				startActivityForResult(intent, 81);
			}
			break;
		}

		case R.id.helpPriceTextView: {
			Intent intent = new Intent(this, HelpPriceActivity.class);
			intent.putExtra("serviceType", 0);
			startActivity(intent);
			break;
		}
		}
	}

	private void openShareMenu() {
		startActivity(new Intent(this, UserShareMenuActivity.class));
	}

	private void openBalance() {
		startActivity(new Intent(this, UserBalanceActivity.class));
	}

	private void confirmCall() {
		// The actual submission is left to ShakeOrderCallbackListener, which receives this
		// activity.
		DialogUtils.showConfirmDialog(this, getString(R.string.confirm_call),
				new ShakeOrderCallbackListener(this));
	}

	/**
	 * Fills up to five avatar slots: drivers 1 to 3 go into row 1 and drivers 4 and 5 into row 2.
	 * With 4 drivers, row 1 slots 0 to 2 and row 2 slot 0 are used. Each slot must be a
	 * LinearLayout whose child 0 is a FrameLayout wrapping an ImageView and whose child 1 is a
	 * TextView, or the casts fail.
	 */
	private void showDriverAvatars(String staticUrl, ArrayList drivers) {
		LinearLayout layout = (LinearLayout) this.driverRow1;
		layout.setVisibility(View.VISIBLE);
		int nums = drivers.size() <= 3 ? drivers.size() : 3;

		// With more than five drivers, row 2 becomes visible but none of its slots is filled, and
		// only the first three drivers are shown.
		if (drivers.size() > 3) {
			LinearLayout row2 = (LinearLayout) driverRow2;
			row2.setVisibility(View.VISIBLE);

			if (drivers.size() == 4) {
				DriverData data = (DriverData) drivers.get(3);
				LinearLayout rowItem = (LinearLayout) row2.getChildAt(0);
				rowItem.setVisibility(View.VISIBLE);

				ImageView imageView = (ImageView) ((FrameLayout) rowItem
						.getChildAt(0)).getChildAt(0);
				TextView textView = (TextView) rowItem.getChildAt(1);

				String url = TextUtil.getDriverThumbUrl(staticUrl,
						data.driverID);
				ImageLoader.getInstance().displayImage(url, imageView);
				textView.setText(data.driverNo + "\n" + data.driverName);
			} else if (drivers.size() == 5) {
				for (int index = 0; index < 2; index++) {
					DriverData data = (DriverData) drivers.get(index + 3);
					LinearLayout rowItem = (LinearLayout) row2
							.getChildAt(index);
					rowItem.setVisibility(View.VISIBLE);

					ImageView imageView = (ImageView) ((FrameLayout) rowItem
							.getChildAt(0)).getChildAt(0);
					TextView textView = (TextView) rowItem.getChildAt(1);

					String url = TextUtil.getDriverThumbUrl(staticUrl,
							data.driverID);
					ImageLoader.getInstance().displayImage(url, imageView);
					textView.setText(data.driverNo + "\n" + data.driverName);
				}
			}
		}

		for (int index = 0; index < nums; index++) {
			DriverData data = (DriverData) drivers.get(index);
			LinearLayout rowItem = (LinearLayout) layout.getChildAt(index);
			rowItem.setVisibility(View.VISIBLE);

			ImageView imageView = (ImageView) ((FrameLayout) rowItem
					.getChildAt(0)).getChildAt(0);
			TextView textView = (TextView) rowItem.getChildAt(1);

			String url = TextUtil.getDriverThumbUrl(staticUrl, data.driverID);
			ImageLoader.getInstance().displayImage(url, imageView);
			textView.setText(data.driverNo + "\n" + data.driverName);
		}
	}

	private void hideDriverRows() {
		LinearLayout layout = (LinearLayout) driverRow1;
		// INVISIBLE instead of GONE keeps empty slots taking up space, so the filled avatars keep
		// their positions.
		for (int index = 0; index < layout.getChildCount(); index++) {
			View rowItem = layout.getChildAt(index);
			rowItem.setVisibility(View.INVISIBLE);
		}

		LinearLayout row2 = (LinearLayout) this.driverRow2;
		for (int i = 0; i < row2.getChildCount(); i++) {
			View rowItem = row2.getChildAt(i);
			rowItem.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onResponse(int requestId, BaseData data) {
		// The progress dialog is closed for every reply, whether it succeeded or failed.
		if (loadingDialog != null) {
			this.loadingDialog.cancel();
			loadingDialog = null;
		}
		// A null reply re-enables the submit button so the user can try again.
		if (data == null) {
			this.submitButton.setEnabled(true);
		} else if (requestId == 7) {
			AddOrderResult orderData = (AddOrderResult) data;
			// Result 0 means the order was accepted; the address is saved to the city's history
			// only when it came from the picker.
			if (orderData.result == 0) {
				showSuccessDialog();
				if (pickedAddress != null) {
					String hisKey = "driving_history_address" + app.currentCity.cityID;
					this.saveAddressHistory(hisKey, pickedAddress);
				}
			} else {
				// Shows the server's message, or a default failure text when the message is empty.
				DialogUtils.showMessageDialog(
						this,
						TextUtil.isEmpty(orderData.message) ? "下单失败！"
								: orderData.message, null);
			}
		}
	}

	/**
	 * Rebuilds the history with the current address first, then the stored entries whose address
	 * text differs, so a repeated address moves to the front. The loop stops once the list has
	 * more than 8 entries, so at most 9 are kept; for example, 10 distinct stored entries leave
	 * the current one plus 8.
	 */
	private void saveAddressHistory(String hisKey, AddressData currentAddress) {
		List addressList = new ArrayList();
		addressList.add(currentAddress);

		String addresses = prefs.getString(hisKey);
		if (!TextUtil.isEmpty(addresses)) {
			try {
				JSONArray addressArray = new JSONArray(addresses);
				for (int index = 0; index < addressArray.length(); index++) {
					JSONObject addressObj = (JSONObject) addressArray
							.get(index);
					AddressData addressData = new AddressData();
					addressData.address = addressObj.getString("address");
					addressData.city = addressObj.getString("city");
					addressData.cityId = addressObj.getInt("cityId");
					addressData.name = addressObj.getString("name");
					addressData.longitude = addressObj.getDouble("longitude");
					addressData.latitude = addressObj.getDouble("latitude");
					addressData.phoneNum = addressObj.getString("phoneNum");

					if (!currentAddress.address.equals(addressData.address)) {
						addressList.add(addressData);
					}
					if (addressList.size() > 8)
						break;
				}
			} catch (JSONException e) {
			}
		}
		// Overwrites the stored history under the same key.
		prefs.putString(hisKey, JsonUtils.toJson(addressList));
	}

	private void showSuccessDialog() {
		LayoutInflater inflater = LayoutInflater.from(this);
		View dialogView = inflater.inflate(R.layout.order_success, null);
		Dialog mDialog = new Dialog(this, R.style.popDialog);
		// The dialog cannot be cancelled by the user; ShakeOrderExitRunnable receives it and runs
		// 3000 ms later on this thread's Handler.
		mDialog.setCancelable(false);
		mDialog.setContentView(dialogView, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		mDialog.show();
		new Handler().postDelayed(new ShakeOrderExitRunnable(this, mDialog),
				3000L);
	}

	final void submitOrder() {
		// The lock and the enabled check together stop a second request while one is pending,
		// because a successful send disables the button.
		synchronized (this) {
			if (submitButton.isEnabled()) {
				double longitude = 0.0;
				double latitude = 0.0;
				// Reads the address currently on screen: either the "address" extra or the label
				// built from the picked address.
				departureAddress = "" + this.addressView.getText();

				// Without a picked address, the current location from AppState is used.
				// app.address fills in when the text view is empty.
				if (pickedAddress == null) {
					if (TextUtil.isEmpty(departureAddress)) {
						departureAddress = app.address;
					}
					longitude = app.longitude;
					latitude = app.latitude;
				} else {
					longitude = pickedAddress.longitude;
					latitude = pickedAddress.latitude;
				}

				// Both coordinates must be above zero and an address must be present; otherwise an
				// error dialog is shown and nothing is sent.
				if ((longitude <= 0) || (latitude <= 0)
						|| TextUtil.isEmpty(departureAddress)) {
					DialogUtils.showMessageDialog(this,
							getString(R.string.err_order_no_position), null);
				} else {
					// Preselected drivers set the count; otherwise the chooser's count is used.
					int driverNum = this.selectedDrivers.size() > 0 ? this.selectedDrivers
							.size() : driverCount;
					// "0" is sent when no drivers were preselected.
					String drivers = "0";

					if (selectedDrivers != null && selectedDrivers.size() > 0) {
						StringBuilder builder = new StringBuilder();
						for (Iterator iterator = this.selectedDrivers
								.iterator(); iterator.hasNext();) {
							DriverData driverData = (DriverData) iterator
									.next();
							builder.append(driverData.driverID);
							builder.append(",");
						}
						// Removes the trailing comma, so IDs 12 and 34 become "12,34".
						builder.deleteCharAt(builder.length() - 1);
						drivers = builder.toString();
					}

					RequestParams params = new RequestParams();
					params.put("user_id", app.userId);
					params.put("user_token", app.userToken);
					params.put("user_mobile2", mobileInput.getText()
							.toString().trim());
					params.put("departure",
							TextUtil.urlEncode(departureAddress));
					params.put("depart_longitude", longitude);
					params.put("depart_latitude", latitude);
					params.put("driver_num", driverNum);
					params.put("driver_id", drivers);
					params.put("coupon_data", couponDataId);
					params.put("comment", "");
					params.put("pay_type", payType);
					// The progress dialog and the disabled button are applied only when send
					// reports that the request went out.
					if (RequestSender.send(7, params, this)) {
						this.loadingDialog = DialogUtils.showProgressDialog(this,
								getString(R.string.msg_progress_upload),
								null);
						submitButton.setEnabled(false);
					}
				}
			}
		}
	}

	@Override
	public void onIndexChanged(int drivercount) {
		// The chooser gives a zero-based index, so index 2 means 3 drivers.
		this.driverCount = (drivercount + 1);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only OK results that carry data are handled.
		if ((data != null) && resultCode == RESULT_OK) {
			if (requestCode == 81) {
				pickedAddress = (AddressData) data.getSerializableExtra("address");
				// The city is cut before "市" and kept whole without it. For
				// example, "上海市", name N and address A display as "上海,N(A)".
				this.addressView.setText(TextUtil.cityPrefix(pickedAddress.city)
						+ ","
						+ pickedAddress.name
						+ "("
						+ pickedAddress.address + ")");
			}

			if (requestCode == 1) {
				ContentResolver resolver = getContentResolver();

				// Takes the first row of the chosen contact; its _id then selects that contact's
				// rows in the phone table.
				Cursor cursor = managedQuery(data.getData(), null, null, null,
						null);
				cursor.moveToFirst();

				cursor.getString(cursor.getColumnIndex("display_name"));
				String id = cursor.getString(cursor.getColumnIndex("_id"));

				Cursor c = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
						"contact_id = ?", new String[] { id }, null);
				// Each phone row overwrites the input, so the contact's last listed number is the
				// one that remains.
				while (c.moveToNext()) {
					String phone = c.getString(c.getColumnIndex("data1"));
					phone = phone.replaceAll("[^0-9]", "");
					// All but digits are removed first. Anything longer than 11 digits keeps its last
					// 11, so a 13-digit number loses its first 2.
					if (phone.length() > 11)
						phone = phone.substring(phone.length() - 11,
								phone.length());
					mobileInput.setText(phone);
				}
				c.close();
			}
		}
	}
}
