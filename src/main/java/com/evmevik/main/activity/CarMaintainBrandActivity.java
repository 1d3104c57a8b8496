/*
 * Brand picker for adding a car. The city id and tag passed in the intent decide the request:
 * action 64 is sent with service_type 12 for tag 2, 14 for tag 3, and no service_type otherwise.
 * The reply fills one list with open brands and one with closed brands. Only the open list
 * responds to taps, which lead to the car type screen. Its result under request code 80 is passed
 * back as this screen's own result, and the screen closes.
 */
package com.evmevik.main.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.evmevik.main.R;
import com.evmevik.main.adapter.CarBrandAdapter2;
import com.evmevik.main.data.BaseData;
import com.evmevik.main.data.CarMaintainAddData;
import com.evmevik.main.data.CarMaintianBarndList;
import com.evmevik.main.util.DialogUtils;
import com.evmevik.main.util.RequestParams;
import com.evmevik.main.util.RequestSender;
import com.evmevik.main.util.ResponseListener;
import com.evmevik.main.util.TextUtil;

import java.util.List;

public class CarMaintainBrandActivity extends BaseActivity implements
		ResponseListener {

	/** 可用的品牌列表 */
	private ListView openedBrandList;
	/** 未开放的品牌列表 */
	private ListView closedBrandList;
	private CarBrandAdapter2 openAdapter;
	private CarBrandAdapter2 closedAdapter;
	List openBrands;
	private List closedBrands;
	private ProgressDialog loadingDialog;
	/** Opens CarTypeActivity for the tapped open brand; the new car returns under request code 80. */
	private OnItemClickListener brandClickListener = new CarMaintainBrandClickListener(this);
	/**
	 * Stays 0 when the intent has no city_id extra, and 0 is then sent as the city.
	 */
	int cityId;
	/**
	 * Copied from the caller's tag extra; 2 and 3 are the only values that add a service_type to
	 * the request.
	 */
	int serviceTag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.g_bh_brand);
		loadUserInfo();
		requestBrands();
	}

	/** 加载资源布局 */
	private void loadUserInfo() {
		if (getIntent().hasExtra("city_id")) {
			cityId = getIntent().getIntExtra("city_id", 0);
		}
		if (getIntent().hasExtra("tag")) {
			serviceTag = getIntent().getIntExtra("tag", 0);
		}
		openedBrandList = (ListView) findViewById(R.id.maintain_brand_list);
		closedBrandList = (ListView) findViewById(R.id.project_list);
		// Only the open list gets a click listener, so closed brands can be seen but not chosen.
		openedBrandList.setOnItemClickListener(brandClickListener);
	}

	/** 获取开放品牌列表和未开放品牌列表 */
	private void requestBrands() {
		RequestParams params = new RequestParams();
		params.put("city_id", cityId);
		// Uses the same tag-to-type mapping as the car list screen's delete request: 2 becomes 12
		// and 3 becomes 14.
		if (serviceTag == 2) {
			params.put("service_type", 12);
		} else if (serviceTag == 3) {
			params.put("service_type", 14);
		}
		boolean isSending = RequestSender.send(
				64, params, this);
		// The progress dialog is shown only if the sender accepted the request, and onResponse
		// closes it.
		if (isSending) {
			loadingDialog = DialogUtils.showProgressDialog(
					CarMaintainBrandActivity.this, "正在读取车辆品牌信息…",
					null);
		}
	}

	@Override
	public void onResponse(int action, BaseData data) {
		if (loadingDialog != null) {
			loadingDialog.cancel();
			loadingDialog = null;
		}
		// A null reply only closes the dialog and leaves both lists empty.
		if (data != null) {
			switch (action) {
			case 64:
				CarMaintianBarndList dataList = (CarMaintianBarndList) data;
				openBrands = dataList.content.openList;
				closedBrands = dataList.content.closeList;
				// Both adapters receive the static_url preference along with their brand list.
				openAdapter = new CarBrandAdapter2(openBrands, prefs.getString("static_url"), CarMaintainBrandActivity.this);
				closedAdapter = new CarBrandAdapter2(closedBrands, prefs.getString("static_url"), CarMaintainBrandActivity.this);
				closedBrandList.setAdapter(closedAdapter);
				openedBrandList.setAdapter(openAdapter);
				break;
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null) {
			switch (resultCode) {
			case Activity.RESULT_OK:
				// The chosen car and any transportData string are copied into a new intent, so the
				// caller receives them under the same keys.
				Intent intent = new Intent();
				switch (requestCode) {
				case 80:
					if (data.hasExtra("carMaintainAdd")) {
						intent.putExtra("carMaintainAdd", (CarMaintainAddData) data
								.getSerializableExtra("carMaintainAdd"));
					}
					if (!TextUtil.isEmpty(data.getStringExtra("transportData"))) {
						intent.putExtra("transportData", data.getStringExtra("transportData"));
					}
					// Finishes even if neither extra was present, returning RESULT_OK to the
					// caller's request 99 or 100.
					setResult(RESULT_OK, intent);
					finish();
					break;
				}
				break;
			}
		}
	}
}
