/*
 * On confirm, cancels the activity's current order by its orderId and then stops the activity's
 * scheduler, in that order.
 */
package com.evmevik.main.activity;

import com.evmevik.main.view.ClickCallback;

class ChooseDriverConfirmListener implements ClickCallback {
	final ChooseDriverActivity activity;

	ChooseDriverConfirmListener(ChooseDriverActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onConfirm() {
		activity.cancelOrder(activity.orderId);
		activity.stopScheduler();
	}
}
