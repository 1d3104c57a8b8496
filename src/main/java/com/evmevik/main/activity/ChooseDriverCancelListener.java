/*
 * Dialog callback whose confirm action does nothing, so confirming leaves the driver-choosing
 * screen and its order as they are.
 */
package com.evmevik.main.activity;

import com.evmevik.main.view.ClickCallback;

class ChooseDriverCancelListener implements ClickCallback {
	final ChooseDriverActivity activity;

	ChooseDriverCancelListener(ChooseDriverActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onConfirm() {
	}
}
