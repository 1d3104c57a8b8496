/*
 * Turns a tap on a timeline action button into an activity call chosen by the row's btnShow: 1
 * asks to confirm cancelling the order, 2 and 3 pass that same code to showDialogLater, and 4
 * opens payment, while other values do nothing.
 */
package com.evmevik.main.adapter;

import android.view.View;

import com.evmevik.main.data.OrderStateData;

class OrderStateClickListener implements View.OnClickListener {
    final OrderStateAdapter adapter;
    private final OrderStateData data;

    OrderStateClickListener(OrderStateAdapter adapter, OrderStateData data) {
        this.adapter = adapter;
        this.data = data;
    }

    public void onClick(View v) {
        if (this.data.btnShow == 1) {
            this.adapter.activity.confirmCancelOrder();
        } else if (this.data.btnShow == 2) {
            this.adapter.activity.showDialogLater(2);
        } else if (this.data.btnShow == 3) {
            this.adapter.activity.showDialogLater(3);
        } else if (this.data.btnShow == 4) {
            this.adapter.activity.openPay();
        }
    }
}
