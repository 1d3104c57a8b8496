/*
 * Hour-wheel handler for the half-rent screen. It stores the new hour and, when the time falls
 * before the initial hour and minute on day 0, moves the day wheel to day 1. A large downward jump
 * advances one day unless the last option is chosen: more than 12 positions when timeMode is
 * nonzero, more than 6 when it is 0.
 */
package com.evmevik.main.activity;

import com.evmevik.main.listener.OnWheelChangedListener;
import com.evmevik.main.view.WheelView;

class HalfRentDayWheelListener implements OnWheelChangedListener {
	final HalfRentActivity activity;

	HalfRentDayWheelListener(HalfRentActivity halfrentactivity) {
		activity = halfrentactivity;
	}

	@Override
	public void onChanged(WheelView wheelview, int i, int j) {
		if (activity.initialHourIndex
				== activity.hourIndex
				&& j < activity.initialHourIndex
				&& activity.dayIndex == 0) {
			activity.dayWheel.setCurrentItem(1);
		} else if (activity.initialHourIndex < activity.hourIndex
				&& activity.dayIndex == 0
				&& activity.initialHourIndex >= j
				&& activity.initialMinuteIndex > activity.minuteIndex) {
			activity.dayWheel.setCurrentItem(1);
		} else if (activity.timeMode != 0 ? j < i - 12
				&& activity.dayIndex < activity.dayOptions.length - 1
						: j < i - 6
								&& activity.dayIndex < activity.dayOptions.length - 1) {
			activity.dayWheel.setCurrentItem(activity.dayIndex + 1);
		}
		// hourIndex is updated last so every check above uses the previous hour.
		activity.hourIndex = j;
	}
}
