/*
 * Confirm action that deletes the car at the captured position through the long-click listener's
 * activity.
 */
package com.evmevik.main.activity;

import com.evmevik.main.view.ClickCallback;

class RetryCallback implements ClickCallback {

	private final int position;

	RetryCallback(CarMaintainListLongClickListener listener, int position) {
		owner = listener;

		this.position = position;
	}

	@Override
	public void onConfirm() {
		owner.activity.deleteCar(position);
	}

	final CarMaintainListLongClickListener owner;
}
