/*
 * Click handler that dismisses ParkInfoActivity's popupWindow, which must exist when the click
 * arrives.
 */
package com.evmevik.main.activity;

import android.view.View;

class ParkInfoDismissListener implements View.OnClickListener {
	final ParkInfoActivity activity;
	
	ParkInfoDismissListener(ParkInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.popupWindow.dismiss();
	}

}
