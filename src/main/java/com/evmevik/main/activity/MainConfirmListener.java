/*
 * Confirm callback that resets the call state through PhoneUtils when the application's resolved
 * flag is set, then calls the application's onTerminate in either case.
 */
package com.evmevik.main.activity;

import com.evmevik.main.util.PhoneUtils;
import com.evmevik.main.view.ClickCallback;

class MainConfirmListener implements ClickCallback {
	
	final MainActivity activity;
	
	MainConfirmListener(MainActivity activity) {
		
		this.activity = activity;
	}

        @Override
        public void onConfirm() {
            if (activity.app.resolved) {
                PhoneUtils.resetCallState(activity);
            }
            activity.app.onTerminate();
        }
}
