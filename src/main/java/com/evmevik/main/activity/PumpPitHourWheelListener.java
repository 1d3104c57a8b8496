/*
 * Minute-wheel handler for PumpPitActivity: on date 0 at spareTimeIndex, a minute below wheelIndex
 * pushes the hour wheel forward one hour.
 */
package com.evmevik.main.activity;

import com.evmevik.main.listener.OnWheelChangedListener;
import com.evmevik.main.view.WheelView;

class PumpPitHourWheelListener implements OnWheelChangedListener {
	final PumpPitActivity activity;
	
	PumpPitHourWheelListener(PumpPitActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		if (activity.dateIndex == 0 && activity.spareTimeIndex == activity.hourIndex
				&& activity.wheelIndex > newValue) {
			// Wraps 23 to 0; e.g. hour 23 with wheelIndex 4 and new minute 1 moves the hour wheel
			// to 0.
			int hourIndex = activity.hourIndex == 23 ? 0 : activity.hourIndex + 1;
			activity.hourWheel.setCurrentItem(hourIndex);
		}
		activity.minuteIndex = newValue;
	}

}
