/*
 * Handles a choice in the car-age popup. It sets carYear and the label from the watched radio
 * button, reloads the examine data, then closes the popup.
 */
package com.evmevik.main.activity;

import android.view.View;
import android.widget.RadioButton;

class CarExamineRadioClickListener
  implements View.OnClickListener
{
  final CarExamineActivity activity;
  private final RadioButton radioButton;

  CarExamineRadioClickListener(CarExamineActivity activity, RadioButton radioButton)
  {
    this.activity = activity;
    this.radioButton = radioButton;
  }

  @Override
  public void onClick(View view)
  {
    // Only the one radio button passed in is checked. If it is checked, carYear becomes 0; any
    // other state gives 1.
    if (this.radioButton.isChecked()) {
      this.activity.carYear = 0;
      this.activity.yearTypeView.setText("6年以内车辆");
    } else {
      this.activity.carYear = 1;
      this.activity.yearTypeView.setText("6年以上车辆");
    }

    // The request uses the carYear just set, so the assignment must come first.
    this.activity.requestExamineData();

    this.activity.popupWindow.dismiss();
  }
}
