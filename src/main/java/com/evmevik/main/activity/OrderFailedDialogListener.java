package com.evmevik.main.activity;

import com.evmevik.main.view.ClickCallback;

/**
 * Closes the order screen once the user has read that the order failed.
 */
class OrderFailedDialogListener implements ClickCallback {

	final OrderDetailActivity activity;

	OrderFailedDialogListener(OrderDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onConfirm() {
		this.activity.finish();
	}
}
