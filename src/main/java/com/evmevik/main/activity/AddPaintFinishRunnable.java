/*
 * Runnable that closes the given dialog, starts MainActivity and then finishes AddPaintActivity.
 */
package com.evmevik.main.activity;

import android.app.Dialog;
import android.content.Intent;

class AddPaintFinishRunnable implements Runnable {

    final AddPaintActivity activity;
    private final Dialog d;

    AddPaintFinishRunnable(AddPaintActivity activity, Dialog d) {
        this.activity = activity;
        this.d = d;
    }

    @Override
	public void run() {
        // The dialog is dismissed first so it does not outlive its activity's window.
        this.d.dismiss();
        Intent intent = new Intent(activity,MainActivity.class);
        activity.startActivity(intent);
        activity.finish();
	}
}
