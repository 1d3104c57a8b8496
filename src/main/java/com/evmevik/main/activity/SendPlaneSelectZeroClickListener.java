package com.evmevik.main.activity;

import android.view.View;

// Referenced classes of package com.evmevik.main.activity:
//            SendPlaneActivity

class SendPlaneSelectZeroClickListener
    implements android.view.View.OnClickListener
{

    final SendPlaneActivity activity;

    SendPlaneSelectZeroClickListener(SendPlaneActivity sendplaneactivity)
    {
        activity = sendplaneactivity;
    }

    public void onClick(View view)
    {
        activity.pickPopup.dismiss();
        // Origin 0 is stored first, then passed to submitOrder, before the popup is closed.
        activity.fromOrder = 0;
        activity.submitOrder(activity.fromOrder);
        activity.pickPopup.dismiss();
    }
}
