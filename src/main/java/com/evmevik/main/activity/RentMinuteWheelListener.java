/*
 * Minute wheel listener for RentActivity. It stores the chosen minute, and on the first day at the
 * initial hour it pushes the hour wheel forward when the minute is earlier than the initial
 * minute.
 */
package com.evmevik.main.activity;

import com.evmevik.main.view.WheelView;

import com.evmevik.main.listener.OnWheelChangedListener;

// Referenced classes of package com.evmevik.main.activity:
//            RentActivity

class RentMinuteWheelListener
    implements OnWheelChangedListener
{

    final RentActivity activity;

    RentMinuteWheelListener(RentActivity activity1)
    {
        activity = activity1;
    }

    @Override
    public void onChanged(WheelView wheelview, int i, int j)
    {
        if(activity.dayIndex == 0 && activity.initialHourIndex == activity.hourIndex && activity.initialMinuteIndex > j)
        {
            int k;
            // Hour 23 wraps to 0, and any other hour moves up by one, for example 9 to 10.
            if(activity.hourIndex == 23)
                k = 0;
            else
                k = 1 + activity.hourIndex;
            activity.hourWheel.setCurrentItem(k);
        }
        activity.minuteIndex = j;
    }
}
