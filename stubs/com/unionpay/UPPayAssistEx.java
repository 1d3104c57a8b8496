// Stand-in for the card-payment SDK's launcher: starts the given pay activity for a result, handing it the trade number and mode.
package com.unionpay;

import android.app.Activity;
import android.content.Intent;

public class UPPayAssistEx {
	/** Request code of the pay activity's result. */
	public static final int PAY_REQUEST_CODE = 10;

	/** Returns 0 once the pay activity is started, -1 when there is nothing to pay. */
	public static int startPayByJAR(Activity activity, Class<?> payActivity, String spId,
			String sysProvider, String tn, String mode) {
		if (tn == null || tn.length() == 0) return -1;
		Intent intent = new Intent(activity, payActivity);
		intent.putExtra("tn", tn);
		intent.putExtra("mode", mode);
		activity.startActivityForResult(intent, PAY_REQUEST_CODE);
		return 0;
	}
}
