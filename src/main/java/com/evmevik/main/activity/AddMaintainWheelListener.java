/*
 * Handles day-wheel changes for AddMaintainActivity: choosing the first day puts the hour and
 * minute wheels back at startHour and startMinute before the new dayIndex is stored.
 */
package com.evmevik.main.activity;

import com.evmevik.main.listener.OnWheelChangedListener;
import com.evmevik.main.view.WheelView;

class AddMaintainWheelListener implements OnWheelChangedListener {
	final AddMaintainActivity activity;
	
	AddMaintainWheelListener(AddMaintainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		if (newValue == 0) {
			activity.hourWheel.setCurrentItem(activity.startHour);
			activity.minuteWheel.setCurrentItem(activity.startMinute);
		}
		// Stored on every change, including moves away from item 0, which leave the time wheels
		// where they are.
		activity.dayIndex = newValue;
	}

}
