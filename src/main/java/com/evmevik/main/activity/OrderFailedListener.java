package com.evmevik.main.activity;

import com.evmevik.main.view.ClickCallback;

/**
 * After the "driver not available" message is confirmed, closes the coupon screen so the user can
 * book again.
 */
class OrderFailedListener implements ClickCallback {

	final OrderCouponActivity activity;

	OrderFailedListener(OrderCouponActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onConfirm() {
		this.activity.finish();
	}
}
