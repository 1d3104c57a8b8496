/*
 * Confirm action that opens payment for the order captured at construction, through the activity's
 * openOrderPay.
 */
package com.evmevik.main.activity;

import com.evmevik.main.data.MyOrderData;
import com.evmevik.main.view.ClickCallback;

class OrderConfirmCallback implements ClickCallback {

	/**
	 * This order is held from dialog creation until confirm.
	 */
	private final MyOrderData order;

	OrderConfirmCallback(AddCleanActivity activity, MyOrderData order) {
		owner = activity;
		this.order = order;
	}

	@Override
	public void onConfirm() {
		owner.openOrderPay(order);
	}

	final AddCleanActivity owner;
}
