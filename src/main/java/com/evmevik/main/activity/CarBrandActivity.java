/*
 * Shows car brands from request 34 as an expandable list grouped by index letter, with a vertical
 * letter index the user drags to jump between groups. The tag, service_type and city_id extras set
 * the request parameters, the title and what the right-hand text does. onCreate sends the request,
 * and onResponse hands the brand list to groupBrands. groupBrands builds the parallel brandChars
 * and groups lists, binds CarBrandAdapter and then fills the index. Results from screens started
 * here are forwarded to the caller, and this activity then finishes.
 */
package com.evmevik.main.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.evmevik.main.R;
import com.evmevik.main.adapter.CarBrandAdapter;
import com.evmevik.main.data.BaseData;
import com.evmevik.main.data.CarBrandData;
import com.evmevik.main.data.CarBrandList;
import com.evmevik.main.data.CarMaintainAddData;
import com.evmevik.main.data.CarShopData;
import com.evmevik.main.util.DialogUtils;
import com.evmevik.main.util.RequestParams;
import com.evmevik.main.util.RequestSender;
import com.evmevik.main.util.ResponseListener;
import com.evmevik.main.util.TextUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CarBrandActivity extends BaseActivity implements View.OnClickListener,
		View.OnTouchListener, ResponseListener {

	/**
	 * Mode from the tag extra, 0 when absent; it picks the request parameters, the title and the
	 * right-hand action, and it is passed to the adapter.
	 */
	private int tag;
	private int serviceType;
	private ExpandableListView brandListView;
	private Button indexButton;
	/**
	 * Index letters in first-seen order; entry i labels entry i of groups, and the adapter
	 * receives both lists.
	 */
	private List brandChars = new ArrayList<String>();
	private List groups;

	private ProgressDialog loadingDialog;

	private TextView titleView;
	private TextView otherView;
	/**
	 * The group the index touch has advanced to; onTouch moves it down by at most one group per
	 * event.
	 */
	private int currentGroup = 1;
	private int cityId;

	private View refreshView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_car_brand);
		if (getIntent().hasExtra("tag")) {
			tag = getIntent().getIntExtra("tag", 0);
		}
		if (getIntent().hasExtra("service_type")) {
			serviceType = getIntent().getIntExtra("service_type", 1);
		}
		if (getIntent().hasExtra("city_id")) {
			cityId = getIntent().getIntExtra("city_id", 0);
		}
		// Runs after the extras are read, since the request parameters depend on tag and cityId.
		loadUserInfo();
		brandListView = (ExpandableListView) findViewById(R.id.brand_list);
		otherView = (TextView) findViewById(R.id.brand_right);
		otherView.setOnClickListener(this);
		indexButton = (Button) findViewById(R.id.brand_index_view);
		indexButton.setOnTouchListener(this);
		refreshView = findViewById(R.id.refresh_view);
		refreshView.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.brand_title);
		if (tag != 0) {
			titleView.setText("车辆品牌");
		}
	}

	private void loadUserInfo() {
		RequestParams params = new RequestParams();
		// tag 0 sends only city_id, and tag 2 adds service_type 12. Any other tag sends no
		// parameters.
		if (tag == 0) {
			params.put("city_id", cityId);
		} else if (tag == 2) {
			params.put("city_id", cityId);
			params.put("service_type", 12);
		}
		// The progress dialog appears only when send reports the request as started; onResponse
		// cancels it.
		if (RequestSender.send(34, params, this)) {
			if (tag == 0) {
				loadingDialog = DialogUtils.showProgressDialog(this,
						getString(R.string.loading_data),
						null);
			} else {
				loadingDialog = DialogUtils.showProgressDialog(this,
						"正在读取车辆品牌信息…",
						null);
			}
		}
	}

	@Override
	public void onResponse(final int requestCode, BaseData response) {
		// The dialog is cancelled before the response is checked, so a null response also clears
		// it and leaves refreshView as it was, so a tap can resend.
		if (loadingDialog != null) {
			loadingDialog.cancel();
			loadingDialog = null;
		}
		if (response != null) {
			if (requestCode == 34) {
				if (response != null) {
					// Grouping runs once: after groups is set, later responses, such as one from a
					// refresh tap, are ignored, which also keeps brandChars free of repeated
					// letters.
					if (groups == null) {
						refreshView.setVisibility(View.GONE);
						groupBrands(((CarBrandList) response).brandList);
					}
				}
			}
		}
	}

	/**
	 * Brands are grouped by runs of the same letter. For A1, A2, B1 it yields brandChars [A, B]
	 * and groups [[A1, A2], [B1]]. A group is closed when a new letter appears, except before the
	 * first letter, and the last open group is added after the loop. A brand whose letter was seen
	 * earlier joins the group being built, so letters are expected to arrive sorted. An empty list
	 * leaves brandChars empty and groups holding one empty list.
	 */
	private void groupBrands(List brands) {
		groups = new ArrayList();
		List group = new ArrayList<CarBrandData>();
		for (int i = 0; i < brands.size(); i++) {
			CarBrandData brand = (CarBrandData) brands.get(i);
			if (Collections.frequency(brandChars, brand.brandChar) > 0) {
				group.add(brand);
			} else {
				if (brandChars.size() > 0) {
					groups.add(group);
				}
				brandChars.add(brand.brandChar);
				group = new ArrayList<CarBrandData>();
				group.add(brand);
			}
		}
		indexButton.setOnTouchListener(this);
		groups.add(group);
		CarBrandAdapter adapter = new CarBrandAdapter(this, brandChars, groups,
				prefs.getString("static_url"), serviceType,
				cityId, tag);
		brandListView.setAdapter(adapter);
		brandListView.setCacheColorHint(0);
		showBrandIndex();
	}

	/**
	 * getCount is read while the freshly bound groups are collapsed, when it equals the number of
	 * groups, and each of them is then expanded.
	 */
	private void showBrandIndex() {
		int groupCount = brandListView.getCount();
		for (int i = 0; i < groupCount; i++) {
			brandListView.expandGroup(i);
		}
		brandListView.setOnGroupClickListener(new CarBrandGroupClickListener(
				this));
		// Letters are joined one per line so the index button shows them top to bottom in group
		// order, which the position mapping in onTouch relies on.
		String indexString = "";
		for (String key : (List<String>) brandChars) {
			indexString += key + "\n";
		}
		indexButton.setText(indexString);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.refresh_view:
			loadUserInfo();
			break;

		case R.id.brand_right:
			// Tags 1 and 3 return a fixed "other" label under carelse instead of a brand. Other
			// tags open UserAddressActivity with request 801.
			if (tag == 1) {
				Intent i = new Intent();
				i.putExtra("carelse", "其他");
				setResult(RESULT_OK, i);
				finish();
			} else if (tag == 3) {
				Intent i = new Intent();
				i.putExtra("carelse", "其他");
				setResult(RESULT_OK, i);
				finish();
			} else {
				Intent i = new Intent();
				i.setClass(getBaseContext(), UserAddressActivity.class);
				i.putExtra("address_type", 1);
				startActivityForResult(i, 801);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Map the touch position on the index bar to a brand group
		float y = event.getY();
		float height = indexButton.getHeight();
		// The y position is scaled over size + 1 slots. With a 500 px bar, 20 letters and y = 250,
		// i = (int)(0.5 * 21) = 10. Values out of range are clamped to 0 or to the last letter.
		int i = (int) (y / height * (brandChars.size() + 1));
		int maxIndex = brandChars.size() - 1;
		if (i < 0) {
			i = 0;
		} else if (i >= brandChars.size()) {
			i = maxIndex;
		}
		// A target at or above currentGroup is selected directly. A target further down only
		// advances currentGroup by one, so with currentGroup 1 and i 10, group 2 is selected.
		if (i <= currentGroup) {
			brandListView.setSelectedGroup(i);
		} else {
			currentGroup++;
			if (currentGroup > maxIndex) {
				currentGroup = maxIndex;
			}
			brandListView.setSelectedGroup(currentGroup);
		}
		// Returning true consumes the touch, so the button keeps receiving the move events of the
		// same gesture.
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only successful results carrying data are forwarded. Request 80 passes on the maintain,
		// transport, model and shop extras, and request 801 passes the address screen's shop_data.
		// Either one closes this screen with RESULT_OK.
		if (data != null && RESULT_OK == resultCode) {
			Intent intent = new Intent();
			if (requestCode == 80) {
				if (data.hasExtra("carMaintainAdd")) {
					CarMaintainAddData carMaintainAdd = (CarMaintainAddData) data
							.getSerializableExtra("carMaintainAdd");
					intent.putExtra("carMaintainAdd",
							carMaintainAdd);
				}
				if (!TextUtil.isEmpty(data.getStringExtra("transportData"))) {
					intent.putExtra("transportData",
							data.getStringExtra("transportData"));
				}
				// The model picked in CarTypeActivity (tag 1) and the shop picked in CarShopActivity (tag 0).
				intent.putExtra("carModelData", data.getSerializableExtra("carModelData"));
				intent.putExtra("shop_data", data.getSerializableExtra("shop_data"));
				setResult(RESULT_OK, intent);
				finish();
			}
			if (requestCode == 801) {
				CarShopData shopData = (CarShopData) data
						.getSerializableExtra("shop_data");
				intent.putExtra("shop_data", shopData);
				setResult(RESULT_OK, intent);
				finish();
			}
		}

	}
}
