/*
 * Main-thread handler for the recharge screen's payment flow. Message 1 carries the raw payment
 * result string, which is parsed into a status, a trade string and a signature and handed to
 * requestVerifyPayment. Message 2 carries whether the payment app is installed; it either requests
 * a signed order for selectedAmount or re-enables submit with a prompt.
 */
package com.evmevik.main.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.evmevik.main.util.TextUtil;

import org.json.JSONObject;

/**
 * 处理支付宝支付结果及支付宝安装检查
 */
class AlipayResultHandler extends Handler {
	final  UserBalanceRechargeActivity activity;
	AlipayResultHandler(UserBalanceRechargeActivity activity) {
		this.activity  = activity;
	}
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			// 支付结果
			case 1: {
				// Any parse failure, such as a missing marker or key, lands in the catch, which
				// re-enables submit so the user can retry.
				try {
					String data = (String) msg.obj;
					// 截取resultStatus的结果
					int index = data.indexOf("resultStatus=");
					// payResult briefly holds the marker text only so that its length gives the
					// offset; it is then overwritten with the status value.
					activity.payResult = "resultStatus={";
					// For example, "resultStatus={42};memo=" yields "42".
					int si = index + activity.payResult.length();
					int ei = data.indexOf("};memo=");
					activity.payResult = data.substring(si, ei);
					JSONObject resultJson = TextUtil.parseQuery(data, ";");
					String result = resultJson.getString("result");
					result = result.substring(1, result.length() - 1);
					int first_para = result.indexOf("&sign_type=");
					// The trade string is everything before "&sign_type=", kept unparsed for
					// verification.
					activity.pendingTradeNo = result.substring(0, first_para);
					JSONObject params = TextUtil.parseQuery(result, "&");
					params.getString("sign_type").replace("\"", "");
					activity.pendingSign = params.getString("sign");
					activity.pendingSign = activity.pendingSign.replace("\"", "");
					activity.requestVerifyPayment(activity.pendingTradeNo, activity.pendingSign);
				}
				catch (Exception e) {
					e.printStackTrace();
					activity.submitButton.setEnabled(true);
					Toast.makeText(activity,"支付未完成，请重试！", Toast.LENGTH_SHORT).show();
				}
			}
			break;
			// 支付宝是否已安装
			case 2: {
				// msg.obj must be a Boolean here.
				boolean alipayEnable = (Boolean) msg.obj;
				if (alipayEnable) {
					activity.requestAccountSign(activity.selectedAmount);
				}
				else {
					activity.submitButton.setEnabled(true);
					Toast.makeText(activity,"请先安装支付宝，然后再充值！", Toast.LENGTH_SHORT).show();
				}
				break;
			}
		}

	}

}
