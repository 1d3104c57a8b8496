/*
 * Handles a tap on a driver row's check box. It tells the hosting screen which driver was picked
 * or dropped, then records the box's state in the adapter's checkedStates, keyed by driver id.
 */
package com.evmevik.main.adapter;

import android.view.View;
import android.widget.CheckBox;

import com.evmevik.main.activity.DriverActivity;
import com.evmevik.main.activity.OrderMoreActivity;
import com.evmevik.main.data.DriverData;

class DriverCheckListener implements View.OnClickListener {
	/**
	 * Captures the row position at bind time; on each click the driver is looked up by that
	 * position.
	 */
	DriverCheckListener(DriverListAdapter2 adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	public void onClick(View view) {
		view = (CheckBox) view;
		DriverData driver = (DriverData) adapter.drivers.get(position);
		// Any activity that isn't OrderMoreActivity is cast to DriverActivity, which receives the
		// DriverData object itself.
		if (adapter.activity instanceof OrderMoreActivity) {
			// The older screen keeps the picked ids as text.
			if (((CheckBox) view).isChecked())
				((OrderMoreActivity) adapter.activity).addDriver("" + driver.driverID);
			else
				((OrderMoreActivity) adapter.activity).removeDriver("" + driver.driverID);
		} else if (((CheckBox) view).isChecked())
			((DriverActivity) adapter.activity).selectDriver(driver);
		else
			((DriverActivity) adapter.activity).unselectDriver(driver);
		adapter.notifyDataSetChanged();
		adapter.checkedStates.put(driver.driverID, Boolean
				.valueOf(((CheckBox) view).isChecked()));
	}

	final DriverListAdapter2 adapter;
	private final int position;
}
