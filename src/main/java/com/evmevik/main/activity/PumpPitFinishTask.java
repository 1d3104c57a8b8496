/*
 * Closes the given dialog, then finishes PumpPitActivity, so the dialog is gone before the
 * activity.
 */
package com.evmevik.main.activity;

import android.app.Dialog;

class PumpPitFinishTask implements Runnable {
	final PumpPitActivity activity;
	private final Dialog dialog;
	
	PumpPitFinishTask(PumpPitActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void run() {
		dialog.dismiss();
		activity.finish();
	}

}
