/*
 * Tapping a year opens the engine screen with that entry's year and series id. The result comes
 * back to the year activity under request code 102.
 */
package com.evmevik.main.activity;

import android.content.Intent;
import android.view.View;

import com.evmevik.main.data.CarYearListData;

class CarYearClickListener implements View.OnClickListener {

	private final int position;

	CarYearClickListener(CarYearAdapter adapter, int position) {
		owner = adapter;

		this.position = position;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent();
		// Both extras are read from the same carYears entry, the one at the position captured when
		// the row was bound.
		intent.putExtra("year", ((CarYearListData) owner.owner.carYears.get(position)).year);
		intent.putExtra("series_id", ((CarYearListData) owner.owner.carYears.get(position)).seriesId);
		intent.setClass(owner.owner, CarEnginesActivity.class);
		owner.owner.startActivityForResult(intent, 102);
	}


	final CarYearAdapter owner;

}
