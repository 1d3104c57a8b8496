/*
 * Opens driver details for the tapped driver. It passes the driver, the activity's order id and
 * tag 1, and expects the result under request code 0.
 */
package com.evmevik.main.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.io.Serializable;

class DriverItemClickListener implements AdapterView.OnItemClickListener{

	DriverItemClickListener(ChooseDriverActivity activity) {
		owner = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent();
		intent.setClass(owner.getBaseContext(), DriverInfoActivity.class);
		// The cast requires each drivers entry to be Serializable.
		intent.putExtra("driverData", (Serializable) owner.drivers.get(position));
		intent.putExtra("order_id", owner.orderId);
		intent.putExtra("tag", 1);
		owner.startActivityForResult(intent, 0);
	}

	final ChooseDriverActivity owner;
}
