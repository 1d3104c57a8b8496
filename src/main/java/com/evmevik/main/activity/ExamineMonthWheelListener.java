/*
 * Minute-wheel handler: on day 0 at the default hour, a minute below defaultMinuteIndex moves the
 * hour wheel forward one step, wrapping from 11 to 0, before the new minute is stored.
 */
package com.evmevik.main.activity;

import com.evmevik.main.listener.OnWheelChangedListener;
import com.evmevik.main.view.WheelView;

class ExamineMonthWheelListener implements OnWheelChangedListener {

	final ExamineActivity activity;

	ExamineMonthWheelListener(ExamineActivity examineactivity) {
		activity = examineactivity;
	}

	@Override
	public void onChanged(WheelView wheelview, int i, int j) {
		if (activity.dayIndex == 0
				&& activity.defaultHourIndex == activity.hourIndex
				&& activity.defaultMinuteIndex > j) {
			i = 0;
			// Example: hourIndex 5 gives 6, hourIndex 11 gives 0.
			if (activity.hourIndex != 11) {
				i = activity.hourIndex + 1;
			}
			activity.hourWheel.setCurrentItem(i);
		}
		activity.minuteIndex = j;
	}
}
