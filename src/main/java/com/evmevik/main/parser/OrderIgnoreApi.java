/*
 * Turns an '/order/ignore' reply into UserIgnoreOrderData by copying result and message when they
 * are present.
 */
package com.evmevik.main.parser;

import com.evmevik.main.data.BaseData;
import com.evmevik.main.data.UserIgnoreOrderData;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderIgnoreApi implements ResponseParser {
	
	@Override
	public String getPath() {
		return "/order/ignore";
	}
	
	@Override
	public BaseData parse(String json) throws JSONException{
		UserIgnoreOrderData data = new UserIgnoreOrderData();
		JSONObject obj = new JSONObject(json);
		// No other keys are read. A result that is not numeric, such as "ok", makes getInt throw
		// JSONException.
		if(obj.has("result")){
			data.result = obj.getInt("result");
		}
		if(obj.has("message")){
			data.message = obj.getString("message");
		}
		return data;
	}

}
