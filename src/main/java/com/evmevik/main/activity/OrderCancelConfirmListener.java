/*
 * Confirm callback that cancels the order by delegating to the order detail activity's cancelOrder
 * once the user accepts.
 */
package com.evmevik.main.activity;

import com.evmevik.main.view.ClickCallback;

class OrderCancelConfirmListener implements ClickCallback {

	final MyOrderDetailActivity activity;

	OrderCancelConfirmListener(MyOrderDetailActivity activity) {

		this.activity = activity;
	}

        @Override
        public void onConfirm() {
                activity.cancelOrder();
        }

}
