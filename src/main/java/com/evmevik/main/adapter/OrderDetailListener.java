/*
 * Opens the order info screen through the activity for the order captured at bind time, passing
 * only its order_id.
 */
package com.evmevik.main.adapter;

import android.view.View;

import com.evmevik.main.data.MyOrderData;

class OrderDetailListener implements View.OnClickListener {

	OrderDetailListener(OrderAdapter adapter, MyOrderData data) {
		this.adapter = adapter;
		order = data;
	}

	public void onClick(View view) {
		adapter.activity.openOrderInfo(order.order_id);
	}

	final OrderAdapter adapter;
	private final MyOrderData order;
}
