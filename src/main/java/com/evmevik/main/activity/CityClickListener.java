/*
 * Tapping a city row returns the bound CityData as choose_city with RESULT_OK and closes the
 * activity.
 */
package com.evmevik.main.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.evmevik.main.data.CityData;

class CityClickListener implements View.OnClickListener {

	/**
	 * This is the entry captured at bind time, so the listener does not look it up again on click.
	 */
	private final CityData city;

	CityClickListener(CityExpandableAdapter adapter, CityData city) {
		owner = adapter;

		this.city = city;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent();
		intent.putExtra("choose_city", city);
		owner.owner.setResult(Activity.RESULT_OK, intent);
		owner.owner.finish();
	}

	final CityExpandableAdapter owner;
}
