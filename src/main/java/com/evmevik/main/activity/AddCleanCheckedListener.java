/*
 * Any toggle of a watched check box on the add-clean screen recomputes the price, then asks for a
 * new estimate, whether it was checked or unchecked.
 */
package com.evmevik.main.activity;

import android.widget.CompoundButton;

class AddCleanCheckedListener
  implements CompoundButton.OnCheckedChangeListener
{
  final AddCleanActivity activity;

  AddCleanCheckedListener(AddCleanActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onCheckedChanged(CompoundButton button, boolean isChecked)
  {
    // The price is updated before the estimate request, so any code the request reaches sees the
    // new price.
    this.activity.updatePrice();

    this.activity.requestEstimate();
  }
}
