/*
 * Lists nearby drivers and turns the user's picks into an order on OrderDetailActivity. onCreate
 * binds the list to DriverListAdapter2 and requests drivers (request 3); each reply replaces the
 * list. addDriver and removeDriver maintain selectedDrivers, a list of ids without duplicates. On
 * the order button, a tap opens the detail screen without voice. A long press records from the
 * microphone into evmevik/record.mp3 until the finger lifts, then opens the detail screen with
 * voice; the recording flag ties onLongClick, onTouch, stopRecording and onDestroy together.
 */
package com.evmevik.main.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.evmevik.main.R;
import com.evmevik.main.adapter.DriverListAdapter2;
import com.evmevik.main.data.BaseData;
import com.evmevik.main.data.DriverList;
import com.evmevik.main.util.DialogUtils;
import com.evmevik.main.util.RequestParams;
import com.evmevik.main.util.RequestSender;
import com.evmevik.main.util.ResponseListener;
import com.evmevik.main.view.OnFinishedListener;
import com.evmevik.main.view.RefreshListView;
import com.evmevik.main.widget.RecordDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 召唤更多司机
 */
public class OrderMoreActivity extends BaseActivity implements
		View.OnClickListener, View.OnLongClickListener, View.OnTouchListener, OnFinishedListener, ResponseListener {

	private Button orderButton;
	private RefreshListView listView;// 附近司机列表
	private View emptyView;

	/**
	 * The last driver list received; each reply replaces it wholesale.
	 */
	private ArrayList driverItems = new ArrayList();
	/**
	 * Ids of the chosen drivers, in the order picked; its size is the driver count passed on.
	 */
	private List selectedDrivers = new ArrayList();
	private DriverListAdapter2 driverAdapter;

	private RecordDialog recordDialog;
	private MediaRecorder recorder;
	/**
	 * True from a long press until the touch ends, is cancelled or the screen is destroyed; it is
	 * also cleared when the recorder fails to start.
	 */
	private boolean recording;
	private ProgressDialog progressDialog;
	public int pendingCount = 0;
	public ArrayList unusedDriverItems = new ArrayList();
	public Handler handler = new Handler();

	/**
	 * 用逗号连接数组元素
	 */
	private String joinWithComma(Object[] items) {
		// For example, ids a, b and c give "a,b,c"; an empty array gives an empty string.
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < items.length; i++) {
			if (i == 0) {
				buffer.append(items[i].toString());
			} else {
				buffer.append("," + items[i].toString());
			}
		}
		return buffer.toString();
	}

	/**
	 * 跳转到订单页面
	 *
	 * @param isVoice
	 */
	private void goToOrderDetail(int isVoice) {
		// Only a tap can reach here unregistered, since onLongClick already requires registration
		// before recording.
		if (app.userId <= 0 && isVoice == 0) {
			Toast.makeText(OrderMoreActivity.this, R.string.register_first,
					Toast.LENGTH_SHORT).show();
			Intent intent = new Intent();
			intent.setClass(OrderMoreActivity.this, UserRegisterActivity.class);
			OrderMoreActivity.this.startActivity(intent);
		} else {
			Intent intent = new Intent();
			intent.setClass(OrderMoreActivity.this, OrderDetailActivity.class);
			intent.putExtra("driver_num", selectedDrivers.size());// 司机数量
			intent.putExtra("driver_id",
					joinWithComma(selectedDrivers.toArray()) + "");// 附近司机ID
			// -1/-1 makes the detail screen treat this as an immediate order. Departure, city and
			// comment are left out, so that screen falls back to the app session values.
			intent.putExtra("order_hour", -1);// 订单时间
			intent.putExtra("order_minute", -1);// 订单时间
			intent.putExtra("order_longitude", app.longitude);// 经度
			intent.putExtra("order_latitude", app.latitude);// 纬度
			intent.putExtra("order_voice", isVoice);// 是否语音
			OrderMoreActivity.this.startActivity(intent);
		}
	}

	/**
	 * 加载附近司机
	 *
	 * @param showProgress
	 */
	private void loadNearbyDrivers(boolean showProgress) {
		List headerParams = new ArrayList();
		// Credentials are added only for a logged-in user, so drivers still load for guests.
		if (app.userId > 0) {
			headerParams.add(new BasicNameValuePair("user_id", ""
					+ app.userId));
			headerParams.add(new BasicNameValuePair("user_token",
					app.userToken));
		}
		headerParams.add(new BasicNameValuePair("longitude", ""
				+ app.longitude));
		headerParams
				.add(new BasicNameValuePair("latitude", "" + app.latitude));
		headerParams.add(new BasicNameValuePair("output", "1"));

		// The progress dialog appears only for the first load, and only when the send is accepted.
		if (request(3, headerParams)) {
			if (showProgress) {
				progressDialog = DialogUtils.showProgressDialog(this,
						getString(R.string.loading_data), null);
			}
		}
	}

	/**
	 * 开始录音
	 */
	private void startRecording() {
		// Same path that OrderDetailActivity reads; mkdir creates only the final folder.
		String sdCard = Environment.getExternalStorageDirectory().getPath();
		String dirStr = sdCard + "/evmevik";
		File dir = new File(dirStr);
		if (!dir.exists()) {
			dir.mkdir();
		}
		String fileName = dirStr + "/record.mp3";
		File file = new File(fileName);
		// Any earlier recording is deleted first, so a failed start leaves no old file behind.
		if (file.isFile()) {
			file.delete();
		}
		// Errors from prepare or start are logged, the recorder is released and no dialog opens.
		try {
			recorder = new MediaRecorder();
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT);
			recorder.setOutputFile(fileName);
			// 8000 Hz mono voice in an MPEG-4 container, which OrderDetailActivity later plays and
			// uploads.
			recorder.setAudioSamplingRate(8000);
			recorder.setAudioChannels(1);

			recorder.prepare();
			recorder.start();
		} catch (Exception e) {
			e.printStackTrace();
			if (recorder != null) {
				recorder.release();
				recorder = null;
			}
			recording = false;
			return;
		}
		// The dialog gets the live recorder, and only after a successful start.
		recordDialog.setRecorder(recorder);
		recordDialog.show();
	}

	/**
	 * 停止录音
	 */
	private void stopRecording() {
		// stop throws RuntimeException when no valid audio was captured, such as on a very short
		// press; the error is logged and the recorder is still released.
		recordDialog.hide();
		if (recorder != null) {
			try {
				recorder.stop();
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
			recorder.release();
			recorder = null;
		}
		recordDialog.dismiss();
	}

	@Override
	public void onResponse(int requestCode, BaseData data) {

		// Each reply closes the progress dialog, whether or not data came back.
		if (progressDialog != null) {
			progressDialog.cancel();
			progressDialog = null;
		}
		// On a failed load the old list stays, the refresh state ends and the empty view is shown.
		if (data == null) {
			listView.onRefreshComplete();
			emptyView.setVisibility(View.VISIBLE);
			return;
		}

		DriverList driverList = (DriverList) data;
		// The field and the adapter both get the new list before the refresh state ends.
		this.driverItems = (ArrayList) driverList.driverList;
		driverAdapter.setDrivers(driverList.driverList);
		driverAdapter.notifyDataSetChanged();
		listView.onRefreshComplete();
		emptyView.setVisibility(View.VISIBLE);
	}

	public void addDriver(String driverId) {
		// The contains check keeps each id at most once; removeDriver removes the id only if it is
		// present.
		if (!selectedDrivers.contains(driverId)) {
			selectedDrivers.add(driverId);
		}
	}

	@Override
	public void loadUserInfo() {
		// Reloads nearby drivers with no progress dialog, unlike the first load in onCreate.
		this.loadNearbyDrivers(false);
	}

	public void removeDriver(String driverId) {
		if (selectedDrivers.contains(driverId)) {
			selectedDrivers.remove(driverId);
		}
	}

	/**
	 * 按下手机上的返回键，关闭请求菊花
	 */
	public boolean dispatchKeyEvent(KeyEvent event) {
		// 判断back键的使用
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_UP) {
			// A back-key release cancels a pending progress dialog; the event still reaches super,
			// so back keeps its usual effect.
			if (progressDialog != null) {
				progressDialog.cancel();
				progressDialog = null;
			}
		}
		return super.dispatchKeyEvent(event);
	}

	/** Sends the name/value pairs as one request; this screen receives the reply. */
	private boolean request(int code, List pairs) {
		return RequestSender.send(code, new RequestParams(pairs), this);
	}

	public void onBack(View view) {
		finish();
	}

	public void onClick(View view) {
		// The size check repeats the guard in onTouch, which consumes the press at ACTION_DOWN
		// when nothing is picked.
		if (view.getId() == R.id.order_button) {
			if (selectedDrivers.size() <= 0) {
				Toast.makeText(OrderMoreActivity.this,
						R.string.prompt_choose_driver, Toast.LENGTH_SHORT)
						.show();
			} else {
				goToOrderDetail(0);// 跳转到订单页面
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_order_more);

		orderButton = (Button) this.findViewById(R.id.order_button);
		// The three listeners share the button: onTouch filters presses, onLongClick starts
		// recording and onClick places an order without voice.
		orderButton.setOnLongClickListener(this);
		orderButton.setOnTouchListener(this);
		orderButton.setOnClickListener(this);

		emptyView = (View) this.findViewById(R.id.empty_view);
		listView = (RefreshListView) this.findViewById(R.id.driver_list);
		emptyView.setVisibility(View.INVISIBLE);// 默认先隐藏listView，否则会闪屏
		listView.setOnRefreshListener(this);
		// The driver list starts empty; the adapter is given the static_url preference and an
		// empty map.
		driverAdapter = new DriverListAdapter2(this, listView,
				prefs.getString("static_url"), new HashMap());
		driverAdapter.setDrivers(driverItems);
		listView.setAdapter(driverAdapter);

		// 录音对话框
		recordDialog = new RecordDialog(this);
		recording = false;

		this.loadNearbyDrivers(true);
	}

	@Override
	protected void onDestroy() {
		// Stops an active recording so the microphone is released if the screen closes mid-press.
		if (recording) {
			recording = false;
			stopRecording();
		}
		super.onDestroy();
	}

	/**
	 * 长按事件
	 */
	public boolean onLongClick(View view) {
		// Recording needs a registered user; otherwise the register screen opens and false is
		// returned, so the long press is not consumed.
		if (app.userId <= 0) {
			Toast.makeText(OrderMoreActivity.this, R.string.register_first,
					Toast.LENGTH_SHORT).show();
			Intent intent = new Intent();
			intent.setClass(OrderMoreActivity.this, UserRegisterActivity.class);
			OrderMoreActivity.this.startActivity(intent);
		} else {
			// Returning true consumes the long press, so no click follows on release.
			recording = true;
			startRecording();// 开始录音
			return true;
		}
		return false;
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * 触摸事件
	 */
	public boolean onTouch(View view, MotionEvent event) {
		// With nothing picked, the press is consumed at ACTION_DOWN, so neither the click nor the
		// long press fires.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (selectedDrivers.size() <= 0) {
				Toast.makeText(OrderMoreActivity.this,
						R.string.prompt_choose_driver, Toast.LENGTH_SHORT)
						.show();
				return true;
			}
		}

		if (recording) {
			switch (event.getAction()) {
			// Lifting the finger ends the recording and orders with voice; a cancel only stops the
			// recording.
			case MotionEvent.ACTION_UP:
				recording = false;
				stopRecording();// 停止录音
				goToOrderDetail(1);// 跳转到订单页面
				break;
			case MotionEvent.ACTION_CANCEL:
				recording = false;
				stopRecording();
				break;
			default:
				break;
			}
		}
		// Returning false lets the button run its own click and long-click handling.
		return false;
	}
}
