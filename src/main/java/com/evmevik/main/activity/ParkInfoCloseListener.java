/*
 * Closes ParkInfoActivity's popupWindow on click; the field is read at click time and must be set.
 */
package com.evmevik.main.activity;

import android.view.View;

class ParkInfoCloseListener implements View.OnClickListener {
	final ParkInfoActivity activity;
	
	ParkInfoCloseListener(ParkInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.popupWindow.dismiss();
	}

}
