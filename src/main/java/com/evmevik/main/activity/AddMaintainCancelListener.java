/*
 * Confirm callback that cancels an order through AddMaintainActivity.cancelOrder, passing the id
 * of the order captured when the listener was built.
 */
package com.evmevik.main.activity;

import com.evmevik.main.data.MyOrderData;
import com.evmevik.main.view.ClickCallback;

class AddMaintainCancelListener implements ClickCallback {

    final AddMaintainActivity activity;

    private final MyOrderData order;

    AddMaintainCancelListener(AddMaintainActivity activity, MyOrderData order) {
        this.activity = activity;
        this.order = order;
    }

	@Override
	public void onConfirm() {
		activity.cancelOrder(order.order_id);	   
	}
}
