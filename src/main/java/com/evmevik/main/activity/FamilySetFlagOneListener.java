/*
 * Popup option that sets chooseDriverFlag to 1, refreshes the pay type for that flag and dismisses
 * the action popup.
 */
package com.evmevik.main.activity;

import android.view.View;

class FamilySetFlagOneListener implements View.OnClickListener {
	final FamilyActivity activity;

	FamilySetFlagOneListener(FamilyActivity familyactivity) {
		activity = familyactivity;
	}

	@Override
	public void onClick(View view) {
		activity.chooseDriverFlag = 1;
		activity.updatePayType(activity.chooseDriverFlag);
		activity.actionPopup.dismiss();
	}
}
