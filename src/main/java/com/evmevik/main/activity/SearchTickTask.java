/*
 * Runnable that posts message 1, one countdown tick, to the activity's handler, which handles it
 * on its own thread.
 */
package com.evmevik.main.activity;

import android.os.Message;

class SearchTickTask implements Runnable {

	SearchTickTask(ChooseDriverActivity activity) {
		owner = activity;
	}

	@Override
	public void run() {
		Message message = new Message();
		message.what = 1;
		owner.handler.sendMessage(message);
	}

	final ChooseDriverActivity owner;
}
