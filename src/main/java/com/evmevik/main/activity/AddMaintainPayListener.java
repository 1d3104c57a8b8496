/*
 * Confirm callback that passes the order captured at construction to
 * AddMaintainActivity.openOrderPay, which starts payment for that order.
 */
package com.evmevik.main.activity;

import com.evmevik.main.data.MyOrderData;
import com.evmevik.main.view.ClickCallback;

class AddMaintainPayListener implements ClickCallback {

    final AddMaintainActivity activity;

    private final MyOrderData order;

    AddMaintainPayListener(AddMaintainActivity activity, MyOrderData order) {
        this.activity = activity;
        this.order = order;
    }

	@Override
	public void onConfirm() {
		activity.openOrderPay(this.order);   
	}
}
