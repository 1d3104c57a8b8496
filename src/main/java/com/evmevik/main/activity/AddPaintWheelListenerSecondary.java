package com.evmevik.main.activity;

import com.evmevik.main.listener.OnWheelChangedListener;
import com.evmevik.main.view.WheelView;

class AddPaintWheelListenerSecondary implements OnWheelChangedListener {

    final AddPaintActivity activity;

    AddPaintWheelListenerSecondary(AddPaintActivity activity) {
        this.activity = activity;
    }

	@Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        if (activity.dayIndex == 0 && activity.currentHour == activity.startHour && activity.selectedMinuteIndex > newValue) {
            int amHours = activity.startHour == 23 ? 0 : activity.startHour + 1;
            activity.hourWheel.setCurrentItem(amHours);
        }
        activity.startMinuteIndex = newValue;
	}
}
