/*
 * Popup option that sets chooseDriverFlag to 0, refreshes the pay type for that flag and dismisses
 * the action popup.
 */
package com.evmevik.main.activity;

import android.view.View;

class FamilySetFlagZeroListener implements View.OnClickListener {
	final FamilyActivity activity;

	FamilySetFlagZeroListener(FamilyActivity familyactivity) {
		activity = familyactivity;
	}

	@Override
	public void onClick(View view) {
		activity.chooseDriverFlag = 0;
		activity.updatePayType(activity.chooseDriverFlag);
		activity.actionPopup.dismiss();
	}
}
