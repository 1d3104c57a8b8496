/*
 * Minute-wheel change handler that stores newValue as minuteIndex, and on day 0 keeps the time
 * from falling before the start time.
 */
package com.evmevik.main.activity;

import com.evmevik.main.listener.OnWheelChangedListener;
import com.evmevik.main.view.WheelView;

class AddMaintainHourWheelListener2 implements OnWheelChangedListener {

    final AddMaintainActivity activity;

    AddMaintainHourWheelListener2(AddMaintainActivity activity) {
        this.activity = activity;
    }

    @Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
        if (activity.dayIndex == 0 && activity.startHour == activity.hourIndex && activity.startMinute > newValue) {
            // Hour 23 wraps to 0. For example, with a start time of 14:30 on day 0, picking minute
            // 10 while the hour is 14 moves the hour wheel to 15.
            int hour = activity.hourIndex == 23 ? 0 : activity.hourIndex + 1;
            activity.hourWheel.setCurrentItem(hour);
        }
        activity.minuteIndex = newValue;
    }

}
