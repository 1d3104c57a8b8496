/*
 * Reacts to the invoice checkbox on the paint-shop confirm screen. It recomputes the price first,
 * then shows the invoice fields and the driverNotice in brackets when checked, or hides both and
 * empties the invoice title when unchecked.
 */
package com.evmevik.main.activity;

import android.view.View;
import android.widget.CompoundButton;

class ConfirmPaintShopCheckListener implements
		android.widget.CompoundButton.OnCheckedChangeListener {

	final ConfirmPaintShopActivity activity;

	ConfirmPaintShopCheckListener(
			ConfirmPaintShopActivity confirmpaintshopactivity) {
		activity = confirmpaintshopactivity;
	}

	@Override
	public void onCheckedChanged(CompoundButton compoundbutton, boolean flag) {
		activity.updatePrice();
		if (flag) {
			activity.invoiceLayout.setVisibility(View.VISIBLE);
			activity.noticeText.setVisibility(View.VISIBLE);
			// Example: a driverNotice of X is shown as "(X)".
			activity.noticeText.setText((new StringBuilder()).append("(")
					.append(activity.driverNotice).append(")").toString());
		} else {
			activity.invoiceLayout.setVisibility(View.GONE);
			activity.noticeText.setVisibility(View.GONE);
			// The title is emptied so a later re-check shows a blank field.
			activity.invoiceTitleEdit.setText("");
		}
	}
}
