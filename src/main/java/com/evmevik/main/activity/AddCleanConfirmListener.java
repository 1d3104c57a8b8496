/*
 * Confirm-button callback that, when the dialog is confirmed, asks the add-clean activity to
 * request the status of the order it was built with.
 */
package com.evmevik.main.activity;

import com.evmevik.main.data.MyOrderData;
import com.evmevik.main.view.ClickCallback;

class AddCleanConfirmListener implements ClickCallback {

	final AddCleanActivity activity;
	private final MyOrderData order;

	AddCleanConfirmListener(AddCleanActivity addcleanactivity,
			MyOrderData myorderdata) {
		activity = addcleanactivity;
		order = myorderdata;
	}

	@Override
	public void onConfirm() {
		activity.requestOrderStatus(order.order_id);
	}
}
