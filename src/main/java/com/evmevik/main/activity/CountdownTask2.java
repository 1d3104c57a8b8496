package com.evmevik.main.activity;

import android.os.Message;

import java.util.TimerTask;

/**
 * Timer task that posts message 0 to the registration activity's handler each time it runs, so
 * countdown updates happen on the handler's thread.
 */
class CountdownTask2 extends TimerTask {

    final UserRegisterActivity activity;

    CountdownTask2(UserRegisterActivity activity) {
        this.activity = activity;
    }

    @Override
	public void run() {
		Message msg = new Message();
        msg.what = 0;
        this.activity.handler.sendMessage(msg);
	}

}
