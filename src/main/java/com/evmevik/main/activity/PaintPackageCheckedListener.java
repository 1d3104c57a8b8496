/*
 * Toggles the partial paint option. Checking it shows the face list, unchecks full paint and
 * refreshes prices. Unchecking it hides the list, disables confirm and clears every selected face.
 */
package com.evmevik.main.activity;

import android.view.View;
import android.widget.CompoundButton;

class PaintPackageCheckedListener implements CompoundButton.OnCheckedChangeListener{

	PaintPackageCheckedListener(CarPaintActivity activity) {
		owner = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked){
			owner.divider.setVisibility(View.VISIBLE);
			owner.faceListView.setVisibility(View.VISIBLE);
			owner.fullPaintCheckBox.setChecked(false);
			owner.updatePriceView();
		}else{
			owner.divider.setVisibility(View.GONE);
			owner.faceListView.setVisibility(View.GONE);
			owner.confirmButton.setEnabled(false);
			owner.selectedFaces.clear();
			owner.faceChecked.clear();
			// The adapter gets the emptied map before the redraw, so no face still shows as
			// checked.
			owner.faceAdapter.setCheckedMap(owner.faceChecked);
			owner.faceAdapter.notifyDataSetChanged();
		}
	}

	final CarPaintActivity owner;

}
