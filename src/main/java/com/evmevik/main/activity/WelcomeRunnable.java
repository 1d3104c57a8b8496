/*
 * Runnable that calls WelcomeActivity.openNextScreen when it runs.
 */
package com.evmevik.main.activity;

class WelcomeRunnable implements Runnable {

    final WelcomeActivity activity;

    WelcomeRunnable(WelcomeActivity activity) {
        this.activity = activity;
    }

	@Override
	public void run() {
        this.activity.openNextScreen();
	}

}
