/*
 * Opens the detail screen for a tapped driver row, but only when that driver's state is idle (0);
 * busy rows ignore the tap.
 */
package com.evmevik.main.adapter;

import android.content.Intent;
import android.view.View;

import com.evmevik.main.activity.DriverInfoActivity;
import com.evmevik.main.data.DriverData;

import java.io.Serializable;

class DriverItemClickListener implements View.OnClickListener {
	private final int position;
	final DriverListAdapter2 adapter;

	DriverItemClickListener(DriverListAdapter2 adapter,int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
		DriverData driver = (DriverData)(adapter.drivers.get(position));
		// The driver is re-read from the adapter's current list at click time, so it reflects
		// whatever list setDrivers last stored.
		if(driver.driverState == 0){
			Intent intent = new Intent();
			intent.setClass(adapter.activity,DriverInfoActivity.class);
			intent.putExtra("driverData", (Serializable)(adapter.drivers.get(position)));
			adapter.activity.startActivity(intent);
		}
	}
}
