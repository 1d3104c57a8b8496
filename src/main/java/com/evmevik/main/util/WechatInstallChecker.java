package com.evmevik.main.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Tells whether the pay client that OrderPayActivity waits for (the package its install receiver
 * matches, com.alipay.android.app) is installed on the phone.
 */
public class WechatInstallChecker {

    static final String PAY_PACKAGE = "com.alipay.android.app";

    private final Context context;

    public WechatInstallChecker(Context context) {
        this.context = context;
    }

    /** True when the pay client package is installed. */
    public boolean check() {
        try {
            context.getPackageManager().getPackageInfo(PAY_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
