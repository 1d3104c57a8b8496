/*
 * Wheel listener that stores each newly selected index in the activity's yearIndex. The old index
 * is not used.
 */
package com.evmevik.main.activity;

import com.evmevik.main.listener.OnWheelChangedListener;
import com.evmevik.main.view.WheelView;

class CarMaintainWheelListener
  implements OnWheelChangedListener
{
  final CarMaintainActivity activity;

  CarMaintainWheelListener(CarMaintainActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onChanged(WheelView wheel, int oldValue, int newValue)
  {
    this.activity.yearIndex = newValue;
  }
}
