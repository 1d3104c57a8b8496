package com.evmevik.main.activity;

import android.content.Intent;

import com.evmevik.main.view.ClickCallback;

/**
 * Confirms the prompt to sign in before booking: opens the registration screen.
 */
class LoginPromptListener implements ClickCallback {

	final OrderBookActivity activity;

	LoginPromptListener(OrderBookActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onConfirm() {
		Intent intent = new Intent();
		intent.setClass(activity, UserRegisterActivity.class);
		activity.startActivity(intent);
	}
}
