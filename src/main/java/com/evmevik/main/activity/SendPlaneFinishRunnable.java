/*
 * Runs once to dismiss the given dialog and then finish SendPlaneActivity, so the dialog is closed
 * before the activity ends.
 */
package com.evmevik.main.activity;

import android.app.Dialog;

// Referenced classes of package com.evmevik.main.activity:
//            SendPlaneActivity

class SendPlaneFinishRunnable
    implements Runnable
{

    final SendPlaneActivity activity;
    private final Dialog dialog;

    SendPlaneFinishRunnable(SendPlaneActivity sendplaneactivity, Dialog dialog1)
    {
        activity = sendplaneactivity;
        dialog = dialog1;
    }

    public void run()
    {
        dialog.dismiss();
        activity.finish();
    }
}
