/*
 * Minute wheel listener for RepairMaintainActivity. It stores the chosen minute in minuteIndex,
 * and before that it may push the hour wheel forward.
 */
package com.evmevik.main.activity;

import com.evmevik.main.view.WheelView;

import com.evmevik.main.listener.OnWheelChangedListener;

// Referenced classes of package com.evmevik.main.activity:
//            RepairMaintainActivity

class RepairMinuteWheelListener
    implements OnWheelChangedListener
{

    final RepairMaintainActivity activity;

    RepairMinuteWheelListener(RepairMaintainActivity repairmaintainactivity)
    {
        activity = repairmaintainactivity;
    }

    @Override
    public void onChanged(WheelView wheelview, int i, int j)
    {
        // When forOrderDay is 1, dayIndex equals dayIndexBackup and the minute is below
        // minuteIndexBackup, the hour wheel moves one step on. Index 11 wraps to 0, and 5 goes to
        // 6.
        if(activity.forOrderDay == 1 && activity.dayIndexBackup == activity.dayIndex && activity.minuteIndexBackup > j)
            if(activity.dayIndex == 11)
                activity.hourWheel.setCurrentItem(0);
            else
                activity.hourWheel.setCurrentItem(1 + activity.dayIndex);
        activity.minuteIndex = j;
    }
}
