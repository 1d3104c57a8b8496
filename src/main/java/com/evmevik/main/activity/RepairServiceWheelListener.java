package com.evmevik.main.activity;

import android.view.View;
import android.widget.Toast;

import com.evmevik.main.view.WheelView;

import com.evmevik.main.listener.OnWheelChangedListener;

// Referenced classes of package com.evmevik.main.activity:
//            RepairMaintainActivity

class RepairServiceWheelListener
    implements OnWheelChangedListener
{

    final RepairMaintainActivity activity;

    RepairServiceWheelListener(RepairMaintainActivity repairmaintainactivity)
    {
        activity = repairmaintainactivity;
    }

    @Override
    public void onChanged(WheelView wheelview, int i, int j)
    {
        // Index 0 hides the hour and minute wheels. Leaving index 0 shows them again.
        if(j == 0)
        {
            activity.hourWheel.setVisibility(View.GONE);
            activity.minuteWheel.setVisibility(View.GONE);
        } else
        {
            if(i == 0)
            {
                activity.hourWheel.setVisibility(View.VISIBLE);
                activity.minuteWheel.setVisibility(View.VISIBLE);
            }
            {
                // When currentHour is 18 or later, or before 7, index 1 is refused. A short toast
                // is shown, the date wheel returns to forOrderDay, and the early return leaves
                // forOrderDay unchanged.
                if(j == 1 && (activity.currentHour >= 18 || activity.currentHour < 7))
                {
                    String s;
                    if(activity.serviceType == 12)
                        s = "\u4EE3\u5BA2\u4FDD\u517B";
                    else
                        s = "\u4EE3\u5BA2\u7EF4\u4FEE";
                    Toast.makeText(activity, (new StringBuilder(String.valueOf(s))).append("\u670D\u52A1\u63A5\u8F66\u65F6\u95F4\u4E0D\u80FD\u9009\u62E9\u572818:00-\u6B21\u65E507:00").toString(), Toast.LENGTH_SHORT).show();
                    activity.dayWheel.setCurrentItem(activity.forOrderDay);
                    return;
                }
                // Choosing index 1 resets hour and minute to their initial positions.
                if(j == 1)
                {
                    activity.hourWheel.setCurrentItem(activity.dayIndexBackup);
                    activity.minuteWheel.setCurrentItem(activity.minuteIndexBackup);
                }
            }
        }
        activity.forOrderDay = j;
    }
}
