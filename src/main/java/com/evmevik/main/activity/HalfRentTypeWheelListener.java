/*
 * Day-wheel handler for the half-rent screen. When timeMode is 0, picking day 0 while currentHour
 * is 18 or later or before 7 shows a toast and moves the day wheel to day 1. Any other pick of day
 * 0 resets hour and minute to their initial indexes, and the day is recorded.
 */
package com.evmevik.main.activity;

import android.widget.Toast;

import com.evmevik.main.listener.OnWheelChangedListener;
import com.evmevik.main.view.WheelView;

class HalfRentTypeWheelListener implements OnWheelChangedListener {
	final HalfRentActivity activity;

	HalfRentTypeWheelListener(HalfRentActivity halfrentactivity) {
		activity = halfrentactivity;
	}

	@Override
	public void onChanged(WheelView wheelview, int i, int j) {
		if (j == 0) {
			if (activity.timeMode == 0) {
				boolean flag;
				if (activity.currentHour >= 18 || activity.currentHour < 7) {
					flag = true;
				} else {
					flag = false;
				}
				if (flag) {
					Toast.makeText(activity,
							activity.getString(0x7f0900cd), Toast.LENGTH_SHORT).show();
					activity.dayWheel.setCurrentItem(1);
					// Returning here leaves dayIndex at its previous value.
					return;
				}
			}
			activity.hourWheel.setCurrentItem(activity.initialHourIndex);
			activity.minuteWheel.setCurrentItem(activity.initialMinuteIndex);
		}
		activity.dayIndex = j;
	}
}
