/*
 * Dialog button handler that always closes the dialog, and goes on to the next page with the
 * activity's order only when orderStatus equals "success", ignoring case.
 */
package com.evmevik.main.activity;

import android.content.DialogInterface;

class PayConfirmListener implements DialogInterface.OnClickListener {
	final OrderPayActivity activity;
	private final String orderStatus;
	
	PayConfirmListener(OrderPayActivity activity, String orderStatus) {
		this.activity = activity;
		this.orderStatus = orderStatus;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		if (orderStatus.equalsIgnoreCase("success")) {
			activity.goNextPage(activity.order);
		}
	}

}
