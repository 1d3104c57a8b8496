/*
 * Any change of selection in the car care radio group triggers a price refresh on the activity.
 * The chosen id is ignored.
 */
package com.evmevik.main.activity;

import android.widget.RadioGroup;

class CarCareRadioListener
  implements RadioGroup.OnCheckedChangeListener
{
  final CarCareActivity activity;

  CarCareRadioListener(CarCareActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onCheckedChanged(RadioGroup group, int checkedId)
  {
    this.activity.refreshPrice();
  }
}
