/*
 * Closes the province popup and clears the selected state of the plate city text, without changing
 * its text.
 */
package com.evmevik.main.activity;

import android.view.View;

class DismissClickListener implements View.OnClickListener{

	DismissClickListener(CarNumInformationActivity activity) {
		owner = activity;
	}

	@Override
	public void onClick(View view) {
		owner.plateCityText.setSelected(false);
		owner.provincePopup.dismiss();
	}


	final CarNumInformationActivity owner;

}
