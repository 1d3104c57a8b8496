/*
 * Click handler that closes the province popup and clears the province view's selected state, so
 * the two stay in step.
 */
package com.evmevik.main.activity;

import android.view.View;
import android.view.View.OnClickListener;

class AddParkDismissListener implements OnClickListener {

    final AddParkActivity activity;

    AddParkDismissListener(AddParkActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onClick(View v) {
        activity.provinceView.setSelected(false);
        activity.provincePopup.dismiss(); 
	}
}
