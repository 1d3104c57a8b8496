package com.evmevik.main.activity;

import android.view.View;

/**
 * The enter button on the last wash intro page: closes the intro and returns to the screen
 * that opened it.
 */
class IntroButtonClickListener implements View.OnClickListener {

	final WashIntroActivity activity;

	IntroButtonClickListener(WashIntroActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
