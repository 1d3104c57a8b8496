/*
 * Minute-wheel handler: on day 0 at the initial hour, a minute below initialMinuteIndex moves the
 * hour wheel one step on before storing the minute. The wrap point follows timeMode: 23 when it is
 * 0, otherwise 11.
 */
package com.evmevik.main.activity;

import com.evmevik.main.listener.OnWheelChangedListener;
import com.evmevik.main.view.WheelView;

class HalfRentHourWheelListener implements OnWheelChangedListener {
	final HalfRentActivity activity;

	HalfRentHourWheelListener(HalfRentActivity halfrentactivity) {
		activity = halfrentactivity;
	}

	@Override
	public void onChanged(WheelView wheelview, int i, int j) {
		if (activity.dayIndex == 0
				&& activity.initialHourIndex == activity.hourIndex
				&& activity.initialMinuteIndex > j) {
			i = 0;
			// Example: timeMode 0 and hourIndex 23 gives 0; timeMode 1 and hourIndex 11 gives 0;
			// hourIndex 4 gives 5 either way.
			if (activity.timeMode == 0) {
				if (activity.hourIndex != 23) {
					i = activity.hourIndex + 1;
				}
			} else if (activity.hourIndex != 11) {
				i = activity.hourIndex + 1;
			}
			activity.hourWheel.setCurrentItem(i);
		}
		activity.minuteIndex = j;
	}
}
