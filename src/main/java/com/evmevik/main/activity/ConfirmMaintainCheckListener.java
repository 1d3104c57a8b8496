/*
 * Reacts to the invoice checkbox on the maintenance confirm screen. It first recomputes the price,
 * then either shows the invoice fields and a bracketed fee notice (checked) or hides them and
 * clears the invoice title (unchecked).
 */
package com.evmevik.main.activity;

import android.view.View;
import android.widget.CompoundButton;

class ConfirmMaintainCheckListener implements
		android.widget.CompoundButton.OnCheckedChangeListener {

	final ConfirmMaintainActivity activity;

	ConfirmMaintainCheckListener(ConfirmMaintainActivity confirmmaintainactivity) {
		activity = confirmmaintainactivity;
	}

	@Override
	public void onCheckedChanged(CompoundButton compoundbutton, boolean flag) {
		activity.updatePrice();
		if (flag) {
			activity.invoiceLayout.setVisibility(View.VISIBLE);
			activity.noticeText.setVisibility(View.VISIBLE);
			// Example: a driverFeeNotice of X is shown as "(X)".
			activity.noticeText.setText((new StringBuilder()).append("(")
					.append(activity.driverFeeNotice).append(")").toString());
		} else {
			activity.invoiceLayout.setVisibility(View.GONE);
			activity.noticeText.setVisibility(View.GONE);
			// Clearing the title means checking the box again starts with an empty invoice title.
			activity.invoiceTitleEdit.setText("");
		}
	}
}
