// Stand-in for the card-payment SDK's pay screen: returns pay_result "cancel" at once unless a test sets another result.
package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PayActivity extends Activity {
	private static String nextResult;

	/** Test hook: the pay_result later pay screens return ("success", "fail" or "cancel"); null restores "cancel". */
	public static void setPayResult(String result) {
		nextResult = result;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String result = nextResult != null ? nextResult : "cancel";
		Intent data = new Intent();
		data.putExtra("pay_result", result);
		setResult(RESULT_OK, data);
		finish();
	}
}
