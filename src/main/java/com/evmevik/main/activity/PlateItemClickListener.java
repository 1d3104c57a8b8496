/*
 * Click listener for one province cell that writes that province into the plate prefix view,
 * clears the view's selected state and closes the province popup.
 */
package com.evmevik.main.activity;

import android.view.View;

class PlateItemClickListener implements View.OnClickListener {

    final PlateAdapter plateAdapter;
    /**
     * Position in the provinces array, fixed when the cell was built.
     */
    private final int colIndex;

    PlateItemClickListener(PlateAdapter adapter, int colIndex) {
        this.plateAdapter = adapter;
        this.colIndex = colIndex;

    }

    @Override
    public void onClick(View view2) {
        LicenseplateActivity licensePlateActivity = plateAdapter.licensePlateActivity;
        licensePlateActivity.platePrefixView.setText(plateAdapter.licensePlateActivity.provinces[colIndex]);
        plateAdapter.licensePlateActivity.platePrefixView.setSelected(false);
        plateAdapter.licensePlateActivity.provincePopup.dismiss();
    }
}
