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
		// Choice 1 is stored, then passed to updatePayType.
		activity.needChooseDriver = 1;
		activity.updatePayType(activity.needChooseDriver);
		activity.addressPopup.dismiss();
	}

}
