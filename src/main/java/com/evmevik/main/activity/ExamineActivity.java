/*
 * Drives the annual-inspection order screen: it reads the fee data, car year, proxy flag and city
 * id from the launching intent, shows a header image, picks the user's usable coupons and restores
 * the last address saved for the current city. The user then picks a time, coupon or payment type
 * in popup wheel pickers, all of which report back to onClick. Submitting checks the address and
 * time, sends request command 7, and onResponse saves the address history and shows a closing
 * dialog. The fields totalFee and couponDeduction together decide the shown fee; pickerType tells
 * the shared OK button which picker is open; the one popup field holds whichever picker is
 * showing.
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
import android.widget.Button;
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
import com.evmevik.main.data.CarExamineData;
import com.evmevik.main.data.UserCouponData;
import com.evmevik.main.util.DialogUtils;
import com.evmevik.main.util.JsonUtils;
import com.evmevik.main.util.RequestParams;
import com.evmevik.main.util.RequestSender;
import com.evmevik.main.util.ResponseListener;
import com.evmevik.main.util.TextUtil;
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
 * 年审界面
 */
public class ExamineActivity extends BaseActivity implements View.OnClickListener, ResponseListener  {
	
	/**
	 * Fee breakdown from the intent extra; updateTotalFee reads it unconditionally, so the screen
	 * relies on this extra being present.
	 */
	private CarExamineData examineData;
	private int carYear;
	/**
	 * Zero leaves proxyFee out of the total; it is also sent as need_proxy and passed on to the
	 * charge detail screen.
	 */
	private int needProxy;
	/**
	 * Sent only as city_id; the address history key uses app.cityInfo.cityID instead.
	 */
	private int cityId;
	
	private View addressRow;
	private View timeRow;
	private View couponRow;
	private View payTypeRow;
	private TextView feeText;
	private TextView timeText;
	private ImageView couponArrow;
	private TextView couponText;
	private View couponDivider;
	
	private TextView payTypeText;
	private TextView chargeDetailText;
	
	private boolean firstLoad = true;
	private int totalFee;
	/**
	 * Empty when no coupon is chosen, and sent as coupon_data in that form.
	 */
	private String couponId = "";
	private List coupons = null;
	private LinearLayout couponLayout;
	
	private LinearLayout placeholderLayout = null;
	private TextView addressHint = null;
	private TextView addressText;

	private ImageView headerImage;
	private FrameLayout bannerLayout;
	private TextView paintIntroButton;
	
	private ImageView arrowIcon = null;
	private ImageView payTypeArrow;
	
	private String[] payTypeItems;
	/**
	 * payTypeIndex and couponIndex remember the last wheel choice so that reopening a picker
	 * starts there; couponIndex equal to coupons.size() means the trailing "no coupon" entry.
	 */
	private int payTypeIndex = 0;
	private int couponIndex = 0;
	/**
	 * Sent as pay_type: 0 for the first pay choice, 1 for any other.
	 */
	private int payTypeFlag = 0;
	
	//选择出发时间
	private List dateList = new ArrayList();
	/**
	 * Thirty-one wheel labels, index 0 for today and one per later day; dateList holds the
	 * matching yyyy-MM-dd string at the same index, which computeRequestTime parses.
	 */
	String[] dayItems = new String[31];
	/**
	 * Index i stands for hour 7 + i, so the nine entries run from "07" to "15".
	 */
	private String[] hourItems = new String[9];
    private String[] minuteItems = new String[]{"00", "15", "30", "45"};
    int dayIndex = 0;
    int hourIndex;
    int defaultHourIndex;
    int minuteIndex;
    int defaultMinuteIndex;
	int hour;
	
	private View submitButton;
	
	//选择地址
	private AddressData address;

	//优惠券的金额
	private int couponDeduction;
	
	//时间
	private String requestTime;
	
	private PopupWindow popup;
	
	//time选择
    WheelView dayWheel;
    WheelView hourWheel;
    WheelView minuteWheel;
    
  	//coupon选择
  	private WheelView couponWheel;
  	/**
  	 * 1 when the shared wheel shows pay types and 2 when it shows coupons; btn_ok branches on it.
  	 */
  	private int pickerType;
  	private Button timeConfirmButton;
  	private Button timeCancelButton;
  	private Button couponConfirmButton;
  	private Button couponCancelButton;
  	private ProgressDialog progressDialog;
  	/**
  	 * Passed to the charge detail screen only when non-null.
  	 */
  	private UserCouponData selectedCoupon;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(2130903075);
	    
	    if (getIntent().hasExtra("examineData")) {
	    	examineData = (CarExamineData)getIntent().getSerializableExtra("examineData");
	    }
	    carYear = getIntent().getIntExtra("carYear", 0);
	    needProxy = getIntent().getIntExtra("needProxy", 0);
	    cityId = getIntent().getIntExtra("cityId", 0);
	    
	    // Every row and button registers this activity as its listener, so all taps, including
	    // those inside the popups, go through onClick.
	    addressRow = findViewById(R.id.layout_passenger_address);
	    addressRow.setOnClickListener(this);
	    
	    timeRow = findViewById(R.id.layout_request_time);
	    timeRow.setOnClickListener(this);
	    
	    couponRow = findViewById(R.id.layout_coupon_row);
	    couponRow.setOnClickListener(this);
	    
	    payTypeRow = findViewById(R.id.layout_pay_type_row);
	    payTypeRow.setOnClickListener(this);
	    
	    feeText = (TextView)findViewById(R.id.et_request_total_fee);
	    timeText = (TextView)findViewById(R.id.et_request_time);
	    couponArrow = (ImageView)findViewById(R.id.iv_coupon);
	    couponText = (TextView)findViewById(R.id.et_request_coupon_select);
	    couponDivider = findViewById(R.id.layout_coupon_divider);
	    
	    payTypeText = (TextView)findViewById(R.id.et_request_pay_type_select);
	    
	    chargeDetailText = (TextView)findViewById(R.id.tv_charge_detail);
	    chargeDetailText.setOnClickListener(this);
	    
	    addressHint = (TextView)findViewById(R.id.tv_address_hint);
	    payTypeArrow = (ImageView)findViewById(R.id.iv_pay_type);
	    // Only the first choice is shown at start, which matches payTypeIndex 0 and payTypeFlag 0.
	    payTypeItems = payChoices();
	    payTypeText.setText(payTypeItems[0]);
	    addressText = (TextView)findViewById(R.id.tv_address_hint);
	    couponLayout = (LinearLayout) this.findViewById(R.id.layout_coupon);
	    headerImage = (ImageView) findViewById(R.id.iv_header_image);
	    bannerLayout = (FrameLayout)findViewById(R.id.layout_ad_view);
	    int widthPx = app.screenWidth;
	    // The banner height is the screen width divided by 3.4, truncated; a width of 1080 px
	    // gives 317 px.
	    bannerLayout.setLayoutParams(new LinearLayout.LayoutParams(widthPx, (int) (widthPx / 3.4)));
	    paintIntroButton = (TextView)findViewById(R.id.view_paint_intro);
	    paintIntroButton.setOnClickListener(this);
	    
	    String url = prefs.getString("examine_img");
	    
	    // One stub drawable is shown while loading, for an empty URL and on failure; the bitmap is
	    // cached in memory and on disc.
	    DisplayImageOptions options = new DisplayImageOptions.Builder()
	    .showStubImage(2130837831)
		.showImageForEmptyUri(2130837831)
		.showImageOnFail(2130837831)
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
		.displayer(new SimpleBitmapDisplayer())
		.build();
	    
	    ImageLoader.getInstance().displayImage(url, headerImage, options);
	    
	    // Order matters: loadUserInfo sets couponDeduction before loadHistoryAddress ends in
	    // updateTotalFee, and initTimeOptions fills the day and hour arrays before any time picker
	    // can open.
	    loadUserInfo();
	    initTimeOptions();
	    loadHistoryAddress();
	    
	    submitButton = findViewById(R.id.btn_submit);
	    submitButton.setOnClickListener(this);
	}
	
	/**
	 * 加载可用的优惠券
	 */
	private void loadUserInfo() {
		// Keeps only coupons whose coupon_service is 16 or 9 and whose isActive is 1, in list
		// order.
		List couponSums = app.userInfo.couponList;
		coupons = new ArrayList();
		if (couponSums.size() > 0) {
			for (int i = 0; i < couponSums.size(); i++) {
				int couponService = ((UserCouponData) couponSums.get(i)).coupon_service;
				if ((couponService == 16 || couponService == 9) && ((UserCouponData) couponSums.get(i)).isActive == 1) {
					coupons.add((UserCouponData) couponSums.get(i));
				}
			}
			//默认选中第一张有效优惠券
			if (coupons.size() > 0) {
				UserCouponData couponData = (UserCouponData) coupons.get(0);
				couponLayout.setVisibility(View.VISIBLE);
				couponRow.setVisibility(View.VISIBLE);
				couponArrow.setVisibility(View.VISIBLE);
				couponDivider.setVisibility(View.VISIBLE);
				// The label shows the first ten characters of availableTime.
				couponText.setText(couponData.couponName +"(有效期"+ couponData.availableTime.substring(0, 10) + ")");
				couponId = couponData.dataID;
				// The deduction is capped at driverFee; for example, a 30.0 coupon against a
				// driver fee of 20 deducts 20.
				couponDeduction = (int)couponData.amount > examineData.driverFee ? examineData.driverFee : (int)couponData.amount; 
				selectedCoupon = couponData;	
			} else {
				couponLayout.setVisibility(View.GONE);
				couponRow.setVisibility(View.GONE);
				couponId = "";
				couponDeduction = 0;
				selectedCoupon = null;
			}
		} else {
			couponLayout.setVisibility(View.GONE);
			couponRow.setVisibility(View.GONE);
			couponId = "";
			couponDeduction = 0;
			selectedCoupon = null;
		}
	}
	
	/**
	 * 加载地点
	 */
	private void loadHistoryAddress() {
		// The history is a JSON array with the most recent address first, so index 0 is the last
		// one used; an empty array or a missing key makes get or getString throw, and the catch
		// leaves address null.
		String historyAddress = prefs.getString("history_address" + app.cityInfo.cityID);
		if (!TextUtil.isEmpty(historyAddress)) {
			try {
				JSONArray jsonArray = new JSONArray(historyAddress);
				JSONObject jsonObject = (JSONObject) jsonArray.get(0);
				AddressData addressData = new AddressData();
				addressData.address = jsonObject.getString("address");
				addressData.city = jsonObject.getString("city");
				addressData.cityId = jsonObject.getInt("cityId");
				addressData.name = jsonObject.getString("name");
				addressData.longitude = jsonObject.getDouble("longitude");
				addressData.latitude = jsonObject.getDouble("latitude");
				addressData.phoneNum = jsonObject.getString("phoneNum");
				address = addressData;
				// Only the text before "市" is shown; a city without it is shown whole.
				setAddressText(TextUtil.cityPrefix(address.city) + "," + address.name + "(" + address.address
						+ ")");
			} catch (JSONException e) {
			}
		}
		updateTotalFee();
	}
	
	private void updateTotalFee() {
		if (needProxy == 0) {
			// For example, an inspection fee of 100 and a driver fee of 50 give 150, and with
			// needProxy set and a proxy fee of 30 they give 180; a deduction of 50 then shows
			// "￥130". A result below zero shows as 0.
			totalFee = examineData.examineFee + examineData.driverFee;
		} else {
			totalFee = examineData.examineFee + examineData.driverFee + examineData.proxyFee;
		}
		feeText.setText("￥" + ((totalFee-couponDeduction)>0 ? (totalFee-couponDeduction) : 0));
	}
	
	private void setAddressText(String address) {
		TextView temp_address_text = (TextView) this.findViewById(R.id.tv_passenger_address);
		temp_address_text.setText(address);
		temp_address_text.setTextColor(this.getResources().getColor(2131165220));
	}
	
	/**
	 * Builds the new history with the given address first, followed by stored entries whose
	 * address text differs from it. It is written back under the same key that loadHistoryAddress
	 * reads.
	 */
	private void saveHistoryAddress(String key, AddressData address) {
		List addressHistoryList = new ArrayList();
		addressHistoryList.add(address);
		String historyAddress = prefs.getString(key);
		if (!TextUtil.isEmpty(historyAddress)) {
			try {
				JSONArray jsonArray = new JSONArray(historyAddress);
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = (JSONObject) jsonArray.get(i);
					AddressData temp_address = new AddressData();
					temp_address.address = jsonObject.getString("address");
					temp_address.city = jsonObject.getString("city");
					temp_address.cityId = jsonObject.getInt("cityId");
					temp_address.name = jsonObject.getString("name");
					temp_address.longitude = jsonObject.getDouble("longitude");
					temp_address.latitude = jsonObject.getDouble("latitude");
					temp_address.phoneNum = jsonObject.getString("phoneNum");
					if (!address.address.equals(temp_address.address)) {
						addressHistoryList.add(temp_address);
					}
					// Checked after each stored entry, so the saved list holds at most nine
					// addresses; a parse error keeps the entries read so far.
					if (addressHistoryList.size() > 8) {
						break;
					}
				}
			} catch (JSONException e) {
			}
		}
		prefs.putString(key, JsonUtils.toJson(addressHistoryList));
	}
	
	@Override
	public void onClick(View v) {
		int id=v.getId();
		Intent intent=new Intent();
		
		switch(id) {
		case R.id.layout_request_time:
			showTimePicker();
			break;
		case R.id.layout_coupon_row:
			// The coupon picker opens only when at least one coupon passed the filter, and the
			// pay-type picker only when app.userInfo.payType is not 1.
			pickerType = 2;
			if (coupons != null && coupons.size() > 0) {
				showCouponPicker();
			}
			break;
		case R.id.layout_pay_type_row:
			if(app.userInfo.payType != 1) {
				pickerType = 1;
				showCouponPicker();
			}
			break;
		case R.id.layout_passenger_address:
			intent.setClass(getBaseContext(), UserAddressActivity.class);
			// Request code 81 is matched in onActivityResult, which replaces the address.
			startActivityForResult(intent, 81);
			
			break;
			
		case R.id.view_about_withdraw:
			
			intent.putExtra("type", 3);
			intent.setClass(getBaseContext(),ServiceAboutActivity.class);
			startActivity(intent);
			
			break;
			
		case R.id.view_paint_intro:
			
			intent.putExtra("type", 2);
			intent.setClass(getBaseContext(),PaintIntroActivity.class);
			startActivity(intent);
			
			break;
		case R.id.btn_submit:
			
			if(address == null) {
				
				showToast(getString(2131296584));
				
			} else if(TextUtil.isEmpty(requestTime)) {
				
				showToast(getString(2131296587));
				
			} else {
				
				submitOrder();
				
			}	
			
			break;
		case R.id.view_share:
			
			intent.setClass(getBaseContext(),UserShareMenuActivity.class);
			startActivity(intent);
			
			break;
		case R.id.view_balance:
			
			intent.setClass(getBaseContext(),UserBalanceActivity.class);
			startActivity(intent);
			
			break;	
			
		case R.id.btn_ok:
			
			// The single OK button serves both uses of the shared wheel, so pickerType must still
			// hold the value set when that picker was opened.
			if (pickerType == 1) {
				payTypeIndex = couponWheel.getCurrentItem();
				payTypeText.setText(payTypeItems[payTypeIndex]);
				if (payTypeIndex == 0) {
					payTypeFlag = 0;
					payTypeArrow.setVisibility(View.VISIBLE);
				} else {
					payTypeFlag = 1;
					payTypeArrow.setVisibility(View.VISIBLE);
				}
			} else if (pickerType == 2) {
				couponIndex = couponWheel.getCurrentItem();
				// The last wheel entry, at index coupons.size(), is the "no coupon" item that
				// setupCouponWheel appends.
				if (couponWheel.getCurrentItem() == coupons.size()) {
					selectedCoupon = null;
					couponId = "";
					couponText.setText(couponWheel.getCurrentItemValue().trim());
					couponDeduction = 0;
				} else {
					selectedCoupon = (UserCouponData) coupons.get(couponIndex);
					couponId = ((UserCouponData) coupons.get(couponIndex)).dataID;
					couponDeduction = (int)((UserCouponData) coupons.get(couponIndex)).amount;
					couponText.setText(selectedCoupon.couponName + "(有效期" + selectedCoupon.availableTime.substring(0, 10) + ")");
					couponId = selectedCoupon.dataID;
					// The final deduction uses the same driverFee cap as loadUserInfo.
					couponDeduction = (int)selectedCoupon.amount > examineData.driverFee ? examineData.driverFee : (int)selectedCoupon.amount;
				}
				// Reuses the totalFee computed at startup; only the deduction changes here.
				feeText.setText("￥" + ((totalFee-couponDeduction)>0 ? (totalFee-couponDeduction) : 0));
			}
			
			popup.dismiss();
	
			break;
			
    	case R.id.btn_datetime_ok:
			
			// The shown text comes from the wheel values, but computeRequestTime reads the
			// dayIndex, hourIndex and minuteIndex fields. In this class those fields are set only
			// by initTimeOptions, and each wheel's changing listener is given this activity.
			String day = dayWheel.getCurrentItemValue();
			String hour = hourWheel.getCurrentItemValue();
			String minute = minuteWheel.getCurrentItemValue();

			String value = day.trim() + " " + hour + ":" + minute;
			
			timeText.setText(value);
			timeText.setTextColor(getResources().getColor(2131165220));
			computeRequestTime();
			popup.dismiss();
	
			break;	
			
    	case R.id.btn_datetime_cancel:
			popup.dismiss();
			break;
    	case R.id.btn_cancel:
    		popup.dismiss();
    		break;
		case R.id.tv_charge_detail:
			intent.setClass(this, ChargeDetailActivity.class);
			intent.putExtra("service_type", 16);
			intent.putExtra("car_year", carYear);
			intent.putExtra("need_proxy", needProxy);
			intent.putExtra("car_examine_data", examineData);
			if (selectedCoupon != null) {
				intent.putExtra("coupon_data", selectedCoupon);
			}
			startActivity(intent);
			break;
			
		default:
			break;
			
		}	
	}
	
	/**
	 * Both checks in the submit case must pass before this runs, so address is non-null here.
	 */
	private void submitOrder() {
		//提交请求
		RequestParams params = new RequestParams();
		params.put("user_id", prefs.getInt("user_id"));
		params.put("user_token", prefs.getString("user_token"));
		params.put("service_type", 16);
		params.put("request_time", requestTime);
		// The departure text uses the same format as the address row and is URL-encoded before it
		// is put in the request.
		params.put("departure", TextUtil.urlEncode(TextUtil.cityPrefix(address.city) + "," + address.name + "(" + address.address
				+ ")"));
		params.put("depart_longitude", address.longitude);
		params.put("depart_latitude", address.latitude);
		params.put("driver_num", "1");
		params.put("driver_id", "");
		params.put("coupon_data", couponId);
		params.put("comment", "");
		params.put("pay_type", payTypeFlag);
		params.put("need_proxy", needProxy);
		params.put("examine_year", carYear);
		params.put("city_id", cityId);
		// The progress dialog and the disabled button only follow a send that returned true.
		// onResponse re-enables the button on every reply, including a null one.
		if (RequestSender.send(7, params, this)) {
			// The progress dialog is kept in a field so that onResponse can cancel it.
			progressDialog = DialogUtils.showProgressDialog(this, getString(2131296595), null);
			submitButton.setEnabled(false);	
		}
		
	}
	
	private void showToast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * Turns the chosen day, hour and minute into epoch seconds stored as text, and sets "0" when
	 * the time is already past. For example, a dateList entry with hourIndex 2 and minuteIndex 1
	 * becomes that date at 09:15 in the default time zone.
	 */
	private void computeRequestTime() {
		Calendar cal = Calendar.getInstance();
		SimpleDateFormat compareFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		long now = cal.getTimeInMillis() / 1000;
		String currentDay = (String) dateList.get(dayIndex);
		// An empty day string also yields "0".
		if(TextUtil.isEmpty(currentDay)) {
			requestTime = "0";
		} else 	{
			currentDay = currentDay + " " + hourItems[hourIndex] + ":" + minuteItems[minuteIndex];
			try {
				// On a parse failure, requestTime keeps its previous value.
				Date date = compareFormat.parse(currentDay);
				requestTime = (date.getTime()/1000) + "";
			} catch (ParseException e) {
				//donothing
			}
		}
		// Compared in whole seconds against the current time taken at the start of this method.
		if(Long.parseLong(requestTime) < now) {
			requestTime = "0";
		}
	}
	
	private void showTimePicker() {
		LayoutInflater inflater = LayoutInflater.from(this);
		// A fresh layout and PopupWindow are built on each open; the new window replaces the
		// previous one in the popup field.
		View timePickerLayout = inflater.inflate(2130903180, null);
			
		timeConfirmButton = (Button) timePickerLayout.findViewById(R.id.btn_datetime_ok);
		timeConfirmButton.setOnClickListener(this);
		
		timeCancelButton = (Button) timePickerLayout.findViewById(R.id.btn_datetime_cancel);
		timeCancelButton.setOnClickListener(this);
		
		dayWheel = (WheelView) timePickerLayout.findViewById(R.id.wv_calendar);
		hourWheel = (WheelView) timePickerLayout.findViewById(R.id.wv_hour);
		minuteWheel = (WheelView) timePickerLayout.findViewById(R.id.wv_minute);
		
		setupTimeWheels();
		
		popup = new PopupWindow(timePickerLayout,LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// On Android, a background drawable together with setFocusable(true) lets the window close
		// on a back press or a touch outside it.
		popup.setBackgroundDrawable(new BitmapDrawable());
		popup.setFocusable(true);
        popup.showAtLocation(timeConfirmButton, Gravity.FILL|Gravity.CENTER_HORIZONTAL, 0, 0);
	}
	
	/**
	 * Each wheel starts at its saved index. The hour and minute wheels wrap around; the day wheel
	 * stops at its ends.
	 */
	private void setupTimeWheels() {
		ObjectArrayWrapper dayAdapter = new ObjectArrayWrapper(dayItems);
		dayWheel.setAdapter(dayAdapter);
		dayWheel.setCurrentItem(dayIndex);
		dayWheel.addChangingListener(new ExamineHourWheelListener(this));
		ObjectArrayWrapper hourAdapter = new ObjectArrayWrapper(hourItems);
		hourWheel.setAdapter(hourAdapter);
		hourWheel.setCurrentItem(hourIndex);
		hourWheel.setCyclic(true);
		hourWheel.addChangingListener(new ExamineDayWheelListener(this));
		ObjectArrayWrapper minuteAdapter = new ObjectArrayWrapper(minuteItems);
		minuteWheel.setAdapter(minuteAdapter);
		minuteWheel.setCurrentItem(minuteIndex);
		minuteWheel.setCyclic(true);
		minuteWheel.addChangingListener(new ExamineMonthWheelListener(this));
	}
	
	/**
	 * Shared by the coupon and pay-type pickers; the caller must set pickerType first, because
	 * setupCouponWheel reads it to choose the items.
	 */
	private void showCouponPicker() {
		LayoutInflater inflater = LayoutInflater.from(this);
		View couponPickerLayout = inflater.inflate(2130903179, null);
			
		couponConfirmButton = (Button) couponPickerLayout.findViewById(R.id.btn_ok);
		couponConfirmButton.setOnClickListener(this);
		
		couponCancelButton = (Button) couponPickerLayout.findViewById(R.id.btn_cancel);
		couponCancelButton.setOnClickListener(this);
		
		couponWheel = (WheelView) couponPickerLayout.findViewById(R.id.wv_data);
		
		setupCouponWheel();
		
		popup = new PopupWindow(couponPickerLayout,LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		popup.setBackgroundDrawable(new BitmapDrawable());
		popup.setFocusable(true);
        popup.showAtLocation(couponConfirmButton, Gravity.FILL|Gravity.CENTER_HORIZONTAL, 0, 0);
	}
	
	/**
	 * 初始化起始参数，默认为30分钟
	 * 
	 */
	private void initTimeOptions() {
		// Fills the 31-day table and the 07–15 hour table, then sets the default pick. The default
		// is the first quarter hour at least 30 minutes from now, moved to 07:00 the next day when
		// that falls outside the hour range.
		Calendar cal = Calendar.getInstance();
		long now = cal.getTimeInMillis();
		String[] temp = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
    	dayItems[0] = "\t\t 今天 \t\t";
    	String first = String.format("%4d-%02d-%02d", cal.get(Calendar.YEAR), (cal.get(Calendar.MONTH) + 1), cal.get(Calendar.DAY_OF_MONTH));
		dateList.add(first);
		for (int i = 1; i < 31; i++) {
			// Each step adds exactly 24 hours in milliseconds to the current instant before
			// reading year, month, day and weekday.
			now = now + 1 * 24 * 60 * 60 * 1000;
			Date date = new Date(now);
			int year = date.getYear() + 1900;
    		int month = date.getMonth() + 1;
    		int day = date.getDate();
    		int week = date.getDay();
    		String monthStr = month < 10 ? ("0" + month) : (month + "");
    		String dayStr = day < 10 ? ("0" + day) : (day + "");
    		dayItems[i] = "\t " + monthStr + "月" + dayStr + "日 \t" + temp[week] + " \t";
    		String timestamp = String.format("%4d-%02d-%02d", year, month, day);
			dateList.add(timestamp);
		}
		hour = cal.get(Calendar.HOUR_OF_DAY);
        // The 30-minute lead is added to the minute before the hour is adjusted.
        int minute = cal.get(Calendar.MINUTE) + 30;
        // At hour 15 a minute of 45 or more goes straight to 16:00, which is outside the hour
        // table; for example, 15:20 gives 15:50 and then 16:00.
        if(hour == 15) {
        	if (minute >= 45) {
                minute = 0;
                hour = hour + 1;
            }
        } else 	if (minute >= 60) {
            minute = minute - 60;
            hour = hour + 1;
        }
		int displayHour = hour - 7;
		// Hours from 7 to 15 stay on today; any other hour moves to tomorrow at index 0, which is
		// 07:00, and leaves minuteIndex at its initial 0 ("00").
		if(hour < 16 && hour >= 7) {
			dayIndex = 0;
		} else {
			dayIndex = 1;
			displayHour = 0;
		}
		hourIndex = displayHour;
		defaultHourIndex = hourIndex;
        int beginHour = 7;
    	int count = 0;
    	String temp1 = "";
    	for (int i = beginHour; i < 16; i++) {
    		if(i < 10) {
    			temp1 = "0" + i;
    		} else {
    			temp1 = "" + i;
    		}
    		hourItems[count] = temp1;
			count++;
    	}
    	if(dayIndex == 0) {	
    		// Rounds up to the next quarter: a minute of 0–14 picks "15", 15–29 picks "30", 30–44
    		// picks "45", and 45–59 picks "00" of the next hour. For example, 10:20 plus 30 is
    		// 10:50, giving hourIndex 4 ("11") and "00".
    		if(minute < 15) {
    			minuteIndex = 1;
    		} else if(minute < 30) {
    			minuteIndex = 2;
    		} else if(minute < 45) {
    			minuteIndex = 3;
    		} else {
    			minuteIndex = 0;
    			hourIndex = hourIndex == 9 ? 0 : hourIndex + 1;
    			if(hourIndex == 0) {
    				dayIndex = dayIndex == dateList.size() - 1 ? 0 : dayIndex + 1;
    			}
    			defaultHourIndex = hourIndex;
    		}
    	}
    	// The default indices are kept apart from the live ones, which can change later.
    	defaultMinuteIndex = minuteIndex;
	}
	
    private void setupCouponWheel() {
    	ObjectArrayWrapper adapter = null;
    	if (pickerType == 1) {
    		adapter = new ObjectArrayWrapper(payTypeItems);
    	} else if (pickerType == 2) {
    		// One label per coupon plus a final "no coupon" label, so the wheel has coupons.size()
    		// + 1 entries.
    		String[] couponItems = new String[coupons.size() + 1];
    		for (int i = 0; i < coupons.size(); i++) {
    			couponItems[i] = ((UserCouponData) coupons.get(i)).couponName + " 有效期" + ((UserCouponData) coupons.get(i)).availableTime.substring(0, 10);
    		}
    		couponItems[coupons.size()] = "\t\t\t\t 不使用优惠券    \t\t\t\t";
    		adapter = new ObjectArrayWrapper(couponItems);
    	}
		couponWheel.setAdapter(adapter);
		if (pickerType == 1) {
			couponWheel.setCurrentItem(payTypeIndex);
		} else if (pickerType == 2) {
			// couponIndex starts at 0, which matches the first coupon that loadUserInfo picks by
			// default.
			couponWheel.setCurrentItem(couponIndex);
		}
	}
    
    @Override
    public void onResponse(int cmd, BaseData result) {
    	// The progress dialog is closed before the result is examined, so a null result also
    	// closes it.
    	if (progressDialog != null) {
    		progressDialog.cancel();
    		progressDialog = null;
    	}
		if (result == null) {
			submitButton.setEnabled(true);
			return;
		}
		switch(cmd) {
	    	case 7:
	    		AddOrderResult addOrderResult = (AddOrderResult) result;
	    		submitButton.setEnabled(true);
	    		// A non-zero result counts as a failure: the server's message is shown, or a
	    		// built-in string when the message is empty.
	    		if (addOrderResult.result != 0) {
					showToast(!TextUtil.isEmpty(addOrderResult.message) ? addOrderResult.message : getString(2131296590));
					return;
				} else {
					// The history is saved only after a successful order, so a failed submit
					// leaves the stored history as it was.
					saveHistoryAddress("history_address" + app.cityInfo.cityID, address);
					showSuccessDialog();
				}
				break;
		}
		
    }
    
    
    private void showSuccessDialog() {
		LayoutInflater inflater = LayoutInflater.from(this);
		View orderSuccessLayout = inflater.inflate(2130903234, null);
		Dialog dialog = new Dialog(this, 2131427359);
		// The dialog cannot be cancelled by the user; after 3000 ms ExamineFinishRunnable runs
		// with this activity and the dialog.
		dialog.setCancelable(false);
		dialog.setContentView(orderSuccessLayout, new LinearLayout.LayoutParams(
		LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
		dialog.show();
		Handler handler = new Handler();
		handler.postDelayed(new ExamineFinishRunnable(this, dialog), 3000);
	}
    
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are handled only when data is present and the result is RESULT_OK; a cancelled
        // address pick keeps the current address.
        if (data != null && resultCode == RESULT_OK) {
            switch(requestCode) {
            	case 81: 
            		address = (AddressData)data.getSerializableExtra("address");
    				setAddressText(TextUtil.cityPrefix(address.city) + "," + address.name + "(" + address.address + ")");
    				break;
	        	// A result for request code 101 closes this screen.
	        	case 101:
	        		finish();
	    			break;	
	        }
        }
    }
	
}
