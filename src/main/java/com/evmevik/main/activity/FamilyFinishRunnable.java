/*
 * Dismisses the given dialog and then finishes the family screen, in that order.
 */
package com.evmevik.main.activity;

import android.app.Dialog;

class FamilyFinishRunnable implements Runnable {
	final FamilyActivity activity;
	private final Dialog dialog;

	FamilyFinishRunnable(FamilyActivity familyactivity, Dialog dialog1) {
		activity = familyactivity;
		dialog = dialog1;
	}

	@Override
	public void run() {
		dialog.dismiss();
		activity.finish();
	}
}
