/*
 * Lets the user fill in contact and car details for a parking order. onCreate reads the extras and
 * then calls loadUserInfo, which binds the views, sizes and loads the banner, and prefills the
 * plate, region and phone. onClick sends each tap to one of four actions: validate and submit,
 * pick a contact (request code 10), open the region popup, or choose a brand in CarBrandActivity
 * (request code 80). onActivityResult puts the chosen brand or contact number back into the form.
 * onResponse closes the progress dialog and then shows either the success tip or the server
 * message.
 */
package com.evmevik.main.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.evmevik.main.R;
import com.evmevik.main.data.BaseData;
import com.evmevik.main.data.MeiBoAddOrderResult;
import com.evmevik.main.data.MeiBoTerminalData;
import com.evmevik.main.util.DialogUtils;
import com.evmevik.main.util.RequestParams;
import com.evmevik.main.util.RequestSender;
import com.evmevik.main.util.ResponseListener;
import com.evmevik.main.util.TextUtil;
import com.evmevik.main.view.ConfirmDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

/**
 * Airport parking booking built from the intent's terminal data, park time and return flight. It
 * posts request 72 and, on success, shows a confirmation and then opens ParkListActivity.
 */
public class AddParkActivity extends BaseActivity implements View.OnClickListener,
		ResponseListener {
	private ImageView carImage;
	private FrameLayout bannerLayout;
	private TextView uploadButton;
	private LinearLayout submitLayout, contactLayout, brandLayout;
	private ProgressDialog progressDialog;
	private EditText phoneEdit, nameEdit, plateNumberEdit, colorEdit;
	private ImageView contactPickButton;
	/**
	 * Taken from the "tData" extra; submitOrder reads its AirPortCode for both terminal codes, so
	 * the screen needs this extra in order to submit.
	 */
	private MeiBoTerminalData terminalData;
	/**
	 * Stays null when no "parkTime" extra is given, while backTime and planeNo fall back to empty
	 * strings.
	 */
	private String parkTime;
	private String backTime = "";
	/**
	 * 34 single-character region prefixes.
	 */
	String[] provinceNames = new String[] { "京", "津", "沪", "辽", "吉", "黑", "冀",
			"鲁", "豫", "晋", "陕", "甘", "闽", "粤", "川", "渝", "桂", "云", "贵", "苏",
			"浙", "皖", "湘", "鄂", "赣", "琼", "青", "宁", "蒙", "新", "藏", "港", "澳",
			"台" };
	PopupWindow provincePopup;
	TextView provinceView;
	private List provinces;
	private TextView brandView;
	private String planeNo = "";
	/**
	 * If this is set, showSuccessTip dismisses it before it builds a new dialog.
	 */
	private ConfirmDialog tipDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screen_park_order);
		if (getIntent().hasExtra("tData")) {
			terminalData = (MeiBoTerminalData) getIntent().getSerializableExtra(
					"tData");
		}
		if (getIntent().hasExtra("parkTime")) {
			parkTime = getIntent().getStringExtra("parkTime");
		}
		if (getIntent().hasExtra("backTime")) {
			backTime = getIntent().getStringExtra("backTime");
		}
		if (getIntent().hasExtra("planeNo")) {
			planeNo = getIntent().getStringExtra("planeNo");
		}

		loadUserInfo();
	}

	private void loadUserInfo() {
		carImage = (ImageView) findViewById(R.id.carImage);
		bannerLayout = (FrameLayout) findViewById(R.id.carLayout);
		phoneEdit = (EditText) findViewById(R.id.contact_phone);
		nameEdit = (EditText) findViewById(R.id.contact_name);
		contactPickButton = (ImageView) findViewById(R.id.contact_pick);
		contactPickButton.setOnClickListener(this);
		submitLayout = (LinearLayout) findViewById(R.id.submit_layout);
		submitLayout.setOnClickListener(this);
		int p = app.screenWidth;
		// The banner keeps a 3.4:1 ratio, with the height truncated to an int; for example, a
		// width of 1080 gives a height of 317.
		bannerLayout.setLayoutParams(new LinearLayout.LayoutParams(p, (int) (p / 3.4)));
		uploadButton = (TextView) findViewById(R.id.upimg);
		uploadButton.setOnClickListener(this);
		String imgURl = prefs.getString("meibo_img");
		// The main5t drawable is shown while loading, for an empty URI and on failure, and images
		// are cached in memory and on disc.
		DisplayImageOptions fade_options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.main5t).showImageForEmptyUri(R.drawable.main5t)
				.showImageOnFail(R.drawable.main5t).cacheInMemory(true)
				.cacheOnDisc(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.displayer(new SimpleBitmapDisplayer()).build();
		ImageLoader.getInstance().displayImage(imgURl, carImage, fade_options);

		provinces = new ArrayList();

		provinceView = (TextView) findViewById(R.id.province_prompt);
		provinceView.setOnClickListener(this);
		plateNumberEdit = (EditText) findViewById(R.id.car_plate_number_edit);
		plateNumberEdit
				.setTransformationMethod(new PlateNumberTransformation(this));
		// The plate and region extras prefill the form so that the user can change them before
		// submitting.
		if (getIntent().hasExtra("carNum")) {
			plateNumberEdit.setText(getIntent().getStringExtra("carNum"));
		}
		if (getIntent().hasExtra("platesymbol")) {
			provinceView.setText(getIntent().getStringExtra("platesymbol"));
		}
		brandLayout = (LinearLayout) findViewById(R.id.car_brand_layout);
		brandLayout.setOnClickListener(this);

		colorEdit = (EditText) findViewById(R.id.car_color_edit);

		brandView = (TextView) findViewById(R.id.car_brand_prompt);

		contactLayout = (LinearLayout) findViewById(R.id.contact_layout);
		// Prefilled with the account mobile; a number picked from contacts replaces it.
		phoneEdit.setText(prefs.getString("user_mobile"));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.submit_layout:
			// Fields are checked in this order and the first failure shows a toast; the plate
			// field has to hold exactly 6 characters, not counting the region prefix, and it is
			// not trimmed.
			if (TextUtil.isEmpty(phoneEdit.getText().toString())) {
				showToast("请输入联系人手机！");
			} else if (TextUtil.isEmpty(nameEdit.getText().toString())) {
				showToast("请输入联系人姓名！");
			} else if (TextUtil.isEmpty(provinceView.getText().toString())) {
				showToast("请选择地区！");
			} else if (TextUtil.isEmpty(plateNumberEdit.getText().toString())) {
				showToast("请输入车牌号！");
			} else if (plateNumberEdit.getText().toString().length() != 6) {
				showToast("车牌号格式不正确！");
			} else if (TextUtil.isEmpty(brandView.getText().toString())) {
				showToast("请选择车辆品牌！");
			} else if (TextUtil.isEmpty(colorEdit.getText().toString())) {
				showToast("请输入车辆颜色！");
			} else {
				submitOrder();
			}
			break;
		case R.id.contact_pick:
			// The picked contact comes back through onActivityResult with request code 10.
			Intent intent = new Intent(Intent.ACTION_PICK);
			intent.setType("vnd.android.cursor.dir/contact");
			startActivityForResult(intent, 10);
			break;
		case R.id.province_prompt:
			// The plate field loses focus and the soft keyboard is hidden before the region popup
			// opens over the screen.
			plateNumberEdit.clearFocus();
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(plateNumberEdit.getWindowToken(), 0);
			provinceView.setSelected(true);
			// 打开省份选择弹出框
			showProvincePopup(v);
			break;
		case R.id.car_brand_layout:
			Intent inter = new Intent();
			inter.setClass(AddParkActivity.this, CarBrandActivity.class);
			// CarBrandActivity receives the current city id and tag 3, and its answer comes back
			// with request code 80.
			inter.putExtra("city_id", app.currentCity.cityID);
			inter.putExtra("tag", 3);
			startActivityForResult(inter, 80);
			break;

		default:
			break;
		}
	}

	private void submitOrder() {
		RequestParams parems = new RequestParams();
		// CtmName always uses the account mobile from prefs, while Telephone uses the editable
		// phone field, so the two can differ.
		parems.put("CtmName", prefs.getString("user_mobile"));
		parems.put("CName", nameEdit.getText().toString().trim());
		parems.put("ParkTime", parkTime);
		// The same airport code is sent as both the parking and the pick-up terminal.
		parems.put("ParkTMCode", terminalData.AirPortCode);
		parems.put("PortNo", planeNo);
		parems.put("PortDate", backTime);
		parems.put("PickTMCode", terminalData.AirPortCode);
		// The region text is placed before the upper-cased plate; for example "沪" and "ab1234"
		// give "沪AB1234".
		parems.put("CarNo", provinceView.getText().toString()
				+ plateNumberEdit.getText().toString().toUpperCase());
		parems.put("CarBrand", brandView.getText().toString());
		parems.put("CarColor", colorEdit.getText().toString());
		parems.put("Telephone", phoneEdit.getText().toString().trim());
		// This uses sendMeiBo rather than send. The progress dialog appears only if the request was
		// dispatched, and onResponse closes it.
		boolean isNetworkOk = RequestSender
				.sendMeiBo(72, parems, this);
		if (isNetworkOk) {
			progressDialog = DialogUtils.showProgressDialog(AddParkActivity.this,
					"加载中...", null);
		}
	}

	@Override
	public void onResponse(int requestId, BaseData result) {
		if (progressDialog != null) {
			progressDialog.cancel();
			progressDialog = null;
		}
		if (result != null && requestId == 72) {
			MeiBoAddOrderResult meiboReult = (MeiBoAddOrderResult) result;
			// A ResultFlag of 1 means the order was accepted; any other value shows ResultMessage.
			if (meiboReult.ResultFlag == 1) {
				showSuccessTip("下单成功");
			} else {
				Toast.makeText(AddParkActivity.this, meiboReult.ResultMessage,
						Toast.LENGTH_SHORT).show();
			}

		}
	}

	/**
	 * Shows a non-cancellable dialog, then after 3000 ms opens ParkListActivity with
	 * "isFinishAll" set and closes this screen.
	 */
	private void showSuccessTip(String text) {
		if (tipDialog != null)
			tipDialog.dismiss();
		View v = LayoutInflater.from(AddParkActivity.this).inflate(
				R.layout.dialog_done, null);
		TextView msgView = ((TextView) v.findViewById(R.id.content));
		msgView.setText(text);
		final Dialog dia = new Dialog(AddParkActivity.this, R.style.dialog);
		dia.setCancelable(false);
		dia.setContentView(v, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));

		dia.show();
		Handler h = new Handler();
		h.postDelayed(new Runnable() {
			@Override
			public void run() {
				Intent intent = new Intent(AddParkActivity.this,
						ParkListActivity.class);
				intent.putExtra("isFinishAll", true);
				startActivity(intent);
				// The dialog is dismissed before finish so that its window does not outlive the
				// activity.
				dia.dismiss();
				finish();
			}
		}, 3000);
	}

	private void showProvincePopup(View v) {
		View layout = LayoutInflater.from(AddParkActivity.this).inflate(
				R.layout.popup_province, null);

		// A new popup is created on every tap, sized to its content.
		provincePopup = new PopupWindow(layout,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);

		// A background drawable together with outside-touchable lets a touch outside the popup
		// dismiss it.
		provincePopup.setBackgroundDrawable(new BitmapDrawable());

		provincePopup.setOutsideTouchable(true);
		provincePopup.setFocusable(true);

		if (provincePopup.isShowing()) {
			provincePopup.dismiss();
		} else {
			provincePopup.showAtLocation(v, Gravity.FILL, 0, 0);
		}
		GridView provinceGrid = (GridView) layout
				.findViewById(R.id.province_grid);
		// The grid takes its items from a ParkListAdapter built with this activity.
		setProvinceAdapter(provinceGrid);
		TextView cancelButton = (TextView) layout
				.findViewById(R.id.close_button);
		cancelButton.setOnClickListener(new android.view.View.OnClickListener() {
			public void onClick(View v) {
				// The close button dismisses the popup only when it is showing.
				if (provincePopup != null && provincePopup.isShowing()) {
					provincePopup.dismiss();
				}
			}
		});
	}

	private void setProvinceAdapter(GridView provinceGrid) {
		ParkListAdapter mAdapter = new ParkListAdapter(this);
		provinceGrid.setAdapter(mAdapter);
	}

	private void showToast(String conent) {
		Toast.makeText(AddParkActivity.this, conent, Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A null result intent returns early, so a picker closed without data changes nothing.
		if (data == null)
			return;
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 80:
				// A "carelse" extra takes priority; otherwise brand_name is shown.
				if (data.hasExtra("carelse")) {
					String brandName = data.getStringExtra("carelse");
					brandView.setText(brandName);
				} else {
					String brandName = data.getStringExtra("brand_name");
					int brandId = data.getIntExtra("brand_id", 0);
					brandView.setText(brandName);
				}
				break;
			case 10:
				ContentResolver reContentResolverol = getContentResolver();
				Uri contactData = data.getData();
				// managedQuery leaves the cursor's lifecycle to the activity, and only its first
				// row is read for the name and id.
				Cursor cursor = managedQuery(contactData, null, null, null, null);
				cursor.moveToFirst();
				String name = cursor.getString(cursor
						.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
				String contactId = cursor.getString(cursor
						.getColumnIndex(ContactsContract.Contacts._ID));
				// Phone rows are looked up by the picked contact's _ID.
				Cursor phone = reContentResolverol.query(
						ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
						null,
						ContactsContract.CommonDataKinds.Phone.CONTACT_ID
								+ " = ?", new String[] { contactId }, null);
				// Each number overwrites the field, so when a contact has several numbers the last
				// row returned is the one kept.
				while (phone.moveToNext()) {
					String usernumber = phone
							.getString(phone
									.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
					// All but digits are removed and longer numbers keep their last 11, e.g.
					// "+86 139 1234 5678" becomes "8613912345678" and then "13912345678".
					usernumber = usernumber.replaceAll("[^0-9]", "");
					if (usernumber.length() > 11) {
						usernumber = usernumber.substring(
								usernumber.length() - 11, usernumber.length());
					}
					phoneEdit.setText(usernumber);
				}
				// The phone cursor is closed once every row has been read.
				phone.close();
				break;
			}
		}
	}

}
