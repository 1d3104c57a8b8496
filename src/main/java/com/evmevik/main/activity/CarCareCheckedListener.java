/*
 * Reacts to the car care check box. It refreshes the price first, then shows the invoice section
 * and driver fee note when checked. When unchecked, it hides both and empties the invoice title.
 */
package com.evmevik.main.activity;

import android.view.View;
import android.widget.CompoundButton;

class CarCareCheckedListener
  implements CompoundButton.OnCheckedChangeListener
{
  final CarCareActivity activity;

  CarCareCheckedListener(CarCareActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onCheckedChanged(CompoundButton button, boolean isChecked)
  {
    this.activity.refreshPrice();

    if (isChecked) {
      this.activity.invoiceLayout.setVisibility(View.VISIBLE);

      this.activity.driverFeeNoteView.setVisibility(View.VISIBLE);
      // The note text comes from the activity's paintData, wrapped in parentheses.
      this.activity.driverFeeNoteView.setText("(" + this.activity.paintData.driverFeeContent + ")");
    } else {
      this.activity.invoiceLayout.setVisibility(View.GONE);

      this.activity.driverFeeNoteView.setVisibility(View.GONE);

      // Clearing the title means text typed while the section was shown does not stay behind once
      // it is hidden.
      this.activity.invoiceTitleEdit.setText("");
    }
  }
}
