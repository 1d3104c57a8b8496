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
		// Choice 0 is stored, then passed to updatePayType.
		activity.needChooseDriver = 0;
		activity.updatePayType(activity.needChooseDriver);
		activity.addressPopup.dismiss();
	}

}
