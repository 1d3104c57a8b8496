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
        // 0x20000000 is Intent.FLAG_ACTIVITY_SINGLE_TOP, so a MainActivity already on top is
        // reused rather than stacked again.
        intent.setFlags(0x20000000);
        activity.startActivity(intent);
        activity.finish();
    }
}
