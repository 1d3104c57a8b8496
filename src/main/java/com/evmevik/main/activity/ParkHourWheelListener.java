/*
 * Minute-wheel handler for ParkActivity: on day 0 at the earliest hour, a minute below
 * initialMinuteIndex moves the hour wheel one hour on.
 */
package com.evmevik.main.activity;

import com.evmevik.main.listener.OnWheelChangedListener;
import com.evmevik.main.view.WheelView;

class ParkHourWheelListener implements OnWheelChangedListener {
	final ParkActivity activity;
	
	ParkHourWheelListener(ParkActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		if (activity.dayIndex == 0
				&& activity.displayHourIndex == activity.hourIndex
				&& activity.initialMinuteIndex > newValue) {
			// Wraps 23 to 0; e.g. hour 14 with initialMinuteIndex 3 and new minute 1 moves the
			// hour wheel to 15.
			int hourIndex = activity.hourIndex == 23 ? 0 : activity.hourIndex + 1;
			activity.hourWheel.setCurrentItem(hourIndex);
		}
		activity.minuteIndex = newValue;
	}

}
