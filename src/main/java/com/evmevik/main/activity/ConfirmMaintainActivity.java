/*
 * Confirms a maintenance order for one car at one shop, letting the user pick a service box and
 * whether to add a driver fee. onCreate reads the "shopData", "box_id" and "car_data" extras,
 * binds views with the preselected box marked in checkedMap, and sends request type 63 with car,
 * shop and city details. The reply sets the driver fee notice, moves the preselected box to the
 * front of the box list and fills the adapter. selectBox and the fee check box listener recompute
 * prices through updatePrice. Submitting passes the first selected box and the form values to
 * AddMaintainActivity.
 */
package com.evmevik.main.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evmevik.main.R;
import com.evmevik.main.adapter.ShopBoxAdapter;
import com.evmevik.main.data.BaseData;
import com.evmevik.main.data.CarMaintainAddData;
import com.evmevik.main.data.CarMaintainDataList;
import com.evmevik.main.data.ShopBoxListData;
import com.evmevik.main.data.ShopListData;
import com.evmevik.main.util.DialogUtils;
import com.evmevik.main.util.RequestParams;
import com.evmevik.main.util.RequestSender;
import com.evmevik.main.util.ResponseListener;
import com.evmevik.main.util.TextUtil;
import com.evmevik.main.view.ListViewInScrollView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ConfirmMaintainActivity extends BaseActivity implements
		View.OnClickListener, ResponseListener {

	private CheckBox driverFeeCheck;
	private TextView totalPriceText;
	private TextView payPriceText;

	private View submitLayout;

	private View introView;

	private ListViewInScrollView boxListView;

	private ShopListData shopData;
	private CarMaintainAddData carData;
	/**
	 * Stays 0 when the "box_id" extra is absent.
	 */
	private int boxId;

	private ProgressDialog progressDialog;
	private ShopBoxAdapter boxAdapter;

	private ArrayList selectedBoxes = new ArrayList();
	/**
	 * Maps a boxId to a Boolean and is handed to ShopBoxAdapter, so unchecks written here reach
	 * the list.
	 */
	private HashMap checkedMap = new HashMap();

	private View submitView;

	LinearLayout invoiceLayout;
	EditText invoiceTitleEdit;

	PopupWindow popupWindow;

	String driverFeeNotice;
	TextView noticeText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_confirm_maintain);

		if (getIntent().hasExtra("shopData")) {
			shopData = (ShopListData) getIntent().getSerializableExtra(
					"shopData");
		}

		if (getIntent().hasExtra("box_id")) {
			boxId = getIntent().getIntExtra("box_id", 0);
		}

		if (getIntent().hasExtra("car_data")) {
			carData = (CarMaintainAddData) getIntent().getSerializableExtra(
					"car_data");
		}

		bindViews();
		loadUserInfo();
	}

	private void loadUserInfo() {
		RequestParams params = new RequestParams();
		params.put("user_id", prefs.getInt("user_id"));
		params.put("user_token", prefs.getString("user_token"));
		// Needs the car_data and shopData extras and app.cityInfo, because their fields are read
		// directly here.
		params.put("car_id", carData.carId);
		// The purchase year is URL-encoded through TextUtil before it goes into the parameters.
		params.put("buy_year", TextUtil.urlEncode(carData.buyYear));
		params.put("distance", (carData.driverDistance));
		params.put("shop_id", shopData.shopId);
		params.put("city_id", app.cityInfo.cityID);

		boolean success = RequestSender.send(63, params, this);

		if (success) {
			progressDialog = DialogUtils.showProgressDialog(this, "加载中...",
					null);
		}
	}

	private void bindViews() {
		driverFeeCheck = (CheckBox) findViewById(R.id.driver_fee_check);
		totalPriceText = (TextView) findViewById(R.id.total_price_text);
		payPriceText = (TextView) findViewById(R.id.pay_price_text);

		submitLayout = findViewById(R.id.submit_layout);
		submitLayout.setOnClickListener(this);

		introView = findViewById(R.id.maintain_intro_layout);
		introView.setOnClickListener(this);

		invoiceLayout = (LinearLayout) findViewById(R.id.invoice_layout);
		invoiceTitleEdit = (EditText) findViewById(R.id.invoice_title_edit);

		noticeText = (TextView) findViewById(R.id.extra_notice_text);

		boxListView = (ListViewInScrollView) findViewById(2131099893);

		// The preselected box is marked before any data arrives, so the adapter shows it checked
		// once the list fills.
		checkedMap.put(boxId, true);

		boxAdapter = new ShopBoxAdapter(this, checkedMap, boxId);
		boxListView.setAdapter(boxAdapter);

		submitView = findViewById(R.id.submit_layout);
		submitView.setOnClickListener(this);

		driverFeeCheck.setOnCheckedChangeListener(new ConfirmMaintainCheckListener(this));
	}

	/**
	 * Adding a second box evicts the first, then prices are redone. For example, choosing box 2
	 * and then box 5 gives [2, 5]; box 2 is marked false and removed, leaving [5]. Choosing a box
	 * already in the list does nothing.
	 */
	public void selectBox(ShopBoxListData box) {
		if (!selectedBoxes.contains(box)) {
			selectedBoxes.add(box);

			if (selectedBoxes.size() > 1) {
				ShopBoxListData first = (ShopBoxListData) selectedBoxes.get(0);
				setBoxChecked(first, false);
				selectedBoxes.remove(0);
			}

			updatePrice();
		}
	}

	private void setBoxChecked(ShopBoxListData box, boolean checked) {
		checkedMap.put(box.boxId, Boolean.valueOf(checked));
	}

	public void showBoxPopup(List prices) {
		View contentView = null;
		contentView = LayoutInflater.from(this).inflate(
				R.layout.popup_maintain_details, null);
		ListView listView = (ListView) contentView.findViewById(2131099813);

		ImageView closeButton = (ImageView) contentView.findViewById(R.id.close_button);

		popupWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		// The background drawable, together with outside-touchable and focusable, lets a touch
		// outside the window or the Back key dismiss it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);

		if (popupWindow.isShowing()) {
			popupWindow.dismiss();
		} else {
			popupWindow.showAtLocation(closeButton, Gravity.FILL, 0, 0);
		}

		closeButton.setOnClickListener(new ConfirmMaintainDismissListener(this));

		// The popup list shows the given prices through MaintainItemAdapter.
		listView.setAdapter(new MaintainItemAdapter(this, prices));
	}

	final void updatePrice() {
		// Needs at least one selected box; selectBox calls this right after adding one, and
		// onResponse calls it only after a size check.
		ShopBoxListData box = (ShopBoxListData) selectedBoxes.get(0);

		// The total shows discount plus the driver fee when checked, and the pay amount is price
		// minus discount, floored at 0. For example, price 300, discount 50 and fee 20 checked
		// show ￥70 and ￥250; a discount of 350 on a price of 300 shows ￥0 to pay.
		int total = box.discount;
		if (driverFeeCheck.isChecked()) {
			total += box.driverFee;
		}

		totalPriceText.setText("￥" + total);

		int pay = box.price - box.discount;
		if (pay <= 0) {
			pay = 0;
		}
		payPriceText.setText("￥" + pay);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();

		if (id == R.id.maintain_intro_layout) {
			startActivity(new Intent(this, MaintainIntroActivity.class));
		}

		else if (id == R.id.submit_layout) {
			// maintain_only is 1 when the driver fee is unchecked and 0 when it is checked.
			int onlyMaintain = 1;
			if (driverFeeCheck.isChecked()) {
				onlyMaintain = 0;
			}

			// With no box selected, tapping submit does nothing.
			if (selectedBoxes != null && selectedBoxes.size() > 0) {
				Intent i = new Intent(this, AddMaintainActivity.class);
				i.putExtra("maintain_only", onlyMaintain);
				i.putExtra("car_id", carData.carId);
				i.putExtra("shopData", shopData);
				i.putExtra("boxData", (Serializable) selectedBoxes.get(0));
				i.putExtra("invoiceTitle", invoiceTitleEdit.getText().toString().trim());
				i.putExtra("driver_fee_notice", driverFeeNotice);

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
				driverFeeNotice = list.carMaintainData.maintainNotice;
				// An empty notice hides the text; otherwise it is shown in parentheses.
				if (TextUtil.isEmpty(driverFeeNotice)) {
					noticeText.setVisibility(View.GONE);
				} else {
					noticeText.setVisibility(View.VISIBLE);
					noticeText.setText("(" + driverFeeNotice + ")");
				}
				List<ShopBoxListData> boxes = list.carMaintainData.shopBoxList;

				// Each box whose id matches boxId is added to selectedBoxes and moved to index 0.
				// For example, [A, B, C] with C matching at i = 2 becomes [C, A, B]. Because the
				// list length is unchanged, the loop still ends after the last index.
				for (int i = 0; i < boxes.size(); i++) {
					ShopBoxListData box = boxes.get(i);

					if (this.boxId == box.boxId) {
						selectedBoxes.add(box);

						if (i != 0) {
							boxes.remove(i);
							boxes.add(0, box);
						}
					}
				}

				// The adapter receives the reordered list, so the preselected box appears first.
				boxAdapter.setItems(boxes);
				boxAdapter.notifyDataSetChanged();

				// Prices are shown only when the preselected box was found in the reply.
				if (selectedBoxes != null && selectedBoxes.size() > 0) {
					updatePrice();
				}
			}
		}
	}

}
