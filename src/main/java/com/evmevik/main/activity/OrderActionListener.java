/*
 * Confirm callback that passes the captured order's id to UserOrderActivity.ignoreOrder.
 */
package com.evmevik.main.activity;

import com.evmevik.main.data.MyOrderData;
import com.evmevik.main.view.ClickCallback;

class OrderActionListener implements ClickCallback {

    final UserOrderActivity activity;
    private final MyOrderData order;

    OrderActionListener(UserOrderActivity activity, MyOrderData order) {
        this.activity = activity;
        this.order = order;
    }

    @Override
	public void onConfirm() {
        activity.ignoreOrder(this.order.order_id);
	}
}
