/*
 * Confirm callback that starts a Umeng update check for the main activity, with delta updates
 * switched off and checks allowed on any network rather than only on Wi-Fi.
 */
package com.evmevik.main.activity;

import com.umeng.update.UmengUpdateAgent;

import com.evmevik.main.view.ClickCallback;

class UmengUpdateListener2 implements ClickCallback {
	
	final MainActivity activity;
	
	UmengUpdateListener2(MainActivity activity) {
		
		this.activity = activity;
	}

        @Override
        public void onConfirm() {
        	
            UmengUpdateAgent.setDeltaUpdate(false);
            UmengUpdateAgent.setUpdateOnlyWifi(false);
            UmengUpdateAgent.update(activity);
        }
}
