/*
 * Closes the activity's popupWindow on click; the field is read at click time and must be set by
 * then.
 */
package com.evmevik.main.activity;

import android.view.View;

class OrderInfoDismissListener implements View.OnClickListener {
	final OrderInfoActivity activity;
	
	OrderInfoDismissListener(OrderInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0) {
		activity.popupWindow.dismiss();
	}

}
