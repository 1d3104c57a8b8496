/*
 * Click listener that cancels province selection: it clears the plate prefix view's selected state
 * and dismisses the province popup, leaving the prefix text unchanged.
 */
package com.evmevik.main.activity;

import android.view.View;

class PlateDialogCancelListener implements View.OnClickListener {
    final LicenseplateActivity licensePlateActivity;

    PlateDialogCancelListener(LicenseplateActivity plateActivity) {
        licensePlateActivity = plateActivity;
    }

    @Override
    public void onClick(View view) {
        licensePlateActivity.platePrefixView.setSelected(false);
        licensePlateActivity.provincePopup.dismiss();
    }
}
