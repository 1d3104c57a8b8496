/*
 * Confirm callback that passes the order captured at construction to
 * AddPaintActivity.startOrderPay, which begins payment for that specific order.
 */
package com.evmevik.main.activity;

import com.evmevik.main.data.MyOrderData;
import com.evmevik.main.view.ClickCallback;

class AddPaintPayListener implements ClickCallback {

    final AddPaintActivity activity;

    private final MyOrderData order;

    AddPaintPayListener(AddPaintActivity activity, MyOrderData order) {
        this.activity = activity;
        this.order = order;
    }

	@Override
	public void onConfirm() {
		activity.startOrderPay(this.order);   
	}
}
