package com.evmevik.main.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.evmevik.main.data.CarModelData;

import java.io.Serializable;

class CarModelClickListener implements View.OnClickListener{

	private final int position;

	CarModelClickListener(CarModelAdapter adapter, int position) {
		owner = adapter;

		this.position = position;
	}

	@Override
	public void onClick(View view) {
		// tag 2 opens year selection for the series with request code 101. tag 3 adds that series
		// as the user's car. Any other tag returns the model with RESULT_OK.
		if (owner.owner.tag == 2) {
			// 选择车辆型号
			Intent intent = new Intent();
			intent.putExtra("carModelData", (Serializable) owner.owner.modelList.get(position));
			intent.setClass(owner.owner, CarYearActivity.class);
			intent.putExtra("series_id", ((CarModelData) owner.owner.modelList.get(position)).seriesId);
			owner.owner.startActivityForResult(intent, 101);
		} else if (owner.owner.tag == 3) {
			CarTypeActivity.callAddCarModel(owner.owner, ((CarModelData) owner.owner.modelList.get(position)).seriesId);
		} else {
			Intent intent = new Intent();
			intent.putExtra("carModelData", (Serializable) owner.owner.modelList.get(position));
			owner.owner.setResult(Activity.RESULT_OK, intent);
			owner.owner.finish();
		}
	}


	final CarModelAdapter owner;

}
