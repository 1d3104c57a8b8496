/*
 * Timer task that posts empty message 66 to the main activity's UI handler each time it runs.
 */
package com.evmevik.main.activity;

import java.util.TimerTask;

class PeriodicCheckTask extends TimerTask {
    final MainActivity activity;

    PeriodicCheckTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.uiHandler.sendEmptyMessage(66);
    }
}
