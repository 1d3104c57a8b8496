/*
 * Routes a tap on an order row's action area. For service types 12, 14 and 15 it goes to payment
 * when order_state is 95, to BuyProofActivity when maintain_only is 1, and to the order detail
 * otherwise; every other type goes to the detail.
 */
package com.evmevik.main.adapter;

import android.content.Intent;
import android.view.View;

import com.evmevik.main.activity.BuyProofActivity;
import com.evmevik.main.activity.OrderPayActivity;
import com.evmevik.main.data.MyOrderData;

class OrderActionListener implements View.OnClickListener {

	OrderActionListener(OrderAdapter adapter, MyOrderData data) {
		this.adapter = adapter;
		order = data;
	}

	/**
	 * Example: type 14 with state 95 opens OrderPayActivity with comeType 1 even when
	 * maintain_only is also 1, since the state is tested first.
	 */
	public void onClick(View view) {
		if (order.service_type != 12
				&& order.service_type != 14
				&& order.service_type != 15) {
			adapter.activity.openOrderDetail(order);
		} else if (order.order_state == 95) {
			Intent intent = new Intent(adapter.activity, OrderPayActivity.class);
			intent.putExtra("order", order);
			intent.putExtra("comeType", 1);
			adapter.activity.startActivity(intent);
		} else if (order.maintain_only == 1) {
			Intent intent = new Intent(adapter.activity,
					BuyProofActivity.class);
			intent.putExtra("orderData", order);
			adapter.activity.startActivity(intent);
		} else {
			adapter.activity.openOrderDetail(order);
		}
	}

	final OrderAdapter adapter;
	private final MyOrderData order;
}
