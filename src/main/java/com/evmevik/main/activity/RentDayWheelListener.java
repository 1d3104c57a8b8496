/*
 * Day wheel listener for RentActivity. It stores the selected day index, and when the first day is
 * chosen it sets the hour and minute wheels back to their initial positions.
 */
package com.evmevik.main.activity;

import com.evmevik.main.view.WheelView;

import com.evmevik.main.listener.OnWheelChangedListener;

// Referenced classes of package com.evmevik.main.activity:
//            RentActivity

class RentDayWheelListener
    implements OnWheelChangedListener
{

    final RentActivity activity;

    RentDayWheelListener(RentActivity activity1)
    {
        activity = activity1;
    }

    @Override
    public void onChanged(WheelView wheelview, int i, int j)
    {
        if(j == 0)
        {
            activity.hourWheel.setCurrentItem(activity.initialHourIndex);
            activity.minuteWheel.setCurrentItem(activity.initialMinuteIndex);
        }
        activity.dayIndex = j;
    }
}
