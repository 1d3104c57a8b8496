/*
 * Popup choice handler that sets orderRoute to 0 on RepairMaintainActivity, passes it to
 * updatePayType and closes driverPopup. The field is set before the call, so both hold the same
 * value.
 */
package com.evmevik.main.activity;

import android.view.View;

// Referenced classes of package com.evmevik.main.activity:
//            RepairMaintainActivity

class RepairSelectZeroClickListener
    implements android.view.View.OnClickListener
{

    final RepairMaintainActivity activity;

    RepairSelectZeroClickListener(RepairMaintainActivity repairmaintainactivity)
    {
        activity = repairmaintainactivity;
    }

    public void onClick(View view)
    {
        activity.orderRoute = 0;
        activity.updatePayType(activity.orderRoute);
        activity.driverPopup.dismiss();
    }
}
