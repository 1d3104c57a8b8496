/*
 * Click handler that finishes WashIntroActivity, closing the screen and returning to the activity
 * beneath it.
 */
package com.evmevik.main.activity;

import android.view.View;
import android.view.View.OnClickListener;

class FinishClickListener implements OnClickListener {

    final WashIntroActivity activity;

    FinishClickListener(WashIntroActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onClick(View v) {
		this.activity.finish();
	}
}
