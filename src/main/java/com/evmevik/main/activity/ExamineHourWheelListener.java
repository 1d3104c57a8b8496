/*
 * Day-wheel handler for the inspection screen. Picking day 0 while the stored hour is 16 or later,
 * or before 7, shows a toast and snaps the day wheel back. Any other pick records the day, and
 * picking day 0 also resets the hour and minute wheels to their defaults.
 */
package com.evmevik.main.activity;

import android.widget.Toast;

import com.evmevik.main.listener.OnWheelChangedListener;
import com.evmevik.main.view.WheelView;

class ExamineHourWheelListener implements OnWheelChangedListener {

	final ExamineActivity activity;

	ExamineHourWheelListener(ExamineActivity examineactivity) {
		activity = examineactivity;
	}

	@Override
	public void onChanged(WheelView wheelview, int i, int j) {
		if (j == 0
				&& (activity.hour >= 16 || activity.hour < 7)) {
			Toast.makeText(
					activity,
					"\u4ee3\u5ba2\u5e74\u68c0\u670d\u52a1\u63a5\u8f66\u65f6\u95f4\u4e0d\u80fd\u9009\u62e9\u572816:00-\u6b21\u65e507:00",
					Toast.LENGTH_SHORT).show();
			// dayIndex still holds the previous day here, since it is only updated in the else
			// branch.
			activity.dayWheel.setCurrentItem(activity.dayIndex);
		} else {
			if (j == 0) {
				activity.hourWheel.setCurrentItem(activity.defaultHourIndex);
				activity.minuteWheel
						.setCurrentItem(activity.defaultMinuteIndex);
			}
			activity.dayIndex = j;
		}
	}
}
