package com.evmevik.main.activity;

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
    // The price is refreshed on every change.
    this.activity.refreshPrice();

    if (isChecked) {
      // 0 is View.VISIBLE and 8 is View.GONE.
      this.activity.invoiceLayout.setVisibility(0);

      this.activity.driverFeeNoteView.setVisibility(0);
      this.activity.driverFeeNoteView.setText("(" + this.activity.paintData.driverFeeContent + ")");
    } else {
      this.activity.invoiceLayout.setVisibility(8);

      this.activity.driverFeeNoteView.setVisibility(8);

      // Unchecking also clears the invoice title, so a stale title does not remain.
      this.activity.invoiceTitleEdit.setText("");
    }
  }
}
