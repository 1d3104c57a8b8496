// Stand-in for the card-payment SDK's pay screen: returns pay_result "cancel" at once unless a test sets another result;
// on "success" the provider's notice of the trade number (tn) reaches the server stand-in first.
package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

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
		String tn = getIntent().getStringExtra("tn");
		if ("success".equals(result)) {
			try {
				backend.Backend.post("/unionpay/notify", new JSONObject().put("id", tn).put("sign", backend.WalletApi.sign(tn)));
			} catch (JSONException e) {
				throw new IllegalStateException(e);
			}
		}
		Intent data = new Intent();
		data.putExtra("pay_result", result);
		setResult(RESULT_OK, data);
		finish();
	}
}
