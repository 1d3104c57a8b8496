/*
 * Day-wheel handler for ParkInfoActivity: moving to the first day resets the hour wheel to
 * displayHour and the minute wheel to displayMinuteIndex.
 */
package com.evmevik.main.activity;

import com.evmevik.main.listener.OnWheelChangedListener;
import com.evmevik.main.view.WheelView;

class ParkInfoWheelListener implements OnWheelChangedListener {
	final ParkInfoActivity activity;
	
	ParkInfoWheelListener(ParkInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		if (newValue == 0) {
			activity.hourWheel.setCurrentItem(activity.displayHour);
			activity.minuteWheel.setCurrentItem(activity.displayMinuteIndex);
		}
		// Assigned after the resets, so any handler they trigger still reads the previous day.
		activity.dayIndex = newValue;
	}
}
