/*
 * Closes the given dialog, opens MainActivity and finishes the inspection screen, in that order.
 */
package com.evmevik.main.activity;

import android.app.Dialog;
import android.content.Intent;

class ExamineFinishRunnable implements Runnable {

	final ExamineActivity activity;
	private final Dialog dialog;

	ExamineFinishRunnable(ExamineActivity examineactivity,
			Dialog dialog1) {
		activity = examineactivity;
		dialog = dialog1;
	}

	@Override
	public void run() {
		dialog.dismiss();
		Intent intent = new Intent(activity,
				MainActivity.class);
		activity.startActivity(intent);
		activity.finish();
	}
}
