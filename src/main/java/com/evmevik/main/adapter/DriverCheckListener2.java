/*
 * Handles a tap on a driver row's checkbox. It tells the activity to select or deselect that
 * driver according to the new checked state, then refreshes the list. Finally it records the state
 * in the adapter's map, keyed by driver ID.
 */
package com.evmevik.main.adapter;

import android.view.View;
import android.widget.CheckBox;

import com.evmevik.main.data.DriverData;

class DriverCheckListener2 implements View.OnClickListener {

	final DriverListAdapter adapter;
	private final int position;
	
	DriverCheckListener2(DriverListAdapter adp, int pos) {
		adapter = adp;
		position = pos;
	}
	
	@Override
	public void onClick(View v) {
		CheckBox checkBox = (CheckBox) v;
		boolean isChecked = checkBox.isChecked();
		DriverData driver = (DriverData) adapter.drivers.get(position);
		
		if(isChecked) {
			adapter.activity.selectWorker(driver);
		} else {
			adapter.activity.deselectWorker(driver);
		}
		
		adapter.notifyDataSetChanged();
		
		// 保存checked状态
		adapter.checkedStates.put(driver.driverID, checkBox.isChecked());
	}

}
