/*
 * Day-wheel handler: picking day 0 resets the hour wheel to currentHour and the minute wheel to
 * defaultMinuteIndex, then records the day.
 */
package com.evmevik.main.activity;

import com.evmevik.main.listener.OnWheelChangedListener;
import com.evmevik.main.view.WheelView;

class FamilyTypeWheelListener implements OnWheelChangedListener {
	final FamilyActivity activity;

	FamilyTypeWheelListener(FamilyActivity familyactivity) {
		activity = familyactivity;
	}

	@Override
	public void onChanged(WheelView wheelview, int i, int j) {
		if (j == 0) {
			// The wheels are reset before dayIndex changes, so their handlers still see the
			// previous day.
			activity.hourWheel.setCurrentItem(activity.currentHour);
			activity.minuteWheel
					.setCurrentItem(activity.defaultMinuteIndex);
		}
		activity.dayIndex = j;
	}
}
