package com.evmevik.main.activity;

import com.evmevik.main.view.ClickCallback;

/**
 * Confirms that the user wants more drivers although some are already called: the order is
 * submitted as if none were.
 */
class MoreDriverDialogListener implements ClickCallback {

	final OrderDetailActivity activity;

	MoreDriverDialogListener(OrderDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onConfirm() {
		activity.calledDriverCount = 0;
		activity.submitOrder();
	}
}
