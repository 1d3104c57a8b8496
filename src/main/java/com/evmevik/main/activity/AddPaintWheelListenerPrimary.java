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
		if (activity.currentHour == activity.startHour && newValue < activity.currentHour && activity.dayIndex == 0) {
            activity.dateWheel.setCurrentItem(1);
        } else if (activity.currentHour < activity.startHour && activity.dayIndex == 0 && activity.currentHour >= newValue && activity.selectedMinuteIndex > activity.startMinuteIndex) {
            activity.dateWheel.setCurrentItem(1);
        } else if (newValue < oldValue - 12 && activity.dayIndex < activity.dayLabels.length - 1) {
            activity.dateWheel.setCurrentItem(activity.dayIndex + 1);
        }
        activity.startHour = newValue;
	}

}
