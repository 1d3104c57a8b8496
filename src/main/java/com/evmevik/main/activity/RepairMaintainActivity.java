/*
 * Runs the order screen for repair or maintenance service. It reads the service type from the
 * launching intent, filters the user's coupons for that type, and restores the last pickup address
 * and shop saved for the current city. The shown price is kept equal to the base price minus the
 * chosen coupon, floored at zero. Every click goes through one onClick switch, which opens wheel
 * popups for time, service mode, coupon and payment, or starts child screens whose results return
 * through onActivityResult as requests 80, 81 and 101. Submitting checks the address, time and
 * shop, asks for confirmation and sends request 7; on success it writes the address and shop to
 * the per-city history in preferences.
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
import android.view.WindowManager;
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
import com.evmevik.main.data.CarShopData;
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

/**
 * 维修/保养 
 */
public class RepairMaintainActivity extends BaseActivity implements OnClickListener, ResponseListener {
	private View submitView, aboutView, carBrandView, couponView, timeView, chooseAddressView;
	private View couponRowView, balanceRowView;
	private TextView carBrandText, shareText, priceText, hiddenText;
	private TextView popupOkText, popupTitleText, popupCancelText;
	private TextView timeText, timeValueText;
	private LinearLayout balanceLayout, couponLayout, noCouponLayout, priceLayout;
	private TextView payText, balanceText, serviceModeText, couponNameText, couponDateText;
	// 送修方式 1 全程,0 仅送修
	private int orderRouteValue = 1;
	// 支付类型 0:余额 1:现金
	private int payType = 0;
	// 服务类型
	int serviceType;
	// 预约时间
	private String requestTime;
	/**
	 * Null until it is restored from history or returned by the brand screen as request 80;
	 * submission is blocked while it is null.
	 */
	private CarShopData selectedShop = null;
	/**
	 * True until a shop arrives from request 80; while it is true, showShopInfo zeroes the shop
	 * distance so no distance is shown.
	 */
	private boolean useCurrentLocation = true;
	/**
	 * Null until it is restored from history or returned as request 81; both submitting and
	 * choosing a brand are blocked while it is null.
	 */
	private AddressData selectedAddress = null;
	/**
	 * selectedCoupon, couponData and couponAmount are always set together: the chosen coupon, its
	 * dataID sent as coupon_data, and its amount truncated to int for the price. Null, empty and 0
	 * mean no coupon.
	 */
	private UserCouponData selectedCoupon;
	private int couponAmount = 0;
	private ProgressDialog progressDialog;
	private WheelView nameWheel;
	private Button confirmButton, cancelButton;
	/**
	 * Selects what the shared name wheel lists and what its confirm button does: 1 service mode, 2
	 * coupon, 3 payment type.
	 */
	private int popupMode;
	/**
	 * Shared by the time picker and the name wheel; the confirm and cancel cases dismiss whichever
	 * one was opened last.
	 */
	private PopupWindow popupWindow;
	PopupWindow driverPopup;
	int orderRoute;
	private int cityId;
	// 支付方式 0 余额,1 现金
	private int payTypeIndex = 0;
	/**
	 * Built only by updatePayType when the pay type is 0; index 0 is the balance label and index 1
	 * is cash.
	 */
	private String[] payTypeNames;
	private String couponData = "";
	/**
	 * Coupons usable for this service type, filled by loadUserInfo; the coupon wheel adds one
	 * extra no-coupon entry at index size().
	 */
	private List availableCoupons = null;
	// 服务模式 0 全程,1 仅送修
	private int serviceModeIndex = 0;
	/**
	 * Index 0 pairs with orderRouteValue 1 and index 1 with 0; the confirm handler matches these
	 * labels by their text.
	 */
	private static final String[] serviceModeNames = { "全程", "仅送修" };
	// 优惠券 0,1,2...n
	private int couponIndex = 0;
	private TextView chargeDetailText;
	
	private DisplayImageOptions imageOptions;

	/**
	 * Base price before the coupon, set by updatePrice; the coupon confirm recomputes the shown
	 * price from it.
	 */
	private int totalPrice;
	private ImageView couponIcon, payIcon;
	
	/**
	 * Binds views and click handlers, and the call order matters. The pay type and coupon calls
	 * need their views bound first, and restoreHistory ends in updatePrice, which reads the
	 * couponAmount set earlier by loadUserInfo.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_repair_maintain);
		
		chooseAddressView = findViewById(R.id.choose_address_layout);
		chooseAddressView.setOnClickListener(this);
		
		timeView = findViewById(R.id.time_layout);
		timeView.setOnClickListener(this);
		
		carBrandView = findViewById(R.id.select_car_layout);
		carBrandView.setOnClickListener(this);
		
		couponView = findViewById(R.id.service_mode_layout);
		couponView.setOnClickListener(this);
		
		carBrandText = (TextView) findViewById(R.id.select_car_text);
		carBrandText.setOnClickListener(this);
		
		couponRowView = findViewById(R.id.coupon_layout);
		couponRowView.setOnClickListener(this);
		
		balanceRowView = findViewById(R.id.balance_layout);
		balanceRowView.setOnClickListener(this);
		
		couponIcon = (ImageView) findViewById(R.id.icon_ticket);
		
		priceText = (TextView) findViewById(R.id.price_text);
		timeText = (TextView) findViewById(R.id.time_text);
		serviceModeText = (TextView) findViewById(R.id.service_mode_text);
		
		shareText = (TextView) findViewById(R.id.share_bottom_text);
		shareText.setOnClickListener(this);
		TextDecorator.underline(shareText);
		
		payText = (TextView) findViewById(R.id.pay_text);
		balanceText = (TextView) findViewById(R.id.balance_text);
		balanceText.setOnClickListener(this);
		TextDecorator.underline(balanceText);
		
		// 选择优惠券
		couponNameText = (TextView) findViewById(R.id.coupon_name);
		couponDateText = (TextView) findViewById(R.id.coupon_date);
		noCouponLayout = (LinearLayout) findViewById(R.id.no_coupon_layout);
		
		timeValueText = (TextView) findViewById(R.id.time_value_text);

		couponLayout = (LinearLayout) findViewById(R.id.coupon_info_layout);
		
		payIcon = (ImageView) findViewById(R.id.icon_balance);
		
		hiddenText = (TextView) findViewById(R.id.hidden_text);
		hiddenText.setVisibility(View.GONE);
		
		priceLayout= (LinearLayout) findViewById(R.id.price_layout);
		priceLayout.setVisibility(View.VISIBLE);
		balanceLayout = (LinearLayout) findViewById(R.id.balance_info);

		// Defaults to 1 when absent. 12 selects maintenance labels and coupons, 2 selects repair
		// pricing, and any other value gets repair coupons and labels with the maintenance price.
		serviceType = getIntent().getIntExtra("service_type", 1);

		chargeDetailText = (TextView) findViewById(R.id.charge_detail_text);
		chargeDetailText.setOnClickListener(this);
		
		// Reads the account's pay type before loadUserInfo, which hides the balance info when this
		// is 1 and no coupon applies.
		payType = app.userInfo.payType;
		updatePayType(payType);
		loadUserInfo();
		
		// Uses one placeholder image for loading, an empty URL and failure, and caches in memory
		// only.
		imageOptions = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.image_for_empty_url)
				.showImageForEmptyUri(R.drawable.image_for_empty_url)
				.showImageOnFail(R.drawable.image_for_empty_url).cacheInMemory(true).cacheOnDisc(false)
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).displayer(new SimpleBitmapDisplayer())
				.build();

		initTimeOptions();
		restoreHistory();
		
		submitView = findViewById(R.id.submit_view);
		submitView.setOnClickListener(this);
		
		aboutView = findViewById(R.id.about_view);
		aboutView.setOnClickListener(this);
	}
	
	/**
	 * 筛选可用优惠券
	 */
	private void loadUserInfo() {
		// Keeps coupons whose coupon_service matches the screen (12 for maintenance, 2 otherwise),
		// plus type 9 only when isActive is 1. The first coupon kept becomes the default choice.
		List couponList = app.userInfo.couponList;
		availableCoupons = new ArrayList();
		if(couponList.size()>0){
			for (int i = 0; i < couponList.size(); i++) {
				int coupon_service = ((UserCouponData) couponList.get(i)).coupon_service;
				// && binds tighter than ||, so type 12 or 2 passes whatever isActive is; only type
				// 9 needs isActive == 1.
				if(serviceType == 12){
					// 保养优惠券.优惠券已绑定用户ID生效 ,1生效 0.未生效
					if(coupon_service == 12 
							|| coupon_service == 9 && ((UserCouponData) couponList.get(i)).isActive ==1){
						availableCoupons.add((UserCouponData) couponList.get(i));
					}
				}else{
					// 维修优惠券.优惠券已绑定用户ID生效,1生效 0.未生效
					if(coupon_service == 2
							|| coupon_service == 9 && ((UserCouponData) couponList.get(i)).isActive ==1){
						availableCoupons.add((UserCouponData) couponList.get(i));
					}
				}
			}
			if(availableCoupons.size()>0){
				// Preselects the first coupon, which matches couponIndex 0, so the coupon wheel
				// opens on it.
				UserCouponData couponData = (UserCouponData) availableCoupons.get(0);
				couponRowView.setVisibility(View.VISIBLE);
				noCouponLayout.setVisibility(View.GONE);
				couponLayout.setVisibility(View.VISIBLE);
				couponIcon.setVisibility(View.VISIBLE);
				couponNameText.setText(couponData.couponName);
				// Shows the first ten characters of availableTime, so that string must have at
				// least ten characters or substring throws.
				couponDateText.setText("有效期" + couponData.availableTime.substring(0, 10));

				this.couponData = couponData.dataID;
				couponAmount = (int)couponData.amount;
				selectedCoupon = couponData;
			}else{
				// Both empty branches clear the coupon fields so updatePrice subtracts nothing.
				couponRowView.setVisibility(View.GONE);
				if(app.userInfo.payType == 1){
					balanceLayout.setVisibility(View.GONE);
				}
				noCouponLayout.setVisibility(View.VISIBLE);
				couponLayout.setVisibility(View.GONE);
				couponIcon.setVisibility(View.GONE);
				couponNameText.setText("");
				couponDateText.setText("");
				this.couponData = "";
				selectedCoupon = null;
			}
		}else{
			couponRowView.setVisibility(View.GONE);
			if(app.userInfo.payType == 1){
				balanceLayout.setVisibility(View.GONE);
			}
			noCouponLayout.setVisibility(View.VISIBLE);
			couponLayout.setVisibility(View.GONE);
			couponIcon.setVisibility(View.GONE);
			
			couponNameText.setText("");
			couponDateText.setText("");
			this.couponData = "";
			selectedCoupon = null;
		}
	}

	/**
	 * 修改底部支付方式显示
	 * @param paytype
	 */
	void updatePayType(int paytype) {
		// Pay type 0 shows the balance row. Any other value shows the cash label and leaves
		// payTypeNames unbuilt; the balance row click opens the wheel only when the account pay
		// type is 0.
		if(paytype==0){
			balanceRowView.setVisibility(View.VISIBLE);
			payIcon.setVisibility(View.VISIBLE);
			//User Balance 余额支付
			String payString = prefs.getString("payString");
			String balance = prefs.getString("balance");
			// Appends the balance only when it parses above zero and the label is not 后付费; a
			// balance of 25.5 adds (余额￥25.5). A non-empty balance must be numeric or parseFloat
			// throws.
			if (!TextUtil.isEmpty(balance) && Float.parseFloat(balance) > 0f && !payString.equals("后付费")) {
				payString += "(余额￥" + balance + ")";
			}
			payText.setText(payString);
			payTypeNames = new String[2];
			payTypeNames[0] = payString;
			payTypeNames[1] = "现金支付";
		}else{
			balanceRowView.setVisibility(View.GONE);
			payIcon.setVisibility(View.GONE);
			payText.setText(R.string.cash_pos);
		}
	}

	private void restoreHistory() {
		// cityId starts as the app's city and is replaced by the restored address's city. The
		// history keys always use app.cityInfo.cityID.
		cityId = app.cityInfo.cityID;
		TextView titleTextView = (TextView) findViewById(R.id.title_text_view);
		// Maintenance hides the service mode row, since its price does not depend on the route.
		// Repair shows 全程 first, matching orderRouteValue 1 and serviceModeIndex 0.
		if (serviceType == 12) {
			titleTextView.setText(R.string.repair_maintain_now_app);
			couponView.setVisibility(View.GONE);
			carBrandText.setText(R.string.select_car_maintain);
			TextDecorator.underline(carBrandText);
		} else {
			titleTextView.setText(R.string.repair_now_app);
			couponView.setOnClickListener(this);
			carBrandText.setText(R.string.select_car_repair);
			TextDecorator.underline(carBrandText);
			serviceModeText.setText(serviceModeNames[0]);
		}

		// Uses only the first array entry, since saveAddressHistory stores the newest address
		// first. Malformed JSON or a missing key is skipped silently, leaving no address.
		String address = prefs.getString("history_address" + app.cityInfo.cityID);
		if (!TextUtil.isEmpty(address)) {
			try {
				JSONArray addressList = new JSONArray(address);
				JSONObject local = (JSONObject) addressList.get(0);
				AddressData ad = new AddressData();
				ad.address = local.getString("address");
				ad.city = local.getString("city");
				ad.cityId = local.getInt("cityId");
				ad.name = local.getString("name");
				ad.longitude = local.getDouble("longitude");
				ad.latitude = local.getDouble("latitude");
				ad.phoneNum = local.getString("phoneNum");
				selectedAddress = ad;
				cityId = selectedAddress.cityId;
				showAddressText(TextUtil.cityPrefix(selectedAddress.city) + ","
						+ selectedAddress.name + "(" + selectedAddress.address
						+ ")");
			} catch (JSONException e) {
			}
		}

		// Same as the address restore: the first entry is the latest shop, and any JSON error
		// leaves selectedShop null.
		String shopAddress = prefs.getString("history_shop_address"
				+ app.cityInfo.cityID);
		if (!TextUtil.isEmpty(shopAddress)) {
			try {
				JSONArray shopAddressList = new JSONArray(shopAddress);
				JSONObject local = (JSONObject) shopAddressList.get(0);

				CarShopData ad = new CarShopData();
				ad.brandID = local.getInt("brandID");
				ad.shopAddress = local.getString("shopAddress");
				ad.distance = local.getInt("distance");
				ad.longitude = local.getDouble("longitude");
				ad.latitude = local.getDouble("latitude");
				ad.shopID = local.getInt("shopID");
				ad.shopName = local.getString("shopName");
				selectedShop = ad;
				showShopInfo(selectedShop);
			} catch (JSONException e) {
			}
		}
		
		// Runs after the restore, so the first price shown already subtracts the couponAmount set
		// by loadUserInfo.
		updatePrice();
	}
	
	/**
	 * Starts from the maintenance price and switches to the full or half repair price only for
	 * service type 2, chosen by orderRouteValue. For example, a price of 100 with a 30 coupon
	 * shows 70, and with a 120 coupon it shows 0.
	 */
	private void updatePrice() {
		totalPrice = app.cityInfo.maintainPrice;
		if(serviceType == 2) {
			if(orderRouteValue ==1){
				totalPrice = app.cityInfo.repairPrice;
			}else{
				totalPrice = app.cityInfo.halfrepairPrice;
			}
		}
		priceText.setText(totalPrice-couponAmount>0?totalPrice-couponAmount+"":"0");
	}

	/**
	 * A shop with brandID 0 shows only its address. Any other shop shows the brand logo, loaded
	 * from static_url through the image loader, its name, and its address with the distance.
	 */
	private void showShopInfo(CarShopData shopData) {
		TextView textView1 = (TextView) findViewById(R.id.shop_info1_view);
		View shopInfoView = findViewById(R.id.shop_info_view);
		ImageView logoImageView = (ImageView) findViewById(R.id.brand_logo_view);
		TextView logoTextView = (TextView) findViewById(R.id.logo_text_view);
		TextView distanceTextView = (TextView) findViewById(R.id.distance_text_view);

		if (shopData.brandID != 0) {
			textView1.setVisibility(View.GONE);
			shopInfoView.setVisibility(View.VISIBLE);
			String imageUrl = TextUtil.getBrandLogoUrl(prefs.getString("static_url"), shopData.brandID);
			ImageLoader.getInstance().displayImage(imageUrl, logoImageView, imageOptions);
			logoTextView.setText(shopData.shopName);
			// Distance is stored in meters, so 1534 shows as 1.53km. It is forced to 0, which
			// hides it, while useCurrentLocation is true; that includes shops restored from
			// history.
			if (useCurrentLocation) {
				shopData.distance = 0;
			}
			distanceTextView.setText(shopData.distance > 0 ? shopData.shopAddress + String.format("  距离%.2fkm", shopData.distance * 0.001) : shopData.shopAddress);
		} else {
			shopInfoView.setVisibility(View.GONE);
			textView1.setVisibility(View.VISIBLE);
			textView1.setText(shopData.shopAddress);
			textView1.setTextColor(getResources().getColor(R.color.font_gray));
		}
		// These run in both branches, so textView1 always holds the shop address even when it is
		// hidden.
		textView1.setText(shopData.shopAddress);
		textView1.setTextColor(getResources().getColor(R.color.font_gray));
	}

	private void showAddressText(String address) {
		TextView addressTextView = (TextView) findViewById(R.id.address_text_view);
		addressTextView.setText(address);
		addressTextView.setTextColor(getResources().getColor(R.color.font_gray));
	}

	/**
	 * Rebuilds the history with the new address first, then the older entries in stored order
	 * whose address text differs. It stops once the list passes 8, so it holds at most 9 entries.
	 * If the stored JSON fails partway through, the entries read so far are still saved.
	 */
	private void saveAddressHistory(String historyKey, AddressData address) {
		List addressList = new ArrayList();
		addressList.add(address);

		String addressHistory = prefs.getString(historyKey);
		if (!TextUtil.isEmpty(addressHistory)) {
			try {
				JSONArray addressArray = new JSONArray(addressHistory);
				for (int i = 0; i < addressArray.length(); i++) {
					JSONObject local = (JSONObject) addressArray.get(i);
					AddressData ad = new AddressData();
					ad.address = local.getString("address");
					ad.city = local.getString("city");
					ad.cityId = local.getInt("cityId");
					ad.name = local.getString("name");
					ad.longitude = local.getDouble("longitude");
					ad.latitude = local.getDouble("latitude");
					ad.phoneNum = local.getString("phoneNum");
					if (!address.address.equals(ad.address))
						addressList.add(ad);
					if (addressList.size() > 8)
						break;
				}
			} catch (JSONException e) {
			}
		}

		prefs.putString(historyKey, JsonUtils.toJson(addressList));
	}

	/**
	 * Follows the same rule as saveAddressHistory, keyed on shopAddress: newest first, entries
	 * with the same address dropped, and at most 9 entries.
	 */
	private void saveShopHistory(String historyKey, CarShopData shopData) {
		List shopList = new ArrayList();
		shopList.add(shopData);

		String shopHistory = prefs.getString(historyKey);
		if (!TextUtil.isEmpty(shopHistory)) {
			try {
				JSONArray shopArray = new JSONArray(shopHistory);
				for (int i = 0; i < shopArray.length(); i++) {
					JSONObject local = (JSONObject) shopArray.get(i);
					CarShopData ad = new CarShopData();
					ad.brandID = local.getInt("brandID");
					ad.shopAddress = local.getString("shopAddress");
					ad.distance = local.getInt("distance");
					ad.longitude = local.getDouble("longitude");
					ad.latitude = local.getDouble("latitude");
					ad.shopID = local.getInt("shopID");
					ad.shopName = local.getString("shopName");

					if (!shopData.shopAddress.equals(ad.shopAddress))
						shopList.add(ad);
					if (shopList.size() > 8)
						break;
				}
			} catch (JSONException e) {
			}
		}

		prefs.putString(historyKey, JsonUtils.toJson(shopList));
	}

	/**
	 * This one handler serves the screen and every popup button, since showTimePicker and
	 * showWheelPopup register this activity as the listener on their buttons.
	 */
	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		Intent intent = new Intent();
		switch (viewId) {
		case R.id.submit_view:// 确认下单
			// Checks run in the order address, time, shop, so only the first missing item is
			// reported.
			if (selectedAddress == null) {
				showToast(getString(R.string.toast_address_none_maintain));
				break;
			}
			
			// requestTime stays null until a time is confirmed. The value 0, from the immediate
			// option or from a past time, still passes.
			if (TextUtil.isEmpty(requestTime)) {
				showToast(getString(R.string.toast_invalid_request_time));
				break;
			}

			if (selectedShop == null) {
				showToast(getString(R.string.toast_car_brand_none));
				break;
			}
			
			showConfirmPopup(v);
			break;

		case R.id.about_view:// 服务说明
			intent.putExtra("type",serviceType);
			intent.setClass(getBaseContext(), ServiceAboutActivity.class);
			startActivity(intent);
			break;

		case R.id.select_car_text:
		case R.id.select_car_layout:// 选择品牌，代替车店
			// Requires an address first; the cityId passed on follows the chosen address.
			if (selectedAddress == null) {
				Toast.makeText(app, "对不起，请您先填写取车地址！",Toast.LENGTH_SHORT).show();
				break;
			}
			intent.setClass(getBaseContext(), CarBrandActivity.class);
			intent.putExtra("service_type", serviceType);
			intent.putExtra("city_id", cityId);
			// The chosen shop returns as request 80 with the extra shop_data.
			startActivityForResult(intent, 80);
			break;
		case R.id.share_bottom_text:// 分享给朋友
			intent.setClass(getBaseContext(),UserShareMenuActivity.class);
			startActivity(intent);
			break;

		case R.id.choose_address_layout:// 填写地址信息
			intent.setClass(getBaseContext(), UserAddressActivity.class);
			// The chosen address returns as request 81 with the extra address.
			startActivityForResult(intent, 81);
			break;

		case R.id.time_layout:// 选择预约时间
			showTimePicker();
			break;

		case R.id.service_mode_layout:// 选择服务模式
			popupMode = 1;
			showWheelPopup();
			break;

		case R.id.balance_layout:// 选择支付方式
			// Only accounts with pay type 0 can switch payment, and payTypeNames exists only in
			// that case.
			if(app.userInfo.payType==0){
				popupMode = 3;
				showWheelPopup();
			}
			break;
		case R.id.coupon_layout:
			popupMode = 2;
			// The wheel opens only when at least one usable coupon exists.
			if(availableCoupons!=null&&availableCoupons.size()>0){
				showWheelPopup();
			}
			break;
			
		case R.id.wheel_confirm_time_button: {
			String dayString = dayWheel.getCurrentItemValue();
			String timeString;
			// Day position 0 is the immediate option, so only its label is shown; other days add
			// the hour and minute wheel values.
			if (dayWheel.getCurrentItem() == 0) {
				timeString = dayString.trim();
			} else {
				String hourString = hourWheel.getCurrentItemValue();
				String minuteString = minuteWheel.getCurrentItemValue();
				timeString = dayString.trim() + " " + hourString + ":" + minuteString;
			}

			timeValueText.setText(timeString);
			timeValueText.setTextColor(getResources().getColor(R.color.font_gray));
			// updateServiceTime uses the positions that the wheel listeners keep in forOrderDay,
			// dayIndex and minuteIndex, not the text built here.
			updateServiceTime();
			popupWindow.dismiss();
			break;
		}
		case R.id.wheel_cancel_time_button: {
			popupWindow.dismiss();
			break;
		}
		case R.id.wheel_confirm_button:
			if (popupMode == 1) {
				// Matches by label text: 仅送修 sets route 0 and 全程 sets route 1, each followed by a
				// reprice.
				if (nameWheel.getCurrentItemValue().equals("仅送修")) {
					orderRouteValue = 0;
					updatePrice();
				} else if (nameWheel.getCurrentItemValue().equals("全程")) {
					orderRouteValue = 1;
					updatePrice();
				}
				serviceModeIndex = nameWheel.getCurrentItem();
				serviceModeText.setText(nameWheel.getCurrentItemValue());
			} else if (popupMode == 2) {
				couponIndex = nameWheel.getCurrentItem();
				// The last wheel entry, at index availableCoupons.size(), is the no-coupon choice
				// that setupWheelAdapter adds.
				if(nameWheel.getCurrentItem()==availableCoupons.size()){
					selectedCoupon = null;
					couponData = "";
					couponDateText.setVisibility(View.GONE);
					couponNameText.setText(nameWheel.getCurrentItemValue().trim());
					couponAmount = 0;
				}else{
					selectedCoupon = (UserCouponData) availableCoupons.get(couponIndex);
					couponData = ((UserCouponData) availableCoupons.get(couponIndex)).dataID;
					couponAmount = (int) ((UserCouponData) availableCoupons.get(couponIndex)).amount;
					couponDateText.setVisibility(View.VISIBLE);
					couponNameText.setText(((UserCouponData) availableCoupons.get(couponIndex)).couponName);
					couponDateText.setText("有效期"+((UserCouponData) availableCoupons.get(couponIndex)).availableTime.substring(0,10));
				}
				// Recomputes from totalPrice without calling updatePrice, floored at 0 the same
				// way.
				priceText.setText(totalPrice-couponAmount>0?totalPrice-couponAmount+"":"0");
			} else if (popupMode == 3) {
				payTypeIndex = nameWheel.getCurrentItem();
				payText.setText(payTypeNames[payTypeIndex]);
				// Index 0 is balance payment and 1 is cash; both keep the icon visible.
				if(payTypeIndex==0){
					payType = 0;
					payIcon.setVisibility(View.VISIBLE);
				}else{
					payType = 1;
					payIcon.setVisibility(View.VISIBLE);
				}
			}
			popupWindow.dismiss();
			break;

		case R.id.wheel_cancel_button:
			popupWindow.dismiss();
			break;
			
		case R.id.balance_text:
			intent.setClass(getBaseContext(), UserBalanceActivity.class);
			startActivity(intent);
			break;
		case R.id.charge_detail_text:// 收费明细
			intent.setClass(this, ChargeDetailActivity.class);
			intent.putExtra("service_type", serviceType);
			// Passes the current route and the chosen coupon, if any, so the detail screen matches
			// what will be ordered.
			intent.putExtra("order_route", orderRouteValue);
			if(selectedCoupon!=null){
				intent.putExtra("coupon_data", selectedCoupon);
			}
			startActivity(intent);
			break;

		default:
			break;
		}
	}

	/**
	 * Builds a new popup on every call, so isShowing is false here and the popup is always shown.
	 * Confirming dismisses it and submits with match 0. Cancelling only dismisses it, and the
	 * empty listener on the title takes its clicks.
	 */
	private void showConfirmPopup(View view) {
		View contentView = LayoutInflater.from(this).inflate(R.layout.pop_to_order_confirm, null);
		driverPopup = new PopupWindow(contentView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
		driverPopup.setBackgroundDrawable(new BitmapDrawable());
		driverPopup.setOutsideTouchable(true);
		driverPopup.setFocusable(true);
		if (driverPopup.isShowing())
			driverPopup.dismiss();
		else {
			driverPopup.showAtLocation(view, Gravity.FILL, 0, 0);
		}
		popupTitleText = (TextView) contentView.findViewById(R.id.popupTitle);
		popupCancelText = (TextView) contentView.findViewById(R.id.popupCancel);
		popupOkText = (TextView) contentView.findViewById(R.id.popupOk);
		popupOkText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				int match = 0;
				driverPopup.dismiss();
				submitOrder(match);
			}
		});
		popupCancelText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				driverPopup.dismiss();
			}
		});
		popupTitleText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
	}

	/**
	 * Sends the order with the user id and token from preferences. requestTime is seconds since
	 * the epoch, or 0, and the departure text has the same form as the shown address, URL-encoded.
	 */
	private void submitOrder(int match) {
		RequestParams params = new RequestParams();
		params.put("user_id", prefs.getInt("user_id"));
		params.put("user_token", prefs.getString("user_token"));
		params.put("service_type", serviceType);
		params.put("order_route", orderRouteValue);
		params.put("request_time", requestTime);
		params.put("departure", TextUtil.urlEncode(TextUtil.cityPrefix(selectedAddress.city) + "," + selectedAddress.name + "(" + selectedAddress.address + ")"));
		params.put("depart_longitude", selectedAddress.longitude);
		params.put("depart_latitude", selectedAddress.latitude);
		params.put("shop_address", TextUtil.urlEncode(selectedShop.shopAddress));
		params.put("shop_longitude", selectedShop.longitude);
		params.put("shop_latitude", selectedShop.latitude);
		params.put("driver_num", "1");
		params.put("driver_id", "");
		params.put("coupon_data", couponData);
		params.put("comment", "");
		params.put("pay_type", payType);
		params.put("match",match);
		// Request type 7 is matched as status 7 in onResponse. The button is disabled only when
		// sending started, and onResponse re-enables it.
		if (RequestSender.send(7, params, this)) {
			progressDialog = DialogUtils.showProgressDialog(this, getString(R.string.loading_msg_submitting_order), null);
			submitView.setEnabled(false);
		}
	}
	
	private void showToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Turns the wheel positions into seconds since the epoch in the default time zone. The date
	 * comes from dateOptions at forOrderDay, and the hour comes from hourOptions at dayIndex,
	 * which holds the hour wheel position. For example, today with hour index 3 and minute index 2
	 * parses as 10:30 today.
	 */
	private void updateServiceTime() {
		Calendar calendar = Calendar.getInstance();
		SimpleDateFormat date_format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		long ts = calendar.getTimeInMillis() / 1000;

		String date = (String) dateOptions.get(forOrderDay);
		// Day position 0 has an empty date and means the immediate option, stored as 0.
		if (TextUtil.isEmpty(date))
			requestTime = "0";
		else {
			String timeStr = date + " " + hourOptions[dayIndex] + ":"
					+ minuteOptions[minuteIndex];

			try {
				Date ymdhm = date_format.parse(timeStr);
				requestTime = ymdhm.getTime() / 1000 + "";
			} catch (ParseException e) {
			}
		}

		// A time already past becomes 0, the same value as the immediate option.
		if (Long.parseLong(requestTime) < ts)
			requestTime = "0";
	}

	/**
	 * Recreated by each showTimePicker call; onClick reads them when the time confirm button is
	 * pressed.
	 */
	WheelView dayWheel;
	WheelView hourWheel;
	WheelView minuteWheel;

	private Button timeConfirmButton;
	private Button timeCancelButton;

	/**
	 * Inflates a fresh picker each time; setupTimeWheels restores the last positions from the
	 * fields before the popup is shown.
	 */
	private void showTimePicker() {
		View timeRootView = LayoutInflater.from(this).inflate(
				R.layout.wheel_time, null);
		timeConfirmButton = (Button) timeRootView
				.findViewById(R.id.wheel_confirm_time_button);
		timeConfirmButton.setOnClickListener(this);

		timeCancelButton = (Button) timeRootView
				.findViewById(R.id.wheel_cancel_time_button);
		timeCancelButton.setOnClickListener(this);

		dayWheel = (WheelView) timeRootView.findViewById(R.id.day);
		hourWheel = (WheelView) timeRootView.findViewById(R.id.hour);
		minuteWheel = (WheelView) timeRootView.findViewById(R.id.mins);

		setupTimeWheels();
		popupWindow = new PopupWindow(timeRootView,
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setFocusable(true);
		popupWindow.showAtLocation(timeConfirmButton,
				Gravity.FILL, 0, 0);
	}

	/**
	 * Parallel to dateLabels: index 0 is the immediate option with an empty date, index 1 is
	 * today, and 2 to 31 are the following 30 days as yyyy-MM-dd.
	 */
	private List dateOptions = new ArrayList();
	String[] dateLabels = new String[32];
	/**
	 * Holds hours 07 to 17, eleven entries, with index 0 being 07.
	 */
	private String[] hourOptions = new String[11];
	private String[] minuteOptions = { "00", "15", "30", "45" };
	/**
	 * Selected day wheel position; initTimeOptions sets it to 1 (today), or to 2 outside the hour
	 * range.
	 */
	int forOrderDay = 1;
	int currentHour;
	/**
	 * dayIndex tracks the hour wheel position and minuteIndex the minute wheel position; only
	 * initTimeOptions writes the Backup copies.
	 */
	int dayIndex, minuteIndex, dayIndexBackup, minuteIndexBackup;
	/**
	 * Sets each wheel from its stored position and adds a listener that writes the new position
	 * back, so reopening the picker shows the last choice. The hour and minute wheels wrap around
	 * and are hidden while day 0 is selected.
	 */
	private void setupTimeWheels() {
		ObjectArrayWrapper dayAdapter = new ObjectArrayWrapper(dateLabels);
		dayWheel.setAdapter(dayAdapter);
		dayWheel.setCurrentItem(forOrderDay);
		if (forOrderDay == 0) {
			hourWheel.setVisibility(View.GONE);
			minuteWheel.setVisibility(View.GONE);
		} else {
			hourWheel.setVisibility(View.VISIBLE);
			minuteWheel.setVisibility(View.VISIBLE);
		}

		dayWheel.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				forOrderDay = newValue;

				if (forOrderDay == 0) {
					hourWheel.setVisibility(View.GONE);
					minuteWheel.setVisibility(View.GONE);
				} else {
					hourWheel.setVisibility(View.VISIBLE);
					minuteWheel.setVisibility(View.VISIBLE);
				}
			}
		});

		ObjectArrayWrapper hourAdapter = new ObjectArrayWrapper(hourOptions);
		hourWheel.setAdapter(hourAdapter);
		hourWheel.setCurrentItem(dayIndex);
		hourWheel.setCyclic(true);
		hourWheel.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				dayIndex = newValue;
			}
		});

		ObjectArrayWrapper minuteAdapter = new ObjectArrayWrapper(minuteOptions);
		minuteWheel.setAdapter(minuteAdapter);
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
	 * popupMode must be set before this call, since setupWheelAdapter chooses the list and the
	 * start position from it.
	 */
	private void showWheelPopup() {
		View wheelView = LayoutInflater.from(this).inflate(R.layout.wheel_layout, null);
		
		confirmButton = (Button) wheelView.findViewById(R.id.wheel_confirm_button);
		confirmButton.setOnClickListener(this);
		
		cancelButton = (Button) wheelView.findViewById(R.id.wheel_cancel_button);
		cancelButton.setOnClickListener(this);
		
		nameWheel = (WheelView) wheelView.findViewById(R.id.charge_name);
		setupWheelAdapter();
		popupWindow = new PopupWindow(wheelView,
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setFocusable(true);
		popupWindow.showAtLocation(confirmButton, Gravity.FILL, 0, 0);
	}

	/**
	 * Fills the date tables for now, today and 30 more days, builds the hour list, and picks a
	 * default slot at least 30 minutes ahead, rounded up to the next quarter hour. For example, at
	 * 10:40 the target 11:10 rounds to 11:15 today (hour index 4, minute index 1), and at 10:20
	 * the target 10:50 becomes 11:00.
	 */
	private void initTimeOptions() {
		Calendar calendar = Calendar.getInstance();
		long ts = calendar.getTimeInMillis();

		String[] weeks = { "周日", "周一", "周二", "周三", "周四", "周五", "周六" };

		dateLabels[0] = "现在-马上需要";
		dateOptions.add("");

		dateLabels[1] = "\t\t\t\t 今天 \t\t\t\t";
		String dateString = String.format("%4d-%02d-%02d",
				calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
				calendar.get(Calendar.DAY_OF_MONTH));
		dateOptions.add(dateString);

		for (int i = 2; i < 32; i++) {
			// Steps forward by 24 hours in milliseconds from now to reach each later calendar day.
			ts += 24 * 60 * 60 * 1000;
			Date date = new Date(ts);
			int year = date.getYear() + 1900;
			int month = date.getMonth() + 1;
			int day = date.getDate();

			int week = date.getDay();

			String monthStr = month < 10 ? "0" + month : month + "";
			String dayStr = day < 10 ? "0" + day : day + "";
			dateLabels[i] = "\t " + monthStr + "月" + dayStr + "日 \t"
					+ weeks[week] + " \t";

			dateString = String.format("%4d-%02d-%02d", year, month, day);
			dateOptions.add(dateString);
		}

		currentHour = calendar.get(Calendar.HOUR_OF_DAY);
		int currentMinute = calendar.get(Calendar.MINUTE) + 30;
		// At hour 17 the minutes roll over from 45 instead of 60, so any target from 17:45 on
		// becomes 18:00 and falls to the next-day branch below.
		if (currentHour == 17) {
			if (currentMinute >= 45) {
				currentHour += 1;
				currentMinute = 0;
			}
		} else {
			if (currentMinute >= 60) {
				currentHour += 1;
				currentMinute -= 60;
			}
		}

		int index = currentHour - 7;
		// Outside 07:00 to 17:59 the default moves to tomorrow (position 2) at 07, the first hour
		// entry. The minute index then keeps its earlier value.
		if (currentHour >= 18 || currentHour < 7) {
			forOrderDay = 2;
			index = 0;
		} else
			forOrderDay = 1;

		dayIndex = dayIndexBackup = index;

		int label = 7;

		int n = 0;
		for (int i = 7; i < 18; i++) {
			// label equals i at each step, so this yields 07, 08, 09 and then 10 to 17.
			hourOptions[n] = i < 10 ? "0" + label : label + "";
			label++;
			n++;
		}

		// Rounds the target minute up to a quarter: under 15 gives :15, under 30 gives :30, under
		// 45 gives :45, and 45 or more gives :00 of the next hour entry.
		if (forOrderDay != 2) {
			if (currentMinute < 15)
				minuteIndex = minuteIndexBackup = 1;
			else if (currentMinute < 30)
				minuteIndex = minuteIndexBackup = 2;
			else if (currentMinute < 45)
				minuteIndex = minuteIndexBackup = 3;
			else {
				minuteIndex = minuteIndexBackup = 0;
				dayIndex = dayIndexBackup = dayIndex == 11 ? 0 : dayIndex + 1;

				if (dayIndex == 0) {
					forOrderDay = forOrderDay == dateOptions.size() - 1 ? 0
							: forOrderDay + 1;
				}
			}
		}
		minuteIndexBackup = minuteIndex;
	}

	/**
	 * Builds the list for popupMode: the two service mode names, each coupon's name with its date
	 * plus a final no-coupon entry, or payTypeNames. It then restores the last confirmed position
	 * for that mode.
	 */
	private void setupWheelAdapter() {
		ObjectArrayWrapper adp = null;
		if (popupMode == 1)
			adp = new ObjectArrayWrapper(serviceModeNames);
		else if (popupMode == 2) {
			String[] couponNames = new String[availableCoupons.size()+1];
			for (int i = 0; i < availableCoupons.size(); i++) {
				couponNames[i] = ((UserCouponData) availableCoupons.get(i)).couponName + " 有效期"
						+ ((UserCouponData) availableCoupons.get(i)).availableTime.substring(0, 10);
			}
			couponNames[availableCoupons.size()] = "\t\t\t\t 不使用优惠券    \t\t\t\t";
			adp = new ObjectArrayWrapper(couponNames);
		} else if (popupMode == 3)
			adp = new ObjectArrayWrapper(payTypeNames);

		nameWheel.setAdapter(adp);
		if (popupMode == 1)
			nameWheel.setCurrentItem(serviceModeIndex);
		else if (popupMode == 2)
			nameWheel.setCurrentItem(couponIndex);
		else if (popupMode == 3)
			nameWheel.setCurrentItem(payTypeIndex);
	}

	/**
	 * Always closes the progress dialog first. A null result re-enables submit and ends there. For
	 * status 7, a nonzero result shows the server message or a default text, and zero saves the
	 * address and shop history under the app's city id before moving on.
	 */
	@Override
	public void onResponse(int status, BaseData data) {
		if (progressDialog != null) {
			progressDialog.cancel();
			progressDialog = null;
		}
		
		if (data == null) {
			submitView.setEnabled(true);
			return;
		}

		if (status == 7) {
			submitView.setEnabled(true);
			AddOrderResult result = (AddOrderResult) data;
			if (result.result != 0) {
				showToast(TextUtil.isEmpty(result.message) ? getString(R.string.toast_failed_to_submit_order) : result.message);
			} else {
				saveAddressHistory("history_address" + app.cityInfo.cityID, selectedAddress);
				saveShopHistory("history_shop_address" + app.cityInfo.cityID, selectedShop);

				// Route 1 opens driver selection, whose result comes back as request 101 and
				// closes this screen; any other value shows the success dialog.
				if (orderRoute == 1) {
					Intent intent = new Intent();
					intent.setClass(getBaseContext(), ChooseDriverActivity.class);
					intent.putExtra("order_id", result.content.orderId);
					startActivityForResult(intent, 101);
				} else {
					showOrderSuccessDialog();
				}
			}
		}
	}

	/**
	 * Shows a full-size dialog that cannot be cancelled; a Handler on the calling thread dismisses
	 * it after 3000 ms.
	 */
	private void showOrderSuccessDialog() {
		View view = LayoutInflater.from(this).inflate(R.layout.pop_order_success_view, null);
		final Dialog dialog = new Dialog(this, R.style.AppTransparentTheme);
		dialog.setCancelable(false);
		dialog.setContentView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		dialog.show();

		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				dialog.dismiss();
			}
		}, 3000);
	}

	/**
	 * Ignores cancelled results and those without data. Request 80 brings the shop and turns on
	 * the distance display, 81 brings the address and moves cityId to its city, and 101 closes the
	 * screen.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (data == null || resultCode != RESULT_OK)
			return;

		if (requestCode == 80) {
			selectedShop = (CarShopData) data.getSerializableExtra("shop_data");
			useCurrentLocation = false;
			showShopInfo(selectedShop);
		}
		if (requestCode == 81) {
			selectedAddress = (AddressData) data.getSerializableExtra("address");
			cityId = selectedAddress.cityId;
			showAddressText(TextUtil.cityPrefix(selectedAddress.city) + "," + selectedAddress.name + "(" + selectedAddress.address + ")");
		}
		if (requestCode == 101)
			finish();
	}
}
