/*
 * Builds and submits a car-maintenance order for a shop package passed in through the launching
 * Intent, optionally with car pickup from a user address. onCreate reads the extras and binds the
 * views, then loadUserInfo picks eligible coupons, initDateTimeData builds the day and time
 * wheels' labels, and bindOrderInfo shows the package and restores the last used address. Wheel
 * popups for time, coupon and pay type all write back through onClick, which keeps couponDiscount,
 * prepay and requestTime in step with the screen. submitOrder sends request 7 and cancelOrder
 * sends request 15. Both answers come back to onResponse, which either prompts for payment, shows
 * a success dialog or returns to MainActivity.
 */
package com.evmevik.main.activity;

import android.app.Activity;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.evmevik.main.R;
import com.evmevik.main.adapter.MaintainInfoAdapter;
import com.evmevik.main.adapter.MaintainItemAdapter;
import com.evmevik.main.adapter.ObjectArrayWrapper;
import com.evmevik.main.data.AddOrderResult;
import com.evmevik.main.data.AddressData;
import com.evmevik.main.data.BaseData;
import com.evmevik.main.data.MaintainItemInfoData;
import com.evmevik.main.data.MaintainItemlistData;
import com.evmevik.main.data.MyOrderData;
import com.evmevik.main.data.ShopBoxListData;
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
import com.evmevik.main.view.ListViewInScrollView;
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

/**
 * Listens to its own clicks and to RequestSender replies, so every button, popup button and
 * network answer is routed through onClick and onResponse below.
 */
public class AddMaintainActivity extends BaseActivity implements
		View.OnClickListener, ResponseListener {
	private View addressView;
	private View couponView;
	private View backView;
	private ImageView couponIcon;
	private TextView totalText;
	private TextView timeText;
	private TextView pickupText;
	private Button pickerConfirmButton;
	private Button pickerCancelButton;
	private Button popupConfirmButton;
	private Button popupCancelButton;
	private ProgressDialog loadingDialog;
	private String couponDataId = "";// 优惠卷id
	WheelView dayWheel;
	WheelView hourWheel;
	WheelView minuteWheel;
	private String requestTime;
	private WheelView mainWheel;
	/**
	 * Holds whichever popup was opened last (date, option or item list); each show method replaces
	 * it, so dismiss calls act on the most recent one.
	 */
	PopupWindow popup = null;
	/**
	 * Coupons usable for this order, filled by loadUserInfo; the option wheel lists them in this
	 * order plus one extra "no coupon" entry at index coupons.size().
	 */
	private List coupons = null;
	private int initialCount = 0;
	/**
	 * Wheel position of the chosen coupon; a value equal to coupons.size() means no coupon is
	 * used.
	 */
	private int couponIndex = 0;
	/**
	 * yyyy-MM-dd strings parallel to dayLabels, so dates.get(dayIndex) is the real date behind the
	 * label at the same wheel position.
	 */
	private List dates = new ArrayList();

	/**
	 * Display labels for today and the next 30 days, filled by initDateTimeData.
	 */
	String[] dayLabels = new String[31];
	private String[] hourLabels = new String[24];
	private String[] minuteLabels = { "00", "15", "30", "45" };
	int dayIndex = 0;
	int hourIndex;
	int minuteIndex;
	private int savedIndex = 0;
	/**
	 * Sent as pay_type: 0 when the first pay-type option is chosen, 1 for any other.
	 */
	private int prepay = 0;
	/**
	 * Tells the shared option wheel what it is showing: 2 for coupons, 3 for pay types.
	 */
	private int selectMode;
	private int payTypeIndex = 0;
	private View couponRow;
	private AddressData address = null;
	private TextView couponText;
	/**
	 * Coupon amount actually deducted, never more than box.driverFee; 0 when no coupon is chosen.
	 */
	private int couponDiscount = 0;
	private View payTypeView;
	private TextView payTypeText;
	private String[] payTypeNames;
	private ImageView payTypeCheck;
	private View submitButton;
	private ConfirmDialog orderDialog = null;
	private TextView priceText;
	private int cityId;
	private int maintainOnly;
	private int carId;
	private ShopListData shop;
	private ShopBoxListData box;
	private View invoiceView;
	private String invoiceTitle;
	/**
	 * Price before extras and coupon: box.discount plus box.driverFee when pickup is included,
	 * box.discount alone otherwise.
	 */
	private int totalBase;
	private TextView shopNameText;
	private TextView shopAddressText;
	private TextView boxNameText;
	private ListViewInScrollView itemListView;
	MaintainItemAdapter itemAdapter;
	List<MaintainItemlistData> items;
	private TextView headerText;
	ArrayList<MaintainItemInfoData> selectedInfos = new ArrayList<MaintainItemInfoData>();
	/**
	 * Maps an infoId to Boolean checked state; the same map object is handed to
	 * MaintainInfoAdapter, so updates here change what the item popup shows.
	 */
	private HashMap infoChecked = new HashMap();
	private LinearLayout couponLayout;
	// 保养提醒基本信息
	private View serviceItemView;
	private UserCouponData selectedCoupon;
	private View couponItemView;
	private TextView driverFeeText;
	private String driverFeeNotice;
	private String payTypeName;
	/**
	 * Sum of infoPrice over all package items, recomputed by updateTotalPrice and sent as
	 * info_price.
	 */
	private int infoPriceSum = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_maintain);

		maintainOnly = getIntent().getIntExtra("maintain_only", 0);
		carId = getIntent().getIntExtra("car_id", 0);

		// shop and box are read later without null checks (loadUserInfo uses box.driverFee), so
		// the launching Intent has to supply both.
		if (getIntent().hasExtra("shopData"))
			shop = (ShopListData) getIntent()
					.getSerializableExtra("shopData");
		if (getIntent().hasExtra("boxData"))
			box = (ShopBoxListData) getIntent().getSerializableExtra(
					"boxData");
		if (getIntent().hasExtra("invoiceTitle"))
			invoiceTitle = getIntent().getStringExtra("invoiceTitle");
		if (getIntent().hasExtra("driver_fee_notice"))
			driverFeeNotice = getIntent().getStringExtra("driver_fee_notice");

		addressView = findViewById(R.id.address_view);
		addressView.setOnClickListener(this);
		backView = findViewById(R.id.left_arrow_view);
		backView.setOnClickListener(this);

		pickupText = (TextView) findViewById(R.id.date_pickup_text);
		pickupText.setOnClickListener(this);
		TextDecorator.underline(pickupText);

		couponView = findViewById(R.id.date_coupon_view);
		couponView.setOnClickListener(this);
		couponIcon = (ImageView) findViewById(R.id.dialog_coupon_icon);
		totalText = (TextView) findViewById(R.id.order_pay_total);
		timeText = (TextView) findViewById(R.id.order_detail_amount);
		payTypeText = (TextView) findViewById(R.id.order_detail_pay_name);
		couponRow = findViewById(R.id.order_coupon_row);
		couponRow.setOnClickListener(this);
		payTypeView = findViewById(R.id.pay_type_view);
		payTypeView.setOnClickListener(this);

		couponText = (TextView) findViewById(R.id.date_coupon);
		invoiceView = findViewById(R.id.invoice_request_row);
		payTypeCheck = (ImageView) findViewById(R.id.order_detail_pay_type);
		payTypeName = prefs.getString("payString");
		payTypeNames = payChoices();
		payTypeText.setText(payTypeNames[0]);
		headerText = (TextView) findViewById(R.id.headline);
		couponLayout = (LinearLayout) findViewById(R.id.date_coupon_layout);

		// 保养基本信息相关
		couponItemView = (View) findViewById(R.id.date_coupon_view);
		couponItemView.setOnClickListener(this);
		serviceItemView = (View) findViewById(R.id.maintain_service_item_view);

		shopNameText = (TextView) findViewById(R.id.service_wash_phone);
		shopAddressText = (TextView) findViewById(R.id.service_wash_addrr);
		boxNameText = (TextView) findViewById(R.id.order_detail_service_content);
		priceText = (TextView) findViewById(R.id.order_detail_service_price);
		itemListView = (ListViewInScrollView) findViewById(R.id.order_item_view);
		driverFeeText = (TextView) findViewById(R.id.pickup_promote_text);

		// Order matters: loadUserInfo sets couponDiscount before bindOrderInfo calls
		// updateTotalPrice, and initDateTimeData must run before any date popup reads the label
		// arrays.
		loadUserInfo();
		initDateTimeData();
		bindOrderInfo();

		submitButton = findViewById(R.id.order_pay_submit_button);
		submitButton.setOnClickListener(this);
		introView = findViewById(R.id.service_maintain_intro_view);
		introView.setOnClickListener(this);
	}

	/**
	 * Keeps only active coupons whose coupon_service is 12 or 9, and only for pickup orders
	 * (maintainOnly 0); the first kept coupon is preselected. Example: a 50 coupon against a
	 * driverFee of 30 gives couponDiscount 30. availableTime must be at least 10 characters
	 * because its first 10 are shown as the expiry.
	 */
	private void loadUserInfo() {
		// ////// 获得用户detail数据///////
		List couponDatas = app.userInfo.couponList;
		coupons = new ArrayList();
		if (couponDatas.size() > 0) {
			for (int i = 0; i < couponDatas.size(); i++) {
				int couponType = (((UserCouponData) couponDatas.get(i)).coupon_service);
				// 只显示保养优惠卷
				if ((couponType == 12 || couponType == 9)
						&& ((UserCouponData) couponDatas.get(i)).isActive == 1) {
					if (maintainOnly == 0)
						coupons.add(((UserCouponData) couponDatas.get(i)));
				}
			}
			// ////// 获取Coupon ///////
			if (coupons.size() > 0) {
				UserCouponData userCoupon = (UserCouponData) coupons.get(0);
				couponLayout.setVisibility(View.VISIBLE);
				couponRow.setVisibility(View.VISIBLE);
				couponIcon.setVisibility(View.VISIBLE);
				String couponText = userCoupon.couponName + "(有效期"
						+ userCoupon.availableTime.substring(0, 10) + ")";
				this.couponText.setText(couponText);
				couponDataId = userCoupon.dataID;
				couponDiscount = (int) userCoupon.amount > box.driverFee ? box.driverFee
						: (int) (userCoupon.amount);
				selectedCoupon = userCoupon;
			} else {
				couponLayout.setVisibility(View.GONE);
				couponRow.setVisibility(View.GONE);
				couponDataId = "";
				selectedCoupon = null;
			}
		} else {
			couponLayout.setVisibility(View.GONE);
			couponRow.setVisibility(View.GONE);
			couponDataId = "";
			selectedCoupon = null;
		}
	}

	/**
	 * Fills the shop and package section and sets totalBase according to maintainOnly. For pickup
	 * orders it also restores the newest saved address for the current city from preferences. A
	 * malformed history string is caught and ignored, which leaves address null, so submit will
	 * ask the user to pick one.
	 */
	private void bindOrderInfo() {
		if (maintainOnly == 0) {
			addressView.setVisibility(View.VISIBLE);
			driverFeeText.setVisibility(View.VISIBLE);
			driverFeeText.setText("(" + driverFeeNotice + ")");
			totalBase = box.discount + box.driverFee;
			cityId = app.cityInfo.cityID;
			String historyJson = prefs.getString("maintain_history_address"
					+ app.cityInfo.cityID);
			if (!TextUtil.isEmpty(historyJson)) {
				try {
					JSONArray jsonArray = new JSONArray(historyJson);
					// Index 0 is the newest address, since saveAddressHistory always writes the
					// latest choice first.
					JSONObject jsonobj = (JSONObject) jsonArray.get(0);
					AddressData addresstemp = new AddressData();
					addresstemp.address = jsonobj.getString("address");
					addresstemp.city = jsonobj.getString("city");
					addresstemp.cityId = jsonobj.getInt("cityId");
					addresstemp.name = jsonobj.getString("name");
					addresstemp.longitude = jsonobj.getDouble("longitude");
					addresstemp.latitude = jsonobj.getDouble("latitude");
					addresstemp.phoneNum = jsonobj.getString("phoneNum");
					addresstemp.editDetail = jsonobj.getString("editDetail");
					address = addresstemp;
					cityId = address.cityId;
					// The city is cut before its first "市", if it has one.
					setAddressText(TextUtil.cityPrefix(address.city)
							+ ","
							+ address.name
							+ "("
							+ address.address
							+ address.editDetail + ")");
				} catch (JSONException e) {

				}
			}
		} else {
			addressView.setVisibility(View.GONE);
			driverFeeText.setVisibility(View.GONE);
			timeText.setText("请选择保养时间");
			// Without pickup, no driver fee is added, and the time row gets a maintenance-specific
			// prompt.
			totalBase = box.discount;
		}
		// 表现订单服务信息
		shopNameText.setText(shop.shopName);
		shopAddressText.setText(shop.shopAddress);
		boxNameText.setText(box.boxName);
		items = box.itemList;

		itemAdapter = new MaintainItemAdapter(this);
		itemListView.setAdapter(itemAdapter);
		itemAdapter.setItems(items);
		itemAdapter.notifyDataSetChanged();

		updateTotalPrice();
		// The row price is box.price minus box.discount, floored at zero; for example, price 300
		// and discount 260 show ￥40.
		int tempPrice = (box.price - box.discount > 0 ? box.price
				- box.discount : 0);
		priceText.setText("￥" + tempPrice);
	}

	private void setAddressText(String value) {
		TextView addressText = (TextView) findViewById(R.id.address_text);
		addressText.setText(value);
		addressText.setTextColor(getResources().getColor(
				R.color.setting_text_color));
	}

	/**
	 * Rewrites the per-city address history with addressdata first, followed by older entries that
	 * differ from it in address or editDetail, so re-picking an address moves it to the front
	 * instead of duplicating it. The loop stops once the list passes 8 entries, so at most 9 are
	 * kept.
	 */
	private void saveAddressHistory(String cityKey, AddressData addressdata) {
		List histAddressList = new ArrayList();
		histAddressList.add(addressdata);
		String historyJson = prefs.getString(cityKey);
		if (!TextUtil.isEmpty(historyJson)) {
			try {
				JSONArray jsonArray = new JSONArray(historyJson);
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonobj = (JSONObject) jsonArray.get(i);

					AddressData addresstemp = new AddressData();
					addresstemp.address = jsonobj.getString("address");
					addresstemp.city = jsonobj.getString("city");
					addresstemp.cityId = jsonobj.getInt("cityId");
					addresstemp.name = jsonobj.getString("name");
					addresstemp.longitude = jsonobj.getDouble("longitude");
					addresstemp.latitude = jsonobj.getDouble("latitude");
					addresstemp.phoneNum = jsonobj.getString("phoneNum");
					addresstemp.editDetail = jsonobj.getString("editDetail");

					if (!addressdata.address.equals(addresstemp.address)
							|| !addressdata.editDetail
									.equals(addresstemp.editDetail)) {
						histAddressList.add(addresstemp);
					}

					if (histAddressList.size() > 8)
						break;
				}
			} catch (JSONException e) {

			}

		}
		// Existing history that fails to parse is dropped, and only the new address is stored.
		prefs.putString(cityKey, JsonUtils.toJson(histAddressList));
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		Intent intent = new Intent();
		switch (id) {
		case R.id.date_coupon_view:
			intent.setClass(AddMaintainActivity.this, CarMaintainActivity.class);
			startActivity(intent);
			finish();
			break;
		case R.id.address_view:
			intent.setClass(getBaseContext(), UserAddressActivity.class);
			intent.putExtra("startOrFinish", 3);
			startActivityForResult(intent, 81);
			break;
		// The header's left arrow opens the time picker here instead of going back.
		case R.id.left_arrow_view:// 弹出时间选择菜单
			showDateSelector();
			break;
		case R.id.date_time_confirm_button:// 确认时间选择
			String day = dayWheel.getCurrentItemValue();
			String hour = hourWheel.getCurrentItemValue();
			String minute = minuteWheel.getCurrentItemValue();

			// The text shown comes from the wheels, but updateRequestTime reads the dayIndex,
			// hourIndex and minuteIndex fields, so both only agree while those fields follow the
			// wheels.
			String optionStr = day.trim() + " " + hour + ":" + minute;
			timeText.setText(optionStr);
			timeText.setTextColor(getResources().getColor(
					R.color.setting_text_color));

			updateRequestTime();

			popup.dismiss();
			break;
		case R.id.date_time_cancel_button:
			popup.dismiss();
			break;
		case R.id.order_coupon_row:
			selectMode = 2;
			// The coupon picker only opens when at least one eligible coupon exists.
			if (coupons != null) {// 有值会弹出
				if (coupons.size() > 0)
					showOptionSelector();
			}
			break;
		case R.id.option_confirm_button:
			if (selectMode == 2) {// coupon

				couponIndex = this.mainWheel.getCurrentItem();
				// The last wheel row is the "no coupon" entry added in setupOptionWheel.
				if (mainWheel.getCurrentItem() == coupons.size()) {
					selectedCoupon = null;
					couponDataId = "";
					couponText.setText(mainWheel.getCurrentItemValue().trim());
					couponDiscount = 0;
				} else {
					UserCouponData coupon = (UserCouponData) coupons
							.get(couponIndex);
					selectedCoupon = coupon;
					couponText.setText(coupon.couponName + "(有效期"
							+ coupon.availableTime.substring(0, 10) + ")");
					couponDataId = coupon.dataID;
					couponDiscount = (int) coupon.amount > box.driverFee ? box.driverFee
							: (int) coupon.amount;
				}

				// 重新计算coupon足额
				updateTotalPrice();
				// Repeats the package price text because the popup does not change it; only the
				// total reflects the new coupon.
				int tempPrice = (box.price - box.discount > 0 ? box.price
						- box.discount : 0);
				priceText.setText("￥" + tempPrice);

			} else if (selectMode == 3) {// 支付方式选择

				payTypeIndex = mainWheel.getCurrentItem();
				payTypeText.setText(payTypeNames[payTypeIndex]);
				if (payTypeIndex == 0) {
					prepay = 0;
					payTypeCheck.setVisibility(View.VISIBLE);
				} else {
					prepay = 1;
					payTypeCheck.setVisibility(View.VISIBLE);
				}
			}
			popup.dismiss();
			break;
		case R.id.option_button_intro:
			popup.dismiss();
			break;
		case R.id.pay_type_view:
			// The pay-type picker only opens for users whose payType is 0 and whose saved pay
			// string is not "后付费".
			if (app.userInfo.payType == 0) {
				if (payTypeName.equals("后付费"))
					break;
				selectMode = 3;
				showOptionSelector();
			}
			break;
		case R.id.order_pay_submit_button:
			if (maintainOnly == 0 && address == null) {
				showToast(getString(R.string.toast_no_pick_address));
				break;
			}

			// Only a null or empty requestTime stops submission here; the "0" that
			// updateRequestTime stores for a past slot is not empty and passes.
			if (TextUtil.isEmpty(requestTime)) {
				if (maintainOnly == 0)
					showToast(getString(R.string.toast_no_select_service_time));
				else {
					showToast("请选择保养时间！");
				}
				break;
			}
			submitOrder();
			break;
		case R.id.user_balance_view:
			intent.setClass(getBaseContext(), UserBalanceActivity.class);
			startActivity(intent);
			break;
		case R.id.user_share_view:
			intent.setClass(getBaseContext(), UserShareMenuActivity.class);
			startActivity(intent);
			break;
		case R.id.service_maintain_intro_view:
			intent.setClass(getBaseContext(), MaintainIntroActivity.class);
			startActivity(intent);
			break;
		}
	}

	/**
	 * Collects the order form into request 7. info_ids joins the nonzero infoIds of the package
	 * items with commas; for example, ids 5, 0, 7 give "5,7". With no items "0" is sent, but if
	 * every infoId is 0 the builder stays empty and "" is sent. The loading dialog and the
	 * disabled submit button only appear when RequestSender accepts the request; onResponse undoes
	 * both.
	 */
	private void submitOrder() {

		// is_invoice is 1 only for pickup orders that arrived with a nonempty invoice title.
		int invoiceMode = (maintainOnly == 0 && (!TextUtil
				.isEmpty(invoiceTitle)) ? 1 : 0);
		// 获得已经选择的保养项目id 字符串
		String infoIds = "0";// 如果没有项目，传0作为父项目id！
		StringBuilder infosIdsbuilder = null;
		if (items != null && items.size() > 0) {
			infosIdsbuilder = new StringBuilder();
			for (MaintainItemlistData itemData : items) {
				if (itemData.infoId != 0)
					infosIdsbuilder.append(itemData.infoId).append(",");
			}
			if (infosIdsbuilder.length() > 1)
				infosIdsbuilder.deleteCharAt(infosIdsbuilder.length() - 1);
			infoIds = infosIdsbuilder.toString();
		}
		RequestParams params = new RequestParams();

		params.put("user_id", prefs.getInt("user_id"));
		params.put("user_token", prefs.getString("user_token"));
		params.put("service_type", 12);
		params.put("request_time", requestTime);

		if (maintainOnly == 0) {
			// Uses the same city-prefix, name and address form as the address row, but without
			// editDetail.
			params.put("departure", TextUtil.urlEncode(TextUtil.cityPrefix(address.city)
					+ ","
					+ address.name
					+ "("
					+ address.address + ")"));
			params.put("depart_longitude", address.longitude);
			params.put("depart_latitude", address.latitude);
		}

		params.put("shop_address", TextUtil.urlEncode(shop.shopAddress)); // 保养送达地点（如果订单是保养） 服务店铺名称

		params.put("shop_longitude", shop.shopLongitude);
		params.put("shop_latitude", shop.shopLatitude);

		params.put("driver_num", "1"); // 默认是1
		params.put("driver_id", ""); // 指定司机或代驾端

		params.put("coupon_data", couponDataId); // 是否使用优惠券（默认空），当使用优惠券时传入！

		params.put("comment", ""); // 用户留言
		params.put("pay_type", prepay);
		params.put("car_id", carId);
		params.put("shop_box_id", box.shopBoxId);
		params.put("maintain_only", maintainOnly); // 1表示不需要送车，单独的保养。0表示包含送车的保养功能。
		params.put("is_invoice", invoiceMode);

		if (maintainOnly == 0 && (!TextUtil.isEmpty(invoiceTitle)))// 需要发票抬头
			params.put("invoice_name", TextUtil.urlEncode(invoiceTitle));
		params.put("info_ids", infoIds); // 添加提醒项ids
		params.put("info_price", infoPriceSum); // 添加项价格之和
		if (RequestSender.send(7, params, this)) {
			loadingDialog = DialogUtils.showProgressDialog(this,
					getString(R.string.dialog_order_content),
					null);
			submitButton.setEnabled(false);
		}
	}

	private void showToast(String content) {
		Toast.makeText(this, content, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Turns the chosen day, hour and quarter into epoch seconds as a string; for example, 2
	 * minutes after a quarter boundary, choosing today's slot that just passed yields "0". An
	 * empty date string also yields "0". If parsing fails, requestTime keeps its previous value.
	 */
	private void updateRequestTime() {
		Calendar calendar = Calendar.getInstance();
		SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		long now = calendar.getTimeInMillis();
		// Both times are in whole seconds so the comparison below uses the same unit as the
		// request field.
		now = now / 1000;
		String selectedDay = (String) dates.get(dayIndex);

		if (TextUtil.isEmpty(selectedDay)) {
			requestTime = "0";
		} else {
			String selectedString = selectedDay + " " + hourLabels[hourIndex]
					+ ":" + minuteLabels[minuteIndex];
			try {

				Date date = fmt.parse(selectedString);
				long timeMill = date.getTime();
				timeMill = timeMill / 1000;
				requestTime = "" + timeMill;

			} catch (ParseException e) {

			}
		}
		if (Long.parseLong(requestTime) < now) {
			requestTime = "0";
		}
	}

	/**
	 * 显示日期选择控件
	 */
	private void showDateSelector() {// 弹出时间选择菜单了

		// A new popup and new wheels are built on every open; the wheels start at the saved index
		// fields, so the last confirmed position is kept.
		View contentView = LayoutInflater.from(this).inflate(
				R.layout.date_wheel_popup, null);
		pickerConfirmButton = (Button) contentView
				.findViewById(R.id.date_time_confirm_button);
		pickerConfirmButton.setOnClickListener(this);
		pickerCancelButton = (Button) contentView
				.findViewById(R.id.date_time_cancel_button);
		pickerCancelButton.setOnClickListener(this);
		dayWheel = (WheelView) contentView.findViewById(R.id.day);
		hourWheel = (WheelView) contentView.findViewById(R.id.hour);
		minuteWheel = (WheelView) contentView.findViewById(R.id.minute);
		setupDateWheels();
		popup = new PopupWindow(contentView, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		popup.setBackgroundDrawable(new BitmapDrawable());
		popup.setFocusable(true);
		popup.showAtLocation(pickerConfirmButton, Gravity.FILL , 0, 0);
	}

	private void setupDateWheels() {
		ObjectArrayWrapper dayAdapter = new ObjectArrayWrapper(dayLabels);
		dayWheel.setAdapter(dayAdapter);
		dayWheel.setCurrentItem(dayIndex);
		dayWheel.addChangingListener(new AddMaintainWheelListener(this));

		ObjectArrayWrapper hourAdapter = new ObjectArrayWrapper(hourLabels);
		hourWheel.setAdapter(hourAdapter);
		hourWheel.setCurrentItem(hourIndex);
		// Hour and minute wheels wrap around; the day wheel does not, so it ends at the 31st
		// entry.
		hourWheel.setCyclic(true);
		hourWheel.addChangingListener(new AddMaintainHourWheelListener(this));

		ObjectArrayWrapper minuteAdapter = new ObjectArrayWrapper(minuteLabels);
		minuteWheel.setAdapter(minuteAdapter);
		minuteWheel.setCurrentItem(minuteIndex);
		minuteWheel.setCyclic(true);
		minuteWheel.addChangingListener(new AddMaintainHourWheelListener2(this));
	}

	private void showOptionSelector() {
		View contentView = LayoutInflater.from(this).inflate(
				R.layout.option_wheel_popup, null);
		popupConfirmButton = (Button) contentView
				.findViewById(R.id.option_confirm_button);
		popupConfirmButton.setOnClickListener(this);
		popupCancelButton = (Button) contentView
				.findViewById(R.id.option_button_intro);
		popupCancelButton.setOnClickListener(this);
		mainWheel = (WheelView) contentView.findViewById(R.id.options);

		setupOptionWheel();

		popup = new PopupWindow(contentView, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		popup.setBackgroundDrawable(new BitmapDrawable());
		popup.setFocusable(true);
		popup.showAtLocation(popupConfirmButton, Gravity.FILL , 0, 0);
	}

	/**
	 * Builds 31 day labels starting with today, and the matching dates, then picks a default slot
	 * at least 30 minutes ahead, rounded up to the next quarter. Example: at 14:40 the minute
	 * becomes 70, the hour 15 and the minute 10, which maps to index 1, giving 15:15. At 14:20 it
	 * becomes 14:50, which is at least 45, so it becomes 15:00.
	 */
	private void initDateTimeData() {
		Calendar calendar = Calendar.getInstance();
		long now = calendar.getTimeInMillis();

		String[] weeks = { "周日", "周一", "周二", "周三", "周四", "周五", "周六" };

		dayLabels[0] = "\t\t 今天 \t\t";
		String date = String.format("%4d-%02d-%02d",
				calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
				calendar.get(Calendar.DATE));
		dates.add(date);
		for (int i = 1; i < 31; i++) {
			// Each label is exactly 24 hours of milliseconds after the previous one, counted from
			// the current moment.
			now = now + 24 * 3600 * 1000;// 计算往后一天
			Date futureDate = new Date(now);
			int year = futureDate.getYear() + 1900;
			int month = futureDate.getMonth() + 1;
			int day = futureDate.getDate();
			int week = futureDate.getDay();
			String mstr = month < 10 ? "0" + month : month + "";
			String dstr = day < 10 ? "0" + day : day + "";
			dayLabels[i] = "\t " + mstr + "月" + dstr + "日" + " " + "\t"
					+ weeks[week] + " \t";
			date = String.format("%4d-%02d-%02d", year, month, day);
			dates.add(date);
		}

		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int minute = calendar.get(Calendar.MINUTE);

		minute = minute + 30;

		// Exactly 60 is not reduced here; it falls to the last branch below, which moves to the
		// next hour at :00.
		if (minute > 60) {
			hour++;
			minute = minute - 60;
		}

		hourIndex = hour;
		startHour = hour;
		for (int i = 0; i < 24; i++) {
			hourLabels[i] = i < 10 ? "0" + i : "" + i;
		}
		if (dayIndex == 0) {
			// Each range maps to the next quarter strictly above the minute, so a minute of
			// exactly 15 goes to :30.
			if (minute < 15) {
				minuteIndex = 1;
			} else if (minute < 30) {
				minuteIndex = 2;
			} else if (minute < 45) {
				minuteIndex = 3;
			} else {
				minuteIndex = 0;
				hourIndex = (hourIndex == 23 ? 0 : hourIndex + 1);
				if (hourIndex == 0) {
					dayIndex = (dayIndex == (dates.size() - 1) ? 0 : dayIndex + 1);
				}
				startHour = hourIndex;
			}
		}
		// A lead past 23:59 moves the default to hour 0 of the next day.
		if (hourIndex > 23) {
			hourIndex = startHour = 0;
			dayIndex = (dayIndex == (dates.size() - 1) ? 0 : dayIndex + 1);
		}
		startMinute = minuteIndex;
	}

	/**
	 * The default hour and minute index chosen by initDateTimeData.
	 */
	int startHour;
	int startMinute;

	/**
	 * Fills the shared option wheel for the current selectMode and restores the previously
	 * confirmed row.
	 */
	private void setupOptionWheel() {
		ObjectArrayWrapper optionAdapter = null;
		if (selectMode == 2) {
			// One extra slot holds the "no coupon" entry, which is always last.
			String[] optionValues = new String[coupons.size() + 1];
			for (int i = 0; i < coupons.size(); i++) {
				optionValues[i] = ((UserCouponData) coupons.get(i)).couponName
						+ " 有效期"
						+ ((UserCouponData) coupons.get(i)).availableTime
								.substring(0, 10);
			}
			optionValues[coupons.size()] = "\t\t\t\t 不使用优惠券    \t\t\t\t";

			optionAdapter = new ObjectArrayWrapper(optionValues);
		} else if (selectMode == 3) {
			optionAdapter = new ObjectArrayWrapper(payTypeNames);

		}
		mainWheel.setAdapter(optionAdapter);

		if (selectMode == 2) {
			mainWheel.setCurrentItem(couponIndex);
		} else if (selectMode == 3) {
			mainWheel.setCurrentItem(payTypeIndex);
		}

	}

	/**
	 * Keeps at most one selected info: adding a second marks the older one unchecked in
	 * infoChecked and drops it. Duplicates are detected through MaintainItemInfoData.equals. The
	 * total is only recomputed when something new was added.
	 */
	public void addSelectedInfo(MaintainItemInfoData itemInfo) {
		if (!selectedInfos.contains(itemInfo)) {// 都是对象需要equals方法！！（不过这东西的话2个id相同就ok的要equasl）
			selectedInfos.add(itemInfo);
			if (selectedInfos.size() > 1) {
				putInfoChecked(selectedInfos.get(0),
						false);// 表示现在选中的是那一个
				selectedInfos.remove(0);// 始终删除第一项
			}
			updateTotalPrice();
		}
	}

	// 每次更新就会计算得到服务价格+加了几项后的金钱
	final void updateTotalPrice() {
		infoPriceSum = 0;
		for (int i = 0; i < items.size(); i++) {
			infoPriceSum += items.get(i).infoPrice;
		}
		totalText.setText("￥"
				+ (totalBase + infoPriceSum - couponDiscount > 0 ? totalBase
						+ infoPriceSum - couponDiscount : 0));
	}

	private void putInfoChecked(MaintainItemInfoData itemInfo,
			boolean isChecked) {
		infoChecked.put(itemInfo.infoId, isChecked);
	}

	/**
	 * Opens a full-screen list of the item's info options and preselects the item's current info.
	 * selectedInfos and infoChecked are cleared first, so each popup starts from that item's
	 * state. The confirm listener receives itemId to know which item to update.
	 */
	public void showItemPopup(MaintainItemlistData item) {// 点击了listview的item
		int itemId = item.itemId;
		View contentView = LayoutInflater.from(this).inflate(
				R.layout.spinner_popup_window, null);
		ListView infoList = (ListView) contentView
				.findViewById(R.id.item_info_list);
		TextView itemName = (TextView) contentView
				.findViewById(R.id.item_title_textView);
		Button cancel = (Button) contentView
				.findViewById(R.id.option_button_intro);
		Button confirm = (Button) contentView
				.findViewById(R.id.option_confirm_button);

		popup = new PopupWindow(contentView, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		popup.setBackgroundDrawable(new BitmapDrawable());
		popup.setOutsideTouchable(true);
		popup.setFocusable(true);
		// The popup was just created and is not yet showing, so this shows it.
		if (popup.isShowing()) {
			popup.dismiss();
		} else {
			popup.showAtLocation(infoList, Gravity.FILL , 0, 0);// 显示部件！
		}
		cancel.setOnClickListener(new AddMaintainDismissListener(this));
		confirm.setOnClickListener(new MaintainItemClickListener(this, itemId));
		// 得到最初选中的项目
		itemName.setText(item.itemName);
		selectedInfos.clear();
		infoChecked.clear();
		infoChecked.put(item.infoId, true);
		for (int i = 0; i < item.infoList.size(); i++) {
			if (item.infoId == ((MaintainItemInfoData) item.infoList.get(i)).infoId) {
				selectedInfos.add((MaintainItemInfoData) item.infoList.get(i));
				break;
			}
		}
		MaintainInfoAdapter infoAdapter = new MaintainInfoAdapter(this,
				infoChecked);
		infoList.setAdapter(infoAdapter);
		infoAdapter.setItems(item.infoList);
		infoAdapter.notifyDataSetChanged();
	}

	private View introView;

	/**
	 * Any reply first closes the loading dialog. A null reply only re-enables submit. On a
	 * successful order (request 7), the pickup address is saved to history; orderState 95 means
	 * payment is still needed, so a pay-or-cancel dialog carries the order data. A reply to the
	 * cancel request (15) returns to MainActivity.
	 */
	@Override
	public void onResponse(int responseCode, BaseData responseData) {
		if (loadingDialog != null) {
			loadingDialog.cancel();
			loadingDialog = null;
		}
		if (responseData == null) {
			submitButton.setEnabled(true);
		} else if (responseCode == 7) {
			AddOrderResult result = (AddOrderResult) responseData;
			submitButton.setEnabled(true);
			if (result.result != 0) {
				String errorMsg = (!TextUtil.isEmpty(result.message) ? result.message
						: getString(R.string.request_error));
				showToast(errorMsg);
			} else {
				// /////记录历史地址，便于之后再次点取//////
				if (maintainOnly == 0)
					saveAddressHistory("maintain_history_address"
							+ app.cityInfo.cityID, address);
				// The message differs by maintainOnly: driving to the shop yourself versus having
				// the car picked up.
				if (result.content.orderState == 95) {
					String msg = ((maintainOnly == 1) ? "您好，自行前往4S店保养需要完成订单支付，您将获得购买凭证码，到达4S店出示即可。"
							: "您好，完成支付后系统会帮您安排代保养师傅在您预约的时间前来取车。");
					MyOrderData order = new MyOrderData();
					order.order_id = result.content.orderId;
					order.service_type = result.content.serviceType;
					order.amount_cash = result.content.amountCash;
					order.order_state = result.content.orderState;
					orderDialog = DialogUtils.showConfirmDialog(this, "提醒", msg,
							new AddMaintainPayListener(this, order),// 支付按钮，打开支付页面
							new AddMaintainCancelListener(this, order),// 取消按钮
							"前去支付",
							"不下单了", 1);
				} else {
					showSuccessDialog("下单成功");
				}

			}
		} else if (responseCode == 15) {
			startActivity(new Intent(this, MainActivity.class));
			finish();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Payment completion comes back as a new Intent with payOk set to true, which shows the
		// success dialog.
		Bundle b = intent.getExtras();
		if (b.containsKey("payOk") && b.getBoolean("payOk") == true) {
			showSuccessDialog("支付成功");
		}
	}

	/**
	 * Sends request 15 for the given order; the reply is handled in onResponse.
	 */
	final void cancelOrder(String orderId) {
		RequestParams params = new RequestParams();
		params.put("user_id", prefs.getInt("user_id"));
		params.put("user_token", prefs.getString("user_token"));
		params.put("order_id", orderId);
		RequestSender.send(15, params, this);
	}

	void openOrderPay(MyOrderData orderData) {
		Intent payIntent = new Intent(this.getBaseContext(),
				OrderPayActivity.class);
		payIntent.putExtra("order", orderData);
		startActivity(payIntent);
	}

	/**
	 * Closes any pending pay prompt, then shows a non-cancelable full-screen message; after 3000
	 * ms, AddMaintainFinishRunnable is posted with the dialog.
	 */
	private void showSuccessDialog(String prompt) {
		if (orderDialog != null)
			orderDialog.dismiss();
		LayoutInflater inflater = LayoutInflater.from(this);
		View view = inflater.inflate(R.layout.success_view, null);
		TextView promptText = (TextView) view.findViewById(R.id.success_text);
		promptText.setText(prompt);
		Dialog dialog = new Dialog(this,
				R.style.transparentFrameWindowStyle);
		dialog.setCancelable(false);
		dialog.setContentView(view, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		dialog.show();
		new Handler().postDelayed(new AddMaintainFinishRunnable(this, dialog),
				3000);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Request 81 is the address picker opened from address_view. The new address sets cityId,
		// but history is still saved under app.cityInfo.cityID.
		if (intent != null && resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 81:// 拾取地点，地址管理界面发来的请求数据
				address = (AddressData) intent.getSerializableExtra("address");
				cityId = address.cityId;
				setAddressText(TextUtil.cityPrefix(address.city)
						+ ","
						+ address.name
						+ "("
						+ address.address
						+ address.editDetail + ")");
				break;
			}
		}
	}
}
