/*
 * Lists the user's saved cars for the service chosen by the tag extra: 2 uses the maintenance list
 * and 3 the paint list. Tapping a car returns it as this screen's result. A long press sends
 * delete action 62, and a successful reply replaces both the shown list and the shared user list.
 * The add button opens the brand screen under request code 99 and passes the new car it returns
 * back to the caller.
 */
package com.evmevik.main.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;
import android.widget.Toast;

import com.evmevik.main.R;
import com.evmevik.main.data.BaseData;
import com.evmevik.main.data.CarMaintainAddData;
import com.evmevik.main.data.RemoveCarMaintainData;
import com.evmevik.main.util.DialogUtils;
import com.evmevik.main.util.RequestParams;
import com.evmevik.main.util.RequestSender;
import com.evmevik.main.util.ResponseListener;
import com.evmevik.main.view.ListViewInScrollView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

/** 车辆列表 */
public class CarMaintainListActivity extends BaseActivity implements
		OnClickListener, ResponseListener {

	/** 车辆列表 */
	private ListViewInScrollView carListView;
	/** 添加车辆 */
	private Button addButton;
	/** 删除中对话框 */
	private ProgressDialog deleteDialog;
	/** 长按监听器 */
	private OnItemLongClickListener carLongClickListener = new OnItemLongClickListener() {

		@Override
		public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
				int arg2, long arg3) {
			// Deletes without asking for confirmation; returning true consumes the long press, so
			// the item click listener does not also fire.
			deleteCar(arg2);
			return true;
		}
	};
	/** 车辆点击响应监听器 */
	private OnItemClickListener carClickListener = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			Intent intent = new Intent();
			// The row position is used as an index into carList, so the adapter rows must stay in
			// the same order as carList.
			CarMaintainAddData carMaintainAdd = (CarMaintainAddData) carList.get(arg2);
			intent.putExtra("carMaintainAdd", carMaintainAdd);
			setResult(RESULT_OK, intent);
			// The caller matches this RESULT_OK against its request code and reads the car from
			// the carMaintainAdd extra.
			finish();
		}
	};
	/**
	 * After loadUserInfo this points at the shared user list picked by the tag; any other tag
	 * leaves a new empty list.
	 */
	List carList;
	private CarMaintainAdapter carAdapter;
	int serviceTag;
	DisplayImageOptions imageOptions;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.g_bh_car_list);
		if (getIntent().hasExtra("tag")) {
			serviceTag = getIntent().getIntExtra("tag", 0);
		}
		loadUserInfo();
	}

	/** 加载资源布局 */
	private void loadUserInfo() {
		carList = new ArrayList();
		carListView = (ListViewInScrollView) findViewById(R.id.project_list);
		addButton = (Button) findViewById(R.id.add_car);
		addButton.setOnClickListener(this);
		carListView.setOnItemLongClickListener(carLongClickListener);
		carListView.setOnItemClickListener(carClickListener);
		if (serviceTag == 2) {
			carList = app.userInfo.maintainCarList;
		} else if (serviceTag == 3) {
			carList = app.userInfo.paintCarList;
		}
		// The adapter starts with the same list object; after a delete it is given the replaced
		// list through setDataList.
		carAdapter = new CarMaintainAdapter(this, carList);
		carListView.setAdapter(carAdapter);
	}

	/** 删除车辆 */
	final void deleteCar(int i) {
		RequestParams params = new RequestParams();
		params.put("user_id", prefs.getInt("user_id"));
		params.put("user_token", prefs.getString("user_token"));
		// The position is read from carList at send time, so the server is told the carId of the
		// row pressed.
		params.put("car_id",  ((CarMaintainAddData)carList.get(i)).carId);
		if (serviceTag == 2) {
			params.put("service_type", 12);
		} else if (serviceTag == 3) {
			params.put("service_type", 14);
		}
		boolean isSending = RequestSender.send(
				62, params, this);
		// deleteDialog is set only when the request was accepted, and onResponse cancels it.
		if (isSending) {
			deleteDialog = DialogUtils.showProgressDialog(
					CarMaintainListActivity.this, "删除中...",
					null);
		}

	}

	@Override
	public void onResponse(int action, BaseData data) {
		if (deleteDialog != null) {
			deleteDialog.cancel();
			deleteDialog = null;
		}
		if (data != null) {
			switch (action) {
			case 62:
				RemoveCarMaintainData dataList = (RemoveCarMaintainData) data;
				if (dataList.result == 0) {
					// The list returned by the server replaces the local one, and is written to
					// the shared field picked by the tag. CarMaintainActivity reads that field
					// again in onResume.
					carList = dataList.addlList;
					if (serviceTag == 2) {
						app.userInfo.maintainCarList = carList;
					} else if (serviceTag == 3) {
						app.userInfo.paintCarList = carList;
					}
					// The new list is handed to the adapter before notifyDataSetChanged, so the
					// redraw uses the new data.
					carAdapter.setDataList(carList);
					carAdapter.notifyDataSetChanged();
					Toast.makeText(CarMaintainListActivity.this, "删除成功！", Toast.LENGTH_LONG)
							.show();
				} else {
					Toast.makeText(CarMaintainListActivity.this, "删除失败！", Toast.LENGTH_LONG)
							.show();
				}
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.add_car:
			Intent intent = new Intent();
			intent.setClass(CarMaintainListActivity.this,
					CarMaintainBrandActivity.class);
			intent.putExtra("city_id", app.cityInfo.cityID);
			// The same tag is passed on, so the brand screen asks for brands of the same service
			// type.
			intent.putExtra("tag", serviceTag);
			startActivityForResult(intent, 99);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null) {
			switch (resultCode) {
			case Activity.RESULT_OK:
				switch (requestCode) {
				case 99:
					// The screen closes only when a car came back; otherwise it stays open on the
					// list.
					if (data.hasExtra("carMaintainAdd")) {
						CarMaintainAddData carMaintainAdd = (CarMaintainAddData) data.getSerializableExtra("carMaintainAdd");
						Intent intent = new Intent();
						intent.putExtra("carMaintainAdd",carMaintainAdd);
						setResult(RESULT_OK, intent);
						finish();
					}
					break;
				}
				break;
			}
		}
	}
}
