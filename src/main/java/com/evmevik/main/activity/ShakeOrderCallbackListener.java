/*
 * Confirm callback for ShakeOrderActivity. When onConfirm is called, it calls the activity's
 * submitOrder with no arguments and changes no other state.
 */
package com.evmevik.main.activity;

import com.evmevik.main.view.ClickCallback;

// Referenced classes of package com.evmevik.main.activity:
//            ShakeOrderActivity

class ShakeOrderCallbackListener
    implements ClickCallback
{

    final ShakeOrderActivity activity;

    ShakeOrderCallbackListener(ShakeOrderActivity shakeorderactivity)
    {
        activity = shakeorderactivity;
    }

    @Override
    public void onConfirm()
    {
        activity.submitOrder();
    }
}
