/*
 * Hour-wheel handler for the family booking screen. It stores the new hour in hourIndex and, when
 * the time falls before currentHour/defaultMinuteIndex on day 0, moves the day wheel to day 1. A
 * drop of more than six positions, e.g. from 23 to 3, advances one day unless dateList's last day
 * is chosen.
 */
package com.evmevik.main.activity;

import com.evmevik.main.listener.OnWheelChangedListener;
import com.evmevik.main.view.WheelView;

class FamilyDayWheelListener implements OnWheelChangedListener {
	final FamilyActivity activity;

	FamilyDayWheelListener(FamilyActivity familyactivity) {
		activity = familyactivity;
	}

	@Override
	public void onChanged(WheelView wheelview, int i, int j) {
		if (activity.currentHour
				== activity.hourIndex
				&& j < activity.currentHour
				&& activity.dayIndex == 0) {
			// Example: currentHour 14, old 14, new 13 on day 0 selects day 1.
			activity.dayWheel.setCurrentItem(1);
		} else if (activity.currentHour < activity.hourIndex
				&& activity.dayIndex == 0
				&& (activity.currentHour > j
				|| activity.currentHour == j
				&& activity.defaultMinuteIndex > activity.minuteIndex)) {
			activity.dayWheel.setCurrentItem(1);
		} else if (j < i - 6 && activity.dayWheel.getCurrentItem() == activity.dayIndex
				&& activity.dayIndex < activity.dateList.size() - 1) {
			// Not while the day wheel's move to its first day resets the hour: dayIndex is the old day.
			activity.dayWheel.setCurrentItem(activity.dayIndex + 1);
		}
		// hourIndex is updated last so the checks above use the previous hour.
		activity.hourIndex = j;
	}
}
