/*
 * Click handler that closes the maintenance confirm screen's popup window, read from the
 * activity's popupWindow field at click time.
 */
package com.evmevik.main.activity;

import android.view.View;

class ConfirmMaintainDismissListener implements View.OnClickListener {
	final ConfirmMaintainActivity activity;

	ConfirmMaintainDismissListener(
			ConfirmMaintainActivity confirmmaintainactivity) {
		activity = confirmmaintainactivity;
	}

	@Override
	public void onClick(View view) {
		activity.popupWindow.dismiss();
	}
}
