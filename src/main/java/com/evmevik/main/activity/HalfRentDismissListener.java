/*
 * Click handler that dismisses the half-rent order options popup, leaving the choice unchanged.
 */
package com.evmevik.main.activity;

import android.view.View;

class HalfRentDismissListener implements View.OnClickListener {
	final HalfRentActivity activity;

	HalfRentDismissListener(HalfRentActivity halfrentactivity) {
		activity = halfrentactivity;
	}

	@Override
	public void onClick(View view) {
		activity.orderOptionsPopup.dismiss();
	}
}
