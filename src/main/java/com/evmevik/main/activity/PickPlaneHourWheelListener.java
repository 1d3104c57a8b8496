/*
 * Minute-wheel handler for PickPlaneActivity: on date 0 at displayHour, a minute below
 * defaultMinuteIndex pushes the hour wheel forward one hour.
 */
package com.evmevik.main.activity;

import com.evmevik.main.listener.OnWheelChangedListener;
import com.evmevik.main.view.WheelView;

class PickPlaneHourWheelListener implements OnWheelChangedListener {
	final PickPlaneActivity activity;
	
	PickPlaneHourWheelListener(PickPlaneActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		if (activity.dateIndex == 0
				&& activity.displayHour == activity.selectedHour
				&& activity.defaultMinuteIndex > newValue) {
			// Wraps 23 to 0; e.g. hour 9 with defaultMinuteIndex 2 and new minute 0 moves the hour
			// wheel to 10.
			int hourIndex = activity.selectedHour == 23 ? 0 : activity.selectedHour + 1;
			activity.hourWheel.setCurrentItem(hourIndex);
		}
		activity.selectedMinuteIndex = newValue;
	}

}
