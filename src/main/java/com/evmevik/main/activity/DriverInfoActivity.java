/*
 * Shows one driver's profile, with avatar, star level, distance or address, hometown and licence,
 * and lets the user act on that driver. onCreate reads the intent extras, binds the views, fills
 * them from the DriverData extra and requests the driver's comments, which arrive later through
 * onResponse. The "tag" extra selects the mode. In mode 1, tapping the action area sends a
 * selection request for the given order, and success opens the order screen. Otherwise the tap
 * starts ShakeOrderActivity with a one-driver list.
 */
package com.evmevik.main.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evmevik.main.R;
import com.evmevik.main.adapter.CommentAdapter;
import com.evmevik.main.data.BaseData;
import com.evmevik.main.data.DriverCommentList;
import com.evmevik.main.data.DriverData;
import com.evmevik.main.data.DriverList;
import com.evmevik.main.util.RequestParams;
import com.evmevik.main.util.RequestSender;
import com.evmevik.main.util.ResponseListener;
import com.evmevik.main.util.TextUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.ArrayList;
import java.util.Locale;

public class DriverInfoActivity extends BaseActivity implements
		View.OnClickListener, ResponseListener {
	/** 1: choosing this driver for an existing order */
	private int mode = 0;

	// header
	private TextView titleText;

	// driver info
	private ImageView driverAvatar;
	private ImageView levelIcon;
	private TextView driverName;
	private TextView distanceText;
	private TextView drivingTimesText;
	private TextView hometownText;
	private TextView driverNoText;
	private TextView drivingYearsText;
	private TextView driverLicenseText;
	private TextView licenseNoText;
	private TextView liveAreaValueText;
	private TextView liveAreaLabelText;

	private TextView statusText;
	/**
	 * Base URL read from prefs in onCreate and combined with the driver id to build the avatar
	 * URL.
	 */
	private String staticUrl;
	private TextView signatureText;

	private ListView commentListView;
	private CommentAdapter commentAdapter;

	private DriverData driverData;
	private String orderId;

	private LinearLayout actionLayout;

	/** 表示是否正在选择驾驶员 */
	public static boolean isDriverSelecting = false;

	private DisplayMetrics displayMetrics = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_driver_info);

		displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

		// All three extras are optional here, but bindDriver and loadUserInfo both read fields of
		// driverData, so the "driverData" extra has to be supplied.
		if (getIntent().hasExtra("driverData")) {
			driverData = (DriverData) getIntent().getSerializableExtra(
					"driverData");
		}

		if (getIntent().hasExtra("tag")) {
			mode = getIntent().getIntExtra("tag", 0);
		}

		if (getIntent().hasExtra("order_id")) {
			orderId = getIntent().getStringExtra("order_id");
		}

		initViews();

		// The adapter starts with an empty list so the ListView can render before the comments
		// request returns; onResponse swaps in the real list.
		commentAdapter = new CommentAdapter(this);
		commentAdapter.setComments(new ArrayList<>());
		commentListView.setAdapter(commentAdapter);

		// This must run before bindDriver, because bindDriver builds the avatar URL from
		// staticUrl.
		staticUrl = prefs.getString("static_url");

		// title
		if (mode == 1) {
			titleText.setText("选择该司机");
		}

		bindDriver(driverData);
		loadUserInfo();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The static flag is raised only in selection mode and stays raised from resume until this
		// screen stops, so other classes can check it while this screen is showing.
		if (mode == 1) {
			isDriverSelecting = true;
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (mode == 1) {
			isDriverSelecting = false;
		}
	}

	private void initViews() {
		driverAvatar = (ImageView) findViewById(R.id.driver_avatar);
		driverName = (TextView) findViewById(R.id.driver_name);
		levelIcon = (ImageView) findViewById(R.id.level_icon);
		distanceText = (TextView) findViewById(R.id.distance_km);
		hometownText = (TextView) findViewById(R.id.hometown);
		drivingTimesText = (TextView) findViewById(R.id.robbed_orders_times);
		driverNoText = (TextView) findViewById(R.id.driver_no);
		drivingYearsText = (TextView) findViewById(R.id.driving_years);
		driverLicenseText = (TextView) findViewById(R.id.license_string);
		licenseNoText = (TextView) findViewById(R.id.license_no);
		statusText = (TextView) findViewById(R.id.status);
		signatureText = (TextView) findViewById(R.id.signature);
		commentListView = (ListView) findViewById(R.id.lv_comment);
		actionLayout = (LinearLayout) findViewById(R.id.action_layout);
		actionLayout.setOnClickListener(this);

		liveAreaValueText = (TextView) findViewById(R.id.live_in);
		liveAreaLabelText = (TextView) findViewById(R.id.live_in_string);

		titleText = (TextView) findViewById(R.id.title_text);
	}

	private void bindDriver(DriverData driver) {
		// load avatar
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.avatar_default)
				.showImageForEmptyUri(R.drawable.avatar_default)
				.showImageOnFail(R.drawable.avatar_default)
				.cacheInMemory(true).cacheOnDisc(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.displayer(new SimpleBitmapDisplayer()).build();
		// The same default avatar is shown while loading, for an empty URL and on failure; memory
		// and disc caching avoid refetching it.
		String avatarUrl = TextUtil.getDriverImageUrl(staticUrl, driver.driverID, true);
		ImageLoader.getInstance().displayImage(avatarUrl, driverAvatar, options);

		// level icon
		int levelId = 0;

		// Only levels 3, 4 and 5 map to a star drawable; any other level leaves levelId at 0.
		if (driver.driverLevel == 3) {
			levelId = R.drawable.star3_l;
		} else if (driver.driverLevel == 4) {
			levelId = R.drawable.star4_l;
		} else if (driver.driverLevel == 5) {
			levelId = R.drawable.star5_l;
		}

		Bitmap levelBitmap = BitmapFactory.decodeResource(getResources(), levelId);
		levelIcon.setImageBitmap(levelBitmap);

		// An empty signature leaves whatever text the layout already shows.
		if (!TextUtil.isEmpty(driver.signature)) {
			signatureText.setText(driver.signature);
		}

		// 各个字段
		if (mode == 1) {
			if (TextUtil.isEmpty(driver.street)) {
				distanceText.setText("");
			} else {
				distanceText.setText(driver.street);
			}

			if (TextUtil.isEmpty(driver.livearea)) {
				liveAreaValueText.setVisibility(View.VISIBLE);
				liveAreaValueText.setText("");
				liveAreaLabelText.setText(" ");
			} else {
				liveAreaValueText.setVisibility(View.VISIBLE);
				liveAreaValueText.setText(driver.livearea);
				liveAreaLabelText.setText("居住");
			}

			if (TextUtil.isEmpty(driver.street) && TextUtil.isEmpty(driver.livearea)) {
				distanceText.setText("暂无地址！");
				liveAreaValueText.setVisibility(View.VISIBLE);
				liveAreaValueText.setText("");
				liveAreaLabelText.setText(" ");
			}
		} else {
			String distanceString = "";
			// Distance is divided by 1000 as metres to km. Above 10000 it is shown in whole km by
			// integer division, so 12345 becomes "12". Otherwise it gets two decimals, so 2500
			// becomes "2.50" and exactly 10000 becomes "10.00".
			if (driver.distance > 10000) {
				long km = driver.distance / 1000L;
				distanceString = String.format(Locale.CHINA, "%d", km);
			} else {
				float km = driver.distance / 1000f;
				distanceString = String.format(Locale.CHINA, "%.2f", km);
			}
			setTextWithUnit(distanceText, distanceString, "Km");
		}
		driverName.setText(driver.driverName);
		// The hometown is prefixed with the villager string resource rather than shown alone.
		hometownText.setText(getString(R.string.villager) + driver.hometown);
		driverNoText.setText(driver.driverNo);
		setTextWithUnit(drivingTimesText, driver.drivingTimes + "",
				getString(R.string.times));
		drivingYearsText.setText(driver.drivingYears + "年驾龄");
		setTextWithUnit(driverLicenseText, driver.driverLicense, "");
		licenseNoText.setText(driver.licenseNo);
	}

	/**
	 * Only the amount is styled, bold and 18 dip (the true flag makes the size
	 * density-independent), while the unit keeps the view's own style. For "3.20" plus "Km", spans
	 * cover indices 0 to 4 and leave "Km" plain. An empty amount gets no spans.
	 */
	public void setTextWithUnit(TextView textView, String amount, String unit) {
		SpannableString ss = new SpannableString(amount + unit);
		if (amount.length() > 0) {
			ss.setSpan(new StyleSpan(Typeface.BOLD), 0, amount.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			ss.setSpan(new AbsoluteSizeSpan(18, true), 0, amount.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}

		textView.setText(ss);
	}

	/**
	 * Sends request 5 with only the driver id; the reply comes back to onResponse as a
	 * DriverCommentList.
	 */
	public void loadUserInfo() {
		RequestParams params = new RequestParams();
		params.put("driver_id", driverData.driverID);

		RequestSender.send(5, params, this);
	}

	/**
	 * Request 38 carries the user's id and token, the order id from the intent and this driver's
	 * id; its reply is handled as a DriverList.
	 */
	private void selectDriver() {
		RequestParams params = new RequestParams();
		params.put("user_id", this.app.userId);
		params.put("user_token", this.app.userToken);

		params.put("order_id", orderId);
		params.put("driver_id", driverData.driverID);

		RequestSender.send(38, params, this);
	}

	@Override
	public void onResponse(int requestCode, BaseData response) {
		// A null response is ignored for both request codes.
		if (response != null) {
			if (requestCode == 5) {
				DriverCommentList commentData = (DriverCommentList) response;
				// The comment list is replaced only on result 0 with at least one comment;
				// otherwise the empty list set in onCreate stays.
				if (commentData.result == 0
						&& commentData.commentList.size() > 0) {
					commentAdapter.setComments(commentData.commentList);
					commentAdapter.notifyDataSetChanged();
				}
			} else if (requestCode == 38) {
				// This local DriverList shadows the driverData field for the rest of this branch.
				DriverList driverData = (DriverList) response;
				if (driverData.result == 0) {
					Toast.makeText(this, getString(R.string.selected),
							Toast.LENGTH_SHORT).show();

					// The same intent both opens UserOrderActivity with the order id and is
					// returned to the caller with RESULT_OK before this screen finishes.
					Intent intent = new Intent();

					intent.setClass(this, UserOrderActivity.class);
					intent.putExtra("order_id", orderId);
					this.startActivity(intent);
					setResult(RESULT_OK, intent);
					finish();
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Taps on the action area branch on mode. Selection mode sends the selection request, and
		// any other mode starts shaking an order with only this driver.
		if (v.getId() == R.id.action_layout) {
			if (mode == 1) {
				selectDriver();
			} else {
				// 只有一个司机
				startShakeOrder();
			}
		}
	}

	/**
	 * 开始摇单
	 */
	private void startShakeOrder() {
		// ShakeOrderActivity receives the driver count, the app's current address and the
		// serializable driver list.
		Intent intent = new Intent(this, ShakeOrderActivity.class);
		ArrayList<DriverData> driverList = buildDriverList();

		intent.putExtra("driver_num", driverList.size());
		intent.putExtra("address", app.address);
		intent.putExtra("drivers", driverList);

		startActivity(intent);
	}

	/**
	 * The list always holds exactly this screen's driver, so driver_num is always 1.
	 */
	private ArrayList<DriverData> buildDriverList() {
		ArrayList<DriverData> driverList = new ArrayList<DriverData>();
		driverList.add(driverData);
		return driverList;
	}
}
