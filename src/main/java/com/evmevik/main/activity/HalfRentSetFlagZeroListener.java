/*
 * Popup option that sets chooseDriverAfterOrder to 0, shows the payment type for it and dismisses
 * the options popup.
 */
package com.evmevik.main.activity;

import android.view.View;

class HalfRentSetFlagZeroListener implements View.OnClickListener {
	final HalfRentActivity activity;

	HalfRentSetFlagZeroListener(HalfRentActivity halfrentactivity) {
		activity = halfrentactivity;
	}

	@Override
	public void onClick(View view) {
		activity.chooseDriverAfterOrder = 0;
		activity.showPaymentType(
				activity.chooseDriverAfterOrder);
		activity.orderOptionsPopup.dismiss();
	}
}
