/*
 * Reads only result and message from an '/order/evaluate' reply into a UserSubmitSuggestionData;
 * any content in the body is ignored.
 */
package com.evmevik.main.parser;

import com.evmevik.main.data.BaseData;
import com.evmevik.main.data.UserSubmitSuggestionData;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderEvaluateApi implements ResponseParser {
	
	@Override
	public String getPath() {
		return "/order/evaluate";
	}

	@Override
	public BaseData parse(String json) throws JSONException {
		UserSubmitSuggestionData data = new UserSubmitSuggestionData();
		JSONObject object = new JSONObject(json);
		// Both keys are optional, so a body of {} still yields a non-null object with its default
		// values.
		if(object.has("result")){
			data.result = object.getInt("result");
		}
		if(object.has("message")){
			data.message = object.getString("message");
		}
		return data;
	}

}
