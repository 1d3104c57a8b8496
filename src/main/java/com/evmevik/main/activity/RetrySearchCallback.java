/*
 * Confirm action that cancels the activity's current order by orderId, without stopping the
 * scheduler.
 */
package com.evmevik.main.activity;

import com.evmevik.main.view.ClickCallback;

class RetrySearchCallback implements ClickCallback {

	RetrySearchCallback(DriverSearchHandler handler) {
		owner = handler;
	}

	@Override
	public void onConfirm() {
		owner.owner.cancelOrder(owner.owner.orderId);
	}

	final DriverSearchHandler owner;
}
