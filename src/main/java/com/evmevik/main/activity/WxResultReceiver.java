/*
 * Broadcast receiver that reacts only to one fixed action string. It posts WxResultRunnable to the
 * activity's mainHandler, so the follow-up runs on that handler's thread.
 */
package com.evmevik.main.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class WxResultReceiver extends BroadcastReceiver {

    final UserBalanceRechargeActivity activity;

    WxResultReceiver(UserBalanceRechargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        if ("com.anshifu.main.UserBRActivity.WXR_MESSAGE_RECEIVED_ACTION".equals(intent.getAction())) {
            this.activity.mainHandler.post(new WxResultRunnable(this));
        }

    }

}
