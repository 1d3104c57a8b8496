/*
 * Day-wheel handler that records the picked day in currentDay. When day 0 is picked, it moves the
 * hour and minute wheels back to selectedHour and selectedMinute, the earliest allowed time.
 */
package com.evmevik.main.activity;

import com.evmevik.main.listener.OnWheelChangedListener;
import com.evmevik.main.view.WheelView;

class AddPaintWheelListener implements OnWheelChangedListener {

    final AddPaintActivity activity;

    AddPaintWheelListener(AddPaintActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		if (newValue == 0) {
            activity.hourWheel.setCurrentItem(activity.selectedHour);
            activity.minuteWheel.setCurrentItem(activity.selectedMinute);
        }
        activity.currentDay = newValue;
	}

}
