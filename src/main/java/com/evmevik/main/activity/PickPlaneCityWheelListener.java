package com.evmevik.main.activity;

import com.evmevik.main.listener.OnWheelChangedListener;
import com.evmevik.main.view.WheelView;

class PickPlaneCityWheelListener implements OnWheelChangedListener {
	final PickPlaneActivity activity;
	
	PickPlaneCityWheelListener(PickPlaneActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// Picking an hour before the display hour on date 0 moves to the next date.
		if (activity.displayHour == activity.selectedHour
				&& newValue < activity.displayHour && activity.dateIndex == 0) {
			activity.dateWheel.setCurrentItem(1);
		} else if (activity.displayHour < activity.selectedHour
				&& activity.dateIndex == 0
				&& (activity.displayHour > newValue
				|| activity.displayHour == newValue
				&& activity.defaultMinuteIndex > activity.selectedMinuteIndex)) {
			activity.dateWheel.setCurrentItem(1);
		} else if (newValue < oldValue - 12 && activity.dateWheel.getCurrentItem() == activity.dateIndex
				&& activity.dateIndex < activity.dateLabels.length - 1) {
			// A fall of more than 12, e.g. 23 to 0, advances one date unless already on the last.
			// Not while the day wheel's move to its first day resets the hour: dateIndex is the old day.
			activity.dateWheel.setCurrentItem(activity.dateIndex + 1);
		}
		activity.selectedHour = newValue;
	}

}
