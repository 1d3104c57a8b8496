/*
 * Runs once to dismiss the given dialog and then finish RepairMaintainActivity, so the dialog is
 * closed before the activity ends.
 */
package com.evmevik.main.activity;

import android.app.Dialog;

// Referenced classes of package com.evmevik.main.activity:
//            RepairMaintainActivity

class RepairFinishRunnable
    implements Runnable
{

    final RepairMaintainActivity activity;
    private final Dialog dialog;

    RepairFinishRunnable(RepairMaintainActivity repairmaintainactivity, Dialog dialog1)
    {
        activity = repairmaintainactivity;
        dialog = dialog1;
    }

    public void run()
    {
        dialog.dismiss();
        activity.finish();
    }
}
