/*
 * Click handler that dismisses the popup currently stored in the activity's popup field, whichever
 * popup that field holds when the click arrives.
 */
package com.evmevik.main.activity;

import android.view.View;
import android.view.View.OnClickListener;

class AddMaintainDismissListener implements OnClickListener {

    final AddMaintainActivity activity;

    AddMaintainDismissListener(AddMaintainActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onClick(View v) {
		activity.popup.dismiss();   
	}
}
