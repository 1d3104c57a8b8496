/*
 * On gaining focus, moves the cursor of addressInput past its last character; on losing focus,
 * clears the field's focus.
 */
package com.evmevik.main.activity;

import android.view.View;

class OrderDriverFocusListener implements View.OnFocusChangeListener {
	final OrderDriverActivity activity;
	
	OrderDriverFocusListener(OrderDriverActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View view, boolean focus) {
		if (focus == true) {
			activity.addressInput.setSelection(activity.addressInput.getText().length());
		} else {
			activity.addressInput.clearFocus();
		}
	}

}
