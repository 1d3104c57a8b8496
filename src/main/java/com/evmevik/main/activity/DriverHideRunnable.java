/*
 * Hides the driver screen's tip layout, attaches an animation loaded from resources to it, and
 * enables the refresh button again whenever the posting code runs it.
 */
package com.evmevik.main.activity;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

class DriverHideRunnable implements Runnable {
	final DriverActivity activity;

	DriverHideRunnable(DriverActivity driveractivity) {
		activity = driveractivity;
	}

	@Override
	public void run() {
		activity.tipLayout.setVisibility(View.GONE);
		Animation animation = AnimationUtils.loadAnimation(activity,
				0x7f040008);
		activity.tipLayout.setAnimation(animation);
		activity.refreshButton.setEnabled(true);
	}
}
