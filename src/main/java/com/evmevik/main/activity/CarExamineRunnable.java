/*
 * Task that runs the car examine activity's loadUserInfo when executed.
 */
package com.evmevik.main.activity;

class CarExamineRunnable
  implements Runnable
{
  final CarExamineActivity activity;

  CarExamineRunnable(CarExamineActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void run()
  {
    this.activity.loadUserInfo();
  }
}
