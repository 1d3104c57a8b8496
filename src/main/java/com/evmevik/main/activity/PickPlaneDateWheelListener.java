/*
 * Day-wheel handler for PickPlaneActivity: the first day resets the hour wheel to displayHour and
 * the minute wheel to defaultMinuteIndex.
 */
package com.evmevik.main.activity;

import com.evmevik.main.listener.OnWheelChangedListener;
import com.evmevik.main.view.WheelView;

class PickPlaneDateWheelListener implements OnWheelChangedListener {
	final PickPlaneActivity activity;
	
	PickPlaneDateWheelListener(PickPlaneActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		if (newValue == 0) {
			activity.hourWheel.setCurrentItem(activity.displayHour);
			activity.minuteWheel.setCurrentItem(activity.defaultMinuteIndex);
		}
		// Set after the resets; the hour handler relies on dateIndex still holding the old day
		// while they run.
		activity.dateIndex = newValue;
	}
}
