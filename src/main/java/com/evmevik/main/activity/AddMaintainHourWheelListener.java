package com.evmevik.main.activity;

import com.evmevik.main.view.WheelView;

import com.evmevik.main.listener.OnWheelChangedListener;

// Referenced classes of package com.evmevik.main.activity:
//            AddMaintainActivity

class AddMaintainHourWheelListener
    implements OnWheelChangedListener
{

    final AddMaintainActivity activity;

    AddMaintainHourWheelListener(AddMaintainActivity addmaintainactivity)
    {
        activity = addmaintainactivity;
    }

    @Override
    public void onChanged(WheelView wheelview, int i, int j)
    {
        // Same rules as the other hour wheels. startHour and startMinute are the earliest time on
        // day 0, and hourIndex holds the previous hour.
        if(activity.startHour == activity.hourIndex && j < activity.startHour && activity.dayIndex == 0)
            activity.dayWheel.setCurrentItem(1);
        else
        if(activity.startHour < activity.hourIndex && activity.dayIndex == 0 && (activity.startHour > j || activity.startHour == j && activity.startMinute > activity.minuteIndex))
            activity.dayWheel.setCurrentItem(1);
        // Not while the day wheel's move to its first day resets the hour: dayIndex is the old day.
        else
        if(j < i - 12 && activity.dayWheel.getCurrentItem() == activity.dayIndex && activity.dayIndex < activity.dayLabels.length - 1)
            activity.dayWheel.setCurrentItem(activity.dayIndex + 1);
        // Updated last because the checks above compare against the previous value.
        activity.hourIndex = j;
    }
}
