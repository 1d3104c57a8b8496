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
        // 6 positions, for example 11 to 3, moves one date forward unless dateIndex is already the
        // last label.
        if(activity.initialHourIndex == activity.selectedHourIndex && j < activity.initialHourIndex && activity.dateIndex == 1)
            activity.dateWheel.setCurrentItem(2);
        else
        if(activity.initialHourIndex < activity.selectedHourIndex && activity.dateIndex == 1 && activity.initialHourIndex >= j && activity.initialMinuteIndex > activity.minuteIndex)
            activity.dateWheel.setCurrentItem(2);
        else
        if(j < i - 6 && activity.dateIndex < activity.dateLabels.length - 1)
            activity.dateWheel.setCurrentItem(activity.dateIndex + 1);
        // Stored last because the checks above compare against the previous hour.
        activity.selectedHourIndex = j;
    }
}
