/*
 * Shows the vehicle inspection service: a banner image, the car's age band, the chosen region, the
 * inspection and agency item grids, and a total price. Choosing a province stores cityId and sends
 * request 69 with cityId and carYear. A successful response is kept in examineData and shown by
 * bindExamineData. Two full-screen popups, from loadUserInfo and showYearPopup, share the
 * popupWindow field and hand their buttons to listeners that receive this activity. Submitting
 * passes carYear, cityId, needProxy and examineData to ExamineActivity.
 */
package com.evmevik.main.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.evmevik.main.R;
import com.evmevik.main.adapter.ExamineAdapter;
import com.evmevik.main.adapter.ProxyAdapter;
import com.evmevik.main.data.BaseData;
import com.evmevik.main.data.CarExamineData;
import com.evmevik.main.data.ExamineResult;
import com.evmevik.main.util.DialogUtils;
import com.evmevik.main.util.RequestParams;
import com.evmevik.main.util.RequestSender;
import com.evmevik.main.util.ResponseListener;
import com.evmevik.main.view.GridViewInScrollView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

public class CarExamineActivity extends BaseActivity implements
		View.OnClickListener, ResponseListener {

	private ImageView carImage;
	private TextView introView;

	private TextView carBelongView;
	TextView yearTypeView;
	/**
	 * Null until request 69 succeeds. Submit checks it, and the charge-detail screen receives it
	 * as it is.
	 */
	CarExamineData examineData;

	private TextView proxyDayView;
	TextView totalPriceView;
	private TextView chargeDetailView;
	private LinearLayout provinceLayout;

	private LinearLayout examineInfoLayout;
	private LinearLayout emptyLayout;
	private LinearLayout proxyFeeLayout;
	private LinearLayout priceLayout;
	private Button yearPickerButton;
	private Button submitButton;

	private ExamineAdapter examineAdapter;
	private ProxyAdapter proxyAdapter;
	private GridViewInScrollView examineGrid;
	private GridViewInScrollView proxyGrid;

	private CheckBox needProxyCheck;
	private TextView driverNoteView;
	private ProgressDialog loadingDialog;
	private FrameLayout imageContainer;
	PopupWindow popupWindow;
	LinearLayout examineSectionLayout;
	/**
	 * Zero until a province result arrives; it is sent in request 69 and passed on submit.
	 */
	private int cityId;
	/**
	 * From the carYear extra, default 0; it is sent as year_type and passed to the detail and
	 * submit screens.
	 */
	int carYear;
	int needProxy;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_car_examine);
		carYear = getIntent().getIntExtra("carYear", 0);
		initViews();
		// The runnable is posted on the main thread's looper 100 ms after creation, so initViews
		// has already set up the views when it runs.
		new Handler().postDelayed(new CarExamineRunnable(this), 100);
	}

	final void loadUserInfo() {
		View view = LayoutInflater.from(this).inflate(
				R.layout.popup_examine_load, null);
		Button ensureButton = (Button) view.findViewById(R.id.load_btn_ensure);
		popupWindow = new PopupWindow(view,
				android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.MATCH_PARENT);
		// A background drawable together with outside-touchable lets touches outside the content
		// dismiss the popup, and focusable lets it take key events such as back.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		if (popupWindow.isShowing()) {
			popupWindow.dismiss();
		} else {
			popupWindow.showAtLocation(ensureButton, Gravity.FILL, 0, 0);
		}
		ensureButton.setOnClickListener(new CarExamineDismissListener(this));
	}

	private void initViews() {
		carImage = (ImageView) findViewById(R.id.car_examine_image);
		imageContainer = (FrameLayout) findViewById(R.id.car_examine_image_layout);
		int screenWidth = app.screenWidth;
		// The banner height follows a 3.4:1 width ratio, so a 1080 px wide screen gives (int)(1080
		// / 3.4) = 317 px.
		imageContainer.setLayoutParams(new LinearLayout.LayoutParams(screenWidth,
				(int) ((double) screenWidth / 3.4)));
		introView = (TextView) findViewById(R.id.car_examine_desc);
		introView.setOnClickListener(this);
		carBelongView = (TextView) findViewById(R.id.examine_car_belong);
		yearTypeView = (TextView) findViewById(R.id.examine_year_type);
		proxyDayView = (TextView) findViewById(R.id.examine_success_date);
		totalPriceView = (TextView) findViewById(R.id.total_price_view);
		chargeDetailView = (TextView) findViewById(R.id.load_charge_detail);
		chargeDetailView.setOnClickListener(this);
		driverNoteView = (TextView) findViewById(R.id.paint_driver_notice);
		provinceLayout = (LinearLayout) findViewById(R.id.examine_province);
		provinceLayout.setOnClickListener(this);

		examineInfoLayout = (LinearLayout) findViewById(R.id.examine_layout_info);
		emptyLayout = (LinearLayout) findViewById(R.id.examine_layout_empty);
		proxyFeeLayout = (LinearLayout) findViewById(R.id.examine_layout_proxy);
		examineSectionLayout = (LinearLayout) findViewById(R.id.examine_layout_section);
		priceLayout = (LinearLayout) findViewById(R.id.total_price_layout);

		yearPickerButton = (Button) findViewById(R.id.examine_year_picker);
		yearPickerButton.setOnClickListener(this);
		submitButton = (Button) findViewById(R.id.care_btn_submit);
		submitButton.setOnClickListener(this);

		examineGrid = (GridViewInScrollView) findViewById(R.id.examine_badge_grid);
		proxyGrid = (GridViewInScrollView) findViewById(R.id.examine_proxy_grid);

		needProxyCheck = (CheckBox) findViewById(R.id.examine_need_proxy);
		examineAdapter = new ExamineAdapter(this, 0);
		examineGrid.setAdapter(examineAdapter);
		proxyAdapter = new ProxyAdapter(this, 0);
		proxyGrid.setAdapter(proxyAdapter);
		needProxyCheck.setOnCheckedChangeListener(new CarExamineCheckedListener(
				this));
		// carYear 0 labels the car as under six years old; any other value labels it as over six.
		if (carYear == 0) {
			yearTypeView.setText("6年以内车辆");
		} else {
			yearTypeView.setText("6年以上车辆");
		}

		String imageUrl = prefs.getString("examine_img");
		// The stub, empty-URL and failure cases all show no_car_image, so a missing examine_img
		// preference still leaves a placeholder. Loaded images are cached in memory and on disc.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.no_car_image)
				.showImageForEmptyUri(R.drawable.no_car_image)
				.showImageOnFail(R.drawable.no_car_image).cacheInMemory(true)
				.cacheOnDisc(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.displayer(new SimpleBitmapDisplayer()).build();
		ImageLoader.getInstance().displayImage(imageUrl, carImage, options);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.car_examine_desc:
			Intent i = new Intent(this, PaintIntroActivity.class);
			i.putExtra("type", 2);
			startActivity(i);
			break;

		case R.id.examine_province:
			Intent intent = new Intent(this, ProvinceActivity.class);
			startActivityForResult(intent, 1);
			break;

		case R.id.load_charge_detail:
			Intent i2 = new Intent(this, ChargeDetailActivity.class);
			i2.putExtra("service_type", 16);
			i2.putExtra("car_year", carYear);
			i2.putExtra("need_proxy", needProxy);
			i2.putExtra("car_examine_data", examineData);
			startActivity(i2);
			break;

		case R.id.examine_year_picker:
			showYearPopup();
			break;

		case R.id.care_btn_submit:
			// Submit needs loaded examine data; until request 69 succeeds, a toast asks for
			// complete order details instead.
			if (examineData != null) {
				Intent i3 = new Intent(this, ExamineActivity.class);
				i3.putExtra("carYear", carYear);
				i3.putExtra("cityId", cityId);
				i3.putExtra("needProxy", needProxy);
				i3.putExtra("examineData", examineData);
				startActivity(i3);
			} else {
				Toast.makeText(this, "请输入完整订单信息！", Toast.LENGTH_SHORT).show();
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Sends the user credentials, cityId, carYear as year_type and the app's location. The dialog
	 * shows only when send starts the request, and onResponse cancels it.
	 */
	final void requestExamineData() {
		RequestParams params = new RequestParams();
		params.put("user_id", prefs.getInt("user_id"));
		params.put("user_token", prefs.getString("user_token"));
		params.put("city_id", cityId);
		params.put("year_type", carYear);
		params.put("longitude", app.longitude);
		params.put("latitude", app.latitude);
		if (RequestSender.send(69, params, this)) {
			loadingDialog = DialogUtils.showProgressDialog(this, "数据加载中...",
					null);
		}
	}

	private void showYearPopup() {
		View view = LayoutInflater.from(this).inflate(
				R.layout.popup_examine_year, null);
		RadioButton oldCarButton = (RadioButton) view
				.findViewById(R.id.examine_old_car);
		Button cancelButton = (Button) view.findViewById(R.id.support_btn_cancel);
		Button ensureButton = (Button) view.findViewById(R.id.load_btn_ensure);
		popupWindow = new PopupWindow(view,
				android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.MATCH_PARENT);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		if (popupWindow.isShowing()) {
			popupWindow.dismiss();
		} else {
			popupWindow.showAtLocation(ensureButton, Gravity.FILL, 0, 0);
		}
		cancelButton.setOnClickListener(new CarExamineCancelListener(this));
		// The ensure listener is given oldCarButton from this popup's layout, and the cancel
		// listener gets only the activity.
		ensureButton.setOnClickListener(new CarExamineRadioClickListener(this,
				oldCarButton));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null) {
			// Only request 1 with RESULT_OK is handled. The province screen's cityId, default 0,
			// replaces the current one, and the examine data is requested again.
			if (requestCode == 1) {
				if (RESULT_OK == resultCode) {
					cityId = data.getIntExtra("cityId", 0);
					requestExamineData();
				}
			}
		}
	}

	/**
	 * Shows the info section in place of the empty placeholder. The total is examineFee +
	 * driverFee, plus proxyFee when the agency box is ticked: 200 + 50 gives ￥250, or ￥350 with a
	 * proxyFee of 100. The proxy fee row is shown only when proxyFee is above 0.
	 */
	private void bindExamineData(CarExamineData examineData) {
		examineInfoLayout.setVisibility(View.VISIBLE);
		emptyLayout.setVisibility(View.GONE);

		carBelongView.setText(examineData.carBelong);
		proxyDayView.setText(examineData.proxyDay);
		if (examineData.proxyFee > 0) {
			proxyFeeLayout.setVisibility(View.VISIBLE);
		} else {
			proxyFeeLayout.setVisibility(View.GONE);
		}
		driverNoteView.setVisibility(View.GONE);
		priceLayout.setVisibility(View.VISIBLE);

		int amount = examineData.examineFee + examineData.driverFee;
		if (needProxyCheck.isChecked()) {
			amount += examineData.proxyFee;
		}
		totalPriceView.setText("￥" + amount);
		examineAdapter.setExamines(examineData.examineList);
		examineAdapter.notifyDataSetChanged();
		proxyAdapter.setProxies(examineData.proxyList);
		proxyAdapter.notifyDataSetChanged();
	}

	@Override
	public void onResponse(final int requestCode, BaseData response) {
		if (loadingDialog != null) {
			loadingDialog.cancel();
			loadingDialog = null;
		}
		if (response != null) {
			if (requestCode == 69) {
				ExamineResult examineResult = (ExamineResult) response;
				// Only result 0 replaces examineData; other results keep the previous data and
				// views.
				if (examineResult.result == 0) {
					examineData = examineResult.content;
					bindExamineData(examineData);
				}
			}
		}
	}
}
