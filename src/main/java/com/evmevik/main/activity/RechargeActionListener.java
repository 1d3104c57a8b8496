/*
 * Confirm callback that asks the recharge activity to request an invoice.
 */
package com.evmevik.main.activity;

import com.evmevik.main.view.ClickCallback;

class RechargeActionListener implements ClickCallback {

    final UserBalanceRechargeActivity activity;

    RechargeActionListener(UserBalanceRechargeActivity activity) {
        this.activity = activity;
    }

    @Override
	public void onConfirm() {
        activity.requestInvoice();
	}
}
