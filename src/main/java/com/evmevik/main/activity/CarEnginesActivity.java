/*
 * Lists engine options for a car series and year. The series_id and year extras go into request
 * 60, and the response list is shown through CarEnginesAdapter. A result for request 103 is passed
 * back to the caller, and this screen then finishes.
 */
package com.evmevik.main.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.evmevik.main.R;
import com.evmevik.main.data.BaseData;
import com.evmevik.main.data.CarEnginesList;
import com.evmevik.main.data.CarMaintainAddData;
import com.evmevik.main.util.DialogUtils;
import com.evmevik.main.util.RequestParams;
import com.evmevik.main.util.RequestSender;
import com.evmevik.main.util.ResponseListener;

import java.util.List;

public class CarEnginesActivity extends BaseActivity implements
		ResponseListener {

	private ListView enginesListView;
	private ProgressDialog loadingDialog;

	private int seriesId;
	private int year;
	List enginesList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_car_engines);
		// loadUserInfo reads the extras that requestEngines sends, and it also finds the list
		// view, so it must run first.
		loadUserInfo();
		requestEngines();
	}

	private void loadUserInfo() {
		if (getIntent().hasExtra("series_id")) {
			seriesId = getIntent().getIntExtra("series_id", 0);
		}
		if (getIntent().hasExtra("year")) {
			year = getIntent().getIntExtra("year", 0);
		}
		enginesListView = (ListView) findViewById(R.id.car_engine_list);
	}

	private void requestEngines() {
		RequestParams params = new RequestParams();
		params.put("series_id", seriesId);
		params.put("year", year);
		// The dialog shows only when send starts the request; onResponse cancels it for both
		// success and failure.
		if (RequestSender.send(60, params, this)) {
			loadingDialog = DialogUtils.showProgressDialog(this, "加载中...",
					null);
		}
	}

	@Override
	public void onResponse(final int requestCode, BaseData response) {
		if (loadingDialog != null) {
			loadingDialog.cancel();
			loadingDialog = null;
		}
		// A null response hides the list, and a later successful request 60 shows it again.
		if (response == null) {
			enginesListView.setVisibility(View.GONE);
		} else {
			if (requestCode == 60) {
				enginesListView.setVisibility(View.VISIBLE);
				enginesList = ((CarEnginesList) response).carEnginesListDatas;
				bindAdapter(enginesListView);
			}
		}
	}

	private void bindAdapter(ListView enginesListView2) {
		// A new adapter is created for each response; it receives this activity rather than the
		// list data.
		enginesListView2.setAdapter(new CarEnginesAdapter(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null && RESULT_OK == resultCode) {
			Intent intent = new Intent();
			// carMaintainAdd takes priority over type. A type other than 1, or neither extra,
			// keeps this screen open.
			if (requestCode == 103) {
				if (data.hasExtra("carMaintainAdd")) {
					CarMaintainAddData carMaintainAdd = (CarMaintainAddData) data
							.getSerializableExtra("carMaintainAdd");
					intent.putExtra("carMaintainAdd",
							carMaintainAdd);
					setResult(RESULT_OK, intent);
					finish();
				} else if (data.hasExtra("type")) {
					int type = data.getIntExtra("type", 0);
					if (type == 1) {
						intent.putExtra("type", 1);
						setResult(RESULT_OK, intent);
						finish();
					}
				}

			}
		}
	}
}
