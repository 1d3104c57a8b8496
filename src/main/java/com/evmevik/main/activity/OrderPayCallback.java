/*
 * Confirm handler for OrderPayActivity that starts the cancel-order request; it implements only
 * onConfirm.
 */
package com.evmevik.main.activity;

import com.evmevik.main.view.ClickCallback;

class OrderPayCallback implements ClickCallback {
	final OrderPayActivity activity;
	
	OrderPayCallback(OrderPayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onConfirm() {
		activity.requestCancelOrder();
	}
}
