/*
 * Receives order broadcasts for OrderPayActivity: a payment message with payResult 1 for the
 * current order posts a success step to payHandler, and an order message for the current order
 * refreshes it. Broadcasts for another or a non-positive id are ignored.
 */
package com.evmevik.main.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evmevik.main.data.OrderMessageData;

public class PayMessageReceiver extends BroadcastReceiver {
	final OrderPayActivity activity;
	
	public PayMessageReceiver(OrderPayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if ("com.anshifu.main.OrderPayActivity.WXP_MESSAGE_RECEIVED_ACTION".equals(intent
				.getAction())) {
			OrderMessageData data = (OrderMessageData) intent
					.getSerializableExtra("order");
			// Posting runs the toast and page change on payHandler's thread after onReceive
			// returns.
			if (data.payResult == 1) {
				// The orderID > 0 test comes first, so order_id is parsed only for positive ids;
				// order_id must be numeric or parseInt throws.
				if (data.orderID > 0
						&& data.orderID == Integer
								.parseInt(activity.order.order_id)) {
					activity.payHandler.post(new PaySuccessRunnable(this));
				}
			}
		} else if ("com.anshifu.main.MyOrderDetailActivity.ACT_MESSAGE_RECEIVED_ACTION"
				.equals(intent.getAction())) {
			OrderMessageData data = (OrderMessageData) intent
					.getSerializableExtra("order");
			if (data.orderID > 0
					&& data.orderID == Integer.parseInt(activity.order.order_id)) {
				activity.refreshOrder(false);
			}
		}
	}

}
