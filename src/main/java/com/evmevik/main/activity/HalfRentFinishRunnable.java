/*
 * Dismisses the given dialog and then finishes the half-rent screen, in that order.
 */
package com.evmevik.main.activity;

import android.app.Dialog;

class HalfRentFinishRunnable implements Runnable {
	final HalfRentActivity activity;
	private final Dialog dialog;

	HalfRentFinishRunnable(HalfRentActivity halfrentactivity,
			Dialog dialog1) {
		activity = halfrentactivity;
		dialog = dialog1;
	}

	@Override
	public void run() {
		dialog.dismiss();
		activity.finish();
	}
}
