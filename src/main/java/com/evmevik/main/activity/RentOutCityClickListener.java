package com.evmevik.main.activity;

import android.view.View;

class RentOutCityClickListener implements View.OnClickListener {
	final RentActivity activity;

	RentOutCityClickListener(RentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.addressPopup.dismiss();
		// Choice 1 is stored, then the order is sent with it as match.
		activity.needChooseDriver = 1;
		activity.submitOrder(activity.needChooseDriver);
		activity.addressPopup.dismiss();
	}

}
