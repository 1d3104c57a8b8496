/*
 * Runs on a thread started by PaymentStarter, passes the order string to the Alipay SDK's pay
 * call, and posts the result string it returns to the handler as message code 1.
 */
package com.evmevik.main.util;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;

class AlipayPayTask implements Runnable {

    private final Context context;
    private final String payInfo;
    private final Handler handler;

    AlipayPayTask(Context activity, String payInfo, Handler handler) {
        this.context = activity;
        this.payInfo = payInfo;
        this.handler = handler;
    }
    @Override
    public void run() {
        PayTask task = new PayTask((Activity) context);
        String result = task.pay(payInfo);
        Message msg = new Message();
        // Code 1 lets a handler that also receives the account check's code 2 tell the two results
        // apart.
        msg.what = 1;
        msg.obj = result;
        handler.sendMessage(msg);
    }
}
