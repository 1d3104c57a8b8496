/*
 * Accept button of PickPlaneActivity's callout popup: the popup closes before the order goes out,
 * and the choice stays in orderType.
 */
package com.evmevik.main.activity;

import android.view.View;

class PickPlaneAcceptListener implements View.OnClickListener {
	final PickPlaneActivity activity;
	
	PickPlaneAcceptListener(PickPlaneActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.calloutPopup.dismiss();
		// Sets order type 1 and sends the order.
		activity.orderType = 1;
		activity.submitOrder(activity.orderType);
	}

}
