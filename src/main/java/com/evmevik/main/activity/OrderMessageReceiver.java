/*
 * Broadcast receiver that forwards a matching order broadcast to the detail activity's handler as
 * message 3, copying the order extra into the bundle under key order.
 */
package com.evmevik.main.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

public class OrderMessageReceiver extends BroadcastReceiver {
    final MyOrderDetailActivity activity;

    public OrderMessageReceiver(MyOrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.anshifu.main.MyOrderDetailActivity.ACT_MESSAGE_RECEIVED_ACTION".equals(intent.getAction())) {
            Message message = new Message();
            Bundle bundle = new Bundle();
            bundle.putSerializable("order", intent.getSerializableExtra("order"));
            message.what = 3;
            message.setData(bundle);
            // Calling handleMessage directly processes the message at once on the thread running
            // onReceive instead of queuing it.
            activity.handler.handleMessage(message);
        }
    }
}
