/*
 * Timer task that posts message 2 so the order detail handler reloads the order.
 */
package com.evmevik.main.activity;

import java.util.TimerTask;

class OrderPollTask extends TimerTask {
    final MyOrderDetailActivity activity;

    OrderPollTask(MyOrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.handler.sendEmptyMessage(2);
    }
}
