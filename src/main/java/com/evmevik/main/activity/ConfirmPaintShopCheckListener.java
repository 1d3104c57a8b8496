package com.evmevik.main.activity;

import android.widget.CompoundButton;

/**
 * Invoice checkbox handler for the paint shop screen. It works like the maintenance one but shows
 * driverNotice.
 */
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
			activity.invoiceLayout.setVisibility(0);
			activity.noticeText.setVisibility(0);
			// The notice is wrapped in parentheses, e.g. "X" becomes "(X)".
			activity.noticeText.setText((new StringBuilder()).append("(")
					.append(activity.driverNotice).append(")").toString());
		} else {
			activity.invoiceLayout.setVisibility(8);
			activity.noticeText.setVisibility(8);
			// Unchecking also clears the invoice title along with hiding the fields.
			activity.invoiceTitleEdit.setText("");
		}
	}
}
