/*
 * Click handler for one city row: it hands the row's cityId back to the screen that opened the
 * city list as an OK result, then closes the list.
 */
package com.evmevik.main.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.evmevik.main.data.ExamineCityData;

class CityItemClickListener implements android.view.View.OnClickListener {
	final CityListAdapter adapter;
	private final ExamineCityData city;

	CityItemClickListener(CityListAdapter citylistadapter,
			ExamineCityData examinecitydata) {
		adapter = citylistadapter;
		city = examinecitydata;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent();
		// The caller reads the chosen city from the result intent under the key "cityId".
		intent.putExtra("cityId", city.cityId);
		// The result is set before finish() so the caller receives it.
		adapter.activity.setResult(Activity.RESULT_OK, intent);
		adapter.activity.finish();
	}
}
