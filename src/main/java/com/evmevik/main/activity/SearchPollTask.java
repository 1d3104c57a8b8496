/*
 * Runnable that posts message 2 to the activity's handler, which polls for drivers while the
 * countdown lasts.
 */
package com.evmevik.main.activity;

import android.os.Message;

class SearchPollTask implements Runnable {

	SearchPollTask(ChooseDriverActivity activity) {
		owner = activity;
	}

	@Override
	public void run() {
		Message message = new Message();
		message.what = 2;
		owner.handler.sendMessage(message);
	}

	final ChooseDriverActivity owner;
}
