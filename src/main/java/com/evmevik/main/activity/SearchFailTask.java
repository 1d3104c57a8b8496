/*
 * Runnable that posts message 3, the search-failure case, to the activity's handler, which handles
 * it on its own thread.
 */
package com.evmevik.main.activity;

import android.os.Message;

class SearchFailTask implements Runnable {

	SearchFailTask(ChooseDriverActivity activity) {
		owner = activity;
	}

	@Override
	public void run() {
		Message message = new Message();
		message.what = 3;
		owner.handler.sendMessage(message);
	}

	final ChooseDriverActivity owner;
}
