/*
 * Click listener bound to a MyRadioGroup; its onClick takes no action.
 */
package com.evmevik.main.view;

import android.view.View;

class RadioClickListener implements View.OnClickListener {
	final MyRadioGroup group;

	RadioClickListener(MyRadioGroup self) {
		this.group = self;
	}

	@Override
	public void onClick(View view) {

	}
}
