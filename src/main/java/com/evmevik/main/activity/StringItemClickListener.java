package com.evmevik.main.activity;

import android.view.View;

/**
 * Copies the chosen string into the value field, clears its selected state and closes the popup.
 */
class StringItemClickListener implements View.OnClickListener{

	private final int position;

	StringItemClickListener(StringListAdapter adapter, int position) {
		owner = adapter;

		this.position = position;
	}

	@Override
	public void onClick(View view) {
		owner.owner.valueText.setText(owner.owner.items[position]);
		owner.owner.valueText.setSelected(false);
		owner.owner.popup.dismiss();
	}


	final StringListAdapter owner;

}
