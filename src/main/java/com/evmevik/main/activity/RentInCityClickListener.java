package com.evmevik.main.activity;

import android.view.View;

class RentInCityClickListener implements View.OnClickListener {
	final RentActivity activity;

	RentInCityClickListener(RentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.addressPopup.dismiss();
		// Choice 0 is stored, then the order is sent with it as match.
		activity.needChooseDriver = 0;
		activity.submitOrder(activity.needChooseDriver);
		activity.addressPopup.dismiss();
	}

}
