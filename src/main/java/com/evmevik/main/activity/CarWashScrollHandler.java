/*
 * Scrolls the last-orders list by one step each time a message with what 0 arrives on this
 * handler's thread.
 */
package com.evmevik.main.activity;

import android.os.Handler;
import android.os.Message;

class CarWashScrollHandler extends Handler {
	CarWashScrollHandler(CarWashActivity activity) {
		owner = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 0) {
			int x = 0;
			// Screens narrower than 1280 step 38 px and wider ones step 50 px. For example, a
			// width of 1080 gives 38.
			if (owner.app.screenWidth < 1280)
				x = 38;
			else
				x = 50;
			owner.lastOrdersList.smoothScrollBy(x, 100);
		}
	}

	final CarWashActivity owner;
}
