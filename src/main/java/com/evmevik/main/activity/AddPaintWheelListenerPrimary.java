/*
 * Hour-wheel handler that moves the day wheel forward when the chosen hour on day 0 falls before
 * the earliest time (selectedHour:selectedMinute), or when the hour wraps past midnight. During
 * the checks, currentHour still holds the previous hour; it is updated last.
 */
package com.evmevik.main.activity;

import com.evmevik.main.listener.OnWheelChangedListener;
import com.evmevik.main.view.WheelView;

class AddPaintWheelListenerPrimary implements OnWheelChangedListener {

    final AddPaintActivity activity;

    AddPaintWheelListenerPrimary(AddPaintActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// For example, with earliest hour 14 and previous hour 14 on day 0, a new hour of 9 moves
		// to day 1.
		if (activity.selectedHour == activity.currentHour && newValue < activity.selectedHour && activity.currentDay == 0) {
            activity.dayWheel.setCurrentItem(1);
        } else if (activity.selectedHour < activity.currentHour && activity.currentDay == 0 && (activity.selectedHour > newValue || activity.selectedHour == newValue && activity.selectedMinute > activity.currentMinute)) {
            activity.dayWheel.setCurrentItem(1);
        } else if (newValue < oldValue - 12 && activity.dayWheel.getCurrentItem() == activity.currentDay && activity.currentDay < activity.dayLabels.length - 1) {
            // Not while the day wheel's move to its first day resets the hour: currentDay is the old day.
            activity.dayWheel.setCurrentItem(activity.currentDay + 1);
        }
        activity.currentHour = newValue;
	}

}
