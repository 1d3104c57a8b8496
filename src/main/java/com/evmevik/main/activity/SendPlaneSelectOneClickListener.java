package com.evmevik.main.activity;

import android.view.View;

// Referenced classes of package com.evmevik.main.activity:
//            SendPlaneActivity

class SendPlaneSelectOneClickListener
    implements android.view.View.OnClickListener
{

    final SendPlaneActivity activity;

    SendPlaneSelectOneClickListener(SendPlaneActivity sendplaneactivity)
    {
        activity = sendplaneactivity;
    }

    public void onClick(View view)
    {
        activity.pickPopup.dismiss();
        // Origin 1 is stored first, then passed to submitOrder, before the popup is closed.
        activity.fromOrder = 1;
        activity.submitOrder(activity.fromOrder);
        activity.pickPopup.dismiss();
    }
}
