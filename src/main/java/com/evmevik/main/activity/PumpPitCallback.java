/*
 * Confirm handler that makes PumpPitActivity submit its order, always with 0 as the argument.
 */
package com.evmevik.main.activity;

import com.evmevik.main.view.ClickCallback;

class PumpPitCallback implements ClickCallback {
	final PumpPitActivity activity;
	
	PumpPitCallback(PumpPitActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onConfirm() {
		// On confirm, sends the order.
		activity.submitOrder(0);
	}

}
