/*
 * Timer task that posts empty message 0 to the activity's handler, which moves the scroll onto
 * that handler's thread.
 */
package com.evmevik.main.activity;

import android.annotation.SuppressLint;

import java.util.TimerTask;

@SuppressLint("NewApi")
class CarWashScrollTask extends TimerTask {

	CarWashScrollTask(CarWashActivity activity) {
		owner = activity;
	}

	@Override
	public void run() {
		owner.handler.sendEmptyMessage(0);
	}

	final CarWashActivity owner;
}
