/*
 * Returns the tapped car to the caller. The list position and the car object go back as result
 * extras with RESULT_OK, then the activity closes.
 */
package com.evmevik.main.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.io.Serializable;

class CarItemClickListener implements AdapterView.OnItemClickListener{

	CarItemClickListener(CarNumInformationActivity activity) {
		owner = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent();
		intent.putExtra("position", position);
		// The cast requires each carList entry to be Serializable; any other entry throws
		// ClassCastException here.
		intent.putExtra("cardata", (Serializable) owner.carList.get(position));
		owner.setResult(Activity.RESULT_OK, intent);
		owner.finish();
	}

	final CarNumInformationActivity owner;

}
