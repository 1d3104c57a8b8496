/*
 * Click handler that dismisses the car maintain screen's popup window.
 */
package com.evmevik.main.activity;

import android.view.View;

class CarMaintainDismissListener
  implements View.OnClickListener
{
  final CarMaintainActivity activity;

  CarMaintainDismissListener(CarMaintainActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View view)
  {
    this.activity.popupWindow.dismiss();
  }
}
