/*
 * On confirm, opens the car wash screen with isOk set to true. It also opens the order screen when
 * the activity has an order id, then closes the activity.
 */
package com.evmevik.main.activity;

import android.content.Intent;

import com.evmevik.main.util.TextUtil;
import com.evmevik.main.view.ClickCallback;

class CarWashRedirectCallback implements ClickCallback {

	CarWashRedirectCallback(AddCleanActivity activity) {
		owner = activity;
	}

	@Override
	public void onConfirm() {
		Intent intent = new Intent(owner, CarWashActivity.class);
		intent.putExtra("isOk", true);
		owner.startActivity(intent);
		// The order screen is skipped when TextUtil.isEmpty reports that orderId is empty.
		if(!TextUtil.isEmpty(owner.orderId)){
			Intent intent1 = new Intent(owner, UserOrderActivity.class);
			intent1.putExtra("order_id", owner.orderId);
			owner.startActivity(intent1);
		}
		owner.finish();
	}

	final AddCleanActivity owner;
}
