package com.evmevik.main.activity;

import com.evmevik.main.view.WheelView;

import com.evmevik.main.listener.OnWheelChangedListener;

// Referenced classes of package com.evmevik.main.activity:
//            RentActivity

class RentHourWheelListener
    implements OnWheelChangedListener
{

    final RentActivity activity;

    RentHourWheelListener(RentActivity activity1)
    {
        activity = activity1;
    }

    @Override
    public void onChanged(WheelView wheelview, int i, int j)
    {
        // On day 0, an hour earlier than the initial hour moves the day wheel to the next day. So
        // does moving back to the initial hour while the minute is before the initial minute.
        if(activity.initialHourIndex == activity.hourIndex && j < activity.initialHourIndex && activity.dayIndex == 0)
            activity.dayWheel.setCurrentItem(1);
        else
        if(activity.initialHourIndex < activity.hourIndex && activity.dayIndex == 0 && (activity.initialHourIndex > j || activity.initialHourIndex == j && activity.initialMinuteIndex > activity.minuteIndex))
            activity.dayWheel.setCurrentItem(1);
        // Not while the day wheel's move to its first day resets the hour: dayIndex is the old day.
        else
        if(j < i - 12 && activity.dayWheel.getCurrentItem() == activity.dayIndex && activity.dayIndex < activity.dayLabels.length - 1)
            activity.dayWheel.setCurrentItem(activity.dayIndex + 1);
        // Stored last because the checks above compare against the previous hour.
        activity.hourIndex = j;
    }
}
