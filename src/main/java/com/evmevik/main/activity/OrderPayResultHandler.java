/*
 * Runs OrderPayActivity's payment steps on the handler's thread: message 1 parses the Alipay
 * result text and starts account verification, 2 either requests signing or asks for Alipay to be
 * installed, and 30 refreshes the order; other codes are ignored.
 */
package com.evmevik.main.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.evmevik.main.util.TextUtil;

import org.json.JSONObject;

class OrderPayResultHandler extends Handler {
	final OrderPayActivity activity;
	
	OrderPayResultHandler(OrderPayActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		// Alipay pay result
		case 1: {
			try {
				String result = (String) msg.obj;
				// resultCode holds this prefix only so its length can skip past it; for
				// "resultStatus={X};memo=" the index lands on X and the substring stops before
				// "};memo=".
				activity.resultCode = "resultStatus={";
				int i = result
						.indexOf("resultStatus=")
						+ activity.resultCode.length();
				int j = result.indexOf("};memo=");
				activity.resultCode = result.substring(i, j);

				JSONObject object = TextUtil.parseQuery(result, ";");

				String resultText = object.getString("result");

				// Drops the first and last character, e.g. {a=1} becomes a=1.
				resultText = resultText.substring(1,
						resultText.length() - 1);

				i = resultText.indexOf("&sign_type=");

				// payNote keeps the text before "&sign_type="; payReference below gets the sign
				// value with its quotes removed.
				activity.payNote = resultText.substring(0, i);

				JSONObject obj = TextUtil.parseQuery(resultText, "&");
				String value = obj.getString("sign_type").replace("\"",
						"");

				activity.payReference = obj.getString("sign");
				activity.payReference = activity.payReference.replace(
						"\"", "");

				activity.requestAccountVerify(activity.payNote,
						activity.payReference);
			} catch (Exception e) {
				e.printStackTrace();
				// Any parse failure, such as a missing "};memo=" making substring throw or an
				// absent key, ends here with a retry toast and no verification request.
				Toast.makeText(activity, "支付未完成，请重试！", Toast.LENGTH_SHORT).show();
			}
			break;
		}
		
		// Alipay installation check result
		case 2: {
			boolean alipayInstalled = (Boolean) msg.obj;
			if (alipayInstalled) {
				activity.requestAccountSign();
			} else {
				// Re-enables the pay button so the user can try again after installing.
				activity.payButton.setEnabled(true);
				Toast.makeText(
						activity,
						"请先安装支付宝，然后再支付！",
						Toast.LENGTH_SHORT).show();
			}
			break;
		}
		// periodic order refresh
		case 30:
			activity.refreshOrder(false);
			break;
			
		default:
			break;
		}
	}

}
