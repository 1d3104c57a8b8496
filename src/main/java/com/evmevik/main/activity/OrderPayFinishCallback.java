/*
 * Confirm handler that closes OrderPayActivity by calling finish, with no other action on the
 * order.
 */
package com.evmevik.main.activity;

import com.evmevik.main.view.ClickCallback;

class OrderPayFinishCallback implements ClickCallback {
	final OrderPayActivity activity;
	
	OrderPayFinishCallback(OrderPayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onConfirm() {
		activity.finish();
	}

}
