/*
 * Dialog confirm action that aborts the order of the activity behind the driver search handler.
 */
package com.evmevik.main.activity;

import com.evmevik.main.view.ClickCallback;

class CancelSearchCallback implements ClickCallback {

	CancelSearchCallback(DriverSearchHandler handler) {
		owner = handler;
	}

	@Override
	public void onConfirm() {
		owner.owner.abortOrder();
	}

	final DriverSearchHandler owner;
}
