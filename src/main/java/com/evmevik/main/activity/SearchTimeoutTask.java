package com.evmevik.main.activity;

import java.util.TimerTask;

/**
 * Fires on the timer's thread once the map search has had time to start, and asks the screen's
 * handler to search for the prefilled keyword on the main thread.
 */
class SearchTimeoutTask extends TimerTask {
	final OrderBookAddressActivity activity;

	SearchTimeoutTask(OrderBookAddressActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.handler.sendEmptyMessage(AddressSearchHandler.SEARCH);
	}
}
