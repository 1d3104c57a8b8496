package com.evmevik.main.activity;

import com.evmevik.main.listener.OnWheelChangedListener;
import com.evmevik.main.view.WheelView;

class ParkCityWheelListener implements OnWheelChangedListener {
	final ParkActivity activity;
	
	ParkCityWheelListener(ParkActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		if (activity.displayHourIndex == activity.hourIndex
				&& newValue < activity.displayHourIndex && activity.dayIndex == 0) {
			activity.dateWheel.setCurrentItem(1);
		} else if (activity.displayHourIndex < activity.hourIndex
				&& activity.dayIndex == 0
				&& (activity.displayHourIndex > newValue
				|| activity.displayHourIndex == newValue
				&& activity.initialMinuteIndex > activity.minuteIndex)) {
			activity.dateWheel.setCurrentItem(1);
		} else if (newValue < oldValue - 12 && activity.dateWheel.getCurrentItem() == activity.dayIndex
				&& activity.dayIndex < activity.dateLabels.length - 1) {
			// A fall of more than 12, e.g. 23 to 0, advances one date unless already on the last.
			// Not while the day wheel's move to its first day resets the hour: dayIndex is the old day.
			activity.dateWheel.setCurrentItem(activity.dayIndex + 1);
		}
		// Saved last because the checks above read the old hour.
		activity.hourIndex = newValue;
	}

}
