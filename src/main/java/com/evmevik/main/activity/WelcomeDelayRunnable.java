/*
 * Runnable that reveals page4Buttons and slides them into place through translationY, from 500 to
 * 0 with length 1000.
 */
package com.evmevik.main.activity;

import android.view.View;

import com.evmevik.main.util.AnimationUtil;

class WelcomeDelayRunnable implements Runnable {

    final WelcomePageActivity activity;

    WelcomeDelayRunnable(WelcomePageActivity activity) {
        this.activity = activity;
    }

	@Override
	public void run() {
		this.activity.page4Buttons.setVisibility(View.VISIBLE);
		AnimationUtil.animateFloatTwo(this.activity.page4Buttons, "translationY", 500.0f, 0.0f, 1000);
	}

}
