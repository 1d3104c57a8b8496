/*
 * Confirm handler that reloads the user's information through ParkInfoActivity.loadUserInfo.
 */
package com.evmevik.main.activity;

import com.evmevik.main.view.ClickCallback;

class ParkInfoCallback implements ClickCallback {
	final ParkInfoActivity activity;
	
	ParkInfoCallback(ParkInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onConfirm() {
		activity.loadUserInfo();
	}

}
