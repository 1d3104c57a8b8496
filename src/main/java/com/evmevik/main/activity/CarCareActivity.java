/*
 * Books a car care service. Request 66 sends the user id, token, location and city, and its
 * response supplies prices, care text and a shop list. refreshPrice rebuilds the price text from
 * the seat-count radio group and the driver-fee checkbox, whose listeners receive this activity.
 * The selected shop is kept in selectedShops and mirrored to the adapter through shopCheckedMap.
 * The submit button passes the chosen shop and the pricing to AddPaintActivity.
 */
package com.evmevik.main.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.evmevik.main.R;
import com.evmevik.main.adapter.CarCareShopAdapter;
import com.evmevik.main.data.BaseData;
import com.evmevik.main.data.CarPaintData;
import com.evmevik.main.data.PaintDataResult;
import com.evmevik.main.data.ShopListData;
import com.evmevik.main.util.DialogUtils;
import com.evmevik.main.util.RequestParams;
import com.evmevik.main.util.RequestSender;
import com.evmevik.main.util.ResponseListener;
import com.evmevik.main.view.ListViewInScrollView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class CarCareActivity extends BaseActivity implements View.OnClickListener,
		ResponseListener {

	private TextView contentView;
	/**
	 * Set from a successful request 66. refreshPrice and the submit handler both read it, so both
	 * need that response first.
	 */
	CarPaintData paintData;
	private TextView priceView;
	private CheckBox driverFeeCheck;
	TextView driverFeeNoteView;
	private TextView noticeView;
	private RadioGroup carSizeGroup;
	private RadioButton fiveSeatButton;
	private RadioButton sevenSeatButton;
	private ListViewInScrollView shopListView;
	private CarCareShopAdapter shopAdapter;
	private Button submitButton;
	private ProgressDialog loadingDialog;
	private ArrayList savedShops;

	/**
	 * Holds at most one shop, because selectShop drops the older entry when a second one is added.
	 */
	private ArrayList selectedShops = new ArrayList();
	/**
	 * Shared with CarCareShopAdapter; maps shopId to whether that shop's row shows as checked.
	 */
	private HashMap shopCheckedMap = new HashMap();
	/**
	 * Seat price without the driver fee. It is sent as price on submit, with driverFee sent
	 * separately.
	 */
	private int basePrice;
	private int seatCount;
	LinearLayout invoiceLayout;
	EditText invoiceTitleEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_car_care);
		// The views are set up before the request goes out, so onResponse can fill them.
		initViews();
		loadUserInfo();
	}

	private void loadUserInfo() {
		RequestParams params = new RequestParams();
		params.put("user_id", prefs.getInt("user_id"));
		params.put("user_token", prefs.getString("user_token"));
		params.put("longitude", app.longitude);
		params.put("latitude", app.latitude);
		params.put("city_id", app.cityInfo.cityID);
		if (RequestSender.send(66, params, this)) {
			loadingDialog = DialogUtils.showProgressDialog(this, "加载中...",
					null);
		}
	}

	private void initViews() {
		driverFeeCheck = (CheckBox) findViewById(R.id.care_driver_fee);
		priceView = (TextView) findViewById(R.id.total_price_view);
		noticeView = (TextView) findViewById(R.id.care_notice);
		invoiceLayout = (LinearLayout) findViewById(R.id.paint_invoice_layout);
		invoiceTitleEdit = (EditText) findViewById(R.id.care_invoice_title);
		driverFeeNoteView = (TextView) findViewById(R.id.paint_driver_notice);
		carSizeGroup = (RadioGroup) findViewById(R.id.care_car_set_group);
		fiveSeatButton = (RadioButton) findViewById(R.id.care_five_seats);
		sevenSeatButton = (RadioButton) findViewById(R.id.care_seven_seats);
		contentView = (TextView) findViewById(R.id.care_content);
		shopListView = (ListViewInScrollView) findViewById(R.id.care_shops_list);
		shopAdapter = new CarCareShopAdapter(this, shopCheckedMap);
		shopListView.setAdapter(shopAdapter);
		if (savedShops != null) {
			shopAdapter.setShops(savedShops);
			shopAdapter.notifyDataSetChanged();
		}
		submitButton = (Button) findViewById(R.id.care_btn_submit);
		submitButton.setOnClickListener(this);
		driverFeeCheck.setOnCheckedChangeListener(new CarCareCheckedListener(
				this));
		carSizeGroup.setOnCheckedChangeListener(new CarCareRadioListener(this));
	}

	public void selectShop(ShopListData shop) {
		// Selecting a shop that is already selected does nothing. Choosing B after A unchecks and
		// drops A, leaving only B, and submit stays enabled.
		if (!selectedShops.contains(shop)) {
			selectedShops.add(shop);
			if (selectedShops.size() > 1) {
				setShopChecked((ShopListData) selectedShops.get(0), false);
				selectedShops.remove(0);
			}
			submitButton.setEnabled(true);
		}
	}

	public void deselectShop(ShopListData shop) {
		// Removing the selected shop leaves none, so submit is disabled.
		if (selectedShops.contains(shop)) {
			setShopChecked(shop, false);
			selectedShops.remove(shop);
			submitButton.setEnabled(false);
		}
	}

	private void setShopChecked(ShopListData shopListData, boolean b) {
		shopCheckedMap.put(shopListData.shopId, Boolean.valueOf(b));
	}

	/**
	 * With the five-seat button checked, fivePrice 100 and driverFee 30, ticking the driver fee
	 * shows ￥130 and the fee note, and unticking it shows ￥100. basePrice and seatCount are kept
	 * for the submit extras.
	 */
	final void refreshPrice() {
		if (fiveSeatButton.isChecked()) {
			basePrice = paintData.fivePrice;
			seatCount = 5;
		} else {
			basePrice = paintData.sevenPrice;
			seatCount = 7;
		}
		int price = basePrice;
		if (driverFeeCheck.isChecked()) {
			price += paintData.driverFee;
			driverFeeNoteView.setVisibility(View.VISIBLE);
			driverFeeNoteView.setText("(" + paintData.driverFeeContent + ")");
		} else {
			driverFeeNoteView.setVisibility(View.GONE);
		}
		priceView.setText("￥" + price);
		contentView.setText(paintData.careContent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.care_btn_submit:
			boolean driverFeeChecked = driverFeeCheck.isChecked();
			int paintOnly;
			// paintOnly is 0 when the driver fee is wanted and 1 when it is not.
			if (driverFeeChecked)
				paintOnly = 0;
			else
				paintOnly = 1;
			if (selectedShops != null) {
				// Nothing is sent without a selected shop; the single selected entry is sent as
				// shopData.
				if (selectedShops.size() > 0) {
					Intent i = new Intent(this, AddPaintActivity.class);
					i.putExtra("type", 1);
					i.putExtra("paintOnly", paintOnly);
					i.putExtra("price", basePrice);
					i.putExtra("invoiceTitle", invoiceTitleEdit.getText().toString().trim());
					i.putExtra("driverFee", paintData.driverFee);
					i.putExtra("driverNotice", paintData.driverFeeContent);
					i.putExtra("careContent",
							paintData.careContent);
					i.putExtra("carSet", seatCount);
					i.putExtra("shopData",
							(Serializable) selectedShops.get(0));
					startActivity(i);
				}
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onResponse(final int requestCode, BaseData response) {
		if (loadingDialog != null) {
			loadingDialog.cancel();
			loadingDialog = null;
		}
		if (response != null) {
			if (requestCode == 66) {
				PaintDataResult careDataResult = (PaintDataResult) response;
				// Only result 0 is applied; other results leave the price and the shop list
				// unchanged.
				if (careDataResult.result == 0) {
					paintData = careDataResult.content;
					// refreshPrice runs after paintData is assigned because it reads from it.
					refreshPrice();
					shopAdapter.setShops(careDataResult.content.shopList);
					shopAdapter.notifyDataSetChanged();
				}
			}
		}
	}
}
