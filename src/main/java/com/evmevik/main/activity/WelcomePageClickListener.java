/*
 * Click handler that ends the welcome pages by calling finishWelcome on WelcomePageActivity.
 */
package com.evmevik.main.activity;

import android.view.View;
import android.view.View.OnClickListener;

class WelcomePageClickListener implements OnClickListener {

    final WelcomePageActivity activity;

    WelcomePageClickListener(WelcomePageActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onClick(View v) {
        this.activity.finishWelcome();
	}
}
