/*
 * Confirm callback that cancels an order through AddPaintActivity.cancelOrder, using the id of the
 * order captured when this listener was created.
 */
package com.evmevik.main.activity;

import com.evmevik.main.data.MyOrderData;
import com.evmevik.main.view.ClickCallback;

class AddPaintCancelListener implements ClickCallback {

    final AddPaintActivity activity;

    private final MyOrderData order;

    AddPaintCancelListener(AddPaintActivity activity, MyOrderData order) {
        this.activity = activity;
        this.order = order;
    }

	@Override
	public void onConfirm() {
		activity.cancelOrder(order.order_id);	   
	}
}
