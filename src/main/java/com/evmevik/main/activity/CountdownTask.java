/*
 * Timer task that posts message 88 to the activity's UI handler on each run, so the tick is
 * handled on that handler's thread, not the timer thread.
 */
package com.evmevik.main.activity;

import android.os.Message;

import java.util.TimerTask;

class CountdownTask extends TimerTask {
    final MainActivity activity;

    CountdownTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Message message = activity.uiHandler.obtainMessage(88);
        activity.uiHandler.sendMessage(message);
    }
}
