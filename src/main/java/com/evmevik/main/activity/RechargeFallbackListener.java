/*
 * Confirm callback that sends the user from the recharge screen back to the main activity through
 * goToMainActivity.
 */
package com.evmevik.main.activity;

import com.evmevik.main.view.ClickCallback;

class RechargeFallbackListener implements ClickCallback {

    final UserBalanceRechargeActivity activity;

    RechargeFallbackListener(UserBalanceRechargeActivity activity) {
        this.activity = activity;
    }

    @Override
	public void onConfirm() {
        activity.goToMainActivity();
	}
}
