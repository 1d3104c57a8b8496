/*
 * Click handler that dismisses the family screen's action popup without changing any choice.
 */
package com.evmevik.main.activity;

import android.view.View;

class FamilyDismissListener implements View.OnClickListener {
	final FamilyActivity activity;

	FamilyDismissListener(FamilyActivity familyactivity) {
		activity = familyactivity;
	}

	@Override
	public void onClick(View view) {
		activity.actionPopup.dismiss();
	}
}
