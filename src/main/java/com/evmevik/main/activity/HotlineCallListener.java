/*
 * Confirm callback that starts a phone call to the fixed hotline number through PhoneUtils, using
 * the main activity as context.
 */
package com.evmevik.main.activity;

import com.evmevik.main.util.PhoneUtils;
import com.evmevik.main.view.ClickCallback;

class HotlineCallListener implements ClickCallback {
	
	final MainActivity activity;
	
	HotlineCallListener(MainActivity activity) {
		
		this.activity = activity;
	}
	
	@Override
	public void onConfirm() {
		
		PhoneUtils.callPhone(activity, "4000000000");
	}
}
