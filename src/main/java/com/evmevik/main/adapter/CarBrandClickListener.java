/*
 * Handles a tap on a brand row, choosing by the adapter's entryType. A value of 0 opens
 * CarShopActivity, and 1 or 2 opens CarTypeActivity with a matching "tag" extra. A value of 3
 * returns the brand id and name to the caller and finishes the brand screen. The launch cases pass
 * the order type, brand, city and name.
 */
package com.evmevik.main.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.evmevik.main.activity.CarShopActivity;
import com.evmevik.main.activity.CarTypeActivity;

class CarBrandClickListener implements View.OnClickListener {

	final CarBrandAdapter adapter;

	private final int carId;

	private final String brandName;

	CarBrandClickListener(CarBrandAdapter adp, int id, String name) {
		this.adapter = adp;
		this.carId = id;
		this.brandName = name;
	}

	@Override
	public void onClick(View v) {

		Intent intent = new Intent();

		if (adapter.entryType == 0) {
			intent.setClass(adapter.activity, CarShopActivity.class);
		} else if (adapter.entryType == 1) {
			intent.setClass(adapter.activity, CarTypeActivity.class);
			intent.putExtra("tag", 1);
		} else if (adapter.entryType == 2) {
			intent.setClass(adapter.activity, CarTypeActivity.class);
			intent.putExtra("tag", 2);
		} else if (adapter.entryType == 3) {
			intent.putExtra("brand_id", carId);
			intent.putExtra("brand_name", brandName);

			adapter.activity.setResult(Activity.RESULT_OK, intent);
			adapter.activity.finish();

			// Skips the shared extras and the launch below, since the activity is finishing.
			return;
		}

		intent.putExtra("order_type", adapter.orderType);
		intent.putExtra("brand_id", carId);
		intent.putExtra("city_id", adapter.cityId);
		intent.putExtra("brand_name", brandName);
		// Request code 80 lets the calling activity recognise results from this launch.
		adapter.activity.startActivityForResult(intent, 80);
	}

}
