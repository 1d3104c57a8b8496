/*
 * Starts each Alipay operation on its own new thread; results reach the caller later through the
 * given handler, not as return values.
 */
package com.evmevik.main.util;

import android.content.Context;
import android.os.Handler;

public class PaymentStarter {

    public static void startPayment(Context context, String params, Handler handler){
        AlipayPayTask task = new AlipayPayTask(context, params, handler);
        new Thread(task).start();
    }

    public static void startAuthCheck(Context context, Handler handler){
        AlipayCheckTask task = new AlipayCheckTask(context, handler);
        new Thread(task).start();
    }
}
