/*
 * Cancel handler for SendPlaneActivity's pick popup. It only dismisses pickPopup, so fromOrder
 * keeps its earlier value and this handler submits nothing.
 */
package com.evmevik.main.activity;

import android.view.View;

// Referenced classes of package com.evmevik.main.activity:
//            SendPlaneActivity

class SendPlaneCancelClickListener
    implements android.view.View.OnClickListener
{

    final SendPlaneActivity activity;

    SendPlaneCancelClickListener(SendPlaneActivity sendplaneactivity)
    {
        activity = sendplaneactivity;
    }

    public void onClick(View view)
    {
        activity.pickPopup.dismiss();
    }
}
