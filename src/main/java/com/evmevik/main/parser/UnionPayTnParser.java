/*
 * Reads a flat reply into an UpPayTnData, copying result, tn, trade_no and message only when each
 * key exists.
 */
package com.evmevik.main.parser;

import com.evmevik.main.data.BaseData;
import com.evmevik.main.data.UpPayTnData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 银联支付获取TN
 */
public class UnionPayTnParser implements ResponseParser{

	@Override
	public String getPath() {
		return "/unionpay/gettn";
	}

	@Override
	public BaseData parse(String responseString) throws JSONException {
		UpPayTnData upPayTnResult = new UpPayTnData();
		
		JSONObject jsonObject = new JSONObject(responseString);
		if (jsonObject.has("result")) {
			// If result is present but not convertible to int, JSONException leaves parse, and the
			// caller receives no object.
			upPayTnResult.result = jsonObject.getInt("result");
		}
		if (jsonObject.has("tn")) {
			upPayTnResult.tn = jsonObject.getString("tn");
		}
		if (jsonObject.has("trade_no")) {
			upPayTnResult.tradeNo = jsonObject.getString("trade_no");
		}
		if (jsonObject.has("message")) {
			upPayTnResult.message = jsonObject.getString("message");
		}
		
		return upPayTnResult;
	}

}
