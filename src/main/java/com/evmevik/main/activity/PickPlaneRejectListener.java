/*
 * Reject button of the callout popup: closes it first, then submits the order with the value kept
 * in orderType.
 */
package com.evmevik.main.activity;

import android.view.View;

class PickPlaneRejectListener implements View.OnClickListener {
	final PickPlaneActivity activity;
	
	PickPlaneRejectListener(PickPlaneActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.calloutPopup.dismiss();
		// Sets order type 0 and sends the order.
		activity.orderType = 0;
		activity.submitOrder(activity.orderType);
	}

}
