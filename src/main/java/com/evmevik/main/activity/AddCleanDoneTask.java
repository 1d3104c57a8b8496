/*
 * Closes the given dialog, opens the car-wash screen with isOk set to true, then opens the order
 * screen for orderId, and finishes the current activity.
 */
package com.evmevik.main.activity;

import android.app.Dialog;
import android.content.Intent;

class AddCleanDoneTask implements Runnable {
	final AddCleanActivity activity;
	private final Dialog dialog;
	private final String orderId;

	AddCleanDoneTask(AddCleanActivity activity, Dialog dialog, String orderId) {
		this.activity = activity;
		this.dialog = dialog;
		this.orderId = orderId;
	}

	@Override
	public void run() {
		dialog.dismiss();

		Intent intent = new Intent(activity, CarWashActivity.class);
		intent.putExtra("isOk", true);
		activity.startActivity(intent);

		// Started second, so the order page opens above the car-wash page; the finish below then
		// takes this activity off the back stack.
		intent = new Intent(activity, UserOrderActivity.class);
		intent.putExtra("order_id", orderId);
		activity.startActivity(intent);

		activity.finish();
	}
}
