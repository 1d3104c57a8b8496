package com.evmevik.main.activity;

import com.evmevik.main.view.WheelView;

import com.evmevik.main.listener.OnWheelChangedListener;

// Referenced classes of package com.evmevik.main.activity:
//            RepairMaintainActivity

class RepairHourWheelListener
    implements OnWheelChangedListener
{

    final RepairMaintainActivity activity;

    RepairHourWheelListener(RepairMaintainActivity repairmaintainactivity)
    {
        activity = repairmaintainactivity;
    }

    @Override
    public void onChanged(WheelView wheelview, int i, int j)
    {
        // Index 1 is the first date here, so the advancing checks use 1 and 2. A drop of more than
        // 6 positions, for example 11 to 3, moves one date forward unless forOrderDay is already the
        // last label.
        if(activity.dayIndexBackup == activity.dayIndex && j < activity.dayIndexBackup && activity.forOrderDay == 1)
            activity.dayWheel.setCurrentItem(2);
        else
        if(activity.dayIndexBackup < activity.dayIndex && activity.forOrderDay == 1 && activity.dayIndexBackup >= j && activity.minuteIndexBackup > activity.minuteIndex)
            activity.dayWheel.setCurrentItem(2);
        else
        if(j < i - 6 && activity.forOrderDay < activity.dateLabels.length - 1)
            activity.dayWheel.setCurrentItem(activity.forOrderDay + 1);
        // Stored last because the checks above compare against the previous hour.
        activity.dayIndex = j;
    }
}
