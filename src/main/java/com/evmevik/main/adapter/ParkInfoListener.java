/*
 * Starts ParkInfoActivity for the parking order captured at bind time, passing its order_id as the
 * orderNo extra. It is attached to the parking-info area of type 18 rows.
 */
package com.evmevik.main.adapter;

import android.content.Intent;
import android.view.View;

import com.evmevik.main.activity.ParkInfoActivity;
import com.evmevik.main.data.MyOrderData;

class ParkInfoListener implements View.OnClickListener {

	ParkInfoListener(OrderAdapter adapter, MyOrderData data) {
		this.adapter = adapter;
		order = data;
	}

	public void onClick(View view) {
		Intent intent = new Intent(adapter.activity, ParkInfoActivity.class);
		intent.putExtra("orderNo", order.order_id);
		adapter.activity.startActivity(intent);
	}

	final OrderAdapter adapter;
	private final MyOrderData order;
}
