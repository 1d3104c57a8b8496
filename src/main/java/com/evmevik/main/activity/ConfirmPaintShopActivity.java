/*
 * Confirms a paint job at one shop. The shop list, car id, face count, price, discount, driver fee
 * and notice all arrive as intent extras. loadUserInfo binds views, fills PaintShopAdapter with
 * the shops and checkedMap, and shows prices. selectShop and deselectShop keep at most one shop
 * selected and turn the confirm button on or off. Confirming passes everything, plus the chosen
 * shop, to AddPaintActivity. A type 63 reply only updates the notice text.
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
import android.widget.TextView;

import com.evmevik.main.R;
import com.evmevik.main.adapter.PaintShopAdapter;
import com.evmevik.main.data.BaseData;
import com.evmevik.main.data.CarMaintainDataList;
import com.evmevik.main.data.ShopListData;
import com.evmevik.main.util.ResponseListener;
import com.evmevik.main.util.TextUtil;
import com.evmevik.main.view.ListViewInScrollView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class ConfirmPaintShopActivity extends BaseActivity implements
		View.OnClickListener, ResponseListener {

	private CheckBox driverFeeCheck;
	private TextView totalPriceText;
	private TextView payPriceText;

	private ListViewInScrollView shopListView;

	private ArrayList shopList;
	private ArrayList selectedShops = new ArrayList();

	/**
	 * Maps a shopId to a Boolean and is handed to PaintShopAdapter, so unchecks written here reach
	 * the list.
	 */
	private HashMap checkedMap = new HashMap();

	private int carId;
	private int faceNum;
	private int price;
	private int discount;
	private int driverFee;
	LinearLayout invoiceLayout;
	EditText invoiceTitleEdit;
	String driverNotice;

	private ProgressDialog progressDialog;

	private PaintShopAdapter shopAdapter;

	private Button confirmButton;

	TextView noticeText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_confirm_paint_shop);

		if (getIntent().hasExtra("shopList")) {
			shopList = (ArrayList) getIntent().getSerializableExtra("shopList");
		}

		// Each int extra defaults to 0 when missing; the discount comes from the "dis" key.
		carId = getIntent().getIntExtra("carId", 0);
		faceNum = getIntent().getIntExtra("faceNum", 0);
		price = getIntent().getIntExtra("price", 0);
		discount = getIntent().getIntExtra("dis", 0);
		driverFee = getIntent().getIntExtra("driverFee", 0);
		if (getIntent().hasExtra("driverNotice")) {
			driverNotice = getIntent().getStringExtra("driverNotice");
		}

		loadUserInfo();
	}

	private void loadUserInfo() {
		driverFeeCheck = (CheckBox) findViewById(2131099763);
		totalPriceText = (TextView) findViewById(2131099719);
		payPriceText = (TextView) findViewById(R.id.pay_price_text);

		invoiceLayout = (LinearLayout) findViewById(R.id.invoice_layout);
		invoiceTitleEdit = (EditText) findViewById(R.id.invoice_title_edit);
		noticeText = (TextView) findViewById(2131099770);

		shopListView = (ListViewInScrollView) findViewById(R.id.box_listview);
		shopAdapter = new PaintShopAdapter(this, checkedMap);

		shopListView.setAdapter(shopAdapter);

		// Without a "shopList" extra the adapter stays empty.
		if (shopList != null) {
			shopAdapter.setShops(shopList);
			shopAdapter.notifyDataSetChanged();
		}

		confirmButton = (Button) findViewById(2131099771);

		confirmButton.setOnClickListener(this);

		noticeText.setText("(" + driverNotice + ")");

		driverFeeCheck.setOnCheckedChangeListener(new ConfirmPaintShopCheckListener(this));

		// Runs last, because it reads driverFeeCheck and writes both price views, which must be
		// bound first.
		updatePrice();
	}

	public void selectShop(ShopListData shop) {
		// Adding a second shop evicts the first. For example, choosing S1 and then S2 gives [S1,
		// S2]; S1 is marked false and removed, leaving [S2]. The confirm button is turned on.
		if (!selectedShops.contains(shop)) {
			selectedShops.add(shop);

			if (selectedShops.size() > 1) {
				ShopListData first = (ShopListData) selectedShops.get(0);
				setShopChecked(first, false);
				selectedShops.remove(0);
			}

			confirmButton.setEnabled(true);
		}
	}

	/**
	 * cancel a shop from selection
	 */
	public void deselectShop(ShopListData shop) {
		if (selectedShops.contains(shop)) {
			setShopChecked(shop, false);
			selectedShops.remove(shop);

			// Removing the only selected shop leaves none, so confirm is turned off.
			confirmButton.setEnabled(false);
		}
	}

	/**
	 * set is selected
	 */
	private void setShopChecked(ShopListData shop, boolean checked) {
		checkedMap.put(shop.shopId, Boolean.valueOf(checked));
	}

	final void updatePrice() {
		// The total is the price plus the driver fee when checked, and the pay amount is the
		// discount as given. For example, price 200 and fee 30 checked show ￥230; a discount of
		// 150 shows ￥150.
		int total = price;
		if (driverFeeCheck.isChecked()) {
			total += driverFee;
		}

		totalPriceText.setText("￥" + total);

		payPriceText.setText("￥" + discount);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();

		if (id == 2131099771) {
			// paintOnly is 1 when the driver fee is unchecked and 0 when it is checked.
			int onlyPaint = 1;
			if (driverFeeCheck.isChecked()) {
				onlyPaint = 0;
			}

			// Without a selected shop nothing starts.
			if (selectedShops != null && selectedShops.size() > 0) {

				Intent i = new Intent(this, AddPaintActivity.class);
				i.putExtra("carId", carId);
				i.putExtra("paintOnly", onlyPaint);
				i.putExtra("faceNum", faceNum);
				i.putExtra("price", price);
				i.putExtra("dis", discount);
				i.putExtra("invoiceTitle", invoiceTitleEdit.getText().toString().trim());
				i.putExtra("driverFee", driverFee);
				i.putExtra("driverNotice", driverNotice);

				i.putExtra("shopData", (Serializable) selectedShops.get(0));
				startActivity(i);

			}

		}
	}

	@Override
	public void onResponse(int requestType, BaseData data) {

		if (progressDialog != null) {
			progressDialog.cancel();
			progressDialog = null;
		}

		if (data == null)
			return;

		if (requestType == 63) {
			CarMaintainDataList list = (CarMaintainDataList) data;

			if (list.result == 0) {
				// Replaces the notice taken from the intent; an empty one hides the text.
				driverNotice = list.carMaintainData.maintainNotice;
				if (TextUtil.isEmpty(driverNotice)) {
					noticeText.setVisibility(View.GONE);
				} else {
					noticeText.setVisibility(View.VISIBLE);
					noticeText.setText("(" + driverNotice + ")");
				}

			}
		}
	}
}
