// Stand-in for the payment SDK's pay sheet: answers "cancelled by user" (resultStatus 6001) and "no account" unless a test sets other answers.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
	private static final String CANCELLED = "resultStatus={6001};memo={payment cancelled by user};result={}";

	private static String payResult;
	private static boolean accountExists;

	private final Activity activity;

	public PayTask(Activity activity) {
		this.activity = activity;
	}

	/** Test hook: the result text every later pay() returns; null restores "cancelled". */
	public static void setPayResult(String result) {
		payResult = result;
	}

	/** Test hook: whether the payment account exists on the device. */
	public static void setAccountExists(boolean exists) {
		accountExists = exists;
	}

	public String pay(String orderInfo) {
		String result = payResult;
		return result != null ? result : CANCELLED;
	}

	public boolean checkAccountIfExist() {
		return accountExists;
	}
}
