/*
 * Runnable that dismisses the dialog passed at construction, so the dismissal can be posted to run
 * later.
 */
package com.evmevik.main.activity;

import android.app.Dialog;

class DismissDialogRunnable implements Runnable {
	
    final MainActivity activity;
    private final Dialog dialog;
    
	DismissDialogRunnable(MainActivity activity, Dialog dlg) {
		
	    this.activity = activity;
		this.dialog   = dlg;
	}

	@Override
	public void run() {

		dialog.dismiss();
	}
}
