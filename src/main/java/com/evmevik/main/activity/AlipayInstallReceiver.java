/*
 * Listens for a package broadcast and resumes payment through checkThenPay once the broadcast's
 * data names the Alipay package.
 */
package com.evmevik.main.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

class AlipayInstallReceiver extends BroadcastReceiver {
	final OrderPayActivity activity;
	
	AlipayInstallReceiver(OrderPayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String pkgName = "package:com.alipay.android.app";
		// TextUtils.equals accepts a null data string, which fails the match; a broadcast about
		// any other package is ignored.
		if (TextUtils.equals(pkgName, intent.getDataString()))
			activity.checkThenPay();
	}
}
