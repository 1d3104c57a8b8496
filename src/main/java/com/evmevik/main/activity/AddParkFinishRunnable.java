/*
 * Runnable that dismisses the given dialog, opens MainActivity and then finishes AddParkActivity,
 * so that back navigation does not return to it.
 */
package com.evmevik.main.activity;

import android.app.Dialog;
import android.content.Intent;

class AddParkFinishRunnable implements Runnable {

    final AddParkActivity activity;
    private final Dialog d;

    AddParkFinishRunnable(AddParkActivity activity, Dialog d) {
        this.activity = activity;
        this.d = d;
    }

    @Override
	public void run() {
        this.d.dismiss();
        activity.startActivity(new Intent(activity,MainActivity.class));
        activity.finish();
	}
}
