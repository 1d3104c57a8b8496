/*
 * Shows the user's maintenance car and the shops that can service it, and lets the user change the
 * car's purchase month and mileage. onCreate binds the views and fills the year and month arrays.
 * Each onResume picks the current car from the shared app.userInfo.maintainCarList and calls
 * showCar, which sends request action 63 through updateCar(0). onResponse then stores the returned
 * car list, box id, box name, service items and shop list. Picking a purchase month or confirming
 * a mileage sends the same request with the new value. Tapping the car opens the list or brand
 * screen under request code 100, and the returned car becomes currCar before the next onResume.
 */
package com.evmevik.main.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.evmevik.main.R;
import com.evmevik.main.adapter.ObjectArrayWrapper;
import com.evmevik.main.adapter.ShopListAdapter;
import com.evmevik.main.data.BaseData;
import com.evmevik.main.data.CarMaintainAddData;
import com.evmevik.main.data.CarMaintainDataList;
import com.evmevik.main.util.DialogUtils;
import com.evmevik.main.util.RequestParams;
import com.evmevik.main.util.RequestSender;
import com.evmevik.main.util.ResponseListener;
import com.evmevik.main.util.TextDecorator;
import com.evmevik.main.util.TextUtil;
import com.evmevik.main.view.ListViewInScrollView;
import com.evmevik.main.listener.OnWheelChangedListener;
import com.evmevik.main.view.WheelView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 保养服务
 */
public class CarMaintainActivity extends BaseActivity implements
		OnClickListener, ResponseListener {
	/** 车辆 */
	private LinearLayout carLayout;
	/** 空数据 */
	private LinearLayout emptyLayout;
	/** 添加车辆栏推荐信息 */
	private LinearLayout addCarHintLayout;
	/** 添加车辆按钮 */
	private LinearLayout addCarLayout;
	/** 车辆信息 */
	private LinearLayout carInfoLayout;
	/** 车辆详细信息 */
	private LinearLayout carDetailLayout;
	/** 车辆图片 */
	private ImageView carImage;
	/** 车辆品牌 */
	private TextView brandText;
	/** 车辆引擎 */
	private TextView engineText;
	/** 款型 */
	private TextView yearText;
	/** 购买日期 */
	private TextView buyYearText;
	/** 购买日期模块 */
	private LinearLayout dateLayout;
	/** 行驶里程数 */
	private LinearLayout mileageLayout;
	/** 行驶里程数编辑框 */
	private EditText mileageInput;
	/** 盒子保养商家所属区域 */
	private LinearLayout distanceLayout;
	/** 盒子保养名称 */
	private TextView boxNameText;
	/** 盒子保养项目 */
	private TextView itemsText;
	/** 保养商家列表 */
	private ListViewInScrollView shopList;
	/** 首次使用提示页面 */
	private RelativeLayout tipLayout;
	/** 介绍按钮 */
	private Button introButton;
	/** 关闭提示 */
	private ImageView closeButton;
	/** 年份滚轮 */
	private WheelView yearWheel;
	/** 月份滚轮 */
	private WheelView monthWheel;
	/** 日期滚轮 */
	private WheelView dayWheel;
	/** 选择日期确认按钮 */
	private Button confirmButton;
	/** 选择日期取消按钮 */
	private Button cancelButton;
	/**
	 * Purchase years for the year wheel, newest first: with current year Y this holds Y, Y-1, …
	 * Y-20, filled by initDateData.
	 */
	private String[] years = new String[21];
	/**
	 * Month labels "1" to "12", so index 0 is January.
	 */
	private String[] months = new String[12];
	/**
	 * Holds whichever popup was created last (date picker or service items); onClick and the close
	 * button dismiss through this field.
	 */
	PopupWindow popupWindow;
	/** 当前年份所在位置 */
	int yearIndex = 0;
	/** 当前月份所在位置 */
	int monthIndex;
	/**
	 * Text shown after a date is confirmed, in the form year + "年 " + month + "月"; it is compared
	 * with currCar.buyYear to decide whether to send a request.
	 */
	private String buyYear;
	/**
	 * Set together with buyYear on confirm, in the form year + "/ " + month + " ".
	 */
	private String buyDate;
	/** Mileage sent with the last request. */
	private String sentDistance;
	/** 盒子保养商家列表 */
	List shopData;
	/**
	 * Non-null only while a request sent by updateCar is pending; onResponse cancels it and clears
	 * it.
	 */
	private ProgressDialog loadingDialog;
	/** 当前已选择的车辆信息 */
	CarMaintainAddData currCar;
	/**
	 * Refers to the shared app.userInfo.maintainCarList, which onResponse and the car list screen
	 * can both replace, so onResume reads it again each time.
	 */
	private List carList;
	private ShopListAdapter shopAdapter;
	/** 盒子保养项目 */
	List serviceItems;
	/** 盒子保养编号 */
	int boxId;

	/** 对编辑框的数据进行监听 */
	private OnEditorActionListener editorActionListener = new OnEditorActionListener() {

		// Only the Done action is handled; returning true for every action means the editor never
		// falls back to its default handling.
		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			if (actionId == EditorInfo.IME_ACTION_DONE) {

				// A blank mileage only shows a toast, so no request is sent and the keyboard stays
				// open.
				if (TextUtil.isEmpty(mileageInput.getText().toString().trim())) {
					Toast.makeText(CarMaintainActivity.this, "您还没有输入行驶里程！",
							Toast.LENGTH_SHORT).show();
				} else {
					InputMethodManager imm = (InputMethodManager) mileageInput
							.getContext().getSystemService(
									Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(mileageInput.getWindowToken(),
							0); // 强制隐藏键盘
					// Mode 1 makes updateCar send the typed mileage rather than the car's stored
					// driverDistance.
					updateCar(1);
				}

			}
			return true;
		}
	};
	/** Opens ConfirmMaintainActivity for the tapped shop with the box id and current car. */
	private OnItemClickListener shopClickListener = new CarMaintainShopClickListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.g_bh_main);
		// Binds the views first; initDateData only fills arrays that are read later, when the date
		// popup opens.
		loadUserInfo();
		initDateData();
	}

	/** 加载资源数据 */
	private void loadUserInfo() {
		shopData = new ArrayList();
		// This list is replaced on the next line by the shared car list, so carList refers to
		// app.userInfo.maintainCarList itself.
		carList = new ArrayList();
		carList = app.userInfo.maintainCarList;
		// With no cars currCar stays null, and onResume shows the empty state instead of calling
		// showCar.
		if(carList.size() != 0){
			currCar = (CarMaintainAddData) carList.get(0);
		}
		carLayout = (LinearLayout) findViewById(R.id.car_layout);
		carLayout.setOnClickListener(this);
		emptyLayout = (LinearLayout) findViewById(R.id.compent_empty);
		carInfoLayout = (LinearLayout) findViewById(R.id.maintin_car_info_layout);
		addCarLayout = (LinearLayout) findViewById(R.id.maintain_add_car_layout);
		addCarHintLayout = (LinearLayout) findViewById(R.id.add_car_hint_layout);
		carDetailLayout = (LinearLayout) findViewById(R.id.car_detail);
		carImage = (ImageView) findViewById(R.id.car_image);
		brandText = (TextView) findViewById(R.id.car_name);
		engineText = (TextView) findViewById(R.id.car_engine);
		yearText = (TextView) findViewById(R.id.car_type);
		dateLayout = (LinearLayout) findViewById(R.id.date_selector);
		dateLayout.setOnClickListener(this);
		buyYearText = (TextView) findViewById(R.id.buy_year);
		mileageLayout = (LinearLayout) findViewById(R.id.mileage_layout);
		mileageInput = (EditText) findViewById(R.id.mileage);
		mileageInput.setOnEditorActionListener(editorActionListener);
		distanceLayout = (LinearLayout) findViewById(R.id.distance_layout);
		boxNameText = (TextView) findViewById(R.id.box_name);
		itemsText = (TextView) findViewById(R.id.box_items);
		TextDecorator.underline(itemsText);
		itemsText.setOnClickListener(this);
		shopList = (ListViewInScrollView) findViewById(R.id.shop_list);
		shopList.setOnItemClickListener(shopClickListener);
		introButton = (Button) findViewById(R.id.maintain_intro);
		introButton.setOnClickListener(this);
		closeButton = (ImageView) findViewById(R.id.close_hint);
		closeButton.setOnClickListener(this);
		tipLayout = (RelativeLayout) findViewById(R.id.hint_layout);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Reads the shared list again because a reply here or a deletion on the car list screen
		// may have replaced it while this screen was hidden.
		carList = app.userInfo.maintainCarList;
		if(carList.size() != 0){
			// Keeps a car returned through onActivityResult only if the list reports it as
			// present; otherwise the first car is shown.
			if(!carList.contains(currCar)){
				currCar = (CarMaintainAddData) carList.get(0);
			}
			// Each resume goes through showCar, which sends a new shop request for the current
			// car.
			showCar(currCar);
		}else{
			shopList.setVisibility(View.GONE);
			carInfoLayout.setVisibility(View.GONE);
			emptyLayout.setVisibility(View.VISIBLE);
			addCarLayout.setVisibility(View.VISIBLE);
			addCarHintLayout.setVisibility(View.VISIBLE);
			carDetailLayout.setVisibility(View.GONE);
			carImage.setImageResource(R.drawable.empty_car_big);
		}
	}

	/** 展示车辆信息 */
	private void showCar(CarMaintainAddData car) {
		// When there are no cars, shows the same empty state as onResume's else branch.
		if (carList.size() != 0) {
			carInfoLayout.setVisibility(View.VISIBLE);
			emptyLayout.setVisibility(View.GONE);
			addCarLayout.setVisibility(View.GONE);
			addCarHintLayout.setVisibility(View.GONE);
			carDetailLayout.setVisibility(View.VISIBLE);
			// The brand image URL is built from the stored static_url preference and the car's
			// brandId; the brand drawable is shown while loading, on an empty URI and on failure.
			String url = TextUtil.getBrandImageUrl(
					prefs.getString("static_url"), car.brandId);
			DisplayImageOptions imageOptions = new DisplayImageOptions.Builder().showStubImage(R.drawable.brand)// 设置正在下载时显示的图片
					.showImageForEmptyUri(R.drawable.brand) // 设置图片Uri为空或是错误的时候显示的图片
					.showImageOnFail(R.drawable.brand).cacheInMemory(true)// 设置下载的图片是否缓存在内存中
					.cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
					.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2) // 设置图片以如何的编码方式显示
					.displayer(new SimpleBitmapDisplayer())// 图片加载好后直接显示
					.build();
			ImageLoader.getInstance().displayImage(url, carImage, imageOptions);
			brandText.setText(car.brandName + car.seriesName);
			engineText.setText(car.engines);
			yearText.setText(car.year + "款");
			buyYearText.setText(car.buyYear);
			mileageInput.setText(car.driverDistance);
			shopList.setVisibility(View.VISIBLE);
			// Mode 0 sends the car's stored purchase date and mileage, so the shop list matches
			// the car on screen. onResponse does not call showCar, so the reply does not start
			// another request.
			updateCar(0);
		} else {
			shopList.setVisibility(View.GONE);
			carInfoLayout.setVisibility(View.GONE);
			emptyLayout.setVisibility(View.VISIBLE);
			addCarLayout.setVisibility(View.VISIBLE);
			addCarHintLayout.setVisibility(View.VISIBLE);
			carDetailLayout.setVisibility(View.GONE);
			carImage.setImageResource(R.drawable.empty_car_big);
		}
	}

	/** 初始化日期数据 */
	private void initDateData() {
		Calendar calendar = Calendar.getInstance();
		int currentYear = calendar.get(Calendar.YEAR);
		// Calendar.MONTH counts from 0, so March gives 2 + 1 = 3.
		int currentMonth = calendar.get(Calendar.MONTH) + 1;
		for (int i = 0; i < years.length; i++) {
			years[i] = (currentYear - i) + "";
		}
		for (int i = 0; i < months.length; i++) {
			months[i] = (i + 1) + "";
		}
		// The month wheel opens on the current month: with currentMonth 3, monthIndex is 2, which
		// is the label "3".
		monthIndex = currentMonth - 1;
	}

	/** 显示日期滚轮 */
	private void showDatePopup() {
		// 一个自定义的布局，作为显示的内容
		View contentView = LayoutInflater.from(this).inflate(
				R.layout.bh_date_selector, null);
		confirmButton = (Button) contentView.findViewById(R.id.ok);
		confirmButton.setOnClickListener(this);
		cancelButton = (Button) contentView.findViewById(R.id.cancel);
		cancelButton.setOnClickListener(this);
		yearWheel = (WheelView) contentView.findViewById(R.id.year);
		monthWheel = (WheelView) contentView.findViewById(R.id.month);
		dayWheel = (WheelView) contentView.findViewById(R.id.day);
		// Only a year and a month are picked, so the day wheel is hidden.
		dayWheel.setVisibility(View.GONE);
		setupWheels();

		popupWindow = new PopupWindow(contentView, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		// 设置PopupWindow背景色
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		// 设置PopupWindow可点击
		popupWindow.setFocusable(true);
		// confirmButton is passed only as the anchor view; Gravity.FILL with offsets 0,0 places
		// the popup over the whole window.
		popupWindow.showAtLocation(confirmButton, Gravity.FILL, 0, 0);
	}

	/** 设置滚轮 */
	private void setupWheels() {
		ObjectArrayWrapper yearAdapter = new ObjectArrayWrapper(years);
		yearWheel.setAdapter(yearAdapter);
		// yearIndex stays 0, so the wheel always opens on the current year, not on the car's
		// stored purchase year.
		yearWheel.setCurrentItem(yearIndex);
		yearWheel.setLabel("年");
		yearWheel.addChangingListener(new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {

			}
		});
		ObjectArrayWrapper monthAdapter = new ObjectArrayWrapper(months);
		monthWheel.setAdapter(monthAdapter);
		monthWheel.setCurrentItem(monthIndex);
		monthWheel.setLabel("月");
		// Only the month wheel wraps around, so scrolling past "12" returns to "1"; the year list
		// stops at both ends.
		monthWheel.setCyclic(true);
		monthWheel.addChangingListener(new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
			}
		});
	}

	/** 显示盒子保养服务项目 */
	private void showItemsPopup() {
		// 一个自定义的布局，作为显示的内容
		View contentView = LayoutInflater.from(this).inflate(
				R.layout.bh_service_project, null);
		ListView projectListView = (ListView) contentView.findViewById(R.id.project_list);
		ImageView closeView = (ImageView) contentView.findViewById(R.id.close);

		popupWindow = new PopupWindow(contentView, LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
		// 设置PopupWindow背景色
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		// 设置PopupWindow可点击
		popupWindow.setFocusable(true);
		// The window was just constructed, so it is not showing yet and the else branch shows it.
		if (popupWindow.isShowing()) {
			popupWindow.dismiss();
		} else {
			popupWindow.showAtLocation(closeView, Gravity.FILL, 0, 0);
		}
		closeView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}

		});
		// The adapter is attached after the window is shown; it is given the activity itself
		// rather than a list.
		fillItemList(projectListView);

	}

	private void fillItemList(ListView projectListView) {

		CarMaintainItemAdapter itemAdapter = new CarMaintainItemAdapter(this);
		projectListView.setAdapter(itemAdapter);
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.car_layout:
			// Tag 2 tells the next screen to use the maintenance car list and service_type 12.
			intent.putExtra("city_id", app.cityInfo.cityID);
			intent.putExtra("tag", 2);
			// With cars saved, the user chooses from the list; with none, the flow goes straight
			// to brand selection to add one.
			if (carList.size() != 0) {
				intent.setClass(CarMaintainActivity.this,
						CarMaintainListActivity.class);
			} else {
				intent.setClass(CarMaintainActivity.this,
						CarMaintainBrandActivity.class);
			}
			// Request code 100 is what onActivityResult checks before taking the returned car.
			startActivityForResult(intent, 100);
			break;
		case R.id.date_selector:
			showDatePopup();
			break;
		case R.id.ok:
			String year = yearWheel.getCurrentItemValue();
			String month = monthWheel.getCurrentItemValue();
			// Example: year "2012" and month "5" give buyYear "2012年 5月" and buyDate "2012/ 5 ".
			buyYear = year.trim() + "年 " + month + "月";
			buyDate = year.trim() + "/ " + month + " ";
			buyYearText.setText(buyYear);
			popupWindow.dismiss();
			// Sends a request only when the picked month differs from the car's stored buyYear
			// string; picking the same value just closes the popup.
			if(!buyYear.equals(currCar.buyYear)){
				// Mode 2 reads buyYearText, which was set a few lines above, so the text must be
				// updated before this call.
				updateCar(2);
			}
			break;
		case R.id.cancel:
			popupWindow.dismiss();
			break;
		case R.id.close_hint:
			tipLayout.setVisibility(View.GONE);
			break;
		case R.id.maintain_intro:
			intent.setClass(CarMaintainActivity.this,
					MaintainIntroActivity.class);
			startActivity(intent);
			break;
		case R.id.box_items:
			// Service items come only from a successful reply, so the popup stays closed until one
			// has arrived with a non-empty item list.
			if(serviceItems != null && serviceItems.size() != 0){
				showItemsPopup();
			}
			break;
		}
	}

	/** 设置车辆信息
	 * @param i 0表示获取数据 1表示跟换里程数 2表示跟换购买日期
	 * */
	void updateCar(int i) {
		// Only the mileage mode checks for a blank field; modes 0 and 2 send the stored
		// driverDistance even if it is empty.
		if (i == 1 && TextUtil.isEmpty(mileageInput.getText().toString().trim())) {
			Toast.makeText(CarMaintainActivity.this, "请输入行驶里程！",
					Toast.LENGTH_SHORT).show();
		} else {
			RequestParams param = new RequestParams();
			param.put("user_id", prefs.getInt("user_id"));
			param.put("user_token", prefs.getString("user_token"));
			param.put("longitude", app.longitude);
			param.put("latitude", app.latitude);
			param.put("car_id", currCar.carId);
			// Mode 2 sends the newly picked purchase date shown on screen; modes 0 and 1 send the
			// car's stored buyYear. Both are URL-encoded.
			if(i == 2){
				param.put("buy_year", TextUtil.urlEncode(buyYearText.getText().toString()));
			}else{
				param.put("buy_year", TextUtil.urlEncode(currCar.buyYear));
			}
			// Example: mode 1 with "12000" typed sends distance 12000, while mode 2 still sends
			// the stored mileage even if the field was edited. The value is kept in sentDistance
			// so onResponse can write it back to currCar.
			if(i == 1){
				sentDistance = mileageInput.getText().toString().trim();
			}else{
				sentDistance = currCar.driverDistance;
			}
			param.put("distance", sentDistance);
			param.put("city_id", app.cityInfo.cityID);
			// Action 63 routes the reply to onResponse. The loading dialog is shown only if
			// the request was accepted.
			boolean isSending = RequestSender.send(
					63, param, this);
			if (isSending) {
				loadingDialog = DialogUtils.showProgressDialog(
						CarMaintainActivity.this, "加载中...",
						null);
			}

		}
	}

	@Override
	public void onResponse(int action, BaseData data) {
		// The dialog is closed before the null check, so a null or failed reply still removes it.
		if (loadingDialog != null) {
			loadingDialog.cancel();
			loadingDialog = null;
		}
		if (data != null) {
			switch (action) {
			case 63:
				CarMaintainDataList dataList = (CarMaintainDataList) data;
				// Only result 0 updates the screen; any other result keeps the previous shops, box
				// and items.
				if (dataList.result == 0) {
					// Replaces the shared list that onResume and the car list screen read.
					app.userInfo.maintainCarList = dataList.carMaintainData.carMaintainList;
					// currCar now holds the mileage that was sent.
					currCar.driverDistance = sentDistance;
					shopData = dataList.carMaintainData.shopList;
					boxId = dataList.carMaintainData.boxId;
					serviceItems = dataList.carMaintainData.itemList;
					// A new adapter is built for each reply instead of refreshing the old one.
					shopAdapter = new ShopListAdapter(CarMaintainActivity.this, shopData);
					shopList.setAdapter(shopAdapter);
					boxNameText.setText(dataList.carMaintainData.boxName);
				}

				break;
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK reply to request 100 that carries data is used; cancelling leaves
		// currCar unchanged.
		if (data != null) {
			switch (resultCode) {
			case Activity.RESULT_OK:
				switch (requestCode) {
				case 100:
					if (data.hasExtra("carMaintainAdd")) {
						// The returned car replaces currCar; onResume then runs and either shows
						// it or falls back to the first car.
						currCar = (CarMaintainAddData) data
								.getSerializableExtra("carMaintainAdd");
					}
					break;
				}
				break;
			}
		}
	}
}
