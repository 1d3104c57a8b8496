/*
 * Confirm action with no effect, for dialogs whose confirm button should do nothing.
 */
package com.evmevik.main.activity;

import com.evmevik.main.view.ClickCallback;

class EmptyCallback implements ClickCallback {

	EmptyCallback(ChooseDriverActivity activity) {
		owner = activity;
	}

	@Override
	public void onConfirm() {
		// do nothing
	}

	final ChooseDriverActivity owner;
}
