/*
 * Closes PickPlaneActivity's calloutPopup on click, without submitting anything.
 */
package com.evmevik.main.activity;

import android.view.View;

class PickPlaneDismissListener implements View.OnClickListener {
	final PickPlaneActivity activity;
	
	PickPlaneDismissListener(PickPlaneActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.calloutPopup.dismiss();
	}

}
