/*
 * Wheel listener that copies the newly selected index into the activity's monthIndex. The old
 * value is ignored.
 */
package com.evmevik.main.activity;

import com.evmevik.main.listener.OnWheelChangedListener;
import com.evmevik.main.view.WheelView;

class CarMaintainSecondWheelListener
  implements OnWheelChangedListener
{
  final CarMaintainActivity activity;

  CarMaintainSecondWheelListener(CarMaintainActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onChanged(WheelView wheel, int oldValue, int newValue)
  {
    this.activity.monthIndex = newValue;
  }
}
