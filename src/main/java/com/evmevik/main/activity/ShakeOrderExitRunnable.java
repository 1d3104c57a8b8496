package com.evmevik.main.activity;

import android.app.Dialog;
import android.content.Intent;

// Referenced classes of package com.evmevik.main.activity:
//            ShakeOrderActivity, MainActivity

class ShakeOrderExitRunnable
    implements Runnable
{

    final ShakeOrderActivity activity;
    private final Dialog dialog;

    ShakeOrderExitRunnable(ShakeOrderActivity shakeorderactivity, Dialog dialog1)
    {
        activity = shakeorderactivity;
        dialog = dialog1;
    }

    public void run()
    {
        // Dismisses the dialog before leaving.
        dialog.dismiss();
        Intent intent = new Intent(activity, MainActivity.class);
        // A MainActivity already on top is reused rather than stacked again.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
        activity.finish();
    }
}
