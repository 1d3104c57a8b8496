/*
 * Collects the details of a car-wash or wash-and-wax order (address, car, contact phone,
 * deep-clean choice, coupon, payment type and optional washer) and sends it to the server.
 * onCreate reads the route and any car from the intent, then fills the payment, coupon and price
 * views from app.userInfo and app.cityInfo. Choosing an address in onActivityResult triggers
 * requestEstimate, and the key 47 reply stores estimateTime, which must be set before submitOrder
 * sends key 7. The key 7 reply either asks the user to pay first or shows a success notice.
 * totalPrice, couponAmount, estimateTime, driverId, address and pickerType are shared across these
 * methods.
 */
package com.evmevik.main.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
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
import com.evmevik.main.data.CarAddData;
import com.evmevik.main.data.CheckAreaData;
import com.evmevik.main.data.DriverData;
import com.evmevik.main.data.MyOrderData;
import com.evmevik.main.data.UserCouponData;
import com.evmevik.main.util.DialogUtils;
import com.evmevik.main.util.JsonUtils;
import com.evmevik.main.util.RequestParams;
import com.evmevik.main.util.RequestSender;
import com.evmevik.main.util.ResponseListener;
import com.evmevik.main.util.TextUtil;
import com.evmevik.main.view.ConfirmDialog;
import com.evmevik.main.view.WheelView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 洗车打蜡下单
 *
 */
@SuppressLint("NewApi")
public class AddCleanActivity extends BaseActivity implements View.OnClickListener,ResponseListener {
	/**
	 * Built anew on each showPicker call and closed by either of its two buttons in onClick.
	 */
	private PopupWindow picker;
	private WheelView wheelView;
	private Button pickerConfirmButton;//确认
	private Button pickerCancelButton;//取消
	/**
	 * Set before showPicker, because both setupPicker and the done button read it to decide
	 * whether the shared wheel holds pay options or coupons.
	 */
	private int pickerType;//1:支付方式，2:优惠卷
	private boolean loaded = true;
	private String couponId = "";//优惠卷id
	/**
	 * Built only by updatePayType for type 0: index 0 is the account pay label and index 1 is
	 * cash, so wheel index 0 maps to payType 0 and any other index maps to 1.
	 */
	private String[] payOptions;//支付信息
	/**
	 * Holds only the user's coupons that pass loadUserInfo's filter; the wheel shows one extra "no
	 * coupon" entry at index couponList.size().
	 */
	private List couponList = null;

	/**
	 * Written only by updatePrice; the shown price is this minus couponAmount, floored at 0.
	 */
	private int totalPrice;
	private TextView titleText;
	private TextView feeNoteText;
	private TextView priceDetailLink;
	private TextView carInfoText;
	private TextView payTypeText;
	private TextView priceText;
	private TextView couponText;
	private TextView estimateText;
	private TextView washAreaText;
	private TextView washRangeText;
	private TextView driverHintText;
	private TextView driverNoText;
	private TextView driverNameText;
	private ImageView payArrow;
	private ImageView couponArrow;
	private ImageView driverArrow;
	private EditText contactPhoneInput;
	private ImageView driverAvatar;
	private ImageView contactPickButton;
	private CheckBox deepCleanCheck;
	/**
	 * Both wheel indexes are kept so the picker reopens on the last confirmed entry.
	 */
	private int payWheelIndex = 0;//支付滑动位置
	private int couponWheelIndex = 0;//优惠卷滑动位置
	private int payType = 0;//选择支付类型
	private List emptyList = new ArrayList();
	private String[] dayOptions = new String[31];
	private String[] hourOptions = new String[24];
	private String[] minuteOptions = new String[]{"00","15","30","45"};
	private int timeIndex = 0;
	private View addressRow;//地址行
	private View infoRow;//附加说明行
	private View couponRow;//优惠卷
	private View payRow;//付款方式
	private View carRow;//车型
	private View driverRow;//司机
	private LinearLayout hiddenContainer;
	private LinearLayout couponContainer;
	private LinearLayout driverContainer;
	private TextView hiddenText;
	/**
	 * Cleared by every requestEstimate and filled only by a successful key 47 reply; the submit
	 * button refuses to send while it is empty.
	 */
	private String estimateTime;//预估时间
	/**
	 * Holds the server message from a failed estimate, so submit can show it instead of asking
	 * again.
	 */
	private String estimateMessage;//预估信息
	private View submitButton;
	private ProgressDialog progressDialog;
	private ImageView placeholderIcon = null;
	private UserCouponData selectedCoupon;
	private AddressData address = null;
	private CarAddData carData = null;
	/**
	 * The coupon amount truncated to int, e.g. 12.5 becomes 12.
	 */
	private int couponAmount = 0;
	/**
	 * Taken from the "type" intent extra; it decides titles, price source and the order_route sent
	 * with both requests.
	 */
	private int orderRoute = 0;//0洗车，1洗车打蜡
	/**
	 * Empty means no washer chosen; it is sent as driver_id with both the estimate and the order.
	 */
	private String driverId = "";
	/**
	 * Kept so showPaymentSuccess can close the pay-first prompt if it is still open.
	 */
	private ConfirmDialog promptDialog = null;
    String orderId = "";//订单id
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_add_car_clean);
		orderRoute = getIntent().getIntExtra("type", 0);
		// Without "cardata" carData stays null, and submit then asks the user to choose a car.
		if (getIntent().hasExtra("cardata")) {
			carData = (CarAddData) getIntent().getSerializableExtra("cardata");
		}
		//地址选择
		addressRow = findViewById(R.id.viewAddress);
		addressRow.setOnClickListener(this);
		//附加说明行
		infoRow = findViewById(R.id.addNote);
		//优惠卷选择
		couponRow = findViewById(R.id.viewCoupon);
		couponRow.setOnClickListener(this);
		//付款方式选择
		payRow = findViewById(R.id.viewPayment);
		payRow.setOnClickListener(this);
        //车型选择
		carRow = findViewById(R.id.viewCar);
		carRow.setOnClickListener(this);
		//司机选择
		driverRow = findViewById(R.id.chooseWorker);
		driverRow.setOnClickListener(this);
		//设置车型
		carInfoText = (TextView)findViewById(R.id.txt_car);
		//手机号码
		contactPhoneInput = (EditText)findViewById(R.id.txt_phone);
		//选择联系人
		contactPickButton = (ImageView)findViewById(R.id.btnPickContact);
		contactPickButton.setOnClickListener(this);
		//是否深度清洗
		deepCleanCheck = (CheckBox)findViewById(R.id.chkDeepClean);
		hiddenText = (TextView)findViewById(R.id.txtHiddenPrice);
		// The hidden-price text stays gone while its container is shown.
		hiddenText.setVisibility(View.GONE);
		//费用描述
		hiddenContainer = (LinearLayout)findViewById(R.id.viewHiddenPrice);
		hiddenContainer.setVisibility(View.VISIBLE);
		//标题
		titleText = (TextView)findViewById(R.id.titleAdditional);
		//费用信息描述
		feeNoteText = (TextView)findViewById(R.id.txtFeeDescribe);
		//预计完成时间
		estimateText = (TextView)findViewById(R.id.txtEstimate);
		//显示或隐藏优惠卷的箭头
		couponArrow = (ImageView)findViewById(R.id.arrowCoupon);
		//支付方式
		payTypeText = (TextView)findViewById(R.id.txt_payment);
		//选择优惠卷
		couponText = (TextView)findViewById(R.id.txt_coupon);
		//费用按钮
		priceDetailLink = (TextView)findViewById(R.id.txtChargeDetailLink);
		priceDetailLink.setOnClickListener(this);
		//显示或隐藏支付箭头
		payArrow = (ImageView)findViewById(R.id.arrowPayment);
		//显示费用
		priceText = (TextView)findViewById(R.id.txt_money);
		//服务区域
		washAreaText = (TextView)findViewById(R.id.txtGuideArea);
		//服务范围
		washRangeText = (TextView)findViewById(R.id.txtGuideRange);
		//优惠卷模块
		couponContainer = (LinearLayout)findViewById(R.id.viewCouponContainer);
		//司机模块
		driverContainer = (LinearLayout)findViewById(R.id.viewChooseWorkerContainer);
		//司机提示
		driverHintText = (TextView)findViewById(R.id.txt_noSelectWorker);
		//司机工号
		driverNoText = (TextView)findViewById(R.id.txt_driver_num);
		//司机名称
		driverNameText = (TextView)findViewById(R.id.txt_driver_name);
		driverAvatar = (ImageView)findViewById(R.id.img_driver);
		//设置司机箭头
		driverArrow = (ImageView)findViewById(R.id.chooseWorkerArrow);

		//支付方式
		payType = app.userInfo.payType;
		//更新支付方式界面数据
		updatePayType(payType);
		//加载用户优惠卷等
		loadUserInfo();
		//设置界面元素内容
		refreshOrderViews();
		//提交按钮
		submitButton = findViewById(R.id.btnSubmitOrder);
		// The submit listener is attached only after refreshOrderViews, so its checks run against
		// the views already filled.
		submitButton.setOnClickListener(this);
		//改变深度清洗事件
		deepCleanCheck.setOnCheckedChangeListener(new AddCleanCheckedListener(this));
	}

	/**
	 * Keeps coupons whose coupon_service is 8, or 9 with isActive equal to 1. For stored coupons
	 * with service 8, 9 inactive and 9 active, the first and third are kept. The first kept coupon
	 * is preselected, so the opening price is already discounted. When none are kept, couponId and
	 * selectedCoupon are cleared and the row is hidden. The whole coupon section is hidden only
	 * when the user's payType is 1.
	 */
	private void loadUserInfo(){
		List couponListData = app.userInfo.couponList;
		couponList = new ArrayList();
		if(couponListData.size() > 0){
			for(int i = 0;i < couponListData.size();i++){
				int coupon_service = ((UserCouponData) couponListData.get(i)).coupon_service;
				if(coupon_service == 8 || (coupon_service == 9 && ((UserCouponData) couponListData.get(i)).isActive == 1)){
					couponList.add(couponListData.get(i));
				}
			}
			if(couponList.size() > 0){
				couponContainer.setVisibility(View.VISIBLE);
				couponRow.setVisibility(View.VISIBLE);
				couponArrow.setVisibility(View.VISIBLE);
				UserCouponData coupon = (UserCouponData) couponList.get(0);
				// Shows only the first 10 characters of availableTime after the validity label.
				couponText.setText(coupon.couponName + "(有效期" + coupon.availableTime.substring(0, 10) + ")");
				couponId = coupon.dataID;
				couponAmount = (int)coupon.amount;
				selectedCoupon = coupon;
			}else{
				if(app.userInfo.payType == 1){
					couponContainer.setVisibility(View.GONE);
				}
				couponRow.setVisibility(View.GONE);
				couponId = "";
				selectedCoupon = null;
			}
		}else{
			if(app.userInfo.payType == 1){
				couponContainer.setVisibility(View.GONE);
			}
			couponRow.setVisibility(View.GONE);
			couponId = "";
			selectedCoupon = null;
		}
	}

	/**
	 * For type 0 the label comes from the "payString" preference. A positive "balance" preference
	 * is appended unless the label is "后付费", e.g. balance "20.5" gives label(余额￥20.5). Any other
	 * type hides the payment row and leaves payOptions unset.
	 */
	private void updatePayType(int type) {
		if(type == 0){
			payRow.setVisibility(View.VISIBLE);
			payArrow.setVisibility(View.VISIBLE);
			String payString = prefs.getString("payString");
			String balance = prefs.getString("balance");
			if (!TextUtil.isEmpty(balance) && Float.parseFloat(balance) > 0.0F
					&& !payString.equals("后付费")) {
				payString = payString + "(余额￥" + balance + ")";
			}
			payTypeText.setText(payString);
			payOptions = new String[2];
		    payOptions[0] = payString;
		    payOptions[1] = "现金支付";
		}else{//支付方式隐藏
			payRow.setVisibility(View.GONE);
		}
	}

	/**
	 * Must run after loadUserInfo, because updatePrice subtracts the couponAmount that
	 * loadUserInfo preselects. It ends by asking for an estimate, which only goes out once an
	 * address exists.
	 */
	private void refreshOrderViews() {
		washAreaText.setText(app.cityInfo.washArea);
		washRangeText.setText(app.cityInfo.washRange);
		contactPhoneInput.setText(prefs.getString("user_mobile"));

		if (carData != null) {
			carInfoText.setText(carData.carNumber + " "
					+ carData.brandName + " "
					+ carData.modelName + " " + carData.color);
			carInfoText.setTextColor(getResources().getColor(R.color.orange));
		}
		if (orderRoute == 0) {
			titleText.setText("洗车");
			feeNoteText.setText("该费用为洗车费用，您可查看");
		} else {
			titleText.setText("洗车打蜡");
			feeNoteText.setText("该费用为洗车+打蜡，您可查看");
		}
		updatePrice();
		requestEstimate();
	}

	/**
	 * Plain wash uses washPrice, plus deepCleanPrice when the box is checked; wash-and-wax uses
	 * waxPrice alone. Example: washPrice 30, deepCleanPrice 20, checked, coupon 10 gives
	 * totalPrice 50 and shows 40.
	 */
	final void updatePrice() {
		if (orderRoute == 0) {//普通洗车
			if(deepCleanCheck.isChecked()){//需深度清洗
				//洗车费用+深度清洗费用
				totalPrice = app.cityInfo.washPrice + app.cityInfo.deepCleanPrice;
			}else{
				//无须深度清洗，洗车费用
				totalPrice = app.cityInfo.washPrice;
			}
		} else {//洗车打蜡
			totalPrice = app.cityInfo.waxPrice;
		}
		// A coupon larger than the price shows 0, not a negative amount, e.g. 30 minus 60 shows 0.
		priceText.setText((new StringBuilder(String.valueOf(totalPrice - couponAmount > 0 ? totalPrice - couponAmount : 0))).toString());
	}

	/**
	 * Shows the chosen address in the header and colors it orange to mark it as filled.
	 */
	private void setHeaderText(String text) {
		TextView headerView = (TextView) findViewById(R.id.tabsText);
		headerView.setText(text);
		headerView.setTextColor(getResources().getColor(R.color.orange));
	}
	//历史地址保存
	private void saveAddressHistory(String key, AddressData address) {
		List list = new ArrayList();
		list.add(address);
		String string = prefs.getString(key);
		if (!TextUtil.isEmpty(string)) {
			try {
				JSONArray jsonArray = new JSONArray(string);
				for(int i = 0;i < jsonArray.length();i++){
					JSONObject jsonObject = (JSONObject) jsonArray.get(i);
					AddressData address2 = new AddressData();
					address2.address = jsonObject.getString("address");
					address2.city = jsonObject.getString("city");
					address2.cityId = jsonObject.getInt("cityId");
					address2.name = jsonObject.getString("name");
					address2.longitude = jsonObject.getDouble("longitude");
					address2.latitude = jsonObject.getDouble("latitude");
					address2.phoneNum = jsonObject.getString("phoneNum");
					address2.editDetail = jsonObject.getString("editDetail");
					// An entry with both the same address and the same editDetail is skipped, so
					// reusing an address moves it to the front instead of storing it twice.
					if (!address.address.equals(address2.address)
							|| (!address.editDetail.equals(address2.editDetail))) {
						list.add(address2);
					}
					if(list.size() > 8){
						break;
					}
				}
			} catch (JSONException e) {}
		}
		prefs.putString(key, JsonUtils.toJson(list));
	}

	/**
	 * One handler serves the form rows and the picker buttons wired in showPicker. Request codes
	 * 81, 84, 1 and 87 are matched again in onActivityResult.
	 */
	@Override
	public void onClick(View view) {
		int id = view.getId();
		Intent intent = new Intent();
		switch(id){
        case R.id.viewAddress://选择地址
        	intent.setClass(getBaseContext(), UserAddressActivity.class);
			intent.putExtra("startOrFinish", 2);
			startActivityForResult(intent, 81);
			break;
        case R.id.viewCar://选择车型
        	intent.setClass(getBaseContext(), CarNumInformationActivity.class);
			intent.putExtra("tag", 1);
			startActivityForResult(intent, 84);
			break;
        case R.id.btnPickContact://选择联系人
        	Intent pickContactIntent = new Intent(Intent.ACTION_PICK);  
        	pickContactIntent.setType("vnd.android.cursor.dir/contact");
        	// 启动 
        	startActivityForResult(pickContactIntent, 1);
			break;
        case R.id.chooseWorker://选择司机
        	// The washer chooser gets the current address, which may still be null, plus the route
        	// and the deep-clean flag as 0 or 1.
        	boolean deepClean = deepCleanCheck.isChecked();
        	int isDeepClean = 0;//不做深层清洗
        	if(deepClean){
        		isDeepClean = 1;//做深层清洗
        	}
        	intent.setClass(getBaseContext(), ChooseWorkerActivity.class);
        	intent.putExtra("addressData", address);
        	intent.putExtra("orderRoute", orderRoute);//洗车类型
        	intent.putExtra("deepClean", isDeepClean);//是否深度清洗
    		startActivityForResult(intent, 87);
			break;
        case R.id.viewPayment://选择支付类型
        	// The pay picker opens only when the user's payType is not 1.
        	if(app.userInfo.payType != 1){
        		pickerType = 1;
        		showPicker();
        	}
			break;
        case R.id.viewCoupon://选择优惠卷
        	pickerType = 2;
        	// The coupon picker opens only when loadUserInfo kept at least one coupon.
        	if(couponList != null && couponList.size() > 0){
        		showPicker();
			}
			break;
        case R.id.txtChargeDetailLink://查看费用
        	intent.setClass(this, ChargeDetailActivity.class);
        	intent.putExtra("service_type", 8);
			// plane_price is added only when the price is positive.
			if(totalPrice > 0){
				intent.putExtra("plane_price", totalPrice);
			}
        	if(selectedCoupon != null){
        		intent.putExtra("coupon_data", selectedCoupon);
        	}
        	startActivity(intent);
			break;
        // Checks run in a fixed order: address, car, non-empty phone, then exactly 11 characters.
        // After that an estimate is required. With no estimate and no message, it asks again; with
        // a message, it shows the message and does not send.
        case R.id.btnSubmitOrder://提交订单
        	String phone = contactPhoneInput.getText().toString().trim();
    		if(address == null){
    			showToast(getString(R.string.prompt_choose_address));
    		}else if(carData == null){
    			showToast(getString(R.string.prompt_choose_car));
    		}else if(TextUtil.isEmpty(phone)){
    			showToast("请输入联系人号码！");
    		}else if(phone.length() != 11){
    			showToast("联系人号码格式不正确！");
    		}else{
    			if(TextUtil.isEmpty(estimateTime)){
    				if(TextUtil.isEmpty(estimateMessage)){
						showToast("正在计算预估时间，请稍候...");
						requestEstimate();
					}else{
						showToast(estimateMessage);
					}
				}else{
					submitOrder(0);
				}
    		}
			break;
        // Applies the wheel's current entry for whichever picker is open, then closes the popup.
        case R.id.btnPickerDone://确认事件
        	if(pickerType == 1){//切换支付方式
        		payWheelIndex = wheelView.getCurrentItem();
        		payTypeText.setText(payOptions[payWheelIndex]);
        		if (payWheelIndex == 0) {
        			payType = 0;
        			payArrow.setVisibility(View.VISIBLE);
        		} else {
        			payType = 1;
        			payArrow.setVisibility(View.VISIBLE);
        		}
        	}else if(pickerType == 2){//切换优惠卷
        		couponWheelIndex = wheelView.getCurrentItem();
        		// With 2 coupons the wheel has 3 entries, so index 2 is the "no coupon" entry;
        		// choosing it clears the coupon and sets the discount to 0.
        		if (wheelView.getCurrentItem() == couponList.size()) {
        			selectedCoupon = null;
        			couponId = "";
        			couponText.setText(wheelView.getCurrentItemValue().trim());
        			couponAmount = 0;
        		}else{
        			selectedCoupon = (UserCouponData) couponList.get(couponWheelIndex);
        			couponText.setText(selectedCoupon.couponName + "(有效期"
        					+ selectedCoupon.availableTime.substring(0, 10) + ")");
        			couponId = selectedCoupon.dataID;
        			couponAmount = (int)selectedCoupon.amount;
        		}
        		// Reuses the stored totalPrice, so the deep-clean state is not read again here.
        		priceText.setText((new StringBuilder(String.valueOf(totalPrice - couponAmount > 0 ? totalPrice - couponAmount : 0))).toString());
        	}
        	picker.dismiss();
			break;
        case R.id.btnPickerCancel://取消事件
        	picker.dismiss();
			break;
        case R.id.viewBalance://个人主界面我的余额
        	intent.setClass(getBaseContext(),UserBalanceActivity.class);
        	startActivity(intent);
			break;
        case R.id.btnShare://个人主界面我的邀请
        	intent.setClass(getBaseContext(),UserShareMenuActivity.class);
			startActivity(intent);
			break;
		}

	}

	/**
	 * The callers above check that address and carData are set first. match is passed straight
	 * through, and onClick sends 0.
	 */
	private void submitOrder(int match) {
		int isDeepClean = 0;
		boolean deepClean = deepCleanCheck.isChecked();
		if(deepClean){
			isDeepClean = 1;
		}
		RequestParams requestParams = new RequestParams();
		requestParams.put("user_id", prefs.getInt("user_id"));
		requestParams.put("user_token", prefs.getString("user_token"));
		requestParams.put("service_type", 8);
		requestParams.put("order_route", orderRoute);//订单类型:0洗车，1洗车打蜡
		// The city is cut just before "市". For example, "北京市" becomes "北京". Without it, the
		// whole city is sent.
		requestParams.put("departure", TextUtil.urlEncode(TextUtil.cityPrefix(address.city) + ","
				+ address.name + "(" + address.address + address.editDetail + ")"));//出发地点:城市,名称(详细地址)
		requestParams.put("depart_longitude", address.longitude);
		requestParams.put("depart_latitude", address.latitude);
		requestParams.put("driver_num", "1");//司机数量
		requestParams.put("driver_id", driverId);//司机ID
		// Empty when no coupon is selected.
		requestParams.put("coupon_data", couponId);//用户所选优惠卷id
		requestParams.put("comment", "");//注释为空
		requestParams.put("pay_type", payType);//支付方式
		requestParams.put("contacts_mobile", contactPhoneInput.getText().toString().trim());//手机号码
		requestParams.put("car_id", carData.carId);//车辆ID
		requestParams.put("deep_clean", isDeepClean);//是否做深层清洗
		requestParams.put("estimate_time", estimateTime);//预估完成时间
		requestParams.put("match", match);
		requestParams.put("pay_advance", 1);
		// The progress dialog and the disabled button appear only if send reports the request as
		// sent; onResponse closes the dialog and enables the button again.
		if (RequestSender.send(7,requestParams, this)) {
			progressDialog = DialogUtils.showProgressDialog(this,getString(R.string.send_order), null);
			submitButton.setEnabled(false);
		}

	}
	private void showToast(String message){
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}
	/**
	 * Inflates a fresh layout each time and routes its done and cancel buttons back to onClick. It
	 * fills the wheel, then shows the popup focusable at full size.
	 */
	private void showPicker() {
		View pickerView = LayoutInflater.from(this).inflate(R.layout.layout_time_picker, null);
		pickerConfirmButton = (Button)pickerView.findViewById(R.id.btnPickerDone);
		pickerConfirmButton.setOnClickListener(this);
		pickerCancelButton = (Button)pickerView.findViewById(R.id.btnPickerCancel);
		pickerCancelButton.setOnClickListener(this);
		wheelView = (WheelView)pickerView.findViewById(R.id.wheel_view_wv);
		setupPicker();
		picker = new PopupWindow(pickerView, 
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		picker.setBackgroundDrawable(new BitmapDrawable());
		picker.setFocusable(true);
		picker.showAtLocation(pickerConfirmButton, Gravity.FILL, 0, 0);
	}

	/**
	 * With 2 coupons this builds 3 labels, the last being the padded "no coupon" text that the
	 * done button trims. The wheel then jumps back to the last confirmed index.
	 */
	private void setupPicker() {
		ObjectArrayWrapper adapter = null;
		if(pickerType == 1){
			adapter = new ObjectArrayWrapper(payOptions);
		}else if(pickerType == 2){
			String [] couponName = new String[couponList.size() + 1];
			for(int i = 0;i < couponList.size(); i++){
				couponName[i] = ((UserCouponData) couponList.get(i)).couponName
						+ " 有效期" + ((UserCouponData) couponList.get(i)).availableTime.substring(0, 10);
			}
			couponName[couponList.size()] = "\t\t\t\t 不使用优惠券    \t\t\t\t";
			adapter = new ObjectArrayWrapper(couponName);
		}
		wheelView.setAdapter(adapter);
		if(pickerType == 1){
			wheelView.setCurrentItem(payWheelIndex);
		}else if(pickerType == 2){
			wheelView.setCurrentItem(couponWheelIndex);
		}
	}

	/**
	 * A delivered intent carrying payOk true means payment finished, so the success message is
	 * shown.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Bundle extras = intent.getExtras();//支付完成后带回payOk
		if (extras != null && extras.containsKey("payOk") && extras.getBoolean("payOk")) {
			showPaymentSuccess();
		}
	}

	private void showPaymentSuccess() {
		if(promptDialog != null){
			promptDialog.dismiss();
		}
		// The message dialog's button is handled by CarWashRedirectCallback.
		DialogUtils.showMessageDialog(this, "提醒", "您好，您已完成支付，订单已提交，您可在“我的订单”中查看订单状态。", new CarWashRedirectCallback(this), "知道了");
	}

	/**
	 * Any reply closes the progress dialog first. A null reply clears estimateMessage and enables
	 * submit again.
	 */
	@Override
	public void onResponse(int key, BaseData data) {
		if (progressDialog != null) {//关闭progressDialog
			progressDialog.cancel();
			progressDialog = null;
		}
		if(data == null){
			estimateMessage = "";
			submitButton.setEnabled(true);
		}else{
			if(key == 7){//创建订单
				AddOrderResult order = (AddOrderResult)data;
				submitButton.setEnabled(true);
				// A non-zero result shows the server message, or the default failure text when the
				// message is empty.
				if(order.result != 0){
					showToast(TextUtil.isEmpty(order.message) ? getString(R.string.request_failed) : order.message);
				}else{
					// History is stored per city by appending app.cityInfo.cityID to the key, and
					// only for accepted orders.
					saveAddressHistory("clean_history_address" + app.cityInfo.cityID, address);
					// State 97 builds an order summary for the pay-first prompt, whose callbacks
					// both receive it.
					if(order.content.orderState == 97){//未支付
					    MyOrderData mooddata = new MyOrderData();
					    orderId = order.content.orderId;
					    mooddata.order_id = order.content.orderId;
					    mooddata.service_type = order.content.serviceType;
					    mooddata.amount_cash = order.content.amountCash;
					    mooddata.order_state = order.content.orderState;
					    promptDialog = DialogUtils.showConfirmDialog(
								this,
								"提醒",
								"您好，上门洗车服务需要先完成订单支付才能下单！",
								new OrderConfirmCallback(this,mooddata),
								new AddCleanConfirmListener(this,mooddata),
								"前去支付",
								"不下单了",
								1
								);
						
					}else{
						String orderId = order.content.orderId;
						// A plain wash without deep clean first shows a notice about where the car
						// is parked; every other order goes straight to showOrderSuccess.
						if(orderRoute == 0 && !deepCleanCheck.isChecked()){
							DialogUtils.showMessageDialog(
									this,
									"下单成功",
									"如您的车辆停放位置不适合我们洗车作业，烦请您将车挪至合适地点。",
									new AddCleanConfirmListener2(this,orderId),
									"知道了"
									);
						}else{
							showOrderSuccess(orderId);
						}
					}
				}
			}else if(key == 47){//预估订单服务完成时间
				// On success, estimate_time2 is stored for the order request and estimate_time is
				// shown. The washer row is shown only if washers are listed. On failure, the
				// stored time is cleared, the message is kept for submit and the washer row is
				// hidden.
				CheckAreaData area = (CheckAreaData)data;
				if(area.result == 0){
					estimateMessage = "";
					estimateTime = area.content.estimate_time2;
					estimateText.setText("约" + area.content.estimate_time + "前完成服务");
					estimateText.setTextColor(getResources().getColor(R.color.orange));
					if(area.content.washer_list.size() > 0 ){
						driverRow.setVisibility(View.VISIBLE);
					}
				}else{
					estimateTime = "";
					estimateMessage = area.message;
					estimateText.setText(area.message);
					estimateText.setTextColor(getResources().getColor(R.color.orange));
					driverRow.setVisibility(View.GONE);
				}
			}else if(key == 15){
				//订单信息返回后回到洗车主界面
				Intent intent = new Intent(this, CarWashActivity.class);
				intent.putExtra("isOk", true);
				startActivity(intent);
				finish();
			}
		}
	}
	//跳转支付界面
	void openOrderPay(MyOrderData mooddata) {
		// The order summary is passed under "order".
		Intent intent = new Intent(getBaseContext(), OrderPayActivity.class);
		intent.putExtra("order", mooddata);
		startActivity(intent);
	}
    /**
     * 请求订单信息，返回后跳转洗车主界面
     */
    final void requestOrderStatus(String orderId){
    	// The reply is handled under key 15 in onResponse.
    	RequestParams requestParams = new RequestParams();
		requestParams.put("user_id", prefs.getInt("user_id"));
		requestParams.put("user_token", prefs.getString("user_token"));
		requestParams.put("order_id", orderId);
		RequestSender.send(15,requestParams, this);
    }
	/**
	 * Clears the stored estimate and shows grey placeholder text first, so submit stays blocked
	 * until a new reply arrives. The request is sent only once an address is chosen. Example: with
	 * deep clean checked and no washer chosen, it sends deep_clean 1 and an empty driver_id.
	 */
	final void requestEstimate() {
		estimateTime = "";
		estimateText.setText("订单信息完整后为您预估服务完成时间");
		estimateText.setTextColor(getResources().getColor(R.color.btnGray));
		if(address != null){
			int isDeepClean = 0;
			boolean deepClean = deepCleanCheck.isChecked();
			if(deepClean){
				isDeepClean = 1;
			}
			RequestParams requestParams = new RequestParams();
			requestParams.put("user_id", prefs.getInt("user_id"));
			requestParams.put("user_token", prefs.getString("user_token"));
			requestParams.put("longitude", address.longitude);//绝对经度
			requestParams.put("latitude", address.latitude);//绝对纬度
			requestParams.put("order_route", orderRoute);//0洗车,1洗车打蜡
			requestParams.put("deep_clean", isDeepClean);//是否深度清洗
			requestParams.put("driver_id", driverId);//司机ID，默认不需选择司机
			RequestSender.send(47,requestParams, this);
		}
	}

	/**
	 * The dialog cannot be cancelled; the Handler runs AddCleanDoneTask with the dialog and order
	 * id after 3 * 1000 ms, that is 3 seconds.
	 */
	private void showOrderSuccess(String orderId){
		View view = LayoutInflater.from(this).inflate(R.layout.order_success, null);
		Dialog dialog = new Dialog(this, R.style.load_dialog2);
		dialog.setCancelable(false);
		dialog.setContentView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
		dialog.show();
		Handler handler = new Handler();
		handler.postDelayed(new AddCleanDoneTask(this,dialog,orderId), 3 * 1000);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results are handled only with data and RESULT_OK, so a cancelled chooser leaves every
		// field as it was.
		if(data != null && resultCode == RESULT_OK){
			if(requestCode == 81){
				// A new address clears the chosen washer and hides its row, so the next estimate
				// is sent without a driver_id; the row returns if that reply lists washers.
				address = (AddressData) data.getSerializableExtra("address");
				// Same city cut as in submitOrder.
				setHeaderText(TextUtil.cityPrefix(address.city) + "," +
						address.name + "("+address.address+address.editDetail+")");
				//设置地址后司机隐藏
				driverRow.setVisibility(View.GONE);
				driverId = "";
				requestEstimate();
			}
			if (requestCode == 84){//车型
				carData = (CarAddData) data.getSerializableExtra("cardata");
				carInfoText.setText(carData.carNumber + " "
						+ carData.brandName + " "
						+ carData.modelName + " " + carData.color);
				carInfoText.setTextColor(getResources().getColor(R.color.orange));
			}
			if(requestCode == 1){//代表成功选择好某个手机号
				// 得到ContentResolver对象 
				ContentResolver cr = getContentResolver(); 
				// The picked contact's _ID is read first, then its phone rows are queried by
				// contact_id.
				Cursor cursor = managedQuery(data.getData(),null, null, null, null);
				//移动到第一位
				cursor.moveToFirst();
				cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
				String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
				//根据联系人id查找号码
				Cursor phone = cr.query(
						ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
						"contact_id = ?", new String[]{contactId}, null);
				// Each number found overwrites the field, so a contact with several numbers leaves
				// the last one shown.
				while (phone.moveToNext()) { 
					String strPhoneNumber = phone.getString(phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
					//设置手机号码。这里只留数字
					strPhoneNumber = strPhoneNumber.replaceAll("[^0-9]", "");
					// Only the last 11 characters are kept. For example, "8613812345678" (13
					// characters) becomes "13812345678", which passes the 11-character check on
					// submit.
					if(strPhoneNumber.length() > 11){
						strPhoneNumber = strPhoneNumber.substring(strPhoneNumber.length() - 11, strPhoneNumber.length());
					}
					contactPhoneInput.setText(strPhoneNumber);
				}
				phone.close();
			}
			if(requestCode == 87){//去选择司机
				// The washer id is stored as a string for later requests; the avatar is loaded
				// from the "static_url" preference, and the estimate is requested again with that
				// washer.
				DriverData WorkerData = (DriverData) data.getSerializableExtra("worker");
				driverId = WorkerData.driverID + "";
				driverHintText.setText("已选洗车工");
				driverContainer.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(
						TextUtil.getDriverThumbUrl(prefs.getString("static_url"), WorkerData.driverID), driverAvatar);
				driverNoText.setText(WorkerData.driverNo);
				driverNameText.setText(WorkerData.driverName);
				driverArrow.setVisibility(View.GONE);
				requestEstimate();
			}
		}
	}
}
