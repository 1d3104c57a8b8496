/*
 * Minute-wheel handler that records the minute in currentMinute. On day 0 at the earliest hour, a
 * minute before selectedMinute pushes the hour wheel forward one hour.
 */
package com.evmevik.main.activity;

import com.evmevik.main.listener.OnWheelChangedListener;
import com.evmevik.main.view.WheelView;

class AddPaintWheelListenerSecondary implements OnWheelChangedListener {

    final AddPaintActivity activity;

    AddPaintWheelListenerSecondary(AddPaintActivity activity) {
        this.activity = activity;
    }

	@Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        if (activity.currentDay == 0 && activity.selectedHour == activity.currentHour && activity.selectedMinute > newValue) {
            // Hour 23 wraps to 0. For example, with an earliest time of 9:45, minute 20 at hour 9
            // moves the hour wheel to 10.
            int amHours = activity.currentHour == 23 ? 0 : activity.currentHour + 1;
            activity.hourWheel.setCurrentItem(amHours);
        }
        activity.currentMinute = newValue;
	}
}
