/*
 * Day-wheel handler for ParkActivity: moving to the first day puts the hour wheel at
 * displayHourIndex and the minute wheel at initialMinuteIndex.
 */
package com.evmevik.main.activity;

import com.evmevik.main.listener.OnWheelChangedListener;
import com.evmevik.main.view.WheelView;

class ParkProvinceWheelListener implements OnWheelChangedListener {
	final ParkActivity activity;
	
	ParkProvinceWheelListener(ParkActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		if (newValue == 0) {
			activity.hourWheel.setCurrentItem(activity.displayHourIndex);
			activity.minuteWheel.setCurrentItem(activity.initialMinuteIndex);
		}
		// Set after the resets; the hour handler relies on dayIndex still holding the old day
		// while they run.
		activity.dayIndex = newValue;
	}
}
