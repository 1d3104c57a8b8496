/*
 * Runs once to dismiss the given dialog and then finish RentActivity, so the dialog is closed
 * before its activity ends.
 */
package com.evmevik.main.activity;

import android.app.Dialog;

// Referenced classes of package com.evmevik.main.activity:
//            RentActivity

class RentFinishRunnable
    implements Runnable
{

    final RentActivity activity;
    private final Dialog dialog;

    RentFinishRunnable(RentActivity activity1, Dialog dialog1)
    {
        activity = activity1;
        dialog = dialog1;
    }

    public void run()
    {
        dialog.dismiss();
        activity.finish();
    }
}
