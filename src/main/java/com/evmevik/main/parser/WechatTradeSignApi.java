/*
 * Parses a '/tenpay/tradesign' reply into a WechatSignResult, copying the payment signing fields
 * from content into a WechatSignData. Without content, result.content keeps the default that
 * WechatSignResult gives it.
 */
package com.evmevik.main.parser;

import com.evmevik.main.data.BaseData;
import com.evmevik.main.data.WechatSignData;
import com.evmevik.main.data.WechatSignResult;

import org.json.JSONException;
import org.json.JSONObject;

public class WechatTradeSignApi implements ResponseParser {
	
	@Override
	public String getPath(){
		return "/tenpay/tradesign";
	}

	@Override
	public BaseData parse(String json) throws JSONException {
		WechatSignResult result = new WechatSignResult();
		JSONObject object = new JSONObject(json);
		if(object.has("result")){
			result.result = object.getInt("result");
		}
		if(object.has("message")){
			result.message = object.getString("message");
		}
		if(object.has("content")){
			// The holder is created before any field is read, and each of the nine fields is
			// copied only when its key exists.
			result.content = new WechatSignData();
			JSONObject content = object.getJSONObject("content");
			if(content.has("status")){
				result.content.status = content.getInt("status");
			}
			if(content.has("app_id")){
				// Snake_case keys map to flat lowercase fields, such as app_id to appid and
				// nonce_str to noncestr. package maps to packagevalue because package is a
				// reserved word in Java.
				result.content.appid = content.getString("app_id");
			}
			if(content.has("partner_id")){
				result.content.partnerid = content.getString("partner_id");
			}
			if(content.has("prepay_id")){
				result.content.prepayid = content.getString("prepay_id");
			}
			if(content.has("nonce_str")){
				result.content.noncestr = content.getString("nonce_str");
			}
			if(content.has("time_stamp")){
				// time_stamp is kept as a string; getString turns a numeric value into text rather
				// than rejecting it.
				result.content.timestamp = content.getString("time_stamp");
			}
			if(content.has("package")){
				result.content.packagevalue = content.getString("package");
			}
			if(content.has("sign")){
				result.content.sign = content.getString("sign");
			}
			if(content.has("out_trade_no")){
				result.content.outTradeNo = content.getString("out_trade_no");
			}
		}
		return result;
	}

}
