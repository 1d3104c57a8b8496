/*
 * Click handler that closes the car examine screen's popup window.
 */
package com.evmevik.main.activity;

import android.view.View;

class CarExamineCancelListener
  implements View.OnClickListener
{
  final CarExamineActivity activity;

  CarExamineCancelListener(CarExamineActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View view)
  {
    this.activity.popupWindow.dismiss();
  }
}
