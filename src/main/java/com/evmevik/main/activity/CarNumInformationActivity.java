/*
 * Lets the user pick, add or delete a car by plate number. The list in app.userInfo.carList is
 * shown when it has entries; otherwise, or after the continue-add button, the form with region,
 * plate, brand and colour is shown. Tapping a car returns it with its position, a long press sends
 * delete request 48, and submit validates the form and sends add request 46. The brand comes from
 * CarBrandActivity via request code 0x50 and is kept in carModel, which addCar reads. onResponse
 * writes each returned list back to app.userInfo.carList.
 */
package com.evmevik.main.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.evmevik.main.R;
import com.evmevik.main.adapter.CarAddAdapter;
import com.evmevik.main.data.BaseData;
import com.evmevik.main.data.CarAddData;
import com.evmevik.main.data.CarAddList;
import com.evmevik.main.data.CarModelData;
import com.evmevik.main.data.RemoveCarData;
import com.evmevik.main.util.DialogUtils;
import com.evmevik.main.util.RequestParams;
import com.evmevik.main.util.RequestSender;
import com.evmevik.main.util.ResponseListener;
import com.evmevik.main.util.TextUtil;
import com.evmevik.main.view.ListViewInScrollView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 车牌号信息
 * 
 */
public class CarNumInformationActivity extends BaseActivity implements
		View.OnClickListener, ResponseListener {

	/**
	 * Region prefix of the plate, set from the "platesymbol" extra or the province popup; submit
	 * requires it to be non-empty, and addCar puts it in front of the number.
	 */
	TextView plateCityText;
	private EditText plateNumberEdit;
	private LinearLayout brandLayout;
	private TextView brandText;
	private EditText colorEdit;
	private TextView submitText;

	/**
	 * Holds 34 one-character region abbreviations in display order.
	 */
	String[] provinces = { "京", "津", "沪", "辽", "吉", "黑", "冀", "鲁", "豫",
			"晋", "陕", "甘", "闽", "粤", "川", "渝", "桂", "云", "贵", "苏", "浙", "皖",
			"湘", "鄂", "赣", "琼", "青", "宁", "蒙", "新", "藏", "港", "澳", "台" };

	PopupWindow provincePopup;

	/**
	 * Brand and model picked on CarBrandActivity, or a placeholder for a free-text brand; it stays
	 * null until such a result arrives.
	 */
	CarModelData carModel;

	private LinearLayout emptyLayout;
	private ScrollView contentScroll;
	private ListViewInScrollView carListView;
	private Button addCarButton;
	private CarAddAdapter adapter;
	/**
	 * Cars shown in the list; initViews and onResponse keep it as the same list as
	 * app.userInfo.carList.
	 */
	List carList;

	private ProgressDialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_car_numinfo);

		initViews();
	}

	private void initViews() {
		carList = new ArrayList();
		plateCityText = (TextView) findViewById(R.id.car_plate_city);
		plateCityText.setOnClickListener(this);
		submitText = (TextView) findViewById(R.id.car_submit);
		submitText.setOnClickListener(this);

		plateNumberEdit = (EditText) findViewById(R.id.car_plate_number);
		plateNumberEdit.setTransformationMethod(new PlateNumberTransformation(
				this));
		if (getIntent().hasExtra("carNum")) {
			plateNumberEdit.setText(getIntent().getStringExtra("carNum"));
		}
		if(getIntent().hasExtra("platesymbol")){
			plateCityText.setText(getIntent().getStringExtra("platesymbol"));
		}

		brandLayout = (LinearLayout) findViewById(R.id.car_brand_layout);
		brandLayout.setOnClickListener(this);

		colorEdit = (EditText) findViewById(R.id.car_color);

		brandText = (TextView) findViewById(R.id.car_brand);

		// show when carlist > 0

		emptyLayout = (LinearLayout) findViewById(R.id.car_empty_layout);

		contentScroll = (ScrollView) findViewById(R.id.car_content_scroll);
		carListView = (ListViewInScrollView) findViewById(R.id.car_listview);
		carListView.setOnItemLongClickListener(itemLongClickListener);
		carListView.setOnItemClickListener(itemClickListener);
		addCarButton = (Button) findViewById(R.id.car_continue_add);
		addCarButton.setOnClickListener(this);

		// 采用从appstate中复制;
		carList = app.userInfo.carList;
		// The layout starts on the form, and only a non-empty list switches to the list view and
		// hides submit. The adapter is created only here, so it exists only when the screen opened
		// with at least one car, which the delete reply relies on.
		if (carList.size() > 0) {
			emptyLayout.setVisibility(View.GONE);
			contentScroll.setVisibility(View.VISIBLE);
			submitText.setVisibility(View.GONE);
			adapter = new CarAddAdapter(this, carList, prefs
					.getString("static_url"));
			carListView.setAdapter(adapter);
		}
	}

	private AdapterView.OnItemLongClickListener itemLongClickListener = new AdapterView.OnItemLongClickListener() {

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view,
				int position, long id) {
			// A long press deletes at once with no confirmation; returning true consumes the event
			// so no click follows.
			deleteCar(position);
			return true;
		}
	};

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Intent intent = new Intent();
			// Returns the tapped car and its index to the caller.
			intent.putExtra("cardata", (Serializable) carList.get(position));
			intent.putExtra("position", position);
			setResult(RESULT_OK, intent);
			// The chosen position is returned in the intent and also kept in app.userInfo.pos.
			app.userInfo.pos = position;
			finish();
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.car_continue_add:
			// Switches back to the form; the list and adapter are left as they are.
			emptyLayout.setVisibility(View.VISIBLE);
			contentScroll.setVisibility(View.GONE);
			submitText.setVisibility(View.VISIBLE);
			break;
		case R.id.car_plate_city:
			// Focus is cleared and the keyboard hidden so it does not stay over the full-window
			// popup; the selected state marks the region field while a region is being chosen.
			plateNumberEdit.clearFocus();
			// 隐藏键盘
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(plateNumberEdit.getWindowToken(), 0);
			plateCityText.setSelected(true);
			showProvincePopup(v);
			break;
		case R.id.car_brand_layout:
			Intent intent = new Intent();
			intent.setClass(CarNumInformationActivity.this,
					CarBrandActivity.class);
			// Request code 0x50 is the one onActivityResult handles; the brand screen gets the
			// current city id and tag 1.
			intent.putExtra("city_id", app.cityInfo.cityID);
			intent.putExtra("tag", 1);
			startActivityForResult(intent, 0x50);
			break;
		case R.id.car_submit:
			// Checks stop at the first failure, in the order region, plate, plate length, brand,
			// colour.
			if (TextUtil.isEmpty(plateCityText.getText().toString())) {
				showToast("请选择地区！");
				return;
			}
			if (TextUtil.isEmpty(plateNumberEdit.getText().toString())) {
				showToast("请输入车牌号！");
				return;
			}
			// The plate without its region prefix must be exactly 6 characters; e.g. "A12345"
			// passes, while 5 or 7 characters are rejected.
			if (plateNumberEdit.getText().toString().length() != 6) {
				showToast("车牌号格式不正确！");
				return;
			} 
			if (TextUtil.isEmpty(brandText.getText().toString())) {
				showToast("请选择车辆品牌！");
				return;
			}
			if (TextUtil.isEmpty(colorEdit.getText().toString())) {
				showToast("请输入车辆颜色！");
				return;
			}
			addCar();
			break;
		}
	}

	/**
	 * 删除车辆
	 */
	void deleteCar(int pos) {
		RequestParams params = new RequestParams();
		params.put("user_id", prefs.getInt("user_id"));
		params.put("user_token", prefs.getString("user_token"));
		// The car id comes from the list entry at the long-pressed position; request 48 is matched
		// in onResponse.
		params.put("car_id", ((CarAddData) carList.get(pos)).carId);

		boolean requesting = RequestSender.send(48, params,
				this);
		if (requesting) {
			loadingDialog = DialogUtils.showProgressDialog(this, "删除中...", null);
		}
	}

	private void addCar() {
		RequestParams params = new RequestParams();
		params.put("user_id", prefs.getInt("user_id"));
		params.put("user_token", prefs.getString("user_token"));
		// The full plate is the region plus the upper-cased number, e.g. "京" and "a12345" give
		// "京A12345", which is then URL-encoded.
		params.put(
				"car_number",
				TextUtil.urlEncode(plateCityText.getText().toString()
						+ plateNumberEdit.getText().toString().toUpperCase()));
		// Reads carModel, which is set in onActivityResult once a brand result arrives.
		params.put("brand_id", carModel.brandId);
		params.put("model_id", carModel.modelId);
		params.put("color", TextUtil.urlEncode(colorEdit.getText().toString()));

		boolean requesting = RequestSender
				.send(46, params, this);
		if (requesting) {
			loadingDialog = DialogUtils.showProgressDialog(this, "加载中...", null);
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onResponse(int code, BaseData data) {
		// The dialog is cancelled first so it closes even when the reply is null.
		if (loadingDialog != null) {
			loadingDialog.cancel();
			loadingDialog = null;
		}
		if (data == null) {
			return;
		}

		switch (code) {
		case 46:
			CarAddList dataList = (CarAddList) data;
			// The reply's list replaces both the local and the shared list; its last entry and
			// that entry's index are returned as the new car before finishing.
			carList = dataList.addlList;
			emptyLayout.setVisibility(View.GONE);
			contentScroll.setVisibility(View.VISIBLE);
			submitText.setVisibility(View.GONE);
			app.userInfo.carList = carList;
			Intent intent = new Intent();
			intent.putExtra("cardata",
					(Serializable) carList.get(carList.size() - 1));
			intent.putExtra("position", carList.size() - 1);
			setResult(RESULT_OK, intent);
			finish();
			break;
		case 48:
			RemoveCarData data1 = (RemoveCarData) data;
			// The returned list is stored before result is checked, so app state takes it whether
			// or not the delete succeeded.
			carList = data1.addlList;
			// 赋值
			app.userInfo.carList = carList;
			if (data1.result == 0) {
				// On success the adapter gets the new list, and when no cars remain the form is
				// shown again.
				adapter.setCars(carList);
				adapter.notifyDataSetChanged();
				if (carList.size() == 0) {
					emptyLayout.setVisibility(View.VISIBLE);
					contentScroll.setVisibility(View.GONE);
					submitText.setVisibility(View.VISIBLE);
				}
				Toast.makeText(CarNumInformationActivity.this, "删除成功！",
						Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(CarNumInformationActivity.this, "删除失败！",
						Toast.LENGTH_LONG).show();
			}
			break;
		}
	}

	private void showProvincePopup(View v) {
		LayoutInflater inflater = LayoutInflater.from(this);
		View popupView = inflater.inflate(R.layout.car_province_popup, null);
		// An empty background plus outside-touchable lets a touch outside the popup close it;
		// Gravity.FILL at 0,0 spreads it over the window.
		provincePopup = new PopupWindow(popupView,
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		provincePopup.setBackgroundDrawable(new BitmapDrawable());
		provincePopup.setOutsideTouchable(true);
		provincePopup.setFocusable(true);
		if (provincePopup.isShowing()) {
			provincePopup.dismiss();
		} else {
			provincePopup.showAtLocation(v, Gravity.FILL, 0, 0);
		}

		// The grid and cancel text are bound after the popup is shown; they sit inside popupView,
		// which the popup already displays.
		GridView provinceGrid = (GridView) popupView
				.findViewById(R.id.province_grid);
		setupProvinceGrid(provinceGrid);

		TextView cancelText = (TextView) popupView
				.findViewById(R.id.car_province_popup_cancel);
		cancelText.setOnClickListener(new DismissClickListener(this));
	}

	private void setupProvinceGrid(GridView gridView) {
		StringListAdapter adapter = new StringListAdapter(this);
		gridView.setAdapter(adapter);
	}

	private void showToast(String txt) {
		Toast.makeText(this, txt, Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Only a non-null intent with RESULT_OK for request code 0x50 is handled; anything else
		// leaves the form unchanged.
		if (intent != null) {
			switch (resultCode) {
			case RESULT_OK:
				switch (requestCode) {
				case 0x50:
					// Two result shapes are handled. A "carModelData" object is shown as the
					// stored "brand_name", two spaces and the model name. Free text under
					// "carelse" gets a placeholder model so addCar still has ids to send.
					if (((CarModelData) intent.getSerializableExtra("carModelData")) != null) {
						carModel = (CarModelData) intent
								.getSerializableExtra("carModelData");
						String brandName = prefs.getString("brand_name");
						brandText.setText(brandName + "  " + carModel.modelName);
					} else if (intent.getStringExtra("carelse") != null) {
						String carelse = intent.getStringExtra("carelse");
						brandText.setText(carelse);
						carModel = new CarModelData();
						carModel.brandId = "999";// brandId 给999
						carModel.modelId = 999;
					}
					break;
				default:
					break;
				}
				break;
			default:
				break;
			}
		}
	}

}
