/*
 * Slide listener that switches the driver screen between map and list. Opening shows the map,
 * hides the list and clears every driver selection; closing shows the list and hides the map.
 */
package com.evmevik.main.activity;

import android.view.View;

import com.evmevik.main.view.OnSlideListener;

class DriverListCallback implements OnSlideListener {
	final DriverActivity activity;

	DriverListCallback(DriverActivity driveractivity) {
		activity = driveractivity;
	}

	@Override
	public void onOpened() {
		activity.driverListView.setVisibility(View.GONE);
		activity.mapView.setVisibility(View.VISIBLE);
		activity.selectedDrivers.clear();
		activity.selectionStates.clear();
		// The adapter is given the now-empty selection states and redrawn so no row stays checked.
		activity.adapter.setCheckedStates(activity.selectionStates);
		activity.adapter.notifyDataSetChanged();
	}

	@Override
	public void onClosed() {
		activity.driverListView.setVisibility(View.VISIBLE);
		activity.mapView.setVisibility(View.GONE);
	}
}
