/*
 * Waits for drivers to answer one order, whose id comes from the "order_id" extra, by polling the
 * server and listing the drivers it returns. onCreate binds the views, starts a spinning loading
 * icon and calls schedulePolling. In phase 0 that runs one task every second and another every
 * five seconds on a single-thread executor. A request type 37 reply with exactly five drivers
 * stops the spinner, shuts that executor and starts phase 1, which runs one task every second.
 * Replies to types 37, 40 and 15 all arrive in onResponse, which closes any progress dialog first.
 * Both the Back key and the title back raise a confirmation dialog.
 */
package com.evmevik.main.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evmevik.main.R;
import com.evmevik.main.adapter.DriverAdapter;
import com.evmevik.main.data.BaseData;
import com.evmevik.main.data.DriverList;
import com.evmevik.main.data.UserCancleMyOrderData;
import com.evmevik.main.util.DialogUtils;
import com.evmevik.main.util.RequestParams;
import com.evmevik.main.util.RequestSender;
import com.evmevik.main.util.ResponseListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Screen that waits for drivers on one order and lets the user back out. Results of the requests
 * it sends come back through onResponse.
 */
public class ChooseDriverActivity extends BaseActivity implements
		ResponseListener {

	/**
	 * Public and static, so it is one flag for every instance and can be read from other classes.
	 * It is true between onResume and onStop.
	 */
	public static boolean isForeground = false;

	TextView titleText;

	private ListView driverListView;

	private DriverAdapter driverAdapter;
	
	/**
	 * Built when the activity object is created, holding this activity; it is attached to the list
	 * in loadUserInfo.
	 */
	private AdapterView.OnItemClickListener itemClickListener =
			new DriverItemClickListener(this);

	/**
	 * Replaced on each schedulePolling call and set to null by stopScheduler.
	 */
	private ScheduledThreadPoolExecutor scheduler;

	private ProgressDialog progressDialog;

	FrameLayout loadingLayout;
	ImageView loadingIcon;

	String orderId;

	List drivers;

	/**
	 * Built as a field initializer, so it already exists before onCreate starts the polling tasks.
	 */
	Handler handler = new DriverSearchHandler(this);

	/**
	 * 0 while searching and 1 after a reply with five drivers. schedulePolling reads it to choose
	 * its tasks; any other value starts none.
	 */
	int phase = 0;
	int maxProgress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.setContentView(R.layout.activity_choose_driver);

		super.onCreate(savedInstanceState);

		// Null when the extra is absent; every request below sends this value as order_id.
		orderId = getIntent().getStringExtra("order_id");

		loadUserInfo();

		// Polling starts only after loadUserInfo, because onResponse writes to driverListView and
		// loadingIcon.
		schedulePolling();
	}

	@Override
	protected void onResume() {
		super.onResume();
		isForeground = true;
	}

	@Override
	protected void onStop() {
		super.onStop();
		isForeground = false;
	}

	private void loadUserInfo() {

		titleText = (TextView) findViewById(R.id.title_text);

		driverListView = (ListView) findViewById(R.id.driver_listview);
		driverListView.setOnItemClickListener(itemClickListener);
		
		loadingLayout = (FrameLayout) findViewById(R.id.loading_layout);

		loadingIcon = (ImageView) findViewById(R.id.loading_icon);

		// Pivots at half the icon's own width and height, so it spins in place. At 2000 ms per
		// turn, a repeat count of -1 (Animation.INFINITE) keeps it turning until clearAnimation.
		RotateAnimation anim = new RotateAnimation(0f, 360f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		anim.setDuration(2000);
		anim.setRepeatCount(-1);
		loadingIcon.startAnimation(anim);

		// Starts empty; each type 37 reply replaces it with the server's list.
		drivers = new ArrayList();
	}

	/**
	 * Builds a fresh single-thread executor for the current phase. Callers shut the previous one
	 * with stopScheduler first, as onResponse does, so no earlier tasks keep running.
	 */
	final void schedulePolling() {
		maxProgress = 90;
		scheduler = new ScheduledThreadPoolExecutor(1);
		// Both tasks have zero initial delay, so each runs once at once, then every 1000 ms and
		// every 5000 ms.
		if (phase == 0) {
			scheduler.scheduleAtFixedRate(new SearchTickTask(this), 0, 1000,
					TimeUnit.MILLISECONDS);
			scheduler.scheduleAtFixedRate(new SearchPollTask(this), 0, 5000,
					TimeUnit.MILLISECONDS);
		}
		if (phase == 1) {
			scheduler.scheduleAtFixedRate(new SearchFailTask(this), 0, 1000,
					TimeUnit.MILLISECONDS);
		}
	}

	/**
	 * request drivers
	 */
	void requestDrivers(boolean showWaiting) {
		RequestParams params = new RequestParams();
		params.put("user_id", app.userId);
		params.put("user_token", app.userToken);
		params.put("order_id", orderId);

		// send reports whether the request went out. The dialog is shown only then, so it is
		// always closed again in onResponse.
		boolean success = RequestSender.send(37, params, this);

		// With showWaiting false no dialog opens, so a call can run without covering the screen. A
		// dialog that opens is kept in progressDialog so onResponse can cancel it.
		if (success && showWaiting) {
			progressDialog = DialogUtils.showProgressDialog(this,
					getString(R.string.app_network_sending),
					null);
		}
	}

	/**
	 * Sends request type 40 for this order. onResponse opens UserOrderActivity only when the
	 * result is 0.
	 */
	final void abortOrder() {
		RequestParams params = new RequestParams();
		params.put("user_id", app.userId);
		params.put("user_token", app.userToken);
		params.put("order_id", orderId);

		boolean success = RequestSender.send(40, params, this);

		if (success) {
			progressDialog = DialogUtils.showProgressDialog(this,
					getString(2131296595),
					null);
		}
	}

	@Override
	public void onResponse(int requestType, BaseData data) {
		// The dialog is closed before the null check, so a failed reply still dismisses it.
		if (progressDialog != null) {
			progressDialog.cancel();
			progressDialog = null;
		}

		// On a null reply the phase and the executor stay as they are, so polling goes on.
		if (data == null) {
			return;
		}

		if (requestType == 37) {
			DriverList driverData = (DriverList) data;

			this.drivers = driverData.driverList;

			// A new adapter is made for each reply and given the "static_url" pref, so the list is
			// rebuilt from the latest data.
			driverAdapter = new DriverAdapter(this, drivers, prefs.getString("static_url"));
			driverListView.setAdapter(driverAdapter);
			driverAdapter.notifyDataSetChanged();
			
			// Only a count of exactly five ends the search. For example, four drivers keeps phase
			// 0 polling, while five stops the executor, sets phase 1 and reschedules. The old
			// executor is shut before the phase changes, so phase 0 tasks do not go on next to the
			// phase 1 task.
			if (drivers.size() == 5) {
				loadingIcon.clearAnimation();
				loadingLayout.setVisibility(View.GONE);
				stopScheduler();
				phase = 1;
				schedulePolling();
			}
		} else if (requestType == 40) {
			DriverList driverData = (DriverList) data;
			// With a nonzero result the dialog is already closed and the screen stays, with no
			// message.
			if (driverData.result == 0) {
				Toast.makeText(this, getString(R.string.app_order_cancel),
						Toast.LENGTH_SHORT).show();
				Intent i = new Intent();
				i.setClass(ChooseDriverActivity.this, UserOrderActivity.class);
				startActivity(i);
				// Polling is stopped before finish, so no periodic task keeps running after this
				// screen is gone.
				stopScheduler();
				finish();
			}
		}

		else if (requestType == 15) {
			UserCancleMyOrderData userCancleOrderData = (UserCancleMyOrderData) data;

			// The toast below uses the application context, so it still shows after finish.
			if (userCancleOrderData.result == 0) {
				Intent intent = new Intent();
				// FLAG_ACTIVITY_SINGLE_TOP reuses MainActivity instead of stacking a new copy when
				// it is already on top of the task.
				intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				intent.setClass(this, MainActivity.class);
				startActivity(intent);
				finish();
				Toast.makeText(getApplicationContext(), "取消订单成功！",
						Toast.LENGTH_SHORT).show();
			}

			else {
				Toast.makeText(getApplicationContext(), R.string.app_cancel_faild,
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Takes the user id and token from prefs rather than app. No dialog is shown, and the
	 * reply is handled under request type 15.
	 */
	void cancelOrder(String orderId) {
		RequestParams userParams = new RequestParams();
		userParams.put("user_id", prefs.getInt("user_id"));
		userParams.put("user_token", prefs.getString("user_token"));
		userParams.put("order_id", orderId);
		// The return value is not checked, since no dialog depends on it.
		RequestSender.send(15, userParams, this);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any request code counts; only RESULT_OK with non-null data ends polling and passes
		// RESULT_OK back with an empty intent.
		if (data != null && resultCode == Activity.RESULT_OK) {
			stopScheduler();
			setResult(Activity.RESULT_OK, new Intent());
			finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean res = false;
		// Returning true consumes Back, so the activity is not finished by default; the two
		// callbacks decide what happens next.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			DialogUtils.showConfirmDialog(this, "提示！",
					getString(R.string.app_no_driver_confirm),
					new ReSearchCallback(this), new EmptyCallback(this), null,
					null);

			res = true;
		} else {
			res = super.onKeyDown(keyCode, event);
		}

		return res;
	}

	final void stopScheduler() {
		if (scheduler != null) {
			// With the default policy, shutdown cancels the periodic tasks. Nulling the field
			// makes repeated calls do nothing and lets schedulePolling build a new executor.
			scheduler.shutdown();
			scheduler = null;
		}
	}

	@Override
	public void onBack(View title) {
		// Shows the same text as the Back key dialog but with its own confirm and cancel listener
		// classes.
		DialogUtils.showConfirmDialog(this, "提示！",
				getString(R.string.app_no_driver_confirm),
				new ChooseDriverConfirmListener(this), new ChooseDriverCancelListener(this), null,
				null);
	}

}
