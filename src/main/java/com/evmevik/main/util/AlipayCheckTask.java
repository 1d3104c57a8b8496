/*
 * Runs on a thread started by PaymentStarter, asks the Alipay SDK whether an account exists, and
 * posts the Boolean result to the handler as message code 2.
 */
package com.evmevik.main.util;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;

class AlipayCheckTask implements Runnable {

    private final Context context;
    private final Handler handler;

    AlipayCheckTask(Context activity, Handler handler) {
        this.context = activity;
        this.handler = handler;
    }
    @Override
    public void run() {
        // The cast needs context to be an Activity; any other Context type throws
        // ClassCastException here.
        PayTask task = new PayTask((Activity) context);
        boolean bindStatus = task.checkAccountIfExist();
        Message msg = new Message();
        msg.what = 2;
        msg.obj = bindStatus;
        handler.sendMessage(msg);
    }
}
