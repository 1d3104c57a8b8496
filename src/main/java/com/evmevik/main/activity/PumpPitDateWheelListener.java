package com.evmevik.main.activity;

import com.evmevik.main.listener.OnWheelChangedListener;
import com.evmevik.main.view.WheelView;

class PumpPitDateWheelListener implements OnWheelChangedListener {
	final PumpPitActivity activity;
	
	PumpPitDateWheelListener(PumpPitActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// The first date resets the hour and minute wheels to spareTimeIndex and wheelIndex.
		if (newValue == 0) {
			activity.hourWheel.setCurrentItem(activity.spareTimeIndex);
			activity.minuteWheel.setCurrentItem(activity.wheelIndex);
		}
		activity.dateIndex = newValue;
	}
}
