package com.evmevik.main.activity;

import com.evmevik.main.view.ClickCallback;

/**
 * After the "driver not available" message is confirmed, closes the order or coupon screen so the user can
 * book again.
 */
class OrderFailedListener implements ClickCallback {

	final android.app.Activity activity;

	OrderFailedListener(android.app.Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onConfirm() {
		this.activity.finish();
	}
}
