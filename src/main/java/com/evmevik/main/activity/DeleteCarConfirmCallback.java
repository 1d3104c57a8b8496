/*
 * Confirm action that deletes the car at the remembered list position through the long-click
 * listener's activity.
 */
package com.evmevik.main.activity;

import com.evmevik.main.view.ClickCallback;

class DeleteCarConfirmCallback implements ClickCallback {

	/**
	 * The position is captured when the dialog opens.
	 */
	private final int position;

	DeleteCarConfirmCallback(CarNumLongClickListener listener, int position) {
		owner = listener;

		this.position = position;
	}

	@Override
	public void onConfirm() {
		owner.owner.deleteCar(position);
	}

	final CarNumLongClickListener owner;
}
