/*
 * Hour-wheel handler for the inspection booking screen: it stores the new hour in hourIndex and,
 * when the chosen time falls before defaultHourIndex/defaultMinuteIndex on day 0, pushes the day
 * wheel to day 1. A drop of more than six positions, as when scrolling from 11 to 2, also advances
 * the day by one unless the last day is already chosen.
 */
package com.evmevik.main.activity;

import com.evmevik.main.listener.OnWheelChangedListener;
import com.evmevik.main.view.WheelView;

class ExamineDayWheelListener implements OnWheelChangedListener {

	final ExamineActivity activity;

	ExamineDayWheelListener(ExamineActivity examineactivity) {
		activity = examineactivity;
	}

	@Override
	public void onChanged(WheelView wheelview, int i, int j) {
		// Case one: hour sat at the default and moves below it on day 0; e.g. default 9, old 9,
		// new 8 selects day 1.
		if (activity.defaultHourIndex
				== activity.hourIndex
				&& j < activity.defaultHourIndex
				&& activity.dayIndex == 0) {
			activity.dayWheel.setCurrentItem(1);
		} else if (activity.defaultHourIndex < activity.hourIndex
				&& activity.dayIndex == 0
				&& (activity.defaultHourIndex > j
				|| activity.defaultHourIndex == j
				&& activity.defaultMinuteIndex > activity.minuteIndex)) {
			// Case two: hour was above the default and drops below it, or to it while the stored
			// minute is under the default minute.
			activity.dayWheel.setCurrentItem(1);
		} else if (j < i - 6 && activity.dayWheel.getCurrentItem() == activity.dayIndex
				&& activity.dayIndex < activity.dayItems.length - 1) {
			// Not while the day wheel's move to its first day resets the hour: dayIndex is the old day.
			activity.dayWheel.setCurrentItem(activity.dayIndex + 1);
		}
		// hourIndex is written last so the checks above compare against the previous hour.
		activity.hourIndex = j;
	}
}
