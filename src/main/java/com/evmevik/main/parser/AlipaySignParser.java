/*
 * Reads a flat JSON reply into an AccountSignData, copying result, info, out_trade_no and message
 * only when each key exists; there is no nested content to walk.
 */
package com.evmevik.main.parser;

import com.evmevik.main.data.AccountSignData;
import com.evmevik.main.data.BaseData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付宝
 */
public class AlipaySignParser implements ResponseParser{

	@Override
	public String getPath() {
		return "/alipay/sign";
	}

	@Override
	public BaseData parse(String responseString) throws JSONException {
		AccountSignData signAccountResult = new AccountSignData();
		
		JSONObject jsonObject = new JSONObject(responseString);
		if (jsonObject.has("result")) {
			// If result is present but not convertible to int, getInt throws JSONException, so
			// parse fails instead of returning a partly filled object.
			signAccountResult.result = jsonObject.getInt("result");
		}
		if (jsonObject.has("info")) {
			signAccountResult.info = jsonObject.getString("info");
		}
		if (jsonObject.has("out_trade_no")) {
			signAccountResult.outTradeNo = jsonObject.getString("out_trade_no");
		}
		if (jsonObject.has("message")) {
			signAccountResult.message = jsonObject.getString("message");
		}
		
		return signAccountResult;
	}

}
