/*
 * Day wheel listener for SendPlaneActivity that stores the selected day index in dayIndex.
 */
package com.evmevik.main.activity;

import com.evmevik.main.view.WheelView;

import com.evmevik.main.listener.OnWheelChangedListener;

// Referenced classes of package com.evmevik.main.activity:
//            SendPlaneActivity

class SendPlaneDayWheelListener
    implements OnWheelChangedListener
{

    final SendPlaneActivity activity;

    SendPlaneDayWheelListener(SendPlaneActivity sendplaneactivity)
    {
        activity = sendplaneactivity;
    }

    @Override
    public void onChanged(WheelView wheelview, int i, int j)
    {
        // On index 0, the first day, the hour and minute wheels go back to their initial
        // positions. Other days keep whatever those wheels show.
        if(j == 0)
        {
            activity.hourWheel.setCurrentItem(activity.initialHourIndex);
            activity.minuteWheel.setCurrentItem(activity.initialMinuteIndex);
        }
        activity.dayIndex = j;
    }
}
