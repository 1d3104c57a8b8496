/*
 * Minute-wheel handler: on day 0 at currentHour, a minute below defaultMinuteIndex moves the hour
 * wheel one step on, wrapping from 23 to 0, then stores the minute.
 */
package com.evmevik.main.activity;

import com.evmevik.main.listener.OnWheelChangedListener;
import com.evmevik.main.view.WheelView;

class FamilyMonthWheelListener implements OnWheelChangedListener {
	final FamilyActivity activity;

	FamilyMonthWheelListener(FamilyActivity familyactivity) {
		activity = familyactivity;
	}

	@Override
	public void onChanged(WheelView wheelview, int i, int j) {
		if (activity.dayIndex == 0
				&& activity.currentHour == activity.hourIndex
				&& activity.defaultMinuteIndex > j) {
			i = 0;
			// Example: hourIndex 10 gives 11, hourIndex 23 gives 0.
			if (activity.hourIndex != 23) {
				i = activity.hourIndex + 1;
			}
			activity.hourWheel.setCurrentItem(i);
		}
		activity.minuteIndex = j;
	}
}
