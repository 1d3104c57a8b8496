/*
 * Cancel handler for the driver popup of RepairMaintainActivity. It only dismisses driverPopup and
 * leaves orderRoute and the pay type as they were.
 */
package com.evmevik.main.activity;

import android.view.View;

// Referenced classes of package com.evmevik.main.activity:
//            RepairMaintainActivity

class RepairCancelClickListener
    implements android.view.View.OnClickListener
{

    final RepairMaintainActivity activity;

    RepairCancelClickListener(RepairMaintainActivity repairmaintainactivity)
    {
        activity = repairmaintainactivity;
    }

    public void onClick(View view)
    {
        activity.driverPopup.dismiss();
    }
}
