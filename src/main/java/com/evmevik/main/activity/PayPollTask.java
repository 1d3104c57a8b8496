package com.evmevik.main.activity;

import java.util.TimerTask;

/**
 * Timer task that posts message 30 so the refresh runs on the handler's thread.
 */
class PayPollTask extends TimerTask {
	final OrderPayActivity activity;
	
	PayPollTask(OrderPayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// asks the handler to refresh the order
		activity.payHandler.sendEmptyMessage(30);
	}

}
