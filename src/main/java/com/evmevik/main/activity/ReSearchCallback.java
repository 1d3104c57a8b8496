/*
 * Confirm action that stops the activity's scheduler first, then cancels its current order by
 * orderId.
 */
package com.evmevik.main.activity;

import com.evmevik.main.view.ClickCallback;

class ReSearchCallback implements ClickCallback {

	ReSearchCallback(ChooseDriverActivity activity) {
		owner = activity;
	}

	@Override
	public void onConfirm() {
		owner.stopScheduler();
		owner.cancelOrder(owner.orderId);
	}

	final ChooseDriverActivity owner;
}
