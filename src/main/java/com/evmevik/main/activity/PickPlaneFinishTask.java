/*
 * Closes the given dialog, then finishes PickPlaneActivity, so the dialog is gone before the
 * activity's window.
 */
package com.evmevik.main.activity;

import android.app.Dialog;

class PickPlaneFinishTask implements Runnable {
	final PickPlaneActivity activity;
	private final Dialog dialog;

	PickPlaneFinishTask(PickPlaneActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void run() {
		dialog.dismiss();
		activity.finish();
	}

}
