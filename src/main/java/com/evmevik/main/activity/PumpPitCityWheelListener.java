package com.evmevik.main.activity;

import com.evmevik.main.listener.OnWheelChangedListener;
import com.evmevik.main.view.WheelView;

class PumpPitCityWheelListener implements OnWheelChangedListener {
	final PumpPitActivity activity;
	
	PumpPitCityWheelListener(PumpPitActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// An hour before spareTimeIndex on date 0 moves to the next date.
		if (activity.spareTimeIndex == activity.hourIndex
				&& newValue < activity.spareTimeIndex && activity.dateIndex == 0) {
			activity.dateWheel.setCurrentItem(1);
		} else if (activity.spareTimeIndex < activity.hourIndex
				&& activity.dateIndex == 0 && (activity.spareTimeIndex > newValue
				|| activity.spareTimeIndex == newValue
				&& activity.wheelIndex > activity.minuteIndex)) {
			activity.dateWheel.setCurrentItem(1);
		} else if (newValue < oldValue - 12 && activity.dateWheel.getCurrentItem() == activity.dateIndex
				&& activity.dateIndex < activity.dayOptions.length - 1) {
			// A fall of more than 12 advances one date, unless already at the last of dayOptions.
			// Not while the day wheel's move to its first day resets the hour: dateIndex is the old day.
			activity.dateWheel.setCurrentItem(activity.dateIndex + 1);
		}
		activity.hourIndex = newValue;
	}

}
