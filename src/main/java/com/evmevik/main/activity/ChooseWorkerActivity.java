/*
 * Lets the user pick one washer near a given address and returns that washer to the calling
 * screen. onCreate reads the "addressData", "orderRoute" and "deepClean" extras, binds a
 * pull-to-refresh list and a confirm button, builds the adapter around checkStates and sends
 * request type 47. A reply with result 0 fills the adapter; any other result empties it.
 * selectWorker and deselectWorker keep at most one entry in selectedWorkers and write false into
 * checkStates for each worker they drop. The confirm button returns the remaining entry as the
 * "worker" extra with RESULT_OK.
 */
package com.evmevik.main.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.evmevik.main.R;
import com.evmevik.main.adapter.DriverListAdapter;
import com.evmevik.main.data.AddressData;
import com.evmevik.main.data.BaseData;
import com.evmevik.main.data.CheckAreaData;
import com.evmevik.main.data.DriverData;
import com.evmevik.main.util.DialogUtils;
import com.evmevik.main.util.RequestParams;
import com.evmevik.main.util.RequestSender;
import com.evmevik.main.util.ResponseListener;
import com.evmevik.main.view.OnFinishedListener;
import com.evmevik.main.view.RefreshListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class ChooseWorkerActivity extends BaseActivity implements
		View.OnClickListener, ResponseListener, OnFinishedListener {

	private RefreshListView workerListView;
	private Button confirmButton;
	private DriverListAdapter workerAdapter;

	private AddressData address;
	/**
	 * orderRoute and deepClean default to 0 when their extras are missing.
	 */
	private int orderRoute;

	private int deepClean;

	private ProgressDialog progressDialog;

	private ArrayList selectedWorkers = new ArrayList();

	/**
	 * Maps a driverID to a Boolean and is handed to the adapter, so unchecks written here reach
	 * the list.
	 */
	private HashMap checkStates = new HashMap();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_worker);

		if (getIntent().hasExtra("addressData")) {
			address = (AddressData) getIntent().getSerializableExtra(
					"addressData");
		}

		orderRoute = getIntent().getIntExtra("orderRoute", 0);
		deepClean = getIntent().getIntExtra("deepClean", 0);

		bindViews();

		setupAdapter();

		requestWorkers(true);
	}

	/**
	 * request workers from server
	 */
	private void requestWorkers(boolean showWaiting) {
		// Without an address nothing is sent and no dialog opens.
		if (address != null) {
			RequestParams params = new RequestParams();
			params.put("user_id", prefs.getInt("user_id"));
			params.put("user_token", prefs.getString("user_token"));
			params.put("longitude", address.longitude);
			params.put("latitude", address.latitude);

			params.put("order_route", orderRoute);
			params.put("deep_clean", deepClean);
			params.put("driver_id", "");

			boolean success = RequestSender.send(47, params, this);

			if (success && showWaiting) {
				progressDialog = DialogUtils.showProgressDialog(this, "正在获取洗车工...",
						null);
			}
		}
	}

	private void bindViews() {
		workerListView = (RefreshListView) findViewById(R.id.worker_listview);
		// This activity is the refresh listener; its loadUserInfo override asks again without a
		// dialog.
		workerListView.setOnRefreshListener(this);

		confirmButton = (Button) findViewById(R.id.confirm_button);
		confirmButton.setOnClickListener(this);
	}

	private void setupAdapter() {
		workerAdapter = new DriverListAdapter(this, workerListView,
				prefs.getString("static_url"), checkStates);

		workerListView.setAdapter(workerAdapter);
	}

	/**
	 * choose a worker
	 */
	public void selectWorker(DriverData worker) {
		// Adding a second worker evicts the first. For example, selecting A and then B gives [A,
		// B]; the size of 2 marks A false and removes it, leaving [B]. Selecting a worker already
		// in the list changes nothing.
		if (!selectedWorkers.contains(worker)) {
			selectedWorkers.add(worker);

			if (selectedWorkers.size() > 1) {
				DriverData first = (DriverData) selectedWorkers.get(0);
				setWorkerChecked(first, false);
				selectedWorkers.remove(0);
			}
		}
	}

	/**
	 * cancel a worker from selection
	 */
	public void deselectWorker(DriverData worker) {
		if (selectedWorkers.contains(worker)) {
			setWorkerChecked(worker, false);
			selectedWorkers.remove(worker);
		}
	}

	/**
	 * set is selected
	 */
	private void setWorkerChecked(DriverData worker, boolean checked) {
		// The int id is autoboxed as the key, so the adapter must look it up by the same driverID.
		checkStates.put(worker.driverID, Boolean.valueOf(checked));
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();

		if (id == R.id.confirm_button) {
			// Because selectWorker keeps one entry, index 0 is the worker chosen last.
			if (selectedWorkers.size() > 0) {
				Intent data = new Intent();
				data.putExtra("worker", (Serializable) selectedWorkers.get(0));
				setResult(Activity.RESULT_OK, data);
				finish();
			} else {
				Toast.makeText(this, "请选择一个洗车工！", Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void onResponse(int requestType, BaseData data) {

		if (progressDialog != null) {
			progressDialog.cancel();
			progressDialog = null;
		}

		// The refresh indicator is stopped on every reply, including a null one.
		workerListView.onRefreshComplete();

		if (data == null)
			return;

		if (requestType == 47) {
			CheckAreaData cad = (CheckAreaData) data;
			// A nonzero result sets an empty list, so old washers do not stay on screen.
			if (cad.result == 0) {
				workerAdapter.setDrivers(cad.content.washer_list);
				workerAdapter.notifyDataSetChanged();
			} else {
				workerAdapter.setDrivers(new ArrayList());
				workerAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Called by the refresh list on a pull; it requests again without a waiting dialog.
	 */
	@Override
	public void loadUserInfo() {
		requestWorkers(false);
	}

}
