/*
 * Shows one driver's profile and lets the user order that driver by text or by a recorded voice
 * message. onCreate binds the views, reads the driver passed in the intent, fills the profile and
 * lays out its tags in wrapping rows, then requests the driver's comments, which arrive in
 * onResponse. A long press on the voice button starts recording in AudioRecordDialog, and
 * releasing it stops the recording. The dialog's buttons come back through onButtonClick. Both the
 * shake row and the dialog's confirm button open ShakeOrderActivity with a one-driver list; only
 * the "voice" extra differs.
 */
package com.evmevik.main.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.View.OnTouchListener;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.evmevik.main.R;
import com.evmevik.main.adapter.CommentAdapter;
import com.evmevik.main.dialog.AudioRecordDialog;
import com.evmevik.main.listener.OnButtonClickListener;
import com.evmevik.main.data.BaseData;
import com.evmevik.main.data.DriverCommentList;
import com.evmevik.main.data.DriverData;
import com.evmevik.main.util.BitmapUtil;
import com.evmevik.main.util.RequestParams;
import com.evmevik.main.util.RequestSender;
import com.evmevik.main.util.ResponseListener;
import com.evmevik.main.util.TextUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Locale;

public class OrderDriverActivity extends BaseActivity implements
		OnClickListener, OnLongClickListener, OnTouchListener,
		OnButtonClickListener, ResponseListener {

	private ImageView driverAvatar;
	private TextView driverNameText;
	private ImageView levelIcon;// 等级图标
	private TextView distanceText;// 距离
	private TextView hometownText;// 家乡
	private TextView drivingTimesText;// 驾驶次数
	private TextView driverNoText;// 驾驶证号
	private TextView drivingYearsText;// 驾龄
	private TextView driverLicenseText;// 从业资格证
	private TextView licenseNoText;// 资格证号
	private LinearLayout tagsLayout;// 标签
	private LinearLayout commentsLayout;// 评论
	private ListView commentListView;
	private CommentAdapter commentAdapter;
	private LinearLayout hiddenLayout;
	private ImageButton toggleButton;// 语音与输入切换按钮
	private LinearLayout shakeLayout;
	private AudioRecordDialog voiceRecorder;// 录音Dialog
	private View voiceButtonView;// 录音图标
	private View pressHintView;

	/**
	 * Set by onLongClick and cleared by onTouch on release or cancel, so onTouch reacts only while
	 * a recording is running.
	 */
	private boolean recording;// 正在录音
	private String staticUrl;
	private DriverData driver;// 司机数据
	/**
	 * Filled in onCreate before showDriver, because layoutTags reads the screen width from it.
	 */
	private DisplayMetrics displayMetrics = null;

	/**
	 * Prefilled from app.address in onCreate; the same app.address, not this field's text, is what
	 * is sent to ShakeOrderActivity.
	 */
	EditText addressInput;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_driver_layout);

		// Must run before showDriver; otherwise widthPixels is 0, maxWidth goes negative and the
		// tags never wrap.
		displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

		initViews();
		commentAdapter = new CommentAdapter(OrderDriverActivity.this);
		// Starts with an empty list so the ListView has data before the comment response arrives.
		commentAdapter.setComments(new ArrayList<>());
		commentListView.setAdapter(commentAdapter);

		// Read before showDriver, which builds the avatar URL from it.
		staticUrl = prefs.getString("static_url");
		// The driver has to be set here, ahead of loadUserInfo and showDriver, which both read
		// driverID.
		driver = (DriverData) this.getIntent().getSerializableExtra("driverData");
		loadUserInfo();
		showDriver(driver);

		voiceRecorder = new AudioRecordDialog(this, R.style.loading_dialog);
		// Routes the dialog's confirm, cancel and stop buttons to onButtonClick.
		voiceRecorder.setCallback(this);
		
		addressInput.setText(app.address);
		addressInput.setOnFocusChangeListener(new OrderDriverFocusListener(this));
	}

	private void initViews() {
		driverAvatar = (ImageView) findViewById(R.id.driver_avatar);
		driverNameText = (TextView) findViewById(R.id.driver_name);
		levelIcon = (ImageView) findViewById(R.id.driver_level);
		distanceText = (TextView) findViewById(R.id.driver_distance);
		hometownText = (TextView) findViewById(R.id.driver_hometown);
		drivingTimesText = (TextView) findViewById(R.id.driving_times);
		driverNoText = (TextView) findViewById(R.id.driver_no);
		drivingYearsText = (TextView) findViewById(R.id.driving_years);
		driverLicenseText = (TextView) findViewById(R.id.driver_license);
		licenseNoText = (TextView) findViewById(R.id.license_no);

		commentsLayout = (LinearLayout) findViewById(R.id.driver_comments_layout);
		commentListView = (ListView) findViewById(R.id.driverComments);
		hiddenLayout = (LinearLayout) findViewById(R.id.hiddenLayout);
		hiddenLayout.setVisibility(View.GONE);

		toggleButton = (ImageButton) findViewById(R.id.toggleBtn);
		toggleButton.setOnClickListener(this);
		shakeLayout = (LinearLayout) findViewById(R.id.shakeLayout);
		shakeLayout.setOnClickListener(this);
		voiceButtonView = findViewById(R.id.voiceButton);
		// One view has three listeners: a long press starts recording, the touch listener stops it
		// on release, and a plain tap only shows a hint.
		voiceButtonView.setOnLongClickListener(this);
		voiceButtonView.setOnTouchListener(this);
		voiceButtonView.setOnClickListener(this);
		
		pressHintView = findViewById(R.id.press_hint);
		
		addressInput = (EditText) findViewById(R.id.addressInput);
	}

	// 显示司机信息
	private void showDriver(DriverData driver) {

		// 加载头像
		ImageLoader
				.getInstance()
				.displayImage(
						TextUtil.getDriverImageUrl(staticUrl, driver.driverID, true),
						driverAvatar);

		// Only levels 3, 4 and 5 map to a diamond icon; any other level leaves imgRes at 0.
		int imgRes = 0;
		switch (driver.driverLevel) {
		case 3:
			imgRes = R.drawable.diamond_level1;
			break;
		case 4:
			imgRes = R.drawable.diamond_level2;
			break;
		case 5:
			imgRes = R.drawable.diamond_level3;
			break;
		}
		Bitmap levelIconBitmap = BitmapFactory.decodeResource(getResources(),
				imgRes);
		levelIcon.setImageBitmap(levelIconBitmap);

		// Values above 10000 are shown as whole kilometres, and smaller ones with two decimals.
		// For example, 12345 gives "12" and 2500 gives "2.50".
		String distance = "";
		if (driver.distance > 10000) {
			distance = String.format(Locale.CHINA, "%d",
					driver.distance / 1000L);
		} else {
			distance = String.format(Locale.CHINA, "%.2f",
					driver.distance / 1000F);
		}

		distanceText.setText(getString(R.string.distance) + distance
				+ getString(R.string.kilometers));

		driverNameText.setText(driver.driverName + "");
		hometownText.setText(getString(R.string.hometown) + ": "
				+ driver.hometown);
		driverNoText.setText(getString(R.string.driver_licence_no) + "："
				+ driver.driverNo);
		drivingTimesText.setText(getString(R.string.driving_models) + ": "
				+ driver.drivingTimes + getString(R.string.days));
		drivingYearsText.setText(getString(R.string.driveryear) + ": "
				+ driver.drivingYears + getString(R.string.years));
		driverLicenseText.setText(getString(R.string.driver_license) + ": "
				+ driver.driverLicense);
		licenseNoText.setText(getString(R.string.license_no) + ": "
				+ driver.licenseNo);

		// layoutTags reassigns this field to each new row it creates, so it ends up pointing at
		// the last row.
		tagsLayout = (LinearLayout) findViewById(R.id.driver_tags_layout);

		layoutTags(driver.tags);

	}

	/**
	 * 标签
	 * 
	 * @param tags
	 */
	private void layoutTags(ArrayList<String> tags) {

		LinearLayout tagsLayoutParent = (LinearLayout) tagsLayout.getParent();
		// Tags wrap once a row's width reaches the screen width minus 54dp.
		int maxWidth = displayMetrics.widthPixels
				- BitmapUtil.dpToPx(OrderDriverActivity.this, 54.0F);
		// This is 0 during onCreate because no layout pass has run yet, so the loop measures the
		// view instead.
		int tagHeight = tagsLayout.getHeight();
		int padding = BitmapUtil.dpToPx(OrderDriverActivity.this, 5.0F);
		int leftPadding = BitmapUtil.dpToPx(OrderDriverActivity.this, 3.0F);

		int currentWidth = 0;// 当前宽度
		int currentLine = 1;

		for (String tag : tags) {

			if (tagHeight == 0) {
				tagHeight = BitmapUtil.getViewHeight(tagsLayout);
			}

			TextView textView = new TextView(this);
			LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			textViewParams.setMargins(0, 0, padding, 0);
			textView.setLayoutParams(textViewParams);
			textView.setBackgroundColor(Color.parseColor("#ffed9424"));
			textView.setText(tag);
			textView.setTextColor(Color.WHITE);
			textView.setPadding(leftPadding, 0, padding, 0);
			textView.setGravity(Gravity.CENTER);

			// The counted width includes the tag's right margin, because padding is also used as
			// the margin.
			int textViewWidth = BitmapUtil.getViewWidth(textView) + padding;

			currentWidth += textViewWidth;

			// With maxWidth 1000 and tags 400 wide, the running total goes 400, then 800, then
			// 1200, and the third tag starts a new row.
			if (currentWidth >= maxWidth && maxWidth > 0) {

				currentLine++;

				LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				linearLayoutParams.setMargins(0, padding, 0, 0);

				tagsLayout = new LinearLayout(OrderDriverActivity.this);
				tagsLayout.setOrientation(LinearLayout.HORIZONTAL);
				tagsLayout.setLayoutParams(linearLayoutParams);
				tagsLayoutParent.addView(tagsLayout);

				/*********** 更改LinearLayout 高度 **********/

				if (currentLine == 2) {
					// Only when the second row is created is the enclosing ScrollView fixed to two
					// rows' height, (tagHeight + padding) * 2; a third or later row is reached by
					// scrolling. The cast expects the rows' parent to sit in a ScrollView with
					// LinearLayout params.
					ScrollView scrollView = (ScrollView) tagsLayoutParent
							.getParent();

					LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) scrollView
							.getLayoutParams();

					lp.height = (tagHeight + padding) * 2;
					scrollView.setLayoutParams(lp);

				}

				// The new row starts out holding just this tag's width.
				currentWidth = textViewWidth;
			}
			tagsLayout.addView(textView);
		}
	}

	/**
	 * 加载评论
	 */
	public void loadUserInfo() {
		// The result comes back asynchronously through onResponse, which fills the comment list.
		RequestParams params = new RequestParams();
		params.put("driver_id", driver.driverID);
		// Request id 5 is the one onResponse matches for the comment list.
		RequestSender.send(5, params, this);
	}

	@Override
	public void onResponse(int requestId, BaseData data) {
		// A null result is ignored. Request 5 is cast to DriverCommentList, and an empty list
		// leaves the comments section as it was.
		if (data != null) {
			if (requestId == 5) {
				DriverCommentList driverCommentList = (DriverCommentList) data;
				if (driverCommentList.commentList.size() > 0) {
					commentAdapter.setComments(driverCommentList.commentList);
					commentAdapter.notifyDataSetChanged();
					commentsLayout.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	/**
	 * 语音button与输入框切换
	 */
	private void toggleVoiceView() {
		// INVISIBLE keeps the button's space in the layout, so swapping it with the hint does not
		// shift the row; the toggle icon changes to match.
		boolean voiceButtonVisible = voiceButtonView.getVisibility() == View.VISIBLE;
		if (voiceButtonVisible) {
			voiceButtonView.setVisibility(View.INVISIBLE);
			pressHintView.setVisibility(View.VISIBLE);
			toggleButton.setImageResource(R.drawable.ic_keyboard);
		} else {
			voiceButtonView.setVisibility(View.VISIBLE);
			pressHintView.setVisibility(View.INVISIBLE);
			toggleButton.setImageResource(R.drawable.ic_key_voice);
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Touches outside a recording are ignored. Releasing or cancelling the touch after a long
		// press ends the recording.
		if (recording) {

			int action = event.getAction();
			switch (action) {
			case MotionEvent.ACTION_DOWN:
				break;

			case MotionEvent.ACTION_MOVE:
				break;

			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				recording = false;
				voiceRecorder.stopRecording();
				break;
			}
		}
		// Returning false leaves the event unconsumed, so the view still detects long presses and
		// taps.
		return false;
	}

	@Override
	public boolean onLongClick(View v) {
		recording = true;
		voiceRecorder.startRecording();
		// Returning true consumes the long press, so the click handler does not also fire when the
		// finger lifts.
		return true;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.voiceButton) {
			// Reached only by a tap too short to count as a long press.
			Toast.makeText(this, "您的录音时间过短，请按住按钮开始录音",Toast.LENGTH_SHORT).show();
		} else if (id == R.id.toggleBtn) {
			toggleVoiceView();
		} else if (id == R.id.shakeLayout) {
			openShakeOrder();
		}
	}

	/**
	 * 文本摇ㄧ摇叫车
	 */
	private void openShakeOrder() {
		Intent intent = new Intent(this, ShakeOrderActivity.class);
		ArrayList<DriverData> drivers = buildDriverList();
		// buildDriverList always holds just the current driver, so the count is 1.
		intent.putExtra("driver_num", drivers.size());
		intent.putExtra("address",app.address);
		intent.putExtra("drivers", drivers);
		// Marks a text order; openShakeOrderByVoice sends 1 instead.
		intent.putExtra("voice", 0);
		startActivity(intent);
	}

	/**
	 * 声音摇ㄧ摇叫车
	 */
	private void openShakeOrderByVoice() {
		if (voiceRecorder != null) {
			// The dialog is hidden rather than dismissed, so it can be shown again when the user
			// returns.
			voiceRecorder.hide();
		}
		Intent intent = new Intent(this, ShakeOrderActivity.class);
		ArrayList<DriverData> drivers = buildDriverList();
		intent.putExtra("driver_num", drivers.size());
		intent.putExtra("address", app.address);
		intent.putExtra("drivers", drivers);
		intent.putExtra("voice", 1);
		startActivity(intent);
	}

	private ArrayList<DriverData> buildDriverList() {
		ArrayList<DriverData> drivers = new ArrayList<DriverData>();
		drivers.add(driver);
		return drivers;
	}

	@Override
	protected void onDestroy() {
		if (voiceRecorder != null) {
			// Dismissed here so the dialog's window does not outlive the activity.
			voiceRecorder.dismiss();
		}
		super.onDestroy();
	}

	@Override
	public void onButtonClick(int id, String message) {
		// Confirm places the voice order, cancel hides the dialog, and stop switches the dialog to
		// its play icon and plays back the recording.
		if (id == R.id.button_confirm) {
			openShakeOrderByVoice();
		}else if (id == R.id.button_cancel) {
			voiceRecorder.hide();
		}else if (id == R.id.record_stop) {
			voiceRecorder.setImageState(R.drawable.ic_play);
			voiceRecorder.playRecording();
		}
		
	}

}
