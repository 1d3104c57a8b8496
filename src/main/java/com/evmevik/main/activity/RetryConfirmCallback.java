/*
 * Confirm action that cancels the activity's current order, then stops its scheduler.
 */
package com.evmevik.main.activity;

import com.evmevik.main.view.ClickCallback;

class RetryConfirmCallback implements ClickCallback{

	RetryConfirmCallback(DriverSearchHandler handler) {
		owner = handler;
	}

	@Override
	public void onConfirm() {
		owner.owner.cancelOrder(owner.owner.orderId);
		owner.owner.stopScheduler();
	}

	final DriverSearchHandler owner;
}
