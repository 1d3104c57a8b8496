/*
 * Tapping a province row writes that province into the plate city text, clears its selected state
 * and closes the popup.
 */
package com.evmevik.main.activity;

import android.view.View;

class StringItemClickListener implements View.OnClickListener{

	private final int position;

	StringItemClickListener(StringListAdapter adapter, int position) {
		owner = adapter;

		this.position = position;
	}

	@Override
	public void onClick(View view) {
		owner.owner.plateCityText.setText(owner.owner.provinces[position]);
		owner.owner.plateCityText.setSelected(false);
		owner.owner.provincePopup.dismiss();
	}


	final StringListAdapter owner;

}
