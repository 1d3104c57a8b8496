/*
 * Closes RentActivity's addressPopup on click, without submitting anything.
 */
package com.evmevik.main.activity;

import android.view.View;

class RentDismissListener implements View.OnClickListener {
	final RentActivity activity;

	RentDismissListener(RentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.addressPopup.dismiss();
	}

}
