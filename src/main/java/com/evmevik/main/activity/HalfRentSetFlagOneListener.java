/*
 * Popup option that sets chooseDriverAfterOrder to 1, shows the payment type for it and dismisses
 * the options popup.
 */
package com.evmevik.main.activity;

import android.view.View;

class HalfRentSetFlagOneListener implements View.OnClickListener {
	final HalfRentActivity activity;

	HalfRentSetFlagOneListener(HalfRentActivity halfrentactivity) {
		activity = halfrentactivity;
	}

	@Override
	public void onClick(View view) {
		activity.chooseDriverAfterOrder = 1;
		activity.showPaymentType(
				activity.chooseDriverAfterOrder);
		activity.orderOptionsPopup.dismiss();
	}
}
