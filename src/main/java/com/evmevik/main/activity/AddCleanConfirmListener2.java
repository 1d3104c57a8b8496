/*
 * Confirm callback that, once accepted, opens the car wash screen with isOk set to true, then
 * opens the order screen for the stored order id, and finishes the launching activity.
 */
package com.evmevik.main.activity;

import android.content.Intent;

import com.evmevik.main.view.ClickCallback;

class AddCleanConfirmListener2 implements ClickCallback {

	final AddCleanActivity activity;
	private final String orderId;

    AddCleanConfirmListener2(AddCleanActivity activity, String orderId) {
        this.activity = activity;
        this.orderId  = orderId;
    }

    @Override
    public void onConfirm() {

        Intent intent = new Intent(activity, CarWashActivity.class);
        intent.putExtra("isOk", true);
        activity.startActivity(intent);

        // Started second, so the order screen ends up above the car wash screen.
        Intent orderIntent = new Intent(activity, UserOrderActivity.class);
        orderIntent.putExtra("order_id", orderId);
        activity.startActivity(orderIntent);
        activity.finish();
    }
}
